/*
 * Receives download events: a task state change with an all-finished flag, a finished task with
 * its cached item, and a start signal.
 */
package com.meizu.media.video.base.download.api;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;

public interface TaskCallback {

    public void onTaskStateChanged(DownloadTask taskInf, boolean isAllFinish);

    public void onTaskFinished(DownloadTask taskInf, CachedItem entity);

    public void onStart();

}
