/*
 * Switches an Activity's status bar icons between dark and light, choosing one of three mechanisms
 * by SDK level. The static initializer looks up a hidden setStatusBarDarkIcon method on Activity
 * through reflection. It loads the boolean form on API 20–22 and the int form on API 23 and later.
 * If the lookup fails, the field stays null and the error is logged when logging is enabled.
 * setStatusBarDark then edits window flags through WindowFlagUtils on API 19 and below, or invokes
 * whichever reflected method matches the running level. Exceptions raised inside its try blocks
 * are logged, not rethrown.
 */
package com.meizu.media.comment.style.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.reflect.WindowFlagUtils;
import com.meizu.media.comment.util.CommentLog;

import java.lang.reflect.Method;

public class StatusBarHelper {
    /**
     * Stays null outside API 20–22 or when the lookup fails; the API 20–22 branch then does
     * nothing.
     */
    private static Method setDarkIconMethodV20 = null;
    /**
     * Stays null below API 23 or when the lookup fails; the API 23+ branch is skipped entirely in
     * that case.
     */
    private static Method setDarkIconMethodV23 = null;
    static {
        // KITKAT_WATCH is API 20 and LOLLIPOP_MR1 is API 22. API 19 and below match neither
        // condition, so neither method is looked up there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                setDarkIconMethodV20 = Activity.class.getDeclaredMethod("setStatusBarDarkIcon", boolean.class);
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.error("ReflectError Activity_R", "", e);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                setDarkIconMethodV23 = Activity.class.getDeclaredMethod("setStatusBarDarkIcon", int.class);
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.error("ReflectError Activity_R", "", e);
                }
            }
        }
    }

    public static void setStatusBarDark(Activity activity, boolean isDark) {
        if (activity != null&& activity.getWindow() != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    int flags = WindowFlagUtils.getMeizuFlags(params);
                    // The state counts as dark only when every bit of darkStatusBarIconFlag is
                    // set; a partial match reads as light.
                    boolean isDarkState = ((flags & WindowFlagUtils.darkStatusBarIconFlag) == WindowFlagUtils.darkStatusBarIconFlag);
                    // Writes back only when the requested state differs, so repeated calls with
                    // the same value skip setAttributes.
                    if (isDark != isDarkState) {
                        // Sets or clears bit 0x200 only. The value written then always has 0x400
                        // ORed in as well, whether or not the state became dark.
                        flags = isDark ? (flags | 0x200) : (flags & ~0x200);
                        WindowFlagUtils.setMeizuFlags(params, flags | 0x400);
                        activity.getWindow().setAttributes(params);
                    }
                } catch (Exception e) {
                        if (CommentLog.enabled) {
                        CommentLog.error("ReflectError Activity_R", "", e);
                    }
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                int flags = WindowFlagUtils.getMeizuFlags(params);
                boolean isDarkState = ((flags & WindowFlagUtils.darkStatusBarIconFlag) == WindowFlagUtils.darkStatusBarIconFlag);
                // The current state is read from the window flags even on this branch, so a call
                // that matches that state never reaches the reflected method.
                if (isDark != isDarkState && setDarkIconMethodV20 != null) {
                    try {
                        setDarkIconMethodV20.invoke(activity, isDark);
                    } catch (Exception e) {
                        if (CommentLog.enabled) {
                            CommentLog.error("ReflectError Activity_R", "", e);
                        }
                    }

                }
            } else if (setDarkIconMethodV23 != null) {
                try {
                    // Night mode overrides isDark: the night color is passed regardless of the
                    // requested state.
                    if (CommentManager.getInstance().isNightMode()) {
                        setDarkIconMethodV23.invoke(activity, activity.getResources().getColor(R.color.status_bar_default_color_night));
                    } else {
                        setDarkIconMethodV23.invoke(activity, isDark ?
                                activity.getResources().getColor(R.color.status_bar_default_color_dark)
                                : activity.getResources().getColor(R.color.status_bar_default_color));
                    }
                } catch (Exception e) {
                    if (CommentLog.enabled) {
                        CommentLog.error("ReflectError Activity_R", "", e);
                    }
                }
            }
        }
    }
}
