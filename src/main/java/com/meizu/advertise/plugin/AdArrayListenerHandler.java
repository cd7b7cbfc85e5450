/*
 * Translates the plugin's array-listener callbacks into calls on a host AdLoadListener, matching
 * only on the method name. getListenerClass loads the plugin interface once through AdManager's
 * class loader and caches it. AdLoader uses that class and a handler instance to build the dynamic
 * proxy it passes to the plugin.
 */
package com.meizu.advertise.plugin;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

// Forwards calls on the plugin's IAdArrayDataListener to the host listener.
class AdArrayListenerHandler implements InvocationHandler {
    private static Class<?> listenerClass;

    static Class<?> getListenerClass() throws Exception {
        if (listenerClass == null) {
            listenerClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.data.IAdArrayDataListener");
        }
        return listenerClass;
    }

    private AdLoadListener listener;

    AdArrayListenerHandler(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for every call. It does nothing when no listener was given or the name is not
     * one of the three handled.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener != null) {
            String method_name = method.getName();
            if ("onSuccess".equals(method_name)) {
                // Each raw plugin object in args[0] is wrapped one-to-one, so three responses give
                // a three-element AdDataWrapper array in the same order.
                Object[] responses = (Object[]) args[0];
                AdData.AdDataWrapper[] adDatas = new AdData.AdDataWrapper[responses.length];
                for (int i = 0; i < adDatas.length; i++) {
                    adDatas[i] = AdData.AdDataWrapper.wrap(responses[i]);
                }
                listener.onAdLoaded(adDatas);
            } else if ("onNoAd".equals(method_name)) {
                long timeout = (Long) args[0];
                listener.onTimeout(timeout);
            } else if ("onFailure".equals(method_name)) {
                // Only the second argument, cast to Exception, is used, and the listener receives
                // its message text.
                Exception e = (Exception) args[1];
                listener.onError(e.getMessage());
            }
        }
        return null;
    }
}
