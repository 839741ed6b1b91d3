/*
 * Covers sign-in and session handling through the login and main screens against the test backend.
 * The tests check remember-me storage, the obsolete-version dialog, the two-factor code step,
 * logging out, a session the backend forgets, and HTTP 500 replies. The helpers find the dialog
 * that belongs to one activity, count products, and follow started intents to a new login screen.
 * They also ask the backend directly whether a session still works, by sending the app's own
 * product-list request with the session's encrypted token.
 */
package com.dalvivik.mysonicwall.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.dataLayer.models.MSWBaseRequest;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.network.AvalonApiService;
import com.dalvivik.mysonicwall.ui.activities.LoginActivity;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.ProductsFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (remember me), 3 (obsolete app), 4 (second factor) and 22 (log out, session end); server errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SessionTest {
    /**
     * An account for which the backend answers sign-in with a second-factor step.
     */
    private static final String TFA_USER = "jordan@example.com";

    @Test
    public void rememberMeFillsTheNextLoginScreen() {
        LoginActivity login = Ui.login();
        Ui.type(login, R.id.etUsername, Ui.USER);
        Ui.type(login, R.id.etPassword, Ui.PASSWORD);
        ((SwitchCompat) login.findViewById(R.id.cbRememberMe)).setChecked(true);
        // A started next screen marks a successful sign-in, which is the point at which the saved
        // login can be checked.
        Ui.tap(login, R.id.btnLogin);
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);

        // A fresh login screen reads back the saved name and password.
        LoginActivity again = Ui.login();
        assertEquals(Ui.USER, Ui.text(again, R.id.etUsername));
        assertEquals(Ui.PASSWORD, Ui.text(again, R.id.etPassword));
        assertTrue(((SwitchCompat) again.findViewById(R.id.cbRememberMe)).isChecked());
        String stored = app().getSharedPreferences("secure_pref", 0).getString("password", null);
        // The stored password must exist and must not contain the plain text.
        assertTrue(stored != null && !stored.contains(Ui.PASSWORD));
    }

    @Test
    public void obsoleteAppShowsTheUpdateDialog() {
        // A lower installed version name is what makes sign-in end in the update dialog.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.3.9";
        LoginActivity login = Ui.login();
        Ui.type(login, R.id.etUsername, Ui.USER);
        Ui.type(login, R.id.etPassword, Ui.PASSWORD);
        Ui.tap(login, R.id.btnLogin);
        Wait.until(() -> dialogOf(login) != null);

        AlertDialog dialog = dialogOf(login);
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.app_obselete),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts a VIEW intent whose data ends with the package name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(login.getPackageName()));
    }

    @Test
    public void secondFactorChecksTheCode() {
        LoginActivity login = Ui.login();
        Ui.type(login, R.id.etUsername, TFA_USER);
        Ui.type(login, R.id.etPassword, "Guard#1357");
        Ui.tap(login, R.id.btnLogin);
        Wait.until(() -> Ui.shown(login, R.id.etTfa));

        // An empty code is rejected on the screen with the required-field error.
        Ui.tap(login, R.id.btnTfa);
        TextInputLayout til = (TextInputLayout) login.findViewById(R.id.tilTfa);
        assertEquals(login.getString(R.string.required_field), til.getError().toString());

        // A wrong code is refused with the server's message, and no screen is started.
        Ui.type(login, R.id.etTfa, "1234567");
        Ui.tap(login, R.id.btnTfa);
        Wait.until(() -> Ui.shown(login, R.id.tvStatus));
        assertEquals("The verification code is not correct.", Ui.text(login, R.id.tvStatus));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The backend supplies this user's current code, and the correct code starts the main
        // screen.
        Ui.type(login, R.id.etTfa, Backend.current().tfaCode(TFA_USER));
        Ui.tap(login, R.id.btnTfa);
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Wait.until(() -> count(main) > 0);
        // The second-factor account owns exactly one product.
        assertEquals(1, count(main));
    }

    @Test
    public void logOutFromTheDrawer() {
        MainActivity main = Ui.main();
        String user = SessionManager.getUserId(main);
        String session = SessionManager.getUserSessionId(main);
        // Confirms that the session works before logging out, so the later false result comes from
        // the logout.
        assertTrue(knows(user, session));

        Ui.drawer(main, R.id.nav_logout);
        // dialogOf picks this screen's confirm dialog, not one shown by an earlier test's screen.
        dialogOf(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = loginScreen();
        // Polling covers the logout call finishing in the background before the backend stops
        // serving the session.
        Wait.until(() -> !knows(user, session));
        assertTrue(main.isFinishing());
        assertTrue(Ui.shown(login, R.id.tvSessionExpiredLabel));
        // A screen opened after logging out closes, for the login screen.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void sessionEndLeadsToTheLoginScreen() {
        MainActivity main = Ui.main();
        Wait.until(() -> count(main) > 0);
        // Drops every session on the backend, so the next request meets an expired session.
        Backend.current().forgetSessions();

        // Opening renewals makes a request with the dropped session; that leads to the login
        // screen and clears the stored session ID.
        Ui.drawer(main, R.id.nav_renewal);
        LoginActivity login = loginScreen();
        assertTrue(Ui.shown(login, R.id.tvSessionExpiredLabel));
        assertNull(SessionManager.getUserSessionId(main));
    }

    /** An HTTP 500 with no body shows the failure message on the screen that asked, and nothing crashes. */
    @Test
    public void serverErrorsShowTheFailure() {
        // The generic failure text, which each screen below must show.
        String failure = new MSWErrors(MSWErrors.Type.FAILURE).getErrorMessage();
        // failNext makes the next call to the named endpoint fail with an HTTP 500 and no body.
        Backend.current().failNext("Login");
        LoginActivity login = Ui.login();
        Ui.type(login, R.id.etUsername, Ui.USER);
        Ui.type(login, R.id.etPassword, Ui.PASSWORD);
        Ui.tap(login, R.id.btnLogin);
        Wait.until(() -> Ui.shown(login, R.id.tvStatus));
        assertEquals(failure, Ui.text(login, R.id.tvStatus));

        MainActivity main = Ui.main();
        Wait.until(() -> count(main) > 0);
        Backend.current().failNext("ProdList");
        ((ProductsFragment) Ui.current(main)).onRefresh();
        Wait.until(() -> !Ui.shown(main, R.id.progressBar));
        // After the failed refresh the list still holds its four products.
        assertEquals(4, count(main));

        Ui.drawer(main, R.id.nav_registration);
        Backend.current().failNext("product/validate-serial");
        Ui.type(main, R.id.etSerialNumber, "0017C4E7A9D3");
        Ui.type(main, R.id.etAuthCode, "HK7MRP4W");
        Wait.until(() -> Ui.shown(main, R.id.tvStatus));
        assertEquals(failure, Ui.text(main, R.id.tvStatus));
        // Typing the code again retries validation now that the one failure has been used up.
        Ui.type(main, R.id.etAuthCode, "HK7MRP4W");
        Wait.until(() -> main.findViewById(R.id.btnRegister).isEnabled());
        Backend.current().failNext("product/register-serial");
        Ui.type(main, R.id.etFriendlyName, "Lab unit");
        Ui.tap(main, R.id.btnRegister);
        Wait.until(() -> Ui.shown(main, R.id.tvStatus));
        assertEquals(failure, Ui.text(main, R.id.tvStatus));

        List<MSWErrors> posted = new ArrayList<>();
        // A bus subscriber catches the error posted for the failed logout, since the logout leaves
        // the main screen.
        BusProvider.getInstance().register(new Object() {
            @Subscribe
            public void onError(MSWErrors error) {
                posted.add(error);
            }
        });
        Backend.current().failNext("Logout");
        Ui.drawer(main, R.id.nav_logout);
        dialogOf(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login screen still opens even though the logout call failed.
        loginScreen();
        Wait.until(() -> !posted.isEmpty());
        assertEquals(failure, posted.get(0).getErrorMessage());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The dialog this screen shows (screens of earlier tests stay on the bus and may show theirs). */
    private static AlertDialog dialogOf(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps ContextWrapper layers until the activity is reached or the chain ends, since
            // a dialog's context can be a wrapper around the activity.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                return (AlertDialog) dialog;
            }
        }
        // Returns null while this activity shows no dialog, so callers poll for a non-null result.
        return null;
    }

    private static int count(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvProducts);
        // Stays zero until the product list and its adapter exist, so it can be polled before the
        // fragment is shown.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits for the login screen that the logout opens, and shows it. */
    private static LoginActivity loginScreen() {
        // A one-slot array lets the lambda keep the found intent across polls.
        Intent[] found = new Intent[1];
        Wait.until(() -> {
            Intent next;
            // Drains the started intents, skipping those for other screens, until a login intent
            // turns up.
            while (found[0] == null && (next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Builds and sets up the login screen from that intent so its views can be checked.
        return Robolectric.buildActivity(LoginActivity.class, found[0]).setup().get();
    }

    /** Whether the backend still serves a call made with this session (the app's own request and reply). */
    private static boolean knows(String user, String session) {
        // A separate Retrofit client with the Gson converter calls the backend's URL directly.
        AvalonApiService service = new Retrofit.Builder().baseUrl(Backend.current().url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(AvalonApiService.class);
        // The auth field is the session encrypted with the app's key, built the same way as the
        // app's own requests.
        String auth = AppUtils.getEncryptedToken(session, app().getString(R.string.encryption_key));
        try {
            return service.getProductList(new MSWBaseRequest(user, session, auth)).execute().body().isSuccess();
        } catch (IOException e) {
            // IO failures become unchecked, so this helper can run inside Wait.until lambdas.
            throw new IllegalStateException(e);
        }
    }
}
