/*
 * Static holder of the proxy's process-wide settings; isInit is true only after
 * setApplicationContext received a non-null context, while getApplicationContext falls back to the
 * Application's context when none was set.
 */
package com.tencent.httpproxy.api;

import android.content.Context;

import com.tencent.qqlive.player.meizu.TencentApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide settings of the download proxy: the application context, the user's uin and the user data
 * that ProxyInitializer hands to the engine at init.
 */
public class TencentDownloadProxy {
    private static Context applicationContext;
    private static String uin = "";
    /**
     * One shared mutable map handed out by getUserData and never replaced; uin stays "" since this
     * class has no setter for it.
     */
    private static final Map<String, Object> userData = new HashMap<String, Object>();

    public static void setApplicationContext(Context context) {
        // Keeps the application context rather than the given one, so an Activity passed in is not
        // held; null clears it and makes isInit false again.
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    /** The context given by setApplicationContext, else the Application's. */
    public static Context getApplicationContext() {
        return applicationContext != null ? applicationContext : TencentApplication.getContext();
    }

    public static boolean isInit() {
        return applicationContext != null;
    }

    public static String getUin() {
        return uin;
    }

    public static Map<String, Object> getUserData() {
        return userData;
    }
}
