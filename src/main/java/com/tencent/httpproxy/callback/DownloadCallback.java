/*
 * Declares the events the download engine reports for each download: stop, failure, resume,
 * cancel, progress, finish, storage-directory switches, status changes, offline verification
 * failure and process changes. Most methods name the download by a string id and carry a
 * lastDownerInfo string. DownloadCallbacks implements it and forwards each event to an
 * IDownloadListener.
 */
package com.tencent.httpproxy.callback;

import com.tencent.httpproxy.api.IDownloadRecord;

public interface DownloadCallback {

    /**
     * 下载停止
     */
    void notifyDownloadStopped(String fileIdfileIdInfo, String lastDownerInfo);

    /**
     * 下载出错
     */
    void notifyDownloadFailed(String fileIdfileIdInfo, String lastDownerInfo);

    /**
     * 离线文件加载成功
     */
    void notifyOfflineLoaded(String fileIdInfo);

    /**
     * 下载继续
     */
    void notifyDownloadResumed(String fileId, String lastDownerInfo);

    /**
     * 取消下载
     */
    void notifyDownloadCanceled(String fileId, String lastDownerInfo);

    /**
     * 下载进度
     */
    void notifyDownloadProgress(String fileIdfileIdInfo, long progress, int downloadSize, long fileSize, String lastDownerInfo);

    /**
     * 下载完成
     */
    void notifyDownloadFinished(String fileId, String lastDownerInfo);

    /**
     * 视频切换缓存目录
     */
    void notifyVideoStorageSwitch(String directory, int errorCode);

    /**
     * Reports a switch to the default storage directory without an error code; DownloadCallbacks
     * passes it on as code 0.
     */
    void notifyDefaultVideoStorageSwitch(String directory);

    /**
     * These WithCode variants match the plain failed, resumed and canceled events but also carry
     * an int error code.
     */
    void notifyDownloadFailedWithCode(String recordId,int error, String lastDownerInfo);

    void notifyDownloadResumedWithCode(String recordId,int error, String lastDownerInfo);

    void notifyDownloadCanceledWithCode(String recordId, int error, String lastDownerInfo);

    void notifyDownloadStatusChanged(String fileId, int state, String fileName);

    void notifyDownloadStatusChangedWithCode(String fileId, int error, String lastDownerInfo);

    void notifyDownloadStatusChangeWithText(String fileId, int state, String lastDownerInfo);

    void notifyVerifyOfflineFailed(String fileId, int errCode, long taskId);

    /**
     * Carries a status, two result codes, a message and the affected IDownloadRecord.
     */
    void onProcessChanged(int type, int retCode, int errCode, String msg, IDownloadRecord record);
}
