/*
 * Static helpers that read package and network facts and return neutral defaults ("" or 0) rather
 * than throwing when a package or service is missing.
 */
package com.tencent.httpproxy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device facts that the proxy sends as user data.
 */
public class DeviceInfoUtil {
    public static String getAppVersionName(Context context) {
        // Looks up the calling app's own package; a lookup failure or a null versionName both give
        // "".
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // 0 when the package cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    /** 0 none, 1 Wi-Fi, 2 mobile. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, Ethernet included, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Apps cannot read the MAC address; the platform answers this fixed value too. */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        // Catches every exception, including NameNotFoundException for an unknown package, and
        // returns null so each caller picks its own default.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
