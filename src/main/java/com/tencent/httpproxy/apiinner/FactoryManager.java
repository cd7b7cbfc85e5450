/*
 * Lazily creates one DownloadManagerImpl under the class lock and returns that same object to
 * every caller.
 */
package com.tencent.httpproxy.apiinner;

import com.tencent.httpproxy.DownloadManagerImpl;
import com.tencent.httpproxy.api.IDownloadManager;

/**
 * Hands out the one download manager of the process.
 */
public class FactoryManager {
    private static IDownloadManager downloadManager;

    public static synchronized IDownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl();
        }
        return downloadManager;
    }

    /** The play side of the proxy is the same engine; UpdateLibHelper asks it for its version. */
    public static IDownloadManager getPlayManager() {
        // Returns the same instance as getDownloadManager, so both share one state.
        return getDownloadManager();
    }
}
