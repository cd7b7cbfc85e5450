package com.meizu.media.video.tencent.player.online;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import android.view.ViewGroup;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlaybackManager.MenuItem;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.data.PlaybackSettings;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.data.VideoPlayerData.ProgramInfo;
import com.meizu.media.video.base.player.data.VideoPlayerData.ProgramSlot;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.listener.PlayerControlCallback;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.OnlineModeManager;
import com.meizu.media.video.tencent.player.controller.OnlineVideoPlayer;
import com.meizu.media.video.tencent.player.core.StatsReporter;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Helper that drives online playback. It saves the play position and stats, builds the
 * more-options menu, and maps the player state to controller UI. A single static instance and app
 * context are kept until resetPlayerState clears them.
 */
public class OnlinePlayerMethods extends AbstractPlayerHelper implements
        PlayerControlCallback {
    private static Context appContext;
    private static String TAG = "OnlinePlayerMethods";
    private static OnlinePlayerMethods instance = null;

    private ChannelProgramDetailBean channelProgramDetail;
    private ChannelProgramDetailBean currentDetail;
    private String channelId;
    private String currentVid2;
    private ControllerCallbacks controller = null;
    private OnlineVideoPlayer dataSource = null;
    private PlayerEventListener mNetworkListener = null;
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;
    private SharedPreferences preferences = null;
    private Activity activity = null;
    private BaseControllerLayout controllerLayout = null;
    private RemotePlayBean remotePlayBean = null;
    private ControllerEventListener controlListener = null;
    private ViewGroup mParentView = null;
    private AudioManager audioManager = null;
    private boolean fullScreenFlag = false;
    private boolean tvListShowing = false;
    private boolean isPaused = false;
    private boolean isLoading = false;
    private boolean hasSeekPosition = false;
    private boolean hasNextChannel = false;
    private boolean autoPlayEnabled = true;
    private boolean floatWindowActive = false;
    private boolean isPlaybackPaused = false;
    private boolean favoriteSyncFlag = false;
    private boolean adMuteFlag = false;
    private boolean isMenuOpen = false;
    private boolean isPlayerCreated = false;
    private boolean decodeModeChanged = false;
    private boolean shareShown = false;
    private boolean isVipTipShown = false;
    private boolean adPlaying = false;
    private boolean isChannelLoaded = false;
    private boolean isLoginTipShown = false;
    private boolean floatSwitchFlag = false;
    private boolean isFirstLoad = false;
    private boolean isSeeking = false;
    private boolean hasAdInfo = false;
    private boolean isBuffering = false;
    private boolean isAdSkipped = false;
    private boolean isDanmakuOn = false;
    private boolean isRetrying = false;
    private boolean isScreenLocked = false;
    private boolean isDetailPlay = false;
    private boolean isCompleted = false;
    private boolean isEpisodeChanged = false;
    private boolean isFinishing = false;
    private boolean isAdStarted = false;
    /**
     * -1 until a focus state is recorded. resetPlayerState compares it against 3.
     */
    private int mLastFocusState = -1;
    private int seekPosition = 0;
    private int repeatCount = 0;
    private int bufferingCount = 0;
    private int windowSizeIndex = 0;
    private int adRetryCount = 0;
    private int selectedIndex = -1;
    private int countdownMode = 0;
    private int resumePosition = 0;
    private long lastTime = 0L;
    private long mPauseTime = 0L;
    private long mResumeTime = 0L;
    private long preRollDuration = 0L;
    private long preRollSkipTime = 0L;
    private long midRollDuration = 0L;
    private long midRollSkipTime = 0L;
    private long postRollDuration = 0L;
    private long postRollSkipTime = 0L;
    private String currentVid = "";
    private ArrayList<String> windowSizeOptions = new ArrayList<String>();
    private ArrayList<String> cpSourceOptions = new ArrayList<String>();
    public ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private ArrayList<String> iconOptions = new ArrayList<String>();
    private ArrayList<String> speedOptions = new ArrayList<String>();
    private ArrayList<String> timeOptions = new ArrayList<String>();
    private StatsReporter mStatsReporter = new StatsReporter();
    /**
     * The handler is created with the application context when this object is constructed.
     */
    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

    /**
     * Builds the saved position from later rules that override earlier ones: a loading player
     * saves resumePosition as both position and duration, a pending seek replaces only the
     * position, and a finishing player saves resumePosition again and counts as playing.
     * isFinishing and isLoading are cleared here, so each applies to one save only.
     */
    private void savePlayPositionInfo() {
        int progtress;
        int total;

        boolean playerIsPaused = isPlayerPaused();
        if (isPlayerReady() && !playerIsPaused) {
            total = getDuration();
            progtress = getCurrentPosition();
        } else {
            progtress = 0;
            total = 0;
        }
        if (isLoading) {
            progtress = resumePosition;
            total = resumePosition;
            isLoading = false;
        }
        if (hasSeekPosition) {
            progtress = seekPosition;
        }
        if (isFinishing) {
            VideoPlayerData.getInstance().playCount = 1;
            progtress = resumePosition;
            total = resumePosition;
            playerIsPaused = false;
        }
        isFinishing = false;
        mResumeTime = 0;
        mPauseTime = System.currentTimeMillis();
        // Time played since the previous save
        mResumeTime = mPauseTime - lastTime;
        lastTime = System.currentTimeMillis();
        Log.d(TAG, "video savePlayPositionInfo position = " + progtress
                + "  >>duration = " + total);
        VideoPlayerData.getInstance().playPositionEntity
                .setPosition(progtress);
        VideoPlayerData.getInstance().playPositionEntity
                .setDuration(total);
        VideoPlayerData.getInstance().playPositionEntity
                .setSubtitleTrack(-1);
        VideoPlayerData.getInstance().playPositionEntity
                .setAudioTrack(-1);
        VideoPlayerData.getInstance().playPositionEntity
                .setLastAccess(System.currentTimeMillis());
        VideoPlayerData.getInstance().playPositionEntity
                .setRealPlayTime(mResumeTime / 1000);
        VideoPlayerData.getInstance().playPositionEntity
                .setPlayUri(null);
        VideoPlayerData.getInstance().playPositionEntity
                .setPlaySource(1);
        VideoPlayerData.getInstance().playPositionEntity
                .setPlaySubSource(18);
        // The position is written to storage only while the player is ready, but the ad stats
        // below are set and reported on every call.
        if (isPlayerReady()) {
            VideoPlayerData.getInstance().savePlayPosition(!playerIsPaused, false,
                    hasPlayableSource(), false, isSeekableSource());
        }
        VideoPlayerData.getInstance().playerStats.setAdStarted(isAdStarted);
        VideoPlayerData.getInstance().playerStats.setPreRollDuration(preRollDuration);
        VideoPlayerData.getInstance().playerStats.setPreRollSkipTime(preRollSkipTime);
        VideoPlayerData.getInstance().playerStats.setMidRollDuration(midRollDuration);
        VideoPlayerData.getInstance().playerStats.setMidRollSkipTime(midRollSkipTime);
        VideoPlayerData.getInstance().playerStats.setPostRollDuration(postRollDuration);
        VideoPlayerData.getInstance().playerStats.setPostRollSkipTime(postRollSkipTime);
        VideoPlayerData.getInstance().reportPlayStats(hasPlayableSource(), isSeekableSource());
    }

    /**
     * False when the program list is empty, or when the current slot is the last one and lastIndex
     * has reached the last entry of the channel. For example, with 3 slots, currentIndex 2 and an
     * entry count of 10, a lastIndex of 9 or more means there is no next episode.
     */
    private boolean hasNextEpisode() {
        return !(VideoPlayerData.getInstance().programList.size() == 0)
                && !(VideoPlayerData.getInstance().currentIndex == (VideoPlayerData
                .getInstance().programList.size() - 1) && (VideoPlayerData
                .getInstance().lastIndex >= (OnlineDetailDataManager
                .getInstance().getEntryVideoCount(channelId) - 1)));
    }

    private void refreshLoadingState() {
        if (hasNoNetwork()) {
            updateNetworkTip(false, false);
        } else {
            if (null != controller) {
                controller.setPlaying(false);
            }
        }
    }

    /**
     * Tears down the session. It clears the static instance and appContext, detaches the listeners
     * from dataSource before dropping it, and releases the stats reporter. menuItems is left null
     * afterwards.
     */
    private void resetPlayerState() {
        // The cache is cleared only when not in full screen.
        if (false == PlaybackManager.getInstance().fullScreen) {
            CacheManager.getInstance().clearCache();
        }
        OrientationManager.getInstance().setPlayerController(
                (PlayerControlCallback) null);
        EventCast.getInstance().post("resetDiscoverData");
        hasAdInfo = false;
        bufferingCount = 0;
        adRetryCount = 0;
        decodeModeChanged = false;
        adPlaying = false;
        isCompleted = false;
        isFinishing = false;
        isEpisodeChanged = false;
        if (null != VideoPlayerData.getInstance().programList) {
            VideoPlayerData.getInstance().programList.clear();
        }
        if (dataSource != null) {
            dataSource.setEventListener(null);
            dataSource.setProgressListener(null);
        }
        if (null != menuItems) {
            menuItems.clear();
            menuItems = null;
        }

        seekPosition = 0;
        channelId = "";

        PlaybackSettings.getInstance().setLocked(false);
        // The play source tag is reset to "-11".
        VideoPlayerData.getInstance().playSourceTag = "-11";
        currentVid2 = "";
        currentPlayItem = null;
        if (null != controllerLayout) {
            controllerLayout.hideAdView();
        }
        // The destroy event is posted to the full-screen controller unless mLastFocusState is 3.
        if (mLastFocusState != 3) {
            EventCast.getInstance().post(
                    OnlineFullPlayerControll.class,
                    "onVideoDestroy");
        }
        isChannelLoaded = false;
        controllerLayout = null;
        isPlayerCreated = false;
        instance = null;
        tvListShowing = false;
        currentVid2 = "";
        dataSource = null;
        controlListener = null;
        controller = null;
        mNetworkListener = null;
        activity = null;
        appContext = null;
        if(loginCallback != null){
            loginCallback = null;
        }
        currentPlayItem = null;
        PlaybackManager.getInstance().locked = false;
        if(mStatsReporter != null){
            mStatsReporter.release();
            mStatsReporter = null;
        }
        if(mParentView != null){
            mParentView = null;
        }
    }

    private void sendCloseServiceBroadcast() {
        Intent closeIntent = new Intent("video_closeservice");
        closeIntent.putExtra("isSwitchOrCollapse", false);
        TencentApplication.getContext().sendBroadcast(closeIntent);
    }

    private void sendForegroundBroadcast() {
        Intent foregroundIntent = new Intent("video_serviceforeground");
        foregroundIntent.putExtra("currentTitle", VideoPlayerData.getInstance().videoTitle);
        TencentApplication.getContext().sendBroadcast(foregroundIntent);
    }

    /**
     * When the item or its cp is missing, -1 is sent as the source.
     */
    private void sendCpSourceChangeBroadcast(ChannelProgramDetailVideoItemBean.PlayItem playitem) {
        Intent cpIntent = new Intent("video_player_cp_source_change");
        if ((null != playitem) && (playitem.cp != null)) {
            cpIntent.putExtra("cpsource", playitem.cp);
        } else {
            cpIntent.putExtra("cpsource", -1);
        }
        TencentApplication.getContext().sendBroadcast(cpIntent);
    }

    /**
     * i is the index and j is the page. The manager takes the page first, so the two are passed in
     * swapped order.
     */
    private void sendPlayIndexChange(int i, int j) {
        Log.d(TAG, "video sendPlayIndexChange index = " + i + "page = " + j);
        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(channelId, j, i, true);
        // The episode list is told to refresh only while it is showing.
        if (tvListShowing) {
            EventCast.getInstance().post(VideoOnlineTvList.class, "setListData");
        }
    }

    /**
     * The user's saved source choice is applied first. A non-empty cp from the player data then
     * overrides it.
     */
    private void updatePlayItem() {
        Log.d(TAG, "video upDatePlayItem()");
        String cp = VideoPlayerData.getInstance().getCp();
        if (preferences != null) {
            VideoPlayerData.getInstance().cpType = PreferenceUtils.getUserSelectCp(preferences);
        }
        if (cp != null && (!cp.isEmpty())) {
            VideoPlayerData.getInstance().cpType = VideoPlayerData.convertCpSource(cp);
        }
        currentPlayItem = VideoPlayerData.getInstance().updateCurrentPlayItem();
        sendCpSourceChangeBroadcast(currentPlayItem);
    }

    private void setPlayModeFlags(boolean autoPlay, boolean floatWindow) {
        autoPlayEnabled = autoPlay;
        floatWindowActive = floatWindow;
    }

    private void updateIconMenu() {
        String[] iconTitle = TencentApplication.getContext().getResources().getStringArray(R.array.vb_icon);
        if (iconOptions != null) {
            iconOptions.clear();
            MenuItem iconItem = new MenuItem();
            // Collected state comes from currentDetail when it is present, and otherwise from
            // channelProgramDetail, defaulting to false.
            boolean isCollected = channelProgramDetail != null ? channelProgramDetail.isCollected() : false;
            if (currentDetail != null) {
                isCollected = currentDetail.isCollected();
            }
            if (iconTitle.length >= 1) {
                Collections.addAll(iconOptions, iconTitle);
                iconItem.type = "icon";
                iconItem.title = "";
                iconItem.options = iconOptions;
                iconItem.selectedIndex = -1;
                // Download is offered only when there is a remote bean, its cache button is
                // enabled and downloads are enabled globally.
                iconItem.downloadEnabled = remotePlayBean != null &&
                        remotePlayBean.isCachedBtnEnable() &&
                        DownloadConfig.enabled;
                iconItem.collected = isCollected;
                menuItems.add(iconItem);
                Log.d(TAG, "video updateIconMode()");
            }
        }
    }

    private void updateSpeedMenu() {
        Log.d(TAG, "video updateSpeedList()");
        String[] speedTitle = TencentApplication.getContext().getResources().getStringArray(R.array.vb_speed);
        if (speedOptions != null) {
            speedOptions.clear();
            MenuItem speedItem = new MenuItem();
            if (speedTitle.length >= 1) {
                Collections.addAll(speedOptions, speedTitle);
                speedItem.type = "speed";
                speedItem.title = TencentApplication.getContext().getResources()
                        .getString(R.string.vb_player_menu_speed);
                speedItem.options = speedOptions;
                speedItem.selectedIndex = PlaybackManager.getInstance().speedIndex;
                menuItems.add(speedItem);
                Log.d(TAG, "video updateSpeedList() filterTitle = " + speedItem.title);
            }
        }
    }

    private void updateTimeMenu() {
        Log.d(TAG, "video updateTimeList()");
        String[] timeTitle = TencentApplication.getContext().getResources().getStringArray(R.array.vb_time);
        if (timeOptions != null) {
            timeOptions.clear();
            MenuItem timeItem = new MenuItem();
            if (timeTitle.length >= 1) {
                Collections.addAll(timeOptions, timeTitle);
                timeItem.type = "time";
                timeItem.title = TencentApplication.getContext().getResources()
                        .getString(R.string.vb_player_menu_time);
                timeItem.options = timeOptions;
                timeItem.selectedIndex = countdownMode;
                menuItems.add(timeItem);
                // Points selectedIndex at the time entry just added, which is the last item so
                // far.
                selectedIndex = menuItems.size() - 1;
                Log.d(TAG, "video updateTimeList() filterTitle = " + timeItem.title);
            }
        }
    }

    /**
     * The source entry is added only when there are at least two play items, and it offers a
     * single option that is preselected.
     */
    private void updateCpSourceMenu() {
        if (cpSourceOptions != null) {
            cpSourceOptions.clear();
            MenuItem cpSourceItem = new MenuItem();
            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItems =
                    VideoPlayerData.getInstance().getPlayItems();
            if (null != playItems && playItems.size() >= 2) {
                cpSourceOptions.add(TencentApplication.getContext().getResources()
                        .getString(R.string.online_player_tencent_video));
                cpSourceItem.selectedIndex = 0;
                cpSourceItem.type = "cpsource";
                cpSourceItem.title = TencentApplication.getContext().getResources()
                        .getString(R.string.online_player_video_source);
                cpSourceItem.options = cpSourceOptions;
                menuItems.add(cpSourceItem);
            } else {
                Log.e(TAG, "video updateCpsourceInfolist PlayItem List Is null");
            }
        }
    }

    private void updateWindowSizeMenu() {
        Log.d(TAG, "video initWindowSizeInfoList()");
        String[] windowSizeTitle = TencentApplication.getContext().getResources()
                .getStringArray(R.array.windowsize_info);
        if (windowSizeOptions != null) {
            windowSizeOptions.clear();
            MenuItem windowSizeItem = new MenuItem();
            if (windowSizeTitle.length >= 1) {
                Collections.addAll(windowSizeOptions, windowSizeTitle);
                windowSizeItem.type = "windowsize";
                windowSizeItem.title = TencentApplication.getContext().getResources()
                        .getString(R.string.player_windowview_size);
                windowSizeItem.options = windowSizeOptions;
                windowSizeItem.selectedIndex = windowSizeIndex;
                menuItems.add(windowSizeItem);
                Log.d(TAG, "video initWindowSizeInfoList() filterTitle = " + windowSizeItem.title);
            }
        }
    }

    /**
     * Rebuilds the menu in a fixed order: icon, speed, time, window size, then source.
     * updateTimeMenu records its own position in selectedIndex, so reordering these calls changes
     * which entry that index points to. selectedIndex goes back to -1 first so a skipped time
     * entry leaves no stale index.
     */
    private void updateMoreMenu() {
        Log.d(TAG, "video updateVideoMoreList()");
        if (menuItems != null) {
            menuItems.clear();
            selectedIndex = -1;
        }
        updateIconMenu();
        updateSpeedMenu();
        updateTimeMenu();
        updateWindowSizeMenu();
        updateCpSourceMenu();
        if (controllerLayout != null) {
            controllerLayout.resetUi();
        }
    }

    private void restoreOriginalSize() {
        Log.d(TAG, "video restorOriginalSize()");
        windowSizeIndex = 0;
    }

    /**
     * Sets the music stream volume to iLevel. Nothing happens before an AudioManager is assigned.
     */
    private void setVolumeLevel(int iLevel) {
        Log.d(TAG, "video setVolumeLevel iLevel: " + iLevel);
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iLevel, AudioManager.FLAG_VIBRATE);
        }
    }

    /**
     * Resets the controller layout, then shows the UI for the current PlaybackManager.playerState.
     * The state checks run in order and only the first match applies.
     */
    private void setControlState(boolean isShowing) {
        boolean isShowLogin = false;
        Log.d(TAG, "video setControllstate VideoPlayerCommonData.mPlayerState = " + PlaybackManager.playerState);
        if (null != controllerLayout) {
            controllerLayout.onPlayComplete();
            controllerLayout.onError();
            controllerLayout.setAdVolumeBtnState(adMuteFlag);
            controllerLayout.setNeedRecommendState(!hasNextEpisode());
        }
        updateBottomControls();
        updateSeekState();
        updateShareState();
        updateVideoTitle();

        if (PlaybackManager.playerState == PlayerState.SHOWRESTTIP) {
            if (isPlayerCompleted()) {
                showRestTip(false);
            } else {
                hideRestTip(false);
            }
            resetRestTip();

        } else if (PlaybackManager.playerState == PlayerState.ERROR) {
            // ERROR and CACHEDERROR are handed to the handler as messages 4 and 5, so they are
            // handled on the handler's thread.
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }

        } else if (PlaybackManager.playerState == PlayerState.CACHEDERROR) {
            if (handler != null) {
                handler.sendEmptyMessage(5);
            }

        } else if (PlaybackManager.playerState == PlayerState.NOCOPYRIGHT) {
            showMessageTip(TencentApplication.getContext().getResources()
                    .getString(R.string.video_no_copyright), isShowLogin);
        } else if (PlaybackManager.playerState == PlayerState.NONETWORK) {
            updateNetworkTip(false, false);

        } else if (PlaybackManager.playerState == PlayerState.MOBILENETWOR) {
            isShowLogin = true;
            updateNetworkTip(isShowLogin, isShowLogin);

        } else if (PlaybackManager.playerState == PlayerState.JUMPBRAWSER) {
            jumpToBrowser();

        } else if (PlaybackManager.playerState == PlayerState.ENDED) {
            if (null != controllerLayout) {
                controllerLayout.setPlaying(true);
            }

        } else if (PlaybackManager.playerState == PlayerState.VIPVIDEOTIP) {
            isShowLogin = true;
            showVipTip(isShowLogin);

        } else if (PlaybackManager.playerState == PlayerState.VIPVIDEOLOGINTIP) {
            isShowLogin = false;
            showVipTip(isShowLogin);
        } else if (PlaybackManager.playerState == PlayerState.LOADING) {
            showLoadingState();
            // While loading with no ready player, the rest tip is hidden and the controller is
            // told a seek has started.
            if ((!isPlayerReady()) && (null != controller)) {
                hideRestTip(false);
                controller.onSeekStart();
            }
        } else if (isShowing && hasNoNetwork() && (!isPaused)) {
            updateNetworkTip(false, false);
        } else {
            if (null != controllerLayout) {
                controllerLayout.onVideoPrepared();
            }
            if (isPaused) {
                if (isPlayerReady()) {
                    if (PlaybackManager.playerState==PlayerState.PAUSED) {
                        if (null != controllerLayout) {
                            controllerLayout.setFullScreen(false);
                        }
                    }
                }
            } else {
                if (isPlayerReady()) {
                    if (PlaybackManager.playerState==PlayerState.PAUSED) {
                        if (null != controllerLayout) {
                            controllerLayout.setFullScreen(false);
                        }
                    }

                }
            }
        }
    }

    private void updateVideoTitle() {
        if (controllerLayout != null) {
            controllerLayout.setVideoTitle(VideoPlayerData.getInstance().videoTitle);
        }
    }

    /**
     * The share button shows unless there is no network and it was not already shown. It is always
     * hidden outside online mode, and the result is remembered in shareShown for the next call.
     */
    private void updateShareState() {
        boolean stateReady = false;
        boolean showShareBtn = !(hasNoNetwork() && (!shareShown)) ? true
                : false;
        if (!(OnlineModeManager.getInstance().isOnlineMode()))
            showShareBtn = false;
        shareShown = showShareBtn;
        // The share state counts as ready in every player state except UNKOWN and LOADING.
        if ((PlaybackManager.playerState == PlayerState.UNKOWN) || (PlaybackManager.playerState == PlayerState.LOADING)) {
            stateReady = false;
        } else {
            stateReady = true;
        }
        if (null != controllerLayout) {
            controllerLayout.setShareState(showShareBtn, stateReady);
        }
    }

    /**
     * Channel type "1" always uses the album flag. Other types use the single-video flag when only
     * the current video is played, and the album flag otherwise. A null detail or remote bean
     * means not downloadable.
     */
    private boolean isDownloadable(ChannelProgramDetailBean channelDetail) {
        boolean result = false;
        if (channelDetail == null || remotePlayBean == null) {
            return false;
        }
        if (!CommonUtil.isEqualOrBothEmpty(channelDetail.getChannelType(), "1")) {
            if (remotePlayBean.isOnlyCurrentVideo()) {
                result = channelDetail.ismIfVideoCanDownload();
            } else {
                result = channelDetail.ismIfAlbumHasDownload();
            }
        } else {
            result = channelDetail.ismIfAlbumHasDownload();
        }
        return result;
    }

    /**
     * Same vid as last time increments the count, and a different vid resets it to 0. The
     * isDefaultPlay reset comes before that comparison, so a default play of the same vid still
     * ends at 1. For example, vid "a" then "a" gives 0 then 1.
     */
    private void updateRepeatCount(String VideoVid, boolean isDefaultPlay) {
        if (isDefaultPlay) {
            repeatCount = 0;
        }

        if (!StringUtils.equals(currentVid, VideoVid)) {
            repeatCount = 0;
        } else {
            repeatCount++;
        }
        currentVid = VideoVid;
    }

    /**
     * Replaces the program list with a single slot built from the remote bean and moves to its
     * first slot. A null bean leaves the list and index untouched.
     */
    private void setPlayItemData(RemotePlayBean remoteBean) {
        if (null == remoteBean) {
            Log.d(TAG, "video setPlayItemDataAndOnlineItem() remotePlayBean null");
            return;
        }
        if (null != VideoPlayerData.getInstance().programList) {
            VideoPlayerData.getInstance().programList.clear();
        }
        VideoPlayerData.getInstance().currentIndex = 0;
        String title = remoteBean.getCacheTitle();
        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItems = remoteBean.getPlayList();
        CachedItem cachedItem = null;
        if (CachedDbManager.getInstance() != null) {
            cachedItem = CachedDbManager.getInstance().getVideoByPlayList(
                    playItems, title);
        }

        // The slot's sourceUrl is the matching cached item's constantCp, or null when nothing is
        // cached for this play list.
        String url = null != cachedItem ? cachedItem.constantCp : null;
        ProgramSlot slot = new ProgramSlot();
        slot.info = new ProgramInfo();
        slot.info.updateTime = 0;
        slot.info.albumId = "";
        slot.info.defaultIndex = 0;
        slot.info.playItems = playItems;
        slot.info.title = title;
        slot.info.contentId = getPlayVid(remoteBean);
        slot.info.sourceUrl = url;
        VideoPlayerData.getInstance().programList.add(slot);
    }

    /**
     * The item vid is used unless it is empty or "0", in which case the bean's vid is used.
     */
    private String getPlayVid(RemotePlayBean remoteBean) {
        String contentId = remoteBean.getmVid();
        String mCurrentUrl = remoteBean.getmItemVid();
        if (StringUtils.isEmpty(mCurrentUrl)
                || StringUtils.equals(mCurrentUrl, "0")) {
            return contentId;
        } else {
            return mCurrentUrl;
        }
    }

    /**
     * Live variant: the slot stores the image url in albumId and the cp in sourceUrl, and takes
     * its default index from the bean. Unlike setPlayItemData, it leaves currentIndex unchanged.
     */
    private void setLivePlayItemData(RemotePlayBean remoteBean) {
        if (null == remoteBean) {
            Log.d(TAG, "video setLivePlayItemData() remotePlayBean null");
            return;
        }
        if (null != VideoPlayerData.getInstance().programList) {
            VideoPlayerData.getInstance().programList.clear();
        }
        Log.d(TAG, "video setLivePlayItemData() title = "
                + remoteBean.getVideoTitle());
        ProgramSlot slot = new ProgramSlot();
        slot.info = new ProgramInfo();
        slot.info.updateTime = 0;
        slot.info.albumId = remoteBean.getImageUrl();
        slot.info.defaultIndex = remoteBean.getmCurrentPlayIndex();
        slot.info.playItems = remoteBean.getPlayList();
        slot.info.title = remoteBean.getVideoTitle();
        slot.info.contentId = remoteBean.getmVid();
        slot.info.sourceUrl = remoteBean.getCp();
        VideoPlayerData.getInstance().programList.add(slot);
    }
}
