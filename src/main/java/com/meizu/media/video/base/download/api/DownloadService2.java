/*
 * Declares the operations a download backend exposes. These include initialising, binding and
 * starting its Android service, and adding tasks, including to a given path. Tasks can be paused,
 * resumed, cancelled and removed by task, id or key. It also covers Wi-Fi-only and auto-download
 * settings and queries for task info. Progress reaches callers through a JsonCallback set with
 * setDownloadStateListener and through TaskCallback objects registered with addTaskCallback and
 * unregistered with removeTaskCallback.
 */
package com.meizu.media.video.base.download.api;

import android.content.Context;
import android.content.Intent;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public interface DownloadService2 {

    public void initDownload();

    public void bindDownloadService(Context context, Intent service);

    public void addDownloadTask(Context context, CachedItem task);

    public void addTaskToPath(Context context, DownloadTask task, String path);

    public void startDownloadService(Context context, Intent service);

    public void startService();

    public void stopService();

    public void setWifiOnly(boolean isOnlyWifi);

    public void setAutoDownload(boolean isNoOnlyWifi);

    public void cancelTasks(ArrayList<DownloadTask> taskList);

    public void removeTask(long id);

    public void refreshTasks();

    public void startAllTasks();

    public void pauseTask(DownloadTask task);

    public void resumeTasks(List<DownloadTask> tasks);

    public void cancelTaskById(long id);

    public void releaseResources();

    public void pauseAll();

    public void resumeAll();

    public void setDownloadStateListener (JsonCallback notificationCallback);

    public void setStateListener(boolean isAppRunning);

    public DownloadTask getTaskInfo(long id);

    public void addTaskCallback(TaskCallback callback);

    public void removeTaskCallback(TaskCallback callback);

    public List<DownloadTask> getAllTaskInfo();

    public void refreshUI();

    public boolean isDownloaded(String sourceType);

    public void clearFinished();

    public void removeFinishedTask(CachedItem task);

    public void setTaskSelected(long id, boolean selected);

    public void removeTasksByKeys(ArrayList<String> keys);

}
