/*
 * One volatile flag, so a write from the thread calling checkUpdate is seen by the worker thread
 * without locking.
 */
package com.tencent.moduleupdate;

/** Whether the network changed since the update worker last went idle (a change makes it look again). */
public class ConnectionState {
    private volatile boolean networkChanged;

    public boolean isNetworkChanged() {
        return networkChanged;
    }

    public void setNetworkChanged(boolean networkChanged) {
        this.networkChanged = networkChanged;
    }
}
