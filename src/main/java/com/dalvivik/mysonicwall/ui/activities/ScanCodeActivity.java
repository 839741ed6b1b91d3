package com.dalvivik.mysonicwall.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.widget.Toast;

import com.dalvivik.mysonicwall.utils.ImageUtils;
import com.desmond.squarecamera.CameraActivity;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Takes a picture with the camera and reads a code from it; the result carries the Barcode as the
 * "barcode" extra, or is cancelled when no code was found.
 */
public class ScanCodeActivity extends AppCompatActivity {

    private static final int RC_PICTURE = 1;

    // The picture is decoded at about this size, enough to read a code
    private static final int REQ_IMAGE_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is still waiting for the camera's result.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CameraActivity.class), RC_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Barcode barcode = null;
        if (requestCode == RC_PICTURE && resultCode == RESULT_OK) {
            barcode = detectBarcode(data.getData().getPath());
        }

        if (barcode != null) {
            setResult(RESULT_OK, new Intent().putExtra("barcode", barcode));
        } else {
            Toast.makeText(this, "No code found", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Returns the first code in the picture, or null.
     */
    private Barcode detectBarcode(String imagePath) {
        // Reads the size first, so a large picture is scaled down as it is decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, REQ_IMAGE_SIZE, REQ_IMAGE_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        BarcodeDetector detector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        Barcode barcode = null;
        if (detector.isOperational()) {
            SparseArray<Barcode> barcodes = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
            if (barcodes.size() > 0) {
                barcode = barcodes.valueAt(0);
            }
        }
        detector.release();
        return barcode;
    }
}
