/*
 * A broadcast receiver whose onReceive ignores both the context and the intent.
 */
package com.dalvivik.mysonicwall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MultiDexingAppUpdatedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intentionally does nothing.
    }
}
