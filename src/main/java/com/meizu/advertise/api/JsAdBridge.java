/*
 * Exposes ad calls to a WebView's JavaScript by forwarding each @JavascriptInterface method to a
 * delegate object of the plugin's JsAdBridge class. The constructor creates that delegate with a
 * plugin context and the host JsListener wrapped for the plugin. On every call, each method looks
 * up the plugin method by name and argument types through AdManager's class loader. If the
 * delegate could not be built, calls are silently ignored; reflection failures go to
 * AdManager.handleException.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.webkit.JavascriptInterface;
import com.meizu.reflect.ReflectUtils;

/**
 * JS交互桥，用来实现广告数据与JS模块的交互；<br/>
 * <br/>
 * <b>使用方式：</b><br/>
 * 1、初始化JsAdBridge；<br/>
 * 2、将JsAdBridge通过{@link android.webkit.WebView#addJavascriptInterface(Object, String)} 公开给js；<br/>
 */
public class JsAdBridge {
    /**
     * The fully qualified plugin class name that every reflective lookup in this bridge resolves.
     */
    private static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.js.JsAdBridge";
    public static final String OBJECT_NAME = "mzAd";

    /**
     * The plugin-side bridge; null when construction failed, which turns every method into a
     * no-op.
     */
    private Object mDelegate;
    private ClickCallback mOnClickListener;

    public JsAdBridge(Context context, JsListener listener) {
        try {
            final ClassLoader classLoader = AdManager.getClassLoader();
            final Context pluginContext = AdManager.newPluginContext(context);
            ReflectUtils jsAdBridgeClassUtils = ReflectUtils.from(classLoader, DELEGATE_CLASS_NAME);
            // The constructor is looked up with the plugin's listener type, so the host JsListener
            // must be wrapped into that type, with the same class loader, before it is passed in.
            ReflectUtils.ReflectConstructor constructor = jsAdBridgeClassUtils.constructor(Context.class, JsListener.JsListenerProxy.getPluginClass(classLoader));
            mDelegate = constructor.newInstance(pluginContext, JsListener.JsListenerProxy.wrap(listener, classLoader));
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * api: 提供给js调用的宿主方法名；<br/>
     * param：api参数；<br/>
     * cb: 同名方法回调
     */
    @JavascriptInterface
    public void call(String api, String param, String cb) {
        // WebView calls @JavascriptInterface methods on a thread of its own, not the UI thread, so
        // the delegate's call runs on that thread.
        if (mDelegate != null) {
            try {
                ClassLoader classLoader = AdManager.getClassLoader();
                ReflectUtils jsAdBridgeClassUtils = ReflectUtils.from(classLoader, DELEGATE_CLASS_NAME);
                ReflectUtils.ReflectMethod method = jsAdBridgeClassUtils.method("call", String.class, String.class, String.class);
                method.invoke(mDelegate, api, param, cb);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }

    /**
     * 广告点击监听
     */
    public JsAdBridge setClickListener(ClickCallback listener) {
        // Stored even when no delegate exists; the plugin receives only a proxy built from it,
        // never the callback itself.
        this.mOnClickListener = listener;
        if (mDelegate != null) {
            try {
                ClassLoader classLoader = AdManager.getClassLoader();
                Class<?> listenerClass = ClickCallback.ClickListenerProxy.getListenerInterface();
                Object proxy = ClickCallback.ClickListenerProxy.newProxy(mOnClickListener);
                ReflectUtils jsAdBridgeClassUtils = ReflectUtils.from(classLoader, DELEGATE_CLASS_NAME);
                // Looked up by the plugin's listener interface, so the delegate's setClickListener
                // must take exactly that type.
                ReflectUtils.ReflectMethod method = jsAdBridgeClassUtils.method("setClickListener", listenerClass);
                method.invoke(mDelegate, proxy);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
        return this;
    }

    /**
     * 供js回调调用<br/>
     * api：api方法名，指明是哪个api的回调<br/>
     * param：回调参数
     */
    @JavascriptInterface
    public void mzAdCallback(String api, String param) {
        if (mDelegate != null) {
            try {
                ClassLoader classLoader = AdManager.getClassLoader();
                ReflectUtils jsAdBridgeClassUtils = ReflectUtils.from(classLoader, DELEGATE_CLASS_NAME);
                ReflectUtils.ReflectMethod method = jsAdBridgeClassUtils.method("mzAdCallback", String.class, String.class);
                method.invoke(mDelegate, api, param);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }

    /**
     * 供js直接调用
     */
    @JavascriptInterface
    public void mzAdCall(String api, String param) {
        if (mDelegate != null) {
            try {
                ClassLoader classLoader = AdManager.getClassLoader();
                ReflectUtils jsAdBridgeClassUtils = ReflectUtils.from(classLoader, DELEGATE_CLASS_NAME);
                ReflectUtils.ReflectMethod method = jsAdBridgeClassUtils.method("mzAdCall", String.class, String.class);
                method.invoke(mDelegate, api, param);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }

    /**
     * 释放相关资源
     */
    public void release() {
        // Forwards release but keeps mDelegate, so later calls from JavaScript still reach the
        // released delegate.
        if (mDelegate != null) {
            try {
                ClassLoader classLoader = AdManager.getClassLoader();
                ReflectUtils jsAdBridgeClassUtils = ReflectUtils.from(classLoader, DELEGATE_CLASS_NAME);
                ReflectUtils.ReflectMethod method = jsAdBridgeClassUtils.method("release");
                method.invoke(mDelegate);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
        }
    }


}
