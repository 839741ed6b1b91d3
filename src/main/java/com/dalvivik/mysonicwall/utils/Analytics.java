/*
 * Sends screen and event hits to Firebase Analytics and Google Analytics, each switched on by its
 * own BuildConfig flag. The constructor creates only the clients whose flag is set, and logEvent
 * checks the same flags, so logEvent never touches a disabled backend's null field. Callers pass
 * the screen, category and event name constants below into logEvent or logNavigationEvent,
 * optionally with parameters built by getBundle. startAnalyticsTracking and stopAnalyticsTracking
 * go straight to the Google Analytics client, so they depend on that flag being on.
 */
package com.dalvivik.mysonicwall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvivik.mysonicwall.BuildConfig;
import com.dalvivik.mysonicwall.R;

public class Analytics {
    /**
     * Created only when ENABLE_FIREBASE_ANALYTICS is set; null otherwise.
     */
    private FirebaseAnalytics mFirbaseAnalytics;
    /**
     * Created only when ENABLE_GOOGLE_ANALYTICS is set; it also serves the activity start and stop
     * reports.
     */
    private GoogleAnalytics mGoogleAnalytics;
    /**
     * Tracker built from the app_tracker XML configuration; every hit it sends carries the user id
     * set in the constructor.
     */
    private Tracker sTracker;

    /**
     * Analytics Events
     **/

    //Screen Names
    public static final String SCREEN_NAME_LOGIN = "screen_login";
    public static final String SCREEN_NAME_TFA = "screen_tfa";
    public static final String SCREEN_NAME_PRODUCTS_LIST = "screen_product_list";
    public static final String SCREEN_NAME_PRODUCTS_DETAILS = "screen_product_details";
    public static final String SCREEN_NAME_PRODUCTS_SIGNATURE = "screen_product_signature";
    public static final String SCREEN_NAME_RENEWALS_LIST = "screen_renewals_list";
    public static final String SCREEN_NAME_SUPPORT = "screen_support";
    public static final String SCREEN_NAME_NOTIFICATION_LIST = "screen_notification_list";
    public static final String SCREEN_NAME_NOTIFICATION_DETAILS = "screen_notification_details";
    public static final String SCREEN_NAME_KNOWLEDGEBASE_PORTAL = "screen_knowledge_portal";
    public static final String SCREEN_NAME_KNOWLEDGEBASE_ARTICLES_LIST = "screen_knowledge_articles_list";
    public static final String SCREEN_NAME_KNOWLEDGEBASE_ARTICLE_DETAILS = "screen_knowledge_article_details";
    public static final String SCREEN_NAME_KNOWLEDGEBASE_ARTICLE_RATING = "screen_knowledge_article_ratings";
    public static final String SCREEN_NAME_FEEDBACK  = "screen_feedback";
    public static final String SCREEN_NAME_REGISTRATION = "screen_registration";
    public static final String SCREEN_NAME_SETTINGS = "screen_settings";
    public static final String SCREEN_NAME_ABOUT = "screen_about";
    public static final String SCREEN_NAME_CONDITIONS_OF_USE = "screen_conditions_of_use";
    public static final String SCREEN_NAME_FORUM = "screen_forum";
    public static final String SCREEN_NAME_PRIVACY_POLICY = "screen_privacy_policy";


    /**
     * Event category names. logEvent uses its screenName argument as the Google Analytics
     * category, so one of these reaches a hit only when a caller passes it in that slot.
     */
    public static final String EVENT_CATEGORY_LOGOUT = "cat_logout";
    public static final String EVENT_CATEGORY_NOTIFICATION_CENTER = "cat_notification_center";
    public static final String EVENT_CATEGORY_SUPPORT = "cat_support";
    public static final String EVENT_CATEGORY_KNOWLEDGEBASE = "cat_knowledgebase";
    public static final String EVENT_CATEGORY_RENEWALS = "cat_renewals";
    public static final String EVENT_CATEGORY_REGISTRATION = "cat_registration";
    public static final String EVENT_CATEGORY_SETTINGS = "cat_settings";
    public static final String EVENT_CATEGORY_FEEDBACK = "cat_feedback";
    public static final String EVENT_CATEGORY_FORUM = "cat_forum";
    public static final String EVENT_CATEGORY_ABOUT = "cat_about";
    public static final String EVENT_CATEGORY_PRODUCT = "cat_product";


    public static final String EVENT_CATEGORY_CONDITIONS_OF_USE = "cat_conditions_of_use";
    public static final String EVENT_CATEGORY_PRIVACY_POLICY = "cat_privacy_policy";

