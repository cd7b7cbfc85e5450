/*
 * Handler behind a dynamic proxy of the plugin's close-listener interface. LabelLayoutWrapper
 * installs the proxy on its controller and later supplies the callback through setCallback.
 */
package com.meizu.advertise.plugin;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.Dismissable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

// Forwards the plugin's IOnCloseListener.onClose to the host callback.
class CloseListenerProxy implements InvocationHandler {

    private static Class<?> listenerClass;

    static Class<?> getListenerClass() throws Exception {
        if (listenerClass == null) {
            listenerClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.views.listener.IOnCloseListener");
        }
        return listenerClass;
    }

    private Dismissable callback;

    /**
     * Can be set after the proxy is installed. Until then, close events are dropped.
     */
    void setCallback(Dismissable callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (callback != null) {
            String method_name = method.getName();
            if ("onClose".equals(method_name)) {
                callback.dismiss();
            }
        }
        return null;
    }
}
