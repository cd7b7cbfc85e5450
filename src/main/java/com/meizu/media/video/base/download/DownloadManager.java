/*
 * Forwards every DownloadService2 call to a delegate set through setDelegate, so callers such as
 * CacheIndex.removeItem reach the download service through one shared instance. Until a delegate
 * is set, void calls do nothing, isDownloaded returns false and the two task queries return null.
 * addDownloadTask alone adds a check of its own before forwarding.
 */
package com.meizu.media.video.base.download;

import android.content.Context;
import android.content.Intent;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.download.api.DownloadService2;
import com.meizu.media.video.base.download.api.JsonCallback;
import com.meizu.media.video.base.download.api.TaskCallback;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载相关处理类，对DownloadService2的访问均由本类进行一次代理，而真正处理由delegate进行。
 */
public class DownloadManager implements DownloadService2 {
    /**
     * Created lazily by createInstance and shared by all getInstance callers.
     */
    private static DownloadManager instance;

    /**
     * Null until setDelegate is called; every forwarding method checks it first.
     */
    private DownloadService2 delegate;

    /**
     * Synchronized, so two threads calling getInstance at once cannot create two instances.
     */
    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
    }

    /**
     * Calls createInstance each time, so the instance exists on first use, though its delegate may
     * still be null.
     */
    public static DownloadManager getInstance() {
        createInstance();
        return instance;
    }

    public DownloadManager() {
    }

    /**
     * 设置处理类，当命令被执行时由delegate处理
     * 
     * @param delegate
     */
    public void setDelegate(DownloadService2 delegate) {
        // Replacing the delegate sends later calls to the new one; calls made before any delegate
        // was set are lost, not queued.
        this.delegate = delegate;
    }

    @Override
    public void setDownloadStateListener(JsonCallback callback) {
        if (delegate != null) {
            delegate.setDownloadStateListener(callback);
        }
    }

    @Override
    public void setStateListener(boolean add) {
        if (delegate != null) {
            delegate.setStateListener(add);
        }
    }

    @Override
    public void startDownloadService(Context context, Intent intent) {
        if (delegate != null) {
            delegate.startDownloadService(context, intent);
        }
    }

    /**
     * Without a delegate, every key is reported as not downloaded.
     */
    @Override
    public boolean isDownloaded(String key) {
        if (delegate != null) {
            return delegate.isDownloaded(key);
        }
        return false;
    }

    @Override
    public void addTaskCallback(TaskCallback taskCallback) {
        if (delegate != null) {
            delegate.addTaskCallback(taskCallback);
        }
    }

    @Override
    public void removeTaskCallback(TaskCallback taskCallback) {
        if (delegate != null) {
            delegate.removeTaskCallback(taskCallback);
        }
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        if (delegate != null) {
            delegate.setWifiOnly(wifiOnly);
        }
    }

    @Override
    public void pauseTask(DownloadTask dt) {
        if (delegate != null) {
            delegate.pauseTask(dt);
        }
    }

    @Override
    public void startAllTasks() {
        if (delegate != null) {
            delegate.startAllTasks();
        }
    }

    @Override
    public void pauseAll() {
        if (delegate != null) {
            delegate.pauseAll();
        }
    }

    @Override
    public void resumeTasks(List<DownloadTask> tasks) {
        if (delegate != null) {
            delegate.resumeTasks(tasks);
        }
    }

    @Override
    public void resumeAll() {
        if (delegate != null) {
            delegate.resumeAll();
        }
    }

    @Override
    public void clearFinished() {
        if (delegate != null) {
            delegate.clearFinished();
        }
    }

    /**
     * useCell is passed through exactly as given.
     */
    @Override
    public void addTaskToPath(Context context, DownloadTask task, String useCell) {
        if (delegate != null) {
            delegate.addTaskToPath(context, task, useCell);
        }
    }

    @Override
    public void addDownloadTask(Context context, CachedItem item) {
        // A call arriving while VideoUtils.isWithinOneSecond() reports true is dropped before the
        // delegate is even checked.
        if (VideoUtils.isWithinOneSecond()) {
            return;
        }
        if (delegate != null) {
            delegate.addDownloadTask(context, item);
        }
    }

    @Override
    public void bindDownloadService(Context context, Intent mDownloadIntent) {
        if (delegate != null) {
            delegate.bindDownloadService(context, mDownloadIntent);
        }
    }

    @Override
    public void refreshTasks() {
        if (delegate != null) {
            delegate.refreshTasks();
        }
    }

    @Override
    public void removeTasksByKeys(ArrayList<String> vids) {
        if (delegate != null) {
            delegate.removeTasksByKeys(vids);
        }
    }

    /**
     * Returns null, not an empty list, when no delegate is set, so callers must check for it.
     */
    @Override
    public List<DownloadTask> getAllTaskInfo() {
        if (delegate != null) {
            return delegate.getAllTaskInfo();
        }
        return null;
    }

    /**
     * Also null for any sid while no delegate is set.
     */
    @Override
    public DownloadTask getTaskInfo(long sid) {
        if (delegate != null) {
            return delegate.getTaskInfo(sid);
        }
        return null;
    }

    @Override
    public void setTaskSelected(long sid, boolean selected) {
        if (delegate != null) {
            delegate.setTaskSelected(sid, selected);
        }
    }

    /**
     * CacheIndex.removeItem calls this after dropping an index entry.
     */
    @Override
    public void removeFinishedTask(CachedItem cachedItem) {
        if (delegate != null) {
            delegate.removeFinishedTask(cachedItem);
        }
    }

    @Override
    public void removeTask(long sid) {
        if (delegate != null) {
            delegate.removeTask(sid);
        }
    }

    @Override
    public void cancelTasks(ArrayList<DownloadTask> deletedDownloadTasks) {
        if (delegate != null) {
            delegate.cancelTasks(deletedDownloadTasks);
        }
    }

    @Override
    public void stopService() {
        if (delegate != null) {
            delegate.stopService();
        }
    }

    @Override
    public void refreshUI() {
        if (delegate != null) {
            delegate.refreshUI();
        }
    }

    @Override
    public void startService() {
        if (delegate != null) {
            delegate.startService();
        }
    }

    @Override
    public void initDownload() {
        if (delegate != null) {
            delegate.initDownload();
        }
    }

    @Override
    public void releaseResources() {
        if (delegate != null) {
            delegate.releaseResources();
        }
    }

    @Override
    public void cancelTaskById(long rowId) {
        if (delegate != null) {
            delegate.cancelTaskById(rowId);
        }
    }

    /**
     * The flag is not kept here, so it is lost if no delegate has been set yet.
     */
    @Override
    public void setAutoDownload(boolean autoDownload) {
        if (delegate != null) {
            delegate.setAutoDownload(autoDownload);
        }
    }

}
