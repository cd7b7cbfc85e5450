/*
 * Fans connectivity changes out to the registered listeners through one process-wide instance.
 * Each notify method wraps the matching listener call in an INotifyCallback and passes it to
 * ListenerMgr.startNotify, which runs it for the registered listeners. register and unregister
 * only add to or remove from that ListenerMgr.
 */
package com.tencent.qqlive.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Tells registered listeners when the network connects, disconnects or changes (NetworkUtil.refreshNetwork
 * works out which). Listeners are held weakly, so each caller keeps its own reference.
 */
public class NetworkMonitor {
    /**
     * onConnected receives the newly active network and onDisconnected the one that was lost.
     * onConnectivityChanged receives both the previous and the new active network.
     */
    public interface ConnectivityChangeListener {
        void onConnected(NetworkUtil.NetInfo activeNetInfo);

        void onDisconnected(NetworkUtil.NetInfo lastActiveNetInfo);

        void onConnectivityChanged(NetworkUtil.NetInfo oldActiveNetInfo, NetworkUtil.NetInfo newActiveNetInfo);
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares one listener list.
     */
    private static final NetworkMonitor sInstance = new NetworkMonitor();
    private final ListenerMgr<ConnectivityChangeListener> mListeners = new ListenerMgr<>();

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    public void register(ConnectivityChangeListener listener) {
        mListeners.register(listener);
    }

    public void unregister(ConnectivityChangeListener listener) {
        mListeners.unregister(listener);
    }

    /** A connectivity broadcast; NetworkUtil.refreshNetwork has already sent the state change it brought. */
    public void notifyConnectivityReceived(Context context, Intent intent) {
    }

    public void notifyConnected(final NetworkUtil.NetInfo info) {
        // info is captured as final, so every listener receives the same object for one event.
        mListeners.startNotify(new ListenerMgr.INotifyCallback<ConnectivityChangeListener>() {
            @Override
            public void onNotify(ConnectivityChangeListener l) {
                l.onConnected(info);
            }
        });
    }

    public void notifyDisconnected(final NetworkUtil.NetInfo info) {
        mListeners.startNotify(new ListenerMgr.INotifyCallback<ConnectivityChangeListener>() {
            @Override
            public void onNotify(ConnectivityChangeListener l) {
                l.onDisconnected(info);
            }
        });
    }

    public void notifyChanged(final NetworkUtil.NetInfo oldInfo, final NetworkUtil.NetInfo newInfo) {
        mListeners.startNotify(new ListenerMgr.INotifyCallback<ConnectivityChangeListener>() {
            @Override
            public void onNotify(ConnectivityChangeListener l) {
                l.onConnectivityChanged(oldInfo, newInfo);
            }
        });
    }
}
