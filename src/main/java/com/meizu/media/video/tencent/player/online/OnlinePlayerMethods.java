package com.meizu.media.video.tencent.player.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.auxiliary.AuxiliaryManager;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.data.PlayerSettings;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.receiver.PlayerReceiverManager;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.TaskExecutor;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.player.listener.PlayerErrorListener;
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.meizu.media.video.tencent.AccountAuxiliary;
import com.meizu.media.video.tencent.feedpage.helper.FeedPlayHelper;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.OnlineVideoPlayer;
import com.meizu.media.video.tencent.player.core.StatsReporter;
import com.meizu.media.video.tencent.player.proxy.PlayerFacade;
import com.meizu.media.video.tencent.player.proxy.PlayerHelper;
import com.meizu.media.video.tencent.player.proxy.PlayerProxy;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs {
    private static String TAG = "OnlinePlayerMethods";

    private ControllerCallbacks controller = null;
    private PlayerFacade mDataA = null;
    private PlayerProxy mDataB = null;
    private PlayerHelper mDataC = null;

    private OnlineVideoPlayer dataSource = null;
    private PlayerEventListener mNetworkListener = null;
    private ControllerEventListener controlListener = null;
    //当前播放项
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;

    private ControllerManager mLoader = null;
    private Activity activity = null;
    private RemotePlayBean remotePlayBean = null;
    private BaseControllerLayout controllerLayout = null;
    private SharedPreferences preferences = null;
    private AuxiliaryManager.IAuxiliary auxiliary = null;
    private FeedPlayHelper.FeedPlayListener feedPlayListener;
    private MediaSession mediaSession;
    private AudioFocusRequest mFocusRequest;
    private Toast toast = null;
    private List<String> mExcludedPaths;

    private ChannelProgramDetailBean channelProgramDetail;
    private ChannelProgramDetailBean syncProgramDetail;
    private String preFromPage;
    private String mKey;

    private JSONObject adInfo = null;

    private String channelId;

    private boolean mFlagD = false;

    private boolean hasSeekPosition = false;
    private boolean isFirstPlay = false;
    private boolean forceReload = false;
    private boolean isRestTipShown = false;
    private String userToken;
    private boolean loggedIn;
    private boolean shareShown = false;

    private boolean adPlaying = false;
    private boolean isPaused = false;
    private boolean autoPlayEnabled = true;

    private boolean fullScreenFlag = false;
    private boolean isNetworkAvailable = false;
    private int currentPageIndex = 0;
    private boolean adPlaying2 = false;

    private boolean isChannelLoaded = false;
    private boolean hasNextChannel = false;
    private boolean isPaid = false;
    private boolean isChannelDetailPage = false;

    private static OnlinePlayerMethods instance = null;

    /**
     * Creates the shared instance only if none exists, so repeated calls keep the same object.
     */
    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new OnlinePlayerMethods();
        }
    }

    /**
     * Lazily creates the shared instance on first access.
     */
    public static OnlinePlayerMethods getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static Context appContext;
    private int mFocusState = 1;
    private int listIndex = 0;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            mFocusState = focusChange;
            Log.d(TAG, "video onAudioFocusChange focusChange:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {
                    // Resumes only when all of these hold: the player is ready, the keyguard is
                    // unlocked, isFirstPlay was set by a previous loss, and no onPause is
                    // outstanding. mHeadsetUnplugged is set in onPause and cleared in onResume or
                    // destroy.
                    if (isPlayerReady() && !PhoneUtils.isKeyguardLocked(TencentApplication.getContext()) && isFirstPlay && !mHeadsetUnplugged) {
                        resumePlayback();
                    }
                    if (listIndex != 0) {
                        // listIndex is cleared right after use so the saved volume is restored
                        // only once per duck.
                        setVolumeLevel(listIndex);
                        listIndex = 0;
                    }
                }
                break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    if (isPlayerReady()) {
                        // isFirstPlay records isPlayerCompleted() at the moment focus is lost. It
                        // is the flag the gain branch and onResume check before resuming.
                        isFirstPlay = isPlayerCompleted();
                        if (isFirstPlay) {
                            setPlaybackPaused(true);
                        }
                    }
                }
                break;

                // Unlike the loss cases, this does not check isPlayerReady() before updating
                // isFirstPlay.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    //突然失去焦点,但是音量小了没关系
                    isFirstPlay = isPlayerCompleted();
                    // listIndex keeps the pre-duck volume so the gain branch can restore it.
                    // Example: volume 12 is ducked to 12 / 3 = 4, then restored to 12. Integer
                    // division takes volume 2 to 0. A saved volume of 0 looks like "nothing saved"
                    // and is never restored.
                    listIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    setVolumeLevel(listIndex / 3);
                }
                break;
            }
        }
    };

    private SLoginHelper.LoginListener loginListener = new SLoginHelper.LoginListener() {

        @Override
        public void loginSuccess() {

        }

        @Override
        public void logout() {

        }

        @Override
        public void updateVipState() {

        }

        @Override
        public void refreshFinished() {
            if (controller != null) {
                controller.onSeekStart();
            }
            // The listener unregisters itself, so it reacts to a single refresh per registration.
            getLoginHelper().removeListener(loginListener);
            Log.d(TAG, "refreshVip success");
        }
    };

    private OnlineDetailDataManager.DetailDataListener detailDataListener = new OnlineDetailDataManager.DetailDataListener() {
        @Override
        public void onDetailDataLoaded(String key, int currentPage, String itemVid, String filterType, boolean detailFirst,
                                       int index, int viewType, int requestType, String tag) {
            Log.d(TAG, "video onFutureDone key = " + key + " currentPage = " + currentPage + " itemVid = " + itemVid
                    + " filterType = " + filterType + " detailFirst = " + detailFirst + "  mKey = " + mKey
                    + "  viewType = " + viewType);
            // only the detail list requested for the current key is handled
            if (StringUtils.equals(key, mKey) && viewType == 4) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("detailFirst", detailFirst);
                bundle.putString("key", key);
                bundle.putInt("currentPage", currentPage);
                bundle.putInt("index", index);
                message.setData(bundle);
                message.what = 1;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void onPlayChange(String key, int currentPage, int index, boolean changed) {
            Log.d(TAG, "onPlayChange");
            handlePlayChange();
            if (remotePlayBean != null) {
                remotePlayBean.setmCurrentPage(currentPage);
            }
        }
    };

    private FutureListener<ResultChannelProgramDetailBean> programDetailListener = new FutureListener<ResultChannelProgramDetailBean>() {
        @Override
        public void onFutureDone(Future<ResultChannelProgramDetailBean> future) {
            boolean success = false;
            ResultChannelProgramDetailBean result = future.get();
            if (result != null) {
                DataStatusBean status = result.mStatus;
                // Counts as success only when the status is "1" and a detail body is present. That
                // case posts what 3 with the result. Every other case, including a null result,
                // posts what 2 once.
                if (status != null && StringUtils.equals(status.getStatus(), "1")
                        && result.mChannelProgramDetail != null) {
                    success = true;
                    Message message = new Message();
                    message.what = 3;
                    message.obj = result;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            }
            if (!success) {
                Message message = new Message();
                message.what = 2;
                message.obj = result;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
    };

    private FutureListener<ResultChannelProgramDetailBean> programDetailFailListener = new FutureListener<ResultChannelProgramDetailBean>() {
        @Override
        public void onFutureDone(Future<ResultChannelProgramDetailBean> future) {
            // Always posts what 2, whatever the result holds, including null.
            ResultChannelProgramDetailBean result = future.get();
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    };

    private MzAccountBaseManager.OnLoginCallBack accountLoginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            // On login the controller handles the change. On logout the token is cleared locally
            // and pushed to the layout as null.
            if (MzAccountBaseManager.getInstance().isLogin()) {
                if (controller != null) {
                    controller.onLoginChanged(true, false);
                }
            } else {
                loggedIn = false;
                userToken = null;
                if (controllerLayout != null) {
                    controllerLayout.setToken(userToken);
                }
            }
        }
    };

    private FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> syncDetailListener = new FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(Future<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean<ChannelProgramDetailBean, Object> result = future.get();
            if (result != null) {
                int totalCount = result.mTotalCount;
                ChannelProgramDetailBean detail = (ChannelProgramDetailBean) result.mParam;
                // Marks the detail as collected only when the sync reports at least one item.
                // syncProgramDetail is assigned even when null, and the collect state is refreshed
                // either way.
                if (detail != null && totalCount > 0) {
                    detail.setCollected(true);
                }
                syncProgramDetail = detail;
                updateCollectState();
            }
        }
    };


    public void create() {
        Log.d(TAG, "video onCreate()");
        OrientationManager.getInstance().setPlayerController(this);


        bufferingCount = 0;
        isPaid = true;
        isPaused = true;

        isChannelLoaded = false;
        adPlaying2 = false;

        mFlagD = false;
        mHeadsetUnplugged = false;
        isFirstLoad = false;

        VideoPlayerData.getInstance().playSourceTag = " ";


        PlaybackManager.getInstance().retryCount = 0;

        lastTime = System.currentTimeMillis();
        mResumeTime = 0;

        // Helper objects are created only once and then reused across later create() calls. The
        // flags above are reset on every call.
        if (controller == null) {
            controller = new ControllerCallbacks();
        }

        if (mDataA == null) {
            mDataA = new PlayerFacade();
        }

        if (mDataB == null) {
            mDataB = new PlayerProxy();
        }

        if (mDataC == null) {
            mDataC = new PlayerHelper();
        }

        if (dataSource == null) {
            dataSource = new OnlineVideoPlayer();
        }

        if (controlListener == null) {
            controlListener = new ControllerEventListener();
        }
        if (mNetworkListener == null) {
            mNetworkListener = new PlayerEventListener();
        }

        if (mLoader == null) {
            mLoader = new ControllerManager();
        }

        if (toast == null) {
            toast = Toast.makeText(AppContextHolder.getContext(), getResources().getString(R.string.vb_cached_miss_play_online), Toast.LENGTH_SHORT);
        }

        createMediaSession();
        AccountAuxiliary.getInstance().setGotoPlayerModel(true);
        AccountAuxiliary.getInstance().registerLoginListener();
        PlaybackManager.getInstance().setController(this);

        //mLoader添加controller
        mLoader.init(TencentApplication.getContext(), controller, dataSource, this);
        dataSource.setListeners(mDataA, mDataB, mDataC, mDataA);
        // The same listener is registered twice. Each cast picks a different setProgressListener
        // overload, one for progress and one for errors.
        dataSource.setProgressListener((PlayerProgressListener) controlListener);
        dataSource.setProgressListener((PlayerErrorListener) controlListener);

        dataSource.setEventListener(this);

        mExcludedPaths = NetworkUtils.getStorageDirs();
        //添加登陆callback
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(accountLoginCallback);
        //管理器创建
        initManagers();
        EventCast.getInstance().register(this);

        // Reads preferences, so it has to follow initManagers(); moving it above would read a null
        // preference object on the first create.
        PlayerSettings.getInstance().setPlayMode(PreferenceUtils.getBitrate(preferences));
        PlayerSettings.getInstance().setScreenMode(PreferenceUtils.getBitrate(preferences));
        VideoPlayerData.getInstance().cpType = PreferenceUtils.getUserSelectCp(preferences);
        VideoPlayerData.getInstance().retryCount = 1;
    }

    private boolean mLastWifiState = false;
    private boolean isAdPlaying = false;
    private boolean adMuteFlag = false;

    private boolean mHeadsetUnplugged = false;
    private boolean isFirstLoad = false;
    private boolean isSeeking = false;
    private boolean decodeModeChanged = false;
    private boolean isBuffering = false;
    private boolean isPrepared = false;
    private boolean isLocked = false;
    private boolean isDanmakuShown = false;
    private boolean isDefinitionSwitching = false;
    private boolean isCompletedReported = false;
    private boolean isErrorShown = false;
    private boolean isPlayNextPending = false;
    private boolean mPendingAccountSync = false;
    private boolean isTrialPlay = false;
    private boolean isVipTipShown = false;
    private boolean isLocalPlay = false;
    private boolean floatSwitchFlag = false;
    private boolean isCastMode = false;
    private boolean hasStartReported = false;
    private boolean isCompleted = false;
    private boolean isUserPaused = false;
    private boolean isMobileTipShown = false;
    private boolean isReleased = false;

    private int launchMode = -1;
    private int seekPosition = 0;
    private int bufferingCount = 0;
    private int retryTimes = 0;
    private int playCount = 0;
    private int errorCode = 0;
    private int restTipInterval = 3600;
    private int selectedEpisodeIndex = -1;
    private int countdownMode = 0;
    private int skipStartTime = 0;
    private int skipEndTime = 0;
    private long lastTime = 0L;
    private long startPlayTime = 0L;
    private long mResumeTime = 0L;
    private long pauseTime = 0L;
    private long bufferStartTime = 0L;
    private long totalBufferTime = 0L;
    private long loadStartTime = 0L;
    private long seekStartTime = 0L;
    private long lastReportTime = 0L;

    /**
     * Must run before anything reads preferences or audioManager. On the first create, preferences
     * stays null until this method assigns it, and the duck branch of the focus listener
     * dereferences audioManager.
     */
    private void initManagers() {
        PlaybackManager.gestureDetector = PlaybackManager.PlayerState.UNKOWN;

        audioManager = (AudioManager) TencentApplication.getContext().getSystemService(TencentApplication.getContext().AUDIO_SERVICE);
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = TencentApplication.getContext().getSharedPreferences("com.meizu.videoplayer", 0);

        if (detailDataListener != null) {
            OnlineDetailDataManager.getInstance().addListener(detailDataListener);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Only built on API 26 and later; below that mFocusRequest stays null. With
            // setWillPauseWhenDucked(true) the system does not lower the volume itself. Instead it
            // delivers AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK to the listener, which does its own
            // ducking.
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(mAudioFocusListener)
                    .build();
        }

        initSession();
        initView();
        initCallbacks();

        // The event listener is attached before onCreate so the receivers have a target as soon as
        // they start.
        PlayerReceiverManager.getInstance().setEventListener(mNetworkListener);
        PlayerReceiverManager.getInstance().onCreate();
    }

    private int bitrateIndex = 2;
    private Map<Integer, Integer> bitrateMap = new HashMap<Integer, Integer>();
    private String currentVid = "";
    private ArrayList<String> mListA = new ArrayList<String>();
    private ArrayList<String> cpSourceOptions = new ArrayList<String>();

    public ArrayList<PlaybackManager.StreamInfo> playList = new ArrayList<>();

    private boolean isFullScreen = false;
    private ArrayList<String> iconOptions = new ArrayList<String>();
    private ArrayList<String> mListD = new ArrayList<String>();
    private ArrayList<String> mListE = new ArrayList<String>();


    private String mPendingKey = null;

    private TaskExecutor mExecutor = new TaskExecutor(ServiceUtils.a(), 1, true, 1, false);

    private StatsReporter mStatsReporter = new StatsReporter();
    private MZConfigEntity configEntity = null;


    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

    // refreshes the controller progress once a second
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (controllerLayout != null) {
                controllerLayout.setProgress();
            }
            if (handler != null) {
                // The runnable removes itself before re-posting, so only one copy is ever queued
                // even if run() is invoked directly. It repeats every 1000 ms until the handler's
                // callbacks are cleared.
                handler.removeCallbacks(mProgressRunnable);
                handler.postDelayed(mProgressRunnable, 1000L);
            }
        }
    };

    private ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();

    private ViewGroup mParentView = null;

    private AudioManager audioManager = null;


    private void restorePlayback() {
        PlayerReceiverManager.getInstance().onResume3();
        // The session is re-initialised only after a pause, and the player is not reloaded while
        // the rest tip is showing.
        if (mHeadsetUnplugged) {
            initSession();
        }

        if (!isShowRestTip()) {
            reloadPlayer();
        }
    }

    /**
     * Activity从不可见到可见
     */

    public void onResume() {
        Log.d(TAG, "video onResume() isContinuePlaying() = " + isContinuePlaying() + "  isShowRestTip() = " + isShowRestTip());
        // lastTime is only refreshed once mResumeTime is nonzero; create() sets mResumeTime to 0.
        if (mResumeTime != 0) {
            lastTime = System.currentTimeMillis();
        }

        // Takes precedence over all other resume handling. The flag is cleared so this branch runs
        // once, and the early return skips restorePlayback.
        if (isFirstPlay && !isShowRestTip()) {
            isFirstPlay = false;
            if (isPlayerPlaying() || isPlayerStopped()) {
                resumePlayback();
            } else {
                updatePlayState(false);
                if (controller != null) {
                    controller.setPlaying(false);
                }
            }
            return;
        }
        restorePlayback();

        if (mHeadsetUnplugged && !isFirstLoad && !isNetworkAvailable && !isShowRestTip() && !isPlaybackReady()) {
            if (isPlayerPlaying() || isPlayerStopped()) {
                resumePlayback();
            } else if (controller != null) {
                updatePlayState(false);
                controller.setPlaying(false);
            }
            return;
        }

        VideoServiceHelper.getInstance().stopPlayback();
        // isFirstLoad is set by onStop, so only a resume that follows a stop sets isPaid.
        if (isFirstLoad) {
            isPaid = true;
        }
        isFirstLoad = false;
        // Without an onPause since the last resume, the rest of the restore logic is skipped.
        if (!mHeadsetUnplugged) {
            return;
        }
        // Cleared here so the following restore steps run once per pause.
        mHeadsetUnplugged = false;

        // The pending account sync is consumed once. With no login and isNetworkAvailable false,
        // the login state is refreshed instead of restoring playback.
        if (mPendingAccountSync) {
            mPendingAccountSync = false;
            if (AccountAuxiliary.getInstance().getLoggedIn()) {
                sendUserInfo();
            }
            if (!AccountAuxiliary.getInstance().getLoggedIn() && !isNetworkAvailable) {
                refreshLoginState(false);
                return;
            }
        }


        if (controllerLayout != null) {
            controllerLayout.hideAllViews();
        }

        //如果休息了就不恢复播放状态
        if (!isShowRestTip()) {
            if (!isRestTipShown) {
                if (shouldRefreshLogin()) {
                    restoreVideoState(false, false);
                    return;
                } else if (isPlayerRefreshNeeded()) {
                    if (!(VideoUtils.isPlaying && VideoUtils.isLogging)) {
                        restoreVideoState(true, true);
                        return;
                    }
                }

            }
            //播放视频逻辑
            if (isVipTipShown) {
                if (isContinuePlaying()) {
                    if (dataSource != null) {
                        dataSource.start2();
                    }
                } else {
                    updatePlayState(false);
                    if (controller != null) {
                        controller.setPlaying(false);
                    }
                }

            } else if (isContinuePlaying() && !AccountAuxiliary.getInstance().getLoggedIn()) {
                if (isPlayerPlaying() || isPlayerStopped()) {
                    resumePlayback();
                }
            } else if (AccountAuxiliary.getInstance().getLoggedIn() && isNetworkAvailable) {
                isNetworkAvailable = false;
                if (dataSource != null) {
                    dataSource.setMuted(getLoginHelper().isVip());
                }
            } else {
                updatePlayState(false);
                if (controller != null) {
                    controller.setPlaying(false);
                }
            }
        }
        // Every resume that gets this far resets the shared logged-in flag. The next resume treats
        // the account as not logged in unless it is set again.
        AccountAuxiliary.getInstance().setLoggedIn(false);
    }

    public void onPause() {
        Log.d(TAG, "video onPause");
        PlayerReceiverManager.getInstance().onPause4();

        // Marks that a pause happened. onResume, destroy and the focus-gain branch all read this
        // flag.
        mHeadsetUnplugged = true;

        stopVideoUpdates();
        cancelPendingTasks();

        // While the background service is playing, player state is left untouched so playback
        // continues.
        if (!VideoPlayerService.getInstance().isPlayingInBackground()) {

            //重置一些状态
            resetPlaybackState();
            if (isPlayerPaused() || isPlayerCompleted() || isFirstPlay) {
                setPlaybackPaused(false);
            } else if (PlaybackManager.gestureDetector == PlaybackManager.PlayerState.LOADING || PlaybackManager.gestureDetector == PlaybackManager.PlayerState.UNKOWN) {
                cancelLoading();//loading 转圈需要暂停
                updatePlayState(true);
            }
        }
    }

    public void onStop() {
        Log.d(TAG, "video onStop()");
        // Read by the next onResume to decide whether isPaid is set.
        isFirstLoad = true;

        if (controllerLayout != null) {
            controllerLayout.showBufferingState();
        }
        savePlayPositionInfo();
        PlayerReceiverManager.getInstance().onStop2();

    }


    public void destroy() {
        Log.d(TAG, "video onDestroy() mIAuxiliary = " + auxiliary + "  mIsHavePause = " + mHeadsetUnplugged);
        // The current play item survives destroy while floatSwitchFlag is set.
        if (!floatSwitchFlag) {
            currentPlayItem = null;
        }
        // Full teardown only happens when onPause ran first. Without it, destroy only clears the
        // current play item.
        if (mHeadsetUnplugged) {
            if (auxiliary != null) {
                auxiliary.setPendingPlay(true);
                auxiliary.onCollapseOrPlay(false, false);
                auxiliary = null;
            }
            if (mLoader != null) {
                mLoader.setActivity((Activity) null);
            }
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            countdownMode = 0;
            PlayerSettings.getInstance().setDiscover(false);
            OnlineDetailDataManager.getInstance().removeListener(detailDataListener);

            //删除登陆callback
            MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(accountLoginCallback);
            clearCallbacks();
            if (handler != null) {
                // Passing null drops every pending callback and message, including
                // mProgressRunnable and any queued detail messages (what 1, 2 and 3).
                handler.removeCallbacksAndMessages(null);
            }
            PlaybackManager.gestureDetector = PlaybackManager.PlayerState.UNKOWN;
            if (decodeModeChanged) {
                if (dataSource != null) {
                    dataSource.hideLayer();
                }
            }

            // The null is cast to select the DanmukuGuidePrefs overload of setController.
            PlaybackManager.getInstance().setController((DanmukuGuidePrefs) null);
            AccountAuxiliary.getInstance().setGotoPlayerModel(false);
            AccountAuxiliary.getInstance().unregisterLoginListener();
            PhoneUtils.showStatusBar(activity, true);
            resetPlaybackState();
            EventCast.getInstance().unregister(this);
            mHeadsetUnplugged = false;
            mFlagD = false;
            PlayerReceiverManager.getInstance().onDestroy();
            resetPlayerState();
            restoreOriginalSize();
            releaseMediaSession();

        }

    }


    public void setAuxiliaryVisible(boolean visible) {
        // Only acts when showing; passing false does nothing.
        if (visible && auxiliary != null) {
            auxiliary.onCollapseOrPlay(false, visible);
        }
    }

    /**
     * Not a pure query: while isCompleted is set, every call hides the loading view again.
     * onResume calls it several times, including inside its log line.
     */
    private boolean isShowRestTip() {
        // 播放完毕，显示休息一会
        if (isCompleted) {
            showRestTip();
        }
        return isCompleted;
    }

    // 展示休息一会
    private void showRestTip() {
        isCompleted = true;
        if (controllerLayout != null) {
            controllerLayout.hideLoading2();
        }
    }

    private String errorMessage;

    public void refreshControls() {
        if (controllerLayout != null) {
            controllerLayout.onPlayerStop();
        }
    }

    private void sendUserInfo() {
        boolean isVip = getLoginHelper().isVip();
        String cookie = getLoginHelper().getCookie();
        String accessToken = getLoginHelper().getAccessToken2();
        String appId = getLoginHelper().getAppId();
        String openId = getLoginHelper().getOpenId2();

        JSONObject config = new JSONObject();
        // If a put throws, the partly filled config is still applied. A null value passed to put
        // removes that key instead of storing it.
        try {
            config.put("isvip", isVip);
            config.put("appId", appId);
            config.put("openId", openId);
            config.put("accessToken", accessToken);
            config.put("cookie", cookie);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataSource != null) {
            dataSource.applyConfig(config);
        }
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        // Returns false when there is no controller layout, so the key event is not consumed.
        return controllerLayout != null ? controllerLayout.onKeyUp(keyCode, event) : false;
    }

    public void restoreState(Bundle bundle) {
        clearTransientState();
        resetTransientFlags();
        // A forced reload from the bundle wins over replaying remotePlayBean.
        if (forceReload) {
            restoreFromBundle(bundle);
        } else if (remotePlayBean != null) {
            startPlayback(remotePlayBean);
        }

    }

    @SuppressLint("NewApi")
    private final MediaSession.Callback mediaSessionCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonIntent.getAction())) {
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                Log.v(TAG, "SessionCallback event= " + event);
                // Only key-down events are forwarded and consumed. Key-up events and intents that
                // are not media buttons return false so default handling still applies.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    dispatchKeyDown(keyCode, event);
                    return true;
                }
            }
            return false;
        }
    };


    private PlaybackState playbackState;
}
