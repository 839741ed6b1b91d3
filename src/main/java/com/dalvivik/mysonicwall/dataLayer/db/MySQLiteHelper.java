/*
 * Defines the local SQLite schema: the table and column names the data-source classes build their
 * queries from, and the statements that create the tables. A fresh database gets five tables and a
 * seeded remember-me setting row. When the version number, which comes from an integer resource,
 * rises, all five tables are dropped and rebuilt through onCreate, and the user is logged out.
 * Each writable connection has foreign-key enforcement switched on when it opens.
 */
package com.dalvivik.mysonicwall.dataLayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.utils.SessionManager;

import timber.log.Timber;

public class MySQLiteHelper extends SQLiteOpenHelper {

    // Products Columns
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SERIALNUMBER = "serialNumber";
    public static final String COLUMN_FRIENDLYNAME = "friendlyName";
    public static final String COLUMN_FIRMWAREVERSION = "firmwareVersion";
    public static final String COLUMN_FIRMWARE_REQUIRED_VERSION = "firmwareReqVersion";
    public static final String COLUMN_FIRMWARESTATUS = "firmwareStatus";
    public static final String COLUMN_PRODUCTNAME = "productName";
    public static final String COLUMN_IS_OWNER = "isOwner";
    public static final String COLUMN_PRODUCTOWNER = "productOwner";
    public static final String COLUMN_REGISTRATIONDATE = "registrationDate";
    public static final String COLUMN_REG_CODE = "productRegCode";
    public static final String COLUMN_PRODUCTFAMILY = "productFamily";
    public static final String COLUMN_PRODUCTLINE = "productLine";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_SERVICEID = "serviceId";
    public static final String COLUMN_RELEASE_NOTE_URL = "releaseNoteURL";

    // Services Columns
    public static final String COLUMN_SERVICENAME = "serviceName";
    public static final String COLUMN_PRODUCTID = "productId";

    // OffSite Location Columns
    public static final String COLUMN_LOCATION_ID = "locationId";
    public static final String COLUMN_LOCATION_NAME = "locationName";

    // Settings Columns
    public static final String COLUMN_SETTINGNAME = "settingName";
    public static final String COLUMN_SETTINGVALUE= "settingValue";
    public static final String COLUMN_USERNAME = "username";

    // Linked Services (S-Nodes) Columns
    public static final String COLUMN_EXPIRATIONDATE = "expirationDate";
    public static final String COLUMN_SERVICENODES = "serviceNodes";

    /**
     * Values stored in the settingName column; each one names a setting row, which is keyed
     * together with a username in the Settings table.
     */
    public static final String ROW_FIRST_TIME_RUN_PRODUCTS_SETTING = "is_first_time_product_run";
    public static final String ROW_FIRST_TIME_RUN_RENEWALS_SETTING = "is_first_time_renewal_run";
    public static final String ROW_REMEMBER_ME_SETTING = "remember_me";
    public static final String ROW_SECURITY_NOTIFICATIONS = "is_security_notifications";
    public static final String ROW_BETA_TESTER_SETTING = "is_beta_tester";

    public static final String TABLE_PRODUCTS = "Products";
    public static final String TABLE_SERVICES = "Services";
    public static final String TABLE_OFFSITE_LOCATIONS = "OffsiteLocations";
    public static final String TABLE_SETTINGS = "Settings";
    public static final String TABLE_LINKED_SERVICES = "LinkedServices";

    /**
     * Name of the database file that SQLiteOpenHelper creates or opens in the app's database
     * directory.
     */
    private static final String DATABASE_NAME = "mswmobile.db";

    // If you change the database schema, you must increment the database version.
    private static final String CREATE_TABLE_SETTINGS = "create table "
            + TABLE_SETTINGS + "(" + COLUMN_SETTINGNAME + " TEXT NOT NULL, "
            + COLUMN_SETTINGVALUE + " TEXT NULL COLLATE NOCASE, " + COLUMN_USERNAME + " TEXT NULL COLLATE NOCASE, "
            + " PRIMARY KEY (" + COLUMN_SETTINGNAME + " , " + COLUMN_USERNAME + "));";


    /**
     * LinkedServices has no key or unique column, so inserting the same service twice adds a
     * duplicate row. Its rows are tied to products only through the serialNumber text.
     */
    public static final String CREATE_TABLE_LINKED_SERVICES = "create table " + TABLE_LINKED_SERVICES + "("
            + COLUMN_SERIALNUMBER + " TEXT NULL, "
            + COLUMN_EXPIRATIONDATE + " TEXT NULL, "
            + COLUMN_SERVICENAME + " TEXT NULL, "
            + COLUMN_SERVICENODES + " TEXT NULL );";

