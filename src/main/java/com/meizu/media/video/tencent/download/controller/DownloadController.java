/*
 * Implements DownloadService2 as a lazily created process-wide singleton. Most calls forward to
 * the Download or DownloadManager singletons; the rest build Intents that start the plugin
 * service, the download selection screen, the program detail screen or the player window. Download
 * events reach the registered JsonCallback through an inner DownloadStateListener adapter. That
 * adapter is attached to Download only by setStateListener(false), while setDownloadStateListener
 * merely stores the callback, so events arriving while the callback is null are dropped. The
 * callback field is shared by the adapter and the setter without synchronization.
 */
package com.meizu.media.video.tencent.download.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.download.api.DownloadService2;
import com.meizu.media.video.base.download.api.JsonCallback;
import com.meizu.media.video.base.download.api.TaskCallback;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.tencent.download.Download;
import com.meizu.media.video.tencent.download.DownloadManager;
import com.meizu.media.video.tencent.download.listener.DownloadStateListener;
import com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.tencent.online.ui.module.SelectDownloadActivity;
import com.meizu.media.video.tencent.player.VideoWindowActivity;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.meizu.media.video.tencent.service.TencentPluginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadController implements DownloadService2 {
    /**
     * Adapter that turns each Download event into a JsonCallback call: state changes go to
     * onSuccess, task updates to onFailure and finished tasks to onProgress. Each method reads
     * stateListener when the event arrives, so the callback can be swapped or cleared while the
     * adapter stays attached.
     */
    private DownloadStateListener downloadStateCallback = new DownloadStateListener() {
        @Override
        public void onStateChanged(JSONObject json) {
            if (stateListener != null) {
                stateListener.onSuccess(json);
            }
        }

        @Override
        public void onTaskUpdated(JSONObject json) {
            if (stateListener != null) {
                stateListener.onFailure(json);
            }
        }

        @Override
        public void onTaskFinished(JSONObject json) {
            if (stateListener != null) {
                stateListener.onProgress(json);
            }
        }
    };

    @Override
    @Receiver
    public void setDownloadStateListener(JsonCallback stateListener) {
        // Replaces any earlier callback. Passing null silences the adapter without detaching it
        // from Download.
        this.stateListener = stateListener;
    }

    private JsonCallback stateListener;

    /**
     * Created on first use by initInstance and never reset afterwards.
     */
    private static DownloadController sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls do
     * nothing.
     */
    public synchronized static void initInstance() {
        if (sInstance == null) {
            sInstance = new DownloadController();
        }
    }

    /**
     * Calls the synchronized initInstance on every lookup, so each access takes the class lock.
     */
    public static DownloadController getInstance() {
        initInstance();
        return sInstance;
    }

    // true detaches the download state callback, false attaches it
    @Override
    @Receiver
    public void setStateListener(boolean clear) {
        if (clear) {
            Download.getInstance().setListener(null);
        } else {
            Download.getInstance().setListener(downloadStateCallback);
        }
    }

    @Override
    public void startDownloadService(Context context, Intent intent) {
        // setClass overrides any component the caller set, so the intent reaches
        // TencentPluginService whatever it was built for.
        intent.setClass(context, TencentPluginService.class);
        // A RecordInfo ("downloadEntity") goes to the plural action; the parallel lists (retry) to the singular one.
        intent.setAction(intent.hasExtra("downloadEntity") ? "action_start_download_videos" : "action_start_download_video");
        context.startService(intent);
        // Once the service is started, the calling screen is updated. The detail activity rebuilds
        // its views, the selection activity runs onBack with a null view, and any other context is
        // left as it is.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof ChannelProgramDetailActivity) {
                ((ChannelProgramDetailActivity) activity).initViews();
            } else if (activity instanceof SelectDownloadActivity) {
                ((SelectDownloadActivity) activity).onBack(null);
            }
        }
    }

    @Override
    public boolean isDownloaded(String videoURL) {
        // Answers from Download's set of pending URLs, which removeTasksByKeys adds to, rather
        // than from the task list.
        return Download.hasPendingUrl(videoURL);
    }

    @Override
    public void addTaskCallback(TaskCallback callback) {
        DownloadManager.getInstance().addCallback(callback);
    }

    @Override
    public void removeTaskCallback(TaskCallback callback) {
        DownloadManager.getInstance().removeCallback(callback);
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        Download.getInstance().setAllPaused(wifiOnly);
    }

    @Override
    public void pauseTask(DownloadTask task) {
        DownloadManager.getInstance().reDownloadTask(task);
    }

    @Override
    public void startAllTasks() {
        DownloadManager.getInstance().retryPendingTasks();
    }

    @Override
    public void pauseAll() {
        DownloadManager.getInstance().startAllTasks();
    }

    @Override
    public void resumeAll() {
        DownloadManager.getInstance().onAccountDataChange();
    }

    @Override
    public void clearFinished() {
        DownloadManager.getInstance().reBuildDownloadTask();
    }

    @Override
    public void resumeTasks(List<DownloadTask> tasks) {
        DownloadManager.getInstance().syncTasks(tasks);
    }

    @Override
    public void addDownloadTask(Context context, CachedItem datas) {
        // When datas is null the intent is built but nothing is launched.
        Intent intent = new Intent(context, SelectDownloadActivity.class);
        if (datas != null) {
            // isProxyId 0 sends aid "0" and uses cpVid for both vid and itemVid; any other value
            // passes the item's own aid, vid and itemVid.
            if (datas.isProxyId == 0) {
                intent.putExtra("aid", "0");
                intent.putExtra("vid", datas.cpVid);
                intent.putExtra("itemVid", datas.cpVid);
            } else {
                intent.putExtra("aid", datas.aid);
                intent.putExtra("vid", datas.vid);
                intent.putExtra("itemVid", datas.itemVid);
            }
            intent.putExtra("channelType", datas.channelType);
            intent.putExtra("filterType", "0");
            intent.putExtra("sourceTypeStr", datas.sourceType);
            intent.putExtra("currentPage", 0);
            intent.putExtra("onlyCurrentVideo", false);
            intent.putExtra("albumName", datas.albumName);
            // Empty cid and style fall back to "0" and "2" respectively, so the selection screen
            // always receives both extras.
            if (!StringUtils.isEmpty(datas.cid)) {
                intent.putExtra("cid", datas.cid);
            } else {
                intent.putExtra("cid", "0");
            }
            if (!StringUtils.isEmpty(datas.style)) {
                intent.putExtra("style", datas.style);
            } else {
                intent.putExtra("style", "2");
            }
            intent.putExtra("isSelfChannel", datas.isSelfChannel);
            // The two self-channel ids are added only when isSelfChannel is positive; the flag
            // itself is always passed.
            if (datas.isSelfChannel > 0) {
                intent.putExtra("selfChannelId", datas.selfChannelId);
                intent.putExtra("selfChannelCategoryId", datas.selfChannelCategoryId);
            }
            intent.putExtra("preFromPage", "\u7f13\u5b58\u5217\u8868\u9875");

            // setFlags replaces every flag on the intent. FLAG_ACTIVITY_NO_USER_ACTION suppresses
            // the user-leave hint of the activity being paused.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        }
    }

    @Override
    public void addTaskToPath(Context context, DownloadTask task, String from_page) {
        // A null task is ignored and no screen is opened.
        if (task == null) {
            return;
        }
        // Clears the shared play source tag before the detail screen opens.
        VideoPlayerData.getInstance().playSourceTag = "";
        Intent intent = new Intent(context, ChannelProgramDetailActivity.class);
        intent.putExtra("channelType", task.channelType);
        intent.putExtra("aid", task.aid);
        intent.putExtra("vid", task.vid);
        intent.putExtra("sourceTypeStr", task.sourceTypeStr);
        intent.putExtra("isCached", false);
        intent.putExtra("itemVid", task.itemVid);
        // title without its file extension
        String key = task.title != null && task.title.contains(".") ? task.title.substring(0, task.title.lastIndexOf('.')) : task.title;
        // Example: title "Episode 3.mp4" gives "Episode 3", and "a.b.mp4" gives "a.b" because only
        // the last dot counts. A title with no dot is used unchanged, and null stays null. The
        // same key fills all three title extras.
        intent.putExtra("cacheKey", key);
        intent.putExtra("cacheTitle", key);
        intent.putExtra("channelProgramName", key);
        // Self-channel extras are added only for positive selfChannel values, and they mark the
        // task as a self channel rather than as coming from one.
        if (task.selfChannel > 0) {
            intent.putExtra("selfChannelId", task.selfChannelId);
            intent.putExtra("selfChannelCategoryId", task.selfChannelCategoryId);
            intent.putExtra("isFromSelfChannel", false);
            intent.putExtra("isSelfChannel", true);
        }
        intent.putExtra("preFromPage", from_page);
        // The int flag becomes a boolean that is true only for exactly 1.
        intent.putExtra("isProxyId", task.isProxyId == 1);
        context.startActivity(intent);
    }

    @Override
    public void bindDownloadService(Context context, Intent intent) {
        // If the player service is already playing, it takes the intent and its extras; the cast
        // requires context to be an Activity.
        if (VideoPlayerService.getInstance().isPlaying()) {
            VideoPlayerService.getInstance().startOnline((Activity) context, null, intent, intent.getExtras());
        } else {
            // Any running online playback is stopped and destroyed before VideoWindowActivity is
            // started with the caller's intent.
            if (OnlinePlayerMethods.getInstance().isPlaying()) {
                OnlinePlayerMethods.getInstance().stop();
                OnlinePlayerMethods.getInstance().destroy();
            }

            intent.setClass(context, VideoWindowActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void refreshTasks() {
        Download.getInstance().firstInit();
    }

    @Override
    public void removeTasksByKeys(ArrayList<String> urls) {
        // URLs go into Download's pending set, which isDownloaded then reports as true.
        Download.addPendingUrls(urls);
    }

    @Receiver
    @Override
    public List<DownloadTask> getAllTaskInfo() {
        return Download.getInstance().getDownloadList();
    }

    @Override
    public DownloadTask getTaskInfo(long taskId) {
        // Searches the list returned by getAllTaskInfo, so it sees the same tasks that method
        // reports.
        return Download.getInstance().findTaskById(getAllTaskInfo(), taskId);
    }

    @Override
    public void setTaskSelected(long taskId, boolean isSelected) {
        // isSelected is passed to Download as the paused flag for that task id.
        Download.getInstance().setDownloadPaused(taskId, isSelected);
    }

    @Receiver
    @Override
    public void removeFinishedTask(CachedItem item) {
        DownloadManager.getInstance().removeCachedItem(item);
    }

    @Override
    public void removeTask(long taskId) {
        Download.getInstance().removeDownload(taskId);
    }

    @Override
    public void cancelTasks(ArrayList<DownloadTask> tasks) {
        Download.getInstance().removeDownloads(tasks);
    }

    @Override
    public void stopService() {
        Download.getInstance().cancelNetworkReset();
    }

    @Receiver
    @Override
    public void refreshUI() {
        DownloadManager.getInstance().notifyTaskListChanged();
    }

    @Override
    public void startService() {
        Download.getInstance().resetSucceedCount();
    }

    @Override
    public void initDownload() {
        Download.getInstance().pauseAllTasks();
    }

    @Override
    public void releaseResources() {
        Download.getInstance().loadDownloadListAsync();
    }

    @Override
    public void cancelTaskById(long id) {
        Download.getInstance().cancelDownload(id);
    }

    @Override
    public void setAutoDownload(boolean autoDownload) {
        DownloadManager.getInstance().destroyIfIdle(autoDownload);
    }
}
