/*
 * Gives reflective access to two hidden members of WindowManager.LayoutParams: a constant used as
 * the dark status-bar icon flag, and an int flags field on each params instance. The constant is
 * resolved once when the class loads. The Field objects are cached in statics and looked up
 * lazily, with the lookup retried while still null. Failures are logged when CommentLog.enabled is
 * set and then swallowed: the constant falls back to 0x200, getMeizuFlags returns 0 and
 * setMeizuFlags leaves the params unchanged.
 */
package com.meizu.media.comment.reflect;

import android.view.WindowManager;

import com.meizu.media.comment.util.CommentLog;

import java.lang.reflect.Field;

public class WindowFlagUtils {
    /**
     * The cached Field objects stay null until a lookup succeeds. Each call retries the lookup
     * while they are null.
     */
    private static Field darkStatusBarIconFlagField;
    private static Field meizuFlagsField;
    /**
     * Value of WindowManager.LayoutParams.MEIZU_FLAG_DARK_STATUS_BAR_ICON, read by reflection.
     */
    public final static int darkStatusBarIconFlag;

    static {
        // Evaluated once during class initialization, so the value is fixed for the life of the
        // process.
        darkStatusBarIconFlag = queryDarkStatusBarIconFlag();
    }

    private static int queryDarkStatusBarIconFlag() {
        if (darkStatusBarIconFlagField == null) {
            try {
                darkStatusBarIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.warn("ReflectError WindowManager_R", "", e);
                }
            }
        }

        int result = 0x200; // fallback value for MEIZU_FLAG_DARK_STATUS_BAR_ICON
        try {
            // When the field lookup failed, the field is null and get throws a
            // NullPointerException, which is caught, so the fallback value stays.
            result = (Integer) darkStatusBarIconFlagField.get(null);
        } catch (Exception e) {
            if (CommentLog.enabled) {
                CommentLog.warn("ReflectError WindowManager_R", "", e);
            }
        }

        return result;
    }

    /**
     * A failed read returns 0, which cannot be told apart from a params object with no flags set.
     */
    public static int getMeizuFlags(final WindowManager.LayoutParams layoutParams) {
        if (meizuFlagsField == null) {
            try {
                meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.warn("ReflectError WindowManager_R", "", e);
                }
            }
        }

        int result = 0;
        try {
            result = (int) meizuFlagsField.get(layoutParams);
        } catch (Exception e) {
            if (CommentLog.enabled) {
                CommentLog.warn("ReflectError WindowManager_R", "", e);
            }
        }
        return result;
    }

    /**
     * Writes the whole flags value, so callers must pass the complete set they want. A failed
     * write leaves layoutParams unchanged.
     */
    public static void setMeizuFlags(final WindowManager.LayoutParams layoutParams, final int flags) {
        if (meizuFlagsField == null) {
            try {
                meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.warn("ReflectError WindowManager_R", "", e);
                }
            }
        }

        try {
            meizuFlagsField.setInt(layoutParams, flags);
        } catch (Exception e) {
            if (CommentLog.enabled) {
                CommentLog.warn("ReflectError WindowManager_R", "", e);
            }
        }
    }
}
