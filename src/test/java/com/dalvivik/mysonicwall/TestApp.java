package com.dalvivik.mysonicwall;

import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import standin.Backend;
import timber.log.Timber;
import standin.OcrService;

/**
 * The app under test (@Config(application = TestApp.class)): starts the backend and OCR stand-ins once
 * per Robolectric sandbox, gives each test the backend's data afresh, and points the app at them
 * before MSWApplication builds its clients. Tests reach them through Backend.current() and
 * OcrService.current().
 */
public class TestApp extends MSWApplication {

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
            throw new IllegalStateException(e);
        }
        forgetEarlierScreens();
        System.setProperty("msw.base_url", Backend.current().url());
        System.setProperty("msw.regbase_url", Backend.current().url());
        System.setProperty("msw.ocr_url", OcrService.current().url());
        super.onCreate();
    }

    /**
     * Screens of earlier tests are never paused, so they stay on the process's one bus and would
     * answer this test's events; the trees of earlier tests would log twice.
     */
    private static void forgetEarlierScreens() {
        try {
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Timber.uprootAll();
    }
}
