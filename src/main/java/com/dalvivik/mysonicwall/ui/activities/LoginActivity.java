/*
 * Hosts the sign-in flow in one container, first the login screen and then, when showTFA is
 * called, a two-factor screen that gets the user's details as fragment arguments. onCreate reads
 * the session-expire flag from the launching intent and passes it to the login fragment, but only
 * on a fresh start, since after recreation the fragment manager restores the shown fragment
 * itself. createSessionAndStartActivity stores the session through SessionManager, opens
 * MainActivity and finishes this activity.
 */
package com.dalvivik.mysonicwall.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.newrelic.agent.android.NewRelic;
import com.dalvivik.mysonicwall.BuildConfig;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.fragments.LoginFragment;
import com.dalvivik.mysonicwall.ui.fragments.TfaFragment;
import com.dalvivik.mysonicwall.utils.PlayServiceUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;

public class LoginActivity extends AppCompatActivity {

    /**
     * Used both as the intent extra key and as the argument key handed to LoginFragment.
     */
    public static final String ARG_SESSION_EXPIRE = "session_expire";
    /**
     * Stays false unless the launching intent carries this extra set to true.
     */
    private boolean isSessionExpire = false;
    /**
     * Holds "login" or "tfa" after displayFragment runs, and is written to the saved state under
     * "fragment".
     */
    private String mFragmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it applies to the views created
        // afterwards.
        setTheme(R.style.MyAppTheme_DarkBG);
        super.onCreate(savedInstanceState);

        //Setup new relic
        NewRelic.withApplicationToken(
                getString(R.string.new_relic_key)
        ).start(this.getApplication());

        setContentView(R.layout.activity_login);

        // Add the initial Fragment once, when the activity is created.
        if (savedInstanceState == null) {
            // getExtras is null when the intent has no extras; getBoolean then defaults to false
            // when the key is absent.
            if (getIntent().getExtras() != null) {
                isSessionExpire = getIntent().getExtras().getBoolean(ARG_SESSION_EXPIRE);
            }
            // Runs only on a fresh start, so recreation does not put a second login fragment over
            // the restored one.
            displayFragment("login");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BuildConfig.ENABLE_PLAY_STORE) {
            PlayServiceUtils.isGooglePlayServicesAvailable(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("fragment", mFragmentName);
        super.onSaveInstanceState(outState);
    }

    /**
     * The login screen needs none of the user fields, so they all go through as null.
     */
    private void displayFragment(String fragmentName) {
        displayFragment(fragmentName, null, null, null, null, null, null);
    }

    /**
     * The name is matched without regard to case, so "TFA" and "tfa" behave the same. "login"
     * passes only isSessionExpire; "tfa" passes the six user strings, each under its own key.
     */
    private void displayFragment(String fragmentName, String userId, String userSessionId, String userTfaMode, String userFullname, String userEmail, String userApiToken) {

        // Add the fragment to the 'login_container' layout
        Fragment fragment = null;
        if (fragmentName.equalsIgnoreCase("login")) {

            fragment = new LoginFragment();
            Bundle args = new Bundle();
            args.putBoolean(ARG_SESSION_EXPIRE, isSessionExpire);
            fragment.setArguments(args);

            mFragmentName = "login";
        } else if (fragmentName.equalsIgnoreCase("tfa")) {
            fragment = new TfaFragment();

            Bundle args = new Bundle();
            args.putString("userId", userId);
            args.putString("sessionId", userSessionId);
            args.putString("tfaMode", userTfaMode);
            args.putString("fullname", userFullname);
            args.putString("email", userEmail);
            args.putString("apiToken", userApiToken);
            fragment.setArguments(args);

            mFragmentName = "tfa";
        }

        // Nothing is added to the back stack, so Back leaves the activity instead of going from
        // the two-factor screen back to the login form.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Switches the container to the two-factor screen. For example, tfaMode arrives in the
     * fragment as the argument "tfaMode".
     */
    public void showTFA(String userId, String userSessionId, String tfaMode, String fullName, String email, String apiToken) {
        displayFragment("tfa", userId, userSessionId, tfaMode, fullName, email, apiToken);
    }

    /**
     * The session is stored before MainActivity starts because its onCreate reads the display name
     * from SessionManager. finish removes this screen so Back from the main screen does not return
     * to login.
     */
    public void createSessionAndStartActivity(String userId, String sessionId, String fullName, String email, String apiToken) {
        SessionManager.createLoginSession(LoginActivity.this, userId, sessionId, fullName, email, apiToken);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
