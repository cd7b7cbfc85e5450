/*
 * Blurs a 400×200 image, black on its left half and white on its right, with radius 8. It checks
 * that the size is kept, that the pixel on the edge at x = 200 takes a red value strictly between
 * 40 and 215, and that a pixel 190 pixels from the edge stays pure black.
 */
package com.meizu.media.video.base.util.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageBlurrerTest {
    @Test
    public void blurKeepsTheSizeAndSoftensAnEdge() {
        Bitmap src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                src.setPixel(x, y, x < 200 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap out = new ImageBlurrer(src).blur(8);
        assertEquals(400, out.getWidth());
        assertEquals(200, out.getHeight());
        int edge = Color.red(out.getPixel(200, 100));
        // The bounds only rule out a value near pure black or pure white, so the assertion does
        // not depend on the exact blur kernel.
        assertTrue("edge value " + edge, edge > 40 && edge < 215);
        assertEquals(Color.BLACK, out.getPixel(10, 100));
    }
}
