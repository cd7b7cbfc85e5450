// Stand-in for the QQ open SDK's internal com.tencent.open.utils.SystemUtils (not served): looks the
// QQ app up with the PackageManager, as the SDK does.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    /** The installed version name of the package, or null when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when the QQ app is installed. */
    public static boolean checkMobileQQ(Context context) {
        return getAppVersionName(context, QQ_PACKAGE_NAME) != null;
    }
}
