/*
 * Glide bitmap transformation that brings images to a fixed size through BitmapUtils, either
 * cropping and rounding them or adding a blurred reflection. The constructor chosen fixes mode for
 * the object's life. The four-argument constructor sets MODE_FIT, which transform routes to
 * roundBitmap; the reflection constructor sets MODE_ROUND, which it routes to reflect. The cache
 * key built from all settings drives equals, hashCode and the disk cache digest, so Glide shares
 * cached results only between transforms whose settings are identical.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private int width = 0;
    private int height = 0;
    private int radius = 0;

    private int MODE_FIT = 1;
    private int MODE_ROUND = 2;
    private int mode = MODE_FIT;
    private BitmapUtils.ReflectionMode reflectionMode;
    private int margin;


    public GlideRoundTransform(Context context, int width, int height, int radius) {
        super(context);
        mode = MODE_FIT;
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    public GlideRoundTransform(Context context, int width, int height, int radius,
                               BitmapUtils.ReflectionMode reflectionMode, int margin){
        super(context);
        mode = MODE_ROUND;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.reflectionMode = reflectionMode;
        this.margin = margin;
    }

    /**
     * outWidth, outHeight and pool are not used; the output size comes from the fields set by the
     * constructor.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap resultBitmap = toTransform;
        if(mode == MODE_FIT) {
            resultBitmap = roundBitmap(pool, toTransform);
        }else if(mode == MODE_ROUND){
            resultBitmap = reflect(pool, toTransform);
        }
        return resultBitmap;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        Bitmap bitmap = null;
        if (toTransform != null) {
            // Rounded corners need transparency, which RGB_565 lacks, so ARGB_8888 is used only
            // when radius > 0. Mode 4 crops to the center.
            Bitmap.Config outputConfig = radius > 0 ? Bitmap.Config.ARGB_8888 : BitmapUtils.DEFAULT_CONFIG;
            bitmap = BitmapUtils.scaleAndRound(toTransform, 0, 0,  width, height, 4, outputConfig, radius);
        }
        return bitmap;
    }

    private Bitmap reflect(BitmapPool pool, Bitmap toTransform) {
        Bitmap bitmap = null;
        if (toTransform != null) {
            // margin becomes the reflection gap; both configs are ARGB_8888, so the corners and
            // the tint can hold alpha.
            bitmap = BitmapUtils.createReflection(toTransform, 0, 0,  width, height, 4,  Bitmap.Config.ARGB_8888, radius, reflectionMode, margin, Bitmap.Config.ARGB_8888);

        }
        return bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GlideRoundTransform
                && getCacheKey().equals(((GlideRoundTransform) obj).getCacheKey());
    }

    @Override
    public int hashCode() {
        return getCacheKey().hashCode();
    }

    /**
     * Radius, mode, size, reflectionMode and margin are all in the key. equals, hashCode and the
     * digest all derive from this key and must stay consistent.
     */
    public String getCacheKey() {
        return "com.meizu.media.video.util.imageutil.GlideRoundTransform_" + radius + "_" + mode
                + "_" + width + "_" + height + "_" + reflectionMode + "_" + margin;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getCacheKey().getBytes());
    }
}
