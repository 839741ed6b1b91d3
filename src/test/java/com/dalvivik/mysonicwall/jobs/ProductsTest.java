/*
 * Covers the products list, its search, a product's detail with its signatures, and a search on
 * Renewals after a refresh. The list is loaded from Backend.current() and also stored in
 * ProductsDataSource, so a refresh can be checked against the local store. Searches go through the
 * toolbar SearchView without submitting. addProduct adds a product on the backend before a
 * refresh, so the counts show the refreshed data. The tall screen qualifier keeps every row laid
 * out for the child-based checks.
 */
package com.dalvivik.mysonicwall.jobs;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.dataLayer.db.ProductsDataSource;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.LatestSignatureFragment;
import com.dalvivik.mysonicwall.ui.fragments.ProductDetailFragment;
import com.dalvivik.mysonicwall.ui.fragments.ProductsFragment;
import com.dalvivik.mysonicwall.ui.fragments.RenewalsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5-7: the products list, its search, a product's detail and the latest signatures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "h900dp")
public class ProductsTest {

    @Test
    public void listComesFromBackendIsKeptAndRefreshes() {
        MainActivity main = Ui.main();
        RecyclerView list = listShown(main);
        assertEquals(4, names(list).size());
        assertTrue(names(list).contains("Branch firewall"));
        // The data source must be opened before it is queried.
        ProductsDataSource db = new ProductsDataSource(main);
        db.open();
        // All four products are kept in the local store for the signed-in user.
        assertEquals(4, db.getAllProducts(Ui.USER).size());

        // Removing one stored product lets the refresh prove that it fills the store again.
        db.deleteProduct(db.getProductBySerialNumber("0017C6D3A7F9"));
        ((ProductsFragment) Ui.current(main)).onRefresh();
        // A refresh brings the store back to four products.
        Wait.until(() -> db.getAllProducts(Ui.USER).size() == 4);
        assertEquals(4, names(list).size());
    }

    @Test
    public void searchNarrowsTheList() {
        MainActivity main = Ui.main();
        RecyclerView list = listShown(main);
        // "sentinel 2" matches two of the four products, one of them "Shop firewall".
        search(main, "sentinel 2");
        Wait.until(() -> names(list).size() == 2);
        assertTrue(names(list).contains("Shop firewall"));
        // An empty query restores the whole list.
        search(main, "");
        Wait.until(() -> names(list).size() == 4);
    }

    /** Job 6 and job 11: a search after a refresh looks through the refreshed list, on both screens. */
    @Test
    public void searchesLookThroughWhatARefreshBrings() {
        MainActivity main = Ui.main();
        RecyclerView list = listShown(main);
        search(main, "sentinel 2");
        Wait.until(() -> names(list).size() == 2);
        // Four products plus the added one make five after the refresh.
        addProduct("0017C9F0B2D4", "Harbour firewall");
        ((ProductsFragment) Ui.current(main)).onRefresh();
        Wait.until(() -> names(list).size() == 5);
        // The search must find the product that only the refresh brought in.
        search(main, "harbour");
        Wait.until(() -> names(list).size() == 1);
        search(main, "");
        Wait.until(() -> names(list).size() == 5);

        RenewalsFragment renewals = (RenewalsFragment) Ui.drawer(main, R.id.nav_renewal);
        RecyclerView services = (RecyclerView) main.findViewById(R.id.rvRenewals);
        // Six renewals come from the starting four products' services.
        Wait.until(() -> services.getAdapter().getItemCount() == 6);
        search(main, "branch");
        Wait.until(() -> services.getAdapter().getItemCount() == 2);
        // Each added product brings two more renewals, so the refresh takes the count from 6 to 8.
        addProduct("0017C9F0B2D5", "Depot firewall");
        renewals.onRefresh();
        Wait.until(() -> services.getAdapter().getItemCount() == 8);
        search(main, "depot");
        // Only the new product's two renewals match "depot".
        Wait.until(() -> services.getAdapter().getItemCount() == 2);
        search(main, "");
        Wait.until(() -> services.getAdapter().getItemCount() == 8);
    }

    @Test
    public void detailShowsFieldsServicesAndSignatures() {
        MainActivity main = Ui.main();
        RecyclerView list = listShown(main);
        Ui.tapRow(list, names(list).indexOf("Branch firewall"));
        assertTrue(Ui.current(main) instanceof ProductDetailFragment);
        // The detail screen shows serial, model and registration code for the tapped product.
        assertEquals("0017C6D3A7F9", Ui.text(main, R.id.product_detail_serial));
        assertEquals("Sentinel 270", Ui.text(main, R.id.product_detail_name));
        assertEquals("RC7H3W9D", Ui.text(main, R.id.product_detail_registration_code));
        // The installed firmware is followed by a fixed-width gap and "Out of date".
        assertEquals("6.5.4-4023     Out of date", Ui.text(main, R.id.product_detail_firmware));
        assertTrue(Ui.text(main, R.id.product_available_firmware).contains("7.1.2-7019"));
        ListView services = (ListView) main.findViewById(R.id.linked_services_list);
        // Both linked services are laid out as children of the list view.
        assertEquals(2, services.getChildCount());
        assertEquals("Capture ATP", ((TextView) services.getChildAt(0).findViewById(R.id.headline)).getText().toString());

        // The signatures button may appear only after the detail finishes loading.
        Wait.until(() -> Ui.shown(main, R.id.global_signature));
        Ui.tap(main, R.id.global_signature);
        // Tapping it opens the latest-signatures screen with one version line per service.
        assertTrue(Ui.current(main) instanceof LatestSignatureFragment);
        assertEquals("Gateway Anti-Virus 9.1.2406", Ui.text(main, R.id.signature_gateway));
        assertEquals("Anti-Spyware 4.3.812", Ui.text(main, R.id.signature_anti_spyware));
        assertEquals("Intrusion Prevention 12.6.1044", Ui.text(main, R.id.signature_intrusion_Prevention));
    }

    /**
     * Sets the toolbar search text without submitting, which filters whatever list the current
     * screen shows.
     */
    private static void search(MainActivity main, String text) {
        ((SearchView) MenuItemCompat.getActionView(main.toolbar.getMenu().findItem(R.id.action_search))).setQuery(text, false);
    }

    /** The backend gains a copy of the first product, whose services give two renewals. */
    private static void addProduct(String serial, String name) {
        // The serial and name set here are what the later counts and searches look for.
        JsonObject product = Backend.current().products(Ui.USER).get(0).getAsJsonObject();
        product.addProperty("SerNo", serial);
        product.addProperty("FName", name);
        Backend.current().addProduct(Ui.USER, product);
    }

    /**
     * Waits until the products list shows at least one name, then returns it.
     */
    private static RecyclerView listShown(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvProducts);
        Wait.until(() -> !names(list).isEmpty());
        return list;
    }

    /**
     * Reads the shown friendly name of each product row.
     */
    private static List<String> names(RecyclerView list) {
        return Ui.rows(list, R.id.tvProdFriendlyName);
    }
}
