/*
 * Static helpers that read the app's package name and version, encrypt the session id with a key
 * from string resources, and copy the app's database file to external storage. Each helper catches
 * its own exceptions instead of passing them to the caller.
 */
package com.dalvivik.mysonicwall.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dalvivik.mysonicwall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import timber.log.Timber;

public final class AppUtils {
    private static final String NOT_AVAILABLE = "NA";

    private AppUtils() {

    }

    public static final String getPackageName(Context context){
        return context.getPackageName();
    }

    public static final String getAppVersion(Context context){
        PackageManager   packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Falls back to "NA" when the package lookup fails.
        return packageInfo != null ? packageInfo.versionName : NOT_AVAILABLE;
    }

    public  static final String getEncryptedToken(String text, String encryptionKey) {
        try {
            text = SecurityUtils.TripleDesEncrypt(text, encryptionKey);
            // Removes every newline from the encrypted output so the token is a single line.
            text = text.replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    public  static final String getEncryptedAuth(Context context) {
        String sessionId = SessionManager.getUserSessionId(context);
        // Encrypts the stored session id with the encryption_key string resource.
        return getEncryptedToken(sessionId, context.getResources().getString(R.string.encryption_key));
    }

    public static final void copySQLFile(Context context){
        try {
            File sd = Environment.getExternalStorageDirectory();
            Environment.getDataDirectory();
            // Nothing is copied unless external storage is writable and the database file exists.
            if (sd.canWrite()) {
                String currentDBPath = "/data/" + "data/" + context.getPackageName()
                        + "/databases/mswmobile.db";
                File currentDB = new File(currentDBPath);

                File backupDB = new File(sd, "backupname.db");

                Timber.i("Path ::" + backupDB.getAbsolutePath());
                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        // Copies the whole file from offset 0; the try-with-resources closes both
                        // channels when the copy ends.
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
