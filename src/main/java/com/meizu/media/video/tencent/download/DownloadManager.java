/*
 * Connects the app's download list to an external download engine reached through
 * IDownloadManager. It builds DownloadTask objects, and it starts, pauses and removes them in the
 * engine with a small number of retries. It turns the engine's listener callbacks into task-state
 * changes, saves those changes with DownloadDBManager and passes them to the registered
 * TaskCallbacks. Tasks are keyed by mmsid in taskMap, while vidFormatMap holds the format of each
 * vid the engine still has unfinished; refreshVidFormatMap rebuilds it, and status and progress
 * callbacks add to it. validTasks keeps the last start time of each task, which resumeTaskRunnable
 * uses to restart tasks touched in the last ten minutes.
 */
package com.meizu.media.video.tencent.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.utilslibrary.FileHelper;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.DownloadDBManager;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.download.api.TaskCallback;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.cache.RecordInfo;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.SDCardHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.tencent.AccountAuxiliary;
import com.meizu.media.video.tencent.download.listener.DownloadStateListener;
import com.meizu.media.video.tencent.player.definition.VideoDefinition;
import com.tencent.httpproxy.api.DownloadParam;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.model.DownloadRecord;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance comes from getInstance; the constructor is public, so only the object made by
 * ensureInstance is the one every getInstance caller shares.
 */
public class DownloadManager {

    /**
     * Created lazily under the class lock in ensureInstance, always with the application context.
     */
    private static DownloadManager instance;
    private Context context;
    private IDownloadManager downloadManager = null;
    /**
     * Bound to the main looper, so the retry and resume runnables and the delayed start in
     * reDownloadTask all run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Maps mmsid to the task and the time it was last started or stamped. recordTaskTime adds
     * entries, removeValidTask drops them, and resumeTaskRunnable reads them.
     */
    private HashMap<String, TaskRecord> validTasks = new HashMap<>();
    /**
     * 10 * 60 * 1000 = 600,000 ms. A record whose timestamp is older than this is skipped on
     * resume, but it is not deleted.
     */
    private final long validTimeoutMillis =  10 * 60 * 1000;

    /**
     * Keyed by mmsid. parseTask looks tasks up by the vid the engine reports, so a task gets
     * callback updates only when its mmsid equals that vid.
     */
    private HashMap<String, DownloadTask> taskMap = new HashMap<>();
    /**
     * Set only by updateProgress, which overwrites this single object on every progress event,
     * whatever vid the event is for.
     */
    private DownloadTask currentTask = null;
    /**
     * Copy of the download list filled once by loadPendingTasks. removeTask and removeTasks drop
     * entries from it, and destroy clears it.
     */
    private List<DownloadTask> pendingTasks = new ArrayList<>();
    /**
     * vid to format, as last seen from the engine. pauseTask and resumeTask read it before any
     * refresh, so they see whatever the last callback or refresh left here.
     */
    private HashMap<String, String> vidFormatMap = new HashMap<>();
    /**
     * Storage ids already registered with setVideoStorage. Because of this list,
     * selectVideoStorage registers "ram_id" only once until initDownloadManager clears it.
     */
    private ArrayList<String> storageIds = new ArrayList<>();
    /**
     * Holds "5_" + vid for each failed offline verification. reBuildDownloadTask consumes it and
     * then clears it.
     */
    private ArrayList<String> failedCpvidList = new ArrayList<>();

    /**
     * Guard that stops a second run of resumeTaskRunnable while one is iterating; it is set back
     * to true after the loop, even when the loop throws.
     */
    private boolean resumeReady = true;
    private boolean storageRegistered;
    /**
     * Set by destroy. Cleared only when a createTask overload starts work again; while it is set,
     * createTask reselects storage first.
     */
    private boolean destroyed;
    private boolean initialized = false;
    /**
     * Set by parseTask when a task moves into state 4. The next status or operate callback passes
     * it to notifyCallbacks and then resets it.
     */
    private boolean errorPending = false;
    private boolean tasksLoaded = false;
    /**
     * Created on the first addCallback. It stays null until then, and every notify method checks
     * for that.
     */
    private List<TaskCallback> callbacks;

    /**
     * Single listener that receives the raw JSON of each status, operate and progress event;
     * setListener replaces it.
     */
    private DownloadStateListener cacheListener;

    /**
     * Schedules a retry only when no TaskCallback is registered and the media event reports an
     * unmount.
     */
    private SDCardHelper.StorageListener storageListener = new SDCardHelper.StorageListener() {
        @Override
        public void onMediaEvent(Intent intent, boolean isMounted) {
            if ((callbacks == null || callbacks.size() == 0) && !isMounted) {
                // Removing the queued runnable before posting again with a 10 ms delay makes a
                // burst of media events end in one retryPendingTasks call.
                handler.removeCallbacks(retryTaskRunnable);
                handler.postDelayed(retryTaskRunnable, 10L);
            }
        }
    };
    private Runnable retryTaskRunnable = new Runnable() {
        @Override
        public void run() {
            retryPendingTasks();
        }
    };

