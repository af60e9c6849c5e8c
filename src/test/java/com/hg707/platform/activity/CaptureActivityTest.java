/*
 * Robolectric tests of CaptureActivity, the screen that turns a camera picture into the text of
 * the QR code in it. The helper starts the activity, checks that it asked for the camera, and
 * draws a 200 by 200 picture from a QR code or from an empty matrix. It then hands the picture
 * back as the camera's reply and requires the activity to finish. The two tests check what it
 * finishes with: the decoded text as the result, or a toast and no result intent.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hg707.platform.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The scanner: a camera picture in, the text of its QR code out. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** Starts the scanner and has the camera take a picture of the given QR code (or of a blank page). */
    private static CaptureActivity scan(String code) throws Exception {
        // Started with the extra "type" set to 2; setup runs the activity's lifecycle, after which
        // the first screen it started must be the camera capture request.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("type", 2)).setup().get();
        Intent camera = TestServer.nextActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        int size = 200;
        int[] pixels = new int[size * size];
        // A null code gives an empty 200-wide matrix, so the picture is all white; otherwise ZXing
        // encodes the text into a 200 by 200 QR matrix.
        BitMatrix matrix = code == null ? new BitMatrix(size) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i is read row by row: column i % size, row i / size, so i = 201 gives x = 1, y
            // = 1; set bits become opaque black and clear bits opaque white.
            pixels[i] = matrix.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        }
        Bitmap picture = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        // The bitmap goes back under the "data" extra of a RESULT_OK reply to the very intent the
        // activity sent to the camera.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Both a found code and a blank picture must end the activity.
        assertTrue(capture.isFinishing());
        return capture;
    }

    @Test
    public void theQrCodeInThePictureComesBackAsTheResult() throws Exception {
        CaptureActivity capture = scan("WEB-LOGIN-7F3K2A");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The decoded text comes back unchanged in the "result" extra.
        assertEquals("WEB-LOGIN-7F3K2A", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aPictureWithoutACodeReturnsNothing() throws Exception {
        CaptureActivity capture = scan(null);
        // The toast text must match exactly; with no code, no result intent is set at all.
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(capture).getResultIntent());
    }
}
