/*
 * Reads and writes the offsite locations table through one SQLiteDatabase field. open must be
 * called first to fill that field from a MySQLiteHelper, and close releases the helper afterwards.
 * Locations are inserted with duplicate ids skipped, cleared all at once, and read back either
 * whole or by id. Each read maps cursor rows to OffsiteLocationNew by column position in
 * cursorToOffsiteLocation.
 */
package com.dalvivik.mysonicwall.dataLayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalvivik.mysonicwall.dataLayer.models.registration.OffsiteLocationNew;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OffsiteLocationsDataSource {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Order matters: cursorToOffsiteLocation reads position 0 as the id and position 1 as the
     * name.
     */
    private String[] allColumns = {MySQLiteHelper.COLUMN_LOCATION_ID,
            MySQLiteHelper.COLUMN_LOCATION_NAME};

    public OffsiteLocationsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long createOffsiteLocation(OffsiteLocationNew location) {
        long insertId = -1;
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_LOCATION_ID, location.locid);
        values.put(MySQLiteHelper.COLUMN_LOCATION_NAME, location.locname);

        // Returns the new row id, or -1 when a row with the same locationId already exists and
        // CONFLICT_IGNORE skips the insert.
        insertId = database.insertWithOnConflict(MySQLiteHelper.TABLE_OFFSITE_LOCATIONS, null, values, SQLiteDatabase.CONFLICT_IGNORE);

        Timber.d("Insert in DB ID : %s", String.valueOf(insertId) + " " + location.locid);

        return insertId;
    }

    public void emptyOffsiteLocationsTable() {
        // A null where clause deletes every row in the table.
        database.delete(MySQLiteHelper.TABLE_OFFSITE_LOCATIONS, null, null);
    }

    public List<OffsiteLocationNew> getAllOffsiteLocations() {
        List<OffsiteLocationNew> locationsList = new ArrayList<OffsiteLocationNew>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_OFFSITE_LOCATIONS, allColumns,
                null, null, null, null, null);

        // On an empty table moveToFirst fails and the cursor is already past the end, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            OffsiteLocationNew location = cursorToOffsiteLocation(cursor);
            locationsList.add(location);
            cursor.moveToNext();
        }

        cursor.close();

        return locationsList;
    }

    public List<String> getAllOffsiteLocationsNames() {
        List<String> locationsNameList = new ArrayList<String>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_OFFSITE_LOCATIONS, allColumns,
                null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            OffsiteLocationNew location = cursorToOffsiteLocation(cursor);
            // Builds full location objects but keeps only their names, in the order the query
            // returns the rows.
            locationsNameList.add(location.locname);
            cursor.moveToNext();
        }

        cursor.close();

        return locationsNameList;
    }

    private OffsiteLocationNew cursorToOffsiteLocation(Cursor cursor) {
        OffsiteLocationNew location = new OffsiteLocationNew();

        location.locid = cursor.getString(0);
        location.locname = cursor.getString(1);

        return location;
    }

    public OffsiteLocationNew getLocationByLocationId(String locationId) {
        // String.valueOf on a null id yields the text "null", so a null argument searches for that
        // string instead of failing.
        Cursor cursor = database.query(MySQLiteHelper.TABLE_OFFSITE_LOCATIONS, allColumns,
                MySQLiteHelper.COLUMN_LOCATION_ID + " = ?", new String[]{String.valueOf(locationId)}, null, null, null);
        // When no row matches, null is returned.
        OffsiteLocationNew loc = null;
        if (cursor.moveToFirst()) {
            loc = cursorToOffsiteLocation(cursor);
        }
        cursor.close();
        return loc;
    }
}
