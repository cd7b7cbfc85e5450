/*
 * Fans out download status, progress and error events to remote DownloadListener clients kept in a
 * RemoteCallbackList. Every method locks on this instance, so a broadcast cannot begin while
 * another is between beginBroadcast and finishBroadcast, and registration cannot interleave with
 * one. Each broadcast finishes in a finally block, so even a runtime failure closes it. A
 * RemoteException from one listener skips only that listener. After kill, the list is dropped.
 */
package com.meizu.media.common.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

public class RemoteBroadcaster {

    private RemoteCallbackList<DownloadListener> listeners = new RemoteCallbackList<DownloadListener>();

    public void register(DownloadListener listener) {
        synchronized (this) {
            // A null listener is ignored.
            if (listener != null) {
                listeners.register(listener);
            }
        }
    }

    public void unregister(DownloadListener listener) {
        synchronized (this) {
            if (listener != null) {
                listeners.unregister(listener);
            }
        }
    }

    public void kill() {
        synchronized (this) {
            // kill unregisters every listener and the field is then null.
            listeners.kill();
            listeners = null;
        }
    }

    public void broadcastStatus(long id, String path, int state) {
        synchronized (this) {
            // count is the number of listeners captured by beginBroadcast for this event.
            int count = listeners.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    DownloadListener listener = listeners.getBroadcastItem(i);
                    try {
                        listener.onStatus(id, path, state);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A RemoteException skips only this listener for this event. The
                        // finally block still finishes the broadcast so the next one can begin.
                        continue;
                    }
                }
            } finally {
                listeners.finishBroadcast();
            }
        }
    }

    public void broadcastProgress(long id, String path, long totals, long offset, int state, int error) {
        synchronized (this) {
            int count = listeners.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    DownloadListener listener = listeners.getBroadcastItem(i);
                    try {
                        // totals and offset are passed to each listener unchanged, with the state
                        // and error code.
                        listener.onProgress(id, path, totals, offset, state, error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            } finally {
                listeners.finishBroadcast();
            }
        }
    }

    public void broadcastError(long id, String path, int errorCode) {
        synchronized (this) {
            int count = listeners.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    DownloadListener listener = listeners.getBroadcastItem(i);
                    try {
                        // Each listener gets the task id, path and error code; a failing listener
                        // misses only this event.
                        listener.onError(id, path, errorCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            } finally {
                listeners.finishBroadcast();
            }
        }
    }

}
