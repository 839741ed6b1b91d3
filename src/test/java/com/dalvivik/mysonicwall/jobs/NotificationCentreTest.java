/*
 * Opens the notification centre and checks its list, which mixes category headers with the
 * notifications under them. Clearing a category removes its header and rows from the list and,
 * after the backend call, from the account's stored notifications. Tapping a notification opens
 * its link in a WebView.
 */
package com.dalvivik.mysonicwall.jobs;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.WebviewFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the notification centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NotificationCentreTest {

    @Test
    public void groupedByCategoryClearedAndLinkOpened() {
        MainActivity main = Ui.main();
        Ui.drawer(main, R.id.nav_notification_center);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvNotifications);
        // Seven rows: Firmware header, one item, Licenses header, two items, Security advisories
        // header, one item.
        Wait.until(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals("Firmware", text(list, 0, R.id.notificationHeader));
        assertTrue(text(list, 1, R.id.notificationTitle).startsWith("A new firmware is ready"));
        assertEquals("Licenses", text(list, 2, R.id.notificationHeader));
        assertTrue(text(list, 4, R.id.notificationTitle).startsWith("Support 24x7 on Branch firewall has expired."));
        assertEquals("Security advisories", text(list, 5, R.id.notificationHeader));

        // The clear icon on the Licenses header (row 2) removes that header and its two items,
        // leaving 7 - 3 = 4 rows.
        list.getChildAt(2).findViewById(R.id.imgClear).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Security advisories", text(list, 2, R.id.notificationHeader));
        // The account goes from four notifications to two once the clear reaches the backend.
        Wait.until(() -> Backend.current().account(Ui.USER).getAsJsonArray("notifications").size() == 2);
        for (JsonElement left : Backend.current().account(Ui.USER).getAsJsonArray("notifications")) {
            // None of the notifications left carries categid "2".
            assertFalse("2".equals(left.getAsJsonObject().get("categid").getAsString()));
        }

        // Row 1 is the firmware notification, whose link is loaded into the WebView from the
        // backend's own URL.
        Ui.tapRow(list, 1);
        assertTrue(Ui.current(main) instanceof WebviewFragment);
        WebView web = (WebView) main.findViewById(R.id.wbView);
        assertEquals(Backend.current().url() + "pages/firmware-7.1.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Child index matches adapter position only while every row is laid out and the list is
     * unscrolled.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
