/*
 * Holds process-wide state that the host shares with the ad plug-in: the application context, the
 * plug-in class loader, the debug and night flags, and a main-thread handler. Callers run init
 * first and, if needed, setClassLoader, before PluginHolder first builds the plug-in's data loader
 * by reflection with whatever getClassLoader returns at that moment. runOnMainThread moves work
 * onto the main thread, and handleException only logs.
 */
package com.meizu.advertise.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meizu.advertise.log.HostLog;

/**
 * Entry to the vendor ad plug-in. The plug-in's classes are found through getClassLoader(); the
 * host reaches them by reflection. init(context) keeps the app context.
 */
public class AdManager {
    private static final String LOADER_CLASS = "com.meizu.advertise.plugin.data.AdDataLoader";
    private static Context context;
    private static ClassLoader classLoader;
    private static boolean debug;
    private static boolean nightMode;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final com.meizu.advertise.plugin.AdLoader AD_LOADER = new com.meizu.advertise.plugin.AdLoader();

    public static void init(Context ctx) {
        // Storing the application context keeps a passed Activity out of this static field; ctx
        // itself is the fallback when it has none. The field stays null until init runs.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** The plug-in's class loader: the one given by setClassLoader, else the app's own. */
    public static ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : AdManager.class.getClassLoader();
    }

    public static void setClassLoader(ClassLoader cl) {
        classLoader = cl;
    }

    /** The context the plug-in's views are built with (the plug-in shares the host's resources). */
    public static Context newPluginContext(Context ctx) {
        return ctx;
    }

    public static Context newPluginContext(Activity activity) {
        return activity;
    }

    /** Loads ad data for ad ids. */
    public static AdLoader getAdDataLoader() {
        return AD_LOADER;
    }

    public static void handleException(Exception e) {
        HostLog.error("plugin call failed", e);
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread r runs before this method returns; from any other thread it is
        // queued, so its effects are not visible on return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean b) {
        debug = b;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean b) {
        nightMode = b;
    }

    /** The plug-in's ad data loader, made once. */
    public static class PluginHolder {
        private static Object instance;

        public static synchronized Object getInstance() throws Exception {
            // Built once under the class lock, so a later setClassLoader does not replace the
            // cached object. If loading or construction throws, instance stays null and the next
            // call tries again.
            if (instance == null) {
                instance = Class.forName(LOADER_CLASS, true, getClassLoader()).getDeclaredConstructor().newInstance();
            }
            return instance;
        }
    }
}
