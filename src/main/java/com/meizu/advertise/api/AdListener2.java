/*
 * Declares the host callbacks for ad display state and bridges them from the plugin.
 * AdListenerProxy builds a dynamic proxy that implements the plugin's listener interface, loaded
 * through AdManager's class loader. Each plugin call on that proxy is routed by method name to the
 * wrapped host listener, and every call returns null to the plugin.
 */
package com.meizu.advertise.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import com.meizu.advertise.log.HostLog;
import com.meizu.reflect.ReflectUtils;

/**
 * 广告展示状态监听
 */
public interface AdListener2 {

    /**
     * 广告加载完成
     */
    void onLoadFinished();

    /**
     * 没有广告投放
     *
     * @param time 时长
     */
    void onNoAd(long time);

    /**
     * 广告加载失败
     *
     * @param message 错误信息
     */
    void onError(String message);

    /**
     * 广告曝光
     */
    default void onExposed() {
        onExposure();
    }

    /**
     * 广告点击
     */
    default void onClick3() {
        onClick();
    }

    /**
     * Other names of onExposed and onClick3 that some listeners implement. onExposed and onClick3
     * default to them, so a listener implements one name of each pair, or neither.
     */
    default void onExposure() {
    }

    default void onClick() {
    }

    class AdListenerProxy implements InvocationHandler {
        private AdListener2 listener;

        public static Class<?> getListenerClass() throws Exception {
            return ReflectUtils.from(AdManager.getClassLoader(),
                "com.meizu.advertise.plugin.views.listener.IAdListener").getTargetClass();
        }

        public static Object createProxy(AdListener2 listener) throws Exception {
            ClassLoader classLoader = AdManager.getClassLoader();
            Class<?> clazz = getListenerClass();
            AdListenerProxy proxy = new AdListenerProxy(listener);
            return Proxy.newProxyInstance(classLoader, new Class[]{clazz}, proxy);
        }

        private AdListenerProxy(AdListener2 listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // A null listener turns every plugin callback into a no-op.
            if (listener == null) {
                return null;
            }
            // Dispatch is by name only, and args are cast without checks: onNoAd needs a Long in
            // args[0], and onError needs a String or null there.
            final String _name = method.getName();
            HostLog.debug("com.meizu.advertise.api AdListener invoke:" + _name);
            if ("onLoadFinished".equals(_name)) {
                listener.onLoadFinished();
            } else if ("onNoAd".equals(_name)) {
                long time = (long) args[0];
                listener.onNoAd(time);
            } else if ("onError".equals(_name)) {
                String msg = (String) args[0];
                listener.onError(msg);
            } else if ("onExposed".equals(_name)) {
                listener.onExposed();
            } else if ("onClick".equals(_name)) {
                // The plugin's onClick goes to onClick3, whose default calls onClick, so a
                // listener overriding either name receives it.
                listener.onClick3();
            } else if ("onClose".equals(_name)) {
                // onClose means different things per listener type: a ProgressListener gets
                // args[0] as an int progress, an AdCallbackHost is dismissed, and any other
                // listener ignores it.
                if (listener instanceof ProgressListener) {
                    if (args != null) {
                        int progress = (int) args[0];
                        ((ProgressListener) listener).onProgress(progress);
                    }
                } else if (listener instanceof AdCallbackHost) {
                    ((AdCallbackHost) listener).dismiss();
                }
            } else if ("onDataLoadFinished".equals(_name)) {
                // 不处理
            }
            return null;
        }
    }
}
