/*
 * Control interface of the download proxy: start and resume take a DownloadParam, stop, remove and
 * query name a download by vid and format, and the remaining methods set storage, user, cookie,
 * config and app-state inputs.
 */
package com.tencent.httpproxy.api;

import java.util.List;
import java.util.Map;

/**
 * The offline download proxy as the app sees it (implemented by DownloadManagerImpl).
 */
public interface IDownloadManager {
    void setDownloadListener(IDownloadListener downloadListener);

    boolean startDownload(DownloadParam param);

    boolean stopDownload(String vid, String format);

    boolean removeDownload(String vid, String format);

    boolean resumeDownload(DownloadParam param);

    List<IDownloadRecord> getUnFinishedRecords();

    /**
     * setVideoStorage pairs a guid with a path; switchVideoStorage and removeVideoStorage take
     * only the guid.
     */
    void setVideoStorage(String guid, String path);

    void switchVideoStorage(String guid);

    void removeVideoStorage(String guid);

    IDownloadRecord queryDownload(String vid, String format);

    void clearCache();

    void deinit();

    void setUserData(Map<String, Object> data);

    void setCookie(String cookie);

    void setIsVip(boolean isVip);

    void setServerConfig(String config);

    String getCurrentVersion();

    void pushEvent(int msg);

    void appToBack();

    void appToFront();

    void setUpc(String upc);
}
