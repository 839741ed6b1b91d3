/*
 * Runs each filter's performFiltering for one query, then for a second query before the first
 * results are published, as happens when the user keeps typing. Publishing the first results must
 * show just their own match. So the results have to carry their list with them, rather than be
 * read from whatever the filter matched last.
 */
package com.dalvivik.mysonicwall.adapters.filters;

import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.adapters.ProductsAdapter;
import com.dalvivik.mysonicwall.adapters.ServiceAdapter;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Jobs 6 and 11: a search's results wait for the screen while the next, quicker typed, search runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FiltersTest {

    @Test
    public void aSearchShowsItsOwnResultsAfterTheNextSearchRan() {
        Product shop = product("Shop firewall");
        Product branch = product("Branch firewall");
        ProductsAdapter products = new ProductsAdapter();
        ProductFilter productFilter = new ProductFilter(products, Arrays.asList(shop, branch));
        var shopFound = productFilter.performFiltering("shop");
        // This query matches both products, and its results are never published.
        productFilter.performFiltering("firewall");
        productFilter.publishResults("shop", shopFound);
        // Only the shop product is shown, even though the last filtering matched two.
        assertEquals(1, products.getItemCount());
        assertEquals(shop, products.getItemAt(0));

        ServiceAdapter services = new ServiceAdapter();
        RenewalServiceFilter serviceFilter = new RenewalServiceFilter(services,
                Arrays.asList(service("Shop firewall"), service("Branch firewall")));
        var shopServices = serviceFilter.performFiltering("shop");
        serviceFilter.performFiltering("firewall");
        serviceFilter.publishResults("shop", shopServices);
        assertEquals(1, services.getItemCount());
    }

    /**
     * Both products share serial number, product name and date, so only friendlyName separates
     * them. The query "shop" is expected to match "Shop firewall" despite the capital letter.
     */
    private static Product product(String name) {
        Product product = new Product();
        product.friendlyName = name;
        product.serialNumber = "0017C4E7A9D3";
        product.prodName = "Sentinel 270";
        product.regDate = "2024-01-01";
        return product;
    }

    /**
     * As with products, only friendlyName differs between the two services.
     */
    private static RenewalService service(String name) {
        RenewalService service = new RenewalService();
        service.friendlyName = name;
        service.serialNo = "0017C4E7A9D3";
        service.serviceName = "Capture ATP";
        service.prodID = "101";
        service.expDate = "2025-01-01";
        return service;
    }
}
