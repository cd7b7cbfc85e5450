/*
 * Callbacks from the download proxy: per-download operate results, status changes and progress,
 * each keyed by vid and format, plus storage switches, offline load and verify results and
 * update-process events.
 */
package com.tencent.httpproxy.api;

/**
 * Events of the offline proxy, as DownloadCallbacks passes them on (operate: 1 resumed, 2 stopped, 3 canceled,
 * 4 finished, 5 failed).
 */
public interface IDownloadListener {
    void onDownloadOperateFinish(String vid, String format, int operate, int errorCode, String value);

    void onDownloadStatusChange(String vid, String format, int curStatus, int errorCode, String value);

    /**
     * Sizes are long, while the two speeds and the playable duration are int.
     */
    void onDownloadProgress(String vid, String format, long currentSize, int normalSpeed, int acceleratedSpeed,
                            long totalSize, String value, int canPlayDuration);

    void onSwitchVideoStorage(String storagePath, int ret);

    void onLoadOfflineSuccess(String storageId);

    void onVerifyOfflineFailed(String vid, String format, int errCode, long taskId);

    void onUpdateProcessChanged(int status, int retCode, int retSubCode, String retMsg, IDownloadRecord record);
}
