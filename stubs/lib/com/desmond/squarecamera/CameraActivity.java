// Stand-in for SquareCamera's CameraActivity (com.desmond:squarecamera): the camera is a device, so the picture is
// the file that the Java system property msw.camera.picture names; with none, the shot is cancelled.
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("msw.camera.picture");
        if (path != null && new File(path).exists()) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
