package com.meizu.update.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meizu.update.UpdateInfo;
import com.meizu.update.common.DisplayCallback;

import java.io.File;

/** Hands the downloaded package to the system installer and reports 0 (started) or 1 (could not). */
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
        int result = 1;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = 0;
        } catch (Exception e) {
            Log.w("InstallDisplay", "cannot start installer", e);
        }
        if (callback != null) {
            callback.onResult(result, info);
        }
    }
}
