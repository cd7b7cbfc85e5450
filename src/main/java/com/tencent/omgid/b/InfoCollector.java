/*
 * Writes three device values into the bundle's params under fixed keys, replacing any earlier
 * values at those keys.
 */
package com.tencent.omgid.b;

import android.os.Build;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/** Adds the device's screen, system level and time zone to the common parameters of an id request. */
public class InfoCollector {
    public static final int KEY_SDK_INT = 10, KEY_SCREEN = 11, KEY_TIME_ZONE = 12;

    public static void collect(InfoBundle bundle) {
        bundle.getParams().put(KEY_SDK_INT, String.valueOf(Build.VERSION.SDK_INT));
        DisplayMetrics dm = bundle.getContext().getResources().getDisplayMetrics();
        // Width and height joined by an asterisk, so a 1080 by 2340 screen gives 1080*2340.
        bundle.getParams().put(KEY_SCREEN, dm.widthPixels + "*" + dm.heightPixels);
        // A zone id such as Europe/Berlin, not a numeric offset.
        bundle.getParams().put(KEY_TIME_ZONE, TimeZone.getDefault().getID());
    }
}
