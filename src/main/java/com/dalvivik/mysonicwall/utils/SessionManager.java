package com.dalvivik.mysonicwall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvivik.mysonicwall.ui.activities.LoginActivity;

/**
 * This is the Session manager for All the preferences stored in the application.
 * All the DAO methods of the preferences stored across this class.
 * Sensitive information stored in SecurePreferences class using the PREF_VENDOR key.
 */
public final class SessionManager
{
    // Shared preferences file name
    private static final String  PREF_NAME               = "MSWPrefs";

    // Name of the encrypted preferences store
    private static final String  PREF_VENDOR             = "secure_pref";

    // All Shared Preferences Keys
    private static final String KEY_REMEMBER_ME          = "remember_me";

    // User name
    private static final String  KEY_USERNAME            = "username";

    // User token
    private static final String  KEY_TOKEN               = "TOKEN";

    // Force Product Load indicator
    private static final String  KEY_FORCE_PRODUCT_LOAD  = "forceProductLoad";

    // Product operation mode
    private static final String  KEY_PRODUCT_MODE        = "productMode";

    // Renewal filter number of days
    private static final String  KEY_RENEWAL_FILTER      = "renewalFilter";

    // User ID
    private static final String  KEY_USER_ID             = "userId";

    // User full name
    private static final String  KEY_FULLNAME            = "userFullName";

    // User session ID
    private static final String  KEY_SESSION_ID          = "sessionId";

    // Application instance ID
    private static final String  KEY_INSTANCE_ID         = "instanceId";

    // User email
    private static final String  KEY_EMAIL               = "email";

    //Default Private mode for all preferences
    private static final int PRIVATE_MODE = 0;

    /**
     * Only static helpers exist here, so instances are not allowed.
     */
    private SessionManager()
    {
    }

    /**
     * Returns whether a session ID is stored (logoutUser keeps the user ID, which keys the saved
     * password)
     */
    public static final boolean isLoggedIn(Context context)
    {
        // TextUtils.isEmpty treats both null and "" as logged out. Only the session ID is checked,
        // since logout keeps the user ID and token.
        return !TextUtils.isEmpty(SessionManager.getUserSessionId(context));
    }

    /**
     * Returns Username by reading stored preferences
     *
     * @return Stored Username
     */
    public static final String getUsernameNew(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Returns null if no username was ever stored.
        return sharedPref.getString(KEY_USERNAME, null);
    }

