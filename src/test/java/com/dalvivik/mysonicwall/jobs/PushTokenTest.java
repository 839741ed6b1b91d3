/*
 * Checks that a push-token refresh is stored in the session and later reaches the backend. The
 * test runs the instance-ID service with Robolectric, reads the token it produced from
 * FirebaseInstanceId, and compares it with the stored instance ID. It then signs in through the UI
 * and asks the backend which device token it holds for the user.
 */
package com.dalvivik.mysonicwall.jobs;

import android.app.Application;

import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.services.MyFirebaseInstanceIDService;
import com.dalvivik.mysonicwall.ui.activities.LoginActivity;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: push token refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushTokenTest {

    @Test
    public void newTokenIsStoredAndSentAtTheNextSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored ID must be null at the start, so the later match can only come from the
        // service run below.
        assertNull(SessionManager.getApplicationInstanceId(app));

        // A single start command is enough for the service to fetch and store the token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 0);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SessionManager.getApplicationInstanceId(app));
        // Signed out, the service's login check sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Sign-in is the step expected to carry the stored token to the backend for this user.
        Ui.signIn(Ui.USER, Ui.PASSWORD);
        assertEquals(token, Backend.current().deviceToken(Ui.USER));
    }
}
