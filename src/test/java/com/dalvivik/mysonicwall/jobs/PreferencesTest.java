/*
 * Changes each preference on the preferences screen and reads the saved value back from the
 * account's "prefs" and "notifyChoices" in Backend.current(). Every save is asynchronous, so each
 * check waits for the stored value. Renewals is opened last to show that it uses the saved day
 * count for its list and label.
 */
package com.dalvivik.mysonicwall.jobs;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

import static org.junit.Assert.assertEquals;

/** Job 19: preferences saved to the backend; Renewals then uses the days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PreferencesTest {

    @Test
    public void switchesDaysAndChoicesSavedAndRenewalsUseTheDays() {
        MainActivity main = Ui.main();
        Ui.drawer(main, R.id.nav_preferences);
        View beta = main.findViewById(R.id.switchBeta);
        // The switch is enabled only after the saved preferences have loaded.
        Wait.until(beta::isEnabled);
        // 180 days is the account's starting renewal window.
        assertEquals("Show renewals due within 180 days", Ui.text(main, R.id.tvRenewalFilterLabel));

        Ui.tap(main, R.id.switchBeta);
        // Preference values are stored as strings, with "1" for on.
        Wait.until(() -> "1".equals(pref("betatester")));
        Ui.tap(main, R.id.switchNotification);
        // The notification switch is saved under the "privacy" key, and turning it off stores "0".
        Wait.until(() -> "0".equals(pref("privacy")));
        // A finger lifted at the bar's left end: the fewest days.
        View bar = main.findViewById(R.id.seekBarRenewalFilter);
        long now = SystemClock.uptimeMillis();
        // Pressing and releasing at x = 0, halfway down the bar, moves the seek bar to its lowest
        // value.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f, 0));
        // The bar's lowest position saves 60 days.
        Wait.until(() -> "60".equals(pref("renewaldays")));
        // The later save of days must not undo the beta switch saved earlier.
        assertEquals("1", pref("betatester"));
        assertEquals("Show renewals due within 60 days", Ui.text(main, R.id.tvRenewalFilterLabel));

        RecyclerView choices = (RecyclerView) main.findViewById(R.id.rcNotifyChoices);
        // Three notification choices, with one switch each.
        Wait.until(() -> choices.getChildCount() == 3);
        choices.getChildAt(0).findViewById(R.id.ncSwitch).performClick();
        choices.getChildAt(2).findViewById(R.id.ncSwitch).performClick();
        Wait.until(() -> "DISABLED".equals(choice(0)) && "ENABLED".equals(choice(2)));
        // The untouched middle choice keeps its "ENABLED" status.
        assertEquals("ENABLED", choice(1));

        // Only the service that has already expired is due within 60 days.
        Ui.drawer(main, R.id.nav_renewal);
        RecyclerView renewals = (RecyclerView) main.findViewById(R.id.rvRenewals);
        Wait.until(() -> Ui.shown(main, R.id.rvRenewals) && renewals.getAdapter().getItemCount() > 0);
        // With the 60-day window, a single renewal remains.
        assertEquals(1, renewals.getAdapter().getItemCount());
        assertEquals("Renewals due in the next 60 days", Ui.text(main, R.id.tvDateFilter));
    }

    /**
     * Reads one saved preference of the signed-in user as a string.
     */
    private static String pref(String key) {
        return Backend.current().account(Ui.USER).getAsJsonObject("prefs").get(key).getAsString();
    }

    /**
     * Reads the status string of one notification choice by its position.
     */
    private static String choice(int index) {
        JsonArray choices = Backend.current().account(Ui.USER).getAsJsonArray("notifyChoices");
        return ((JsonObject) choices.get(index)).get("status").getAsString();
    }
}
