package com.dalvivik.mysonicwall.dataLayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

/**
 * Database connector for settings related tasks. All database interactions with the Settings table should go through this class
 */
public class SettingsDataSource {
    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = {"settingName", "settingValue", "username" };

    public SettingsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Creates setting entry inside Settings table from database.
     * @return The ID of the inserted row
     */
    public long createOrUpdateSetting(String settingName, String settingValue, String username) {
        ContentValues values = new ContentValues();
        values.put("settingName", settingName);
        values.put("settingValue", settingValue);
        values.put("username", username);

        // replace() inserts the row. If a unique key conflicts, the old row is removed and the new
        // one inserted in its place. The result is the new row id, or -1 on error.
        long insertId = database.replace("Settings", null, values);

        Timber.d("Created New Setting: %s" , String.valueOf(insertId));
        return insertId;
    }

    /**
     * Retrieves a setting for a given user from the Settings Table
     * @return The setting value
     */
    public String getSettingValueByName(String settingName, String settingsUsername) {
        Cursor cursor = database.query("Settings", new String[] {"settingValue"},
                "settingName = ? AND username = ?", new String[] {String.valueOf(settingName), String.valueOf(settingsUsername)}, null, null, null);
        cursor.moveToFirst();

        // When no row matches, this returns an empty string rather than null, so a missing setting
        // looks the same as one stored as empty.
        String settingValue = "";
        if (cursor.getCount() > 0){
            settingValue = cursor.getString(0);
        }

        cursor.close();

        return settingValue;
    }

    /**
     * Retrieves a setting from the Settings Table
     * @return The setting value
     */
    public String getSettingValueByName(String settingName) {
        // Username is not filtered here. If several users hold the same setting name, whichever
        // row the query returns first wins.
        Cursor cursor = database.query("Settings", new String[] {"settingValue"},
                "settingName = ?", new String[] {String.valueOf(settingName)}, null, null, null);
        cursor.moveToFirst();

        String settingValue = "";
        if (cursor.getCount() > 0){
            settingValue = cursor.getString(0);
        }

        cursor.close();

        return settingValue;
    }


    /**
     * Removes a setting entry from Settings table
     * @param settingName The name of the setting to be removed
     */
    public void deleteSetting(String settingName) {
        // This removes the setting for every user, not for one.
        database.delete("Settings", "settingName = ?", new String[] {String.valueOf(settingName)});
        System.out.println("Setting deleted with name: " + settingName);
    }

    /**
     * Remove every setting from Settings table
     */
    public void emptySettingsTable() {
        // A null where clause deletes all rows, for all users.
        database.delete("Settings", null, null);
    }

}
