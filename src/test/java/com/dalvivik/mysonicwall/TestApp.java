package com.dalvivik.mysonicwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.OcrService;
import timber.log.Timber;

/**
 * The app under test (@Config(application = TestApp.class)): starts the backend and OCR stand-ins once
 * per Robolectric sandbox, gives each test the backend's data afresh, and points the app at them
 * before MSWApplication builds its clients. Tests reach them through Backend.current() and
 * OcrService.current().
 */
public class TestApp extends MSWApplication {
    /** The screens this test creates; Robolectric leaves them alive for the next test. */
    private static final List<Activity> SCREENS = new ArrayList<>();

    @Override
    public void onCreate() {
        try {
            if (Backend.current() == null) {
                Backend.start(getString(R.string.encryption_key), getString(R.string.reg_NeedDC),
                        new File("stubs/server/backend.json"));
                OcrService.start();
            } else {
                Backend.current().reset();
            }
        } catch (IOException e) {
            // An unreadable backend.json fails the app's creation.
            throw new IllegalStateException(e);
        }
        // This must come before super.onCreate, because it uproots all trees and would take the
        // one MSWApplication plants.
        forgetEarlierScreens();
        // Set before super.onCreate, which builds the clients from these addresses.
        System.setProperty("msw.base_url", Backend.current().url());
        System.setProperty("msw.regbase_url", Backend.current().url());
        System.setProperty("msw.ocr_url", OcrService.current().url());
        super.onCreate();
        // Registered after super.onCreate. Every screen created from here on is kept so the next
        // test can quiet it.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SCREENS.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Screens of earlier tests are never paused, so they stay on the process's one bus and would
     * answer this test's events, and their views would run what they had posted (a spinner's late
     * selection); the trees of earlier tests would log twice.
     */
    private static void forgetEarlierScreens() {
        for (Activity screen : SCREENS) {
            // Stops a spinner's late selection from reaching the old screen's listener.
            muteSelections(screen.getWindow().getDecorView());
        }
        SCREENS.clear();
        try {
            // Otto keeps its subscribers in this private map, and clearing it unregisters every
            // screen at once. If the field is renamed, every test fails with
            // IllegalStateException.
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Timber.uprootAll();
    }

    private static void muteSelections(View view) {
        // An AdapterView's own children are not walked; only its listener is cleared.
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemSelectedListener(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                muteSelections(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
