package com.dalvivik.mysonicwall.utils;

import android.graphics.BitmapFactory;

public class ImageUtils {
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize;

        // A zero requested dimension uses a fixed factor of 16 instead of dividing by zero.
        if (reqWidth == 0 || reqHeight == 0)
            inSampleSize = 16;
        else if (height > reqHeight || width > reqWidth) { // if the height/width are too big.
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Use the smaller of the two rounded ratios as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            inSampleSize = 1;
        }

        return inSampleSize;

    }
}
