/*
 * Keeps one process-wide object between DownloadManager and the UI. It takes download state
 * callbacks, reposts them to the main thread for a single registered listener, and turns the task
 * list into counts that it sends to DownloadNotifyService. The task list comes from
 * DownloadDBManager in one of two ways: lazily on the first getDownloadList call, or through the
 * background query started in the constructor. Both paths write the same mDownloadList field. A
 * connectivity receiver calls setAllPaused(false) or resumeTudouTaskStates as the network flags
 * change. Two notification receivers stop the service and unregister themselves.
 */
package com.meizu.media.video.tencent.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.DownloadDBManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.tencent.download.listener.DownloadStateListener;
import com.meizu.media.video.tencent.service.DownloadNotifyService;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Download implements DownloadStateListener {
    private final static String TAG = "Download";
    /**
     * Holds the last destFile passed to onTudouTaskFinished; each notification update resends it
     * as the "downloadedFile" extra.
     */
    private String mDownloadedFile;
    /**
     * Only onTudouTaskFinished increments this and only resetSucceedCount clears it, so the
     * "succeed" extra keeps adding up across notification updates until a reset.
     */
    private int mSucceedCount;
    private DownloadStateListener mListener;
    private DownloadNotifyService mNotifyService;
    /**
     * Set and cleared by mServiceConnection and by the unbind in updateNotificationService, so the
     * service is bound at most once and is unbound only while bound.
     */
    private boolean mServiceBound;
    /**
     * These two flags pair each register with one unregister; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mReceiversRegistered;
    private boolean mNotificationReceiversRegistered;

    /**
     * Bound to the main looper, so listener calls and notification updates run on the UI thread
     * whatever thread DownloadManager calls back from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null until the lazy query or the async callback fills it; whichever of the two runs last
	 * decides which list object is cached.
	 */
	private List<DownloadTask> mDownloadList;
	/**
	 * Queried once by getFinishedTasks; later calls return the same list object.
	 */
	private List<CachedItem> mCompletedItems;

    /**
     * Together with mIsMobileNetwork, this is the last flag pair the network receiver saw; a
     * broadcast whose flags match both is ignored.
     */
    private boolean mIsWifiNetwork = false;
    private boolean mIsMobileNetwork = false;
    private boolean mFirstRun = true;
    /**
     * Static, so firstInit does its work once per process even if several instances existed.
     */
    private static boolean sFirstInit = true;
    /**
     * Read and written only inside static synchronized methods, which share the class lock.
     */
    private static List<String> sPendingUrls = new ArrayList<String>();
    private static boolean sFirstNetworkChange = true;
    /**
     * Static, yet set through the instance method setSuppressNotification.
     */
    private static boolean sSuppressNotification = false;
	private static Download sInstance;
    private boolean mForceNotify = false;
    private int mLastIconIndex = -1;

    private NotificationClickReceiver mNotificationClickReceiver = new NotificationClickReceiver();
    private NotificationDeleteReceiver mNotificationDeleteReceiver = new NotificationDeleteReceiver();

    /**
     * Every register, bind and broadcast call goes through this application context.
     */
    private Context getContext(){
        return TencentApplication.getContext();
    }

    /**
     * Can be called more than once: each group of receivers is registered only while its flag is
     * false.
     */
    void registerReceivers() {
        if (!mReceiversRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(mNetworkChangeReceiver, filter);
            mReceiversRegistered = true;
        }

        if (!mNotificationReceiversRegistered) {
            getContext().registerReceiver(mNotificationClickReceiver, new IntentFilter(
                    "notification_click_receiver_action"));
            getContext().registerReceiver(mNotificationDeleteReceiver, new IntentFilter(
                    "notification_delete_receiver_action"));
            mNotificationReceiversRegistered = true;
        }
    }

    public void firstInit() {
        Log.d(TAG,"video firstInit mIsFirstInit = "+sFirstInit);
        if (!sFirstInit) {
            return;
        }
        sFirstInit = false;
        List<DownloadTask> downloading;

        // Uses DownloadManager's own pending task objects once they are loaded, so the manager's
        // in-memory tasks get changed; before that it falls back to the database list.
        if (DownloadManager.getInstance().isTasksLoaded()) {
            downloading = DownloadManager.getInstance().getPendingTasks();
        } else {
            downloading = getDownloadList();
        }

        if (downloading == null) {
            return;
        }

        for (DownloadTask task:downloading){
            // Tasks in states 0 to 3 all become 3. recordTaskTime runs before saveTask, so
            // anything it sets on the task is part of the saved row; then pauseDownload is called
            // for the task's mmsid and format with false.
            if (task.state == 0 || task.state == 2
                    || task.state == 1 || task.state == 3) {
                task.state = 3;
                //暂停每个未完成的任务并更新数据库里面的状态
                DownloadManager.getInstance().recordTaskTime(task);
                DownloadDBManager.getInstance(TencentApplication.getContext()).saveTask(task);
                DownloadManager.getInstance().pauseDownload(task.mmsid,task.format,false);
            }
        }
    }

    /**
     * Only ensureInstance calls this. It registers the receivers, subscribes to DownloadManager
     * callbacks and starts the background list query, so the first getInstance call does all
     * three.
     */
    private Download() {
        registerReceivers();
        DownloadManager.getInstance().setListener(this);
        loadDownloadListAsync();
    }

    /**
     * Calls setAllPaused(false) when there is no connection, or when there is one but the active
     * network is missing or not of Wi-Fi type; otherwise it does nothing.
     */
    private Runnable mResetNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtil.isNetworkConnected(getContext())) {
                Log.i(TAG, "mResetNetworkChanging pauseAll");
                setAllPaused(false);
            } else {
                ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if(info == null || !CommonUtil.isWifiType(info.getType())) {
                    setAllPaused(false);
                }
            }
        }
    };



    /**
     * Drops any posted copies of mResetNetworkRunnable; does nothing if none are queued.
     */
    public void cancelNetworkReset() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mResetNetworkRunnable);
        }
    }

    private boolean isNetworkUnavailable() {
        return CommonUtil.isMobileType(CommonUtil.getNetworkFlags(TencentApplication.getContext()));
    }

    private boolean isWifiNetwork() {
        return CommonUtil.hasWifiFlag(CommonUtil.getNetworkFlags(TencentApplication.getContext()));
    }

    private boolean isMobileNetwork() {
        return CommonUtil.isMmsType(CommonUtil.getNetworkFlags(TencentApplication.getContext()));
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION. It reads the two flags from CommonUtil.getNetworkFlags
     * and acts only when they differ from the stored pair and this is not the first change seen in
     * the process.
     */
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG,"video mOnResumeIntentReceiver action = "+ action);
            if (!(action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
                return;
            }

            final boolean isWifi = isWifiNetwork();
            final boolean isMobile = isMobileNetwork();
            Log.d(TAG, "video mOnNetWorkIntentReceiver isWifiNetwork "+isWifi+"  mIsWifiNetwork = "+mIsWifiNetwork);
            Log.d(TAG,"video mOnNetWorkIntentReceiver isMobileNetWork "+isMobile+"  mIsMobileNetwork = "+mIsMobileNetwork);
            // Unchanged flags end here after clearing sFirstNetworkChange, so a later real change
            // is not skipped as the first one.
            if (mIsWifiNetwork == isWifi && mIsMobileNetwork == isMobile) {
                mIsWifiNetwork = isWifi;
                mIsMobileNetwork = isMobile;
                sFirstNetworkChange = false;
                return;
            }

            mIsWifiNetwork = isWifi;
            mIsMobileNetwork = isMobile;

            //由于network变化的时候，不管什么情况都会收到此通知（即一开始就会收到一次），所以利用sFirstNetworkChange来判断
            if (sFirstNetworkChange) {
                sFirstNetworkChange = false;
                return;
            }

            // The three branches are checked in order. If isNetworkUnavailable is true, the state
            // is saved, then all tasks are paused. Otherwise, if the Wi-Fi flag is absent, tasks
            // are paused without saving. Otherwise resumeTudouTaskStates runs.
            if (isNetworkUnavailable()) {
                    DownloadManager.getInstance().saveCurrentState();
                    setAllPaused(false);
                    Log.d(TAG,"video mOnNetWorkIntentReceiver 网络不可用,暂停全部缓存任务");
            }else if(!isWifiNetwork()){
                Log.d(TAG,"video mOnNetWorkIntentReceiver 使用移动网络暂停下载");
                setAllPaused(false);
            } else {
                    DownloadManager.getInstance().resumeTudouTaskStates();
            }
        }
    };

    /**
     * When the download list is empty, it stops the service and unregisters both notification
     * receivers, then may open the cached screen. The first argument is true only when neither
     * flag is set. Suppress false and force false give openCached(true, true). Force true gives
     * (false, true). Suppress true with force false skips the call.
     */
    public class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null || !action.equals("notification_click_receiver_action")) {
                return;
            }

            if (getDownloadList().size() < 1) {
                Download.this.updateNotificationService(true);
                unregisterNotificationReceivers();
            }
            if ((!sSuppressNotification) || mForceNotify) {
                VideoServiceHelper.getInstance().openCached(!sSuppressNotification && !mForceNotify, true);
            }
        }
    }

    /**
     * Stops and unbinds the notification service, then unregisters both notification receivers.
     * They stay unregistered until registerReceivers runs again.
     */
    public class NotificationDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(
                    "notification_delete_receiver_action")) {
                Download.this.updateNotificationService(true);
                unregisterNotificationReceivers();
            }
        }
    }

	public static synchronized void ensureInstance() {
        if (sInstance == null) {
			sInstance = new Download();
		}
	}
	
	/**
	 * The first null check is made without a lock; ensureInstance checks again under the class
	 * lock, so only one instance gets built.
	 */
	public static Download getInstance(){
		if (sInstance == null){
			ensureInstance();
		}
		return sInstance;
	}

    /**
     * Null or empty input is ignored; duplicates are kept, since the list is appended as is.
     */
    public static synchronized void addPendingUrls(ArrayList<String> mmsInfoIds) {
        if (mmsInfoIds != null && mmsInfoIds.size() > 0) {
            sPendingUrls.addAll(mmsInfoIds);
        }
    }


    /**
     * Removes only the first entry that contains url as a substring, and returns right away, so
     * iteration never goes on after the list is changed. A null url clears every entry.
     */
    public static synchronized void removePendingUrl(String url) {
        if (null != url) {
            for (String str : sPendingUrls) {
                if (str.contains(url)) {
                    sPendingUrls.remove(str);
                    return;
                }
            }
        } else {
            sPendingUrls.clear();
        }
    }

    /**
     * Matches by substring, the same way as removePendingUrl: an entry "abc123" matches url "123".
     */
    public static synchronized boolean hasPendingUrl(String url) {
        if (null == url || sPendingUrls.size() == 0) {
            return false;
        }
        for (String str : sPendingUrls) {
            if (str.contains(url)) {
                return true;
            }
        }
        return false;
	}

	/**
	 * findTaskById returns null when no rowId matches, and that null is passed straight to
	 * reDownloadTask.
	 */
	public void cancelDownload(long taskId){
        DownloadTask task = findTaskById(getDownloadList(), taskId);
        DownloadManager.getInstance().reDownloadTask(task);
	}
	
	public void pauseAllTasks(){
        DownloadManager.getInstance().startAllTasks();
	}
	
	/** 暂停或者恢复缓存中的某一个视频 */
	public void setDownloadPaused(long taskId, boolean autoStart) {
        DownloadTask task = findTaskById(getDownloadList(), taskId);
        DownloadManager.getInstance().pauseTask(task, autoStart);
    }
	
	/**暂停或者恢复全部任务*/
    public void setAllPaused(boolean autoStart) {
		DownloadManager.getInstance().pauseAllTasks(autoStart);
	}
	
	/**删除一个任务*/
    public void removeDownload(long taskId) {
    	// Prefers the cached list, so the task removed from mDownloadList below is the same object
    	// DownloadManager received.
    	List<DownloadTask> downloading = mDownloadList != null ? mDownloadList : getDownloadList();
    	DownloadTask task = findTaskById(downloading, taskId);
    	if(task != null){
    		DownloadManager.getInstance().removeTask(task);
    		if(mDownloadList != null){
    			mDownloadList.remove(task);
    		}
    	}
	}
	
	/**删除多个任务*/
    public void removeDownloads(ArrayList<DownloadTask> needToDelList) {
    	// If every task to delete is in the cache by equals, the list goes to removeTasks as is,
    	// and mDownloadList is not changed here. Otherwise the tasks are matched by mmsid, removed
    	// from the cache and passed on. For example, a copy of a cached task with mmsid "x" fails
    	// containsAll but is still found through "x".
    	if(mDownloadList == null){
    		mDownloadList = getDownloadList();
    	}
    	
    	if(mDownloadList != null){
    		//更新内存
    		if(mDownloadList.containsAll(needToDelList)){
    			//直接全部删除
        		DownloadManager.getInstance().removeTasks(needToDelList);
    		}else{
    			ArrayList<String> swhId = new ArrayList<String>();
        		ArrayList<DownloadTask> tasklist = new ArrayList<DownloadTask>();
    			for (int i = 0; i < needToDelList.size(); i++) {
    				swhId.add(needToDelList.get(i).mmsid);
    			}
    			for (int i = 0; i < mDownloadList.size(); i++) {
    				DownloadTask tmpTask = mDownloadList.get(i);
    				if (swhId.contains(tmpTask.mmsid)) {
    					tasklist.add(tmpTask);
    				}
    			}
    			for (DownloadTask tTask : tasklist) {
    				if (mDownloadList.contains(tTask)) {
    					mDownloadList.remove(tTask);
    				}
    			}
    			//从缓存中删除
    			if(tasklist.size() > 0) {
    				DownloadManager.getInstance().removeTasks(tasklist);
    			}
    		}
    	}
    	
    	// Runs after both branches, even when no task matched.
    	updateNotification();
	}

    /**
     * Persists the cached list and unregisters only the network receiver; the notification
     * receivers stay registered until a click or delete handles them.
     */
    public void onDestroy() {
        Log.d(TAG, "on Destroy");

        if(mDownloadList != null) {
		    //退出时保存下载列表
            DownloadDBManager.getInstance(getContext()).saveTasks(mDownloadList,true);
        }

        unregisterNetworkReceiver();
    }

    private void unregisterNetworkReceiver() {
        if (mReceiversRegistered) {
            getContext().unregisterReceiver(mNetworkChangeReceiver);
            mReceiversRegistered = false;
        }
    }

    private void unregisterNotificationReceivers() {
        if (mNotificationReceiversRegistered) {
            getContext().unregisterReceiver(mNotificationClickReceiver);
            getContext().unregisterReceiver(mNotificationDeleteReceiver);
            mNotificationReceiversRegistered = false;
        }
    }
	
	public int getDownloadCount(){
		return getDownloadList().size();
	}
	
	/**
	 * Channel id 5 is the only id queried; the result is cached in mCompletedItems.
	 */
	public List<CachedItem> getFinishedTasks(){
        int[] ids = {5};
		if(mCompletedItems == null){
			mCompletedItems = CachedDbManager.getInstance().queryByChannelIds(ids);
		}
		return mCompletedItems;
	}
	
	/**
	 * Runs the same query as DownloadListQuery, but synchronously on the caller's thread when
	 * nothing is cached yet.
	 */
	public List<DownloadTask> getDownloadList() {
		if(mDownloadList == null){
			mDownloadList = DownloadDBManager.getInstance(getContext()).queryTasksBySourceType(DownloadTask.FACTORY, 5);
    	}
    	return mDownloadList;
	}
	
    public void setListener(DownloadStateListener l) {
		mListener = l;
	}

	@Override
    public void onStateChanged(JSONObject jsonObject) {
        // Read before posting, so the runnable works on this value, not on a later change to the
        // JSON object.
        final int status = jsonObject.optInt("curStatus");
        // Post the listener call to the UI thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Status 5 and 6 go to the listener's onStateChanged, but only 5 refreshes the
				// notification. Status 1 and 3 go to onTaskUpdated and refresh it. Any other
				// status is dropped.
				if (status == 5 || status == 6) {
                    if (mListener != null) mListener.onStateChanged(jsonObject);
					if(status == 5){
                        updateNotification();
                    }
				}else if (status == 1 || status == 3) {
                    if (mListener != null) mListener.onTaskUpdated(jsonObject);
                    updateNotification();
				}
			}
		});
	}

    @Override
    public void onTaskUpdated(JSONObject jsonObject) {
        // Always forwards to the listener and rebuilds the notification on the main thread.
        Log.d(TAG, "video onDownloadStatusChange jsonObject = " + jsonObject);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onTaskUpdated(jsonObject);
                updateNotification();
            }
        });
    }

    @Override
    public void onTaskFinished(JSONObject jsonObject) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onTaskFinished(jsonObject);
                updateNotification();
            }
        });
    }

    // Query the download list in a background thread.
    private class DownloadListQuery implements ServiceUtils.Task {

        public List<DownloadTask> queryDownloads(ServiceUtils.TaskContext context){
            return DownloadDBManager.getInstance(getContext()).queryTasksBySourceType(DownloadTask.FACTORY,5);
        }

        @Override
        public Object run(ServiceUtils.TaskContext context) {
            return queryDownloads(context);
        }
    }
    
    /**
     * Non-blocking; until the callback fires, getDownloadList may still load the list itself.
     */
    public void loadDownloadListAsync() {
        ServiceUtils.getInstance().submit(new DownloadListQuery(), mDownloadListCallback);
    }

    // UI thread call back.
    private ResultCallback<List<DownloadTask>> mDownloadListCallback =
            new ResultCallback<List<DownloadTask>>() {

        @Override
        public void onFutureDone(FutureResult<List<DownloadTask>> future) {
        	// Replaces the cached list with the query result, even if a list was already loaded or
        	// changed meanwhile.
        	mDownloadList = future.getResult();
        }
    };

    /**
     * Linear scan by rowId that returns the first match, or null when none matches.
     */
    public DownloadTask findTaskById(List<DownloadTask> downloading, long taskId) {
        DownloadTask task = null;
        for (DownloadTask dtask : downloading) {
            if (dtask.rowId == taskId) {
                task = dtask;
                break;
            }
        }
        return task;
    }

    /**
     * Stores the task as a CachedItem. Only if the destination file exists does it send a media
     * scan broadcast for it from a new thread.
     */
    public void onDownloadFinished(final DownloadTask task) {
    	Log.i(TAG, "addFinished:"+task.title);

    	// Sync to database.
    	CachedDbManager.getInstance().insertOrSyncRecord(new CachedItem(task));
        
    	//通知媒体库扫描此文件
        File mFile = new File(task.destFile);
        if(mFile.exists()){
        	new Thread(new Runnable() {
    			@Override
    			public void run() {
    				Uri mPathUri = Uri.fromFile(new File(task.destFile));
    				getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,mPathUri));
    			}
    		}).start();
        }
    }
    
    public void refreshNotification() {
        updateNotification();
    }
    
    /**
     * Counts a finished task and remembers its file, then rebuilds the notification at once.
     */
    public void onTudouTaskFinished(String destFile) {
        mSucceedCount ++;
        mDownloadedFile = destFile;
        Log.i("-------", "onTudouTaskFinshed:" + mSucceedCount);
        updateNotification();
    }

    /**
     * iconIndex takes the highest value that applies: 3 if any task is in state 0 to 2, else 2 for
     * state 3, else 1 for state 4, else 0. For states [4, 3] this gives processed 2, paused 1,
     * failed 1, icon 2. Tasks in other states are not counted.
     */
    private void updateNotification() {
        int processed = 0;
        int paused = 0;
        int failed = 0;
        int iconIndex = 0;
        List<DownloadTask> downloads = getDownloadList();
        for(DownloadTask task : downloads) {
            if (task.state == 3) {
                processed ++;
                paused ++;
                if (iconIndex < 2) iconIndex = 2;
            } else if (task.state == 4) {
                processed ++;
                failed ++;
                if (iconIndex < 1) iconIndex = 1;
            } else if (task.state == 0 || task.state == 1
                    || task.state == 2){
                if (iconIndex < 3) iconIndex = 3;
            }
        }
        Intent intent = new Intent(TencentApplication.getContext(), DownloadNotifyService.class);
        intent.putExtra("downloadedFile", mDownloadedFile);
        intent.putExtra("processed", processed);
        intent.putExtra("paused", paused);
        intent.putExtra("succeed", mSucceedCount);
        intent.putExtra("failed", failed);
        intent.putExtra("iconIndex", iconIndex);
        startNotificationService(intent);
    }

    public void stopNotificationService() {
        updateNotificationService(true);
    }

    /**
     * Binds only while unbound, but startService is called every time, so the service's
     * onStartCommand gets each new intent.
     */
    private void startNotificationService(Intent intent) {
        if (mServiceConnection != null && !mServiceBound) {
            getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        getContext().startService(intent);
    }

    /**
     * With true, it unbinds if bound, clears the service reference and stops the service. With
     * false, it only calls detachForeground on the bound service, and does nothing while unbound.
     */
    public void updateNotificationService(boolean autoCancel) {
        if (autoCancel) {
            Intent intent = new Intent(TencentApplication.getContext(), DownloadNotifyService.class);
            if (mServiceConnection != null && mServiceBound) {
                getContext().unbindService(mServiceConnection);
                mServiceBound = false;
                mNotifyService = null;
            }
            getContext().stopService(intent);
        } else if (mNotifyService != null){
            mNotifyService.detachForeground();
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "download Service connect");
            // Casting to LocalBinder assumes the service runs in this process and returns that
            // binder type.
            DownloadNotifyService.LocalBinder binder = (DownloadNotifyService.LocalBinder) service;
            mNotifyService = binder.getService();
            mServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "download Service disconnect");
            mNotifyService = null;
            mServiceBound = false;
        }
    };

    public void resetSucceedCount() {
        mSucceedCount = 0;
    }

    /**
     * False while the service is not connected, whatever it would report.
     */
    public boolean isServiceActive() {
        return mNotifyService != null && mNotifyService.isAutoCancel();
    }

    public void setSuppressNotification(boolean disable) {
        sSuppressNotification = disable;
    }

    public void setForceNotify(boolean force) {
        mForceNotify = force;
    }
}
