/*
 * Switches the status bar icons of an Activity between dark and light by one of three routes
 * chosen by API level. Up to API 19 it edits vendor window flags through WindowFlagUtils; on API
 * 20 to 22 and on API 23 and later it calls the hidden Activity method setStatusBarDarkIcon, whose
 * boolean or int overload is resolved once in the static block. If the matching Method could not
 * be resolved, the call does nothing on that level.
 */
package com.meizu.media.comment.reflect;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentLog;

import java.lang.reflect.Method;

public class StatusBarHelper {

    private static Method darkIconBoolMethod;
    private static Method darkIconIntMethod;//增加6.0的反射方法

    static {
        // Only one overload is looked up, matching the API range later used in setDarkStatusBar;
        // on API 19 and below both fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                darkIconBoolMethod = Activity.class.getDeclaredMethod(
                            "setStatusBarDarkIcon", boolean.class );
            } catch(Exception e) {
                if (CommentLog.enabled)
                    CommentLog.debugWithThrowable("ReflectError Activity_R", "", e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //增加6.0的反射方法
            try {
                darkIconIntMethod = Activity.class.getDeclaredMethod("setStatusBarDarkIcon", int.class);
            } catch(Exception e) {
                if (CommentLog.enabled)
                    CommentLog.debugWithThrowable("ReflectError Activity_R", "", e);
            }

        }
    }

    public static void setDarkStatusBar(Activity activity, boolean dark) {
        // A missing activity or window returns at once, before any flag or reflection work.
        if (activity == null || activity.getWindow() == null) return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                int flags = WindowFlagUtils.getMeizuFlags(params);
                // The current state is read from the window flags so that the window is only
                // updated when the requested state differs.
                boolean lastDark = (flags & WindowFlagUtils.darkStatusBarIconFlag) == WindowFlagUtils.darkStatusBarIconFlag;
                if (dark != lastDark) {
                    // Bit 0x200 follows dark and bit 0x400 is always set; for example flags 0 with
                    // dark true become 0x600, and flags 0x200 with dark false become 0x400.
                    flags = dark ? (flags | 0x200) : (flags & (~0x200));
                    flags |= 0x400;
                    WindowFlagUtils.setMeizuFlags(params, flags);
                    // The modified params object must be written back with setAttributes for the
                    // window to apply the new flags.
                    activity.getWindow().setAttributes(params);
                }
            } catch (Exception e) {
                if (CommentLog.enabled)
                    CommentLog.debugWithThrowable("ReflectError Activity_R", "", e);
            }
        } else{
            // On API 20 to 22 the state is still read from the vendor flags, but the change is
            // made through the boolean overload and only when it differs from the requested state.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
                int flags = WindowFlagUtils.getMeizuFlags(activity.getWindow().getAttributes());
                boolean lastDark = (flags & WindowFlagUtils.darkStatusBarIconFlag) == WindowFlagUtils.darkStatusBarIconFlag;
                if (dark != lastDark) {
                    if (darkIconBoolMethod != null) {
                        try {
                            darkIconBoolMethod.invoke(activity, dark);
                        } catch (Exception e) {
                            if (CommentLog.enabled)
                                CommentLog.debugWithThrowable("ReflectError Activity_R", "", e);
                        }
                    }
                }
            }else{
                //Android 6.0.
                if(null != darkIconIntMethod){

                    try {
                        // When isNightMode() returns true the night color is passed and dark is
                        // ignored. Otherwise dark picks the dark or default color. This branch has
                        // no current-state check and invokes on every call.
                        if (CommentManager.getInstance().isNightMode()) {
                            darkIconIntMethod.invoke(activity,activity.getResources()
                                    .getColor(CommentResources.ColorResources.status_bar_default_color_night)
                            );
                        } else {
                            darkIconIntMethod.invoke(activity,dark?
                                    activity.getResources().getColor(CommentResources.ColorResources.status_bar_default_color_dark) :
                                    activity.getResources().getColor(CommentResources.ColorResources.status_bar_default_color)
                            );
                        }
                    } catch (Exception e) {
                        if (CommentLog.enabled)
                            CommentLog.debugWithThrowable("ReflectError Activity_R", "", e);
                    }
                }
            }
        }
    }

}
