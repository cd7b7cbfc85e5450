/*
 * Lets the plugin report web page title changes to a host WebCallback. create builds a dynamic
 * proxy of the plugin's title-listener interface, backed by a new handler that holds the callback.
 */
package com.meizu.advertise.plugin;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.WebCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WebTitleListenerProxy implements InvocationHandler {
    private static Class<?> listenerClass;

    public static Class<?> getListenerClass()throws Exception{
        if(listenerClass == null){
            listenerClass=AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.web.WebTitleChangedListener");
        }
        return listenerClass;
    }

    public static Object create(WebCallback callback)throws Exception{
        WebTitleListenerProxy proxy=new WebTitleListenerProxy(callback);
        return Proxy.newProxyInstance(AdManager.getClassLoader(),
                new Class[]{getListenerClass()},proxy);
    }

    private WebCallback callback;

    private WebTitleListenerProxy(WebCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(callback!=null) {
            String methodName=method.getName();
            // Only onTitleChanged is forwarded, with its first argument passed to onMessage as the
            // title. Other calls, and any call made with a null callback, do nothing and return
            // null.
            if ("onTitleChanged".equals(methodName)) {
                String title=(String)args[0];
                callback.onMessage(title);
            }
        }
        return null;
    }
}
