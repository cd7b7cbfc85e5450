package com.meizu.media.video.tencent.player.online;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.tencent.player.VideoWindowActivity;
import com.meizu.media.video.tencent.player.controller.ControllerFactory;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.OnlineVideoPlayer;
import com.meizu.media.video.tencent.player.definition.VideoDefinition;
import com.meizu.media.video.tencent.player.proxy.PlayerHelper;
import com.meizu.media.video.tencent.player.proxy.PlayerProxy;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import org.json.JSONObject;

public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs {
    /**
     * Delay in ms used to collapse rapid play requests into one.
     */
    private static final int EVENT_DELAY_TIME = 250;
    private static final int EVENT_PLAY = 7;
    /**
     * Compared with videoType to decide whether the controller takes focus.
     */
    private static final int FULL_SCREEN = 3;
    private static final int POST_VIDEO_ERROR = 4;
    private static final int PROGRESS_UPDATE_TIME = 1000;
    /**
     * Static, so the last non-activity context bound is shared by every instance.
     */
    private static Context appContext;
    private static String TAG = "OnlinePlayerMethods";
    private PlaybackState playbackState;
    private boolean mediaSessionActive;
    private String channelId;
    private String errorMessage;
    private String lastPageKey;
    private String preFromPage;
    private AudioFocusRequest mFocusRequest;
    private FeedPageCallbacks.LifecycleCallback lifecycleCallback;
    private MediaSession mediaSession;
    private PlaybackController controller = null;
    private OnlineVideoPlayer dataSource = null;
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;
    private Activity activity = null;
    private BaseControllerLayout controllerLayout = null;
    private RemotePlayBean remotePlayBean = null;
    private DataCallback dataCallback = null;
    private ViewGroup mParentView = null;
    private AudioManager audioManager = null;
    private MiniPlayerFragment.CollapseCallback auxiliary = null;
    private ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();
    private PlayerProxy playerProxy = null;
    private PlayerHelper playerHelper = null;
    private ControllerManager controllerManager = null;
    private JSONObject pendingJson = null;
    private Toast toast = null;
    private boolean isReleased = false;
    private boolean forceReload = false;
    private boolean hasFormat = false;
    private boolean isLoading = false;
    private boolean hasSeekPosition = false;
    private boolean isPaused = false;
    private boolean autoPlayEnabled = true;
    private boolean floatWindowActive = false;
    private boolean isNetworkAvailable = false;
    private boolean isFullScreen = false;
    private boolean isPaid = false;
    private boolean isCachedPlay = false;
    private boolean usbAudioMode = false;
    private boolean mLastWifiState = false;
    private boolean isAdPlaying = false;
    private boolean adMuteFlag = false;
    private boolean mHeadsetUnplugged = false;
    private boolean isFirstLoad = false;
    private boolean bitrateChanged = false;
    private boolean playStarted = false;
    private boolean isBuffering = false;
    private boolean fullScreenFlag = false;
    private boolean pendingShowControls = false;
    private boolean isChannelLoaded = false;
    private boolean hasNextChannel = false;
    private boolean isChannelDetailPage = false;
    private boolean isPlaybackPaused = false;
    private boolean audioFocusRequested = false;
    private boolean hasAdInfo = false;
    private boolean isProxyId = false;
    private boolean isFinishing = false;
    private boolean isAdStarted = false;
    private int mFocusState = 1;
    private int videoType = -1;
    private int mRetryCount = 0;
    private int currentPageIndex = 0;
    private int bufferingCount = 0;
    private int mLastVolume = 0;
    private int startPosSeconds = 0;
    private long preRollDuration = 0;
    private long preRollSkipTime = 0;
    private long midRollDuration = 0;
    private long midRollSkipTime = 0;
    private long postRollDuration = 0;
    private long postRollSkipTime = 0;
    private String currentVid = "";
    public ArrayList<PlaybackManager.Listener> listeners = new ArrayList<>();
    private ControllerFactory controllerFactory = new ControllerFactory();
    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());
    /**
     * Each run reschedules itself 1000 ms later; removing pending copies first keeps at most one
     * tick queued.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (controllerLayout != null) {
                controllerLayout.setProgress();
            }
            if (handler != null) {
                handler.removeCallbacks(mProgressTask);
                handler.postDelayed(mProgressTask, PROGRESS_UPDATE_TIME);
            }
        }
    };

    /**
     * Any non-null bundle stops the float window and resets play state, even without "cacheKey".
     * Only a bundle with that key starts playback.
     */
    public void playCachedBundle(Bundle bundle) {
        if (bundle != null) {
            if (isFloatWindowPlaying()) {
                stopVideo(true);
                showLoading();
                setMenuFlags(true, false);
            }
            if (controllerLayout != null) {
                controllerLayout.hideNetworkTip();
            }
            checkAndResetPlayState();
            currentVid = "";
            isChannelLoaded = false;
            if (bundle.containsKey("cacheKey")) {
                // Both flags are set so playRemote treats this as cached content and playVideo
                // loads it directly instead of through the delayed message.
                isCachedPlay = true;
                forceReload = true;
                isProxyId = bundle.getBoolean("isProxyId", false);
                preFromPage = bundle.getString("preFromPage");
                String channelType = bundle.getBoolean("isSelfChannel", false) ? "9" : "2";
                PlayerOutData.getInstance().setScreenMode(VideoDefinition.getDefinitionCode(bundle.getString("formate")));
                RemotePlayBean bean = new RemotePlayBean();
                bean.setmPreFromPage(preFromPage);
                bean.setmFromPage("详情播放页");
                bean.setmKey(null);
                bean.setmCurrentPage(0);
                bean.setmCurrentPlayIndex(bundle.getInt("currentPlayIndex", 0));
                bean.setmCid(null);
                bean.setmAid(bundle.getString("aid", "0"));
                bean.setmVid(bundle.getString("vid", "0"));
                bean.setmItemVid(bundle.getString("itemVid", "0"));
                bean.setmChannelType(channelType);
                bean.setSelfChannelId(bundle.getString("selfChannelId"));
                bean.setSelfChannelCategoryId(bundle.getString("selfChannelCategoryId"));
                bean.setmDetailSource(bundle.getString("sourceTypeStr"));
                bean.setmDataUrl("");
                bean.setmLinkUrl("");
                bean.setCached(true);
                bean.setCacheTitle(bundle.getString("cacheTitle"));
                bean.setDataType(0);
                bean.setNeedGetDetail(bundle.getBoolean("isNeedGetDetail", false));
                bean.setOnlyCurrentVideo(false);
                bean.setProxyId(isProxyId);
                String cacheKey = bundle.getString("cacheKey");
                // Without a CachedDbManager instance, no play list is set on the bean. When the
                // key is not found, a single placeholder item with cp "2" and no vid is used.
                if (CachedDbManager.getInstance() != null) {
                    CachedItem cachedItem = CachedDbManager.getInstance().getVideo(cacheKey);
                    if (cachedItem != null) {
                        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> list = new ArrayList<>();
                        ChannelProgramDetailVideoItemBean.PlayItem item = new ChannelProgramDetailVideoItemBean.PlayItem();
                        item.cp = cachedItem.constantCp;
                        item.vid = cachedItem.cpVid;
                        item.formate = cachedItem.format;
                        item.openType = "4";
                        item.contentType = "2";
                        list.add(item);
                        bean.setPlayList(list);
                        bean.setUserClick(false);
                    } else {
                        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> list = new ArrayList<>();
                        ChannelProgramDetailVideoItemBean.PlayItem item = new ChannelProgramDetailVideoItemBean.PlayItem();
                        item.cp = "2";
                        item.openType = "4";
                        item.contentType = "2";
                        list.add(item);
                        bean.setPlayList(list);
                        bean.setUserClick(false);
                    }
                }
                // channelId is assigned after playRemote, so the cache key overrides anything
                // playRemote set.
                playRemote(bean);
                channelId = cacheKey;
                sendPlayIndexChange(0, VideoPlayerData.getInstance().lastIndex);
                updatePlayList(bean, false, false);
            }
        }
    }

    public void playRemote(RemotePlayBean bean) {
        // Every request resets the buffering counter and marks the player paused before deciding
        // what to play.
        bufferingCount = 0;
        isPaused = true;
        if (bean != null) {
            // The card end position is consumed once: it is copied into startPosSeconds and zeroed
            // on the bean, so passing the same bean again does not carry it a second time.
            startPosSeconds = bean.getCardEndPosition();
            bean.setCardEndPosition(0);
            if (bean.isFromRecommendPage()) {
                channelId = "";
            }
            if (bean.getDataType() == 0) {
                isCachedPlay = true;
            } else {
                isCachedPlay = false;
            }
            checkAndResetPlayState();
            if (controllerLayout != null) {
                controllerLayout.hideNetworkTip();
                controllerLayout.hideErrorView();
            }
            // Detail videos turn on the shared autoPlay flag; any other bean turns it off.
            if (bean.isDetailVideo()) {
                PlaybackManager.getInstance().autoPlay = true;
            } else {
                PlaybackManager.getInstance().autoPlay = false;
            }
            boolean needSwitch;
            // While the float window plays, a non-cached request always switches. A cached one
            // switches only when its page key differs (beans from other pages), when its real vid
            // differs and no reload is forced, or when the player is not ready.
            if (isFloatWindowPlaying()) {
                needSwitch = !isCachedPlay;
                if (isCachedPlay) {
                    if (bean.isFromOthers()) {
                        needSwitch = !StringUtils.equals(bean.getmKey(), lastPageKey);
                        if (!needSwitch && !isPlayerReady()) {
                            needSwitch = true;
                        }
                    } else if (!isSameRealVid(bean)) {
                        // A different vid switches only when forceReload is false. With
                        // forceReload set, the stop is skipped here and playVideo below loads the
                        // new data directly.
                        needSwitch = !forceReload;
                    } else if (!isPlayerReady()) {
                        needSwitch = true;
                    }
                }
            } else {
                needSwitch = !isSameRealVid(bean);
            }
            // The current video is stopped, with history saved, only if something has started and
            // the request targets different content. Otherwise the running player is kept.
            if (isPlayStarted() && needSwitch) {
                if (controllerLayout != null) {
                    controllerLayout.setVideoTitle(bean.getVideoTitle());
                }
                showLoading();
                stopVideo(true);
            }
            if (isCachedPlay) {
                if (bean.isFromOthers()) {
                    if (!StringUtils.equals(bean.getmKey(), lastPageKey)) {
                        playVideo(bean);
                    } else if (!isPlayerReady()) {
                        playVideo(bean);
                    } else if (isPlayerStopped()) {
                        refreshVideoSize();
                    }
                    lastPageKey = bean.getmKey();
                } else {
                    lastPageKey = "";
                    if (!isSameRemotePlay(bean)) {
                        PlayerOutData.getInstance().setSensorEnabled(false);
                        playVideo(bean);
                    } else if (!isPlayerReady()) {
                        playVideo(bean);
                    } else if (isPlayerStopped()) {
                        refreshVideoSize();
                    }
                }
            } else {
                lastPageKey = "";
                playVideo(bean);
            }
            // Pause and ad timing state is cleared after every request, so values from the
            // previous video are not reused.
            setMenuFlags(true, false);
            isPlaybackPaused = false;
            isAdStarted = false;
            preRollDuration = 0;
            preRollSkipTime = 0;
            midRollDuration = 0;
            midRollSkipTime = 0;
            postRollDuration = 0;
            postRollSkipTime = 0;
        }
    }

    private boolean isSameRealVid(RemotePlayBean bean) {
        String currentRealVid = "";
        if (remotePlayBean != null) {
            currentRealVid = remotePlayBean.getRealPlayVid();
        }
        String newRealVid = "";
        if (bean != null) {
            newRealVid = bean.getRealPlayVid();
        }
        // An empty new vid never matches, and a paused player never matches, so both cases reload.
        return !StringUtils.isEmpty(newRealVid) && StringUtils.equals(currentRealVid, newRealVid) && !isPlaybackPaused;
    }

    private boolean isSameRemotePlay(RemotePlayBean bean) {
        // Operator precedence groups this as (bean == null || same tag, page and index) &&
        // !forceReload && !isPlaybackPaused. A null bean therefore counts as the same request
        // unless a reload is forced or playback is paused.
        return (bean == null || StringUtils.equals(VideoPlayerData.getInstance().playSourceTag, bean.getmKey()) && VideoPlayerData.getInstance().lastIndex == bean.getmCurrentPage() && VideoPlayerData.getInstance().currentIndex == bean.getmCurrentPlayIndex()) && !forceReload && !isPlaybackPaused;
    }

    private void playVideo(RemotePlayBean bean) {
        boolean useClick = true;
        playStarted = true;
        if (bean == null) {
            Log.d(TAG, "video playVideo() remotePlayBean null");
        } else {
            String pageKey = bean.getmKey();
            boolean cached = bean.isCached();
            boolean userClick = bean.isUserClick();
            VideoPlayerData.getInstance().setRemotePlayBean(bean);
            remotePlayBean = bean;
            // While the player view is not visible, the bean's own user-click flag replaces the
            // default of true. A user click while hidden clears forceReload, so that request takes
            // the delayed path.
            if (!VideoUtils.isVisible) {
                useClick = userClick;
            }
            if (!VideoUtils.isVisible && useClick) {
                forceReload = false;
            }
            // A forced reload skips the delay and sets the data at once.
            if (forceReload) {
                setVideoDataBean(bean, useClick, cached, pageKey, bean.getmCurrentPage(), bean.getmCurrentPlayIndex(), false, false);
            } else {
                // Posted with a delay so that only the last of several quick requests is played
                Message message = new Message();
                message.what = EVENT_PLAY;
                // Page and index are copied at call time, so the delayed message uses this call's
                // values even if the bean changes before it runs.
                Bundle bundle = new Bundle();
                bundle.putString("pageKey", pageKey);
                bundle.putBoolean("isUseClick", useClick);
                bundle.putBoolean("isCached", cached);
                bundle.putInt("currentPage", bean.getmCurrentPage());
                bundle.putInt("currentPlayIndex", bean.getmCurrentPlayIndex());
                message.setData(bundle);
                if (handler != null) {
                    handler.removeMessages(EVENT_PLAY);
                    handler.sendMessageDelayed(message, EVENT_DELAY_TIME);
                }
            }
        }
    }

    private void playOnlineVideo(boolean isPlayNext) {
        Log.d(TAG, "video playOnlineVideo() isPlayNext = " + isPlayNext);
        if (remotePlayBean != null) {
            showLoading();
            stopVideo(true);
            if (isPlayNext) {
                // Next means the first item of the page after lastIndex. The other branch moves to
                // the page before with index 99. When programList is null or empty, page and index
                // stay as they are and the current item is requested again.
                VideoPlayerData.getInstance().currentIndex = 0;
                remotePlayBean.setmCurrentPlayIndex(0);
                remotePlayBean.setmCurrentPage(VideoPlayerData.getInstance().lastIndex + 1);
            } else if (VideoPlayerData.getInstance().programList != null && VideoPlayerData.getInstance().programList.size() > 0) {
                VideoPlayerData.getInstance().currentIndex = 99;
                remotePlayBean.setmCurrentPlayIndex(99);
                remotePlayBean.setmCurrentPage(VideoPlayerData.getInstance().lastIndex - 1);
            }
            updatePreFromPage();
            // The item vid is reset to "0", the same default the cached-bundle path uses when none
            // is given.
            remotePlayBean.setmItemVid("0");
            playVideo(remotePlayBean);
        } else {
            Log.d(TAG, "video playOnlineVideo() mRemotePlayBean null");
        }
    }

    @Override
    public void requestAudioFocus() {
        // Focus is requested again when none is held yet or the last result was not 1, which
        // AudioManager returns as AUDIOFOCUS_REQUEST_GRANTED. mFocusState starts at 1, so the
        // first call depends only on audioFocusRequested.
        if (!audioFocusRequested || mFocusState != 1) {
            if (audioManager != null && mAudioFocusListener != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    mFocusState = audioManager.requestAudioFocus(mFocusRequest);
                } else {
                    // On older platforms, 3 is AudioManager.STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN.
                    mFocusState = audioManager.requestAudioFocus(mAudioFocusListener, 3, 1);
                }
                audioFocusRequested = true;
            }
        }
    }

    private void abandonAudioFocus() {
        // Focus is abandoned only when it was requested and granted. A denied request leaves
        // audioFocusRequested true and mFocusState not 1, so the next requestAudioFocus call
        // retries.
        if (audioFocusRequested && audioManager != null && mAudioFocusListener != null && mFocusState == 1) {
            if (Build.VERSION.SDK_INT >= 26) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            } else {
                audioManager.abandonAudioFocus(mAudioFocusListener);
            }
            audioFocusRequested = false;
        }
    }

    @Receiver(tag = "setPlayFeature")
    public void setPlayFeature(boolean enabled) {
        hasNextChannel = enabled;
    }

    @Receiver(tag = "setHighlights")
    public void setHighlights(boolean enabled) {
        isChannelDetailPage = enabled;
    }

    private int getCurrentEntryCount() {
        return OnlineDetailDataManager.getInstance().getEntryVideoCount(VideoPlayerData.getInstance().playSourceTag);
    }

    public void setPlayStarted(boolean started) {
        playStarted = started;
    }

    @Override
    public boolean isPlayStarted() {
        return playStarted;
    }

    @Override
    public boolean isLocalVideo() {
        return false;
    }

    @Override
    public boolean isLastVideo() {
        boolean result = false;
        if (getCurrentEntryCount() > 0 && VideoPlayerData.getInstance().lastIndex != getCurrentEntryCount() - 1) {
        }
        // True only when currentIndex is the last programList entry; an empty list gives false.
        return VideoPlayerData.getInstance().programList.size() != 0 && VideoPlayerData.getInstance().currentIndex == VideoPlayerData.getInstance().programList.size() - 1 ? true : result;
    }

    @Override
    public boolean hasMultipleVideos() {
        // Grouped as (programList has more than one item) || (entry count above one), so either
        // source alone is enough.
        return VideoPlayerData.getInstance().programList != null && VideoPlayerData.getInstance().programList.size() > 1 || getCurrentEntryCount() > 1;
    }

    @Override
    public boolean isPlayerActive() {
        return dataSource != null && (dataSource.isReady() || dataSource.isEnabled());
    }

    @Override
    public boolean isFloatWindowPlaying() {
        return VideoPlayerService.getInstance().isPlaying();
    }

    /**
     * Ignored once released. When rebinding to a Service, keep-screen-on is cleared on the
     * previous activity window before that reference is dropped.
     */
    public void bindContext(Context context, ViewGroup parent, int videoType) {
        if (!isReleased) {
            if (context instanceof Service && activity != null && activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            mParentView = parent;
            this.videoType = videoType;
            // After binding, exactly one of activity and the static appContext is non-null. An
            // Activity clears appContext; any other context clears activity.
            activity = null;
            appContext = context;
            if (context instanceof Activity) {
                activity = (Activity) context;
                appContext = null;
            }
            // Auto play is enabled only when the host is ChannelProgramDetailActivity. A service
            // or any other activity disables it.
            if (activity instanceof ChannelProgramDetailActivity) {
                PlayerOutData.getInstance().setAutoPlay(true);
            } else {
                PlayerOutData.getInstance().setAutoPlay(false);
            }
            if (controllerLayout != null) {
                controllerLayout.hideErrorView();
                controllerLayout.bindActivity(activity);
            }
            if (controllerManager == null) {
                controllerManager = new ControllerManager();
            }
            controllerManager.setActivity(activity);
        }
    }

    private SLoginHelper getLoginHelper() {
        return SLoginHelper.getInstance();
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isReadyForPlay() {
        return isPlayerReady();
    }

    public void setAuxiliary(MiniPlayerFragment.CollapseCallback auxiliary) {
        Log.d(TAG, "video iAuxiliary = " + auxiliary);
        this.auxiliary = auxiliary;
    }

    public void setLifecycleCallback(FeedPageCallbacks.LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public void setRemotePlayBean(RemotePlayBean bean) {
        remotePlayBean = bean;
    }

    @Override
    public RemotePlayBean getRemotePlayBean() {
        return remotePlayBean;
    }

    @Override
    public ChannelProgramDetailVideoItemBean.PlayItem getCurrentPlayItem() {
        return currentPlayItem;
    }

    public void attachVideoView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // removeAllViews empties the whole old parent, not just the controller, before a fresh
        // controller is built.
        if (controllerLayout != null && controllerLayout.getParent() != null) {
            ((ViewGroup) controllerLayout.getParent()).removeAllViews();
        }
        // createController replaces controllerLayout, so the checks below act on the new instance.
        // The video view is attached first, so the controller is added after it in mParentView.
        createController();
        if (dataSource != null) {
            dataSource.attachTo(mParentView);
        }
        Log.d(TAG, "video attachVideoView");
        if (controllerLayout != null && mParentView != null && controllerLayout.getParent() == null) {
            Log.d(TAG, "video attachVideoView in ");
            controllerLayout.hideErrorView();
            mParentView.addView(controllerLayout, params);
        }
        if (controllerLayout != null) {
            controllerLayout.setOnlineVideoplayer();
            controllerLayout.bindActivity(activity);
            fullScreenFlag = false;
        }
    }

    public void initControlState(boolean playing) {
        hasAdInfo = true;
        // attachVideoView builds a new controller, so the full-player state and USB audio mode are
        // applied afterwards to that new instance.
        attachVideoView();
        Log.d(TAG, "video initControlstate");
        if (controllerLayout != null) {
            controllerLayout.setOnlineFullPlayerControllState();
            controllerLayout.setIsUsbAudioMode(usbAudioMode);
        }
        setControlState(playing);
    }

    public void onConfigurationChanged(boolean playing) {
        Log.d(TAG, "video onConfigurationChanged");
        // In multi-window mode the controller is always told that nothing is playing.
        if (isInMultiWindow()) {
            playing = false;
        }
        if (controllerLayout != null) {
            controllerLayout.onConfigurationChanged(playing);
        }
    }

    @Receiver(tag = "onPlayerSizeChange")
    public void onPlayerSizeChange(boolean isShowing) {
        if (controllerLayout != null) {
            controllerLayout.onPlayerSizeChange(isShowing);
        }
    }

    private void destroyController() {
        if (controllerLayout != null) {
            controllerLayout.onDestroy();
        }
    }

    private void showLoading() {
        Log.d(TAG, "video showLoading()");
        // The shared PlaybackManager state changes to LOADING even when no controller exists.
        PlaybackManager.playerState = PlaybackManager.PlayerState.LOADING;
        if (controllerLayout != null) {
            controllerLayout.showLoading();
        }
    }

    private void hideLoading() {
        Log.d(TAG, "video hideLoading()");
        if (controllerLayout != null) {
            controllerLayout.hideLoading();
        }
    }

    private boolean isMobileNetwork() {
        return CommonUtil.isMobileType(CommonUtil.getNetworkFlags(TencentApplication.getContext()));
    }

    private boolean hasWifi() {
        return CommonUtil.hasWifiFlag(CommonUtil.getNetworkFlags(TencentApplication.getContext()));
    }

    private boolean isMmsNetwork() {
        return CommonUtil.isMmsType(CommonUtil.getNetworkFlags(TencentApplication.getContext()));
    }

    private boolean checkCompleted() {
        return isPlayerCompleted();
    }

    /**
     * True with no data source, or while the player is neither completed nor stopped.
     */
    private boolean isIdleState() {
        return dataSource == null || !isPlayerCompleted() && !isPlayerStopped();
    }

    private boolean canControl() {
        return dataSource != null && (dataSource.canSeekBackward() || dataSource.canPause());
    }

    private void showNetworkTip(boolean isMobileNet, boolean isWifi) {
        Log.d(TAG, "video showNetWorkTip isMobileNet = " + isMobileNet);
        if (lifecycleCallback != null) {
            lifecycleCallback.onStop();
        }
        clearFlagKeepScreenOn();
        // A player that is neither completed nor stopped is stopped with history saved; a
        // completed one is only paused.
        if (isIdleState()) {
            stopVideo(true);
        } else if (checkCompleted() && dataSource != null) {
            dataSource.pause();
        }
        // NONETWORK is the default. A mobile network overrides it with MOBILENETWOR and the
        // click-to-play text.
        PlaybackManager.playerState = PlaybackManager.PlayerState.NONETWORK;
        String tip = TencentApplication.getContext().getResources().getString(R.string.no_network);
        if (isMobileNet) {
            PlaybackManager.playerState = PlaybackManager.PlayerState.MOBILENETWOR;
            tip = TencentApplication.getContext().getResources().getString(R.string.use_mobile_clickplay);
        }
        if (controllerLayout != null) {
            controllerLayout.showNetworkTip(tip, isWifi);
        }
    }

    private void showPlayVideoTip(String tip, boolean flag) {
        Log.d(TAG, "video showPlayVideoTip tip = " + tip);
        if (controllerLayout != null) {
            controllerLayout.showPlayVideoTip(tip, flag);
        }
    }

    private void showJumpBrowserTip() {
        stopProgressUpdate();
        clearFlagKeepScreenOn();
        PlaybackManager.playerState = PlaybackManager.PlayerState.JUMPBRAWSER;
        if (controllerLayout != null) {
            controllerLayout.showJumpBrowserTip();
        }
    }

    private void showPlayVideoVipTip(boolean isLogin) {
        Log.d(TAG, "video showPlayVideoVipTip() isLogin = " + isLogin);
        stopProgressUpdate();
        clearFlagKeepScreenOn();
        if (isLogin) {
            PlaybackManager.playerState = PlaybackManager.PlayerState.VIPVIDEOTIP;
        } else {
            PlaybackManager.playerState = PlaybackManager.PlayerState.VIPVIDEOLOGINTIP;
        }
        if (controllerLayout != null) {
            controllerLayout.showVipTip(isLogin);
        }
    }

    private void postErrorMessage(String msg) {
        // The text travels in a field, not in the Message. A second call before the handler runs
        // replaces the first text.
        errorMessage = msg;
        if (handler != null) {
            handler.sendEmptyMessage(POST_VIDEO_ERROR);
        }
    }

    private void reinitVideoView() {
        if (dataSource != null) {
            dataSource.initView(TencentApplication.getContext(), false);
        }
        attachVideoView();
    }

    private boolean isInMultiWindow() {
        return PhoneUtils.isInMultiWindow(activity);
    }

    private boolean isLiveVideo() {
        return controllerLayout != null ? controllerLayout.isLive() : false;
    }

    private Resources getAppResources() {
        return TencentApplication.getContext().getResources();
    }

    private void createController() {
        if (controllerFactory != null) {
            Log.d(TAG, "video createController mVideoType = " + videoType);
            controllerLayout = controllerFactory.createController(activity, controller, dataSource, controllerManager, videoType);
            // Only the full-screen type takes focus. A pending request to show controls is
            // consumed once, using isChannelLoaded as it is at that moment.
            if (videoType == FULL_SCREEN) {
                controllerLayout.setFocusable(true);
                controllerLayout.requestFocus();
                controllerLayout.setFocusableInTouchMode(true);
                controllerLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                if (pendingShowControls) {
                    pendingShowControls = false;
                    controllerLayout.setShowControls(isChannelLoaded);
                }
            }
        }
    }

    private void refreshVideoSize() {
        if (controllerLayout != null) {
            controllerLayout.onVideoSizeChanged();
        }
    }

    private void updateFullScreen(boolean fullScreenState) {
        if (controllerLayout != null) {
            controllerLayout.setFullScreen(fullScreenState);
        }
    }

    private void stopVideo(boolean isSaveHistory) {
        Log.d(TAG, "video stopVideo()");
        // History is saved before stop() is called on the player.
        if (isSaveHistory) {
            savePlayPositionInfo();
        }
        if (dataSource != null) {
            dataSource.stop();
        }
    }

    @Override
    public void openFloatWindow() {
        VideoWindowActivity.getInstance().startOnlineWindow(activity, null, remotePlayBean, true);
    }

    @Override
    public void setFlagKeepScreenOn() {
        Log.d(TAG, "video setFlagKeepScreenOn()");
        // While floating, the service handles keep-screen-on; otherwise the activity window
        // carries the flag.
        if (VideoPlayerData.getInstance().isFloating) {
            VideoPlayerService.getInstance().setKeepScreenOn();
        } else if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void clearFlagKeepScreenOn() {
        Log.d(TAG, "video clearFlagKeepSrceenOn()");
        if (VideoPlayerData.getInstance().isFloating) {
            VideoPlayerService.getInstance().clearKeepScreenOn();
        } else if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void startProgressUpdate() {
        if (handler != null) {
            // Removing first keeps a second call from starting a parallel ticker; the first
            // refresh runs immediately instead of after 1000 ms.
            handler.removeCallbacks(mProgressTask);
            handler.post(mProgressTask);
        }
    }

    @Override
    public void stopProgressUpdate() {
        if (handler != null) {
            handler.removeCallbacks(mProgressTask);
        }
    }

    @Override
    public void onAdStateChanged(boolean playing) {
    }

    private void restoreVolume() {
        // Zero means no volume was saved. The value is always reset, so a saved volume is restored
        // at most once.
        if (mLastVolume != 0) {
            setVolumeLevel(mLastVolume);
        }
        mLastVolume = 0;
    }

    private void updatePreFromPage() {
        String pageName = "详情播放页";
        // Live video keeps the detail-page label; otherwise the label depends on whether playback
        // is floating.
        if (!isLiveVideo()) {
            pageName = VideoPlayerData.getInstance().isFloating ? "悬浮窗播放页" : "播放页";
        }
        if (remotePlayBean != null) {
            remotePlayBean.setmPreFromPage(pageName);
        }
        // The bean is published to VideoPlayerData even when it is null.
        VideoPlayerData.getInstance().setRemotePlayBean(remotePlayBean);
    }
}
