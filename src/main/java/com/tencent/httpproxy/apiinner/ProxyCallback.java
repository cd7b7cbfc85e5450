/*
 * Two-way contract between proxy and player: the proxy reports request results, messages, start,
 * stop, completion and errors, and reads play position, duration, buffered position and play state
 * back through the getters.
 */
package com.tencent.httpproxy.apiinner;

/**
 * Callbacks from the proxy to the player logic (BaseLogicCallback gives no-op defaults).
 */
public interface ProxyCallback {
    void onRequestSucceeded(int nMsg, int nRseq, String szUrl);

    void onRequestFailed(int nMsg, int nRseq, String szUrl);

    void onMessage(int nMsg, String szMsg);

    void onMessageObject(int nMsg, Object vUrl);

    long getCurrentPosition();

    long getDuration();

    int getPlayState();

    long getBufferedPosition();

    void onStatusChanged(int i, int j);

    void onStarted(int what);

    void onStopped(int what);

    void onCompleted(int what);

    void onInfo(String szType);

    void onErrorInfo(String szErrInfo);

    void onReportData(String uploadData, String curStreamItem);

    /**
     * The only callback besides the getters that returns a value, passed back as an Object.
     */
    Object handleCommand(int eType, Object pData, Object pDataLen, Object obj3);

    void onNotify(int eType, String pData);
}