    /**
     * serialNumber is UNIQUE across the whole table, not per user, so a serial already stored for
     * one username blocks the same serial for another. username uses NOCASE, so lookups by user
     * ignore letter case.
     */
    private static final String CREATE_TABLE_PRODUCTS = "create table " + TABLE_PRODUCTS + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_SERIALNUMBER + " TEXT NOT NULL UNIQUE, "
            + COLUMN_FRIENDLYNAME + " TEXT NULL , "
            + COLUMN_FIRMWAREVERSION + " TEXT NULL , "
            + COLUMN_FIRMWARE_REQUIRED_VERSION + " TEXT NULL , "
            + COLUMN_FIRMWARESTATUS + " TEXT NULL , "
            + COLUMN_PRODUCTNAME + " TEXT NULL , "
            + COLUMN_IS_OWNER + " TEXT NULL , "
            + COLUMN_PRODUCTOWNER + " TEXT NULL , "
            + COLUMN_REGISTRATIONDATE + " TEXT NULL , "
            + COLUMN_REG_CODE + " TEXT NULL , "
            + COLUMN_PRODUCTFAMILY + " TEXT NULL , "
            + COLUMN_PRODUCTLINE + " TEXT NULL , "
            + COLUMN_STATUS + " TEXT NULL , "
            + COLUMN_RELEASE_NOTE_URL + " TEXT NULL , "
            + COLUMN_SERVICEID + " TEXT NULL, "
            + COLUMN_USERNAME + " TEXT NOT NULL COLLATE NOCASE);";

    /**
     * Services rows are keyed by the pair of service id and serial number, so one service id may
     * appear under several serials.
     */
    private static final String CREATE_TABLE_SERVICES = "create table " + TABLE_SERVICES + "("
            + COLUMN_SERVICEID + " TEXT NOT NULL, "
            + COLUMN_SERIALNUMBER + " TEXT NULL, "
            + COLUMN_EXPIRATIONDATE + " TEXT NULL, "
            + COLUMN_SERVICENAME + " TEXT NULL, "
            + COLUMN_FRIENDLYNAME + " TEXT NULL, "
            + COLUMN_USERNAME + " TEXT NOT NULL COLLATE NOCASE, "
            + COLUMN_PRODUCTID + " TEXT NOT NULL, "
            + "PRIMARY KEY (" + COLUMN_SERVICEID + ", " + COLUMN_SERIALNUMBER + "));";

    /**
     * locationId is UNIQUE, which lets inserts that ignore conflicts skip a location that is
     * already stored.
     */
    private static final String CREATE_TABLE_OFFSITE_LOCATIONS = "create table " + TABLE_OFFSITE_LOCATIONS + "("
            + COLUMN_LOCATION_ID + " TEXT NOT NULL UNIQUE, "
            + COLUMN_LOCATION_NAME + " TEXT NOT NULL);";

    private static final String CREATE_FIRST_TIME_PRODUCTS_RUN_SETTING = "INSERT INTO " + TABLE_SETTINGS
            + " (" + COLUMN_SETTINGNAME + ", " + COLUMN_SETTINGVALUE + ")"
            + "VALUES ('" + ROW_FIRST_TIME_RUN_PRODUCTS_SETTING + "', '" + String.valueOf(true) + "');";

    private static final String CREATE_FIRST_TIME_RENEWALS_RUN_SETTING = "INSERT INTO " + TABLE_SETTINGS
            + " (" + COLUMN_SETTINGNAME + ", " + COLUMN_SETTINGVALUE + ")"
            + "VALUES ('" + ROW_FIRST_TIME_RUN_RENEWALS_SETTING + "', '" + String.valueOf(true) + "');";

    /**
     * Both values are quoted, so the seeded row holds the four-letter text NULL, not SQL null, in
     * settingValue and username.
     */
    private static final String CREATE_REMEMBER_ME_SETTING = "INSERT INTO " + TABLE_SETTINGS
            + " (" + COLUMN_SETTINGNAME + ", " + COLUMN_SETTINGVALUE + ", " +  COLUMN_USERNAME + ")"
            + "VALUES ('" + ROW_REMEMBER_ME_SETTING + "', '" + "NULL" + "' , '" + "NULL" + "' );";

    /**
     * Kept so that onUpgrade can hand a context to SessionManager when it logs the user out.
     */
    private final Context appContext;

    public MySQLiteHelper(Context context) {
        // The schema version is read from an integer resource. Raising it makes the next open run
        // onUpgrade with the old and new numbers.
        super(context, DATABASE_NAME, null, context.getResources().getInteger(R.integer.db_version));
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SETTINGS);
        db.execSQL(CREATE_TABLE_PRODUCTS);
        db.execSQL(CREATE_TABLE_SERVICES);
        db.execSQL(CREATE_TABLE_OFFSITE_LOCATIONS);
        db.execSQL(CREATE_TABLE_LINKED_SERVICES);

        // Must run after the Settings table exists. It seeds the remember-me row on every create,
        // including the one that onUpgrade triggers.
        db.execSQL(CREATE_REMEMBER_ME_SETTING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.i("Upgrading database from version " + oldVersion + " to " + newVersion);
        // Tables are dropped, not migrated, so cached products, services, locations and settings
        // are all lost on any version increase.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFSITE_LOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LINKED_SERVICES);
        // Reusing onCreate keeps the rebuilt schema and seed row identical to those of a fresh
        // install.
        onCreate(db);

        // force the user to log out after the database was recreated
        logoutUserAfterDBChange();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        //Enforce foreign keys
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    // Log the user out after un-installing existing database.
    private void logoutUserAfterDBChange() {
        // Ends the login session so the user signs in again after the tables have been emptied.
        SessionManager.logoutUser(appContext);
    }

}