    /**
     * Each engine callback packs its arguments into a JSONObject using the keys vid, formate,
     * curStatus and errorCode, or the size and speed keys for progress. parseTask, onTaskFinished
     * and cacheListener read those same key names.
     */
    IDownloadListener downloadListener = new IDownloadListener() {

        @Override
        public void onDownloadOperateFinish(String vid, String formate, int operate, int errorCode, String value) {
            Log.d("DownloadManager", "video onDownloadOperateFinish operateType = " + operate + "  vid = " + vid);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vid", vid);
                jsonObject.put("formate", formate);
                // With isDownload true, operate 4 and errorCode 0 map to state 5. That is the only
                // case where onTaskFinished below does anything.
                jsonObject.put("curStatus", coverDownloadStatus(operate, errorCode, true));
                jsonObject.put("errorCode", errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Operates 3 and 4 only raise the global notify flag. Operates 1 and 2 update,
            // announce and save the task. onTaskFinished runs for every operate but acts only on
            // state 5.
            if (operate == 4 || operate == 3) {
                ConstansBean.mIsFisrtOrCachedVideoNotify = true;

            } else if (operate == 1 || operate == 2) {
                // parseTask returns null when taskMap has no entry for the vid. The result is
                // passed on unchanged to notifyCallbacks and saveTask.
                DownloadTask task = parseTask(jsonObject, false);

                // The flag is read and then cleared, so only the first notification after a task
                // moves into state 4 carries true.
                notifyCallbacks(task,errorPending);
                errorPending = false;
                //更新状态
                DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(task);
            }
            onTaskFinished(jsonObject);
            if (cacheListener != null){
                cacheListener.onStateChanged(jsonObject);
            }
        }

        @Override
        public void onDownloadStatusChange(String vid, String formate, int curStatus, int errorCode, String value) {
            Log.d("DownloadManager", "video onDownloadStatusChange curStatus = " + curStatus + " vid:"+vid);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vid", vid);
                jsonObject.put("formate", formate);
                // With isDownload false, errorCode 0 maps status 0→1, 1→2, 2→3 and 4→4, and any
                // other status to 0. A non-zero errorCode gives 4, except 10002, which gives 1.
                jsonObject.put("curStatus", coverDownloadStatus(curStatus, errorCode, false));
                jsonObject.put("errorCode", errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadTask task = parseTask(jsonObject, false);

            notifyCallbacks(task,errorPending);
            errorPending = false;

            // Records the engine's format for this vid, so a later resumeTask or pauseTask finds
            // it without querying the engine.
            vidFormatMap.put(jsonObject.optString("vid"), jsonObject.optString("formate"));
            // Raw status 1 forces state 2 before saving. For example, status 1 with errorCode 9
            // maps to 4, callbacks are told 4, and then the task is saved as 2.
            if (curStatus == 1 && task != null){
                task.state = 2;
            }
            //更新状态
            DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(task);
            if (cacheListener != null){
                cacheListener.onTaskUpdated(jsonObject);
            }
        }

        @Override
        public void onDownloadProgress(String vid, String formate, long currentSize, int normalSpeed, int acceleratedSpeed, long totalSize, String value, int ret) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vid", vid);
                jsonObject.put("formate", formate);
                jsonObject.put("progress", currentSize);
                jsonObject.put("normalSpeed", normalSpeed);
                jsonObject.put("accelerateSpeed", acceleratedSpeed);
                jsonObject.put("fileSize", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("DownloadManager", "video onDownloadProgress jsonObject = " + jsonObject);
            // updateProgress writes sizes into the shared currentTask, and parseTask with isUpdate
            // true writes the same sizes into the taskMap entry. Neither one changes state from a
            // progress event.
            updateProgress(jsonObject);
            parseTask(jsonObject, true);
            // Progress never changes state, so a pending error flag left from an earlier event is
            // dropped here and not reported.
            errorPending = false;
            vidFormatMap.put(jsonObject.optString("vid"), jsonObject.optString("formate"));
            if (cacheListener != null){
                // Progress JSON is passed to cacheListener through its onTaskFinished method, as
                // the method is named.
                cacheListener.onTaskFinished(jsonObject);
            }
        }

        @Override
        public void onSwitchVideoStorage(String storagePath, int ret) {
            Log.d("DownloadManager", "video onSwitchVideoStorage storageId = " + storagePath + "  errorCode = " + ret);
        }

        @Override
        public void onLoadOfflineSuccess(String storageId) {
            Log.d("DownloadManager", "video onLoadOfflineSuccess storageId = " + storageId);
        }

        @Override
        public void onVerifyOfflineFailed(String vid, String formate, int osType, long playerId) {
            Log.d("DownloadManager", "video onVerifyOfflineFailed state = " + osType);
            // reBuildDownloadTask passes these prefixed keys to CachedDbManager.queryByCpVids.
            String downloadVids = "5_" + vid;
            failedCpvidList.add(downloadVids);
        }

        @Override
        public void onUpdateProcessChanged(int backupselfport, int realselfport, int isSelfnetType, String tmpcachedir , IDownloadRecord info) {
            Log.d("DownloadManager", "video onUpdateProcessChanged");
        }

    };
    /**
     * Restarts, through resumeTask, each recorded task that is not in state 5 and was started or
     * stamped in the last ten minutes. resumeTudouTaskStates posts it, and saveCurrentState
     * removes it from the queue.
     */
    private Runnable resumeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (validTasks == null) {
                Log.d("DownloadManager", "video mVailidTaskList null");
                return;
            }
            if (!resumeReady || validTasks == null) {
                return;
            }
            Log.i("DownloadManager", "resumeTudouTaskStates:" + validTasks.size());
            if (validTasks.size() > 0) {
                resumeReady = false;
                // Example: a record stamped 300,000 ms ago passes the 600,000 ms limit and is
                // resumed; one stamped 660,000 ms ago is skipped and stays in the map.
                long currentTime = System.currentTimeMillis();
                Log.i("DownloadManager", "currentTime:" + currentTime);

                try {
                    for (Map.Entry<String, TaskRecord> entry : validTasks.entrySet()) {
                        TaskRecord record = entry.getValue();
                        Log.i("DownloadManager", "任务状态:" + record.task.title + " mState:" + record.task.state + " mChangeTime:" + (currentTime - record.timestamp) / 1000 + "秒");
                        // State 5 tasks are left alone; onTaskFinished normally removes their
                        // records as well.
                        if (record.task.state == 5) {
                            continue;
                        }
                        if (currentTime - record.timestamp < validTimeoutMillis) {
                            Log.i("DownloadManager", "恢复之前的任务状态:" + record.task.state);
                            resumeTask(record.task);
                        }
                    }
                } catch (Exception e) {
                    resumeReady = true;
                }
                resumeReady = true;
            }
        }
    };

