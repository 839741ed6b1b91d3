// Stand-in for Play services vision's BarcodeDetector (com.google.android.gms:play-services-vision): decodes with ZXing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class BarcodeDetector {

    private BarcodeDetector() {
    }

    public boolean isOperational() {
        // This is always true here, while the real detector reports false until its native
        // dependencies are on the device.
        return true;
    }

    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            Barcode barcode = new Barcode();
            barcode.rawValue = result.getText();
            barcode.displayValue = result.getText();
            // At most one code per frame is returned, under key 0, while the real detector can
            // return several codes from one frame.
            barcodes.put(0, barcode);
        } catch (NotFoundException e) {
            // no code in the picture: an empty result
        }
        return barcodes;
    }

    public void release() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        // Only ALL_FORMATS is offered here, so every format ZXing reads is looked for.
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
