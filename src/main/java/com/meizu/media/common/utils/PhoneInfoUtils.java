/*
 * Both lookups fall back to an empty string instead of failing: the version name when the package
 * lookup throws, and the SIM operator when the telephony service or its answer is null.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/** App version and network operator for the request headers. */
public class PhoneInfoUtils {

    public static String getAppVersion(Context context) {
        try {
            // versionName may itself be null when the package declares none, and is then returned
            // as null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
