/*
 * Starts the system installer for a downloaded package path and reports the outcome to an optional
 * callback.
 */
package com.meizu.update.display;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.InstallUtils;
import com.meizu.update.UpdateInfo;
import com.meizu.update.common.DisplayCallback;

/** Hands the downloaded package to the system installer (InstallUtils.openApkInstaller) and reports 0, or 1 if that call throws. */
public class InstallDisplay {
    private final Context context;
    private final DisplayCallback callback;
    private final UpdateInfo info;
    private final String apkPath;

    public InstallDisplay(Context context, DisplayCallback callback, UpdateInfo info, String apkPath) {
        this.context = context;
        this.callback = callback;
        this.info = info;
        this.apkPath = apkPath;
    }

    public void install() {
        // Starts at 1, so any exception from the installer call leaves the deferred/failed code in
        // place.
        int result = 1;
        try {
            InstallUtils.openApkInstaller(context, apkPath);
            // Reached only when openApkInstaller returned without throwing.
            result = 0;
        } catch (Exception e) {
            Log.w("InstallDisplay", "cannot start installer", e);
        }
        // A null callback is allowed; the outcome then goes nowhere except the warning log on
        // failure.
        if (callback != null) {
            callback.onResult(result, info);
        }
    }
}