    /**
     * Returns User Token by reading stored preferences
     *
     * @return Stored Token
     */
    public static final String getTokenNew(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_TOKEN, null);
    }

    /**
     * Returns User Id by reading stored preferences
     *
     * @return Stored User ID
     */
    public static final String getUserId(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_USER_ID, null);
    }

    /**
     * Returns User Display name by reading stored preferences
     *
     * @return Stored FULL NAME
     */
    public static final String getUserDisplayName(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_FULLNAME, null);
    }

    /**
     * Returns User SESSION ID by reading stored preferences
     *
     * @return Stored User SESSION ID
     */
    public static final String getUserSessionId(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_SESSION_ID, null);
    }

    /**
     * Returns User Application Instance ID by reading stored preferences
     *
     * @return Stored Application Instance ID
     */
    public static final String getApplicationInstanceId(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_INSTANCE_ID, null);
    }

    /**
     * Returns User email by reading stored preferences
     *
     * @return Stored Email ID.
     */
    public static final String getUserEmail(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_EMAIL, null);
    }

    /**
     * Returns User Password by reading stored preferences
     *
     * @return Stored Password
     */
    public static final String getUserPassword(Context context)
    {
        // The store is opened with the current user ID, as putPassword also does. The user ID must
        // be stored before putPassword so that later reads use the same ID.
        SecurePreferences securePrefs = new SecurePreferences(context, PREF_VENDOR, getUserId(context), false);
        return securePrefs.getString("password");
    }

    /**
     * Stores Username to Shared Preferences
     */
    public static final void putUsernameNew(Context context, String username)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putString(KEY_USERNAME, username).commit();
    }

    /**
     * Stores Token to Shared Preferences
     */
    public static final void putTokenNew(Context context, String token)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putString(KEY_TOKEN, token).commit();
    }

    /**
     * Stores User Id to Shared Preferences
     */
    public static final void putUserId(Context context, String userID)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putString(KEY_USER_ID, userID).commit();
    }

    /**
     * Stores User Password to Secure Preferences
     */
    public static final void putPassword(Context context, String password)
    {
        SecurePreferences securePrefs = new SecurePreferences(context, PREF_VENDOR, getUserId(context), false);
        //Store Password to Preferences
        securePrefs.put("password", password);
    }

    /**
     * Stores Application Instance Id to Shared Preferences
     */
    public static final void putApplicationInstanceId(Context context, String instanceId)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putString(KEY_INSTANCE_ID, instanceId).commit();
    }

    /**
     * Create login session
     */
    public static final void createLoginSession(Context context, String userId, String sessionID, String displayName, String email, String token)
    {
        // Storing login details
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Each field is committed as its own synchronous write. If one fails, the earlier fields
        // stay saved. The session ID written here is what isLoggedIn checks.
        sharedPref.edit().putString(KEY_USER_ID, userId).commit();
        sharedPref.edit().putString(KEY_FULLNAME, displayName).commit();
        sharedPref.edit().putString(KEY_SESSION_ID, sessionID).commit();
        sharedPref.edit().putString(KEY_EMAIL, email).commit();
        sharedPref.edit().putString(KEY_TOKEN, token).commit();
    }


    /**
     * Check user enable or disable the session and saved credentials
     */
    public static final boolean isRememberMeEnabled(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Returns false when the flag was never set.
        return sharedPref.getBoolean(KEY_REMEMBER_ME, false);
    }

    /**
     * Update the remember me enabled flag
     */
    public static final void updateRememberMe(Context context, boolean value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putBoolean(KEY_REMEMBER_ME, value).commit();
    }

    /**
     * Update the force product load enabled flag
     */
    public static final void updateForceProductLoad(Context context, boolean value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putBoolean(KEY_FORCE_PRODUCT_LOAD, value).commit();
    }

    /**
     * Update the operation mode for the selected product
     */
    public static final void updateProductOperationMode(Context context, String productMode)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        sharedPref.edit().putString(KEY_PRODUCT_MODE, productMode).commit();
    }

    /**
     * Retrieve the stored operation mode
     */
    public static final String getProductOperationMode(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getString(KEY_PRODUCT_MODE, null);
    }

    /**
     * Retrieve the stored Force product load flag
     */
    public static final boolean isProductForceLoad(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPref.getBoolean(KEY_FORCE_PRODUCT_LOAD, false);
    }

    /**
     * Update the renewal filter number of days
     */
    public static final void updateRenewalFilterDays(Context context, int days)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The value is stored as given and only clamped when read by getRenewalFilterDays.
        sharedPref.edit().putInt(KEY_RENEWAL_FILTER, days).commit();
    }

    /**
     * Retrieve the stored renewal filter number of days, falling back to 365 when outside 60..365
     */
    public static final int getRenewalFilterDays(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        int days = sharedPref.getInt(KEY_RENEWAL_FILTER, 365);
        // The valid range is 60..365 inclusive, and anything else, such as 30 or 400, gives 365.
        // Example: a stored 90 returns 90, while no stored value gives the default 365.
        if (days > 365 || days < 60)
        {
            return 365;
        }
        return days;
    }

    /**
     * Verifies user already logged into the Application or not
     */
    public static final boolean checkLogin(Context context)
    {
        // Check login status
        if (!SessionManager.isLoggedIn(context))
        {

            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(context, LoginActivity.class);

            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Starting Login Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed because the context may not be an Activity. The false return
            // tells the caller to stop its own screen setup.
            context.startActivity(i);
            return false;
        }
        return true;
    }

    /**
     * Clear session details
     */
    public static final void logoutUser(Context context)
    {
        // Clearing all data from Shared Preferences, keeping the saved credentials
        SecurePreferences securePrefs = new SecurePreferences(context, PREF_VENDOR, getUserId(context), false);
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Everything kept across logout is read before clear() runs. Reading it afterwards would
        // only give null.
        String applicationInstanceId = SessionManager.getApplicationInstanceId(context);
        String username = SessionManager.getUsernameNew(context);
        String userId = SessionManager.getUserId(context);
        String token = SessionManager.getTokenNew(context);
        String password = securePrefs.getString("password");
        boolean rememberMe = SessionManager.isRememberMeEnabled(context);
        // Wipes the whole file: session ID, display name, email, product mode, renewal filter and
        // force-load flag. After this, isLoggedIn returns false.
        sharedPref.edit().clear().commit();
        // putString with null removes the key, so a value that was absent before logout stays
        // absent.
        SessionManager.putApplicationInstanceId(context, applicationInstanceId);
        SessionManager.putUsernameNew(context, username);
        SessionManager.putTokenNew(context, token);
        SessionManager.putUserId(context, userId);
        // The secure store is opened with the user ID read before the clear. The same password is
        // written back under the same ID.
        securePrefs.put("password", password);
        SessionManager.updateRememberMe(context, rememberMe);

        // After logout redirect user to Login Activity
        Intent intent = new Intent(context, LoginActivity.class);

        // Start in a new task and clear activities above the login screen
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Keep the login screen out of the history stack
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Set the extra argument as session expire instead
        intent.putExtra(LoginActivity.ARG_SESSION_EXPIRE, true);

        // Staring Login Activity
        context.startActivity(intent);
    }

    /**
     * Clear user details
     */
    public static final void clearUserDetails(Context context)
    {
        // Clearing all User details from Shared Preferences
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Removes these keys but keeps the user ID, instance ID, remember-me flag and saved
        // password. Clearing the session ID is what makes isLoggedIn false.
        sharedPref.edit().putString(KEY_USERNAME, null).commit();
        sharedPref.edit().putString(KEY_FULLNAME, null).commit();
        sharedPref.edit().putString(KEY_SESSION_ID, null).commit();
        sharedPref.edit().putString(KEY_EMAIL, null).commit();
        sharedPref.edit().putString(KEY_TOKEN, null).commit();
    }
}
