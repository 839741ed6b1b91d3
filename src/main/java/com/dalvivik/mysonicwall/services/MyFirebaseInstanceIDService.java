/*
 * When Firebase reports a token refresh, the new token is compared, ignoring case, with the one
 * SessionManager holds; only if they differ is it saved and SessionManager.checkLogin called, so
 * an unchanged token leaves everything untouched.
 */
package com.dalvivik.mysonicwall.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dalvivik.mysonicwall.utils.SessionManager;

import timber.log.Timber;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Last Save FCM Token refreshed");
        if (!refreshedToken.equalsIgnoreCase(SessionManager.getApplicationInstanceId(getApplicationContext()))) {
            SessionManager.putApplicationInstanceId(getApplicationContext(), refreshedToken);
            Timber.d("FCM Id doesn't exist please logout and re-login");
            SessionManager.checkLogin(getApplicationContext());
        }
    }
}
