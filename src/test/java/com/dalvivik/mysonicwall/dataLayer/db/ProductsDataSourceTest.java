/*
 * Writes products with their linked services through ProductsDataSource for two users who share a
 * serial number, repeats one user's sync, and counts the services stored per serial. It then
 * deletes a product and prunes its services. A second test looks up a stored product, one never
 * stored, and ids absent from the services and offsite locations tables, which must all come back
 * null.
 */
package com.dalvivik.mysonicwall.dataLayer.db;

import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The product cache as the products list syncs it, shared by the users of one device; lookups of rows not stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProductsDataSourceTest {
    private static final String ALEX = "alex@example.com";
    private static final String SAM = "sam@example.com";

    @Test
    public void syncsKeepOneCopyOfEachServiceAndOtherUsersServices() {
        ProductsDataSource db = new ProductsDataSource(RuntimeEnvironment.getApplication());
        db.open();
        // SAM owns the serial that ALEX's list also holds, so ALEX's syncs run against a device
        // that already stores it.
        db.createProduct(Collections.singletonList(product("0017C3A94E76")), SAM);
        List<Product> alexList = Arrays.asList(product("0017C3A94E76"), product("0017C6D3A7F9"));
        // Two rounds of the same sync: empty ALEX's linked services and products, then write the
        // list again.
        for (int sync = 0; sync < 2; sync++) {
            db.emptyLinkedServicesTable(ALEX);
            db.emptyProductTable(ALEX);
            db.createProduct(alexList, ALEX);
        }
        // Two services per serial is expected. The repeated sync and the second owner must not
        // double the shared serial's rows, and emptying ALEX's rows must not drop them.
        assertEquals(2, db.getAllLinkedServices("0017C3A94E76").size());
        assertEquals(2, db.getAllLinkedServices("0017C6D3A7F9").size());

        db.deleteProduct(alexList.get(1));
        db.removeDeletedLinkedServices(ALEX);
        // Pruning ALEX's deleted product removes only the services of that serial.
        assertEquals(2, db.getAllLinkedServices("0017C3A94E76").size());
        assertEquals(0, db.getAllLinkedServices("0017C6D3A7F9").size());
    }

    @Test
    public void rowsNotStoredLookUpAsNull() {
        ProductsDataSource products = new ProductsDataSource(RuntimeEnvironment.getApplication());
        products.open();
        products.createProduct(Collections.singletonList(product("0017C3A94E76")), ALEX);
        assertEquals("0017C3A94E76", products.getProductBySerialNumber("0017C3A94E76").serialNumber);
        assertNull(products.getProductBySerialNumber("0017C6D3A7F9"));

        ServicesDataSource services = new ServicesDataSource(RuntimeEnvironment.getApplication());
        services.open();
        assertNull(services.getRenewalServiceBySsipn("S100"));
        OffsiteLocationsDataSource locations = new OffsiteLocationsDataSource(RuntimeEnvironment.getApplication());
        locations.open();
        assertNull(locations.getLocationByLocationId("DC-US2"));
    }

    private static Product product(String serial) {
        Product product = new Product();
        product.serialNumber = serial;
        product.friendlyName = "Unit " + serial;
        // Every product gets the same two services with one expiry date, so each serial should
        // list two.
        for (String name : new String[]{"Gateway Anti-Virus", "Support 24x7"}) {
            ProductService service = new ProductService();
            service.serName = name;
            service.expDate = "01 Mar 2031";
            product.productServiceList.add(service);
        }
        return product;
    }
}