    /**
     * Synchronized on the class, so two threads calling getInstance at the same time cannot both
     * build a manager.
     */
    private static synchronized void ensureInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
    }

    public static DownloadManager getInstance() {
        ensureInstance(TencentApplication.getContext());
        return instance;
    }

    /**
     * initialized is always false on a new object, so every construction registers the listener,
     * sets the cookie and selects storage. DownloadDBManager is created first so that callback
     * saves find it ready.
     */
    public DownloadManager(Context context) {
        this.context = context;
        DownloadDBManager.getInstance(context);
        if (!initialized) {
            initDownloadManager();
        }


    }


    /**
     * Lazily fetches the engine from FactoryManager. Every engine call in this class goes through
     * this method.
     */
    public IDownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = FactoryManager.getDownloadManager();
        }
        return downloadManager;
    }

    /**
     * Order: user data, cookie and listener are set before storage is chosen. storageIds is
     * cleared so that selectVideoStorage registers the built-in directory again.
     */
    private synchronized void initDownloadManager() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("download_and_play", 0);
        updateCookie();

        getDownloadManager().setUserData(map);
        getDownloadManager().setDownloadListener(downloadListener);

        if (storageIds != null) {
            storageIds.clear();
        }

        registerStorageListener();
        selectVideoStorage();

        initialized = true;
    }

    /**
     * Replaces the one raw-JSON listener; passing null stops the forwarding.
     */
    public void setListener(DownloadStateListener listener){
        cacheListener = listener;
    }

    /**
     * 注册SDCard的监听
     */
    private void registerStorageListener() {
        // The flag keeps the same listener from being added twice when createTask calls this
        // method again.
        if (!storageRegistered) {
            SDCardHelper.getInstance().addListener(storageListener);
            storageRegistered = true;
        }
    }

    /**
     * 选择缓存目录
     */
    private void selectVideoStorage() {
        // Registers "ram_id" with downloadDirPath only once, then switches to it on every call. A
        // "sdcard_id" registration is never switched to here.
        if (storageIds != null && (!storageIds.contains("ram_id"))) {
            selectRamStorage();
        }
        getDownloadManager().switchVideoStorage("ram_id");
        Log.d("DownloadManager", "video selectVideoStorage path_id = " + "ram_id");

    }

    /**
     * 选择sd卡为缓存目录
     */
    private void selectSdcardStorage() {
        // When space is short nothing is registered, and the engine keeps its current storage.
        if (NetworkUtils.hasEnoughSpace()) {

            if (storageIds != null) {
                storageIds.add("sdcard_id");
            }
            // The id is added to storageIds before setVideoStorage is called, whether or not that
            // call succeeds.
            getDownloadManager().setVideoStorage("sdcard_id", DownloadConfig.cacheDirPath);
            prepareDirectory(DownloadConfig.cacheDirPath);
        }
    }

    /**
     * 选择内置存储为缓存目录
     */
    private void selectRamStorage() {
        if (storageIds != null) {
            storageIds.add("ram_id");
        }
        // Same order as selectSdcardStorage: the id is recorded, the directory is registered, and
        // then it is created on disk.
        getDownloadManager().setVideoStorage("ram_id", DownloadConfig.downloadDirPath);
        prepareDirectory(DownloadConfig.downloadDirPath);
    }

    /**
     * Reads the current login cookie. It is called at init and again from onAccountDataChange.
     */
    private void updateCookie() {
        getDownloadManager().setCookie(SLoginHelper.getInstance().getCookie());
    }

    /**
     * 开启下载任务
     *
     * @param task 下载源信息
     */
    public void startTask(DownloadTask task) {
        // A null format returns silently here. resumeTask and reDownloadTask can set format to
        // null from vidFormatMap before calling this method.
        if (task == null || StringUtils.isEmpty(task.mmsid) || StringUtils.isEmpty(task.format)) {
            return;
        }
        // 根据vid和格式创建IDownloadRecord，用于构造DownloadParam对象
        IDownloadRecord recordinfo = new DownloadRecord(String.format("%s." + task.format, task.mmsid).getBytes(), task.mmsid.getBytes(),
                task.format.getBytes(), 0, 0, 0, 0, 0, false, false, 0, 0);

        boolean ret = false;
        int retryCount = 0;
        // Up to three attempts, stopping at the first call that returns true.
        while (!ret && retryCount < 3) {
            retryCount++;
            ret = // 启动下載任務
                    getDownloadManager().startDownload(new DownloadParam(recordinfo.getVid(), recordinfo.getFormat(), recordinfo.isCharge()));
        }
        if (!ret) {
            Log.d("DownloadManager", "start download failed:" + task.mmsid);
        } else {
            // Only a successful start is written to validTasks, so only such tasks are candidates
            // for resumeTaskRunnable.
            recordTaskTime(task);
        }
    }

    /**
     * 暂停下载
     *
     * @param vid      vid
     * @param format   格式
     * @param isResume 暂停成功后是否移除有效状态记录
     */
    public void pauseDownload(String vid, String format, boolean isResume) {
        // Up to two stop attempts. When isResume is true and the stop succeeds, the task is
        // removed from validTasks, so resumeTaskRunnable will not restart it.
        boolean ret = false;
        int retryCount = 0;
        while (!ret && retryCount < 2) {
            retryCount++;
            ret = getDownloadManager().stopDownload(vid, format);
        }
        if (!ret) {
            Log.d("DownloadManager", "stop download failed:" + vid);
        } else {
            if (isResume) {
                //移除有效状态检查
                removeValidTask(vid);
            }
        }
    }

    /**
     * 删除下载
     *
     * @param vid
     * @param format
     */
    public void removeDownload2(String vid, String format) {
        // Up to two attempts. On failure nothing local changes; on success the pending URL and the
        // taskMap entry for the vid are dropped.
        boolean isRemoveSuccess = false;
        int retryCount = 0;
        while (!isRemoveSuccess && retryCount < 2) {
            retryCount++;
            isRemoveSuccess = getDownloadManager().removeDownload(vid, format);
        }
        Log.d("DownloadManager", "video removeDownload isRemoveSuccess = " + isRemoveSuccess);

        if (isRemoveSuccess) {
            Download.removePendingUrl(vid); //移除等待下载链接表
            if (taskMap != null && taskMap.containsKey(vid)) {
                taskMap.remove(vid);
            }
        }
    }


    /**
     * 获取下载未完成的记录
     *
     * @return
     */
    public List<IDownloadRecord> getUnfinishedRecords() {
        // Each call queries the engine again; refreshVidFormatMap and syncTasks both build on this
        // list.
        return getDownloadManager().getUnFinishedRecords();
    }

    /**
     * 设置免费（付费）状态
     *
     * @param isVip 付费true、免费false
     */
    public void setVip(boolean isVip) {
        getDownloadManager().setIsVip(isVip);
    }

    /**
     * 销毁下载管理类
     */
    public void destroy() {
        // Running it twice does nothing the second time. The engine listener, callbacks and
        // cacheListener are kept, and initialized stays true, so createTask reselects storage when
        // destroyed is set instead of starting over.
        if (destroyed) {
            return;
        }
        Log.d("DownloadManager", "on Destroy");
        if (taskMap != null) {
            taskMap.clear();
        }

        if (pendingTasks != null) {
            pendingTasks.clear();
        }
        currentTask = null;
        if (vidFormatMap != null) {
            vidFormatMap.clear();
        }
        // Reset so that the next createTask copies the download list into pendingTasks again.
        tasksLoaded = false;


        unregisterStorageListener();
        if (validTasks != null) {
            validTasks.clear();
        }
        destroyed = true;
    }

    /**
     * 移除缓存卡监听
     */
    private void unregisterStorageListener() {
        if (storageRegistered) {
            SDCardHelper.getInstance().removeListener(storageListener);
            storageRegistered = false;
        }
    }

    /**
     * 移除此任务
     *
     * @param task
     */
    public void removeTask(DownloadTask task) {
        // The map is refreshed first so that the engine removal uses the format the engine holds
        // now. A task the engine does not know is still removed from the list, the database and
        // the queues.
        refreshVidFormatMap();
        String format = vidFormatMap.get(task.mmsid);
        if (format != null) {
            removeDownload2(task.mmsid, format);
        }
        Log.i("DownloadManager", "remove task from db :" + task.title + " id:" + task.rowId);
        // The list is changed before refreshNotification so that the notification shows the
        // removal; notifyFinished then reaches the callbacks through onStart.
        Download.getInstance().getDownloadList().remove(task);
        DownloadDBManager.getInstance(TencentApplication.getContext()).deleteTask(task.rowId);
        Download.getInstance().refreshNotification();

        pendingTasks.remove(task);
        removeValidTask(task.mmsid);
        notifyFinished();


    }

    public void removeCachedItem(CachedItem cachedItem) {
        removeDownload2(cachedItem.cpVid, cachedItem.format);
    }

    /**
     * 移除此任务
     *
     * @param cachedItems
     */
    public void removeTasks(ArrayList<DownloadTask> cachedItems) {
        refreshVidFormatMap();
        ArrayList<String> formates = new ArrayList<>();

        // A vid missing from the engine's records is only logged. The engine removal is still
        // attempted with the task's own format, and the database and list are updated once for the
        // whole batch.
        for (DownloadTask item : cachedItems) {
            String format = vidFormatMap.get(item.mmsid);
            if (format != null) {
                formates.add(format);
            } else {
                Log.e("DownloadManager", item.title + "在记录未找到" + item.mmsid);
            }
            pendingTasks.remove(item);
            removeDownload2(item.mmsid,item.format);
            removeValidTask(item.mmsid);
        }

        DownloadDBManager.getInstance(TencentApplication.getContext()).deleteTasks(cachedItems);
        Download.getInstance().getDownloadList().removeAll(cachedItems);
        Download.getInstance().refreshNotification();

        notifyFinished();

    }

    private void removeValidTask(String mmsid) {
        // A vid with no record is ignored, so calling this after a task finished or was paused is
        // harmless.
        if (validTasks != null && validTasks.containsKey(mmsid)) {
            validTasks.remove(mmsid);
            Log.d("DownloadManager", "更新有效状态:移除" + mmsid);
        }
    }

    /**
     * 开始所有缓存列表的任务
     */
    public void startAllTasks() {
        // Tasks in state 4 go through reDownloadTask, which may rebuild them with createTask;
        // every other task is started directly with its stored format.
        Iterator<DownloadTask> iterator = Download.getInstance().getDownloadList().iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            if (task.state == 4) {
                reDownloadTask(task);
            } else {
                startTask(task);
            }
        }
    }

    /**
     * 账号数据变化时更新cookie
     */
    public void onAccountDataChange() {
        Log.d("DownloadManager", "video onAccountDataChange cookie = " + SLoginHelper.getInstance().getCookie());
        updateCookie();
    }

    public void registerAccountListener() {
        // The download flag is set before the login listener is registered.
        AccountAuxiliary.getInstance().setGotoDownloadModel(true);
        AccountAuxiliary.getInstance().registerLoginListener();

    }

    public void unregisterAccountListener() {
        AccountAuxiliary.getInstance().setGotoDownloadModel(false);
        AccountAuxiliary.getInstance().unregisterLoginListener();
    }

    public void startTaskWithAccount(DownloadTask task) {
        // The login listener is registered before the start, so cookie changes during the task
        // reach updateCookie.
        registerAccountListener();
        startTask(task);
    }

    /**
     * 暂停任务
     *
     * @param task 缓存任务
     * @param flag 暂停成功后是否从有效任务列表中移除该任务
     */
    public void pauseTask(DownloadTask task, boolean flag) {
        // Uses the cached map without refreshing. A task counts as known to the engine only if an
        // earlier callback or refresh stored its vid; a known task is stopped using task.format.
        String format = vidFormatMap.get(task.mmsid);
        if (format != null) {
            pauseDownload(task.mmsid, task.format, flag);
            Log.i("DownloadManager", "pauseTask:" + task.title);
        } else {
            Log.i("DownloadManager", "pauseTask:" + task.title + " 没有找到, state:" + task.state);
            // A state 0 task with a pending URL has not reached the engine yet, so it is left as
            // it is. Any other unknown task is saved as state 4 and announced with errorPending
            // true.
            if (task.state == 0 && Download.hasPendingUrl(task.mmsid)) {
                //等待下载
                Log.i("DownloadManager", "暂停刚创建的任务:" + task.title);
            } else {
                Log.i("DownloadManager", "pauseTask:" + task.title + " ERROR");
                task.state = 4;
                DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(task);
                notifyCallbacks(task,true);
            }
            // Unknown tasks always lose their validTasks entry, whatever the flag says.
            removeValidTask(task.mmsid);
        }
    }

    public void pauseAllTasks(boolean isResume) {
        // Sends a stop to the engine for every listed task without checking vidFormatMap. Each
        // stop makes up to two attempts.
        Iterator<DownloadTask> iterator = Download.getInstance().getDownloadList().iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            pauseDownload(task.mmsid, task.format, isResume);
        }
    }

    /**
     * Cancels a queued resume, then stamps every recorded task in state 1 or 2 with the current
     * time. Tasks in other states keep their old timestamp, so after ten minutes they fall out of
     * the resume window.
     */
    public void saveCurrentState() {
        if (handler != null && resumeTaskRunnable != null) {
            handler.removeCallbacks(resumeTaskRunnable);
        } else {
            Log.e("DownloadManager", "resumeTudouTaskStates but null");
            return;
        }
        if (validTasks != null && validTasks.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Map.Entry<String, TaskRecord> entry : validTasks.entrySet()) {
                TaskRecord record = entry.getValue();

                if (record.task.state == 1 || record.task.state == 2) {
                    record.timestamp = currentTime;
                    Log.d("DownloadManager", "saveCurrentState:" + record.task.title);
                }
            }
        }
    }

    public void resumeTask(DownloadTask task) {
        // task.format is overwritten with the cached value even when that value is null.
        String format = vidFormatMap.get(task.mmsid);
        task.format = format;
        Log.d("DownloadManager", "resumeTask:" + task.title);
        if (format != null) {
            Log.i("DownloadManager", "resumeTask formate :" + format);
            startTask(task);
        } else {
            // One refresh is tried. If the engine still has no record for the vid, the task is
            // saved as state 4 and callbacks get errorPending true.
            refreshVidFormatMap();
            if ((task.format = vidFormatMap.get(task.mmsid)) != null) {
                startTask(task);
                return;
            } else {
                task.state = 4;
                DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(task);
                notifyCallbacks(task,true);
            }
        }
    }


    /**
     * 重新下载
     */
    public void reDownloadTask(final DownloadTask task) {
        // The format always comes from a fresh engine query, so a task the engine dropped goes to
        // the rebuild branch.
        Log.d("DownloadManager", "reDownloadTask:" + task.title);
        refreshVidFormatMap();
        String format = vidFormatMap.get(task.mmsid);
        task.format = format;
        if (format != null) {
            Log.i("DownloadManager", "土豆任务列表找到任务，启动");
            // 200 * 1024 * 1024 = 209,715,200 bytes. With that much space or less free, a state 4
            // task with error 1 is started 500 ms later on the main handler; any other found task
            // starts at once.
            if ((task.state == 4 && task.error == 1) && (CommonUtil.getAvailableStorageSize(NetworkUtils.getMovieDir()) <= 200 * 1024 * 1024)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTask(task);
                    }
                }, 500L);
            } else {
                startTask(task);
            }
        } else {
            Log.i("DownloadManager", "土豆任务列表没找到任务，新建");
            // State 0 and a notification come before the rebuild, so the UI shows the task as new
            // while createTask runs.
            task.state = 0;
            notifyCallbacks(task,true);
            // createTask rebuilds this task in place rather than adding a second one beside it
            taskMap.put(task.mmsid, task);
            RecordInfo downloadEntity = buildDownloadRequest(task);
            if (downloadEntity != null) {
                createTask(downloadEntity);
            }
        }
    }

    /**
     * 创建数据对象
     */
    private RecordInfo buildDownloadRequest(DownloadTask mCantainer) {
        // The format is taken from the "lasturltype" preference (default 4); createTask turns it
        // into a format name with VideoDefinition.getDefinitionName.
        SharedPreferences sp = TencentApplication.getContext().getSharedPreferences("lasturltype", Context.MODE_PRIVATE);
        int type = sp.getInt("lasturltype", 4);

        ArrayList<String> mmsidList = new ArrayList<String>();
        ArrayList<Integer> sortList = new ArrayList<Integer>();
        ArrayList<Integer> cpList = new ArrayList<Integer>();
        ArrayList<String> nameList = new ArrayList<String>();
        ArrayList<String> thumbUrlList = new ArrayList<String>();
        ArrayList<String> itemVids = new ArrayList<String>();

        // Each list gets exactly one entry. createTask reads the lists in parallel by index, so
        // they must stay the same length.
        mmsidList.add(mCantainer.mmsid);
        sortList.add(mCantainer.sort);
        cpList.add(MZConstantEnumEntity.CpEnum.YOUKU.getmCp());
        nameList.add(mCantainer.title);
        thumbUrlList.add(mCantainer.thumbUrl);
        itemVids.add(mCantainer.itemVid);

        RecordInfo downloadEntity = new RecordInfo();
        downloadEntity.retry = false;
        downloadEntity.urlType = type;
        downloadEntity.selfChannel = mCantainer.selfChannel;
        downloadEntity.sourceTypeStr = mCantainer.sourceTypeStr;
        downloadEntity.channelType = mCantainer.channelType;
        downloadEntity.aid = mCantainer.aid;
        downloadEntity.vid = mCantainer.vid;
        downloadEntity.cid = mCantainer.cid;
        downloadEntity.style = mCantainer.style;
        downloadEntity.albumName = mCantainer.albumName;
        downloadEntity.selfChannelId = mCantainer.selfChannelId;
        downloadEntity.selfChannelCategoryId = mCantainer.selfChannelCategoryId;

        downloadEntity.cpList = cpList;
        downloadEntity.sortList = sortList;
        downloadEntity.mmsidList = mmsidList;
        downloadEntity.nameList = nameList;
        downloadEntity.iconList = thumbUrlList;
        downloadEntity.itemVidList = itemVids;
        return downloadEntity;
    }

    /**
     * 创建下载任务
     *
     * @param params 下载参数
     */
    public synchronized void createTask(RecordInfo params) {
        if (params == null) {
            Log.e("DownloadManager", "createTask Failed : downloadEntity is null ");
            return;
        }
        loadPendingTasks();
        refreshVidFormatMap();
        if (destroyed) {
            selectVideoStorage();
        }
        tasksLoaded = true;
        Download.getInstance().firstInit();

        int urlType = params.urlType;
        List<String> mcpVidlList = params.mmsidList;
        List<String> mNameList = params.nameList;
        List<String> mIconList = params.iconList;
        List<Integer> mSortList = params.sortList;
        List<Integer> mCpList = params.cpList;
        List<String> itemVidlList = params.itemVidList;
        Log.d("DownloadManager", "download task size:" + mcpVidlList.size());
        // Empty input returns before setVip or any database save.
        if (mcpVidlList == null || mcpVidlList.size() <= 0) {
            return;
        }
        // The VIP state is sent to the engine before any start in this batch.
        setVip(SLoginHelper.getInstance().isVip());

        ArrayList<DownloadTask> saveTask = new ArrayList<DownloadTask>();
        for (int i = 0; i < mcpVidlList.size(); i++) {
            int mCp = mCpList.get(i);
            int cpCode = mCp & MZConstantEnumEntity.CpEnum.TENCENT.getmCp();

            // Each id is converted with CommonUtil.getCpVid before it is used as the taskMap key
            // and mmsid.
            String mcpVid = CommonUtil.getCpVid(mcpVidlList.get(i), 5);

            String mName = mNameList.get(i);
            if (StringUtils.isEmpty(mName)) {
                Log.w("DownloadManager", "第" + i + "个任务名字为空");
                continue;
            }
            // Strips a leading path and the extension when the name has a "/" and a "." after
            // index 0. Example: "dir/Ep 1.mp4" gives start 3 and end 8, so the name becomes "Ep
            // 1".
            if (mName.lastIndexOf("/") + 1 > 0 && mName.lastIndexOf(".") > 0) {
                // 去除文件后缀(如.格式)
                int start = mName.lastIndexOf("/");
                int end = mName.lastIndexOf(".");
                String name = mName.substring(start + 1, end);
                mName = name;
            }

            DownloadTask downloadTask = null;
            if (taskMap != null){
                downloadTask = taskMap.get(mcpVid);
            }


            // A task already in taskMap is reused and its fields overwritten; only a new one is
            // appended to the download list.
            if (downloadTask == null) {
                downloadTask = new DownloadTask();
                Download.getInstance().getDownloadList().add(downloadTask);
                taskMap.put(mcpVid,downloadTask);
                Log.d("DownloadManager", "创建新的任务: " + mName);
            } else {
                Log.d("DownloadManager", "获取到旧的任务:" + mName + " id:" + downloadTask.rowId);
            }
            downloadTask.format = VideoDefinition.getDefinitionName(urlType);
            downloadTask.mmsid = mcpVid;
            downloadTask.sourceUrl = mcpVid;
            downloadTask.title = mName;
            downloadTask.destFile = NetworkUtils.getMovieDir() + "/" + mcpVid + "/";
            downloadTask.thumbUrl = mIconList.get(i);
            downloadTask.sourceType = 5;
            downloadTask.sort = mSortList.get(i);
            downloadTask.sourceTypeStr = params.sourceTypeStr;
            downloadTask.itemVid = itemVidlList.get(i);
            downloadTask.channelType = params.channelType;
            downloadTask.aid = params.aid;
            downloadTask.vid = params.vid;
            downloadTask.state = 0;
            downloadTask.cid = params.cid;
            downloadTask.style = params.style;
            downloadTask.albumName = params.albumName;
            downloadTask.selfChannel = params.selfChannel;

            downloadTask.isProxyId = 1;

            if (downloadTask.selfChannel >0){
                downloadTask.selfChannelId = params.selfChannelId;
                downloadTask.selfChannelCategoryId = params.selfChannelCategoryId;
            }
            // The engine already has this vid. With at least 209,715,200 bytes free it is
            // restarted and skips saving and stats. Otherwise its engine record is removed,
            // storage is chosen by where the movie directory lives, and the task continues below
            // as a fresh download.
            if (vidFormatMap.containsKey(mcpVid)) {

                Download.removePendingUrl(mcpVid);
                String destFile = NetworkUtils.getMovieDir();
                if (CommonUtil.getAvailableStorageSize(destFile) >= 200*1024*1024){
                    startTask(downloadTask);
                    Log.i("DownloadManager", "task " + mName + " 任务已经存在,恢复下载.");
                    continue;
                }
                Log.i("DownloadManager", "task " + mName + " 空间不足,指定路径到本地盘重新下载");
                removeDownload2(mcpVid, VideoDefinition.getDefinitionName(urlType));
                if (destFile.startsWith(NetworkUtils.ConfigKeys.appDir)){
                    selectSdcardStorage();
                }else{
                    selectRamStorage();
                }
                downloadTask.downloadedSize = 0;
                downloadTask.retryCount = 0;
                downloadTask.state = 0;
                notifyCallbacks(downloadTask,false);
            }
            // Only tasks reaching this point are saved, reported and counted toward clearing
            // destroyed.
            saveTask.add(downloadTask);
            startTask(downloadTask);
        }
        // A batch where every name was empty or every task resumed changes nothing here, and
        // destroyed stays as it was.
        if (saveTask.size() > 0){
            DownloadDBManager.getInstance(TencentApplication.getContext()).saveTasks(saveTask,true);
            registerStorageListener();
            Download.getInstance().registerReceivers();
            destroyed = false;
            int cpCode = MZConstantEnumEntity.CpEnum.TENCENT.getmCp();

            for (int i = 0; i < saveTask.size(); i++) {
                String itemVid = saveTask.get(i).itemVid;
                // One stats report for each saved task, all carrying the same batch-level source,
                // aid and url type.
                StatsProxy.getInstance().reportDownload(TencentApplication.getContext(),params.sourceTypeStr, params.aid, "" + cpCode,saveTask.get(i).mmsid,
                        false, 0, null, "" + CommonUtil.mapNetworkTypeToCode(params.urlType), null, params.preFromPage, null, null);
            }
            EventCast.getInstance().post("notifyCachedState");
        }

    }

    /**
     * 创建下载任务
     *
     * @param cpVidOrMid            cpvid或者mid
     * @param title                 标题
     * @param directory             保存路径目录，当前未使用
     * @param quality               清晰度
     * @param thumbUrl              下载缩略图路径
     * @param sourceTypeStr         来源类型
     * @param channelType           频道类型
     * @param aid                   专辑id
     * @param vid                   vid
     * @param itemVid               剧集vid
     * @param reserved              当前未使用
     * @param sort                  排序
     * @param albumName             专辑名
     * @param style                 样式
     * @param cid                   cid
     * @param selfChannel           自频道标识
     * @param selfChannelId         自频道id
     * @param selfChannelCategoryId 自频道分类id
     * @param preFromPage           来源页面
     */
    public synchronized void createTask(String cpVidOrMid, String title, String directory, int quality,
                                        String thumbUrl, String sourceTypeStr, String channelType, String aid, String vid,
                                        String itemVid, int reserved, int sort, String albumName, String style, String cid,
                                        int selfChannel, String selfChannelId, String selfChannelCategoryId, String preFromPage) {
        // Only a null id is rejected; every other field is copied as given.
        if (cpVidOrMid == null) {
            Log.e("DownloadManager", "TudouUtil createTask Failed : cpVidOrMid error : " + title);
            return;
        }

        loadPendingTasks();

        tasksLoaded = true;
        Download.getInstance().firstInit();

        DownloadTask downloadTask = null;
        if (taskMap != null){
            downloadTask = taskMap.get(cpVidOrMid);
        }


        // Same reuse rule as the batch overload: an existing taskMap entry is updated in place,
        // and only a new one is added to the list.
        if (downloadTask == null) {
            downloadTask = new DownloadTask();
            Download.getInstance().getDownloadList().add(downloadTask);
            taskMap.put(cpVidOrMid,downloadTask);
            Log.d("DownloadManager", "创建新的任务: " + title);
        } else {
            Log.d("DownloadManager", "获取到旧的任务:" + title + " id:" + downloadTask.rowId);
        }
        downloadTask.mmsid = cpVidOrMid;
        downloadTask.sourceUrl = cpVidOrMid;
        downloadTask.title = title;
        downloadTask.format = VideoDefinition.getDefinitionName(quality);
        downloadTask.destFile = NetworkUtils.getMovieDir() + "/" + cpVidOrMid + "/";
        downloadTask.thumbUrl = thumbUrl;
        downloadTask.sourceType = 5;
        downloadTask.sort = sort;
        downloadTask.sourceTypeStr = sourceTypeStr;
        downloadTask.itemVid = itemVid;
        downloadTask.channelType = channelType;
        downloadTask.aid = aid;
        downloadTask.vid = vid;
        downloadTask.state = 0;
        downloadTask.cid = cid;
        downloadTask.albumName = albumName;
        downloadTask.style = style;
        downloadTask.selfChannel = selfChannel;
        downloadTask.selfChannelId = selfChannelId;
        downloadTask.selfChannelCategoryId = selfChannelCategoryId;


        downloadTask.isProxyId = 1;

        // Saved to the database before the engine is asked about the vid, so the task is stored
        // even when it returns early below.
        DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(downloadTask);
        if (destroyed) {
            selectVideoStorage();
        }
        refreshVidFormatMap();
        if (vidFormatMap.containsKey(cpVidOrMid)) {

            Download.removePendingUrl(cpVidOrMid);
            String destFile = NetworkUtils.getMovieDir();
            // Here a movie directory under appDir always resumes; elsewhere 209,715,200 free bytes
            // are needed. The early return skips clearing destroyed, registering listeners and
            // stats.
            if (destFile.startsWith(NetworkUtils.ConfigKeys.appDir) || CommonUtil.getAvailableStorageSize(destFile) >= 200*1024*1024){
                startTask(downloadTask);
                Log.i("DownloadManager", "task " + title + " 任务已经存在,恢复下载.");
                return;
            }
            Log.i("DownloadManager", "task " + title + " 空间不足,指定路径到本地盘重新下载");
            // On low space the engine record is removed and the task restarts from zero in the
            // current storage, without switching storage as the batch overload does.
            removeDownload2(cpVidOrMid, VideoDefinition.getDefinitionName(quality));
            downloadTask.downloadedSize = 0;
            downloadTask.retryCount = 0;
            downloadTask.state = 0;
            notifyCallbacks(downloadTask,false);
        }

        // Only a task that is new to the engine, or was reset just above, reaches these steps.
        startTask(downloadTask);
        destroyed = false;
        registerStorageListener();
        Download.getInstance().registerReceivers();

        StatsProxy.getInstance().reportDownload(TencentApplication.getContext(), sourceTypeStr, aid,
                "" + MZConstantEnumEntity.CpEnum.TENCENT.getmCp(), cpVidOrMid,
                false, 0, null, "" + CommonUtil.mapNetworkTypeToCode(quality), null, preFromPage, null, null);
    }

    /**
     * Besides creating the directory, writes an empty .nomedia file, which Android media scanning
     * reads as a sign to skip the folder.
     */
    private void prepareDirectory(String path) {
        FileHelper.makeDirs(path);
        FileHelper.createNewFile(path + "/" + ".nomedia");
    }

    private void refreshVidFormatMap() {
        if (vidFormatMap != null) {
            // The map is cleared first, so when the engine reports no unfinished records it ends
            // up empty.
            vidFormatMap.clear();
        }
        // getUnfinishedRecords is called up to three times here; each call queries the engine
        // again.
        if (getUnfinishedRecords() == null || getUnfinishedRecords().size() <= 0) {
            return;
        }
        HashMap<String, String> newData = new HashMap<String, String>();
        for (IDownloadRecord back : getUnfinishedRecords()) {
            newData.put(back.getVid(), back.getFormat());

        }
        vidFormatMap.putAll(newData);
    }

    public void retryPendingTasks() {
        // Always switches back to the built-in storage first; the notification is refreshed only
        // when hasStartableTask finds a task.
        selectVideoStorage();
        if (hasStartableTask()) {
            Download.getInstance().refreshNotification();
        }
    }

    public void notifyTaskListChanged() {
        // A null task tells callbacks that the list changed as a whole rather than one task.
        notifyCallbacks(null,false);
    }

    /**
     * Returns true at the first task that has a destFile outside rootDir and is not in state 4
     * while the service is active; a true result also starts an async reload. Example: with the
     * service active and the list holding only error tasks, it returns false.
     */
    private boolean hasStartableTask() {
        boolean ret = false;
        boolean isServiceActive = Download.getInstance().isServiceActive();
        List<DownloadTask> tasks = Download.getInstance().getDownloadList();
        if (tasks != null && tasks.size() > 0) {
            Iterator<DownloadTask> iterator = tasks.iterator();
            while(iterator.hasNext()) {
                DownloadTask task = iterator.next();
                if (task.destFile == null || task.destFile.startsWith(NetworkUtils.ConfigKeys.rootDir)) {
                    continue;
                }
                if (isServiceActive && task.state == 4) {
                    continue;
                }
                ret = true;
                break;
            }
        }
        if (ret) {
            Download.getInstance().loadDownloadListAsync();
        }
        return ret;
    }

    public void loadPendingTasks() {
        // Runs only while tasksLoaded is false. The createTask overloads set tasksLoaded right
        // after calling this, so the copy happens once per load cycle.
        if (tasksLoaded) {
            return;
        }
        boolean copied = false;
        List<DownloadTask> tasks = Download.getInstance().getDownloadList();
        // When another thread changes the list during the copy, the exception restarts iteration
        // until one pass finishes.
        while(!copied) {
            try {
                Iterator<DownloadTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    DownloadTask item = iterator.next();
                    pendingTasks.add(item);
                }
                copied = true;
            } catch (ConcurrentModificationException ex) {
                copied = false;
            }
        }
    }

    public List<DownloadTask> getPendingTasks() {
        // Returns the live list itself; changes made by callers show up here.
        return pendingTasks;
    }

    public boolean isTasksLoaded() {
        return tasksLoaded;
    }

    /**
     * 返回正在下载的任务
     * @return
     */
    public DownloadTask getCurrentTask() {
        return currentTask;
    }



    /**
     * Fills taskMap from the download list as a side effect. It returns a separate map that
     * syncTasks empties as it matches engine records.
     */
    private HashMap<String, DownloadTask> collectTaskMap() {
        HashMap<String, DownloadTask> result = new HashMap<String, DownloadTask>();
        List<DownloadTask> tasks = Download.getInstance().getDownloadList();

        boolean finished = false;
        while(!finished) {
            try {
                Iterator<DownloadTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    DownloadTask item = iterator.next();
                    if (taskMap != null){
                        taskMap.put(item.mmsid,item);
                    }
                    result.put(item.mmsid, item);
                }
                finished = true;
            } catch (ConcurrentModificationException ex) {
                finished = false;
            }
        }

        return result;
    }

    /**
     * 添加回调
     * @param callback
     */
    public void addCallback(TaskCallback callback) {
        // The same callback can be added twice and is then notified twice.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    /**
     * 移除回调
     * @param callback
     */
    public void removeCallback(TaskCallback callback) {
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    private void notifyCallbacks(DownloadTask task, boolean errorPending) {
        if (callbacks != null) {
            // Iterates the live list, so a callback must not add or remove callbacks from inside
            // onTaskStateChanged.
            Iterator<TaskCallback> iterator = callbacks.iterator();
            while(iterator.hasNext()) {
                TaskCallback callback = iterator.next();
                callback.onTaskStateChanged(task, errorPending);
            }
        }
    }

    private void notifyFinished() {
        if (callbacks != null) {
            Iterator<TaskCallback> iterator = callbacks.iterator();
            while(iterator.hasNext()) {
                TaskCallback callback = iterator.next();
                // Removal paths call this after the list changes; callbacks are reached through
                // onStart.
                callback.onStart();
            }
        }
    }

    public void destroyIfIdle(boolean isVip) {
        // Acts only when the list is empty and the manager is not already destroyed. The
        // notification service is updated first, then Download and this manager are torn down.
        if (Download.getInstance().getDownloadList().size() < 1 && !destroyed) {
            Download.getInstance().updateNotificationService(isVip);
            Download.getInstance().onDestroy();
            destroy();
        }
    }

    private void notifyCallbacksWithItem(DownloadTask task, CachedItem item) {
        if (callbacks != null) {
            Iterator<TaskCallback> iterator = callbacks.iterator();
            while(iterator.hasNext()) {
                TaskCallback callback = iterator.next();
                callback.onTaskFinished(task, item);
            }
        }
    }


    /**
     * Pairs a task with the time it was last started or stamped by saveCurrentState.
     */
    private class TaskRecord {
        public DownloadTask task;
        public long timestamp;
    }

    /**
     * 更新有效任务列表状态
     *
     * @param task 缓存任务
     */
    public void recordTaskTime(DownloadTask task) {
        // An existing record is reused, so repeated starts refresh the timestamp and task
        // reference without adding entries.
        TaskRecord record = validTasks.get(task.mmsid);
        if (record == null) {
            record = new TaskRecord();
        }
        record.timestamp = System.currentTimeMillis();
        record.task = task;
        validTasks.put(task.mmsid, record);
        Log.d("DownloadManager", "更新有效状态:" + task.title +" " + task.state);
    }

    private DownloadTask updateProgress(JSONObject jobj) {
        String vid = jobj.optString("vid");
        String format = jobj.optString("formate");
        int state = jobj.optInt("curStatus");
        int errorCode = jobj.optInt("errorCode");
        long fileSize = jobj.optLong("fileSize");
        int normalSpeed = jobj.optInt("normalSpeed");
        int accelerateSpeed = jobj.optInt("accelerateSpeed");
        int progress = jobj.optInt("progress");

        // Reuses currentTask, or creates an object that is not in taskMap or the download list.
        DownloadTask mContainer =currentTask!= null? currentTask:new DownloadTask();

        mContainer.fileSize = fileSize;
        // The two speeds are summed into retryCount. Example: 300 normal plus 200 accelerated
        // stores 500.
        mContainer.retryCount = normalSpeed + accelerateSpeed;
        mContainer.downloadedSize = progress;
        mContainer.destFile = NetworkUtils.getMovieDir();
        mContainer.sourceUrl = vid;
        int previous = mContainer.state;
        // State is never assigned here, so previous always equals state and errorPending is left
        // alone. Progress JSON has no errorCode key, so a state 4 task gets error 0.
        if (mContainer.state == 4) {
            mContainer.error = errorCode;
            Log.d("DownloadManager", "下载任务错误:" + mContainer.title + " code:" + mContainer.error);
            if (mContainer.state != previous) {
                errorPending = true;
            }
        }
        currentTask = mContainer;
        return currentTask;
    }

    /**
     * 状态都是通过json传递，根据json更新task对象
     *
     * @param jobj      json包含任务信息
     * @param isUpdate  是否为进度更新
     */
    private DownloadTask parseTask(JSONObject jobj, boolean isUpdate) {
        // All keys are read with opt methods, so a missing key yields "" or 0 and never throws.
        String vid = jobj.optString("vid");
        String format = jobj.optString("formate");
        int state = jobj.optInt("curStatus");
        int errorCode = jobj.optInt("errorCode");

        //状态为下载中 才有速度，进度，大小。
        long fileSize = jobj.optLong("fileSize");
        int normalSpeed = jobj.optInt("normalSpeed");
        int accelerateSpeed = jobj.optInt("accelerateSpeed");
        int progress = jobj.optInt("progress");

        DownloadTask mContainer = null;

        // An unknown vid returns null before anything changes.
        if (taskMap != null){
            mContainer = taskMap.get(vid);
        }
        if (mContainer == null) {
            return null;
        }

        int previous = mContainer.state;
        // Progress events write only the sizes and speed sum; status and operate events write only
        // state.
        if (isUpdate) {
            mContainer.fileSize = fileSize;
            mContainer.retryCount = normalSpeed + accelerateSpeed;
            mContainer.downloadedSize = progress;
        }else{
            mContainer.state = state;
        }
        // A format already on the task wins over the reported one.
        if (StringUtils.isEmpty(mContainer.format)) {
            mContainer.format = format;
        }

        mContainer.destFile = NetworkUtils.getMovieDir();
        mContainer.sourceUrl = vid;
        if (mContainer.state == 4) {
            mContainer.error = errorCode;
            Log.d("DownloadManager", "下载任务错误:" + mContainer.title + " code:" + mContainer.error);

            // errorPending is set only on a transition into state 4. Example: state 2 followed by
            // status 4 sets it; a second status 4 event leaves it alone.
            if (mContainer.state != previous) {
                errorPending = true;
            }
        }
        return mContainer;
    }

    /**
     * Matches engine records against the tasks collected from the list. The try block is retried
     * whenever the list changes during iteration.
     */
    public synchronized void syncTasks(List<DownloadTask> tasks) {
        HashMap<String, DownloadTask> downloadTasks = collectTaskMap();
        boolean errorCaught;
        do {
            // 遍历时列表被修改则重新同步
            errorCaught = false;
            try{
                ArrayList<CachedItem> mismatchRecords = new ArrayList<CachedItem>();
                HashMap<String, String> savedItems = new HashMap<String, String>();
                // Finished items are indexed by itemVid only to fill the log line for an unmatched
                // engine record.
                for (CachedItem item : Download.getInstance().getFinishedTasks()) {
                    savedItems.put(item.itemVid, item.saveFile);
                }
                for (IDownloadRecord requst : getUnfinishedRecords()) {
                    String vid = requst.getVid();
                    String format = requst.getFormat();
                    int state = requst.getState();
                    String currentItem = savedItems.get(vid);
                    //土豆返回的下载任务 记录
                    vidFormatMap.put(vid, format);
                    DownloadTask recordInfo = downloadTasks.get(vid);
                    CachedItem cacheItem = new CachedItem();
                    cacheItem.vid = vid;
                    cacheItem.format = format;
                    if (recordInfo == null) {
                        Log.d("DownloadManager", "syncTasks  未匹配到:" + currentItem);
                        mismatchRecords.add(cacheItem);
                    }else{
                        // A match counts only when destFile exists and can be written. Then the
                        // task leaves downloadTasks and takes the engine's state through
                        // coverDownloadStatus with errorCode 0; otherwise it stays in the leftover
                        // set.
                        if (recordInfo.destFile != null) {
                            File tmpFile = new File(recordInfo.destFile);
                            if (tmpFile.exists() && tmpFile.canWrite()) {
                                downloadTasks.remove(vid);
                                recordInfo.state = coverDownloadStatus(state,0,false);
                            }
                        }
                    }
                }
                // Engine records with no local task are removed from the engine with the engine's
                // own format.
                if(mismatchRecords.size() > 0){
                    Iterator<CachedItem> iterator = mismatchRecords.iterator();
                    while(iterator.hasNext()) {
                        CachedItem item = iterator.next();
                        removeDownload2(item.vid, item.format);
                    }
                }

            } catch (ConcurrentModificationException ex) {
                errorCaught = true;
            }
        } while (errorCaught);
        refreshVidFormatMap();
        // 剩余的任务可能需要处理一下
        if (downloadTasks.size() > 0) {
            //不同步的任务
            List<DownloadTask> errorTasks = new ArrayList<DownloadTask>();
            Iterator<Map.Entry<String, DownloadTask>> iterator = downloadTasks.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iterator.next();

                if (entry.getValue().state == 4) {
                    errorTasks.add(entry.getValue());
                    continue;
                }
                if (entry.getValue().state == 5){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("vid", entry.getValue().mmsid);
                        jsonObject.put("formate", entry.getValue().format);
                        jsonObject.put("curStatus", 5);
                        jsonObject.put("errorCode", entry.getValue().error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onTaskFinished(jsonObject);
                    Log.d("DownloadManager", "syncTasks  添加已完成任务:" + entry.getValue().title);
                    continue;
                }
                // A task that already left state 0 but is missing from the engine is marked 4.
                if (entry.getValue().state != 0 && !vidFormatMap.containsKey(entry.getValue().mmsid)) {
                    entry.getValue().state = 4;
                    errorTasks.add(entry.getValue());
                    Log.i("DownloadManager", "syncTasks:" + entry.getValue().title + " ERROR");
                    continue;
                }
                // A state 0 task missing from the engine is spared only when its file lies under
                // downloadDirPath and it still has a pending URL; otherwise it becomes 4.
                if (!vidFormatMap.containsKey(entry.getValue().mmsid)) {
                    String destFile = entry.getValue().destFile;
                    boolean isFromBuiltinStorage = false;
                    if (destFile.startsWith(DownloadConfig.downloadDirPath)) {
                        isFromBuiltinStorage = true;
                    }
                    if (!isFromBuiltinStorage || !Download.hasPendingUrl(entry.getKey())) {
                        entry.getValue().state = 4;
                        errorTasks.add(entry.getValue());
                        Log.i("DownloadManager", "syncTasks:" + entry.getValue().title + " ERROR");
                    }
                }
            }
            // All tasks moved to or found in state 4 are saved in one batch.
            if (errorTasks.size() > 0) {
                DownloadDBManager.getInstance(TencentApplication.getContext()).saveTasks(errorTasks, true);
            }
        }
        Log.i("DownloadManager", "syncTasks : tasks size :" + tasks.size());
    }

    public void onTaskFinished(JSONObject jobj) {
        if (jobj == null) {
            return;
        }
        int istate = jobj.optInt("curStatus");
        // Only state 5 is handled; every other state returns without changes.
        if (istate == 5) {
            // parseTask finds the task by vid before taskMap loses the entry below. A later event
            // for the same vid therefore finds nothing.
            DownloadTask mContainer = parseTask(jobj, false);
            if (mContainer == null) {
                return;
            }
            mContainer.state = 5;
            DownloadTask temp = null;
            Download.getInstance().onDownloadFinished(mContainer);

            DownloadDBManager.getInstance(TencentApplication.getContext()).deleteTask(mContainer.rowId);
            taskMap.remove(mContainer.mmsid);
            // The list entry is matched by rowId rather than by reference, and the first match is
            // removed.
            Iterator<DownloadTask> iterator = Download.getInstance().getDownloadList().iterator();
            while(iterator.hasNext()) {
                DownloadTask item = iterator.next();
                if (item.rowId == mContainer.rowId) {
                    temp = item;
                    break;
                }
            }
            if (temp != null) {
                Download.getInstance().getDownloadList().remove(temp);
            }
            Download.getInstance().onTudouTaskFinished(mContainer.title);
            notifyCallbacksWithItem(mContainer, new CachedItem(mContainer));
            removeValidTask(mContainer.mmsid);

            ConstansBean.mIsFisrtOrCachedVideoNotify = true;
            EventCast.getInstance().post("OnCachedStateChangedEvent",false,true);
            // Finishing the last task tears the manager down through destroyIfIdle.
            destroyIfIdle(false);
            Log.i("DownloadManager", "onFinish:" + mContainer.title + " 剩余任务:" + Download.getInstance().getDownloadList().size());
        }
    }

    public void reBuildDownloadTask() {
        Log.d("DownloadManager", "video reBuildDownloadTask mFailedCpvidLists = " + failedCpvidList);
        // Nothing happens until onVerifyOfflineFailed has queued at least one key.
        if (failedCpvidList == null || failedCpvidList.size() <= 0) {
            return;
        }
        List<CachedItem> failedList = CachedDbManager.getInstance().queryByCpVids(failedCpvidList);
        if (failedCpvidList != null) {
            // The key list is cleared before processing, so each failed key is handled once even
            // if a later step throws.
            failedCpvidList.clear();
        }

        for (int i =0; i < failedList.size(); i++){
            CachedItem cachedItem = failedList.get(i);
            ArrayList<String> itemVids = new ArrayList<String>();
            DownloadTask mContainer = new DownloadTask();
            Download.getInstance().getDownloadList().add(mContainer);
            if (cachedItem == null) {
                Log.d("DownloadManager", "video reBuildDownloadTask cachedItem null");
                return;
            }
            String cpVid = cachedItem.cpVid;
            taskMap.put(cpVid,mContainer);
            mContainer.format = cachedItem.format;
            mContainer.mmsid = cpVid;
            mContainer.sourceUrl = cpVid;
            mContainer.title = cachedItem.title;
            mContainer.destFile = NetworkUtils.getMovieDir() + "/" + cpVid + "/";
            mContainer.thumbUrl = cachedItem.icon;
            mContainer.sourceType = 5;
            // A sort that is not a number throws NumberFormatException and stops the rest of the
            // batch.
            mContainer.sort = Integer.parseInt(cachedItem.sort);
            mContainer.sourceTypeStr = cachedItem.sourceType;
            mContainer.itemVid = cachedItem.itemVid;
            mContainer.channelType = cachedItem.channelType;
            mContainer.aid = cachedItem.aid;
            mContainer.vid = cachedItem.vid;
            mContainer.cid = cachedItem.cid;
            mContainer.albumName = cachedItem.albumName;
            mContainer.style = cachedItem.style;
            mContainer.selfChannel = cachedItem.isSelfChannel;
            if (mContainer.selfChannel > 0) {
                mContainer.selfChannelId = cachedItem.selfChannelId;
                mContainer.selfChannelCategoryId = cachedItem.selfChannelCategoryId;
            }

            mContainer.downloadedSize = 0;
            mContainer.retryCount = 0;
            // Each rebuilt task is marked state 4 with error 7 and zero progress, announced, and
            // saved. Its cached record is then deleted, so the item moves from the cached list
            // back to the download list.
            mContainer.state = 4;
            mContainer.error = 7;
            notifyCallbacks(mContainer,false);
            DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(mContainer);
            ArrayList<CachedItem> removeItem = new ArrayList<>();
            removeItem.add(cachedItem);
            CachedDbManager.getInstance().removeRecordsFromDb(removeItem);
        }
    }

    /**
     * 将下载器回调的状态转换为任务状态
     * @param curSatatus        下载器状态
     * @param errorCode         错误值
     * @param isDownload        是否为操作完成回调
     * @return                  任务状态
     */
    private int coverDownloadStatus(int curSatatus, int errorCode, boolean isDownload){
        int state = 1;
        Log.d("DownloadManager", "video coverDownloadStatus curStatus = " + curSatatus + "  isOperate = " + isDownload);

        // When errorCode is 0, each path returns from inside the case, so the switch never falls
        // through to 10002.
        switch (errorCode) {
            case 0:
                if (isDownload) {                    //操作完成回调
                    if (curSatatus == 4) {
                        return 5;

                    } else if (curSatatus == 3) {
                        return 6;

                    } else if (curSatatus == 1) {
                        return 1;

                    } else if(curSatatus == 2){
                        return 3;
                    }else{
                        return 0;
                    }

                } else {                             //下载状态回调
                    if (curSatatus == 0) {
                        return 1;

                    } else if (curSatatus == 1) {
                        return 2;

                    } else if (curSatatus == 2) {
                        return 3;

                    } else if (curSatatus == 4) {
                        return 4;

                    } else {
                        return 0;
                    }
                }
            case 10002:
                state = 1;
                break;
            default:
                state = 4;
                break;
        }
        return state;
    }


    /**
     * 投递恢复有效任务状态的任务
     */

    public void resumeTudouTaskStates() {
        // Removing the queued runnable first leaves at most one resume waiting on the main thread.
        if (handler != null && resumeTaskRunnable != null) {
            Log.i("DownloadManager", "add resumeTudouTaskStates Job");
            handler.removeCallbacks(resumeTaskRunnable);
            handler.post(resumeTaskRunnable);
        } else {
            Log.e("DownloadManager", "resumeTudouTaskStates but null");
            return;
        }

    }
}
