/*
 * Drives the feedback and About screens through the drawer of a signed-in MainActivity. The
 * feedback tests fill in the form and press send. They then read what Backend.current() recorded
 * and check the screen afterwards. A refused address must leave nothing recorded. The About test
 * compares the shown version with the build's version name.
 */
package com.dalvivik.mysonicwall.jobs;

import android.widget.EditText;
import android.widget.Spinner;

import com.dalvivik.mysonicwall.BuildConfig;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 18: feedback; job 21: About. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedbackAboutTest {

    @Test
    public void feedbackSentWithSubjectReplyToAndComment() {
        MainActivity main = Ui.main();
        Ui.drawer(main, R.id.nav_feedback);
        // The reply-to field starts out filled with the signed-in user's address.
        assertEquals(Ui.USER, Ui.text(main, R.id.feedbackReplyTo));
        ((Spinner) main.findViewById(R.id.feedbackSpinner)).setSelection(1);
        Ui.type(main, R.id.feedbackReplyTo, "it@example.com");
        Ui.type(main, R.id.feedbackComment, "Please add a dark theme");
        Ui.tap(main, R.id.btnFeedback);
        // The send button showing again is the test's sign that the send has finished.
        Wait.until(() -> Ui.shown(main, R.id.btnFeedback));

        JsonObject sent = Backend.current().lastFeedback();
        // "Problem" is the subject at spinner position 1, chosen above.
        assertEquals("Problem", sent.get("subject").getAsString());
        assertEquals("it@example.com", sent.get("EmailID").getAsString());
        assertEquals("Please add a dark theme", sent.get("Comments").getAsString());
        assertEquals(main.getString(R.string.feedback_success), Ui.text(main, android.support.design.R.id.snackbar_text));
        // After a successful send the comment box is emptied while the success snackbar shows.
        assertEquals("", Ui.text(main, R.id.feedbackComment));
    }

    @Test
    public void badReplyToAddressIsRefused() {
        MainActivity main = Ui.main();
        Ui.drawer(main, R.id.nav_feedback);
        // The address has no "@" and is refused before any request is sent.
        Ui.type(main, R.id.feedbackReplyTo, "alex.example.com");
        Ui.type(main, R.id.feedbackComment, "Hello");
        Ui.tap(main, R.id.btnFeedback);
        EditText replyTo = (EditText) main.findViewById(R.id.feedbackReplyTo);
        assertEquals(main.getString(R.string.feedback_invalid_email), replyTo.getError().toString());
        // The button stays visible because no send was started.
        assertTrue(Ui.shown(main, R.id.btnFeedback));
        // The backend recorded no feedback for this refused attempt.
        assertNull(Backend.current().lastFeedback());
    }

    @Test
    public void aboutShowsAppVersion() {
        MainActivity main = Ui.main();
        Ui.drawer(main, R.id.nav_about);
        assertEquals("Version " + BuildConfig.VERSION_NAME, Ui.text(main, R.id.appVersion));
    }
}
