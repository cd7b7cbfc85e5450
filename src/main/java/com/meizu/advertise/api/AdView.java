/*
 * Hosts an ad view that lives in the plugin. initPlugin creates the plugin's AdView reflectively,
 * with a plugin context and this FrameLayout as its parent, and each public method then forwards
 * to it by method name through AdManager's class loader. When creation failed, pluginView stays
 * null and each method falls back to a local default: 0, a wrapper around null, plain FrameLayout
 * padding, or an error reported to the listener. Reflection failures go to
 * AdManager.handleException and are not rethrown. The short a overloads delegate to create,
 * bindAdData and setAdListener.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.meizu.advertise.config.IconConfig;
import com.meizu.advertise.config.ImageConfig;
import com.meizu.advertise.config.LabelConfig;
import com.meizu.advertise.config.TitleConfig;
import com.meizu.reflect.ReflectUtils;

/**
 * 广告展示View
 */
public class AdView extends FrameLayout {
    /**
     * The plugin view instance, or null if the plugin class could not be loaded or constructed;
     * only initPlugin assigns it.
     */
    private Object pluginView;
    /**
     * Kept on the host side so that notifyTimeout can report an error even when no plugin view
     * exists.
     */
    private AdListener2 adListener;

    /**
     * 创建广告ADView
     *
     * @param context 不能为null
     * @return 创建的广告ADView；
     */
    public static AdView create(Context context) {
        // Rejects null up front instead of letting view construction fail.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new AdView(context);
    }

