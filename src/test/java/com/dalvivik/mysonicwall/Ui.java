package com.dalvivik.mysonicwall;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivik.mysonicwall.ui.activities.LoginActivity;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens: type, tap, sign in, open a drawer entry. */
public final class Ui {
    /**
     * The account that main() signs in.
     */
    public static final String USER = "alex@example.com";
    public static final String PASSWORD = "Sentry#2468";

    private Ui() {
    }

    public static LoginActivity login() {
        // setup() runs the screen through create, start and resume.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        // Runs what the click posted on the main looper.
        activity.findViewById(id).performClick();
        Wait.idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Also false when the id isn't in this screen's layout.
        return view != null && view.isShown();
    }

    /** Signs in on a new login screen and waits for the screen it opens. */
    public static Intent signIn(String user, String password) {
        LoginActivity login = login();
        type(login, R.id.etUsername, user);
        type(login, R.id.etPassword, password);
        tap(login, R.id.btnLogin);
        // The login reply arrives asynchronously. peek leaves the intent in place so the next line
        // can take it.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs the plain account in and shows MainActivity (on Products). */
    public static MainActivity main() {
        Intent intent = signIn(USER, PASSWORD);
        // The intent that LoginActivity started carries what MainActivity is opened with.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens a drawer entry and returns the fragment it shows. */
    public static Fragment drawer(MainActivity main, int itemId) {
        main.navigationView.getMenu().performIdentifierAction(itemId, 0);
        Wait.idle();
        return current(main);
    }

    public static Fragment current(AppCompatActivity activity) {
        // Without this, a fragment just committed would not be found yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** The text of view textId on each row of a list laid out now. */
    public static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out now are read; the index is the child's place in the list, not the
        // adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A finger's tap (down, then up) in the middle of a row shown at this place of a list. */
    public static void tapRow(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time and the up comes 50 ms later. That is short of the
        // long-press timeout, so it reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Wait.idle();
    }
}
