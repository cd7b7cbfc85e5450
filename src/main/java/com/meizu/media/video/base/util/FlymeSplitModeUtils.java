/*
 * Asks a Flyme split-mode manager, reached only through reflection, whether the activity is shown
 * in split mode, passing outRect to its getActivitySplitRect. Any failure gives false.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;

public class FlymeSplitModeUtils {

    /**
     * Built with the activity of the first successful construction and reused on every later call,
     * whatever activity is passed; if construction gives null it stays null and is retried on the
     * next call.
     */
    private static Object splitModeManager = null;
    public static boolean isInSplitMode(Activity activity, Rect outRect) {
        boolean result = false;
        try {
            if(splitModeManager == null ){
                splitModeManager = ReflectInnerHelper.invokeConstructor("meizu.splitmode.FlymeSplitModeManager",
                        new Object[] {activity});
            }
            if (splitModeManager != null) {
                // A null result fails to unbox with a NullPointerException, which the catch turns
                // into false.
                result = (boolean)ReflectInnerHelper.invokeMethod(splitModeManager.getClass(), splitModeManager,
                        "getActivitySplitRect", new Class[]{Activity.class, Rect.class}, new Object[]{activity, outRect});
            }
        } catch (Exception e) {
            if (e != null) {
                Log.d("FlymeSplitModeUtils", "" + e.toString());
            }
        }

        return result;
    }
}
