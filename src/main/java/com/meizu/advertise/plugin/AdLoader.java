/*
 * Starts ad loads in the plugin for the host and returns a handle that can cancel them. The main
 * overload checks the id array, then builds a dynamic proxy around an AdArrayListenerHandler so
 * plugin callbacks reach the host listener. It then calls the plugin loader's load method by
 * reflection. Every path returns an AdRequestHandle. When the load never starts, the handle wraps
 * null and the listener is told of the error on the main thread.
 */
package com.meizu.advertise.plugin;

import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;
import com.meizu.advertise.log.HostLog;
import com.meizu.reflect.ReflectUtils;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

public class AdLoader implements com.meizu.advertise.api.AdLoader {

    /**
     * Does nothing for a null listener. Otherwise onError runs later on the main thread, not
     * inside loadAds.
     */
    private void notifyOnMainThread(final AdLoadListener listener, final String msg) {
        if (listener != null) {
            AdManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(msg);
                }
            });
        }
    }

    public AdRequest loadAds(String[] mzid, long timeout, AdLoadListener listener) {
        return loadAds(mzid,timeout,null,listener);
    }

    public AdRequest loadAds(String[] mzid, long timeout,Map<String,String> extra,AdLoadListener listener) {
        try {
            // A null or empty id array is rejected before any plugin class is touched.
            if (mzid == null || mzid.length == 0) {
                notifyOnMainThread(listener, "mzid is empty");
                return new AdRequestHandle(null);
            }
            ClassLoader cl = AdManager.getClassLoader();
            Object loader= AdManager.PluginHolder.getInstance();
            Class<?> adListenerClass = AdArrayListenerHandler.getListenerClass();

            AdArrayListenerHandler handler = new AdArrayListenerHandler(listener);
            Object listenerObj = Proxy.newProxyInstance(cl, new Class[]{adListenerClass}, handler);

            // Calls AdDataLoader.load inside the plugin through reflection.
            Object request = ReflectUtils.forName(cl,"com.meizu.advertise.plugin.data.AdDataLoader")
                    .method("load", String[].class, long.class, Map.class,adListenerClass)
                    .invoke(loader,mzid,timeout,extra,listenerObj);
            HostLog.debug("load:"+Arrays.toString(mzid));
            return new AdRequestHandle(request);

        } catch (Exception e) {
            // Any reflection or plugin failure goes to handleException, and the listener gets the
            // message "time out" whatever the cause.
            AdManager.handleException(e);
            notifyOnMainThread(listener, "time out");
            return new AdRequestHandle(null);
        }
    }

    @Override
    public AdRequest loadAds(String[] mzid, AdLoadListener listener) {
        // The two-argument form passes -1 as the timeout and no extra map.
        return loadAds(mzid, -1L, listener);
    }
}
