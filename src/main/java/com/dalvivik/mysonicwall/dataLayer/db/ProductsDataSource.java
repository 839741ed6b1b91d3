/*
 * Keeps the local copy of a user's products and each product's linked services. Callers must call
 * open first, which stores the writable database in a field that every other method uses, and
 * close afterwards. Server lists enter through createProduct: the list form wraps all inserts in
 * one transaction, and each newly inserted product brings its linked services along, keyed by
 * serial number. Server responses and refreshed lists then drive deletions by serial, by username
 * or by absence from the remote list, and orphaned linked services are removed separately. Product
 * rows are read back by column name, linked-service rows by position.
 */
package com.dalvivik.mysonicwall.dataLayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDelete;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductOptions;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductService;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransfer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProductsDataSource {

    /**
     * Compared case-insensitively with each response's result, so "ok" and "OK" both count as
     * success.
     */
    private static final String RESPONSE_VALUE_OK = "OK";
    private static final String RESPONSE_VALUE_NOK = "NOK";

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToProduct looks columns up by name, so the order of this array does not matter as long
     * as every column it reads is listed.
     */
    private String[] allColumns = {MySQLiteHelper.COLUMN_ID,
            MySQLiteHelper.COLUMN_SERIALNUMBER, MySQLiteHelper.COLUMN_FRIENDLYNAME,
            MySQLiteHelper.COLUMN_FIRMWAREVERSION, MySQLiteHelper.COLUMN_FIRMWARESTATUS,
            MySQLiteHelper.COLUMN_FIRMWARE_REQUIRED_VERSION, MySQLiteHelper.COLUMN_PRODUCTNAME, MySQLiteHelper.COLUMN_PRODUCTOWNER,
            MySQLiteHelper.COLUMN_REGISTRATIONDATE, MySQLiteHelper.COLUMN_REG_CODE,
            MySQLiteHelper.COLUMN_PRODUCTFAMILY, MySQLiteHelper.COLUMN_PRODUCTLINE,
            MySQLiteHelper.COLUMN_STATUS, MySQLiteHelper.COLUMN_SERVICEID,
            MySQLiteHelper.COLUMN_RELEASE_NOTE_URL,
            MySQLiteHelper.COLUMN_USERNAME, MySQLiteHelper.COLUMN_IS_OWNER};

    /**
     * Order matters: cursorToLinkedService reads position 0 as the name, 1 as the expiration date
     * and 2 as the node count text.
     */
    private String[] allLinkedServicesColumns = {MySQLiteHelper.COLUMN_SERVICENAME, MySQLiteHelper.COLUMN_EXPIRATIONDATE
            , MySQLiteHelper.COLUMN_SERVICENODES};

    public ProductsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Counts only products that were actually stored. For example, with three products of which
     * one serial is already present, that insert returns -1 and the result is 2. All inserts,
     * including linked services, commit together when endTransaction runs after
     * setTransactionSuccessful.
     */
    public long createProduct(List<Product> productList, String userName) {
        long rowsAffected = 0;

        database.beginTransaction();

        for (int index = 0; index < productList.size(); index++) {
            long retId = createProduct(productList.get(index), userName);
            if (retId != -1) {
                rowsAffected++;
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        return rowsAffected;
    }

    /**
     * Opens no transaction of its own; when reached from createProduct it runs inside that
     * method's transaction. Every row whose insert does not return -1 is counted.
     */
    public long createLinkedService(List<ProductService> serviceList, String serNo) {
        long rowsAffected = 0;

        for (int index = 0; index < serviceList.size(); index++) {
            long retId = createLinkedService(serviceList.get(index), serNo);
            if (retId != -1) {
                rowsAffected++;
            }
        }

        return rowsAffected;
    }

    /**
     * Inserts one product under userName. The insert is skipped, returning -1, when the serial
     * already exists for any user because of the UNIQUE serialNumber column.
     */
    public long createProduct(Product product, String userName) {

        long insertProductId = -1;
        ContentValues newValues = new ContentValues();
        newValues.put(MySQLiteHelper.COLUMN_SERIALNUMBER, product.serialNumber);
        newValues.put(MySQLiteHelper.COLUMN_FRIENDLYNAME, product.friendlyName);
        newValues.put(MySQLiteHelper.COLUMN_FIRMWAREVERSION, product.firmwareVersion);
        newValues.put(MySQLiteHelper.COLUMN_FIRMWARESTATUS, product.firmStatus);
        newValues.put(MySQLiteHelper.COLUMN_FIRMWARE_REQUIRED_VERSION, product.reqFirmVer);
        newValues.put(MySQLiteHelper.COLUMN_RELEASE_NOTE_URL, product.releaseNotesUrl);
        newValues.put(MySQLiteHelper.COLUMN_PRODUCTNAME, product.prodName);
        newValues.put(MySQLiteHelper.COLUMN_IS_OWNER, product.isowner);
        newValues.put(MySQLiteHelper.COLUMN_PRODUCTOWNER, product.prodOwner);
        newValues.put(MySQLiteHelper.COLUMN_REGISTRATIONDATE, product.regDate);
        newValues.put(MySQLiteHelper.COLUMN_REG_CODE, product.regcode);
        newValues.put(MySQLiteHelper.COLUMN_PRODUCTFAMILY, product.prodFamily);
        newValues.put(MySQLiteHelper.COLUMN_PRODUCTLINE, product.prodLine);
        newValues.put(MySQLiteHelper.COLUMN_STATUS, product.status);
        newValues.put(MySQLiteHelper.COLUMN_USERNAME, userName);

        insertProductId = database.insertWithOnConflict(MySQLiteHelper.TABLE_PRODUCTS, null, newValues, SQLiteDatabase.CONFLICT_IGNORE);

        // Linked services are added only with a newly stored product: that table has no unique
        // constraint, so adding them for a product ignored as a duplicate would repeat its rows.
        if (product.productServiceList != null && insertProductId != -1) {
            createLinkedService(product.productServiceList, product.serialNumber);
        }

        Timber.d("Product Insert ID : %s", String.valueOf(insertProductId));
        return insertProductId;
    }

    private long createLinkedService(ProductService linkedService, String serNo) {
        long insertLinkedService = -1;
        ContentValues newValues = new ContentValues();
        // The serial is taken from the owning product, not from the service object, which is what
        // links the row to that product.
        newValues.put(MySQLiteHelper.COLUMN_SERIALNUMBER, serNo);
        newValues.put(MySQLiteHelper.COLUMN_SERVICENAME, linkedService.serName);
        newValues.put(MySQLiteHelper.COLUMN_EXPIRATIONDATE, linkedService.expDate);
        newValues.put(MySQLiteHelper.COLUMN_SERVICENODES, linkedService.nodes);

        insertLinkedService = database.insertWithOnConflict(MySQLiteHelper.TABLE_LINKED_SERVICES, null, newValues, SQLiteDatabase.CONFLICT_IGNORE);
        Timber.d("LS Insert ID : %s", String.valueOf(insertLinkedService));
        return insertLinkedService;
    }

    public void deleteProduct(Product product) {
        String serialNumber = product.serialNumber;
        // Matches by serial for every user. Linked services of the product stay behind until
        // removeDeletedLinkedServices runs.
        database.delete(MySQLiteHelper.TABLE_PRODUCTS, MySQLiteHelper.COLUMN_SERIALNUMBER
                + " = ?", new String[]{String.valueOf(serialNumber)});
        Timber.d("Product deleted No:", serialNumber);
    }

    /**
     * Only the friendly name is updated. Entries with a null serial or a null or empty value (a
     * kept name) are skipped.
     */
    public void UpdateProducts(List<ProductOptions> productList) {
        if (productList.size() > 0) {
            database.beginTransaction();
            List<String> failureIds = new ArrayList<String>();
            for (ProductOptions product : productList) {
                if (product.serno != null && product.value != null && !product.value.isEmpty()) {
                    ContentValues newValue = new ContentValues();
                    newValue.put(MySQLiteHelper.COLUMN_FRIENDLYNAME, product.value);

                    String compareClause = "" + MySQLiteHelper.COLUMN_SERIALNUMBER
                            + "=?";
                    // The update matches on serial alone, across all users. A serial with no
                    // stored row changes nothing and raises no error.
                    database.update(MySQLiteHelper.TABLE_PRODUCTS, newValue, compareClause, new String[]{product.serno});
                }
            }
            // All renames commit together. An empty list skips the transaction entirely.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public void TransferResponseProducts(List<ProductTransfer> productList) {
        if (productList.size() > 0) {
            database.beginTransaction();
            List<String> successIds = new ArrayList<String>();
            for (ProductTransfer product : productList) {
                // Only entries reported as successful and carrying a serial are removed. A result
                // of "NOK" or null leaves the row in place.
                if (RESPONSE_VALUE_OK.equalsIgnoreCase(product.result) && product.serno != null) {
                    database.delete(MySQLiteHelper.TABLE_PRODUCTS, MySQLiteHelper.COLUMN_SERIALNUMBER
                            + " = ?", new String[]{product.serno});
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public void DeleteResponseProducts(List<ProductDelete> productList) {
        if (productList.size() > 0) {
            database.beginTransaction();
            List<String> successIds = new ArrayList<String>();
            for (ProductDelete product : productList) {
                // Same rule as for transfers: a successful result and a non-null serial are both
                // required before the row is deleted.
                if (RESPONSE_VALUE_OK.equalsIgnoreCase(product.result) && product.serno != null) {
                    database.delete(MySQLiteHelper.TABLE_PRODUCTS, MySQLiteHelper.COLUMN_SERIALNUMBER
                            + " = ?", new String[]{product.serno});
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    //This will delete the product if there is a Delete request or transfer request, we dont care for the 'result' as its not available in the List<ProductOption>
    public void DeleteorTransferProducts(List<ProductOptions> productList) {
        if (productList.size() > 0) {
            database.beginTransaction();
            List<String> successIds = new ArrayList<String>();
            for (ProductOptions product : productList) {
                // Unlike the response-based methods, any entry with a serial is deleted, without
                // checking any result.
                if (product.serno != null) {
                    database.delete(MySQLiteHelper.TABLE_PRODUCTS, MySQLiteHelper.COLUMN_SERIALNUMBER
                            + " = ?", new String[]{product.serno});
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public void removeDeletedProducts(List<Product> remoteList, String userName) {
        StringBuilder list = new StringBuilder();
        list.append("(");
        boolean first = true;
        for (int i = 0; i < remoteList.size(); i++) {
            if (first) {
                // Each serial is escaped and quoted. For example, serials A1 and B'2 build the
                // list ('A1', 'B''2'), and a null serial becomes the text 'null'.
                list.append(DatabaseUtils.sqlEscapeString(String.valueOf(remoteList.get(i).serialNumber)));
                first = false;
            } else {
                list.append(", ");
                list.append(DatabaseUtils.sqlEscapeString(String.valueOf(remoteList.get(i).serialNumber)));
            }
        }
        list.append(")");

        String userClause = " AND " + MySQLiteHelper.COLUMN_USERNAME + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(userName));
        // Deletes this user's rows whose serial is missing from the remote list. SQLite accepts
        // the empty list (), for which NOT IN is true, so an empty remote list removes all of the
        // user's products.
        int rowsDeleted = database.delete(MySQLiteHelper.TABLE_PRODUCTS, MySQLiteHelper.COLUMN_SERIALNUMBER
                + " NOT IN " + list.toString() + userClause, null);
        Timber.d("removeDeletedProducts ", rowsDeleted + " rows affected.");
    }

    public void removeDeletedLinkedServices(String userName) {

        // Linked services are tied to products only by serial number, so this removes services
        // whose serial belongs to no stored product; services of other users' products stay.
        int rowsDeleted = database.delete(MySQLiteHelper.TABLE_LINKED_SERVICES, MySQLiteHelper.COLUMN_SERIALNUMBER
                + " NOT IN (SELECT " + MySQLiteHelper.COLUMN_SERIALNUMBER + " FROM " + MySQLiteHelper.TABLE_PRODUCTS
                + ")", null);
        // Runs after product deletions so that services left without a product are found by the
        // subquery.
        Timber.d("LS deleted: ", rowsDeleted + "row affected");
    }

    public void emptyProductTable(String userName) {
        // Removes only this user's products. Because username uses NOCASE, "Alice" and "alice"
        // match the same rows.
        database.delete(MySQLiteHelper.TABLE_PRODUCTS, MySQLiteHelper.COLUMN_USERNAME
                + " = ?", new String[]{String.valueOf(userName)});
    }

    public void emptyLinkedServicesTable(String userName) {
        // Finds serials through this user's Products rows, so it must run before
        // emptyProductTable. Once the products are gone, the subquery matches nothing and the
        // services remain.
        database.delete(MySQLiteHelper.TABLE_LINKED_SERVICES, MySQLiteHelper.COLUMN_SERIALNUMBER
                + " IN (SELECT "
                + MySQLiteHelper.COLUMN_SERIALNUMBER
                + " FROM "
                + MySQLiteHelper.TABLE_PRODUCTS + " WHERE "
                + MySQLiteHelper.COLUMN_USERNAME
                + " = ?)", new String[]{String.valueOf(userName)});
    }

    public List<Product> getAllProducts(String userName) {
        List<Product> productList = new ArrayList<Product>();

        // Scoped to one user, with no sort order. An empty table or an unknown user gives an empty
        // list.
        Cursor cursor = database.query(MySQLiteHelper.TABLE_PRODUCTS, allColumns,
                MySQLiteHelper.COLUMN_USERNAME + " = ?", new String[]{String.valueOf(userName)}, null, null,
                null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Product product = cursorToProduct(cursor);
            productList.add(product);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return productList;
    }

    private Product cursorToProduct(Cursor cursor) {
        Product product = new Product();
        // Each column index is looked up by name. Every column read here is in allColumns, so no
        // lookup returns -1.
        product.prodId = cursor.getLong(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_ID));
        product.serialNumber = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_SERIALNUMBER));
        product.friendlyName = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_FRIENDLYNAME));
        product.firmwareVersion = cursor.getString(cursor
                .getColumnIndex((MySQLiteHelper.COLUMN_FIRMWAREVERSION)));
        product.firmStatus = cursor.getString(cursor
                .getColumnIndex((MySQLiteHelper.COLUMN_FIRMWARESTATUS)));
        product.reqFirmVer = cursor.getString(cursor
                .getColumnIndex((MySQLiteHelper.COLUMN_FIRMWARE_REQUIRED_VERSION)));
        product.prodName = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_PRODUCTNAME));
        product.isowner = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_IS_OWNER));
        product.prodOwner = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_PRODUCTOWNER));
        product.regDate = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_REGISTRATIONDATE));
        product.regcode = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_REG_CODE));
        product.prodFamily = cursor.getString(cursor
                .getColumnIndex((MySQLiteHelper.COLUMN_PRODUCTFAMILY)));
        product.prodLine = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_PRODUCTLINE));
        product.status = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_STATUS));
        product.releaseNotesUrl = cursor.getString(cursor
                .getColumnIndex(MySQLiteHelper.COLUMN_RELEASE_NOTE_URL));
        return product;
    }

    private ProductService cursorToLinkedService(Cursor cursor) {
        ProductService linkedService = new ProductService();
        // Reads by position, following the order of allLinkedServicesColumns.
        linkedService.serName = cursor.getString(0);
        linkedService.expDate = cursor.getString(1);
        linkedService.nodes = cursor.getString(2);
        return linkedService;
    }

    public Product getProductById(long id) {
        // The id is a long concatenated into the clause, so no injection is possible; a missing
        // row gives null.
        Cursor cursor = database.query(MySQLiteHelper.TABLE_PRODUCTS, allColumns,
                MySQLiteHelper.COLUMN_ID + " = " + id, null, null, null, null);

        Product product = null;
        if (cursor.moveToFirst()) {
            product = cursorToProduct(cursor);
        }

        cursor.close();

        return product;
    }

    public Product getProductBySerialNumber(String serNo) {
        // Not scoped by user. Because serials are unique in Products, at most one row matches.
        Cursor cursor = database.query(MySQLiteHelper.TABLE_PRODUCTS, allColumns,
                MySQLiteHelper.COLUMN_SERIALNUMBER + " = ?", new String[]{String.valueOf(serNo)}, null, null, null);

        // With no matching serial, null is returned.
        Product product = null;
        if (cursor.moveToFirst()) {
            product = cursorToProduct(cursor);
        }

        cursor.close();

        return product;
    }

    public long getServiceIdBySsipn(String serviceId) {

        Cursor cursor = database.query(MySQLiteHelper.TABLE_SERVICES, new String[]{MySQLiteHelper.COLUMN_ID},
                MySQLiteHelper.COLUMN_SERVICEID + " = ?", new String[]{String.valueOf(serviceId)}, null, null, null);
        cursor.moveToFirst();

        long productId = -1;
        if (cursor.getCount() > 0) {
            productId = cursor.getLong(0);
        }

        cursor.close();

        return productId;
    }

    public List<ProductService> getAllLinkedServices(String serNo) {

        List<ProductService> servicesList = new ArrayList<>();
        // Returns the services stored under this serial in query order. Because the table has no
        // unique constraint, repeated inserts show up as repeated entries, and an unknown serial
        // gives an empty list.
        Cursor cursor = database.query(MySQLiteHelper.TABLE_LINKED_SERVICES, allLinkedServicesColumns,
                MySQLiteHelper.COLUMN_SERIALNUMBER + " = ?", new String[]{String.valueOf(serNo)}, null,
                null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductService linkedService = cursorToLinkedService(cursor);
            servicesList.add(linkedService);
            cursor.moveToNext();
        }

        cursor.close();

        return servicesList;
    }
}
