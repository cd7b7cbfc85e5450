/*
 * Broadcast receiver that hands every intent it receives, with its context, straight to
 * InstallUtils.onInstallResult and does no filtering or handling of its own.
 */
package com.meizu.media.utilslibrary.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.media.utilslibrary.InstallUtils;

public class InstallEventReceiver extends BroadcastReceiver {
    public InstallEventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        InstallUtils.onInstallResult(context,intent);
    }
}
