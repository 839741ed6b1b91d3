/*
 * Three Robolectric tests, run with TestApp as the application, check the sign-in screens. One
 * checks the main screen's drawer greeting and its title. One leaves the user-name field untouched
 * and checks that its layout shows a field error. One uses a wrong password and checks for a
 * non-empty status text. Both failing cases also assert that no other activity was started.
 */
package com.dalvivik.mysonicwall.jobs;

import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.LoginActivity;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SignInTest {

    @Test
    public void goodPasswordOpensProductsWithGreeting() {
        MainActivity main = Ui.main();
        TextView hello = (TextView) main.navigationView.getHeaderView(0).findViewById(R.id.tvUserDisplayName);
        // The expected text is the fixed word Hello followed by the account's display name, so
        // changing either one breaks this check.
        assertEquals("Hello Alex Morgan", hello.getText().toString());
        assertEquals("Products", main.getTitle().toString());
    }

    @Test
    public void emptyUserNameShowsFieldError() {
        LoginActivity login = Ui.login();
        Ui.type(login, R.id.etPassword, Ui.PASSWORD);
        Ui.tap(login, R.id.btnLogin);
        TextInputLayout til = (TextInputLayout) login.findViewById(R.id.tilUsername);
        // The error is compared with the resource string, so rewording login_invalid_email does
        // not break the test. If no error is set, getError() returns null and the test fails with
        // a NullPointerException, not an assertion message.
        assertEquals(login.getString(R.string.login_invalid_email), til.getError().toString());
        // Robolectric gives null here when no activity was started, which shows the login screen
        // stayed in place.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = Ui.login();
        Ui.type(login, R.id.etUsername, Ui.USER);
        Ui.type(login, R.id.etPassword, "wrong");
        Ui.tap(login, R.id.btnLogin);
        Wait.until(() -> Ui.shown(login, R.id.tvStatus));
        // Any non-empty status passes, so the server's wording can change without breaking the
        // test.
        assertTrue(Ui.text(login, R.id.tvStatus).length() > 0);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
