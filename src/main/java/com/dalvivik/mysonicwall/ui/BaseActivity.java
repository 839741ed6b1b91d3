/*
 * Base for the app's activities: subclasses supply progress show and hide, while the lifecycle
 * hooks start New Relic, check Play Services when the build enables it, finish the activity
 * whenever SessionManager.checkLogin returns false, pair bus registration across onResume and
 * onPause and analytics tracking across onStart and onStop, and release any Butter Knife binding
 * on destroy.
 */
package com.dalvivik.mysonicwall.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.Unbinder;

import com.newrelic.agent.android.NewRelic;
import com.dalvivik.mysonicwall.BuildConfig;
import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.utils.PlayServiceUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by subclasses when they bind views; onDestroy unbinds it only if it was assigned.
     */
    protected Unbinder unbinder;

    public abstract void showProgress();

    public abstract void hideProgress();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.withApplicationToken(
                getString(R.string.new_relic_key)
        ).start(this.getApplication());
        if (BuildConfig.ENABLE_PLAY_STORE) {
            PlayServiceUtils.isGooglePlayServicesAvailable(this);
        }

        // finish only schedules the close, so the rest of onCreate, including a subclass's code
        // after super.onCreate, still runs without a logged-in session.
        if (!SessionManager.checkLogin(BaseActivity.this)) {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        MSWApplication.getAnalyticsHandler().startAnalyticsTracking(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BuildConfig.ENABLE_PLAY_STORE) {
            PlayServiceUtils.isGooglePlayServicesAvailable(this);
        }
        // Checked again on every resume, so a session ended while the activity was in the
        // background closes it on return.
        if (!SessionManager.checkLogin(BaseActivity.this)) {
            finish();
        }
        // Runs even right after finish; onPause still follows, so the unregister there keeps every
        // register matched.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MSWApplication.getAnalyticsHandler().stopAnalyticsTracking(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
