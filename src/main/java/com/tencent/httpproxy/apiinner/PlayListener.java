package com.tencent.httpproxy.apiinner;

/**
 * Listener slot of DownloadCore; nothing in the app sets one.
 */
public interface PlayListener {
}
