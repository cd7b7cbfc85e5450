// Stand-in for part of the Tencent video player SDK (com.tencent.qqlive.mediaplayer), which is not available.
// Plain stand-in: network type (0 none, 1 Wi-Fi, 2 mobile) and CPU architecture (0 unknown).
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getCpuArch() {
        return 0;
    }
}
