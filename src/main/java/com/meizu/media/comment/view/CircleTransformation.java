/*
 * Turns a bitmap into a circular image for Glide: transform crops the centre square of the source,
 * paints it through a clamped shader as a filled circle onto a pooled or new ARGB_8888 bitmap, and
 * can stroke a border ring on top. The border width and paint are set once in the constructor and
 * also feed the disk cache key, so bordered and plain variants are cached apart.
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
import com.meizu.media.comment.CommentResources;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation {

    private float borderWidth = 0;
    private Paint borderPaint;
    /**
     * Shared borderless instance; the no-argument constructor leaves borderPaint null and
     * borderWidth zero.
     */
    public static final CircleTransformation INSTANCE = new CircleTransformation();
    public CircleTransformation() {
        super();
    }

    public CircleTransformation(Context context, boolean useBorder) {
        super(context);
        if (useBorder) {
            borderWidth = context.getResources().getDimensionPixelOffset(CommentResources.dimen.image_border_1dp);
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            int color = context.getResources().getColor(CommentResources.color.img_border_bg);
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    /**
     * outWidth and outHeight are ignored; the output size comes only from the source's shorter
     * side.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return transformCircle(pool, toTransform);
    }

    /**
     * Adds the class name and border settings to the digest.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((CircleTransformation.class.getName() + ":" + (borderPaint != null) + ":" + borderWidth).getBytes(Charset.forName("UTF-8")));
    }

    private Bitmap transformCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Side of the square crop, shrunk by half the border width. Example: a 100x80 source with
        // a 2 px border gives size 79, x 10 and y 0.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth/2);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled bitmap of the exact size when the pool has one; otherwise a new one is
        // allocated.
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
        if (borderPaint != null) {
            // A stroke is centred on its radius, so insetting the radius by half the width keeps
            // the whole ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        return result;
    }
}
