/*
 * Carries the page's mzAd calls from the plug-in back to the host: wrap builds a dynamic proxy,
 * defined in the plug-in's class loader, that implements the plug-in's own JsListener interface
 * and passes each onJsCall on to the host listener.
 */
package com.meizu.advertise.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Host actions a page's "mzAd" JavaScript object asks for: api name, its parameter and the
 * callback name to answer on.
 */
public interface JsListener {
    void onJsCall(String api, String param, String callback);

    /** Wraps a host listener as the plug-in's own listener type. */
    class JsListenerProxy implements InvocationHandler {
        private static final String PLUGIN_CLASS = "com.meizu.advertise.plugin.js.JsListener";
        private final JsListener listener;

        private JsListenerProxy(JsListener listener) {
            this.listener = listener;
        }

        /**
         * Throws ClassNotFoundException when this loader cannot see the plug-in interface, and
         * wrap passes it on to its caller.
         */
        public static Class<?> getPluginClass(ClassLoader classLoader) throws Exception {
            return classLoader.loadClass(PLUGIN_CLASS);
        }

        public static Object wrap(JsListener listener, ClassLoader classLoader) throws Exception {
            return Proxy.newProxyInstance(classLoader, new Class[] {getPluginClass(classLoader)},
                    new JsListenerProxy(listener));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Only onJsCall with exactly three arguments and a non-null host listener is
            // forwarded; every other call is dropped and answers null.
            if (listener != null && "onJsCall".equals(method.getName()) && args != null && args.length == 3) {
                listener.onJsCall((String) args[0], (String) args[1], (String) args[2]);
            }
            return null;
        }
    }
}
