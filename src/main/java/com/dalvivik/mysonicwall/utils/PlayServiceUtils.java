/*
 * Checks whether Google Play services are usable. When the user can fix the problem, it also shows
 * the library's error dialog, which cannot be dismissed.
 */
package com.dalvivik.mysonicwall.utils;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServiceUtils {
    public static final int REQUEST_CODE_FOR_PLAY_SERVICE = 2404;

    private PlayServiceUtils() {
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS returns false, whether or not a dialog is shown.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                Dialog dialog = googleApiAvailability.getErrorDialog(activity, status,
                        REQUEST_CODE_FOR_PLAY_SERVICE);
                dialog.setCanceledOnTouchOutside(false);
                // Back and outside touches cannot dismiss the dialog; its outcome comes back to
                // the activity under REQUEST_CODE_FOR_PLAY_SERVICE.
                dialog.setCancelable(false);
                dialog.show();
            }
            return false;
        }
        return true;
    }
}
