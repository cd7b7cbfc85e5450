/*
 * Static helpers that ask PackageManager about another package: whether it is a system app,
 * whether it is installed, and its version code. A null context or an unknown package gives false
 * or 0 instead of an exception.
 */
package com.meizu.media.utilslibrary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppInfoUtils {

    public static boolean debug = false;

    /**
     * 判断是否为系统app
     */
    public static boolean isSystemApp(Context context, String packageName) {
        // An empty package name returns false before PackageManager is queried.
        if (context == null || StringUtils.isEmpty(packageName)) {
            Log.d("AppInfoUtils", "isSystemApp context is Null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo packageInfo = null;

        try {
            // Flags 0 requests no extra data; the two flag bits are all that is read.
            packageInfo = packageManager.getApplicationInfo(packageName, 0);
            // Check system apps
            return (packageInfo != null) && ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断当前设备是否有安装指定Apk
     *
     * @return boolean 是否有安装指定Apk
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            Log.d("AppInfoUtils", "checkCurrentIsHaveInstallApk context is Null");
            return false;
        }

        // Locking on the context makes concurrent calls that share the same Context object run one
        // at a time.
        synchronized (context) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            //判断当前设备是否有安装指定Apk
            try {
                // An unknown package prints a stack trace and leaves packageInfo null, so the
                // result is false.
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return (packageInfo != null);
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        // Stays 0 when the context is null or the package is not found.
        int versionCode = 0;

        if (context != null) {
            PackageInfo packageInfo = null;
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }

        return versionCode;
    }

    public static boolean isInstalledWithVersion(Context context, boolean isCheckVersion, String packageName, int version) {
        // Always false when isCheckVersion is false. Otherwise the package must be installed with
        // a version code at least version; for example, installed code 5 against version 5 gives
        // true.
        return isCheckVersion && isInstalled(context, packageName) && getVersionCode(context, packageName) >= version;
    }
}
