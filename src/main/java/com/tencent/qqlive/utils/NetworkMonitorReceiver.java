/*
 * Receives connectivity-change broadcasts and, on work handed to ThreadManager, refreshes
 * NetworkUtil's cached network state and then forwards the intent to NetworkMonitor.
 */
package com.tencent.qqlive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkMonitorReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive only queues the runnable and returns; the final context and intent are
        // captured for later use.
        ThreadManager.getInstance().execIo(new Runnable() {

            @Override
            public void run() {

                final String intentAction = intent.getAction();
                boolean isConnectivityChanged = ConnectivityManager.CONNECTIVITY_ACTION
                        .equals(intentAction);
                if (isConnectivityChanged) {
                    final NetworkInfo info = intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // An intent without a network-info extra is dropped entirely, with neither a
                    // refresh nor a forward.
                    if (info == null)
                        return;
                    // Refreshing first means code reached through notifyConnectivityReceived
                    // already sees the new cached state.
                    NetworkUtil.refreshNetwork();

                    NetworkMonitor.getInstance().notifyConnectivityReceived(context, intent);
                }
            }
        });
    }
}
