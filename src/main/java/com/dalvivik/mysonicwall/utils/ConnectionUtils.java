/*
 * Reads the device's connection details from the system services. A missing service, or no active
 * network, is treated as "no connection" rather than as an error.
 */
package com.dalvivik.mysonicwall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * The mobile carrier's name, or "" when there is none.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // A null name from the system becomes "", so callers never get null.
        return name == null ? "" : name;
    }

    /**
     * The active network's type name (WIFI, MOBILE, ...), or "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Reports only the currently active network's type, even when other networks are also up.
        return info == null ? "NONE" : info.getTypeName();
    }

    public static boolean isConnectedToInternet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
