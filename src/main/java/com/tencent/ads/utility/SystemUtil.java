/*
 * Static helpers that read network state from ConnectivityManager, device fields from Build, and
 * ids from Settings, all through Utils.CONTEXT. Without a context they return empty strings or
 * report no network.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device and network facts for ad requests. */
public class SystemUtil {

    private static NetworkInfo activeNetwork() {
        if (Utils.CONTEXT == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) Utils.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception from the system service counts as no network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo ni = activeNetwork();
        return ni != null && ni.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo ni = activeNetwork();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is3G() {
        NetworkInfo ni = activeNetwork();
        if (ni == null || !ni.isConnected() || ni.getType() != ConnectivityManager.TYPE_MOBILE) return false;
        int t = ni.getSubtype();
        // A connected mobile network returns true for any subtype other than these three.
        return t != TelephonyManager.NETWORK_TYPE_GPRS && t != TelephonyManager.NETWORK_TYPE_EDGE
                && t != TelephonyManager.NETWORK_TYPE_CDMA;
    }

    /** MRAID network names: "wifi", "cell" or "offline". */
    public static String getMraidNetworkStatus(Context context) {
        // Wi-Fi takes precedence; any other connected network reports "cell".
        if (isWifiConnected()) return "wifi";
        return isNetworkAvailable() ? "cell" : "offline";
    }

    public static String getPackageName() {
        return Utils.CONTEXT == null ? "" : Utils.CONTEXT.getPackageName();
    }

    public static String getAppVersionCode() {
        // Passes through the value held in AdSetting.
        return AdSetting.APP_VERSION_CODE;
    }

    public static String getPf() {
        // Always this fixed platform tag.
        return "aphone";
    }

    public static String getDevice() {
        // Manufacturer and model joined by a space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOpenUdid() {
        if (Utils.CONTEXT == null) return "";
        String id = Settings.Secure.getString(Utils.CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns Utils.toMd5 of ANDROID_ID rather than the raw value; empty when the id or the
        // context is missing.
        return id == null ? "" : Utils.toMd5(id);
    }
}
