/*
 * Carries one request payload, a cached item, a download task or a list of cached items, and marks
 * which one through actionType: 0, 1 or 3 respectively.
 */
package com.meizu.media.video.base.cache2;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;

import java.util.List;

public class TaskRequest {

    public int actionType = -1;

    public CachedItem task = null;

    public DownloadTask taskInfo = null;

    public List<CachedItem> taskList = null;

    /**
     * Starts false, and nothing in this class sets it.
     */
    public boolean consumed = false;

    public TaskRequest(CachedItem task) {
        this.task = task;
        this.actionType = 0;
    }

    public TaskRequest(DownloadTask taskInfo) {
        this.taskInfo = taskInfo;
        this.actionType = 1;
    }

    public TaskRequest(List<CachedItem> taskList) {
        this.taskList = taskList;
        this.actionType = 3;
    }

}
