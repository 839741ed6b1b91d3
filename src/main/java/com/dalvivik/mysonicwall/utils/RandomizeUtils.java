/*
 * Builds an image filename from the current time in the PST zone, to the second, so two calls
 * within one second return the same name.
 */
package com.dalvivik.mysonicwall.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RandomizeUtils {

    public static final String getUniqueImageFilename() {
        DateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        timeStamp.setTimeZone(TimeZone.getTimeZone("PST"));

        return timeStamp.format(new Date());
    }
}
