/*
 * Opens the renewals list, then checks the date-filter label and the four services shown. It then
 * empties the stored renewal table for the user and refreshes, which proves the list is fetched
 * again. Finally, a search query narrows the rows. The h900dp qualifier gives a tall screen, so
 * all four rows are laid out as children.
 */
package com.dalvivik.mysonicwall.jobs;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.dataLayer.db.ServicesDataSource;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.RenewalsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Job 11: renewals due within the filter days, refresh and search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "h900dp")
public class RenewalsTest {

    @Test
    public void servicesDueWithinTheDaysRefreshAndSearch() {
        MainActivity main = Ui.main();
        RenewalsFragment renewals = (RenewalsFragment) Ui.drawer(main, R.id.nav_renewal);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvRenewals);
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals("Renewals due in the next 180 days", Ui.text(main, R.id.tvDateFilter));
        assertEquals(Arrays.asList("Gateway Anti-Virus", "Intrusion Prevention", "Capture ATP", "Support 24x7"),
                Ui.rows(list, R.id.tvRenewalServiceSerialName));

        ServicesDataSource db = new ServicesDataSource(main);
        db.open();
        // Emptying the table first means a count of eight can only come from the refresh.
        db.emptyRenewalServiceTableForUser(Ui.USER);
        renewals.onRefresh();
        Wait.until(() -> db.getAllRenewalServices(Ui.USER).size() == 8);
        // Eight services are stored, yet only four rows are listed.
        assertEquals(4, list.getChildCount());

        SearchView search = (SearchView) MenuItemCompat.getActionView(main.toolbar.getMenu().findItem(R.id.action_search));
        // Passing false sets the query without submitting it, and the list filters on the typed
        // text alone down to two rows.
        search.setQuery("branch", false);
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Capture ATP", "Support 24x7"), Ui.rows(list, R.id.tvRenewalServiceSerialName));
    }
}
