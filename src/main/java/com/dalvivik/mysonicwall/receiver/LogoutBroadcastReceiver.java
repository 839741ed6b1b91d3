/*
 * On any broadcast it reads the stored user id, session id and encrypted auth, passes them to
 * AvalonHandlerImpl.logoutUser, and only then calls SessionManager.logoutUser.
 */
package com.dalvivik.mysonicwall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvivik.mysonicwall.dataLayer.network.AvalonHandlerImpl;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;

public class LogoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new AvalonHandlerImpl().logoutUser(SessionManager.getUserId(context), SessionManager.getUserSessionId(context),
                AppUtils.getEncryptedAuth(context));
        SessionManager.logoutUser(context);
    }
}
