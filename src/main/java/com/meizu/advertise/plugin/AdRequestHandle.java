/*
 * Wraps the plugin request object returned by a load so the host can cancel it. The plugin
 * interface class and its cancel method are looked up once, made accessible, and cached in static
 * fields shared by all handles.
 */
package com.meizu.advertise.plugin;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;

import java.lang.reflect.Method;

public class AdRequestHandle implements AdRequest {

    private static Class<?> requestClass;

    private static Class<?> getRequestClass() throws Exception {
        if (requestClass == null) {
            requestClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.data.IAdDataRequest");
        }
        return requestClass;
    }

    private static Method cancelMethod;

    private static Method getCancelMethod() throws Exception {
        if (cancelMethod == null) {
            Method method = getRequestClass().getDeclaredMethod("cancel");
            method.setAccessible(true);

            cancelMethod = method;
        }
        return cancelMethod;
    }

    private Object request;

    AdRequestHandle(Object request) {
        this.request = request;
    }

    @Override
    public void cancel() {
        try {
            // A handle made from null, from a load that never started, makes invoke throw. Like
            // any other failure, that exception is passed to handleException.
            getCancelMethod().invoke(request);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
