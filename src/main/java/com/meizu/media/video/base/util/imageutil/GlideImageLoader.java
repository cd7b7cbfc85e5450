/*
 * Static helpers that start Glide loads, either straight into an ImageView or into SimpleTarget
 * callbacks. Each request is tied to the given context through Glide.with and sized either with
 * override or with the target's width and height. The rounded and reflected variants add a
 * GlideRoundTransform, which produces the final bitmap at that size. Loads are asynchronous, so
 * the methods return before any image is shown or any callback runs.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.meizu.media.video.analytics.tracking.PageStatistics;

public class GlideImageLoader {

    /**
     * 根据Res中的资源id加载图片
     */
    public static void loadResId(Context context, ImageView imageView, Integer resId, int width, int height) {
        // override makes Glide decode the resource at width by height instead of at the view's
        // measured size.
        RequestOptions options = new RequestOptions()
                .override(width, height);
        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(imageView);
    }

    /**
     * rounded Load image
     *
     * @param placeholder the placeholder drawable
     */
    public static void loadRounded(Context context, String url, ImageView imageView, Drawable placeholder, int width, int height, int radius) {
        // The placeholder shows until the load completes; the transform crops to the center and
        // rounds the corners when radius > 0.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .override(width, height)
                .transform(new GlideRoundTransform(context, width, height, radius));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundedCustom(Context context, String url, ImageView imageView, Drawable placeholder, int width, int height, int radius) {

        // The signature becomes part of Glide's cache key. A new value from getCacheSignature
        // therefore makes the same url load anew instead of reusing the cached result.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .override(width, height)
                .transform(new GlideRoundTransform(context, width, height, radius))
                .signature(new ObjectKey(PageStatistics.getInstance().getCacheSignature()));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadReflected(Context context, String url, ImageView imageView, Drawable placeholder, int width, int height, int radius,
                                     BitmapUtils.ReflectionMode reflectionMode, int margin){
        // Uses the reflection constructor, whose margin is the gap between image and reflection.
        // The transform's cache key includes the mode and the margin, so different settings are
        // cached apart.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .override(width, height)
                .transform(new GlideRoundTransform(context, width, height, radius, reflectionMode, margin));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadBitmap(Context context, String url, int width, int height, final BitmapCallback2 callback) {
        // dontAnimate skips Glide's transition animation for the result.
        RequestOptions options = new RequestOptions().dontAnimate();
        Glide.with(context)
                .asBitmap()
                .apply(options)
                .load(url)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    // Only onResourceReady is overridden, so the callback runs only on a
                    // successful load and never hears of a failure; the width and height passed to
                    // SimpleTarget set the decode size.
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        callback.getBitmap(bitmap);
                    }
                });

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(Drawable bitmap, Transition<? super Drawable> transition) {
                    }
                });
    }

    public static void loadDrawable(Context context, String url, int width, int height, final DrawableCallback2 callback) {
        RequestOptions options = new RequestOptions().dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Drawable>(width, height) {
                    // As in loadBitmap, the callback is reached only when the drawable loads
                    // successfully.
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        callback.onDrawableLoaded(drawable);
                    }
                });
    }


    public interface BitmapCallback2 {
        void getBitmap(Bitmap bitmap);
    }

    
    public interface DrawableCallback2 {
        void onDrawableLoaded(Drawable bitmap);
    }
}
