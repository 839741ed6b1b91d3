/*
 * Checks the renewal filter days read back: 365 before anything is stored and for stored values
 * outside 60 to 365, and the stored value itself inside that range.
 */
package com.dalvivik.mysonicwall.utils;

import android.content.Context;

import com.dalvivik.mysonicwall.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SessionManagerTest {

    @Test
    public void renewalDaysOutside60To365ReadAs365() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(365, SessionManager.getRenewalFilterDays(context));
        // Each pair is {stored, expected}; 59 and 366 lie just outside the inclusive range and
        // fall back to 365.
        int[][] storedAndRead = {{59, 365}, {60, 60}, {180, 180}, {365, 365}, {366, 365}};
        for (int[] days : storedAndRead) {
            SessionManager.updateRenewalFilterDays(context, days[0]);
            assertEquals(days[1], SessionManager.getRenewalFilterDays(context));
        }
    }
}
