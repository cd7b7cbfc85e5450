/*
 * Storage contract for per-thread download progress records, looked up by download URL and thread
 * id.
 */
package com.meizu.media.utilslibrary.download.dao;

import com.meizu.media.utilslibrary.model.ThreadInfo;

import java.util.List;

public interface ThreadDao {
    void insertThread(ThreadInfo threadInfo);
    void deleteThreads(String url);
    void updateCompleteSize(String url, int threadId, int completeSize);
    boolean existsThread(String url, int threadId);
    List<ThreadInfo> getThreads(String url);
}
