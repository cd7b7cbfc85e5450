/*
 * Holds app-wide switches and ids as static fields that any code can read or overwrite.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.video.base.AppContextHolder;

/** App-wide switches and the per-install / per-session ids the statistics use. */
public class AppConfig {
    /** Statistics on (the stats SDK stand-in takes the events). */
    public static final boolean ENABLE_STATS = true;
    public static boolean statsEnabled = ENABLE_STATS;
    public static boolean statisticsEnabled = ENABLE_STATS;
    /**
     * Both debug flags copy AppContextHolder.isDebug once, when this class is initialised, and
     * later changes there are not seen.
     */
    public static boolean debug = AppContextHolder.isDebug;
    public static boolean debugEnabled = AppContextHolder.isDebug;
    /** Filled lazily by StatsProxy. */
    public static String uuid;
    public static String sessionId;
    public static String packageName;
}
