/*
 * Hosts the plugin's incentive ad view in the same way AdView does. initPlugin builds the plugin
 * IncentiveAd reflectively, with a plugin context and this FrameLayout as its parent, and each
 * method forwards to it by name. Queries return 0 or false, and setters do nothing, when
 * pluginView is null or a call fails; failures go to AdManager.handleException. The window attach
 * and detach callbacks are passed on after the FrameLayout has handled them.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.meizu.advertise.log.HostLog;
import com.meizu.reflect.ReflectUtils;

/**
 * 激励广告View
 */
public class IncentiveAd extends FrameLayout {

    /**
     * Null when the plugin class cannot be loaded or built; every method checks it first.
     */
    private Object pluginView;

    public IncentiveAd(Context context) {
        super(context);
        initPlugin(context);
    }

    public IncentiveAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    public IncentiveAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlugin(context);
    }

    /**
     * Called from each constructor after super(), so the plugin view always gets this
     * already-built FrameLayout as its parent.
     */
    private void initPlugin(Context context) {
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
            ReflectUtils.ReflectConstructor constructor = adViewClass.constructor(Context.class, ViewGroup.class);
            // The plugin view gets a context from AdManager.newPluginContext, while the host
            // FrameLayout keeps the caller's context.
            pluginView = constructor.newInstance(AdManager.newPluginContext(context), this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 获取广告展示开始时间
     */
    public long getShowTime() {
        // Returns 0 both when the plugin is absent and when the call fails; the cast unboxes the
        // plugin's Long.
        if (pluginView == null) {
            return 0;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("getShowTime");
            return (long) method.invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    /**
     * 获取广告剩余播放时间
     */
    public long getRemainTime() {
        // Same fallback as getShowTime: 0 without a plugin view or on any error.
        if (pluginView == null) {
            return 0;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("getRemainTime");
            return (long) method.invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    /**
     * 返回当前播放位置
     */
    public int getCurrentPosition() {
        // Logs before the null check, so calls are traced even when no plugin view exists.
        HostLog.debug("com.meizu.advertise.api.IncentiveAd.getCurrentPosition");
        if (pluginView == null) {
            return 0;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("getCurrentPosition");
            // Expects the plugin to return an Integer; anything else fails the cast and ends in
            // the 0 fallback.
            return (int) method.invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return 0;
    }

    /**
     * 设置静音模式
     */
    public void setMuteMode(boolean mute) {
        HostLog.debug("com.meizu.advertise.api.IncentiveAd.setMuteMode:" + mute);
        // Without a plugin view the request is dropped, and nothing is stored on the host side.
        if (pluginView == null) {
            return;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("setMuteMode", boolean.class);
            method.invoke(pluginView, mute);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 当前播放是否为静音模式
     */
    public boolean getMuteMode() {
        HostLog.debug("com.meizu.advertise.api.IncentiveAd.getMuteMode");
        // Starts as false, so both the missing-plugin path and the failure path report not muted.
        boolean mute = false;
        if (pluginView == null) {
            return mute;
        }
        try {
            ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
            ReflectUtils.ReflectMethod method = adViewClass.method("getMuteMode");
            mute = (boolean) method.invoke(pluginView);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
        return mute;
    }

    @Override
    protected void onAttachedToWindow() {
        // super first, then the plugin view, matching the order in onDetachedFromWindow.
        super.onAttachedToWindow();
        if (pluginView != null) {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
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
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.IncentiveAd");
                ReflectUtils.ReflectMethod method = adViewClass.method("onDetachedFromWindow");
                method.invoke(pluginView);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }
}
