package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.c_2;
import com.meizu.media.video.analytics.tracking.PageStatistics;

public class GlideImageLoader {

    /**
     * 根据Res中的资源id加载图片
     */
    public static void loadResId(Context context, ImageView imageView, Integer resId, int width, int height) {
        // No placeholder or transform is set; only width and height are passed.
        com.a.a.g.e options = new com.a.a.g.e()
                .a(width, height);
        c_2.b(context)
                .a(resId)
                .a(options)
                .a(imageView);
    }

    /**
     * rounded Load image
     *
     * @param placeholder the placeholder drawable
     */
    public static void loadRounded(Context context, String url, ImageView imageView, Drawable placeholder, int width, int height, int radius) {
        // A new transform is made per call, sized to width and height. Equality still ignores size
        // (see getCacheKey).
        com.a.a.g.e options = new com.a.a.g.e()
                .a(placeholder)
                .a(width, height)
                .a(new GlideRoundTransform(context, width, height, radius));
        c_2.b(context)
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * Same as loadRounded, except the options also carry the current cache signature from
     * PageStatistics.
     */
    public static void loadRoundedCustom(Context context, String url, ImageView imageView, Drawable placeholder, int width, int height, int radius) {

        com.a.a.g.e options = new com.a.a.g.e()
                .a(placeholder)
                .a(width, height)
                .a(new GlideRoundTransform(context, width, height, radius))
                .b(new com.a.a.h.b_2(PageStatistics.getInstance().getCacheSignature()));
        c_2.b(context)
                .a(url)
                .a(options)
                .a(imageView);
    }

    public static void loadReflected(Context context, String url, ImageView imageView, Drawable placeholder, int width, int height, int radius,
                                     BitmapUtils.ReflectionMode reflectionMode, int margin){
        com.a.a.g.e options = new com.a.a.g.e()
                .a(placeholder)
                .a(width, height)
                .a(new GlideRoundTransform(context, width, height, radius, reflectionMode, margin));
        c_2.b(context)
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * callback is dereferenced when loading completes, so it must not be null. It receives only
     * the bitmap from the first request.
     */
    public static void loadBitmap(Context context, String url, int width, int height, final BitmapCallback2 callback) {
        com.a.a.g.e options = new com.a.a.g.e().e();
        c_2.b(context)
                .f()
                .a(options)
                .a(url)
                .a(new com.a.a.g.a.f<Bitmap>(width, height) {
                    @Override
                    public void a(Bitmap bitmap, com.a.a.g.b.b_2<? super Bitmap> transition) {
                        callback.getBitmap(bitmap);
                    }
                });

        // A second request for the same url uses a handler that ignores its result. callback is
        // never called from it.
        c_2.b(context)
                .a(url)
                .a(options)
                .a(new com.a.a.g.a.f<Drawable>(width, height) {
                    @Override
                    public void a(Drawable bitmap, com.a.a.g.b.b_2<? super Drawable> transition) {
                    }
                });
    }

    /**
     * callback is dereferenced when loading completes, so it must not be null. It receives the
     * loaded drawable.
     */
    public static void loadDrawable(Context context, String url, int width, int height, final DrawableCallback2 callback) {
        com.a.a.g.e options = new com.a.a.g.e().e();
        c_2.b(context)
                .a(url)
                .a(options)
                .a(new com.a.a.g.a.f<Drawable>(width, height) {
                    @Override
                    public void a(Drawable drawable, com.a.a.g.b.b_2<? super Drawable> transition) {
                        callback.onDrawableLoaded(drawable);
                    }
                });
    }


    /**
     * Receives the loaded bitmap in loadBitmap.
     */
    public interface BitmapCallback2 {
        void getBitmap(Bitmap bitmap);
    }

    
    /**
     * Receives the loaded drawable in loadDrawable.
     */
    public interface DrawableCallback2 {
        void onDrawableLoaded(Drawable bitmap);
    }
}
