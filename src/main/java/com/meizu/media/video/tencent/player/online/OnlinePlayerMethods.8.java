package com.meizu.media.video.tencent.player.online;

import android.app.Activity;
import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.ad.report.AdReportManager;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.TaskExecutor;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import org.json.JSONObject;

public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs{
    private static Context appContext;
    private static String TAG = "OnlinePlayerMethods";
    private PlaybackController controller = null;
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;
    private Activity activity = null;
    private BaseControllerLayout controllerLayout= null;
    private RemotePlayBean remotePlayBean = null;
    private ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();
    private JSONObject adInfo = null;
    private Toast toast = null;
    private MediaSession mediaSession;
    private boolean isFirstPlay = false;
    private boolean isLocalCached = false;
    private boolean hasFormat = false;
    private boolean isLoading = false;
    private boolean isNetworkAvailable = false;
    private boolean isFullScreen = false;
    private boolean isPaid = false;
    private boolean isRetryPending = false;
    private boolean isAdPlaying = false;
    private boolean adPlaying2 = false;
    private boolean isChannelLoaded = false;
    private boolean favoriteSyncFlag = false;
    private boolean isCountdownStopped = false;//是否已关闭了定时关闭
    private boolean isCompleted =false;
    private int currentPageIndex = 0;
    private int loadCount = 0;
    /**
     * Remaining countdown time in seconds, lowered by one on each tick of message 11.
     */
    private int countdownSeconds = 3600;
    /**
     * Index into playList of the entry whose backupUris hold the countdown labels. -1 means none.
     */
    private int selectedIndex = -1;
    /**
     * Modes 2 and 3 run the countdown. Any other value stops it, and a reset sets 0.
     */
    private int countdownMode = 0;
    /**
     * One-shot start position in seconds, used by message 10 when positive.
     */
    private int startPosSeconds =0;

    private String mPendingKey = null;
    /**
     * Holds the "icon", "windowsize" and "speed" entries that the countdown tick refreshes.
     */
    public  ArrayList<PlaybackManager.StreamInfo> playList = new ArrayList<PlaybackManager.StreamInfo>();

    private TaskExecutor mExecutor = new TaskExecutor(ServiceUtils.getExecutorService(), 1, true, 1, false);

    private ChannelProgramDetailBean channelProgramDetail;
    private ChannelProgramDetailBean currentDetail;
    private boolean isSortingEnabled;
    private String channelId;
    private PlaybackState playbackState;
    private String errorMessage;
    //消息处理
    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

    /**
     * Every player step is a message code handled here, and handlers chain to each other: 2 sends
     * 7, and 11 reschedules itself.
     */
    private class PlayerHandler extends Handler {
        private WeakReference<Context> contextRef;

        public PlayerHandler(Context context){
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1: {
                    OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(channelId);
                    boolean isDetailFirst = bundle.getBoolean("detailFirst", false);
                    String key = bundle.getString("key");
                    int page = bundle.getInt("currentPage");
                    int index = bundle.getInt("index");
                    // For a detail-first start, the position from the bundle is stored before the
                    // page is read, so lastIndex selects that page.
                    if (isDetailFirst) {
                        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(key, page, index, true);
                        VideoPlayerData.getInstance().lastIndex = page;
                        VideoPlayerData.getInstance().currentIndex = index;
                    }
                    if(entry !=null){
                        VideoPlayerData.getInstance().playSourceLabel = entry.channelSubType;
                        ArrayList<ChannelProgramDetailVideoItemBean> items = entry.getVideosByPage(VideoPlayerData.getInstance().lastIndex,null);
                        // programList is cleared and rebuilt from the page at lastIndex. If items
                        // is null it stays empty.
                        VideoPlayerData.getInstance().programList.clear();
                        if (items != null) {
                            int size = items.size();
                            for (int i = 0; i < size; i++) {
                                VideoPlayerData.ProgramSlot slot = new VideoPlayerData.ProgramSlot();
                                slot.info = new VideoPlayerData.ProgramInfo();
                                slot.info.updateTime = items.get(i).contentSign;
                                slot.info.albumId = items.get(i).icon;
                                slot.info.defaultIndex = items.get(i).playIndex;
                                slot.info.quality = items.get(i).getSort();
                                slot.info.playItems = items.get(i).getPlayList();
                                slot.info.title = items.get(i).title;
                                slot.info.contentId = items.get(i).vid;
                                slot.info.isFree = items.get(i).isExistOrDownload();
                                slot.info.isTrial = items.get(i).isAllownDownload();
                                slot.info.aid = items.get(i).getAid();
                                VideoPlayerData.getInstance().programList.add(slot);

                                // While playing from local cache, the current video is found on
                                // this page by the vid of each item's first play item, so each
                                // item needs at least one play item.
                                if(isLocalCached && currentPlayItem!=null && StringUtils.equals(currentPlayItem.vid,items.get(i).getPlayList().get(0).vid)){
                                    VideoPlayerData.getInstance().currentIndex = i;
                                    sendPlayIndexChange(i, VideoPlayerData.getInstance().lastIndex);
                                }
                            }
                            // Without a local cache, and unless the bean came from search, the
                            // position comes from the data manager.
                            if(!isLocalCached && remotePlayBean!=null && !remotePlayBean.isFromSearch()) {
                                VideoPlayerData.getInstance().currentIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
                                VideoPlayerData.getInstance().lastIndex = OnlineDetailDataManager.getInstance().getCurrentPage();
                                sendPlayIndexChange(VideoPlayerData.getInstance().currentIndex, VideoPlayerData.getInstance().lastIndex);
                            }

                            VideoPlayerData.getInstance().getPlayItems();
                            // The vid is captured before updatePlayItem so that playback restarts
                            // only when the target video actually changed.
                            String vidSrc = "";
                            if(currentPlayItem!=null ){
                                vidSrc = currentPlayItem.vid;
                            }
                            updatePlayItem();
                            Log.d(TAG, "video mHander mIsLocalCached = " + isLocalCached);
                            if (currentPlayItem != null) {
                                if (!isLocalCached && !StringUtils.equals(vidSrc, currentPlayItem.vid)){
                                    updateVideoTitle();
                                    doPlayOrJumpBrowser(currentPlayItem);
                                }
                            } else {
                                Log.e(TAG, "video mHandler getTargetPlayItem is Null:");
                            }
                            if(controllerLayout != null){
                                controllerLayout.setShowControls(true);
                            }
                            isChannelLoaded = true;
                            adPlaying2 = true;
                            VideoPlayerData.getInstance().playSourceTag = channelId;
                            // The local cache flag is cleared after one rebuild, so later page
                            // loads use the data manager position.
                            isLocalCached = false;
                        } else {
                            Log.d(TAG, "video mHandler ChannelProgramDetailVideoItemBean is Null:");
                        }
                        // The share state is refreshed whenever an entry exists, even if the page
                        // had no items.
                        updateShareState();
                    }
                }break;
                case 2:{
                    ResultChannelProgramDetailBean bean = null;
                    if(msg.obj !=null && msg.obj instanceof ResultChannelProgramDetailBean){
                        bean = (ResultChannelProgramDetailBean)msg.obj;
                    }
                    if(bean!= null){
                        DataStatusBean mStatus = bean.mStatus;
                        if(mStatus!=null){
                            // Only status "1" is handled. Any other status, a missing status or a
                            // missing detail leaves the state as it is.
                            if(StringUtils.equals(mStatus.getStatus(), "1")){
                                if (bean.mChannelProgramDetail !=null){
                                    ChannelProgramDetailBean mChannelProgramDetail = bean.mChannelProgramDetail;
                                    currentDetail = mChannelProgramDetail;
                                    // currentDetail becomes the single detail source. Clearing
                                    // channelProgramDetail keeps the message 11 favorite check
                                    // from reading a stale value.
                                    channelProgramDetail = null;
                                    if(remotePlayBean !=null){
                                        int tempPage = 0;
                                        int tempIndex = 0;
                                        boolean isDetailFirst = false;
                                        int videoType;
                                        // Playback starts at the first item when nothing is cached
                                        // for this channel or the channel type is "2". Otherwise
                                        // the stored page and index are reused, but only if the
                                        // stored key belongs to this channelId; if not, it starts
                                        // at 0/0.
                                        if (!OnlineDetailDataManager.getInstance().hasEntryItems(channelId) || StringUtils.equals(mChannelProgramDetail.getChannelType(), "2")) {
                                            isDetailFirst = true;
                                        } else {
                                            if (StringUtils.equals(channelId, OnlineDetailDataManager.getInstance().getCurrentDetailKey())) {
                                                tempPage = OnlineDetailDataManager.getInstance().getCurrentPage();
                                                tempIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
                                            }
                                        }
                                        // A non-1 video type is stored as 0 and forces stype "2".
                                        // This must run before ifDramaStyle reads getStype below.
                                        if (mChannelProgramDetail.getVideoType() == 1) {
                                            videoType = 1;
                                        } else {
                                            videoType = 0;
                                            mChannelProgramDetail.setStype("2");
                                        }
                                        OnlineDetailDataManager.getInstance().channelProgramDetail = mChannelProgramDetail;
                                        String key = OnlineDetailDataManager.getInstance().getNewKey(mChannelProgramDetail.getDetailSource(), mChannelProgramDetail.getChannelType(),
                                                mChannelProgramDetail.getAid(), mChannelProgramDetail.getVid(), mChannelProgramDetail.getmFilterTYpe(), videoType, mChannelProgramDetail.getmRequestNum());
                                        // The detail is reset under the new key before the play
                                        // position is recorded under that same key.
                                        OnlineDetailDataManager.getInstance().resetDetail(key, shouldResetDetail());
                                        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(key, tempPage, tempIndex, true);
                                        String newVideoTitle = remotePlayBean.getVideoTitle();
                                        if (!StringUtils.isEmpty(mChannelProgramDetail.getProgramTitle())) {
                                            newVideoTitle = mChannelProgramDetail.getProgramTitle();
                                        }
                                        // A new bean is built instead of changing the old one. It
                                        // replaces both this field and the shared VideoPlayerData
                                        // copy, so both hold the same object.
                                        RemotePlayBean bean11 = new RemotePlayBean();
                                        bean11.setPackageName(remotePlayBean.getPackageName());
                                        bean11.setFromRecommendPage(remotePlayBean.isFromRecommendPage());
                                        bean11.setNeedSetScreenOrtentation(remotePlayBean.isNeedSetScreenOrtentation());
                                        bean11.setFromOthers(remotePlayBean.isFromOthers());
                                        bean11.setCp(remotePlayBean.getCp());
                                        bean11.setNeedDownload(remotePlayBean.isNeedDownload());
                                        bean11.setCachedBtnEnable(isDownloadable(mChannelProgramDetail));
                                        bean11.setmPreFromPage(remotePlayBean.getmPreFromPage());
                                        bean11.setSelfChannelId(remotePlayBean.getSelfChannelId());
                                        bean11.setSelfChannelCategoryId(remotePlayBean.getSelfChannelCategoryId());
                                        bean11.setmFromPage("\u8be6\u60c5\u64ad\u653e\u9875");
                                        bean11.setmKey(key);
                                        bean11.setmCurrentPage(tempPage);
                                        bean11.setmCurrentPlayIndex(tempIndex);
                                        bean11.setmDataUrl("");
                                        bean11.setmLinkUrl("");
                                        bean11.setmCid(mChannelProgramDetail.getCid());
                                        bean11.setmAid(mChannelProgramDetail.getAid());
                                        bean11.setmVid(mChannelProgramDetail.getVid());
                                        // A bean from other sources keeps the detail's channel
                                        // type. Otherwise a self channel is forced to "9".
                                        if(remotePlayBean.isFromOthers()){
                                            bean11.setmChannelType(mChannelProgramDetail.getChannelType());
                                        }else {
                                            if(mChannelProgramDetail.isSelfChannel()){
                                                bean11.setmChannelType("9");
                                            }else {
                                                bean11.setmChannelType(mChannelProgramDetail.getChannelType());
                                            }
                                        }
                                        bean11.setmDetailSource(mChannelProgramDetail.getDetailSource());
                                        bean11.setUserClick(true);
                                        bean11.setVideoType(videoType);
                                        bean11.setOnlyCurrentVideo(remotePlayBean.isOnlyCurrentVideo());
                                        // Only a detail-first start carries the item vid;
                                        // otherwise "0" is sent.
                                        if(isDetailFirst){
                                            bean11.setmItemVid(mChannelProgramDetail.getmItemVid());
                                        }else {
                                            bean11.setmItemVid("0");
                                        }
                                        bean11.setmFilterType(mChannelProgramDetail.getmFilterTYpe());
                                        bean11.setIfTvStyle(LSUtil.ifDramaStyle(mChannelProgramDetail.getStype()));
                                        bean11.setDataType(0);
                                        bean11.setDetailFirst(isDetailFirst);
                                        bean11.setmRequestNum(remotePlayBean.getmRequestNum());
                                        bean11.setDetailVideo(remotePlayBean.isDetailVideo());
                                        bean11.setFromBrown(false);
                                        bean11.setVideoTitle(newVideoTitle);
                                        remotePlayBean = bean11;
                                        VideoPlayerData.getInstance().setRemotePlayBean(bean11);
                                        Message msg1 = new Message();
                                        msg1.what = 7;
                                        // These keys are added to the incoming bundle, which then
                                        // travels with message 7 and is read back there.
                                        bundle.putString("pageKey", bean11.getmKey());
                                        bundle.putBoolean("isUseClick", bean11.isUserClick());
                                        bundle.putBoolean("isCached", bean11.isCached());
                                        bundle.putInt("currentPage", bean11.getmCurrentPage());
                                        bundle.putInt("currentPlayIndex", bean11.getmCurrentPlayIndex());
                                        msg1.setData(bundle);
                                        sendMessage(msg1);
                                    }

                                }
                            }
                        }

                    }
                }
                break;
                case 3:
                {
                    ResultChannelProgramDetailBean bean = null;
                    if(msg.obj !=null && msg.obj instanceof ResultChannelProgramDetailBean){
                        bean = (ResultChannelProgramDetailBean)msg.obj;
                    }
                    if(bean != null){
                        // Account results are processed on mExecutor and not on this handler's
                        // thread.
                        mExecutor.execute(new AccountCallback(bean),jobListener);
                    }
                }
                break;
                case 10:
                {
                    int startPos=0;
                    // A positive startPosSeconds overrides the bundle position and is converted to
                    // milliseconds, for example 90 s becomes 90000 ms. It is reset to 0 right
                    // after, so the override applies to one start only.
                    if(startPosSeconds >0){
                        startPos =startPosSeconds*1000;
                    }else{
                        startPos =bundle.getInt("startPos");
                    }
                    startPosSeconds =0;
                    String vid = bundle.getString("vid");
                    String aid = bundle.getString("aid");
                    String openType = bundle.getString("playTypeStr");
                    String format = bundle.getString("formate");
                    String contentType = bundle.getString("contentType");
                    String adPageId = bundle.getString("url");
                    boolean isNoAdvVideo = bundle.getBoolean("isNoAdvVideo",false);
                    boolean noVideoSource = bundle.getBoolean("noVideoSource",false);
                    boolean isNeedms4 = true;
                    Log.d(TAG, "video MSG_PLAYVIDEO formate = "+format+"  mIsCachedVideo = "+ hasFormat);
                    // The order of these early returns matters. A known format plays directly,
                    // offline mode comes next, and a missing source only shows a message.
                    if(hasFormat){
                        initVideoView(aid,vid,openType,format,startPos,isNoAdvVideo);
                        return;
                    }

                    if(isOfflineMode()){
                        prepareAndPlay(false,false);
                        return;
                    }

                    if(noVideoSource){
                        showMessage(TencentApplication.getContext().getResources().getString(R.string.online_player_no_video_source),false);
                        return;
                    }
                    // Content type "3" only reports. Playback selection continues below.
                    if(StringUtils.equals(contentType,"3")){
                        String targetId = "0";
                        int targetType = MZConstantEnumEntity.AdTypeEnum.category.getAdType();
                        String targetUrl ="";
                        if (VideoPlayerData.getInstance() != null && remotePlayBean!=null) {
                            if (StringUtils.equals(remotePlayBean.getmChannelType(), "1")) {//专辑
                                targetId =remotePlayBean.getmAid();
                                targetType = MZConstantEnumEntity.AdTypeEnum.album.getAdType();
                            } else if (StringUtils.equals(remotePlayBean.getmChannelType(), "2")) {//单片
                                targetId =remotePlayBean.getmVid();
                                targetType = MZConstantEnumEntity.AdTypeEnum.video.getAdType();
                            }
                            targetUrl = remotePlayBean.getmDataUrl();
                        }else{
                            targetId ="0";
                        }
                        AdReportManager.getInstance().reportNoop(TencentApplication.getContext(), targetId, targetType,vid,targetUrl, 0);
                    }

                    // Open type "2" remembers the url as mPendingKey and pauses before the ad
                    // starts.
                    if(StringUtils.equals(openType,"2")){
                        mPendingKey =adPageId;
                        //暂停播放
                        setPlayerPaused(true);
                        startAdPlayback();
                    }else if(StringUtils.equals(openType,"4")||StringUtils.equals(openType,"8")){
                        if (isOfflineMode()) {
                            prepareAndPlay(false,false);
                        } else {
                            if (isLocalPlayable()) {
                                initVideoView(aid,vid,openType,format,startPos,isNoAdvVideo);
                            } else {
                                // Cached or not, an active playing and logging state goes straight
                                // to initVideoView; otherwise prepareAndPlay(true, true) runs.
                                if (isCachedPlayable()) {
                                    if (VideoUtils.isPlaying && VideoUtils.isLogging) {
                                        initVideoView(aid,vid,openType,format,startPos,isNoAdvVideo);
                                    } else {
                                        prepareAndPlay(isNeedms4,true);
                                    }
                                } else {
                                    if (VideoUtils.isPlaying && VideoUtils.isLogging) {
                                        initVideoView(aid,vid,openType,format,startPos,isNoAdvVideo);
                                    } else {
                                        prepareAndPlay(isNeedms4,true);
                                    }
                                }
                            }
                        }
                    }else{
                        Log.e(TAG, "video MSG_PLAYVIDEO Error targetItem.openType Not Play Or JumpBrowser");
                        showMessage(TencentApplication.getContext().getResources().getString(R.string.online_player_no_video_source),false);
                    }
                }
                break;
                case 4:
                {
                    clearPlayback();
                    // Missing or empty error text falls back to the generic unknown-error string.
                    // Playback is cleared before the message is shown.
                    if(errorMessage == null || errorMessage.isEmpty()){
                        errorMessage = getHostContext().getString(R.string.online_player_unknown_error);
                    }
                    showMessage(errorMessage,true);
                }
                break;
                case 5:        //显示错误信息
                // Unlike message 4, this shows errorMessage as it is, with no fallback text.
                showMessage(errorMessage,false);
                break;
                case 8:
                    setPlayerPaused(true);
                    refreshPlayState(isSortingEnabled);
                    break;
                case 6:
                    if(controller != null){
                        controller.setPlaying(false);
                    }
                    break;
                case 9:
                    if(controller != null){
                        controller.refreshControls();
                    }
                    break;
                case 7:
                    if(remotePlayBean !=null){
                        // A bean that still needs detail data triggers a fetch, unless offline.
                        // The fetch result comes back as message 2, which sends message 7 again
                        // with a bean that has the details.
                        if (remotePlayBean.isNeedGetDetail()) {
                            //需要拉详情数据
                            if (isOfflineMode()) {
                                prepareAndPlay(false,false);
                            } else {
                                submitPlayRequest(remotePlayBean.getmDetailSource(), remotePlayBean.getmChannelType(),
                                        remotePlayBean.getmAid(), remotePlayBean.getmVid(),remotePlayBean.getmItemVid(),remotePlayBean.getmCpColumnId(),remotePlayBean.isProxyId());
                            }
                        } else {           //否则进入正常播放流程
                            // Missing keys read as false, null or 0.
                            boolean isUseClick = bundle.getBoolean("isUseClick", false);
                            boolean isCached = bundle.getBoolean("isCached", false);
                            String pageKey = bundle.getString("pageKey");
                            int currentPage = bundle.getInt("currentPage");
                            int currentPlayIndex = bundle.getInt("currentPlayIndex");
                            setVideoDataBean2(remotePlayBean,isUseClick, isCached, pageKey, currentPage, currentPlayIndex, false,false);
                        }
                    }
                    break;
                case 11:{//定时关闭
                    if(playList!=null){
                        // The countdown tick needs selectedIndex to point into playList before
                        // message 11 is sent. Its -1 default fails in get, and a null playList
                        // entry ends the tick without rescheduling.
                        PlaybackManager.StreamInfo currentStreamInfo = playList.get(selectedIndex);
                        if(currentStreamInfo != null){
                            for(int iIndex =0;iIndex < playList.size();iIndex++){
                                PlaybackManager.StreamInfo streamInfo = playList.get(iIndex);
                                String stringName = streamInfo.name;
                                // Each tick also refreshes the "icon", "windowsize" and "speed"
                                // entries. For "icon", the lock flag wins; otherwise currentDetail
                                // is checked after channelProgramDetail and so overrides it.
                                if(StringUtils.equals(stringName , "icon")){
                                    boolean islock = PlaybackManager.getInstance().locked;
                                    if(!islock){
                                        if(channelProgramDetail != null){
                                            islock =channelProgramDetail.isCollected();
                                        }
                                        if(currentDetail != null){
                                            islock =currentDetail.isCollected();
                                        }
                                    }
                                    streamInfo.ready = islock;
                                }else if(StringUtils.equals(stringName , "windowsize")){
                                    streamInfo.selectedIndex = loadCount;
                                }else if(StringUtils.equals(stringName , "speed")){
                                    streamInfo.selectedIndex=PlaybackManager.getInstance().retryCount;
                                }
                            }
                            ArrayList<String> backupUris = currentStreamInfo.backupUris;
                            ArrayList<String> countArray = new ArrayList<String>();
                            // With no backupUris, nothing is rebuilt and no next tick is queued,
                            // so the countdown stops.
                            if(backupUris !=null && backupUris.size()>0){
                                if(countdownMode == 2 || countdownMode == 3){
                                    countdownSeconds--;
                                    // The live value is shown only while 0 <= countdownSeconds <
                                    // 3600 and the user has not stopped it. With countdownSeconds
                                    // at 1800, this tick formats 1799 * 1000 = 1799000 ms.
                                    if( countdownSeconds < (60*60) && countdownSeconds >= 0 && !isCountdownStopped){
                                        String countStr = VideoUtils.formatDuration(countdownSeconds*1000);
                                        for(int iIndex =0;iIndex < backupUris.size();iIndex++){
                                            // The slot equal to countdownMode is tested first, so
                                            // the running countdown replaces the fixed label of
                                            // slot 2 or 3. The other of those two slots keeps its
                                            // fixed label, and every other slot is copied
                                            // unchanged.
                                            if(iIndex == countdownMode){
                                                countArray.add(countStr);
                                            }else if(iIndex == 2){
                                                countArray.add("30:00");
                                            }else if(iIndex == 3){
                                                countArray.add("60:00");
                                            }else{
                                                countArray.add(backupUris.get(iIndex));
                                            }
                                        }
                                    }else{
                                        // Outside the live range, the active slot falls back to
                                        // its fixed label, "30:00" for mode 2 and "60:00" for mode
                                        // 3.
                                        if(countdownMode == 2){
                                            for(int iIndex =0;iIndex < backupUris.size();iIndex++){
                                                if(iIndex == countdownMode){
                                                    countArray.add("30:00");
                                                }else if(iIndex == 2){
                                                    countArray.add("30:00");
                                                }else if(iIndex == 3){
                                                    countArray.add("60:00");
                                                }else{
                                                    countArray.add(backupUris.get(iIndex));
                                                }
                                            }
                                        }else if(countdownMode == 3){
                                            for(int iIndex =0;iIndex < backupUris.size();iIndex++){
                                                if(iIndex == countdownMode){
                                                    countArray.add("60:00");
                                                }else if(iIndex == 2){
                                                    countArray.add("30:00");
                                                }else if(iIndex == 3){
                                                    countArray.add("60:00");
                                                }else{
                                                    countArray.add(backupUris.get(iIndex));
                                                }
                                            }
                                        }
                                    }
                                    // Expiry (countdownSeconds below zero) and a user stop share
                                    // this reset: selection and mode go back to 0 and any queued
                                    // tick is removed. Only a real expiry pauses or stops playback
                                    // and calls finishCountdown. The stop flag is cleared
                                    // afterwards so the next countdown starts fresh.
                                    if(countdownSeconds < 0 || isCountdownStopped){
                                        currentStreamInfo.selectedIndex =0;
                                        countdownMode=0;
                                        handler.removeMessages(11);
                                        if(!isCountdownStopped){
                                            if(isPlayerCompleted()){
                                                setPlayingState(false);
                                            }else{
                                                setPlayerPaused(true);
                                            }
                                            finishCountdown();
                                        }
                                        isCountdownStopped =false;
                                    }else{
                                        // During the last five seconds (5 down to 0) the volume is
                                        // set to the number of seconds left.
                                        if(countdownSeconds <= 5  && controllerLayout!=null){
                                            controllerLayout.setVolume(countdownSeconds);
                                        }
                                        // Message 11 keeps itself going. Each handled tick lowers
                                        // countdownSeconds by one and queues the next one 1000 ms
                                        // later, so the countdown runs in whole seconds. Starting
                                        // from 1800 it reaches -1 after 1801 ticks.
                                        handler.sendEmptyMessageDelayed(11, 1000L);
                                    }
                                }else{
                                    // In any mode other than 2 or 3, both slots show their fixed
                                    // labels and pending ticks are cancelled, so the loop ends.
                                    for(int iIndex =0;iIndex < backupUris.size();iIndex++){
                                        if(iIndex == 2){
                                            countArray.add("30:00");
                                        }else if(iIndex == 3){
                                            countArray.add("60:00");
                                        }else{
                                            countArray.add(backupUris.get(iIndex));
                                        }
                                    }
                                    handler.removeMessages(11);
                                }
                                // The rebuilt list replaces backupUris, and the next tick reads
                                // from it. Slots other than 2 and 3 are carried forward unchanged.
                                currentStreamInfo.backupUris=countArray;
                                currentStreamInfo.selectedIndex = countdownMode;
                                if(controllerLayout!=null) {
                                    controllerLayout.resetUi();
                                }
                            }

                        }
                    }
                }break;
                default:
                    break;
            }
        }
    }
}
