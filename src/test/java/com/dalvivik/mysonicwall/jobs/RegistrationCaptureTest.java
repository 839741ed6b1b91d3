/*
 * Drives the registration screen's capture paths end to end. A rendered text label or a generated
 * QR code is saved as a PNG, and its path is handed to the camera through the msw.camera.picture
 * system property. The menu action's started screens are then run and their results fed back. The
 * tests wait on the serial and auth-code fields or the status line. scanTextRules calls
 * onQRSuccess directly with raw text, which pins the parsing rules without images. Each test calls
 * open first to set the shared main and registration fields, and the @After hook clears the
 * property so a later test does not see this test's picture.
 */
package com.dalvivik.mysonicwall.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.RegistrationFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-16: register from a photo (OCR) and from a code scan; the rules that read serial and auth code from the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationCaptureTest {

    /**
     * Holds the PNG files written by png; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private RegistrationFragment registration;

    @After
    public void noPicture() {
        System.clearProperty("msw.camera.picture");
    }

    @Test
    public void photoFillsSerialAndAuthCodeAndValidates() throws Exception {
        open();
        capture(label("S/N: 0017C4E7A9D3", "AUTH: HK7M-RP4W"), R.id.action_camera);
        // Register turning on shows that the recognised serial and code were filled and validated,
        // so the fields are only read after that.
        Wait.until(() -> main.findViewById(R.id.btnRegister).isEnabled());
        assertEquals("0017C4E7A9D3", Ui.text(main, R.id.etSerialNumber));
        assertEquals("HK7M-RP4W", Ui.text(main, R.id.etAuthCode));
    }

    @Test
    public void photoMissingACodeSaysWhich() throws Exception {
        open();
        // The second line has neither prefix, so only one code is found and the status names the
        // missing one.
        capture(label("S/N: 0017C4E7A9D3", "Made in 2024"), R.id.action_camera);
        Wait.until(() -> Ui.text(main, R.id.tvStatus).contains("Authcode not found"));
        capture(label("AUTH: HK7M-RP4W", "Made in 2024"), R.id.action_camera);
        Wait.until(() -> Ui.text(main, R.id.tvStatus).contains("SerialNo not found"));
        // The serial from the first capture is gone after the second, so a failed read clears the
        // field instead of keeping the old value.
        assertEquals("", Ui.text(main, R.id.etSerialNumber));
    }

    @Test
    public void scannedCodeFillsSerialAndAuthCode() throws Exception {
        open();
        // The QR payload carries both values, and the scan path must yield the same two fields as
        // the photo path.
        capture(qr("SN:0017C4E7A9D3;AUTH:HK7M-RP4W"), R.id.action_QRScan);
        Wait.until(() -> main.findViewById(R.id.btnRegister).isEnabled());
        assertEquals("0017C4E7A9D3", Ui.text(main, R.id.etSerialNumber));
        assertEquals("HK7M-RP4W", Ui.text(main, R.id.etAuthCode));
    }

    @Test
    public void scanTextRules() {
        open();
        // Typed first, so the next assertion shows that a scan without a serial also clears the
        // friendly name.
        Ui.type(main, R.id.etFriendlyName, "Kept?");
        registration.onQRSuccess("no serial here, AUTH HK7M-RP4W");
        assertEquals("", Ui.text(main, R.id.etAuthCode));
        assertEquals("", Ui.text(main, R.id.etFriendlyName));
        // Letters O read as zeros, and a code split over lines is joined.
        registration.onQRSuccess("S/N 0O17C4E7A9D3\nAUTH HK7O-\nRP4W");
        assertEquals("0017C4E7A9D3", Ui.text(main, R.id.etSerialNumber));
        // Only the O in the code became 0: HK7O- plus RP4W from the next line gives HK70-RP4W.
        assertEquals("HK70-RP4W", Ui.text(main, R.id.etAuthCode));
        // Of two known prefixes, the later one in the app's list wins; the text's case is kept.
        registration.onQRSuccess("2cb8ed47a9f3 0017C4E7A9D3 PM3K-XT7D");
        assertEquals("2cb8ed47a9f3", Ui.text(main, R.id.etSerialNumber));
        assertEquals("PM3K-XT7D", Ui.text(main, R.id.etAuthCode));
        // A cut-off serial after a prefix is none, and the last scan's serial is not kept.
        registration.onQRSuccess("AUTH HK7M-RP4W S/N 0017C4E7");
        assertEquals("", Ui.text(main, R.id.etSerialNumber));
        // With no serial, the Register button stays off.
        assertFalse(main.findViewById(R.id.btnRegister).isEnabled());
    }

    private void open() {
        // Granting CAMERA up front keeps the capture actions from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Ui.main();
        // Ui.drawer returns the fragment shown for the menu item, and scanTextRules calls it
        // directly.
        registration = (RegistrationFragment) Ui.drawer(main, R.id.nav_registration);
    }

    /** Puts the picture before the camera, picks the menu action and runs the screens it starts. */
    private void capture(File picture, int action) throws Exception {
        // The camera reads the picture's path from this property, and noPicture clears it after
        // each test.
        System.setProperty("msw.camera.picture", picture.getPath());
        shadowOf(main).clickMenuItem(action);
        // Every screen the action started is run before Wait.idle lets the fragment handle the
        // result.
        returnResult(main);
        Wait.idle();
    }

    /** Runs the activity that `from` started for result and gives its result back to `from`. */
    private static void returnResult(Activity from) throws Exception {
        // Takes the next intent that the activity started for result from the shadow's queue.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The class comes from the intent's component name, so any screen the action opens can be
        // built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, intent).create().get();
        // A screen that is not finishing after create is waiting on a screen of its own. Recursing
        // first lets that inner result arrive before this screen's result is read.
        if (!started.isFinishing()) {
            returnResult(started); // the scan screen waits for the camera's picture
        }
        // Hands the started screen's result code and data back to from, as the system would when
        // the screen finishes.
        shadowOf(from).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private File label(String... lines) throws Exception {
        // The height grows 90 px per line on top of a 100 px margin, so two lines give a 900 by
        // 280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(900, 100 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y=110 and step by 90, so two lines sit at 110 and 200, inside the
            // 280 height.
            canvas.drawText(lines[i], 50, 110 + 90 * i, paint);
        }
        return png(bitmap);
    }

    private File qr(String text) throws Exception {
        // Encodes the text as a 400 by 400 matrix, so each matrix cell maps to exactly one pixel
        // below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Set bits become black and clear bits white, giving a plain black-on-white code.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return png(bitmap);
    }

    private File png(Bitmap bitmap) throws Exception {
        // nanoTime keeps the names distinct when one test writes several pictures; newFile fails
        // if a name already exists.
        File file = folder.newFile("picture" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the pixels reach the reader
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
