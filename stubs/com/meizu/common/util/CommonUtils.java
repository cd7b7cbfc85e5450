// Stand-in for the Flyme common library (com.meizu.common.util.CommonUtils): device facts read from the framework.
// This is not a Flyme build, so the Flyme checks answer false.
package com.meizu.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

public class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isFlymeRom() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }

    public static boolean isFlymeOS() {
        return isFlymeRom();
    }

    /** Flyme's system switch for personalised recommendations; off unless the system sets it. */
    public static boolean isRecommendDisabled() {
        // This stub never reads the switch and always answers false.
        return false;
    }

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isChinaMobile() {
        return false;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static boolean isChineseLocale() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** The device id if the app may read it, else an empty string. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getDeviceId() : null;
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
