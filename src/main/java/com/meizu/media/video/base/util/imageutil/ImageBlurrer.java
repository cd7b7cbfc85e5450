/*
 * Blurs a bitmap cheaply: it shrinks the image so the longer side is 200 pixels, blurs that small
 * copy with BlurProcess at the given radius, then scales the result back up to the original size.
 * The constructor records width and height before calling scaleDown, because scaleDown reads them.
 * release recycles the shrunken copy once the caller is done.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图像处理工具类
 */
public class ImageBlurrer {

    private final Bitmap source;
    private final BlurProcess blurProcess;
    private Bitmap result;
    private int width;
    private int height;
    final static int cpuCount;
    /**
     * Created once when the class loads and shared by every instance, with one thread per
     * available processor.
     */
    final static ExecutorService executor;

    static
    {
        cpuCount = Runtime.getRuntime().availableProcessors();
        executor = Executors.newFixedThreadPool(cpuCount);
    }

    public ImageBlurrer(Bitmap image) {
        width = image.getWidth();
        height = image.getHeight();
        // Must run after width and height are set just above, since scaleDown computes the new
        // size from them.
        source = scaleDown(image);
        blurProcess = new BlurProcess();
    }

    /**
     * 执行模糊
     * @param radius 模糊度
     * @return 还原为原尺寸的模糊图
     */
    public Bitmap blur(int radius) {
        if (blurProcess != null) {
            result = blurProcess.blur(source, radius);
        }

        // Skips rescaling when the blur produced nothing, so a null result is returned as is.
        if (result != null) {
            result = scaleToOriginal(result);
        }
        return result;
    }

    /**
     * 降级处理，长边缩到200
     * @param source 源图
     * @return 缩小后的图
     */
    private Bitmap scaleDown(Bitmap source) {
        int newWidth;
        int newHeight;
        if (width > height) {
            // Example: a 1000x500 image gives 500/1000*200 = 100, so 200x100. Small images are
            // scaled up too: 100x50 also becomes 200x100. A square image takes the else branch and
            // becomes 200x200.
            newHeight = (int) ((float) height / width * 200);
            newWidth = 200;
        } else {
            newWidth = (int) ((float) width / height * 200);
            newHeight = 200;
        }
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, false);
    }

    /**
     * 缩放回原尺寸并回收传入图
     * @param image
     * @return
     */
    private Bitmap scaleToOriginal(Bitmap image) {
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, false);
        // The intermediate blurred bitmap is freed here, so callers of blur get only the full-size
        // copy.
        image.recycle();
        return scaled;
    }

    /**
     * 释放内存
     */
    public void release() {
        if (source != null) {
            source.recycle();
            result = null;
        }
        if (result != null) {
            result.recycle();
            result = null;
        }
    }
}
