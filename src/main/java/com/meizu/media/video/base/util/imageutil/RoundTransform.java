/*
 * A Glide BitmapTransformation that either crops with rounded corners or builds a blurred fill or
 * reflection, handing the pixel work to ImageUtils. The constructor used sets the mode. The
 * four-argument form rounds, and the longer forms reflect. transform dispatches on that mode and
 * takes its size from the constructor rather than outWidth and outHeight, and it does not use the
 * pool. equals, hashCode and updateDiskCacheKey all come from cacheKey, so instances with the same
 * settings share memory and disk cache entries.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;


import java.security.MessageDigest;

/**
 * 图片处理
 */
public class RoundTransform extends BitmapTransformation {

    /**
     * 目标尺寸
     */
    private int width = 0, height = 0;

    /**
     * 圆角大小
     */
    private int radius = 0;

    /**
     * 底色
     */
    private int tint = 0xffffffff;

    /**
     * 图片处理模式
     */
    private int mode;

    /**
     * 圆角裁剪
     */
    private int ROUND_MODE = 1;

    /**
     * 倒影模式
     */
    private int REFLECT_MODE = 2;

    /**
     * 倒影处理方式
     */
    private ImageUtils.ScaleMode scaleMode;

    /**
     * 倒影高度
     */
    private int reflectionHeight;

    /**
     * Round-crop mode. scaleMode stays null and tint keeps its default, and both of those still
     * appear in cacheKey.
     */
    public RoundTransform(Context context, int roundWidth, int roundHeight, int roundValue) {
        super(context);
        mode = ROUND_MODE;
        this.width = roundWidth;
        this.height = roundHeight;
        this.radius = roundValue;
    }

    /**
     * Reflection mode with the default tint 0xffffffff, which reflectWithBlur turns into
     * 0x80ffffff because it is negative.
     */
    public RoundTransform(Context context, int roundWidth, int roundHeight, int roundValue, ImageUtils.ScaleMode scaleMode, int reflectionHeight) {
        super(context);
        mode = REFLECT_MODE;
        this.width = roundWidth;
        this.height = roundHeight;
        this.radius = roundValue;
        this.scaleMode = scaleMode;
        this.reflectionHeight = reflectionHeight;
    }

    /**
     * The tint is passed to reflectWithBlur as blurXY, so only a tint with alpha below 0x80 is
     * used unchanged.
     */
    public RoundTransform(Context context, int roundWidth, int roundHeight, int roundValue, ImageUtils.ScaleMode scaleMode, int reflectionHeight, int tint) {
        this(context, roundWidth, roundHeight, roundValue, scaleMode, reflectionHeight);
        this.tint = tint;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Each constructor sets mode to one of these two values, and mode is not changed
        // afterwards.
        if (mode == ROUND_MODE) {
            return applyRoundCrop(pool, toTransform);
        } else if (mode == REFLECT_MODE) {
            return applyReflection(pool, toTransform);
        }
        return toTransform;
    }

    /**
     *  图片圆角和裁剪
     * @param pool
     * @param source
     * @return
     */
    private Bitmap applyRoundCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        Bitmap.Config config;
        // Radius 0 still gets ARGB_8888 even though scaleAndRound draws no corners for it. Only a
        // negative radius falls back to the default config.
        if (radius >= 0) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = ImageUtils.defaultConfig;
        }

        // 4 selects the CENTER crop in scaleAndRound.
        return ImageUtils.scaleAndRound(source, 0, 0, width, height, 4, config, radius);
    }

    /**
     * 倒影处理
     * @param pool
     * @param source
     * @return
     */
    private Bitmap applyReflection(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // The same ARGB_8888 config is used for both the intermediate image and the final target.
        return ImageUtils.reflectWithBlur(source, 0, 0, width, height, 4, config,
                radius, scaleMode, reflectionHeight, config, tint);
    }

    @Override
    public boolean equals(Object o) {
        // Equality follows the key string, so it covers every field that affects output.
        return o instanceof RoundTransform && cacheKey().equals(((RoundTransform) o).cacheKey());
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }

    /**
     * Radius, mode, size, scaleMode, reflectionHeight and tint are all in the key.
     */
    public String cacheKey(){
        // Changing this string or the fields in it invalidates cached results made with the old
        // key.
        return "com.meizu.media.video.util.imageutil.GlideRoundTransform_" + radius + "_" + mode
                + "_" + width + "_" + height + "_" + scaleMode + "_" + reflectionHeight + "_" + tint;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // getBytes uses the platform default charset; the key holds only digits, letters,
        // underscores and possibly a minus sign, so the bytes stay stable.
        messageDigest.update(cacheKey().getBytes());
    }
}
