/*
 * Reads and writes a few boolean and int player settings in a named private SharedPreferences
 * file. Every accessor accepts null preferences: setters then do nothing, and getters return a
 * fixed fallback. Writes use apply, so they are committed in the background and their outcome is
 * not reported.
 */
package com.meizu.media.video.base.player.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.util.CommonUtil;

public class PreferenceUtils {

    /**
     * Within one process, getSharedPreferences returns the same instance for the same name.
     */
    public static SharedPreferences getPreferences(String name) {
        return AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setFirstSubscribe(SharedPreferences preferences, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("video-firstsubscribe", value).apply();
        }
    }

    public static boolean isFirstShowMore(SharedPreferences preferences) {
        // A missing key gives true, but null preferences give false, so without preferences the
        // hint counts as already shown.
        return preferences != null ? preferences.getBoolean("video-firstshowmore", true) : false;
    }

    public static void setFirstShowMore(SharedPreferences preferences, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("video-firstshowmore", value).apply();
        }
    }

    public static void setFirstSwitchFloat(SharedPreferences preferences, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("video-firstswitchfloat", value).apply();
        }
    }

    public static void setFirstOpenDanmu(SharedPreferences preferences, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("video-firstopendanmu", value).apply();
        }
    }

    public static boolean isPaused(SharedPreferences preferences) {
        return preferences != null ? preferences.getBoolean("video-pause", false) : false;
    }

    public static void setPaused(SharedPreferences preferences, boolean isPaused) {
        if (preferences != null) {
            preferences.edit().putBoolean("video-pause", isPaused).apply();
        }
    }

    public static int getUserSelectCp(SharedPreferences preferences) {
        // Both a missing key and null preferences give -1, so callers cannot tell them apart.
        return preferences != null ? preferences.getInt("video-user-select_cp", -1) : -1;
    }

    public static void setDecodeMode(SharedPreferences preferences, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("video-decodemode", value).apply();
        }
    }

    public static int getBitrate(SharedPreferences preferences) {
        if (preferences == null) {
            return -1;
        }
        // The default is evaluated on each call: 3 when CommonUtil.isSpecialCp() is true,
        // otherwise 4. Null preferences give -1.
        return preferences.getInt("video-bitrate", CommonUtil.isSpecialCp() ? 3 : 4);
    }

    public static void setBitrate(SharedPreferences preferences, int bitrate) {
        if (preferences != null) {
            preferences.edit().putInt("video-bitrate", bitrate).apply();
        }
    }

}
