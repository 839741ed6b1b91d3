/*
 * Application base that, when the app's application object is created, builds one network handler,
 * one REST handler and one analytics helper. It then exposes them through static getters, so any
 * code can reach them without a context.
 */
package com.dalvivik.mysonicwall;

import android.app.Application;

import com.dalvivik.mysonicwall.dataLayer.network.AvalonHandlerImpl;
import com.dalvivik.mysonicwall.dataLayer.network.AvalonRestHandlerImpl;
import com.dalvivik.mysonicwall.utils.Analytics;

public abstract class BaseApplication extends Application {
    private static AvalonHandlerImpl mHandlerImpl;
    private static AvalonRestHandlerImpl mRestApiHandlerImpl;
    private static Analytics mAnalyticsHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        // The static getters return null until this onCreate has run.
        mHandlerImpl = new AvalonHandlerImpl();
        mRestApiHandlerImpl = new AvalonRestHandlerImpl();

        mAnalyticsHandler = new Analytics(this);
    }

    public static final AvalonHandlerImpl getNetworkHandler() {
        return mHandlerImpl;
    }

    public static final AvalonRestHandlerImpl getRestApiNetworkHandler() {
        return mRestApiHandlerImpl;
    }

    public static final Analytics getAnalyticsHandler() {
        return mAnalyticsHandler;
    }
}
