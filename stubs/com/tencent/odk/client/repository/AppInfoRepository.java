// Stand-in for the ODK statistics SDK internals (com.tencent.odk.client, not served): the app key, install channel, custom user id and device id (mid) of the reports, kept in memory.
package com.tencent.odk.client.repository;

import android.content.Context;
import android.provider.Settings;

public class AppInfoRepository {
    private static volatile String appKey;
    private static volatile String installChannel;
    private static volatile String customUserId;

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getCustomUserId(Context context) {
        return customUserId;
    }

    public static void setCustomUserId(String uid) {
        customUserId = uid;
    }

    /** The device id of the reports: ANDROID_ID, "0" when there is none. */
    public static String getMid(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id
        }
        return id == null ? "0" : id;
    }
}
