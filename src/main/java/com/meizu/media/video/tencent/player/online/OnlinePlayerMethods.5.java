package com.meizu.media.video.tencent.player.online;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.util.Log;

import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.listener.BroadcastEventListener;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.window.PlayerWindow.CollapseCallback;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.OnlineModeManager;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.OnlineVideoPlayer;
import com.meizu.media.video.tencent.player.proxy.PlayerProxy;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import java.util.ArrayList;
import java.util.List;

/**
 * Player helper for online playback. Holds the state flags that the broadcast handler and the two
 * ServiceUtils tasks read and write.
 */
public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs {
    private static String TAG = "OnlinePlayerMethods";

    private static Context appContext = null;

    private List<String> mExcludedPaths;

    private MediaSession mediaSession;

    private ControllerCallbacks controller = null;
    private OnlineVideoPlayer dataSource = null;
    private Activity activity = null;
    private BaseControllerLayout controllerLayout = null;
    private RemotePlayBean remotePlayBean = null;
    private ControllerEventListener controlListener = null;

    private AudioManager audioManager = null;
    private CollapseCallback destroy = null;
    private ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();

    private PlayerProxy playerProxy = null;
    private ControllerManager mLoader = null;

    private boolean isCallActive = false;
    private boolean isRinging = false;
    private boolean forceReload = false;
    private boolean hasFormat = false;
    private boolean floatWindowActive = false;
    private boolean isNetworkAvailable = false;
    private boolean isFullScreen = false;
    private boolean isPaid = false;
    private boolean mLastWifiState = false;
    private boolean mLastMobileState = false;
    private boolean adMuteFlag = false;
    private boolean mHeadsetUnplugged = false;
    private boolean decodeModeChanged = false;
    private boolean isChannelLoaded = false;
    private boolean isVipTipShown = false;
    private boolean isLoginTipShown = false;
    private boolean isAdStarted = false;

    private int mFocusState = AudioManager.AUDIOFOCUS_GAIN;
    private int mRetryCount = 0;
    private int currentPageIndex = 0;
    private int mLastVolume = 0;

    private ChannelProgramDetailBean channelProgramDetail;
    private ChannelProgramDetailBean currentDetail;
    private String userToken;
    public ArrayList<PlaybackManager.StreamInfo> playList = new ArrayList<>();

    // Reacts to system broadcasts (storage, screen, headset, volume, network, phone state) during playback.
    private class BroadcastEventHandler implements BroadcastEventListener {
        @Override
        public void onSdCardStateChanged(boolean available){
            Log.d(TAG, "video BcrSDCardState mounted = " + available);
            if (!available) {
                String path = VideoPlayerData.getInstance().getCachedPlayUrl();
                boolean destroy = false;
                // destroy becomes true only when the cached play URL starts with a storage dir
                // recorded at the last mount. A null path never matches.
                for (String excludedPath : mExcludedPaths) {
                    if (path != null && path.startsWith(excludedPath)) {
                        destroy = true;
                        break;
                    }
                }
                // Playback is stopped only for a cached item whose file sat on storage that went
                // away. Streams keep playing.
                if (VideoPlayerData.getInstance().isCurrentCached() && destroy) {
                    stopPlayerView(true);
                    if (controllerLayout != null) {
                        controllerLayout.onPlayerStop();
                    }
                }
            } else {
                // On mount the dir list is refreshed, so the next unmount is compared against the
                // current storage dirs.
                mExcludedPaths = NetworkUtils.getStorageDirs();
            }
        }

        @Override
        public void onUserPresent() {
            Log.d(TAG, "video BcrUserPresent");
            // Mirror of the screen-off toggle. A user-present that follows a handled screen-off
            // only clears isVipTipShown and still goes on to the float-window checks.
            if (isVipTipShown) {
                isVipTipShown = false;
            } else {
                isLoginTipShown = true;
            }
            // Only floating-window playback is touched, and never while the player is suspended.
            if (VideoPlayerData.getInstance().isFloating && !isPlayerSuspended()) {
                if (isPlayerReady()) {
                    // With no controller, or when the controller reports playable, this pauses.
                    // Otherwise it resumes.
                    if (controller == null || controller.isPlayable()) {
                        pausePlayback(true);
                    } else {
                        resumePlayback();
                    }
                } else {
                    // When the player is not ready, the UI is stopped if a format is known or
                    // playback is online. Only local playback without a format is reloaded.
                    if (hasFormat || !isLocalPlayback()) {
                        if (controllerLayout != null) {
                            PlaybackManager.playerState = PlayerState.ENDED;
                            controllerLayout.onPlayerStop();
                        }
                    } else {
                        loadPlayback(false, false);
                    }
                }
            }
        }

        @Override
        public void onScreenOn() {
            Log.d(TAG, "video BcrScreenOn");
        }

        @Override
        public void onScreenOff() {
            Log.d(TAG, "video BcrScreenOff mIsFloatWindow = " + VideoPlayerData.getInstance().isFloating);
            // isLoginTipShown and isVipTipShown alternate between screen-off and user-present.
            // Each event clears the flag the other one set, or else sets its own, so every other
            // event skips its handling.
            if (isLoginTipShown) {
                isLoginTipShown = false;
            } else {
                isVipTipShown = true;
                // Returns early when the player is paused and nothing plays in the background. The
                // lock and the later steps run only while playing or background playing.
                if (!isPlayerPaused() || VideoPlayerService.getInstance().isBackgroundPlaying()) {
                } else {
                    return;
                }
                if (controllerLayout != null) {
                    controllerLayout.showLock();
                }
                // In paused, playing and ad-playing states the data source handles screen-off
                // itself. Any other state prepares background mode and tears the player view down.
                if (PlaybackManager.playerState == PlayerState.PAUSED || PlaybackManager.playerState == PlayerState.PLAYING || PlaybackManager.playerState == PlayerState.ADV_PLAYING) {
                    if (dataSource != null) {
                        dataSource.onScreenOff();
                    }
                } else {
                    prepareBackground();
                    stopPlayerView(true);
                }
            }
        }

        @Override
        public void onBrowserOpen() {
            Log.d(TAG, "video BcrBrowserOpen()");
            if (VideoPlayerData.getInstance().isFloating && controller != null) {
                controller.onExternalActivityOpened();
            }
        }

        @Override
        public void onHeadsetPlug(Intent intent) {
            Log.d(TAG, "video BcrHeadsetPlug()");
            // While isPaid or mHeadsetUnplugged is set, the whole event is ignored, including the
            // loading indicator.
            if (isPaid || mHeadsetUnplugged) {
                return;
            }
            // A "state" extra of 0 means the headset was unplugged. When the extra is missing,
            // nothing is paused, but loading is still shown.
            if (intent.hasExtra("state") && intent.getIntExtra("state", 0) == 0) {
                if (isPlayerReady() && !isPlayerPaused()) {
                    pausePlayback(true);
                }
            }
            if (controllerLayout != null) {
                controllerLayout.showLoading();
            }
        }

        @Override
        public void onCameraOpen() {
            Log.d(TAG, "video BcrCameraOpen()");
            if (VideoPlayerData.getInstance().isFloating) {
                if (destroy != null) {
                    destroy.setPendingCollapse(true);
                }
                if (controller != null) {
                    controller.onExternalActivityOpened();
                }
            }
        }

        @Override
        public void onVolumeChanged() {
            Log.d(TAG, "video BcrVolumeChanged()");
            if (controllerLayout != null) {
                controllerLayout.releaseResources();
            }
            int currentVolume = 0;
            if (audioManager != null) {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            Log.d(TAG, "video BcrVolumeChanged() currentVolume = " + currentVolume);
            // The user's volume is recorded only when no ad mute is active and the source can
            // pause. That way a volume of 0 set for an ad never overwrites it.
            if (!adMuteFlag && dataSource != null && dataSource.canPause()) {
                mLastVolume = currentVolume;
            }
            // Any non-zero volume ends the ad mute. When audioManager is null the volume reads as
            // 0, so the flag is kept.
            if (currentVolume != 0) {
                adMuteFlag = false;
            }
        }


        @Override
        public void onRingModeChange() {
            Log.d(TAG, "video BcrRingModeChange");
            // A ring mode change is handled exactly like a volume change.
            onVolumeChanged();
        }

        @Override
        public void onPlayerViewChange() {
            if (controllerLayout != null) {
                controllerLayout.resetUi();
            }
        }

        @Override
        public void onConnectivityChange() {
            boolean wifiState = isWifiConnected();
            boolean mobileState = isMobileConnected();
            Log.d(TAG, "video BcrConnetivity isWifiNetwork " + wifiState);
            Log.d(TAG, "video BcrConnetivity isMobileNetWork " + mobileState);
            Log.d(TAG, "video BcrConnetivity sIsConfirmMobile :" + VideoUtils.isConfirmMobile);
            Log.d(TAG, "video BcrConnetivity sIsWifiToMobileConfirm：" + VideoUtils.isWifiToMobileConfirm);
            // An unchanged wifi/mobile pair is treated as a repeated broadcast and only clears
            // isPaid. isPaid suppresses handling of a single real change and ends up false on
            // every path through this method.
            if (mLastWifiState == wifiState && mLastMobileState == mobileState) {
                mLastWifiState = wifiState;
                mLastMobileState = mobileState;
                isPaid = false;
                return;
            }
            mLastWifiState = wifiState;
            mLastMobileState = mobileState;
            if (!isPaid) {
                // A remote play request is resent only for online playback in online mode, with
                // forceReload set and the channel not yet loaded. A null remotePlayBean skips the
                // request but still posts the list refresh.
                if (forceReload && !isLocalPlayback() && !isChannelLoaded && OnlineModeManager.getInstance().isOnlineMode()) {
                    EventCast.getInstance().post(VideoOnlineTvList.class, "onNetWorkChange");
                    if (remotePlayBean != null) {
                        submitPlayRequest(remotePlayBean.getmDetailSource(), remotePlayBean.getmChannelType(), remotePlayBean.getmAid(), remotePlayBean.getmVid(), remotePlayBean.getmItemVid(), remotePlayBean.getmCpColumnId(), remotePlayBean.isProxyId());
                    }
                }
                // This block runs only when there is no format yet and no forced reload, so it
                // never overlaps the remote-request branch above.
                if (!hasFormat && !forceReload) {
                    if (isLocalPlayback()) {
                        if (isPlayerCompleted() || isPlayerStopped()) {
                            return;
                        }
                        if (isPlayerCompleted()) {
                            pausePlayback(false);
                        }
                        loadPlayback(false, false);
                        return;
                    }
                    // On wifi the wifi-to-mobile confirmation is cleared, so a later switch back
                    // to mobile data has to be confirmed again.
                    if (wifiState) {
                        VideoUtils.isWifiToMobileConfirm = false;
                        VideoServiceHelper.getInstance().notifyPlayback(VideoUtils.isConfirmMobile, VideoUtils.isWifiToMobileConfirm);
                        if (isPlayerCompleted() || controller == null) {
                            return;
                        }
                        controller.onSeekStart();
                        return;
                    } else if (mobileState) {
                        // On mobile data, playback continues without a reload only when both
                        // confirmations are already set. Otherwise loadPlayback(true, true) runs.
                        if (VideoUtils.isConfirmMobile && VideoUtils.isWifiToMobileConfirm) {
                            if (controller != null) {
                                controller.onSeekStart();
                                return;
                            }
                            return;
                        }
                        loadPlayback(true, true);
                        return;
                    } else if (VideoUtils.isConfirmMobile && VideoUtils.isWifiToMobileConfirm) {
                        return;
                    } else {
                        loadPlayback(true, true);
                        return;
                    }
                }
            }
            isPaid = false;
        }

        @Override
        public void onAudioFocusChange(boolean bool) {

        }

        @Override
        public void onSystemMessage(String key) {

        }


        @Override
        public void onAudioBecomingNoisy() {
            Log.d(TAG, "video AudioBecomingNoisyReceiver");
            if (isPlayerReady() && !isPlayerPaused()) {
                pausePlayback(true);
            }
        }

        @Override
        public void onPhoneRinging() {
            isCallActive = true;
            // isRinging marks an incoming call, so the off-hook that follows when it is answered
            // does not pause a second time.
            isRinging = true;
            if (isControllerActive() && controller != null) {
                controller.setControllerShown(true);
            }
            pausePlayback(false);
        }


        @Override
        public void onPhoneIdle() {
            // Playback resumes only if a call was in progress and the player is not suspended.
            // Both call flags are cleared on every idle event.
            if (isCallActive) {
                if (isControllerActive() && controller != null) {
                    controller.setControllerShown(false);
                }
                if (!isPlayerSuspended() && controller != null && !controller.isPlayable()) {
                    resumePlayback();
                }
            }
            isCallActive = false;
            isRinging = false;
        }

        @Override
        public void onPhoneOffhook() {

            isCallActive = true;
            if (!isRinging) {
                if (isControllerActive() && controller != null) {
                    controller.setControllerShown(true);
                }
                pausePlayback(false);
            }
        }


        @Override
        public void onPauseStateCheck() {
            // Covers both paused content and a paused ad.
            if (PlaybackManager.playerState == PlayerState.PAUSED || PlaybackManager.playerState == PlayerState.ADV_PAUSE) {
                if (controller != null && !controller.isPlayable()) {
                    resumePlayback();
                }
            }
        }

        @Override
        public void onPlayingCheck() {
            if (PlaybackManager.playerState == PlayerState.PLAYING) {
                pausePlayback(false);
            }
        }
    }

    private class CommonCallback implements ServiceUtils.Task {

        private RequestManagerBusiness.SourceType sourceType;
        private String cpPrefix = "";
        private String channelType;
        private String aid;
        private String preferredVid;
        private String vid;
        private String columnId;
        private String token;
        private boolean ifLogin;
        private boolean isProxy;

        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            return loadChannelProgram(taskContext);
        }

        /**
         * sourceType is set only for the MZ_MIX name. Any other name leaves it null, and
         * loadChannelProgram then only logs and returns null.
         */
        public CommonCallback(String sourceTypeName, String channelType, String aid, String vid, String preferredVid, String columnId, String token, boolean ifLogin, boolean isProxy) {
            if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(sourceTypeName)) {
                this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                this.cpPrefix = "" + MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            }
            this.channelType = channelType;
            this.aid = aid;
            this.vid = vid;
            this.preferredVid = preferredVid;
            this.columnId = columnId;
            this.token = token;
            this.ifLogin = ifLogin;
            this.isProxy = isProxy;
        }

        public ResultChannelProgramDetailBean loadChannelProgram(ServiceUtils.TaskContext jc) {
            ResultChannelProgramDetailBean resultChannelProgramDetailBean=null;
            if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
                String queryVid=null;

                // "0" means "no id" throughout. A preferred vid overrides vid unless it is empty
                // or "0".
                if(!StringUtils.isEmpty(preferredVid)&&!StringUtils.equals(preferredVid,"0")) {
                    vid=preferredVid;
                }
                // Without a vid, one is looked up: from the user's play list when logged in, else
                // from the value VideoDataManager.addPlayHistory returns. Only a non-empty,
                // non-"0" result replaces vid.
                if (StringUtils.isEmpty(vid) || StringUtils.equals(vid, "0")) {
                    if(ifLogin){
                        MZVideoPlayList playList = RequestManagerBusiness.getInstance().getMZUserPlayList(aid, token, null);
                        if(null!=playList){
                        queryVid=playList.getItemVid();}
                    }else {
                        queryVid = VideoDataManager.getInstance().addPlayHistory(1, null, aid, vid, channelType, sourceType.getmSourceType());
                    }

                    if (!StringUtils.isEmpty(queryVid) && !StringUtils.equals(queryVid, "0")) {
                        vid = queryVid;
                    }

                    Log.d(TAG, "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
                }
                // Empty ids are sent as "0" rather than empty.
                if (StringUtils.isEmpty(vid)) {
                    vid = "0";
                }
                if (StringUtils.isEmpty(aid)) {
                    aid = "0";
                }
                if (StringUtils.isEmpty(columnId)) {
                    columnId = "0";
                }
                Log.d(TAG, "ResultChannelProgramDetailBean->run mCurrentChannelType=" + channelType + " mCurrentAid=" + aid + " mCurrentVid=" + vid + " mIfLogin=" + ifLogin + " mToken=" + (StringUtils.isEmpty(token) ? "" : "***"));

                // Ids that are not proxy ids are converted first. A failed conversion keeps the
                // original ids. A successful one without data resets all three to "0".
                if (!isProxy) {
                    ResultBaseBean resultIdsBean = RequestManagerBusiness.getInstance().convertMZIdToProxyId(sourceType, 32, aid, vid, "0", "0",  0L, 0L, 0, null);
                    if (resultIdsBean != null && resultIdsBean.mStatus != null && StringUtils.equals(resultIdsBean.mStatus.getStatus(), "1")) {
                        MZProxyIdV3Entity data = (MZProxyIdV3Entity) resultIdsBean.mData;
                        if(data!=null){
                            aid = data.getCpAid();
                            if (StringUtils.isEmpty(aid)) {
                                aid = "0";
                            }
                            columnId = data.getColumnId();
                            if (StringUtils.isEmpty(columnId)) {
                                columnId = "0";
                            }
                            vid = data.getCpVid();
                            if (StringUtils.isEmpty(vid)) {
                                vid = "0";
                            }
                        }else{
                            aid="0";
                            vid="0";
                            columnId="0";
                        }
                    }
                }
                resultChannelProgramDetailBean=RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(sourceType,columnId,aid,vid,0,null);
                // Only status "1" counts as success. On success currentDetail takes the new detail
                // and channelProgramDetail is cleared, even when the detail is null.
                if (resultChannelProgramDetailBean != null && resultChannelProgramDetailBean.mStatus != null && StringUtils.equals(resultChannelProgramDetailBean.mStatus.getStatus(), "1")) {
                    ChannelProgramDetailBean data=resultChannelProgramDetailBean.mChannelProgramDetail;
                    currentDetail=data;
                    channelProgramDetail=null;
                    if(data!=null){
                        if(StringUtils.isEmpty(data.getVid())){
                            data.setVid("0");
                        }
                        if(StringUtils.isEmpty(data.getmFilterTYpe())){
                            data.setmFilterTYpe("-1");
                        }
                        // The item vid mirrors the vid, which by now is at least "0".
                        data.setmItemVid(data.getVid());

                        // Login state and token travel on the result, because AccountCallback
                        // reads them from there.
                        resultChannelProgramDetailBean.mIfLogin=ifLogin;
                        resultChannelProgramDetailBean.mToken=token;
                    }

                }
            } else if (sourceType != null) {
                Log.d(TAG, "LoadChannelProgramDetailJob->run mCurrentSourceType.getmSourceType()=" + sourceType.getmSourceType());
            } else {
                Log.d(TAG, "LoadChannelProgramDetailJob->run mCurrentSourceType is null");
            }
            return resultChannelProgramDetailBean;
        }
    }

    private class AccountCallback implements ServiceUtils.Task {
        private ResultChannelProgramDetailBean response;

        private String token;
        private boolean ifLogin;

        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            return updateCollectState(taskContext);
        }

        /**
         * response must not be null here, because its token and login flag are read right away.
         */
        public AccountCallback(ResultChannelProgramDetailBean response) {
            this.response = response;

            this.token=this.response.mToken;
            this.ifLogin=this.response.mIfLogin;
        }

        public ResultChannelProgramDetailBean updateCollectState(ServiceUtils.TaskContext taskContext) {
          final ResultChannelProgramDetailBean responseFinal = response;
           final String tokenFinal=token;
           final  boolean ifLoginFinal=ifLogin;
            if (responseFinal != null) {
                DataStatusBean dataStatusBean =responseFinal.mStatus;
                if(null!=dataStatusBean&&StringUtils.equals(dataStatusBean.getStatus(),"1"))
                {
                    ChannelProgramDetailBean data=responseFinal.mChannelProgramDetail;
                    currentDetail=data;
                    channelProgramDetail=null;
                    if (data!=null) {
                        // When logged in, the collect and subscribe flags come from the server's
                        // behavior info, and only for MZ_MIX details. When logged out, the local
                        // favorite store decides.
                        if (ifLoginFinal) {

                            if (data.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                                RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                                // The album id is the self-channel id only for self channels, else
                                // "0". Missing cp ids are sent as empty strings, not "0".
                                String albumId = data.isSelfChannel() ? data.getSelfChannelId() : "0";
                                int cpId = data.getCpId();
                                String cpVid = data.getCpVid();
                                if (StringUtils.isEmpty(cpVid)) {
                                    cpVid = "";
                                }
                                String cpAid = data.getCpAid();
                                if (StringUtils.isEmpty(cpAid)) {
                                    cpAid = "";
                                }
                                String cpColumnId = data.getCpColumnId();
                                if (StringUtils.isEmpty(cpColumnId)) {
                                    cpColumnId = "";
                                }
                                userToken=tokenFinal;
                                ResultBaseBean resultBaseBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(sourceType, userToken, albumId, cpId, cpVid, cpAid,cpColumnId,0,null);
                                if (resultBaseBean != null) {
                                    dataStatusBean = responseFinal.mStatus;
                                    if (null != dataStatusBean && StringUtils.equals(dataStatusBean.getStatus(), "1")) {
                                        BehaviorInfoBean behaviorInfoBean = (BehaviorInfoBean) resultBaseBean.mData;
                                        if (behaviorInfoBean != null) {

                                            data.setCollected(behaviorInfoBean.isCollected());
                                            data.setmSubscribe(behaviorInfoBean.isSubscribed());
                                        }
                                    }
                                }
                            }
                        }else
                        {
                            // Collected is true only when addFavorite returns a positive count.
                            if (VideoDataManager.getInstance().addFavorite(data)>0) {
                                data.setCollected(true);
                            } else {
                                data.setCollected(false);
                            }
                        }
                    }
                }
            }
            return responseFinal;

        }
    }

}
