/*
 * Accepts a serial number only if it is non-null and at least 12 characters long; "ABC123" fails.
 */
package com.dalvivik.mysonicwall.utils;

import android.text.TextUtils;

public class RegistrationUtils {

    public static final boolean isSerialNumberValid(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber))
            return false;

        if (serialNumber.length() >= 12)
            return true;

        return false;
    }
}
