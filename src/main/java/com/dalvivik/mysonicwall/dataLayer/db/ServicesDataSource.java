package com.dalvivik.mysonicwall.dataLayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Database connector for services related tasks. All database interactions with the Services table should go through this class
 */
public class ServicesDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * The order of these columns fixes the indexes that cursorToRenewalService reads, so
     * reordering this array shifts every field it fills.
     */
    private String[] allColumns = {"serviceId", "serialNumber",
            "expirationDate", "serviceName", "friendlyName",
            "username", "productId" };

    /**
     * This only builds the helper. open() must run before any read or write, because database
     * stays null until then.
     */
    public ServicesDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Creates multiple service entries inside Services table of database.
     * @param services list of services to insert
     * @return number of successful inserted services
     */
    public long createRenewalServices(List<RenewalService> services, String username) {
        // Only inserts that return a row id are counted. With CONFLICT_IGNORE, a row skipped for a
        // conflict returns -1 and is not counted. An empty list returns 0.
        long successfulOpsCount = 0;

        for(int iService = 0; iService < services.size(); iService++) {
            if(createRenewalService(services.get(iService), username) != -1) {
                successfulOpsCount++;
            }
        }

        return successfulOpsCount;
    }

    /**
     * Creates a service entry inside Services table of database.
     * @param service The service instance to be inserted
     * @param username The Renewals username
     * @return The ID of the inserted row
     */
    public long createRenewalService(RenewalService service, String username) {
        ContentValues values = new ContentValues();
        values.put("serviceId", service.serviceID);
        values.put("serialNumber", service.serialNo);
        values.put("expirationDate", service.expDate);
        values.put("serviceName", service.serviceName);
        values.put("friendlyName", service.friendlyName);
        values.put("productId", service.prodID);
        values.put("username", username);
        // CONFLICT_IGNORE keeps the existing row when a constraint clashes, so inserting the same
        // service again does not overwrite what is stored.
        long insertId = database.insertWithOnConflict("Services", null,
                values, SQLiteDatabase.CONFLICT_IGNORE);
        Timber.d("IS in DB ID : ", service.serviceID);
        return insertId;
    }

    /**
     * Removes a service entry from Services tables
     * @param service The service instance to be removed
     */
    public void deleteRenewalService(RenewalService service) {
        String id = service.serviceID;
        String serialNumber = service.serialNo;

        System.out.println("ProductService deleted with id: " + id);

        // Both serviceId and serialNumber must match, so the same service id stored under another
        // serial number is kept.
        database.delete("Services", "serviceId = ? AND serialNumber = ?",
                new String[] {String.valueOf(id), String.valueOf(serialNumber)});
    }

    /**
     * Empties the Services table for a certain username
     * @param username the username for whom the Services Table data should be removed
     */
    public void emptyRenewalServiceTableForUser(String username) {
        database.delete("Services", "username = ?", new String[] {String.valueOf(username)});
    }

    /**
     * Returns all the service entries inside Services table of database.
     * @return List with all service instances
     */
    public List<RenewalService> getAllRenewalServices(String username) {
        List<RenewalService> services = new ArrayList<RenewalService>();

        Cursor cursor = database.query("Services",
                allColumns, "username = ?", new String[] {String.valueOf(username)}, null, null, null);

        // On an empty result the cursor is already after the last row, so the loop adds nothing
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RenewalService service = cursorToRenewalService(cursor);
            services.add(service);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return services;
    }

    /**
     * Returns all the service entries inside Services table of database, with the expiryDate prior to today + days (parameter)
     * @param days: number of days, which define the max expiryDate of the services
     * @return List with all service instances
     */
    public List<RenewalService> getRenewalServicesWithFilter(String username, int days) {
        List<RenewalService> services = new ArrayList<>();
        List<RenewalService> allServices = getAllRenewalServices(username);

        Calendar dateController = Calendar.getInstance();

        dateController.setTime(new Date());
        // The cutoff is now plus days, keeping the current time of day. For example, days = 30 on
        // the 1st of a 31-day month gives the 31st. A negative value moves the cutoff into the
        // past.
        dateController.add(Calendar.DAY_OF_MONTH, days);

        for(int iService = 0; iService < allServices.size(); iService++) {
            // The server's English month abbreviations are parsed in English whatever the device's
            // language. A date that fails to parse is logged and the service is left out, and
            // the loop goes on.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            try {
                Date date = format.parse(allServices.get(iService).expDate);

                // before() is strict, so a service expiring exactly at the cutoff instant is not
                // included.
                if(date.before(dateController.getTime())) {
                    services.add(allServices.get(iService));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return services;
    }

    /**
     * Converts a cursor to RenwalService object
     * @param cursor Cursor pointing to desired row
     * @return RenewalService object
     */
    private RenewalService cursorToRenewalService(Cursor cursor) {
        // The indexes follow allColumns. Index 5 is the username column, and it fills userId.
        RenewalService service = new RenewalService();
        service.serviceID = cursor.getString(0);
        service.serialNo = cursor.getString(1);
        service.expDate = cursor.getString(2);
        service.serviceName = cursor.getString(3);
        service.friendlyName = cursor.getString(4);
        service.userId = cursor.getString(5);
        service.prodID = cursor.getString(6);
        return service;
    }

    public RenewalService getRenewalServiceBySsipn(String serviceSsipn) {
        // This matches on serviceId alone. If several rows share the id, only the first row the
        // query returns is used; with none, null is returned.
        Cursor cursor = database.query("Services", allColumns, "serviceId = ?", new String[] {String.valueOf(serviceSsipn)}, null, null, null);
        RenewalService service = null;
        if (cursor.moveToFirst()) {
            service = cursorToRenewalService(cursor);
        }
        cursor.close();
        return service;
    }

    public  void removeDeletedRenewalServices(List<RenewalService> servicesList) {
        // This builds one placeholder per service. For example, three services give "(?, ?, ?)",
        // bound in the same order as the ids in serviceIds.
        StringBuilder statementBuilder = new StringBuilder();
        statementBuilder.append("(");
        String[] serviceIds = new String[servicesList.size()];

        boolean firstTime = true;
        for(int i = 0; i < servicesList.size(); i++) {
            if(firstTime) {
                statementBuilder.append("?");
                firstTime = false;
            } else {
                statementBuilder.append(", ?");
            }
            serviceIds[i] = String.valueOf(servicesList.get(i).serviceID);
        }

        statementBuilder.append(")");
        // This deletes every row, for every user, whose serviceId is not in the list.
        int rowsDeleted = database.delete("Services", "serviceId NOT IN " + statementBuilder.toString(), serviceIds);

        Timber.d("removeDeletedServices ", rowsDeleted + " rows affected.");
    }
}
