/*
 * Process-wide singleton: init creates it once, getInstance hands it out, and a connectivity
 * broadcast receiver is active only while listeners are registered. Each broadcast reads the
 * current network type again and sends it to every listener.
 */
package com.meizu.media.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity for the process and tells its listeners the new network type
 * (a ConnectivityManager.TYPE_* value, or -1 when there is no connection). init names the
 * preferences file and key that hold the user's Wi-Fi-only setting.
 */
public class NetworkStatusManager {
    public interface NetworkChangeListener {
        void onNetworkStatusChange(int networkType);
    }

    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static NetworkStatusManager instance;
    private final Context context;
    private final String prefsName;
    private final String wifiOnlyKey;
    /**
     * Changed only under this object's lock, in registerListener and unregisterListener.
     */
    private final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = getNetworkType();
            // Iterates over a copy so a listener can unregister itself during the callback without
            // breaking the loop.
            for (NetworkChangeListener l : new ArrayList<NetworkChangeListener>(listeners)) {
                l.onNetworkStatusChange(type);
            }
        }
    };

    private NetworkStatusManager(Context context, String prefsName, String wifiOnlyKey) {
        // The application context is kept where there is one, so the singleton does not keep an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefsName = prefsName;
        this.wifiOnlyKey = wifiOnlyKey;
    }

    public static synchronized void init(Context context, String prefsName, String wifiOnlyKey) {
        // Later calls are ignored, even with a different preferences name or key.
        if (instance == null) {
            instance = new NetworkStatusManager(context, prefsName, wifiOnlyKey);
        }
    }

    public static synchronized NetworkStatusManager getInstance() {
        return instance;
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns -1 when there is no ConnectivityManager, no active network, or a network that
        // exists but is not connected.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The receiver is registered with the first listener and unregistered with the last. */
    public synchronized void registerListener(NetworkChangeListener listener) {
        // Null and duplicate listeners are not added.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The registered flag keeps the receiver from being added twice; an empty list, for
        // example after registerListener(null), does not register it.
        if (!registered && !listeners.isEmpty()) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public synchronized void unregisterListener(NetworkChangeListener listener) {
        listeners.remove(listener);
        // Removing a listener that was never added changes nothing; the receiver is unregistered
        // only when the list becomes empty.
        if (registered && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
