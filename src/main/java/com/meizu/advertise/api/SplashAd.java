/*
 * Hosts the plugin's splash ad view. initPlugin creates the plugin SplashAd reflectively, with a
 * plugin context and this FrameLayout as its parent, and the time getters and window callbacks
 * forward to it by method name. When there is no plugin view, or a reflective call fails, the
 * getters return 0 and the callbacks run only the FrameLayout part; failures go to
 * AdManager.handleException.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.meizu.reflect.ReflectUtils;

/**
 * 开屏广告View
 */
public class SplashAd extends FrameLayout {

    /**
     * Set once by initPlugin; null means the plugin view could not be created.
     */
    private Object pluginView;

    public SplashAd(Context context) {
        super(context);
        initPlugin(context);
    }

    public SplashAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    public SplashAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlugin(context);
    }

    /**
     * Runs after super() in every constructor; the plugin gets a context from
     * AdManager.newPluginContext, while this view keeps the caller's context.
     */
    private void initPlugin(Context context) {
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.SplashAd");
            ReflectUtils.ReflectConstructor constructor = adViewClass.constructor(Context.class, ViewGroup.class);
            pluginView = constructor.newInstance(AdManager.newPluginContext(context), this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 获取开屏广告展示开始时间
     */
    public long getShowTime() {
        if (pluginView == null) {
            return 0;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.SplashAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("getShowTime");
            // Unboxes the plugin's Long; a missing plugin and a failed call both give 0, so a
            // caller sees 0 in either case.
            return (long) method.invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    /**
     * 获取开屏剩余显示时间
     */
    public long getRemainTime() {
        if (pluginView == null) {
            return 0;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.SplashAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("getRemainTime");
            // Same rule as getShowTime: 0 without a plugin view or on any reflection failure.
            return (long) method.invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        // The FrameLayout handles attach before the plugin view is told; detach keeps the same
        // order.
        super.onAttachedToWindow();
        if (pluginView != null) {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.SplashAd");
                ReflectUtils.ReflectMethod method = adViewClass.method("onAttachedToWindow");
                method.invoke(pluginView);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pluginView != null) {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.SplashAd");
                ReflectUtils.ReflectMethod method = adViewClass.method("onDetachedFromWindow");
                method.invoke(pluginView);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }

}
