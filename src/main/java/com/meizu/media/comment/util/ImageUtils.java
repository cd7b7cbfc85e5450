/*
 * Glide-based image helpers plus a factory for rounded shapes. loadImage loads a URL into an
 * ImageView with a transformation chosen by the caller. loadPrimaryColor loads a bitmap and takes
 * a color for it from PrimaryColorCache, or computes and stores one. It then hands the color to a
 * callback as an "a,r,g,b" string from JsScriptUtils. Both return without work when the context is
 * null or is a destroyed Activity.
 */
package com.meizu.media.comment.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;


public class ImageUtils {
    /**
     * Only the shape and radius are set, so the caller supplies the fill color.
     */
    public static GradientDrawable createRoundedDrawable(float roundedCorner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(roundedCorner);
        return drawable;
    }

    public static void loadImage(final Context context, final ImageView imageView, final String targetUrl, @DrawableRes final int placeholder, BitmapTransformation imageQualityStrategy) {
        if (context == null) return;
        // A destroyed Activity is skipped so that no request is bound to a finished lifecycle.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

        // The memory cache is allowed but the disk cache is off, so an image not held in memory is
        // fetched from its source again.
        RequestOptions options = new RequestOptions()
                .transform(imageQualityStrategy)
                .placeholder(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide
                .with(context)
                .load(targetUrl)
                .apply(options)
                .into(imageView);
    }

    public interface ColorCallback {
        void onColorReady(String color);
    }

    public static void loadPrimaryColor(Context context, final String url, final ColorCallback callback) {
        if (context == null) return;

        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

        RequestOptions[][] options = {
                {
                        new RequestOptions().dontAnimate(),
                },
        };

        Glide
                .with(context)
                .asBitmap()
                .apply(options[0][0])
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            PrimaryColorCache cache = PrimaryColorCache.getInstance();
                            // The cache is checked only after the bitmap has loaded, so a URL with
                            // a cached color still costs a load.
                            int key = cache.get(PrimaryColorCache.normalizeKey(url));
                            // A miss returns DEFAULT_COLOR, so a stored value equal to it is
                            // treated as a miss and recomputed every time.
                            if (key == PrimaryColorCache.DEFAULT_COLOR) {
                                key = com.meizu.flyme.a.b_2.a(resource);
                                cache.put(PrimaryColorCache.normalizeKey(url), key);
                            }
                            // A color equal to DEFAULT_COLOR has zero alpha and would be sent as
                            // "0,237,237,237".
                            String color = JsScriptUtils.colorToArgbString(key);
                            if (callback != null) {
                                callback.onColorReady(color);
                            }
                        }
                    }
                });
    }

}
