/*
 * Static holder of one Context, written by init and returned unchanged by its four getters, which
 * all give null until init runs.
 */
package com.meizu.media.video.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The Application sets it at start.
 */
public class AppContextHolder {
    /** Debug logging switch (system property "video.debug"). */
    public static boolean isDebug = Boolean.getBoolean("video.debug");
    /** Partner ids for the tudou API, one for each cooperation type; given by settings. */
    public static final String SINGLE_PID = System.getProperty("video.tudou.single_pid", "");
    /**
     * Read once when the class loads; an unset property gives the empty string.
     */
    public static final String COOPERATION_PID = System.getProperty("video.tudou.cooperation_pid", "");

    private static Context sContext;

    public static void init(Context context) {
        // Prefers the application context, so an Activity passed in is not kept alive; falls back
        // to the given context when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Context get() {
        return sContext;
    }

    public static Context getInstance() {
        return sContext;
    }
}