    //Login
    public static final String EVENT_ACTION_LOGIN = "action_login";
    /**
     * The names from here on are passed as eventName: Firebase logs them as the event name, and
     * Google Analytics as the event action.
     */
    public static final String EVENT_ACTION_TFA = "action_tfa";
    public static final String EVENT_ACTION_LOGOUT = "action_logout";

    //Products
    public static final String EVENT_PRODUCT_DB_LOAD = "prod_db_load";
    public static final String EVENT_PRODUCT_REFRESH = "prod_refresh";
    public static final String EVENT_PRODUCT_SEARCH = "prod_search";
    public static final String EVENT_PRODUCT_EMPTY = "prod_empty";
    public static final String EVENT_PRODUCT_ITEM_SELECT = "prod_item_select";
    public static final String EVENT_PRODUCT_SIGNATURE = "prod_item_signature";

    //Renewal
    public static final String EVENT_RENEWALS_EMPTY = "renewal_empty";
    public static final String EVENT_RENEWALS_DB_LOAD = "renewal_db_load";
    public static final String EVENT_RENEWALS_REFRESH = "renewal_refresh";
    public static final String EVENT_RENEWALS_SEARCH = "renewal_search";

    //Settings
    public static final String EVENT_SETTINGS_UPDATED = "setting_updated";

    //Knowledge base
    public static final String EVENT_KNOWLEDGEBASE_LOAD = "kb_load";
    public static final String EVENT_KNOWLEDGEBASE_VALID_ARTICLE = "kb_valid_article";
    public static final String EVENT_KNOWLEDGEBASE_INVALID_ARTICLE = "kb_invalid_artile";
    public static final String EVENT_KNOWLEDEGEBASE_SEARCH_LOAD = "kb_search_load";
    public static final String EVENT_KNOWLEDEGEBASE_SEARCH_EMPTY = "kb_search_empty";
    public static final String EVENT_KNOWLEDGEBASE_ÄRTICLES_LOAD = "kb_articles_load";
    public static final String EVENT_KNOWLEDGEBASE_ÄRTICLES_EMPTY = "kb_articles_empty";
    public static final String EVENT_KNOWLEDGEBASE_SEARCH_SUG_ITEM_SELECT = "kb_sug_select";
    public static final String EVENT_KNOWLEDGEBASE_LOAD_EMPTY  = "kb_load_empty";


    public static final String EVENT_KNOWLEDGEBASE_ARTICLE_ITEM_SELECT = "kb_article_select";
    public static final String EVENT_KNOWLEDGEBASE_ARTICLE_AVAILABLE_PRODUCTS_VIEW = "kb_article_available_product_view";
    public static final String EVENT_KNOWLEDGEBASE_ARTICLE_RATING_VIEW = "kb_article_rating_view";

    public static final String EVENT_KNOWLEDGEBASE_ARTICLE_RATING_SUBMIT = "kb_article_rating_submit";


    //Feedback
    public static final String EVENT_FEEDBACK_SUBMIT = "feedback_submit";

    //Notification
    public static final String EVENT_NOTIFICATION_CENTER_LOAD = "notification_load";
    public static final String EVENT_NOTIFICATION_EMPTY = "notification_empty";
    public static final String EVENT_NOTIFICATION_ITEM_SELECT = "notification_item_select";
    public static final String EVENT_NOTIFICATION_CLEAR_CATEGORY = "notification_clear_category";


    //Registration - OCR
    public static final String EVENT_REGISTRAION_OCR_BOTH_SERIAL_AND_AUTH = "reg_ocr_both_serial_auth";
    public static final String EVENT_REGISTRAION_OCR_ONLY_SERIAL = "reg_ocr_only_serial";
    public static final String EVENT_REGISTRAION_OCR_ONLY_AUTH = "reg_ocr_only_auth";
    public static final String EVENT_REGISTRAION_OCR_FAILURE = "reg_ocr_failure";

    //Registration - Camera Permission
    public static final String EVENT_REGISTRATION_CAMERA_PERMISSION_REQUEST  = "reg_camera_permission_request";
    public static final String EVENT_REGISTRATION_CAMERA_PERMISSION_DENIED  = "reg_camera_permission_denied";
    public static final String EVENT_REGISTRATION_CAMERA_PERMISSION_GRANTED  = "reg_camera_permission_granted";
    public static final String EVENT_REGISTRATION_CAMERA_PERMISSION_RATIONAL  = "reg_camera_permission_rational";
    public static final String EVENT_REGISTRATION_CAMERA_PERMISSION_RATIONAL_DENIED  = "reg_camera_permission_rational_denied";
    public static final String EVENT_REGISTRATION_CAMERA_PERMISSION_RATIONAL_PROCEED  = "reg_camera_permission_rational_procced";

