/*
 * Produces a blurred copy of a bitmap at the bitmap's own size, while the blur work runs on a
 * small version of it. The constructor records the source size and keeps a scaled-down version
 * whose longer side is BLUR_RESOLUTION pixels. blur hands that version and the radius to
 * BlurProcess, then enlarges the result back to the recorded size. BitmapUtils.createReflection
 * calls blur once and then recycle.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 *     make the bitmap blurred
 * <p/>
 */
public class  BitmapBlurrer {

    private static final int BLUR_RESOLUTION = 200;
    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(CPU_COUNT);

    private int originalWidth;
    private int originalHeight;
    private final Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    private final BlurProcess blurProcess;
    public BitmapBlurrer(Bitmap sourceBitmap) {
        originalWidth = sourceBitmap.getWidth();
        originalHeight = sourceBitmap.getHeight();
        this.sourceBitmap = scaleDown(sourceBitmap);
        blurProcess = new BlurProcess();
    }

    public Bitmap blur(int radius) {
        if (blurProcess != null) {
            blurredBitmap = blurProcess.blur(sourceBitmap, radius);
        }
        if (blurredBitmap != null) {
            blurredBitmap = scaleUp(blurredBitmap);
        }
        return blurredBitmap;
    }

    private Bitmap scaleDown(Bitmap source) {
        int blurWidth;
        int blurHeight;
        // Example: 1920x1080 gives a width of 200 and a height of (int)(1080 / 1920f * 200) = 112,
        // and 600x800 gives 150 by 200; a square source takes the else branch.
        if (originalWidth > originalHeight) {
            blurWidth = BLUR_RESOLUTION;
            blurHeight = (int) (originalHeight / ((float) originalWidth) * BLUR_RESOLUTION);
        } else {
            blurHeight = BLUR_RESOLUTION;
            blurWidth = (int) (originalWidth / ((float) originalHeight) * BLUR_RESOLUTION);
        }
        return Bitmap.createScaledBitmap(source, blurWidth, blurHeight, false);
    }

    /**
     * the source bitmap gets recycled
     */
    private Bitmap scaleUp(Bitmap source) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, originalWidth, originalHeight, false);
        // The small blurred bitmap is released once it has been enlarged, so only the full-size
        // copy reaches the caller.
        source.recycle();
        return scaledBitmap;
    }

    /**
     * recycle the bitmap
     */
    public void recycle() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            blurredBitmap = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

}
