/*
 * Turns a bitmap into a round image for Glide: it crops a centred square from the source, paints
 * it through a shader as an anti-aliased circle, and can stroke a ring on top. The cache key holds
 * the border width and colour, so images made with different border settings do not share cached
 * results.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;


import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {

    public static final CircleTransform instance = new CircleTransform();

    private Paint borderPaint;
    /**
     * Stays 0 without a border, so the crop uses the full shorter side and no ring is drawn.
     */
    private float borderWidth = 0.0f;

    public CircleTransform() {
    }

    public CircleTransform(Context ctx, boolean border) {
        super(ctx);
        if (border) {
            borderWidth = ctx.getResources().getDimensionPixelOffset(com.meizu.media.comment.CommentResources.DimenRes.image_border_1dp);
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(ctx.getResources().getColor(com.meizu.media.comment.CommentResources.ColorRes.img_border_bg));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored, so the output size depends only on the
        // source and the border.
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // This is the shorter side minus half the border width, cut to an int. For a 100x80 source
        // with a 2px border, size is 80 - 1 = 79, so x = (100 - 79) / 2 = 10 and y = (80 - 79) / 2
        // = 0.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled bitmap when one fits and creates a new one only when the pool returns
        // null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (null != borderPaint) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        String id = "com.meizu.media.comment.view.CircleTransform:" + borderWidth + ":"
                + (borderPaint != null ? borderPaint.getColor() : 0);
        messageDigest.update(id.getBytes(Charset.forName("UTF-8")));
    }
}
