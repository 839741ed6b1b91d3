/*
 * Renames, transfers and deletes products through the Products action mode, then checks both the
 * redrawn product list and the backend. open() selects rows in edit mode and starts an action,
 * which leaves one options row per product. submit() sends the form and waits to return to
 * Products. The fields set by open() are used by submit() and the test bodies, so open() must be
 * called first in every test. The tall screen qualifier keeps every row laid out, so child indices
 * match row positions.
 */
package com.dalvivik.mysonicwall.jobs;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.ProductsFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 8-10: rename, transfer and delete products through the Products action mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "h900dp")
public class ProductActionsTest {
    /**
     * Set by open(), and reused by submit() and the assertions.
     */
    private MainActivity main;
    /**
     * One child per selected product, in the order they were tapped.
     */
    private RecyclerView options;

    @Test
    public void renameKeepsTheNameOfARowLeftBlank() {
        // Only the first row gets a new name; the second row is left as it is.
        open(R.id.action_prod_mode_rename, "Head office firewall", "Branch firewall");
        ((EditText) options.getChildAt(0).findViewById(R.id.etValue)).setText("HQ firewall");
        List<String> names = submit();
        assertTrue(names.contains("HQ firewall"));
        assertTrue(names.contains("Branch firewall"));
        // Renaming changes names but never the product count of four.
        assertEquals(4, names.size());
        assertTrue(backendNames(Ui.USER).contains("HQ firewall"));
        assertTrue(backendNames(Ui.USER).contains("Branch firewall"));
    }

    @Test
    public void aPartialRenameRetriesTheNamesThatFailed() {
        open(R.id.action_prod_mode_rename, "Head office firewall", "Branch firewall");
        ((EditText) options.getChildAt(0).findViewById(R.id.etValue)).setText("HQ firewall");
        ((EditText) options.getChildAt(1).findViewById(R.id.etValue)).setText("  ");
        // The whitespace-only name fails while the first rename succeeds, so the screen stays open
        // with a partial-success status.
        Ui.tap(main, R.id.fabSubmit);
        // Only the row that failed is left for another try.
        Wait.until(() -> Ui.shown(main, R.id.tvStatus) && options.getChildCount() == 1);
        assertEquals(main.getString(R.string.prod_rename_partally_success), Ui.text(main, R.id.tvStatus));
        ((EditText) options.getChildAt(0).findViewById(R.id.etValue)).setText("Branch office firewall");
        // Resubmitting the single remaining row finishes the rename and returns to Products.
        assertTrue(submit().contains("Branch office firewall"));
        assertTrue(backendNames(Ui.USER).contains("Branch office firewall"));
    }

    @Test
    public void transferMovesProductsAndRefusesEmptyOrOwnMail() {
        open(R.id.action_prod_mode_transfer, "Shop firewall", "Warehouse access point");
        TextInputLayout mail = (TextInputLayout) main.findViewById(R.id.tilTransferUsername);
        // An empty address is refused before any request is made.
        Ui.tap(main, R.id.fabSubmit);
        assertEquals(main.getString(R.string.invalid_empty_username), mail.getError().toString());
        // The user's own address in capitals is still refused, so the comparison ignores case.
        Ui.type(main, R.id.etTransferUsername, "ALEX@example.com");
        Ui.tap(main, R.id.fabSubmit);
        assertEquals(main.getString(R.string.invalid_transfer_username), mail.getError().toString());
        // Neither refused attempt moved a product.
        assertEquals(4, backendNames(Ui.USER).size());

        Ui.type(main, R.id.etTransferUsername, "sam@example.com");
        List<String> names = submit();
        // Two of the four products leave this account and appear under the new owner.
        assertEquals(2, names.size());
        assertFalse(names.contains("Shop firewall"));
        assertTrue(backendNames("sam@example.com").contains("Shop firewall"));
        assertTrue(backendNames("sam@example.com").contains("Warehouse access point"));
    }

    @Test
    public void deleteSendsTheReasonAndRefusesOthersWithoutText() {
        open(R.id.action_prod_mode_delete, "Branch firewall", "Warehouse access point");
        ((Spinner) options.getChildAt(0).findViewById(R.id.spinProductDeleteOptions)).setSelection(3);
        ((Spinner) options.getChildAt(1).findViewById(R.id.spinProductDeleteOptions)).setSelection(4);
        // Lets the spinner selections be handled before submitting.
        Wait.idle();
        Ui.tap(main, R.id.fabSubmit);
        // The reason field of the row set to option 4 must hold text, so an empty one stops the
        // submit.
        TextInputLayout reason = (TextInputLayout) options.getChildAt(1).findViewById(R.id.tilValue);
        assertEquals(main.getString(R.string.product_option_empty_label), reason.getError().toString());
        // No product was deleted by the refused submit.
        assertEquals(4, backendNames(Ui.USER).size());

        Wait.idle();
        // The reason field of that row is still on screen to be filled in.
        assertTrue(reason.isShown());
        ((EditText) reason.findViewById(R.id.etValue)).setText("Lost in a flood");
        List<String> names = submit();
        assertEquals(2, names.size());
        assertFalse(names.contains("Branch firewall"));
        assertEquals(2, backendNames(Ui.USER).size());
        // The typed reason is what the backend recorded for the delete.
        assertEquals("Lost in a flood", Backend.current().lastDeleteReason());
    }

    /** Signs in, starts the action mode from Products edit, selects the rows and takes the action. */
    private void open(int action, String... products) {
        // A fresh activity, signed in, with Products shown.
        main = Ui.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvProducts);
        Wait.until(() -> !names(list).isEmpty());
        // The edit menu item starts the multi-select action mode.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        for (String product : products) {
            // Rows are found by shown name, so each product must be in the list or indexOf returns
            // -1.
            Ui.tapRow(list, names(list).indexOf(product));
        }
        // The action item opens the options screen for the selected rows.
        Ui.tap(main, action);
        options = (RecyclerView) main.findViewById(R.id.rvProdOptionsList);
        Wait.until(() -> options.getChildCount() == products.length);
    }

    /** Sends the options screen and returns the product names shown again on Products. */
    private List<String> submit() {
        // The wait ends only once Products is the current fragment and its list is visible again.
        Ui.tap(main, R.id.fabSubmit);
        Wait.until(() -> Ui.current(main) instanceof ProductsFragment && Ui.shown(main, R.id.rvProducts));
        return names((RecyclerView) main.findViewById(R.id.rvProducts));
    }

    private static List<String> names(RecyclerView list) {
        return Ui.rows(list, R.id.tvProdFriendlyName);
    }

    /**
     * Lists the "FName" of every product the backend holds for that user.
     */
    private static List<String> backendNames(String user) {
        List<String> names = new ArrayList<>();
        for (JsonElement product : Backend.current().products(user)) {
            names.add(product.getAsJsonObject().get("FName").getAsString());
        }
        return names;
    }
}