    //Registration - Serial Validation
    public static final String EVENT_REGISTRAION_SERIAL_VALIDATION_SUCCESS = "reg_ser_validation_success";
    public static final String EVENT_REGISTRAION_SERIAL_VALIDATION_FAILURE = "reg_ser_validation_failure";

    //Registration - Serial Secure
    public static final String EVENT_REGISTRAION_SERIAL_SECURE_UPGRADE_ON = "reg_ser_secure_upgrade_on";
    public static final String EVENT_REGISTRAION_SERIAL_SECURE_UPGRADE_OFF = "reg_ser_secure_upgrade_off";
    public static final String EVENT_REGISTRAION_SERIAL_SECURE_VIEW_TERMS_AND_CONTITIONS = "reg_ser_secure_view_terms_conditions";
    public static final String EVENT_REGISTRAION_SERIAL_SECURE_APPLY_PRODUCT = "reg_ser_secure_apply_product";
    public static final String EVENT_REGISTRAION_SERIAL_SECURE_TRANSFER_PRODUCT = "reg_ser_secure_transfer_product";


    /**
     * The context is used only to obtain the clients and read the session user id; no field keeps
     * it.
     */
    public Analytics(Context context) {
        if (BuildConfig.ENABLE_FIREBASE_ANALYTICS) {
            mFirbaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        if (BuildConfig.ENABLE_GOOGLE_ANALYTICS) {
            mGoogleAnalytics = GoogleAnalytics.getInstance(context);
            sTracker = mGoogleAnalytics.newTracker(R.xml.app_tracker);
            // The user id is read once, here, and is not updated on the tracker afterwards. The
            // event label in logEvent reads the id afresh on each call, so after a user switch the
            // two values can differ.
            sTracker.set("&uid", SessionManager.getUserId(context));
        }
    }

    /**
     * Each call records both a screen and an event. Firebase gets the current screen, then the
     * event with params. Google Analytics gets a screen view hit, then an event hit whose category
     * is screenName, action is eventName and label is the current user id. params is never sent to
     * Google Analytics.
     */
    public void logEvent(Activity activity, String screenName, String eventName, Bundle params) {

        if (BuildConfig.ENABLE_FIREBASE_ANALYTICS) {
            // The null class override leaves the screen class to Firebase; the screen is set
            // before the event is logged.
            mFirbaseAnalytics.setCurrentScreen(activity, screenName, null);
            mFirbaseAnalytics.logEvent(eventName, params);
        }

        if (BuildConfig.ENABLE_GOOGLE_ANALYTICS) {
            // The screen name stays set on the tracker, so this tracker's later hits carry it
            // until the next call replaces it.
            sTracker.setScreenName(screenName);
            sTracker.send(new HitBuilders.ScreenViewBuilder().build());
            sTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(screenName)
                    .setAction(eventName)
                    .setLabel(SessionManager.getUserId(activity.getApplicationContext()))
                    .build());
        }

    }

    /**
     * Needs ENABLE_GOOGLE_ANALYTICS; with that flag off, mGoogleAnalytics is null here. Pair each
     * call with stopAnalyticsTracking for the same activity.
     */
    public void startAnalyticsTracking(Activity activity) {
        mGoogleAnalytics.reportActivityStart(activity);

    }

    public void stopAnalyticsTracking(Activity activity) {
        mGoogleAnalytics.reportActivityStop(activity);
    }

    /**
     * Same as logEvent with null params, so Firebase receives the event without parameters.
     */
    public void logNavigationEvent(Activity activity, String screenName, String eventName) {
        logEvent(activity, screenName, eventName, null);
    }

    /**
     * Uses the fixed screen name "navigation", which also becomes the Google Analytics category of
     * the event.
     */
    public void logNavigationEvent(Activity activity, String eventName) {
        logEvent(activity, "navigation", eventName, null);
    }


    // Builds a bundle from alternating key/value arguments; returns null if nothing was added.
    public Bundle getBundle(String... params) {
        Bundle bundle = new Bundle();

        String key = null;

        // Even indexes are keys and odd indexes are their values. For ("q", "wifi", "page") the
        // bundle holds q=wifi; the trailing "page" has no value and is dropped.
        for (int i = 0; i < params.length; i++) {
            if (i % 2 == 0)
                key = params[i];
            else {
                // A repeated key replaces its earlier value, because putString overwrites.
                bundle.putString(key, params[i]);
                key = null;
            }
        }

        // The result can go straight to logEvent as params; no arguments, or a lone key, give
        // null.
        if (bundle.isEmpty())
            return null;

        return bundle;
    }
}
