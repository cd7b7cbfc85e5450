/*
 * Holds values that are read once and then kept, as static fields that any code can assign. Before
 * they are read, the int fields default to -1, the text fields to null, the bar heights to 0 and
 * the overlay flags to false. The two constants are copied from NetworkUtils.ConfigKeys when the
 * interface is initialised.
 */
package com.meizu.media.video.base.util;

import java.util.ArrayList;
import java.util.List;

/** The values CommonUtil2 reads once and keeps (the twin keeps the same in NetworkUtils). */
public class CollationUtils {
    public interface Constants {
        /** The primary storage root (as CommonUtil's NetworkUtils.ConfigKeys.rootDir). */
        String externalPrefix = NetworkUtils.ConfigKeys.rootDir;
        /** The app's video folder (as NetworkUtils.ConfigKeys.videoPath). */
        String cachedMarker = NetworkUtils.ConfigKeys.videoPath;
    }

    public static String appVersionName = null;
    public static String videoVersionName = null;
    public static int versionCode = -1;
    public static int statusBarHeight = 0;
    public static int actionBarHeight = 0;
    public static int actionBarSplitHeight = 0;
    public static boolean overlayStatusBar = false;
    public static boolean overlayActionBar = false;
    public static int lifeAppInstalledState = -1;
    public static String encodedBuildDisplay = null;
    public static String screenResolution = null;
    public static String serialNumber = null;
    public static int supportSdk = -1;
    public static int vipSupport = -1;
    public static int pluginVersionCode = -1;
    public static String pluginKey = null;
    public static String ytClientId = null;
    private static final List<String> videoKeys = new ArrayList<String>();

    /**
     * Returns the stored list itself, not a copy, so whatever a caller adds or removes is seen by
     * every other caller.
     */
    public static List<String> getVideoKeys() {
        return videoKeys;
    }
}
