/*
 * Runs background work for the video app in an Android service. Work arrives as start intents,
 * handled in onStartCommand, or as binder calls. Each intent becomes a task on a worker pool: a
 * video download, a user-data sync (favourite, play record, scan, register or subscribe), or an
 * ad, search, Youku or Tencent report. User-data sync is two steps: UserDataSyncJob resolves the
 * account token, then queues a report or subscribe job, whose result reaches
 * userDataReportListener or subscribeListener. Play-record and bhvType 99 reports that fail are
 * kept in the database and in reportCache. They are resent through ServiceHandler's
 * MSG_SYCN_REPORT after the cache loads and after each network change.
 */
package com.meizu.media.video.tencent.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meizu.common.widget.CompleteToast;
import com.meizu.creator.commons.R;
import com.meizu.media.common.app.NetworkStatusManager;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.IPluginService;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.cache.RecordInfo;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.SubscribeBusiness;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZADPlatfromReportParamBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResultPlayParamEntity;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.a.OnlineEventDispatcher;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.UserDataReportHelper;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.TaskExecutor;
import com.meizu.media.video.tencent.download.Download;
import com.meizu.media.video.tencent.download.DownloadManager;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.TencentApplication;
import com.tencent.qqlive.player.meizu.report.SReportHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentPluginService extends Service {

	private static final String TAG = "TencentPluginService";

	/**
	 * Set by each action_start_download_video intent, defaulting to 4. DownloadVideoJob does not
	 * copy it and reads this field only when it runs, so a later download intent can change the
	 * value that an already queued job uses.
	 */
	private int urlType;

    /**
     * The three pools are created in onCreate, which runs before any onStartCommand or bind, so
     * the submit calls below find them non-null.
     */
    private TaskExecutor jobExecutor;	//下载及上报任务线程池
    private TaskExecutor singleExecutor; //单任务线程池
    /**
     * Used only by syncReportCache, for resending cached reports and for DeleteReportCacheJob.
     * Cache traffic therefore queues on its own single pool, apart from jobExecutor.
     */
    private TaskExecutor reportExecutor; //上报线程

	/**
	 * Both codes are handled in ServiceHandler.handleMessage. MSG_SYCN_REPORT runs syncReportCache
	 * on the handler's thread.
	 */
	private static final int MSG_TOAST = 4;
    private static final int MSG_SYCN_REPORT = 5;
    /**
     * In-memory copy of the database report cache, holding failed bhvType 6 and 99 reports. Code
     * that adds or removes entries, or loops over them, locks on this list. loadCacheTask replaces
     * the whole list with the rows read from the database.
     */
    private List<ReportCacheEntity> reportCache = new ArrayList<ReportCacheEntity>();

	public static boolean enabled = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new PluginBinder. It holds no state of its own and forwards calls to
        // process-wide singletons.
        return new PluginBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
		Log.d(TAG, "onCreate");
        // Each pool is created only when its field is still null. A repeated onCreate on the same
        // instance therefore keeps the pools it already has.
        if (jobExecutor == null){
            jobExecutor = new TaskExecutor(ServiceUtils.getInstance(),
                    5, false, 0, false);
        }
        if (singleExecutor == null){
            singleExecutor = new TaskExecutor(ServiceUtils.getInstance(),
                    1, false, 0, false);
        }
        if (reportExecutor == null){
            reportExecutor = new TaskExecutor(ServiceUtils.getInstance(),
                    1, false, 0, false);
        }
		initialize();
        // The database cache is read 6 × 1000 = 6000 ms after creation. loadCacheTask then starts
        // a sync at once if anything was loaded.
        handler.postDelayed(loadCacheTask, 6 * 1000);
        // init must run before getInstance is used to register the listener. It tells the manager
        // which preference file and key to read.
        NetworkStatusManager.init(TencentApplication.getContext(), "com.meizu.media.video.preferences", "wifi_only");
        NetworkStatusManager.getInstance().registerListener(networkChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		Log.d(TAG, "onDestroy");
        jobExecutor = null;
        // Unregistering stops further network changes from posting MSG_SYCN_REPORT.
        // removeCallbacksAndMessages(null) clears both the pending loadCacheTask and any queued
        // sync, so no cache sync starts after destruction.
        NetworkStatusManager.getInstance().unregisterListener(networkChangeListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i(TAG, "onTaskRemoved");
        // Runs when the user removes the app's task. It stops the download notification service
        // kept by Download.
        Download.getInstance().stopNotificationService();
    }

    /**
     * Shows a CompleteToast with its text and completion views drawn at 60% opacity.
     */
    private void showToast(String text){
        CompleteToast toast = CompleteToast.makeText(TencentApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.getView().findViewById(R.id.toast_text).setAlpha(0.6f);
        toast.getView().findViewById(R.id.toast_complete).setAlpha(0.6f);
        toast.show();
    }

    private void initialize() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
        
		// A null intent gives a null action, and the whole dispatch below is skipped. The method
		// still returns START_NOT_STICKY.
		final String action = intent != null ? intent.getAction() : null;
        if (intent != null && action != null) {
            // The extras are parallel lists matched by index, and mmsidList decides how many items
            // there are. A list that is missing or shorter gives that item a default. For example,
            // with 3 mmsids and 2 names, item 2 gets videoName "" and, if cpList is also short,
            // cpId 0.
            if (StringUtils.equals(action, "action_start_download_video")) {
            	ArrayList<String> mmsidList = intent.getStringArrayListExtra("mmsidList");
            	ArrayList<String> nameList = intent.getStringArrayListExtra("nameList");
            	ArrayList<String> iconList = intent.getStringArrayListExtra("iconList");
            	ArrayList<Integer> cpList = intent.getIntegerArrayListExtra("cpList");
            	ArrayList<Integer> sortList = intent.getIntegerArrayListExtra("sortList");
            	ArrayList<String> itemVidList = intent.getStringArrayListExtra("itemVidList");
            	ArrayList<String> sourceTypeList = intent.getStringArrayListExtra("sourceTypeStrList");
            	ArrayList<String> channelTypeList = intent.getStringArrayListExtra("channelTypeList");
            	ArrayList<String> aidList = intent.getStringArrayListExtra("aidList");
            	ArrayList<String> vidList = intent.getStringArrayListExtra("vidList");
            	String cid = intent.getStringExtra("cid");
				String style = intent.getStringExtra("style");
            	String albumName = intent.getStringExtra("albumName");
            	ArrayList<Integer> isSelfChannelList = null;
            	ArrayList<String> selfChannelIdList = null;
            	ArrayList<String> selfChannelCategoryIdList = null;
            	boolean retry = false;
            	// The three self-channel lists are read only when isSelfChannelList is present.
            	// Otherwise every item gets isSelfChannel 0 and empty ids.
            	if(intent.hasExtra("isSelfChannelList")){
            		isSelfChannelList = intent.getIntegerArrayListExtra("isSelfChannelList");
            		selfChannelIdList = intent.getStringArrayListExtra("selfChannelIdList");
            		selfChannelCategoryIdList = intent.getStringArrayListExtra("selfChannelCategoryIdList");
            	}
            	
            	retry = intent.getBooleanExtra("retry",false);
            	urlType = intent.getIntExtra("urltype", 4);
            	
            	// success becomes true once any item is queued. The start toast is then shown at
            	// most once per intent, however many items there are.
            	String preFromPage = intent.getStringExtra("preFromPage");
            	boolean success = false;
            	if(mmsidList != null && mmsidList.size() > 0){
					for(int i = 0; i < mmsidList.size(); i++){
						String downloadUrl = mmsidList.get(i);
						String videoName  = "";
						if(nameList != null && nameList.size() > i){
							videoName = nameList.get(i);
                        }
						String iconUrl = "";
						if(iconList != null && iconList.size() > i){
							iconUrl = iconList.get(i);
                        }
						int cpId = 0;
						if(cpList != null && cpList.size() > i){
							cpId = cpList.get(i);
                        }
						int sortOrder = 0;
						if(sortList != null && sortList.size() > i){
							sortOrder = sortList.get(i);
                        }
						String itemVid = "";
						if(itemVidList != null && itemVidList.size() > i){
							itemVid = itemVidList.get(i);
                        }
						String sourceType = "";
						if(sourceTypeList != null && sourceTypeList.size() > i){
							sourceType = sourceTypeList.get(i);
						}
						String channelType = "";
						if (channelTypeList != null && channelTypeList.size() > i) {
							channelType = channelTypeList.get(i);
						}
						String aid = "";
						if (aidList != null && aidList.size() > i) {
							aid = aidList.get(i);
						}
						String vid = "";
						if (vidList != null && vidList.size() > i) {
							vid = vidList.get(i);
						}
						int isSelfChannel = 0;
						if(isSelfChannelList != null && isSelfChannelList.size() > i){
							isSelfChannel = isSelfChannelList.get(i);
						}
						String selfChannelid = "";
						if(selfChannelIdList != null && selfChannelIdList.size() > i){
							selfChannelid = selfChannelIdList.get(i);
						}
						String selfChannelCategoryId = "";
						if(selfChannelCategoryIdList != null && selfChannelCategoryIdList.size() > i){
							selfChannelCategoryId = selfChannelCategoryIdList.get(i);
						}
						// An item whose getCpVid result is null is skipped and queues no job.
						// DownloadVideoJob applies getCpVid(…, 5) again to this already converted
						// value before it creates the task.
						downloadUrl = CommonUtil.getCpVid(downloadUrl, 5);
						if(downloadUrl != null){
							jobExecutor.submit(new DownloadVideoJob(downloadUrl, videoName, iconUrl, cpId, sortOrder, isSelfChannel, itemVid, sourceType, channelType, aid, vid, style, albumName, cid, retry, selfChannelid, selfChannelCategoryId, preFromPage), null);
							success = true;
						}
                    }

					if (success) {
						showToast(getResources().getString(com.tencent.qqlive.player.meizu.R.string.download_start));
                    }
                }
			} else if (StringUtils.equals(action, "action_start_download_videos")) {
				// DownloadEntityJob creates the download tasks of this record.
				RecordInfo downloadEntity = (RecordInfo) intent.getSerializableExtra("downloadEntity");
				// A missing or non-RecordInfo extra leaves downloadEntity null. In that case no
				// job is queued and no toast is shown.
				if (downloadEntity != null) {
					jobExecutor.submit(new DownloadEntityJob(downloadEntity), null);
					showToast(getResources().getString(com.tencent.qqlive.player.meizu.R.string.download_start));
				}
            } else if (StringUtils.equals(action, "action_start_statistics_video")) {
                // Queued without a result callback. UserDataSyncJob itself queues the follow-up
                // job that carries the listener.
                UserDataReportSyncParamBean userDataParam = UserDataReportHelper.readSyncParam(intent);
                jobExecutor.submit(new UserDataSyncJob(userDataParam), null);

            }
            else if(CommonUtil.isEqualOrBothEmpty(action, "action_start_statistics_adplatform")){
                MZADPlatfromReportParamBean entity = new MZADPlatfromReportParamBean();
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    if(bundle.containsKey("platform_id")){
                        // Numeric ids arrive as long extras and are turned into decimal strings by
                        // "" + value. A key that is absent leaves that field at the bean's
                        // default.
                        entity.platform_id = "" + bundle.getLong("platform_id");
                    }
                    if(bundle.containsKey("position_id")){
                        entity.position_id = "" + bundle.getLong("position_id");
                    }
                    if(bundle.containsKey("uid")){
                        entity.uid = bundle.getString("uid");
                    }
                    if(bundle.containsKey("plan_id")){
                        entity.plan_id = "" + bundle.getLong("plan_id");
                    }
                    if(bundle.containsKey("unit_id")){
                        entity.unit_id = "" + bundle.getLong("unit_id");
                    }
                    if(bundle.containsKey("request_id")){
                        entity.request_id = bundle.getString("request_id");
                    }
                    if(bundle.containsKey("mzos")){
                        entity.mzos = bundle.getString("mzos");
                    }
                    if(bundle.containsKey("content_id")){
                        entity.content_id = "" + bundle.getLong("content_id");
                    }
                    if(bundle.containsKey("content_type")){
                        entity.content_type = "" + bundle.getLong("content_type");
                    }
                    if(bundle.containsKey("display_type")){
                        entity.display_type = "" + bundle.getLong("display_type");
                    }
                    if(bundle.containsKey("version")){
                        entity.version = bundle.getString("version");
                    }
                }
                // Serial number, device id and the current time in milliseconds are filled in
                // whether or not the bundle had extras.
                entity.sn = CommonUtil.getSerialNumber(getApplicationContext());
                entity.imei = CommonUtil.getUniqueId(getApplicationContext());
                entity.ts = "" + System.currentTimeMillis();
                // Runs on the shared ServiceUtils executor instead of the service's own pools.
                ServiceUtils.getInstance().execute(new AdPlatformReportJob(entity));
            }
            else if(CommonUtil.isEqualOrBothEmpty(action, "action_start_statistics_searchplayreport")){
            	MZSearchResultPlayParamEntity entity = new MZSearchResultPlayParamEntity();
            	Bundle bundle = intent.getExtras();
            	if(bundle != null){
            		// Each value is read with the getter matching its extra type. A key that is
            		// absent leaves the entity's default in place.
            		if(bundle.containsKey("statId")){
            			entity.setStatId(bundle.getLong("statId"));
                    }
                    if(bundle.containsKey("statSerialNumber")){
                    	entity.setStatSerialNumber(bundle.getString("statSerialNumber"));
                    }
                    if(bundle.containsKey("type")){
                    	entity.setType(bundle.getInt("type"));
                    }
                    if(bundle.containsKey("mzCid")){
                    	entity.setMzCid(bundle.getInt("mzCid"));
                    }
                    if(bundle.containsKey("cpId")){
                    	entity.setCpId(bundle.getInt("cpId"));
                    }
                    if(bundle.containsKey("cpObjId")){
                    	entity.setCpObjId(bundle.getString("cpObjId"));
                    }
                    if(bundle.containsKey("title")){
                    	entity.setTitle(bundle.getString("title"));
                    }
                    if(bundle.containsKey("imei")){
                    	entity.setImei(bundle.getString("imei"));
                    }
            	}
            	ServiceUtils.getInstance().execute(new SearchPlayReportJob(entity));
            }
            else if(!CommonUtil.isEqualOrBothEmpty(action, "action_start_statistics_pushcontentreport")){
                if(CommonUtil.isEqualOrBothEmpty(action, "action_start_statistics_youkureport")){
                	String reportUrl = intent.getStringExtra("reportUrl");
                	ServiceUtils.getInstance().execute(new YoukuReportJob(reportUrl));
                }
                else if(CommonUtil.isEqualOrBothEmpty(action, "action_start_statistics_tencentreport")){
                	// type defaults to -1 when the extra is absent. TencentReportJob acts only on
                	// type 1.
                	int type = intent.getIntExtra("type", -1);
                	String msg = intent.getStringExtra("msg");
                	String preFromPage = intent.getStringExtra("preFromPage");
                	ServiceUtils.getInstance().execute(new TencentReportJob(type, msg, preFromPage));
                }
            }
        }
        super.onStartCommand(intent, flags, startId);
		// With START_NOT_STICKY, the system does not restart the service after it is killed, and
		// undelivered intents are dropped.
		return Service.START_NOT_STICKY;
    }

    /**
     * openPlugin forwards an event to OnlineEventDispatcher. openPluginWithArgs sends type 2 as a
     * show report and type 3 as a click report, and logs and ignores every other type.
     */
    private class PluginBinder extends IPluginService.PluginServiceStub {

        @Override
        public void openPlugin(int type, String msg) throws RemoteException {
            OnlineEventDispatcher.getInstance().notifyEvent(type, msg);
        }

		@Override
		public void openPluginWithArgs(int type, String msg1, String msg2, String actionMode) throws RemoteException {
			Log.d(TAG, "report type = " + type + " msg1 = " + msg1 + "  msg2 = " + msg2 + "  actionMode = " + actionMode);
			if(type == 2){ //展现
				SReportHelper.getInstance().reportShow(msg1, msg2, actionMode);
			}
			else if(type == 3){ //点击
                SReportHelper.getInstance().reportClick(msg1, msg2, actionMode);
                
			}
		}

		@Override
		public void start() throws RemoteException {
            // onCallIdle is passed to the player listener only while a video is playing. When
            // nothing is playing, start has no effect.
            if(VideoPlayerService.getInstance().isPlaying()){
                PlayerListenerDelegate.getInstance().onCallIdle();                
            }
		}

		@Override
		public void stop() throws RemoteException {
		}

		@Override
		public void loadPlugin(String pluginName) throws RemoteException {
		}

		@Override
		public void setOptions(boolean option1, boolean option2) throws RemoteException {
		}

    }

	/**
	 * Runs on jobExecutor and hands the whole record to DownloadManager.createTask. It always
	 * returns null, so no result reaches a callback.
	 */
	private class DownloadEntityJob implements ServiceUtils.Task<Object>{
		RecordInfo entity;

		public DownloadEntityJob(RecordInfo entity) {
			this.entity = entity;
		}

		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			return startEntityDownload(taskContext);
		}

		public String startEntityDownload(ServiceUtils.TaskContext taskContext){
			if (entity != null){
				DownloadManager.getInstance().createTask(entity);
            }
            return null;
        }
    }

	/**
	 * Holds one item's values, captured when onStartCommand builds it. urlType is the exception
	 * and is read from the service when the job runs.
	 */
	private class DownloadVideoJob implements ServiceUtils.Task<Object>{
    	String downloadUrl;
    	String videoName ;
    	String iconUrl ;
    	int cpId ;
    	int sortOrder;
    	int isSelfChannel;
    	String itemVid;
    	String sourceType;
    	String channelType;
		String aid;
		String vid;
		String cid;
		String style;
		String albumName;
    	boolean retry;
    	String selfChannelId;
    	String categoryId;
    	String preFromPage;
    	
    	public DownloadVideoJob(String downloadUrl, String videoName, String iconUrl,
    			int cpId, int sortOrder, int isSelfChannel, String itemVid, String sourceType,String channelType,
    			String aid,String vid, String style, String albumName, String cid, boolean retry, String selfChannelId, String categoryId,String preFromPage){
    		this.downloadUrl = downloadUrl;
    		this.videoName = videoName;
    		this.iconUrl = iconUrl;
    		this.cpId = cpId;
    		this.sortOrder = sortOrder;
    		this.isSelfChannel = isSelfChannel;
    		this.itemVid = itemVid;
    		this.sourceType = sourceType;
			this.channelType = channelType;
			this.aid = aid;
			this.vid = vid;
			this.style = style;
			this.albumName = albumName;
			this.cid = cid;
			this.retry = retry;
			this.selfChannelId = selfChannelId;
			this.categoryId = categoryId;
			this.preFromPage = preFromPage;
    	}
    	
		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			return startDownload(taskContext);
		}
    
		public String startDownload(ServiceUtils.TaskContext taskContext){
			// The display name drops any path before the last '/' and any extension after the last
			// '.'. For example, "a/b/movie.mp4" gives position 3 and '.' at 9, so substring(4, 9)
			// is "movie". With no '/', position + 1 is 0 and the whole name is kept, so
			// "movie.mp4" stays "movie.mp4" and "" stays "".
			int position = videoName.lastIndexOf("/");
			String name = "";
			if(position + 1 > 0 && videoName.lastIndexOf(".") > 0){
				name = videoName.substring(position + 1, videoName.lastIndexOf("."));
            }else{
				name = videoName;
            }
            downloadUrl = CommonUtil.getCpVid(downloadUrl, 5);
            if (downloadUrl != null){
            	// createTask gets "" in the third position and the service-wide urlType, along
            	// with this job's fields.
            	DownloadManager.getInstance().createTask(downloadUrl, name, "", urlType, iconUrl, sourceType, channelType, aid, vid, itemVid, cpId, sortOrder, albumName, style, cid, isSelfChannel ,selfChannelId, categoryId,preFromPage);
            }
            return null;
		}
	}

    /**
     * Resolves the account token off the main thread, then queues the real request on jobExecutor,
     * even when the job itself was submitted from reportExecutor by syncReportCache. bhvType 104
     * goes to SubscribeJob with subscribeListener; every other type goes to UserDataReportJob with
     * userDataReportListener.
     */
    private class UserDataSyncJob implements ServiceUtils.Task<Object>{

        private UserDataReportSyncParamBean userDataParam;

        public UserDataSyncJob(UserDataReportSyncParamBean userDataParam){
            this.userDataParam = userDataParam;
        }

        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            return submitSync(taskContext);
        }

        public ResultSyncBean<UserDataReportSyncParamBean, String> submitSync(
                ServiceUtils.TaskContext taskContext){
            // A subscribe (bhvType 104) while logged out first forces a login check, so the token
            // fetched next reflects any login found.
            if(userDataParam.bhvType == 104 && !MzAccountBaseManager.getInstance().isLogin()){
                MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
            }
            // accessToken is replaced only when the token has a non-empty access token. Otherwise
            // the param keeps whatever value it already had, such as one stored in cached JSON.
            OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(userDataParam.invalidateToken);
			if (token != null && !StringUtils.isEmpty(token.getAccessToken())){
				userDataParam.accessToken = token.getAccessToken();
            }
            if(userDataParam.bhvType == 104){
                jobExecutor.submit(new SubscribeJob(userDataParam), subscribeListener);
            }
            else{
                jobExecutor.submit(new UserDataReportJob(userDataParam), userDataReportListener);
            }
            return null;
        }
    }

    /**
     * Its result bean goes to userDataReportListener, which reads bhvType and the cache entry from
     * the bean's mParam.
     */
    private class UserDataReportJob implements ServiceUtils.Task<Object>{

		private UserDataReportSyncParamBean userDataParam;

		public UserDataReportJob(UserDataReportSyncParamBean userDataParam){
			this.userDataParam = userDataParam;
		}

		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			return syncUserData(taskContext);
		}

		public ResultSyncBean<UserDataReportSyncParamBean, Object> syncUserData(
				ServiceUtils.TaskContext taskContext){
            if(userDataParam != null){
                // Every report carries the stats UUID as sessionId, or "0" when that id is empty.
                String sessionId = StatsProxy.getInstance().getUuid(getApplicationContext());
                if (StringUtils.isEmpty(sessionId)){
                    sessionId = "0";
                }
                userDataParam.sessionId = sessionId;
                if(userDataParam.bhvType == 5 || userDataParam.bhvType == 6 || userDataParam.bhvType == 99){
                    ResultSyncBean<UserDataReportSyncParamBean, Object> bean = RequestManagerBusiness.getInstance()
                            .getUserDataReportSync(RequestManagerBusiness.SourceType.MZ_MIX, userDataParam, 0, null);
                    // A null response is replaced by a bean holding only mParam. Because mStatus
                    // is null, the listener counts it as a failure and can still cache a bhvType 6
                    // or 99 report for a retry.
                    if(bean == null){
                    	bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    	bean.mParam = userDataParam;
                    }
                    return bean;
                }
                else if(userDataParam.bhvType == 103){
                    return RequestManagerBusiness.getInstance()
                            .getTuDouRegister(RequestManagerBusiness.SourceType.MZ_MIX, userDataParam, 0, null);
                }
            }
            return null;
		}
	}

    private class SubscribeJob implements ServiceUtils.Task<Object>{

		private UserDataReportSyncParamBean userDataParam;

		public SubscribeJob(UserDataReportSyncParamBean userDataParam){
			this.userDataParam = userDataParam;
		}

		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			return fetchSubscribe(taskContext);
		}

		public ResultSyncBean<UserDataReportSyncParamBean, Object> fetchSubscribe(
				ServiceUtils.TaskContext taskContext){
            if(userDataParam != null){
                // Returns the raw subscribe response. subscribeListener does nothing when that
                // response, or its mParam, is null.
                return RequestManagerBusiness.getInstance().getSubcribe(RequestManagerBusiness.SourceType.MZ_MIX, userDataParam, 0, null);
            }
            return null;
		}
	}

    /**
     * Runs when a UserDataReportJob finishes. A report counts as successful when mStatus is "1",
     * whatever the result string says. msg.obj only collects a text for the log line at the end;
     * no message is sent.
     */
    private ResultCallback<ResultSyncBean<UserDataReportSyncParamBean, Object>> userDataReportListener
            = new ResultCallback<ResultSyncBean<UserDataReportSyncParamBean, Object>>() {
        @Override
        public void onFutureDone(FutureResult<ResultSyncBean<UserDataReportSyncParamBean, Object>> ret) {
            ResultSyncBean<UserDataReportSyncParamBean, Object> oplistBean = ret.get();
            UserDataReportSyncParamBean paramBean = oplistBean != null ? oplistBean.mParam : null;
            String result = null;
            boolean reportSuccess = false;
            Message msg = new Message();
            msg.what = MSG_TOAST;
            if (oplistBean != null) {
                if (oplistBean.mStatus != null
                        && StringUtils.equals(oplistBean.mStatus.getStatus(), "1")) {
                    reportSuccess = true;
                    if (oplistBean.mData != null && oplistBean.mData instanceof String) {
                        result = (String) oplistBean.mData;
                    }
                    // The result text is checked for an invalid token even when the status is "1".
                    // If the user is logged in, the stored token is reset and a new one is fetched
                    // for later requests.
                    if (MZUtil.InvailedToken(result)) {
                        // token访问服务器时显示无效
                        if (MzAccountBaseManager.getInstance().isLogin()) {
                            MzAccountBaseManager.getInstance().resetMemberOAuthToken();
                            msg.obj = "同步成功！token无效！已登录";
                            MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                        } else {
                            msg.obj = "同步成功！token无效！未登录";
                        }
                    } else {
                        if (MZUtil.Success(result)) {
                            msg.obj = "同步成功！token有效！";
                            // Only favourites (bhvType 5) get a server callback on success. Play
                            // records (6) and bhvType 99 need no follow-up here.
                            if(paramBean != null && paramBean.bhvType == 5){
                            	FavoriteBusiness.getInstance().serverCallback(paramBean);
                            }
                            else if(paramBean != null && paramBean.bhvType == 99){
                            	
                            }
                            else if(paramBean != null && paramBean.bhvType == 6){
                            	
                            }
                        } else {
                            msg.obj = "同步成功！token未知！";
                        }
                    }
                    // For a register call (bhvType 103) that returned status "1",
                    // cPConsociationType is saved with commit, which writes synchronously on this
                    // callback's thread.
                    if(paramBean != null && paramBean.bhvType == 103){
                    	SharedPreferences preferences = TencentApplication.getContext().getSharedPreferences("com.meizu.media.video.preferences", Context.MODE_PRIVATE);
                        preferences.edit().putString("cPConsociationType", paramBean.cPConsociationType)
                                                    .commit();
                        Log.d("MZRequestManager", "lastCPConsociationType=" + preferences.getString("cPConsociationType", null));
                        
                    }

                } else {
                    msg.obj = "同步失败！";
                }
            } else {
                msg.obj = "同步异常！服务器无返回";
            }

            // Builds a log line only for favourites and play records. It adds the delete ids for a
            // cancel and the ifpull flag for a sync operation.
            if(paramBean != null){
            	if(paramBean.bhvType == 5 || paramBean.bhvType == 6){
            		String prefix = "";
            		if(paramBean.bhvType == 6){
            			prefix = "播放记录: ";
            		}
            		else if(paramBean.bhvType == 5){
            			prefix = "收藏: ";
            		}
            		if(paramBean.opType == MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate()){
                		prefix +=  "删除 > " + paramBean.idTypes;
                	}
            		if(paramBean.opType == MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate()){
            			prefix +=  "同步" + ", ifPull: " + paramBean.ifpull + " > ";
            		}
            		prefix += paramBean.videoTitle;
            		Log.d(TAG, "mSyncUserDataReportJobFutureListener onFutureDone " + prefix);
            	}
            }
            
            /**
             * 上报失败的播放记录和扫描数据暂存数据库缓存，上报成功后删除对应缓存
             */
            if (paramBean != null
                    && (paramBean.bhvType == 6 || paramBean.bhvType == 99)){
                // A non-null entity means the report was resent from the cache, since
                // syncReportCache links the entry to the param. On success, that entry is removed
                // from both the list and the database by id.
                ReportCacheEntity entity = paramBean.entity;
                if(reportSuccess){ //上报成功时，将存在这个缓存的数据删除
                	if(entity != null){
                    	synchronized (reportCache) {
                    		reportCache.remove(entity);
                        }
                    	VideoDataManager.getInstance().deleteReportCache(entity.id);
                    }
                }
                else{
                	// A failed bhvType 99 report also resets the scan state kept by NetworkUtils.
                	if (paramBean != null && paramBean.bhvType == 99){
                		NetworkUtils.resetScanState();
                    }
                    // A first failure makes a new cache row: type 1 for play records and 2 for
                    // bhvType 99, with the whole param stored as JSON. The database id is kept
                    // only if it is positive. The list is sorted again after each add, in
                    // ReportCacheEntity's natural order.
                    if(entity == null){
                    	int type = paramBean.bhvType == 6 ? 1 : 2;
                    	String content = JSONObject.toJSONString(paramBean);
                    	entity = new ReportCacheEntity(paramBean.bhvType, type, content);
                    	int id = VideoDataManager.getInstance().addReportCache(entity);
                    	if(id > 0){
                    		entity.id = id;
                    	}
                    	synchronized(reportCache){
                    		reportCache.add(entity);
                        	Collections.sort(reportCache);
                        }
                    }
                    else{
                		// A cached report that fails again has its retry count raised. When the
                		// count reaches 10, the entry is dropped from both stores. Below 10, the
                		// entry is passed to addReportCache again to store the new count.
                		entity.retry ++;
                		if(entity.retry >= 10) {
                    		synchronized (reportCache){
                    		    reportCache.remove(entity);
                            }
                    		VideoDataManager.getInstance().deleteReportCache(entity.id);
                    	}
                		else{
                			VideoDataManager.getInstance().addReportCache(entity);
                    	}
                    }
                }
            }

            Log.d(TAG, "mSyncUserDataReportJobFutureListener onFutureDone " + msg.obj);
            Log.d("@@@", "onFutureDone");
        }
    };

    /**
     * Runs when a SubscribeJob finishes. The outcome is true only when the status is "1" and the
     * result string passes MZUtil.Success. An invalid token counts as false and also resets and
     * refetches the token.
     */
    private ResultCallback<ResultSyncBean<UserDataReportSyncParamBean, Object>> subscribeListener =
            new ResultCallback<ResultSyncBean<UserDataReportSyncParamBean, Object>>() {
        @Override
        public void onFutureDone(FutureResult<ResultSyncBean<UserDataReportSyncParamBean, Object>> ret) {
            ResultSyncBean<UserDataReportSyncParamBean, Object> oplistBean = ret.get();
            UserDataReportSyncParamBean paramBean = oplistBean != null ? oplistBean.mParam : null;
            if (paramBean == null) {
                return;
            }
			String result = null;
			boolean subcribeValue = false;
            if (oplistBean != null && oplistBean.mStatus != null
                    && StringUtils.equals(oplistBean.mStatus.getStatus(), "1")) {
                if (oplistBean.mData != null && oplistBean.mData instanceof String) {
					result = (String) oplistBean.mData;
                }
                if (MZUtil.InvailedToken(result)) {
                    // token访问服务器时显示无效
                    if (MzAccountBaseManager.getInstance().isLogin()) {
                        MzAccountBaseManager.getInstance().resetMemberOAuthToken();
                        if(paramBean.bhvType == 104){
                            MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                        }
                        MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                    }
                }
                else if (MZUtil.Success(result)) {
                	subcribeValue = true;
                } 
            }
            String key = paramBean.key;
            Log.d(TAG, "mSyncUserDataReportJobFutureListener onFutureDone subcribeKey=" + key + " subcribeValue=" + subcribeValue + " paramBean.opType=" + paramBean.opType);
            // Broadcasts the subscribe key and the outcome, so receivers can update their state
            // for that key.
            Intent i = new Intent("com.meizu.media.video.subcribe");
            i.putExtra("subcribeKey", key);
            i.putExtra("subcribeValue", subcribeValue);
            sendBroadcast(i);
            
            // Passes on the state that now holds: the requested one on success, its opposite on
            // failure. A subscribe (OPERAT) that fails reports false, and a failed cancel reports
            // true.
            boolean isSubscribed = false;
            if(paramBean.opType == MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate()){
            	isSubscribed = true;
            }
        	SubscribeBusiness.getInstance().notifySubscribe(paramBean.type, paramBean.id, subcribeValue ? isSubscribed : (!isSubscribed));
        }
    };

    /**
     * Only type 1 does anything, sending a login report with the page that led there. Other types
     * run and return null.
     */
    private class TencentReportJob implements ServiceUtils.Task<Object>{
		private int mType;
		private String mMsg;
		private String mPreFromPage;

		public TencentReportJob(int type, String msg, String preFromPage){
			mType = type;
			mMsg = msg;
			mPreFromPage = preFromPage;
			Log.d(TAG, "TencentReportJob mType=" + type + " mMsg=" + msg + " mPreFromPage=" + mPreFromPage);
		}

		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			if(mType == 1){
				SReportHelper.getInstance().login(mPreFromPage);
			}
            return null;
		}
	}

    /**
     * Sends a report to the URL given by the intent, which is null when the reportUrl extra was
     * absent.
     */
    private class YoukuReportJob implements ServiceUtils.Task<Object>{
    	String reportUrl;
    	
    	public YoukuReportJob(String reportUrl){
    		this.reportUrl = reportUrl;
    	}

    	public Void reportFromYouku(ServiceUtils.TaskContext taskContext){
    		YKRequestManager.getInstance().getReportFromYK(reportUrl);
    		return null;
    	}
    	
		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			return reportFromYouku(taskContext);
		}
    }
 
    /**
     * Sends a search-result play report built from the intent's bundle. ServiceUtils.execute runs
     * it, and no callback is registered.
     */
    private class SearchPlayReportJob implements ServiceUtils.Task<Object>{
    	private MZSearchResultPlayParamEntity entity;
    	
    	public SearchPlayReportJob(MZSearchResultPlayParamEntity entity){
    		this.entity = entity;
    	}
    	
    	public MZTotalEntity<String> reportSearchPlay(ServiceUtils.TaskContext taskContext){
    		return MZRequestManager.getInstance().doSearchPlayReport(entity, null);
    	}
    	
		@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
			return reportSearchPlay(taskContext);
		}
    }

    /**
     * Sends the ad platform report with the ids from the intent plus the device fields and
     * timestamp added in onStartCommand.
     */
    private class AdPlatformReportJob implements ServiceUtils.Task<Object>{

        MZADPlatfromReportParamBean adReportParam;

        public AdPlatformReportJob(MZADPlatfromReportParamBean adReportParam){
            this.adReportParam = adReportParam;
        }

        public Void reportAdPlatform(ServiceUtils.TaskContext taskContext){
            MZRequestManager.getInstance().getADPlatformReport(adReportParam, null);
            return null;
        }

        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            return reportAdPlatform(taskContext);
        }
    }
    
    /**
     * Debounces network changes. Each change cancels any pending sync and schedules a new one 1 ×
     * 6 × 1000 = 6000 ms later, so a burst of changes leads to one sync 6 s after the last one.
     */
    private NetworkStatusManager.NetworkChangeListener networkChangeListener = new NetworkStatusManager.NetworkChangeListener(){

        @Override
        public void onNetworkStatusChange(int networkType) {
            Log.i(TAG, "NetworkChangeListener.onNetworkStatusChange-networkType:" + networkType );
            handler.removeMessages(MSG_SYCN_REPORT);
            handler.sendEmptyMessageDelayed(MSG_SYCN_REPORT, 1 * 6 * 1000);
        }
    };

    /**
     * Posted from onCreate onto the handler's thread. It moves the database read to a ServiceUtils
     * worker and posts MSG_SYCN_REPORT back to the handler from there.
     */
    private Runnable loadCacheTask = new Runnable(){
        @Override
        public void run() {
            ServiceUtils.getInstance().execute(new ServiceUtils.Task<Object>() {

                @Override
                public Object run(ServiceUtils.TaskContext taskContext) {
                    List<ReportCacheEntity> caches = VideoDataManager.getInstance().getReportCaches();
                    // The list is replaced only when the database returns rows. An empty or null
                    // read keeps whatever entries are already in memory.
                    if(caches != null && caches.size() > 0){
                    	reportCache = caches;
                    }
                    if(reportCache.size() > 0){
                    	handler.removeMessages(MSG_SYCN_REPORT);
                    	handler.sendEmptyMessage(MSG_SYCN_REPORT);
                    }
                    return null;
                }
            });
        }
    };
    
    /**
     * Runs on the handler's thread. It does nothing when offline or when nothing is cached. Each
     * entry's JSON is parsed back into a param and linked to its entry, then resent through
     * UserDataSyncJob on reportExecutor without a callback. The report job that follows carries
     * userDataReportListener, which updates or removes the entry.
     */
    private void syncReportCache(){
        try{
	    	if(!CommonUtil.isNetworkConnected(TencentApplication.getContext()) || reportCache.size() <= 0){
	    		//无网络时，不上报
	    		//当前没有需要上报的流量节点数据
	    		return;
	    	}
	    	synchronized(reportCache){
	    		List<ReportCacheEntity> deletes = new ArrayList<ReportCacheEntity>();
	    		int lastcpFromCache = RequestManagerBusiness.getInstance().getCpFromCache(RequestManagerBusiness.SourceType.MZ_MIX);
	    		for(ReportCacheEntity entity : reportCache){
	    			if(entity != null && entity.content != null){
	    				TypeReference<UserDataReportSyncParamBean> typeRef = new TypeReference<UserDataReportSyncParamBean>(){};
	    				UserDataReportSyncParamBean userDataParam = JsonUtils.parse(entity.content, typeRef);
	    				if(userDataParam != null){
	    					boolean report = true;
	    					// A cached play record is resent only if it is a local video, or if
	    					// its cpId string equals the current cp from the cache. For example,
	    					// with cp 3, cpId "3" is resent and a non-local cpId "5" is deleted.
	    					// Entries of other bhvTypes are always resent.
	    					if(userDataParam.bhvType == 6){
	    						if(StringUtils.equals(userDataParam.type, MZConstantEnumEntity.ContentEnum.LOCAL_VIDEO.getmContent()) || StringUtils.equals(lastcpFromCache + "", userDataParam.cpId)){
	    							report = true;
			        			}
			        			else{
			        				report = false;
			        			}
	    						if(!report){
	    							deletes.add(entity);
			        			}
	    					}
	    					if(report){
	    						userDataParam.entity = entity;
	    						reportExecutor.submit(new UserDataSyncJob(userDataParam), null);
	    					}
	    				}
	    			}
	    		}
	    		// Stale entries are removed later by a job instead of inside the loop, because
	    		// removing from reportCache during this for-each would throw
	    		// ConcurrentModificationException.
	    		if(deletes != null && deletes.size() > 0){
	    			reportExecutor.submit(new DeleteReportCacheJob(deletes), null);
	    		}
	    	}
        }catch(Exception e){
            Log.d(TAG, "ReportCacheSync() catch exception: " + e.getMessage());
        }
    }

    /**
     * Removes each entry from reportCache under its lock, then deletes its database row by id.
     * Null entries are skipped.
     */
    public class DeleteReportCacheJob implements ServiceUtils.Task<Object>{
		List<ReportCacheEntity> entities ;
    	
		public DeleteReportCacheJob(List<ReportCacheEntity> entities){
			this.entities = entities;
		}
		
    	@Override
		public Object run(ServiceUtils.TaskContext taskContext) {
    		if(entities != null && entities.size() > 0){
    			for(int i = 0; i < entities.size(); i ++){
    				ReportCacheEntity entity = entities.get(i);
    				if(entity != null){
    					synchronized(reportCache){
				    		reportCache.remove(entity);
				        }
    					VideoDataManager.getInstance().deleteReportCache(entity.id);
    				}
    			}
    		}
			return null;
		}
    };
    
    /**
     * Created with the no-argument Handler constructor while the service is being built, so it
     * uses the main thread's looper. Both message cases therefore run on the main thread.
     */
    private class ServiceHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
	            switch(msg.what){
	                case MSG_TOAST: {
	                	Toast.makeText(TencentPluginService.this.getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();;
						break;
					}
					case MSG_SYCN_REPORT: {
                        syncReportCache();
                        break;
                    }
                }
            }
        }
    };

    /**
     * Declared after the listeners and loadCacheTask. This is safe because those only read handler
     * when they run, after construction has finished.
     */
    private ServiceHandler handler = new ServiceHandler();
}
