/*
 * Checks SecurePreferences under Robolectric. A value put through one instance reads back through
 * a new instance with the same store name and user. The SharedPreferences entry under the same key
 * is present but differs from the plain text, and it does not read back for another user. A
 * missing key, and a key overwritten with null, both read as null.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SecurePreferencesTest {
    private static final String SECRET = "Sentry#2468";

    @Test
    public void valuesComeBackOnlyWithTheirKeyAndNeverInPlain() {
        Context context = RuntimeEnvironment.getApplication();
        new SecurePreferences(context, "secure_test", "alex@example.com", false).put("password", SECRET);

        SecurePreferences again = new SecurePreferences(context, "secure_test", "alex@example.com", false);
        assertEquals(SECRET, again.getString("password"));
        String stored = context.getSharedPreferences("secure_test", Context.MODE_PRIVATE).getString("password", null);
        assertNotNull(stored);
        // Only that the raw entry differs from the secret is checked, not its exact form.
        assertNotEquals(SECRET, stored);
        // Only the user argument differs from the writer's, so the user name must affect how the
        // value is read back.
        assertNotEquals(SECRET, new SecurePreferences(context, "secure_test", "sam@example.com", false).getString("password"));
    }

    @Test
    public void missingKeyAndNullValueReadAsNull() {
        SecurePreferences prefs = new SecurePreferences(RuntimeEnvironment.getApplication(), "secure_test", "alex@example.com", false);
        // Robolectric starts each test with empty shared preferences, so the value written by the
        // other test is not seen here.
        assertNull(prefs.getString("password"));
        prefs.put("password", SECRET);
        // Putting null must clear the entry, not store something that reads back as text.
        prefs.put("password", null);
        assertNull(prefs.getString("password"));
    }
}
