package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.meizu.media.video.account.stats.StatsProxy;

/**
 * \u56fe\u7247\u52a0\u8f7d\u5de5\u5177\u7c7b\uff0c\u5141\u8bb8\u4f7f\u7528\u56fe\u7247\u7f13\u5b58
 */
public class ImageLoader {

    /**
     * 自定义圆角
     * @param radii 四角弧度
     * @return
     */
    public static GradientDrawable createCornerRadii(float[] radii) {
        // setCornerRadii expects 8 values: x/y pairs for top-left, top-right, bottom-right,
        // bottom-left.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);//矩形
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

    /**
     * 四个角弧度相同
     * @param radius 弧度
     * @return
     */
    public static GradientDrawable createCornerRadius(float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);//矩形
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     *  资源图片。加载资源ID图片
     * @param context
     * @param imageView
     * @param resourceId
     * @param width
     * @param height
     */
    public static void loadResource(Context context, ImageView imageView, Integer resourceId, int width, int height) {
        RequestOptions options = new RequestOptions().override(width, height);
        Glide.with(context).load(resourceId).apply(options).into(imageView);
    }

    /**
     * 带圆角加载图片，网络图片专用
     *
     * @param context
     * @param url             图片url或者图片uri
     * @param container       容器
     * @param width           图片宽度
     * @param height          图片高度
     * @param roundValue      圆角的值
     * @param placeHolderDraw 占位图
     */
    public static void loadRounded(Context context, String url, ImageView container, Drawable placeHolderDraw, int width, int height, int roundValue) {

        // The transform receives the same width and height, so its output is width×height with
        // CENTER cropping. A roundValue of 0 still produces ARGB_8888.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderDraw)
                .override(width, height)
                .transform(new RoundTransform(context, width, height, roundValue));
        Glide.with(context).load(url).apply(options).into(container);
    }

    /**
     * 带圆角加载图片，网络图片专用(以会话ID作为缓存签名)
     *
     * @param context
     * @param url             图片url或者图片uri
     * @param container       容器
     * @param width           图片宽度
     * @param height          图片高度
     * @param roundValue      圆角值
     * @param placeHolderDraw 占位图
     */
    public static void loadBlurred(Context context, String url, ImageView container, Drawable placeHolderDraw, int width, int height, int roundValue) {

        // Same as loadRounded, plus the current StatsProxy session id. The transform's own
        // cacheKey does not include it.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderDraw)
                .override(width, height)
                .transform(new RoundTransform(context, width, height, roundValue))
                .signature(new ObjectKey(StatsProxy.getInstance().getSessionId()));
        Glide.with(context).load(url).apply(options).into(container);
    }

    /**
     * 改变图片展示的比例，网络图片专用
     *
     * @param context
     * @param url             图片url或者图片uri
     * @param container       容器
     * @param width           图片宽度
     * @param height          图片高度
     * @param roundValue      圆角值
     * @param rMode           倒影处理方式
     * @param reflectionHeight 倒影高度
     * @param placeHolderDraw 占位图
     */
    public static void loadRoundedMode(Context context, String url, ImageView container, Drawable placeHolderDraw, int width, int height, int roundValue, ImageUtils.ScaleMode rMode, int reflectionHeight) {

        // Reflection mode with the default tint 0xffffffff, which reflectWithBlur turns into
        // 0x80ffffff.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderDraw)
                .override(width, height)
                .transform(new RoundTransform(context, width, height, roundValue, rMode, reflectionHeight));
        Glide.with(context).load(url).apply(options).into(container);
    }

    /**
     * 改变图片展示的比例，网络图片专用
     *
     * @param context
     * @param url             图片url或者图片uri
     * @param container       容器
     * @param width           图片宽度
     * @param height          图片高度
     * @param roundValue      圆角值
     * @param rMode           倒影处理方式
     * @param reflectionHeight 倒影高度
     * @param placeHolderDraw 占位图
     * @param tint            底色
     */
    public static void loadRoundedModeTinted(Context context, String url, ImageView container, Drawable placeHolderDraw, int width, int height, int roundValue, ImageUtils.ScaleMode rMode, int reflectionHeight, int tint) {

        // tint is the mask ANDed with the extracted color. A negative tint is replaced by
        // 0x80ffffff.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderDraw)
                .override(width, height)
                .transform(new RoundTransform(context, width, height, roundValue, rMode, reflectionHeight, tint));
        Glide.with(context).load(url).apply(options).into(container);
    }

    /**
     * 加载网络Bitmap
     *
     * @param context
     * @param url
     * @param width
     * @param height
     * @param callback
     */
    public static void loadBitmap(Context context, String url, int width, int height, final BitmapCallback callback) {
        RequestOptions options = new RequestOptions().dontAnimate();
        // callback is invoked without a null check, so it must be non-null.
        Glide.with(context).asBitmap().apply(options).load(url).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.getBitmap(resource);
            }
        });
        // 同一地址再按Drawable加载一次，结果不处理
        Glide.with(context).load(url).apply(options).into(new SimpleTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            }
        });
    }

    /**
     * 加载网络drawable
     *
     * @param context
     * @param url
     * @param width
     * @param height
     * @param callback
     */
    public static void loadDrawable(Context context, String url, int width, int height, final DrawableCallback callback) {
        RequestOptions options = new RequestOptions().dontAnimate();
        // callback is invoked without a null check, so it must be non-null.
        Glide.with(context).load(url).apply(options).into(new SimpleTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                callback.onLoaded(resource);
            }
        });
    }

    /**
     * 获取网络图片时，回调网络Bitmap
     */
    public interface BitmapCallback {
        /**
         * Receives the loaded bitmap from loadBitmap.
         */
        public void getBitmap(Bitmap bitmap);
    }

    /**
     * 获取Drawable 图片时，回调网络Drawable
     */
    public interface DrawableCallback {
        public void onLoaded(Drawable drawable);
    }
}