    public AdView(Context context) {
        super(context);
        initPlugin(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlugin(context);
    }

    /**
     * Runs after super(), so any overridden method that the FrameLayout constructor calls still
     * sees pluginView as null. Failures are passed to handleException, which leaves the view in
     * fallback mode.
     */
    private void initPlugin(Context context) {
        try {
            final ClassLoader classLoader = AdManager.getClassLoader();
            final Context pluginContext = AdManager.newPluginContext(context);
            ReflectUtils adViewClass = ReflectUtils.from(classLoader, "com.meizu.advertise.plugin.views.AdView");
            ReflectUtils.ReflectConstructor constructor = adViewClass.constructor(Context.class, ViewGroup.class);
            pluginView = constructor.newInstance(pluginContext, this);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * 广告展示状态监听，更多状态详细说明见AdListener2
     */
    public AdView setAdListener(AdListener2 listener) {
        // Stored before forwarding so that a later timeout can still reach the listener if the
        // plugin is absent or the plugin call fails.
        adListener = listener;
        if (pluginView != null) {
            try {
                Class<?> clazz = AdListener2.AdListenerProxy.getListenerClass();
                // The plugin receives a proxy, not the listener itself; a null listener still
                // yields a proxy, and that proxy's callbacks do nothing.
                Object adListener = AdListener2.AdListenerProxy.createProxy(listener);
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                // Looked up by the plugin's listener interface type, so the plugin's setAdListener
                // must take exactly that interface.
                ReflectUtils.ReflectMethod method = adViewClass.method("setAdListener", clazz);
                method.invoke(pluginView, adListener);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return this;
    }

    /**
     * 绑定广告结果，插件不可用时回调超时
     */
    public AdView bindAdData(AdData adData) {
        // Without a plugin view nothing can be shown, so the listener is told through
        // onError("time out").
        if (pluginView == null) {
            notifyTimeout();
        } else {
            try {
                ClassLoader classLoader = AdManager.getClassLoader();
                Class adDataClass = AdData.AdDataWrapper.getPluginClass(classLoader);
                // The argument must be a wrapper made by AdData.AdDataWrapper.wrap; null passes
                // through as a null plugin object.
                Object pluginAdData = AdData.AdDataWrapper.unwrap(adData);
                ReflectUtils adViewClass = ReflectUtils.from(classLoader, "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("bindData", adDataClass);
                method.invoke(pluginView, pluginAdData);
            } catch (Exception e) {
                AdManager.handleException(e);
                // A failed bind reports the same timeout as a missing plugin, so the caller sees a
                // single error path.
                notifyTimeout();
            }
        }
        return this;
    }

    /**
     * Posted through AdManager.runOnMainThread, and adListener is read only when the runnable
     * runs, so a listener set after the failure but before that moment receives the error.
     */
    private void notifyTimeout() {
        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 通知超时结果
                if (adListener != null) {
                    adListener.onError("time out");
                }
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // When the plugin view exists, padding goes to it. Calls made before initPlugin finishes
        // see pluginView as null and pad this view instead.
        if (pluginView == null) {
            super.setPadding(left, top, right, bottom);
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("setPadding", int.class, int.class, int.class, int.class);
                method.invoke(pluginView, left, top, right, bottom);
            } catch (Exception e) {
                AdManager.handleException(e);
                // 插件中设置padding失败时，设置到当前View
                super.setPadding(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first, so this view is attached before the plugin view is told;
        // onDetachedFromWindow follows the same order.
        super.onAttachedToWindow();
        if (pluginView != null) {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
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
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("onDetachedFromWindow");
                method.invoke(pluginView);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }

    /**
     * 获取广告展示样式
     *
     * @return 广告展示样式，插件不可用时为0
     */
    public int getStyleType() {
        // The result is unboxed from the plugin's return value; 0 covers both a missing plugin and
        // a failed call.
        if (pluginView == null) {
            return 0;
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("getStyleType");
                return (int) method.invoke(pluginView);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return 0;
    }

    /**
     * 获取广告的交互方式
     *
     * @return 广告的交互方式，插件不可用时为0
     */
    public int getInteractionType() {
        // Mirrors getStyleType: returns 0 when the plugin view is absent or the call fails.
        if (pluginView == null) {
            return 0;
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("getInteractionType");
                return (int) method.invoke(pluginView);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return 0;
    }

    /**
     * 广告标题的配置
     */
    @Deprecated
    public TitleConfig getTitleConfig() {
        // Always returns a wrapper, never null; without a plugin view, or on failure, the wrapper
        // holds null.
        if (pluginView == null) {
            return new TitleConfig.TitleConfigWrapper(null);
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("getTitleConfig");
                Object pluginData = method.invoke(pluginView);
                return new TitleConfig.TitleConfigWrapper(pluginData);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return new TitleConfig.TitleConfigWrapper(null);
    }

    /**
     * 广告图标的配置
     */
    @Deprecated
    public IconConfig getIconConfig() {
        if (pluginView == null) {
            return new IconConfig.IconConfigWrapper(null);
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("getIconConfig");
                Object pluginData = method.invoke(pluginView);
                return new IconConfig.IconConfigWrapper(pluginData);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return new IconConfig.IconConfigWrapper(null);
    }

    /**
     * 广告图片的配置
     */
    @Deprecated
    public ImageConfig getImageConfig() {
        // Same pattern as getTitleConfig: a wrapper around the plugin's config object, or around
        // null.
        if (pluginView == null) {
            return new ImageConfig.ImageConfigWrapper(null);
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("getImageConfig");
                Object pluginData = method.invoke(pluginView);
                return new ImageConfig.ImageConfigWrapper(pluginData);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return new ImageConfig.ImageConfigWrapper(null);
    }

    /**
     * 广告标签的配置
     */
    @Deprecated
    public LabelConfig getLabelConfig() {
        if (pluginView == null) {
            return new LabelConfig.LabelConfigWrapper(null);
        } else {
            try {
                ReflectUtils adViewClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.views.AdView");
                ReflectUtils.ReflectMethod method = adViewClass.method("getLabelConfig");
                Object pluginData = method.invoke(pluginView);
                return new LabelConfig.LabelConfigWrapper(pluginData);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return new LabelConfig.LabelConfigWrapper(null);
    }

    /** Short form of create(context). */
    public static AdView a(Context context) {
        return create(context);
    }

    /** Short form of bindAdData: the ad data under its short type name. */
    public AdView a(b_2 adData) {
        // b_2 is a supertype of AdData, so the cast fails for any b_2 that is not an AdData.
        return bindAdData((AdData) adData);
    }

    /** Short form of setAdListener for a listener written with the short method names. */
    public AdView a(g listener) {
        return setAdListener(listener);
    }
}
