/*
 * Receives the old and new network type codes, and the app's foreground and background switches,
 * as three separate callbacks.
 */
package com.tencent.httpproxy.api;

/**
 * Network and foreground/background changes that the proxy turns into engine events.
 */
public interface IDownloadEventChangeListener {
    void onNetworkChange(int oldNetWorkType, int newNetWorkType);

    void onSwitchFront();

    void onSwitchBackground();
}
