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
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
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
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.meizu.media.video.tencent.AccountAuxiliary;
import com.meizu.media.video.tencent.feedpage.helper.FeedPlayHelper;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.OnlineVideoPlayer;
import com.meizu.media.video.tencent.player.proxy.PlayerFacade;
import com.meizu.media.video.tencent.player.proxy.PlayerHelper;
import com.meizu.media.video.tencent.player.proxy.PlayerProxy;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.meizu.media.common.utils.CommonUtils;
import com.meizu.media.common.utils.JobFuture;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.TaskFuture;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Service;
import android.content.res.Resources;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.tencent.player.VideoWindowActivity;
import com.meizu.media.video.tencent.player.controller.ControllerFactory;
import com.meizu.media.video.tencent.player.definition.VideoDefinition;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.player.PlaybackManager.MenuItem;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.data.VideoPlayerData.ProgramInfo;
import com.meizu.media.video.base.player.data.VideoPlayerData.ProgramSlot;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.OnlineModeManager;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import java.util.Collections;
import android.os.AsyncTask;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.sync.AccountSyncManager;
import com.meizu.media.video.base.cache2.TaskRequest;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.util.CpUtils;
import com.meizu.media.video.base.util.SortKeyComparator;
import com.meizu.media.video.base.db.ChannelDbHelper;
import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.tencent.feedpage.ui.videofeedpage.FeedpagePlayerController;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.ChannelProgramDetailWholeListFragment;
import com.meizu.media.video.playerapi.PlayerEventListener;
import android.text.TextUtils;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.floatwindow.PlayerConfig;
import com.meizu.media.video.base.util.JumpHelper;
import com.meizu.media.video.base.util.ShareHelper;
import com.meizu.media.video.tencent.TencentManager;
import com.meizu.media.video.tencent.feedpage.adapter.FeedItemAdapter;
import com.meizu.media.video.tencent.online.ui.module.MemberActivity;
import android.os.Handler;
import com.meizu.media.video.ad.report.AdReportManager;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import java.lang.ref.WeakReference;

public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs {
    private static String TAG = "OnlinePlayerMethods";

    /**
     * Receives the user's actions from the controller view and from mLoader. It is built in create
     * only when null and is cleared in resetPlayerState, so every use is null-checked.
     */
    private ControllerCallbacks controller = null;
    /**
     * mDataA, mDataB and mDataC are built once in create and handed to dataSource.setListeners in
     * the order A, B, C, A, so mDataA fills two of the four slots.
     */
    private PlayerFacade mDataA = null;
    private PlayerProxy mDataB = null;
    private PlayerHelper mDataC = null;

    /**
     * Engine wrapper. Every isPlayer* helper and position accessor treats null as not ready and
     * returns false or 0. It stays null until create runs and becomes null again after
     * resetPlayerState, and attachView uses that null as its first-use test.
     */
    private OnlineVideoPlayer dataSource = null;
    /**
     * Handles the system broadcasts that PlayerReceiverManager forwards once initManagers has set
     * it as the listener; the public onCallIdle also forwards to it.
     */
    private BroadcastEventHandler mNetworkListener = null;
    /**
     * Set as both progress and event listener on dataSource in create. resetPlayerState detaches
     * it from the engine before nulling it, and seekEndUp calls its onSeekComplete directly.
     */
    private ControllerEventListener controlListener = null;
    //当前播放项
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;

    /**
     * Built once and initialised in create with the application context, controller, dataSource
     * and this object. bindContext and destroy swap its activity, and onFullScreenChanged sets the
     * playback speed through its onSlide.
     */
    private ControllerManager mLoader = null;
    private Activity activity = null;
    /**
     * The request now playing. playVideo replaces it, message 2 swaps in a rebuilt copy that
     * carries the detail key, and in both places VideoPlayerData receives the same reference
     * through setRemotePlayBean.
     */
    private RemotePlayBean remotePlayBean = null;
    private BaseControllerLayout controllerLayout = null;
    /**
     * Private preferences opened in initManagers. They hold the saved bitrate, the user-selected
     * cp, the decode mode and the paused flag that ControllerCallbacks.isPausedState reads.
     */
    private SharedPreferences preferences = null;
    /**
     * Collapse callback of the mini player. destroy marks it play-pending, collapses it and drops
     * it; switchToFloatWindow collapses it when VideoUtils.isFloatSwitch is set; onCameraOpen asks
     * it to collapse later.
     */
    private MiniPlayerFragment.CollapseCallback auxiliary = null;
    private FeedPlayHelper.FeedPlayListener feedPlayListener;
    private MediaSession mediaSession;
    private AudioFocusRequest mFocusRequest;
    private Toast toast = null;
    /**
     * Storage directories from NetworkUtils.getStorageDirs, refreshed when storage mounts. When
     * storage goes away, onSdCardStateChanged stops a cached play whose URL starts with one of
     * them.
     */
    private List<String> mExcludedPaths;

    /**
     * Detail given from outside by setChannelProgramDetail or resetProgramDetail. Each detail load
     * that succeeds sets it to null, and the icon menu and favourite toggle prefer currentDetail
     * whenever that is set.
     */
    private ChannelProgramDetailBean channelProgramDetail;
    /**
     * Last favourite-sync result delivered through syncDetailListener; updateCollectState shows
     * its collected flag on the controller.
     */
    private ChannelProgramDetailBean syncProgramDetail;
    /**
     * Page the cached play came from (the bundle's preFromPage). toggleFavorite copies it onto
     * currentDetail before favouriting.
     */
    private String preFromPage;
    private String mKey;

    /**
     * Last ad description from onEventData. setAlpha hands it to the controller when hasAdInfo is
     * set, and it is cleared at ad end (onBuffering) and at the start of each initVideoView.
     */
    private JSONObject adInfo = null;

    /**
     * Key of the current list in OnlineDetailDataManager. setVideoDataBean takes it from
     * updateEntry and playCachedBundle uses the cache key. detailDataListener ignores loads whose
     * key differs, and resetPlayerState, live data and recommend-page requests reset it.
     */
    private String channelId;

    private boolean mFlagD = false;

    /**
     * When set, savePlayPositionInfo saves seekPosition instead of the engine position. onProgress
     * sets it, and initVideoView clears it for each new video.
     */
    private boolean hasSeekPosition = false;
    /**
     * Set on audio focus loss to whether playerState is ENDED. While it is true, regaining focus
     * resumes the engine, and the next onResume resumes or replays before taking its normal path.
     */
    private boolean isFirstPlay = false;
    /**
     * Set by playCachedBundle. While it is true, playVideo skips the EVENT_PLAY delay,
     * isSameRemotePlay reports a different request, and the connectivity handler may re-request
     * detail. reloadPlayer consumes it with a replay, and a user click while VideoUtils.isVisible
     * is false clears it.
     */
    private boolean forceReload = false;
    /**
     * Set by showRestTip(boolean) and cleared by hideRestTip; while set, onResume skips the
     * forced-reload check.
     */
    private boolean isRestTipShown = false;
    private String userToken;
    /**
     * Login result of the last refreshLoginState. updateVipView uses it to pick between the login
     * and VIP tip, and a logout clears it.
     */
    private boolean loggedIn;
    /**
     * Last share-button visibility computed by updateShareState. Once true, it keeps the button
     * visible even after the network drops, as long as the app stays in online mode.
     */
    private boolean shareShown = false;

    /**
     * Set by the controller through setAdPlaying and reported by isInteractive; resetAdState and
     * resetPlayerState clear it.
     */
    private boolean adPlaying = false;
    /**
     * True while a request is being set up (create, playRemote, selectPlayIndex, a bitrate switch,
     * completion) and after replay(true). isContinuePlaying and setControlState read it.
     */
    private boolean isPaused = false;
    /**
     * checkVipStatus reads it to pick message 6, 8 or 9 and switches it off after the first
     * non-VIP answer, so that answer refreshes the controls (9) and later ones pause (8).
     * playRemote switches it back on for each request through setMenuFlags.
     */
    private boolean autoPlayEnabled = true;

    /**
     * Set when switching to full screen and cleared whenever attachVideoView attaches a
     * controller; isFullScreen and isPortraitAllowed read it.
     */
    private boolean fullScreenFlag = false;
    /**
     * Set from openMemberPage's argument. While it is true, replay goes through resumeVipPlay,
     * which clears it, and onResume's logged-in branch clears it after passing the VIP state to
     * dataSource.setMuted.
     */
    private boolean isNetworkAvailable = false;
    /**
     * Retry counter for engine errors in onMessage. Values 0 and 1 retry through message 6; at 2
     * the error shows and the counter returns to 0. onFullScreenChanged resets it when play
     * begins.
     */
    private int currentPageIndex = 0;
    private boolean adPlaying2 = false;

    /**
     * Set once handler message 1 has filled programList from the detail entry; cleared for each
     * cached play and by resetPlayerState. updatePlayList and the connectivity handler only
     * rebuild or re-request while it is false.
     */
    private boolean isChannelLoaded = false;
    /**
     * Set through the setPlayFeature event. Together with isChannelDetailPage it decides whether
     * completion of the last video in a detail activity hands over to the list's "startSortVideo".
     */
    private boolean hasNextChannel = false;
    /**
     * Set in create and by a resume that follows onStop. onHeadsetPlug returns early while it is
     * set, and onConnectivityChanged clears it on every path.
     */
    private boolean ignoreNextBroadcast = false;
    /**
     * Set through the setHighlights event; read only by the completion handler together with
     * hasNextChannel.
     */
    private boolean isChannelDetailPage = false;

    /**
     * The shared session. resetPlayerState sets it to null, so the next getInstance builds a new
     * object rather than reusing the old fields.
     */
    private static OnlinePlayerMethods instance = null;

    /**
     * Synchronized, with the null check repeated under the class lock, so two threads racing
     * through getInstance still end up with one object.
     */
    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new OnlinePlayerMethods();
        }
    }

    /**
     * Reads instance without the lock and takes the synchronized createInstance only when it is
     * null.
     */
    public static OnlinePlayerMethods getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Static context from bindContext when that context is not an Activity (for example a
     * Service). openSystemSettings and openMemberPage fall back to it when no activity is bound.
     */
    private static Context appContext;
    /**
     * Last result of requestAudioFocus or last focus change. The value 1 is both AUDIOFOCUS_GAIN
     * and AUDIOFOCUS_REQUEST_GRANTED, so requestAudioFocus asks again whenever focus is not known
     * to be held.
     */
    private int mFocusState = 1;
    /**
     * Music volume saved when focus is lost with ducking allowed; 0 means nothing to restore.
     */
    private int listIndex = 0;
    /**
     * On API O and later, the request built in initManagers uses setWillPauseWhenDucked(true), so
     * the system reports ducks here instead of lowering the volume itself. Each change is first
     * stored in mFocusState.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            mFocusState = focusChange;
            Log.d(TAG, "video onAudioFocusChange focusChange:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {
                    // Resumes only when the engine is prepared, the keyguard is unlocked, focus
                    // was lost while ENDED was recorded, and the screen has not been paused
                    // (mHeadsetUnplugged is set by onPause).
                    if (isPlayerReady() && !PhoneUtils.isKeyguardLocked(TencentApplication.getContext()) && isFirstPlay && !mHeadsetUnplugged) {
                        resumePlayback();
                    }
                    // Restores the volume saved by the duck branch and then forgets it, so a
                    // second gain does not set it again.
                    if (listIndex != 0) {
                        setVolumeLevel(listIndex);
                        listIndex = 0;
                    }
                }
                break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    if (isPlayerReady()) {
                        // Records whether playback was at ENDED so a later gain can resume it.
                        // When it was, isPlaybackPaused is set, which makes isSameRealVid and
                        // isSameRemotePlay treat the same request as new.
                        isFirstPlay = isPlayerCompleted();
                        if (isFirstPlay) {
                            setPlaybackPaused(true);
                        }
                    }
                }
                break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    //突然失去焦点,但是音量小了没关系
                    isFirstPlay = isPlayerCompleted();
                    // Ducks to a third of the current music volume by integer division. For
                    // example, volume 10 becomes 3 and the next gain restores 10. At volume 0 the
                    // saved value is 0, so nothing is restored later.
                    listIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    setVolumeLevel(listIndex / 3);
                }
                break;
            }
        }
    };

    /**
     * Only refreshFinished acts. onProgress adds this listener just before
     * SLoginHelper.refreshLogin, so the refresh's end resumes playback once and the listener
     * removes itself.
     */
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
            // controller.resume either resumes a stopped engine through the controller or resets
            // and replays the current item.
            if (controller != null) {
                controller.resume();
            }
            getLoginHelper().removeListener(loginListener);
            Log.d(TAG, "refreshVip success");
        }
    };

    /**
     * Forwards OnlineDetailDataManager results into PlayerHandler. Only onDataLoaded goes through
     * the handler, as message 1; onCurrentPositionChanged acts directly.
     */
    private OnlineDetailDataManager.DetailDataListener detailDataListener = new OnlineDetailDataManager.DetailDataListener() {
        @Override
        public void onDataLoaded(String key, int currentPage, String itemVid, String filterType, boolean detailFirst,
                                       int index, int viewType, int requestType, String tag) {
            Log.d(TAG, "video onFutureDone key = " + key + " currentPage = " + currentPage + " itemVid = " + itemVid
                    + " filterType = " + filterType + " detailFirst = " + detailFirst + "  channelId = " + channelId
                    + "  viewType = " + viewType);
            // only the detail list requested for the current key is handled
            if (StringUtils.equals(key, channelId) && viewType == 4) {
                // Handler case 1 reads these four keys. When detailFirst is set it takes page and
                // index from here; otherwise it asks the manager for its current position.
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

        // Refreshes VideoPlayerData's play index and keeps the request's page in step with the
        // manager's position.
        @Override
        public void onCurrentPositionChanged(String key, int currentPage, int index, boolean changed) {
            Log.d(TAG, "onPlayChange");
            handlePlayChange();
            if (remotePlayBean != null) {
                remotePlayBean.setmCurrentPage(currentPage);
            }
        }
    };

    /**
     * Reached through taskCallback when CommonCallback finishes. A status of "1" with a detail
     * body goes to message 3 (collect-state lookup on mExecutor); anything else, including a null
     * result, is posted as message 2 with the result as obj.
     */
    private FutureListener<ResultChannelProgramDetailBean> programDetailListener = new FutureListener<ResultChannelProgramDetailBean>() {
        @Override
        public void onFutureDone(Future<ResultChannelProgramDetailBean> future) {
            boolean success = false;
            ResultChannelProgramDetailBean result = future.get();
            if (result != null) {
                DataStatusBean status = result.mStatus;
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
            ResultChannelProgramDetailBean result = future.get();
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    };

    /**
     * On login, reloads the user token through the controller with the cache invalidated; on
     * logout, drops the local token and tells the controller view there is none.
     */
    private MzAccountBaseManager.OnLoginCallBack accountLoginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            if (MzAccountBaseManager.getInstance().isLogin()) {
                if (controller != null) {
                    controller.loadUserToken(true, false);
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

    /**
     * Result of a favourite sync. A total count above 0 marks the returned detail collected; the
     * detail (possibly null) is stored and the controller's favourite state refreshed.
     */
    private FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> syncDetailListener = new FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(Future<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean<ChannelProgramDetailBean, Object> result = future.get();
            if (result != null) {
                int totalCount = result.mTotalCount;
                ChannelProgramDetailBean detail = result.mParam;
                // A total count of 0 leaves the detail's collected flag as the server returned it.
                if (detail != null && totalCount > 0) {
                    detail.setCollected(true);
                }
                syncProgramDetail = detail;
                updateCollectState();
            }
        }
    };


    /**
     * Starts a session on this instance. It resets per-session counters and flags, builds any
     * collaborator still null, wires them together and registers with the account, event and
     * broadcast managers. It runs before bindContext in attachView, so initView here creates a
     * controller only if an activity was bound earlier.
     */
    public void create() {
        Log.d(TAG, "video onCreate()");
        OrientationManager.getInstance().setPlayerController(this);


        bufferingCount = 0;
        // Suppresses headset broadcasts until the first connectivity broadcast clears the flag.
        ignoreNextBroadcast = true;
        isPaused = true;

        isChannelLoaded = false;
        adPlaying2 = false;

        mFlagD = false;
        mHeadsetUnplugged = false;
        isFirstLoad = false;

        // A one-space tag does not equal a list key, so the first request is not mistaken for a
        // list that is already loaded.
        VideoPlayerData.getInstance().playSourceTag = " ";


        // retryCount serves as the speed index here (onFullScreenChanged maps 1 to 1.25x and 2 to
        // 1.5x), so each session starts at normal speed.
        PlaybackManager.getInstance().retryCount = 0;

        // Play-time accounting for savePlayPositionInfo starts now, and the leftover figure from
        // an earlier session is cleared.
        lastTime = System.currentTimeMillis();
        mResumeTime = 0;

        // Collaborators are built only when null, so a second create on the same instance keeps
        // them; resetPlayerState nulls most of them together with the singleton.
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
            mNetworkListener = new BroadcastEventHandler();
        }

        if (mLoader == null) {
            mLoader = new ControllerManager();
        }

        // Shown by the engine's onEnd callback; destroy cancels and drops it.
        if (toast == null) {
            toast = Toast.makeText(AppContextHolder.getContext(), getAppResources().getString(R.string.vb_cached_miss_play_online), Toast.LENGTH_SHORT);
        }

        // Releases any earlier media session before making a new one, so at most one session is
        // active.
        createMediaSession();
        // Marks that the player is in front for AccountAuxiliary and starts its login listening;
        // destroy reverses both.
        AccountAuxiliary.getInstance().setGotoPlayerModel(true);
        AccountAuxiliary.getInstance().registerLoginListener();
        PlaybackManager.getInstance().setController(this);

        //mLoader添加controller
        mLoader.init(TencentApplication.getContext(), controller, dataSource, this);
        // mLoader.init above already took dataSource and controller, so both must exist before it.
        // The engine's listeners are set next, and controlListener serves as both progress and
        // event listener.
        dataSource.setListeners(mDataA, mDataB, mDataC, mDataA);
        dataSource.setPlayInfo(this);
        dataSource.setProgressListener(controlListener);
        dataSource.setEventListener(controlListener);

        // Captured before any storage broadcast arrives, so onSdCardStateChanged has directories
        // to compare against.
        mExcludedPaths = NetworkUtils.getStorageDirs();
        //添加登陆callback
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(accountLoginCallback);
        //管理器创建
        initManagers();
        // While registered, EventCast delivers the @Receiver-tagged methods (setPlayFeature,
        // setHighlights, onPlayerSizeChange, storage and cache events); destroy unregisters.
        EventCast.getInstance().register(this);

        // preferences is opened in initManagers, so these reads must stay after that call. The
        // saved bitrate seeds both the play mode and the screen mode.
        PlayerOutData.getInstance().setPlayMode(PreferenceUtils.getBitrate(preferences));
        PlayerOutData.getInstance().setScreenMode(PreferenceUtils.getBitrate(preferences));
        VideoPlayerData.getInstance().cpType = PreferenceUtils.getUserSelectCp(preferences);
        // Fresh retry count for VideoPlayerData's own retry logic.
        VideoPlayerData.getInstance().retryCount = 1;
    }

    /**
     * Last wifi and mobile flags seen by onConnectivityChanged. A broadcast with the same pair
     * counts as a repeat.
     */
    private boolean mLastWifiState = false;
    private boolean isAdPlaying = false;
    private boolean adMuteFlag = false;

    /**
     * Set by onPause and cleared part way through onResume and in destroy's teardown. While it is
     * set, focus gain does not resume, headset broadcasts are ignored, and destroy performs its
     * teardown.
     */
    private boolean mHeadsetUnplugged = false;
    /**
     * Set by onStop and read by the next onResume. There it means a stop came between pause and
     * resume, which sets ignoreNextBroadcast and skips the quick-resume branch.
     */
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
     * Prepares the session-wide managers in an order later code relies on: player state, audio
     * manager and preferences first, then the detail listener, audio-focus request, media session,
     * controller and callbacks, and finally the broadcast receiver.
     */
    private void initManagers() {
        // UNKOWN marks that no video state exists yet; onPause handles it like LOADING.
        PlaybackManager.playerState = PlaybackManager.PlayerState.UNKOWN;

        audioManager = (AudioManager) TencentApplication.getContext().getSystemService(TencentApplication.getContext().AUDIO_SERVICE);
        preferences = TencentApplication.getContext().getSharedPreferences("com.meizu.videoplayer", Context.MODE_PRIVATE);

        // The listener field is a final-looking initializer, so this adds it for each create;
        // destroy's teardown removes it again.
        if (detailDataListener != null) {
            OnlineDetailDataManager.getInstance().addListener(detailDataListener);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Built once per session and reused by requestAudioFocus. Below API O the listener is
            // passed directly instead.
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(mAudioFocusListener)
                    .build();
        }

        // initSession calls createMediaSession again, which releases the session made at the start
        // of create, so one session stays active.
        initSession();
        // Creates a controller only when none exists and an activity is already bound.
        initView();
        initCallbacks();

        // PlayerReceiverManager's lifecycle mirrors this class: onCreate here, onResume3 in
        // restorePlayback, onPause4 in onPause, onStop2 in onStop and onDestroy in destroy.
        PlayerReceiverManager.getInstance().setEventListener(mNetworkListener);
        PlayerReceiverManager.getInstance().onCreate();
    }

    /**
     * Current definition code. switchPlayBitrate changes it, onComplete2 persists it, onRetry
     * rolls it back to VideoPlayerData.bitrate, and onTrackSelected replaces it with the engine's
     * actual index.
     */
    private int bitrateIndex = 2;
    /**
     * Bitrate map reported by the engine in onTrackSelected; the controller reads it through
     * getBitrateMap.
     */
    private Map<Integer, Integer> bitrateMap = new HashMap<Integer, Integer>();
    /**
     * Last vid handed to initVideoView. updatePlayList looks for it among cached episodes to set
     * currentIndex and, when it is no longer cached, closes the float window or finishes the
     * activity.
     */
    private String currentVid = "";
    private ArrayList<String> mListA = new ArrayList<String>();
    private ArrayList<String> cpSourceOptions = new ArrayList<String>();

    /**
     * Menu entries returned to the controller by getStreamList. Message 11 rewrites the countdown
     * labels of the entry at selectedIndex and refreshes the selected index of the icon,
     * window-size and speed entries.
     */
    public ArrayList<PlaybackManager.StreamInfo> playList = new ArrayList<>();

    private boolean isFullScreen = false;
    private ArrayList<String> iconOptions = new ArrayList<String>();
    private ArrayList<String> mListD = new ArrayList<String>();
    private ArrayList<String> mListE = new ArrayList<String>();


    /**
     * Page key taken from the play item's url when openType is "2"; jumpToPendingPage opens it.
     */
    private String mPendingKey = null;

    /**
     * Runs AccountCallback for message 3; its result goes to jobListener.
     */
    private TaskExecutor mExecutor = new TaskExecutor(ServiceUtils.a(), 1, true, 1, false);

    /**
     * Config loaded by ConfigLoadTask. doPlayOrJumpBrowser needs it for requests from other apps
     * and, while it is null, starts a task that posts message 10 itself.
     */
    private MZConfigEntity configEntity = null;


    /**
     * The Handler's no-argument constructor binds to the looper of the thread that builds this
     * object, so the first getInstance has to run on a looper thread, normally the main thread.
     */
    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

    // refreshes the controller progress once a second
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (controllerLayout != null) {
                controllerLayout.setProgress();
            }
            if (handler != null) {
                handler.removeCallbacks(mProgressRunnable);
                handler.postDelayed(mProgressRunnable, 1000L);
            }
        }
    };

    private ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();

    /**
     * Container given to bindContext; attachVideoView moves the engine view and the controller
     * into it.
     */
    private ViewGroup mParentView = null;

    private AudioManager audioManager = null;


    /**
     * Restarts what onPause stopped. The receiver manager is resumed, the media session is
     * re-created after a real pause, and a pending forced reload is replayed unless the rest tip
     * is showing.
     */
    private void restorePlayback() {
        PlayerReceiverManager.getInstance().onResume3();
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
        // Resume path, in order: a pending focus-loss resume, then restorePlayback, then a quick
        // resume when the screen was paused but not stopped, and only after a real onPause the
        // account sync and the choice between resuming, replaying and restoring. Every early
        // return skips the closing AccountAuxiliary.setLoggedIn(false).
        Log.d(TAG, "video onResume() isContinuePlaying() = " + isContinuePlaying() + "  isShowRestTip() = " + isShowRestTip());
        // onStop's savePlayPositionInfo left mResumeTime non-zero. Restarting lastTime here keeps
        // background time out of the next saved play time: stop at 100 s, resume at 160 s and save
        // at 190 s records 30 s.
        if (mResumeTime != 0) {
            lastTime = System.currentTimeMillis();
        }

        // Focus was lost at ENDED while the screen was away; a playing or stopped engine restarts,
        // and anything else is replayed from the current item.
        if (isFirstPlay && !isShowRestTip()) {
            isFirstPlay = false;
            if (isPlayerPlaying() || isPlayerStopped()) {
                resumePlayback();
            } else {
                updatePlayState(false);
                if (controller != null) {
                    controller.replay(false);
                }
            }
            return;
        }
        restorePlayback();

        // Paused but not stopped (mHeadsetUnplugged without isFirstLoad), no member-page flag, no
        // rest tip and an engine that is not prepared: playback restarts here without the account
        // and reload checks below.
        if (mHeadsetUnplugged && !isFirstLoad && !isNetworkAvailable && !isShowRestTip() && !isPlaybackReady()) {
            if (isPlayerPlaying() || isPlayerStopped()) {
                resumePlayback();
            } else if (controller != null) {
                updatePlayState(false);
                controller.replay(false);
            }
            return;
        }

        // Stops playback in VideoServiceHelper before this screen continues.
        VideoServiceHelper.getInstance().stopPlayback();
        // isFirstLoad is set by onStop, so only a resume that follows a stop sets ignoreNextBroadcast.
        if (isFirstLoad) {
            ignoreNextBroadcast = true;
        }
        isFirstLoad = false;
        // Everything below runs only for a resume that follows onPause, and the pause flag is
        // consumed here.
        if (!mHeadsetUnplugged) {
            return;
        }
        mHeadsetUnplugged = false;

        // Coming back from the member page: a logged-in user's credentials are pushed to the
        // engine. Without a login and without the network flag, only the login state is refreshed
        // and the rest is skipped.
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


        // Clears whatever tip or panel the controller showed before the pause, so the branches
        // below start from a clean view.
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
                    // A forced reload replays through loadPlayback(true, true), which calls
                    // replay(false), unless VideoUtils.isPlaying and VideoUtils.isLogging are both
                    // set.
                    if (!(VideoUtils.isPlaying && VideoUtils.isLogging)) {
                        restoreVideoState(true, true);
                        return;
                    }
                }

            }
            //播放视频逻辑
            if (isVipTipShown) {
                // isVipTipShown is set by onScreenOff and cleared by onUserPresent. With it set,
                // the engine restarts only if neither the user nor a request setup paused it;
                // otherwise the current item is replayed.
                if (isContinuePlaying()) {
                    if (dataSource != null) {
                        dataSource.start();
                    }
                } else {
                    updatePlayState(false);
                    if (controller != null) {
                        controller.replay(false);
                    }
                }

            } else if (isContinuePlaying() && !AccountAuxiliary.getInstance().getLoggedIn()) {
                // Not logged in and nothing paused: a playing or stopped engine continues, and any
                // other state is left as it is.
                if (isPlayerPlaying() || isPlayerStopped()) {
                    resumePlayback();
                }
            } else if (AccountAuxiliary.getInstance().getLoggedIn() && isNetworkAvailable) {
                // Logged in with the member-page network flag set: the flag is consumed and the
                // engine's mute is set from the VIP state.
                isNetworkAvailable = false;
                if (dataSource != null) {
                    dataSource.setMuted(getLoginHelper().isVip());
                }
            } else {
                updatePlayState(false);
                if (controller != null) {
                    controller.replay(false);
                }
            }
        }
        // AccountAuxiliary's login mark is consumed after each full resume, so only a fresh login
        // affects the next one.
        AccountAuxiliary.getInstance().setLoggedIn(false);
    }

    /**
     * Marks the screen as paused and stops the progress loop. When the float window's service is
     * not playing, it also resets buffering state and either clears the paused-at-end mark or
     * cancels an ongoing load.
     */
    public void onPause() {
        Log.d(TAG, "video onPause");
        PlayerReceiverManager.getInstance().onPause4();

        // Read by onResume, destroy, focus changes and the headset handler as "the screen is
        // paused".
        mHeadsetUnplugged = true;

        stopVideoUpdates();
        // Drops a pending message 5 so an error tip does not appear while the screen is away.
        cancelPendingTasks();

        // When the float window service is playing, its playback continues and the local state is
        // left untouched.
        if (!VideoPlayerService.getInstance().isPlaying()) {

            //重置一些状态
            resetPlaybackState();
            // Already paused, ended or recorded at focus loss: only isPlaybackPaused is cleared.
            if (isPlayerPaused() || isPlayerCompleted() || isFirstPlay) {
                setPlaybackPaused(false);
            } else if (PlaybackManager.playerState == PlaybackManager.PlayerState.LOADING || PlaybackManager.playerState == PlaybackManager.PlayerState.UNKOWN) {
                // A video that is still loading or has no state yet gets its spinner hidden and is
                // marked user-paused, so the resume path does not start it by itself.
                cancelLoading();//loading 转圈需要暂停
                updatePlayState(true);
            }
        }
    }

    /**
     * Shows the buffering state and saves the play position and statistics before the screen goes
     * out of sight; the flag set here tells the next onResume that a stop happened.
     */
    public void onStop() {
        Log.d(TAG, "video onStop()");
        // Read by the next onResume to decide whether ignoreNextBroadcast is set.
        isFirstLoad = true;

        if (controllerLayout != null) {
            controllerLayout.showBufferingState();
        }
        // Saving here also restarts lastTime, so play time is counted from this point.
        savePlayPositionInfo();
        PlayerReceiverManager.getInstance().onStop2();

    }


    /**
     * Tears the session down, but only after onPause has marked the screen paused; otherwise only
     * currentPlayItem may be dropped. The order matters: listeners and callbacks first, then
     * resetPlayerState, which nulls the instance and most references, then the pieces it leaves
     * alone.
     */
    public void destroy() {
        Log.d(TAG, "video onDestroy() mIAuxiliary = " + auxiliary + "  mIsHavePause = " + mHeadsetUnplugged);
        // floatSwitchFlag is set when switching between full screen and the float window, so the
        // current item survives that switch.
        if (!floatSwitchFlag) {
            currentPlayItem = null;
        }
        if (mHeadsetUnplugged) {
            if (auxiliary != null) {
                // Tells the mini player a play is pending and collapses it before dropping the
                // reference.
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
            // Ends any sleep timer so a later session starts without one.
            countdownMode = 0;
            PlayerOutData.getInstance().setDiscover(false);
            OnlineDetailDataManager.getInstance().removeListener(detailDataListener);

            //删除登陆callback
            MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(accountLoginCallback);
            clearCallbacks();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            PlaybackManager.playerState = PlaybackManager.PlayerState.UNKOWN;
            // The engine layer is hidden only after a decode-mode change.
            if (decodeModeChanged) {
                if (dataSource != null) {
                    dataSource.hideLayer();
                }
            }

            PlaybackManager.getInstance().setController((DanmukuGuidePrefs) null);
            AccountAuxiliary.getInstance().setGotoPlayerModel(false);
            AccountAuxiliary.getInstance().unregisterLoginListener();
            // Runs before resetPlayerState, which nulls activity.
            PhoneUtils.showStatusBar(activity, true);
            resetPlaybackState();
            EventCast.getInstance().unregister(this);
            mHeadsetUnplugged = false;
            mFlagD = false;
            PlayerReceiverManager.getInstance().onDestroy();
            // Sets instance to null and drops dataSource, controller, controllerLayout, activity
            // and the listeners. The calls after it use only controllerFactory, windowSizeIndex
            // and mediaSession, which it leaves set.
            resetPlayerState();
            controllerFactory.release();
            restoreOriginalSize();
            releaseMediaSession();

        }

    }


    /**
     * Only a request to show does anything; hiding is left to the callback's own flow.
     */
    public void setAuxiliaryVisible(boolean visible) {
        if (visible && auxiliary != null) {
            auxiliary.onCollapseOrPlay(false, visible);
        }
    }

    /**
     * A query with a side effect: whenever isCompleted is set, each call re-applies the rest tip
     * and hides the loading view, so onResume's repeated checks also refresh the UI.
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
        // isCompleted stays set until clearPlayState, resetPlayer or resetPlayerState clears it.
        isCompleted = true;
        if (controllerLayout != null) {
            controllerLayout.hideLoading2();
        }
    }

    private String errorMessage;

    /**
     * Shows the stopped state on the controller.
     */
    public void refreshControls() {
        if (controllerLayout != null) {
            controllerLayout.onPlayerStop();
        }
    }

    /**
     * Pushes the current account's VIP flag, app id, open id, access token and cookie to the
     * engine as one JSON config; without dataSource the config is built and dropped.
     */
    private void sendUserInfo() {
        boolean isVip = getLoginHelper().isVip();
        String cookie = getLoginHelper().getCookie();
        String accessToken = getLoginHelper().getAccessToken2();
        String appId = getLoginHelper().getAppId();
        String openId = getLoginHelper().getOpenId2();

        JSONObject config = new JSONObject();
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

    /**
     * Returns false when no controller exists, whereas dispatchKeyDown reports the key as handled
     * in that case.
     */
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return controllerLayout != null ? controllerLayout.onKeyUp(keyCode, event) : false;
    }

    /**
     * Clears seek, buffer and error flags, then starts again: a forced reload replays the given
     * bundle, and otherwise the last request is replayed if one exists.
     */
    public void restoreState(Bundle bundle) {
        clearTransientState();
        resetTransientFlags();
        if (forceReload) {
            playCachedBundle(bundle);
        } else if (remotePlayBean != null) {
            playRemote(remotePlayBean);
        }

    }

    /**
     * Media-button intents reach the controller as key-down events. Only ACTION_DOWN is consumed
     * (true); key-up events and other intents return false and go to default handling.
     */
    @SuppressLint("NewApi")
    private final MediaSession.Callback mediaSessionCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonIntent.getAction())) {
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                Log.v(TAG, "SessionCallback event= " + event);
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
    /**
     * Delay in ms before EVENT_PLAY runs. Each new play request removes the pending one first, so
     * only the last request within 250 ms plays.
     */
    private static final int EVENT_DELAY_TIME = 250;
    /**
     * What-code of the delayed play message, handled by PlayerHandler, which calls
     * setVideoDataBean or starts a detail request.
     */
    private static final int EVENT_PLAY = 7;
    /**
     * View type whose controller takes key focus in createController.
     */
    private static final int FULL_SCREEN = 3;
    /**
     * What-code that stops the video and shows errorMessage as an error, or a generic text when it
     * is empty.
     */
    private static final int POST_VIDEO_ERROR = 4;
    private static final int PROGRESS_UPDATE_TIME = 1000;
    private boolean mediaSessionActive;
    /**
     * Key of the last request from another app (isFromOthers). playRemote compares against it to
     * decide whether that request is new; other requests reset it.
     */
    private String lastPageKey;
    /**
     * Feed-page callback: onStop when a network tip appears, onPause when an ad or the video
     * begins, onStart when a feed controller finishes a video.
     */
    private FeedPageCallbacks.LifecycleCallback lifecycleCallback;
    private PlayerProxy playerProxy = null;
    private PlayerHelper playerHelper = null;
    private JSONObject pendingJson = null;
    /**
     * True when VideoPlayerData.getCachedTitle returns a non-empty definition for the item's
     * cp_vid key. While it is set, message 10 starts the video without network checks, replay
     * skips the VIP checks, and engine errors follow the cached-file rules.
     */
    private boolean hasFormat = false;
    private boolean isLoading = false;
    private boolean floatWindowActive = false;
    /**
     * From the request's data type (0) or a cacheKey bundle. playRemote uses it to choose which
     * rules decide whether a request differs from the one playing.
     */
    private boolean isCachedPlay = false;
    private boolean usbAudioMode = false;
    private boolean bitrateChanged = false;
    private boolean playStarted = false;
    private boolean pendingShowControls = false;
    /**
     * Set when the end of a detail list hands over to list sorting, and by the focus-loss branch
     * at ENDED. While it is set, isSameRealVid and isSameRemotePlay report a new request and the
     * sleep timer's mode 1 is kept.
     */
    private boolean isPlaybackPaused = false;
    /**
     * Set once focus has been asked for.
     */
    private boolean audioFocusRequested = false;
    private boolean hasAdInfo = false;
    private boolean isProxyId = false;
    private boolean isFinishing = false;
    private boolean isAdStarted = false;
    /**
     * View type given to bindContext and used by createController; 3 makes the controller take key
     * focus.
     */
    private int videoType = -1;
    /**
     * Pre-play time from onProgress in ms, cleared when play begins and on a bitrate switch.
     */
    private int prePlayTimeMs = 0;
    /**
     * Music volume saved before an ad mute or by the volume broadcast; 0 means nothing is saved.
     */
    private int mLastVolume = 0;
    /**
     * Card end position of the request, in seconds. Message 10 uses it once (times 1000) instead
     * of the saved position and then clears it.
     */
    private int startPosSeconds = 0;
    /**
     * Ad durations and the time before skipping, per ad slot, in ms. onEventData fills them,
     * savePlayPositionInfo reports them, and playRemote zeroes them for each request.
     */
    private long preRollDuration = 0;
    private long preRollSkipTime = 0;
    private long midRollDuration = 0;
    private long midRollSkipTime = 0;
    private long postRollDuration = 0;
    private long postRollSkipTime = 0;
    /**
     * Lives for the whole object life; destroy releases it after resetPlayerState.
     */
    private ControllerFactory controllerFactory = new ControllerFactory();
    /**
     * Refreshes the controller's progress and re-posts itself every PROGRESS_UPDATE_TIME ms.
     * Removing pending copies before each post keeps a single loop even when it is started twice.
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
     * Plays a cached video described by a bundle. Without a cacheKey, only the float-window stop,
     * tip clearing and countdown check run. The bean built here goes through playRemote, and then
     * the episode list is rebuilt from the cache database by updatePlayList.
     */
    public void playCachedBundle(Bundle bundle) {
        if (bundle != null) {
            // A running float window is stopped first, with its position saved, the loading view
            // shown and the menu rebuilt.
            if (isFloatWindowPlaying()) {
                stopVideo(true);
                showLoading();
                setMenuFlags(true, false);
            }
            if (controllerLayout != null) {
                controllerLayout.hideNetworkTip();
            }
            checkAndResetPlayState();
            // Clearing currentVid and isChannelLoaded makes updatePlayList rebuild the episode
            // list and request detail again.
            currentVid = "";
            isChannelLoaded = false;
            if (bundle.containsKey("cacheKey")) {
                isCachedPlay = true;
                // forceReload sends this request through playVideo without the EVENT_PLAY delay.
                forceReload = true;
                isProxyId = bundle.getBoolean("isProxyId", false);
                preFromPage = bundle.getString("preFromPage");
                // A self-channel bundle maps to channel type "9", anything else to "2".
                String channelType = bundle.getBoolean("isSelfChannel", false) ? "9" : "2";
                // The screen mode follows the cached file's definition name converted to its code.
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
                // The cache row supplies the real cp, vid and format. Without a matching row, a
                // placeholder item with cp "2" is used. openType "4" makes message 10 treat either
                // as a playable item. With no CachedDbManager instance the bean gets no play list.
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
                // playRemote runs with the old channelId. channelId is then set to the cache key
                // so that sendPlayIndexChange and the list rebuild below use it.
                playRemote(bean);
                channelId = cacheKey;
                sendPlayIndexChange(0, VideoPlayerData.getInstance().lastIndex);
                updatePlayList(bean, false, false);
            }
        }
    }

    /**
     * Decides whether the requested video differs from the one playing, stops the current one if
     * so, and starts the new one through playVideo. It then resets the menu flags, the
     * paused-at-end mark and the ad statistics. A null bean only resets the buffering counter and
     * isPaused.
     */
    public void playRemote(RemotePlayBean bean) {
        bufferingCount = 0;
        isPaused = true;
        if (bean != null) {
            // The card end position is taken once and cleared on the bean, so replaying the same
            // bean starts from the saved position instead.
            startPosSeconds = bean.getCardEndPosition();
            bean.setCardEndPosition(0);
            // Requests from the recommend page do not belong to the current list key.
            if (bean.isFromRecommendPage()) {
                channelId = "";
            }
            // Data type 0 counts as a list or cached play; any other type is treated as not
            // cached.
            if (bean.getDataType() == 0) {
                isCachedPlay = true;
            } else {
                isCachedPlay = false;
            }
            // Ends a pending "stop after this episode" mode unless playback is paused at the end.
            checkAndResetPlayState();
            if (controllerLayout != null) {
                controllerLayout.hideNetworkTip();
                controllerLayout.hideErrorView();
            }
            // Detail-page videos turn PlaybackManager's auto-play on; other requests turn it off.
            if (bean.isDetailVideo()) {
                PlaybackManager.getInstance().autoPlay = true;
            } else {
                PlaybackManager.getInstance().autoPlay = false;
            }
            boolean needSwitch;
            // While the float window plays, a non-cached request always switches. A cached request
            // from another app switches when its key differs from lastPageKey or the engine is not
            // prepared; other cached requests switch when the real vid differs and no forced
            // reload is pending, or when the engine is not prepared. Outside the float window only
            // a different real vid switches.
            if (isFloatWindowPlaying()) {
                needSwitch = !isCachedPlay;
                if (isCachedPlay) {
                    if (bean.isFromOthers()) {
                        needSwitch = !StringUtils.equals(bean.getmKey(), lastPageKey);
                        if (!needSwitch && !isPlayerReady()) {
                            needSwitch = true;
                        }
                    } else if (!isSameRealVid(bean)) {
                        needSwitch = !forceReload;
                    } else if (!isPlayerReady()) {
                        needSwitch = true;
                    }
                }
            } else {
                needSwitch = !isSameRealVid(bean);
            }
            // Only a video that has actually started is stopped (position saved), with the new
            // title and the loading view shown meanwhile.
            if (isPlayStarted() && needSwitch) {
                if (controllerLayout != null) {
                    controllerLayout.setVideoTitle(bean.getVideoTitle());
                }
                showLoading();
                stopVideo(true);
            }
            if (isCachedPlay) {
                if (bean.isFromOthers()) {
                    // A new key, or an unprepared engine, plays the request; a stopped engine with
                    // the same key only gets its video size refreshed.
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
                    // Same list tag, page and index as the current play, no forced reload and not
                    // paused at the end: a prepared engine keeps playing and a stopped one only
                    // gets its size refreshed.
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
            // setMenuFlags turns autoPlayEnabled back on and rebuilds the more-menu for the new
            // request.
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

    /**
     * True only when the new request has a real play vid equal to the current one and playback is
     * not paused at the end. For example, current "a1" and new "a1" match; a new empty vid never
     * matches.
     */
    private boolean isSameRealVid(RemotePlayBean bean) {
        String currentRealVid = "";
        if (remotePlayBean != null) {
            currentRealVid = remotePlayBean.getRealPlayVid();
        }
        String newRealVid = "";
        if (bean != null) {
            newRealVid = bean.getRealPlayVid();
        }
        return !StringUtils.isEmpty(newRealVid) && StringUtils.equals(currentRealVid, newRealVid) && !isPlaybackPaused;
    }

    /**
     * By operator precedence this is (bean null, or same tag, page and index) and no forced reload
     * and not paused at the end. For example, tag "k", page 2, index 5 against a bean with key
     * "k", page 2, index 5 is the same play; index 6 is not.
     */
    private boolean isSameRemotePlay(RemotePlayBean bean) {
        return (bean == null || StringUtils.equals(VideoPlayerData.getInstance().playSourceTag, bean.getmKey()) && VideoPlayerData.getInstance().lastIndex == bean.getmCurrentPage() && VideoPlayerData.getInstance().currentIndex == bean.getmCurrentPlayIndex()) && !forceReload && !isPlaybackPaused;
    }

    /**
     * Stores the request as current and either builds the play list at once (forced reload) or
     * queues it behind the EVENT_PLAY delay. playStarted is set even for a null bean.
     */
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
            // When VideoUtils.isVisible is false, the bean's own user-click flag decides, and a
            // user click there cancels a pending forced reload so the request goes through the
            // delayed path.
            if (!VideoUtils.isVisible) {
                useClick = userClick;
            }
            if (!VideoUtils.isVisible && useClick) {
                forceReload = false;
            }
            if (forceReload) {
                // The forced path passes false for both forceReload and isNewIntent, so
                // setVideoDataBean still compares tag and page.
                setVideoDataBean(bean, useClick, cached, pageKey, bean.getmCurrentPage(), bean.getmCurrentPlayIndex(), false, false);
            } else {
                // Posted with a delay so that only the last of several quick requests is played
                Message message = new Message();
                message.what = EVENT_PLAY;
                Bundle bundle = new Bundle();
                bundle.putString("pageKey", pageKey);
                bundle.putBoolean("isUseClick", useClick);
                bundle.putBoolean("isCached", cached);
                bundle.putInt("currentPage", bean.getmCurrentPage());
                bundle.putInt("currentPlayIndex", bean.getmCurrentPlayIndex());
                message.setData(bundle);
                if (handler != null) {
                    // An earlier play request still waiting is dropped, so rapid requests collapse
                    // into the last one.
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
                VideoPlayerData.getInstance().currentIndex = 0;
                remotePlayBean.setmCurrentPlayIndex(0);
                remotePlayBean.setmCurrentPage(VideoPlayerData.getInstance().lastIndex + 1);
            } else if (VideoPlayerData.getInstance().programList != null && VideoPlayerData.getInstance().programList.size() > 0) {
                VideoPlayerData.getInstance().currentIndex = 99;
                remotePlayBean.setmCurrentPlayIndex(99);
                remotePlayBean.setmCurrentPage(VideoPlayerData.getInstance().lastIndex - 1);
            }
            updatePreFromPage();
            remotePlayBean.setmItemVid("0");
            playVideo(remotePlayBean);
        } else {
            Log.d(TAG, "video playOnlineVideo() mRemotePlayBean null");
        }
    }

    @Override
    public void requestAudioFocus() {
        // Asks only when no request was made yet or focus is not known to be held. The result
        // replaces mFocusState, so a denied request makes the next call try again.
        if (!audioFocusRequested || mFocusState != 1) {
            if (audioManager != null && mAudioFocusListener != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mFocusState = audioManager.requestAudioFocus(mFocusRequest);
                } else {
                    mFocusState = audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                audioFocusRequested = true;
            }
        }
    }

    private void abandonAudioFocus() {
        if (audioFocusRequested && audioManager != null && mAudioFocusListener != null && mFocusState == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            } else {
                audioManager.abandonAudioFocus(mAudioFocusListener);
            }
            audioFocusRequested = false;
        }
    }

    /**
     * Delivered by EventCast while registered; stores whether another channel follows.
     */
    @Receiver(tag = "setPlayFeature")
    public void setPlayFeature(boolean enabled) {
        hasNextChannel = enabled;
    }

    /**
     * Delivered by EventCast while registered; marks playback inside the channel detail page.
     */
    @Receiver(tag = "setHighlights")
    public void setHighlights(boolean enabled) {
        isChannelDetailPage = enabled;
    }

    /**
     * Number of entries the manager holds for the current list tag; it serves as the page count in
     * the last-page checks.
     */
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
        // True only when programList is non-empty and currentIndex is its last position, for
        // example size 12 with currentIndex 11.
        return VideoPlayerData.getInstance().programList.size() != 0 && VideoPlayerData.getInstance().currentIndex == VideoPlayerData.getInstance().programList.size() - 1 ? true : result;
    }

    @Override
    public boolean hasMultipleVideos() {
        // By precedence, more than one item on the current page, or more than one entry in the
        // list, counts as multiple.
        return VideoPlayerData.getInstance().programList != null && VideoPlayerData.getInstance().programList.size() > 1 || getCurrentEntryCount() > 1;
    }

    @Override
    public boolean isPlayerActive() {
        // Prepared or enabled engine; false before create and after resetPlayerState.
        return dataSource != null && (dataSource.isReady() || dataSource.isEnabled());
    }

    /**
     * Follows the float window service, not this object.
     */
    @Override
    public boolean isFloatWindowPlaying() {
        return VideoPlayerService.getInstance().isPlaying();
    }

    /**
     * Binds the screen that hosts playback. An Activity context becomes activity and clears
     * appContext; any other context becomes appContext and clears activity. The controller and
     * mLoader receive the new activity, which may be null.
     */
    public void bindContext(Context context, ViewGroup parent, int videoType) {
        if (!isReleased) {
            // Moving playback into a Service clears keep-screen-on on the previous activity's
            // window, since that window no longer shows the video.
            if (context instanceof Service && activity != null && activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            mParentView = parent;
            this.videoType = videoType;
            activity = null;
            appContext = context;
            if (context instanceof Activity) {
                activity = (Activity) context;
                appContext = null;
            }
            // Only the channel detail activity turns auto-play on.
            if (activity instanceof ChannelProgramDetailActivity) {
                PlayerOutData.getInstance().setAutoPlay(true);
            } else {
                PlayerOutData.getInstance().setAutoPlay(false);
            }
            if (controllerLayout != null) {
                controllerLayout.hideErrorView();
                controllerLayout.bindActivity(activity);
            }
            if (mLoader != null) {
                mLoader.setActivity(activity);
            }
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

    /**
     * Builds a fresh controller for the current videoType and puts the engine view and the
     * controller into mParentView. The old controller's parent is emptied with removeAllViews, so
     * everything else in that container is removed as well.
     */
    public void attachVideoView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (controllerLayout != null && controllerLayout.getParent() != null) {
            ((ViewGroup) controllerLayout.getParent()).removeAllViews();
        }
        // createController replaces controllerLayout, so the old controller's parent has to be
        // found before this call.
        createController();
        if (dataSource != null) {
            dataSource.attachTo(mParentView);
        }
        Log.d(TAG, "video attachVideoView");
        // The controller is added only when it has no parent yet.
        if (controllerLayout != null && mParentView != null && controllerLayout.getParent() == null) {
            Log.d(TAG, "video attachVideoView in ");
            controllerLayout.hideErrorView();
            mParentView.addView(controllerLayout, params);
        }
        if (controllerLayout != null) {
            controllerLayout.setOnlineVideoplayer();
            controllerLayout.bindActivity(activity);
            // A newly attached controller starts outside full screen.
            fullScreenFlag = false;
        }
    }

    /**
     * Re-attaches the view for a screen change and restores its state: full-controller mode, USB
     * audio mode, then setControlState for the current playerState.
     */
    public void initControlState(boolean playing) {
        // Lets setAlpha pass stored ad info to the new controller.
        hasAdInfo = true;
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
        // In multi-window mode the controller is told it is not playing.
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

    /**
     * Sets playerState to LOADING, which isPlayerBuffering, onPause and updateShareState all read.
     */
    private void showLoading() {
        Log.d(TAG, "video showLoading()");
        PlaybackManager.playerState = PlaybackManager.PlayerState.LOADING;
        if (controllerLayout != null) {
            controllerLayout.showLoading();
        }
    }

    /**
     * The controller's onPlayerPause removes the loading view; playerState is left as it is.
     */
    private void hideLoading() {
        Log.d(TAG, "video hideLoading()");
        if (controllerLayout != null) {
            controllerLayout.onPlayerPause();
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
     * True when there is no engine, or the state is neither ENDED nor STOP.
     */
    private boolean isIdleState() {
        return dataSource == null || !isPlayerCompleted() && !isPlayerStopped();
    }

    private boolean canControl() {
        return dataSource != null && (dataSource.canSeekBackward() || dataSource.canPause());
    }

    /**
     * Stops or pauses the video and shows the network tip. With no engine or a running one, the
     * video stops (position saved); at ENDED it is paused. The state becomes NONETWORK, or
     * MOBILENETWOR with the click-to-play text when isMobileNet is set.
     */
    private void showNetworkTip(boolean isMobileNet, boolean isWifi) {
        Log.d(TAG, "video showNetWorkTip isMobileNet = " + isMobileNet);
        if (lifecycleCallback != null) {
            lifecycleCallback.onStop();
        }
        clearFlagKeepScreenOn();
        if (isIdleState()) {
            stopVideo(true);
        } else if (checkCompleted() && dataSource != null) {
            dataSource.pause();
        }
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

    /**
     * Stops the progress loop, releases keep-screen-on and shows the jump-to-browser view with
     * state JUMPBRAWSER.
     */
    private void showJumpBrowserTip() {
        stopProgressUpdate();
        clearFlagKeepScreenOn();
        PlaybackManager.playerState = PlaybackManager.PlayerState.JUMPBRAWSER;
        if (controllerLayout != null) {
            controllerLayout.showJumpBrowser();
        }
    }

    /**
     * A logged-in user gets VIPVIDEOTIP, anyone else VIPVIDEOLOGINTIP; isVipVideo reports either
     * state.
     */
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
        errorMessage = msg;
        if (handler != null) {
            handler.sendEmptyMessage(POST_VIDEO_ERROR);
        }
    }

    /**
     * Creates the engine's view with the application context before attaching, so the first attach
     * has something to move into mParentView.
     */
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

    /**
     * Builds a controller for videoType from the factory with the current activity, callbacks,
     * engine and manager. A full-screen controller takes key focus so the key and media-button
     * events sent to it arrive.
     */
    private void createController() {
        if (controllerFactory != null) {
            Log.d(TAG, "video createController mVideoType = " + videoType);
            controllerLayout = controllerFactory.createController(activity, controller, dataSource, mLoader, videoType);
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

    /**
     * Saving the position first means the engine's position is read before stop resets it.
     */
    private void stopVideo(boolean isSaveHistory) {
        Log.d(TAG, "video stopVideo()");
        if (isSaveHistory) {
            savePlayPositionInfo();
        }
        if (dataSource != null) {
            dataSource.stop();
        }
    }

    /**
     * Hands the current request to the float window.
     */
    @Override
    public void openFloatWindow() {
        VideoWindowActivity.getInstance().startOnlineWindow(activity, null, remotePlayBean, true);
    }

    @Override
    public void setFlagKeepScreenOn() {
        Log.d(TAG, "video setFlagKeepScreenOn()");
        // A float window keeps the screen on through its service; otherwise the bound activity's
        // window flag is used, and with no activity nothing happens.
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
            // Removes any pending copy first so only one progress loop runs.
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
        if (mLastVolume != 0) {
            setVolumeLevel(mLastVolume);
        }
        mLastVolume = 0;
    }

    private void updatePreFromPage() {
        String pageName = "详情播放页";
        if (!isLiveVideo()) {
            pageName = VideoPlayerData.getInstance().isFloating ? "悬浮窗播放页" : "播放页";
        }
        if (remotePlayBean != null) {
            remotePlayBean.setmPreFromPage(pageName);
        }
        VideoPlayerData.getInstance().setRemotePlayBean(remotePlayBean);
    }
    /**
     * Detail from the latest successful detail load (CommonCallback, AccountCallback or message
     * 2). It takes precedence over channelProgramDetail for the collected flag, and toggleFavorite
     * favourites or unfavourites it.
     */
    private ChannelProgramDetailBean currentDetail;
    private String currentVid2;
    private boolean tvListShowing = false;
    private boolean favoriteSyncFlag = false;
    private boolean isMenuOpen = false;
    private boolean isPlayerCreated = false;
    private boolean isLoginTipShown = false;
    private boolean isAdSkipped = false;
    private boolean isDanmakuOn = false;
    private boolean isRetrying = false;
    private boolean isScreenLocked = false;
    private boolean isDetailPlay = false;
    private boolean isEpisodeChanged = false;
    private int mLastFocusState = -1;
    private int repeatCount = 0;
    /**
     * Selected window-size option shown in the menu; restoreOriginalSize sets it back to 0.
     */
    private int windowSizeIndex = 0;
    private int adRetryCount = 0;
    /**
     * Index of the time entry in menuItems, recorded by updateTimeMenu and reset to -1 when the
     * menu is rebuilt; message 11 uses it to pick its entry from playList.
     */
    private int selectedIndex = -1;
    /**
     * Engine position captured when play begins. savePlayPositionInfo saves it instead of the
     * engine's values when isFinishing is set.
     */
    private int resumePosition = 0;
    private long mPauseTime = 0L;
    private ArrayList<String> windowSizeOptions = new ArrayList<String>();
    /**
     * Rebuilt by updateMoreMenu in the order icon, speed, time, window size, cp source; an entry
     * is added only when its resources or play items provide options.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private ArrayList<String> speedOptions = new ArrayList<String>();
    private ArrayList<String> timeOptions = new ArrayList<String>();

    /**
     * Writes the play position, duration and real play time to VideoPlayerData, saves it when the
     * engine is prepared, and reports ad and play statistics every time. A paused or unprepared
     * engine gives 0 for both position and duration, a pending seek overrides the position, and a
     * finishing play saves resumePosition for both and counts as not paused.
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
        // The position is written to history only for a prepared engine; the statistics below are
        // reported regardless.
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
     * False when programList is empty, or when playback is on the last item of the last page. For
     * example, size 10 with currentIndex 9, lastIndex 2 and 3 entries gives false; lastIndex 1
     * gives true.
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
            showNetworkTip(false, false);
        } else {
            if (null != controller) {
                controller.replay(false);
            }
        }
    }

    /**
     * Clears the per-session state and drops the singleton, the engine, controller, listeners and
     * screen references, so the next getInstance and create start fresh. The engine's listeners
     * are removed before dataSource is nulled.
     */
    private void resetPlayerState() {
        // The play cache is kept while full screen is on.
        if (false == PlaybackManager.getInstance().fullScreen) {
            CacheManager.getInstance().clearCache();
        }
        OrientationManager.getInstance().setPlayerController(
                (DanmukuGuidePrefs) null);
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

        PlaybackManager.getInstance().locked = false;
        VideoPlayerData.getInstance().playSourceTag = "-11";
        currentVid2 = "";
        currentPlayItem = null;
        if (null != controllerLayout) {
            controllerLayout.hideAdView();
        }
        if (mLastFocusState != 3) {
            EventCast.getInstance().post(
                    OnlineFullPlayerControll.class,
                    "onVideoDestroy");
        }
        isChannelLoaded = false;
        controllerLayout = null;
        isPlayerCreated = false;
        // From here getInstance builds a new object; this one keeps only the fields cleared below
        // as nulls.
        instance = null;
        tvListShowing = false;
        currentVid2 = "";
        dataSource = null;
        controlListener = null;
        controller = null;
        mNetworkListener = null;
        activity = null;
        appContext = null;
        if(accountLoginCallback != null){
            accountLoginCallback = null;
        }
        currentPlayItem = null;
        PlaybackManager.getInstance().locked = false;
        if(mParentView != null){
            mParentView = null;
        }
    }

    /**
     * Asks the float window service to close without switching or collapsing.
     */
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
     * The cp is sent as a string when known and as the int -1 otherwise, so receivers must accept
     * either extra type.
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
     * The manager takes the page first, so index and page are passed to it in
     * swapped order.
     */
    private void sendPlayIndexChange(int index, int page) {
        Log.d(TAG, "video sendPlayIndexChange index = " + index + "page = " + page);
        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(channelId, page, index, true);
        if (tvListShowing) {
            EventCast.getInstance().post(VideoOnlineTvList.class, "setListData");
        }
    }

    /**
     * Recomputes the cp type, preferring the current item's cp over the user's saved choice, then
     * picks the current play item and broadcasts its cp.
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

    /**
     * Stores the auto-play and float-window flags; setMenuFlags calls this and then rebuilds the
     * menu.
     */
    private void setPlayModeFlags(boolean autoPlay, boolean floatWindow) {
        autoPlayEnabled = autoPlay;
        floatWindowActive = floatWindow;
    }

    /**
     * Adds the icon entry with the collected state (currentDetail overrides channelProgramDetail)
     * and the download button, which needs the request's cache button, the download config, and a
     * request at all.
     */
    private void updateIconMenu() {
        String[] iconTitle = TencentApplication.getContext().getResources().getStringArray(R.array.vb_icon);
        if (iconOptions != null) {
            iconOptions.clear();
            MenuItem iconItem = new MenuItem();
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
                iconItem.downloadEnabled = remotePlayBean != null &&
                        remotePlayBean.isCachedBtnEnable() &&
                        DownloadConfig.enabled;
                iconItem.collected = isCollected;
                menuItems.add(iconItem);
                Log.d(TAG, "video updateIconMode()");
            }
        }
    }

    /**
     * Adds the speed entry. Its selection is PlaybackManager.retryCount, which onFullScreenChanged
     * maps to speeds 1.0, 1.25 and 1.5.
     */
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
                speedItem.selectedIndex = PlaybackManager.getInstance().retryCount;
                menuItems.add(speedItem);
                Log.d(TAG, "video updateSpeedList() filterTitle = " + speedItem.title);
            }
        }
    }

    /**
     * Adds the time (sleep timer) entry with countdownMode as its selection and records where it
     * sits in menuItems; after icon and speed it is index 2.
     */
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
                selectedIndex = menuItems.size() - 1;
                Log.d(TAG, "video updateTimeList() filterTitle = " + timeItem.title);
            }
        }
    }

    /**
     * Adds the cp-source entry only when the current item has at least two play items; it offers a
     * single option, selected.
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
     * Rebuilds the more-menu from scratch in a fixed order and resets the time entry's index, then
     * resets the controller's UI to show it.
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
     * FLAG_VIBRATE is passed with the volume, so the platform may vibrate when the change reaches
     * silent mode.
     */
    private void setVolumeLevel(int iLevel) {
        Log.d(TAG, "video setVolumeLevel iLevel: " + iLevel);
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iLevel, AudioManager.FLAG_VIBRATE);
        }
    }

    /**
     * Restores the controller for the current playerState after a view change. Stale complete and
     * error views are cleared first, the common parts (buttons, progress, share, title) are
     * refreshed, and then the state picks the tip, message or view to show again.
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

        // At SHOWRESTTIP, a finished video shows the rest tip again and anything else hides it;
        // the rest timer restarts either way.
        if (PlaybackManager.playerState == PlayerState.SHOWRESTTIP) {
            if (isPlayerCompleted()) {
                showRestTip(false);
            } else {
                hideRestTip(false);
            }
            resetRestTip();

        } else if (PlaybackManager.playerState == PlayerState.ERROR) {
            if (handler != null) {
                handler.sendEmptyMessage(POST_VIDEO_ERROR);
            }

        } else if (PlaybackManager.playerState == PlayerState.CACHEDERROR) {
            if (handler != null) {
                // Message 5 shows errorMessage as a non-error tip.
                handler.sendEmptyMessage(5);
            }

        } else if (PlaybackManager.playerState == PlayerState.NOCOPYRIGHT) {
            showPlayVideoTip(TencentApplication.getContext().getResources()
                    .getString(R.string.video_no_copyright), isShowLogin);
        } else if (PlaybackManager.playerState == PlayerState.NONETWORK) {
            showNetworkTip(false, false);

        } else if (PlaybackManager.playerState == PlayerState.MOBILENETWOR) {
            isShowLogin = true;
            showNetworkTip(isShowLogin, isShowLogin);

        } else if (PlaybackManager.playerState == PlayerState.JUMPBRAWSER) {
            showJumpBrowserTip();

        } else if (PlaybackManager.playerState == PlayerState.ENDED) {
            if (null != controllerLayout) {
                controllerLayout.setPlaying(true);
            }

        } else if (PlaybackManager.playerState == PlayerState.VIPVIDEOTIP) {
            isShowLogin = true;
            showPlayVideoVipTip(isShowLogin);

        } else if (PlaybackManager.playerState == PlayerState.VIPVIDEOLOGINTIP) {
            isShowLogin = false;
            showPlayVideoVipTip(isShowLogin);
        } else if (PlaybackManager.playerState == PlayerState.LOADING) {
            // A load in progress shows the loading view, and if the engine is not prepared the
            // controller resumes it.
            showLoading();
            if ((!isPlayerReady()) && (null != controller)) {
                hideRestTip(false);
                controller.resume();
            }
        } else if (isShowing && hasNoNetwork() && (!isPaused)) {
            showNetworkTip(false, false);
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
     * Shows the share button unless the network is down and it was not shown before; offline mode
     * hides it. It is enabled only once playerState is past UNKOWN and LOADING. For example, no
     * network and shareShown false gives false, while shareShown true keeps it shown.
     */
    private void updateShareState() {
        boolean stateReady = false;
        boolean showShareBtn = !(hasNoNetwork() && (!shareShown)) ? true
                : false;
        if (!(OnlineModeManager.getInstance().isOnlineMode()))
            showShareBtn = false;
        shareShown = showShareBtn;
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
     * An album (channel type "1") is downloadable when the album has downloads. Other types use
     * the single video's flag when the request plays only that video, and the album flag
     * otherwise. No detail or request means not downloadable.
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
     * Replaces programList with a single slot for a cached video. The slot's sourceUrl is the cp
     * of the matching cache row, or null when there is none.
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
     * The item vid wins unless it is empty or "0", in which case the request's vid is used.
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
     * Replaces programList with a single live slot built from the request; defaultIndex is the
     * request's play index.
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
    /**
     * Login result of the last VIP check or token load; message 8 passes it to refreshPlayState.
     */
    private boolean isSortingEnabled;
    private PlayerEventListener playerEventListener = null;
    private boolean detailChanged = false;
    /**
     * Sent to the engine as "userclick" by initVideoView and copied onto the request by
     * updateCurrentVid.
     */
    private boolean isUserClick = false;
    /**
     * Passed to getUserOAuthToken by refreshLoginState; a non-VIP answer in a transit check flips
     * it while autoPlayEnabled is set.
     */
    private boolean forceRefreshToken = true;
    private boolean vipRetryFlag = false;
    private boolean resetBitrate = false;
    /**
     * Set by stopCountdown. The next message 11 then resets the timer without pausing or closing,
     * and clears it.
     */
    private boolean isCountdownStopped = false;
    private boolean adFinished = false;
    private int playMode = 1;
    private int layoutId = -1;
    private int lastVolume = 0;
    /**
     * Current scale mode sent to dataSource.setScaleMode; message 11 shows it as the window-size
     * selection.
     */
    private int loadCount = 0;
    private int retryCount = 0;
    /**
     * Runs CommonCallback detail loads one after another; results go to taskCallback.
     */
    private TaskExecutor taskExecutor = new TaskExecutor(ServiceUtils.getExecutor(), 1, true, 1, false);

    /**
     * 设置视频详情的数据
     * @param remotePlayBean 视频 bean
     * @param hasFlow 是否使用流量
     * @param isCurrentCached 是否已经缓存
     * @param pageKey 播放地址
     * @param page 对应play list的页面索引
     * @param index 当前播放的剧集索引值
     * @param forceReload 是否强制重新加载
     * @param isNewIntent 是否为跳转的intent
     */
    private void setVideoDataBean(RemotePlayBean remotePlayBean, boolean hasFlow, boolean isCurrentCached,
            String pageKey, int page, int index, boolean forceReload, boolean isNewIntent)
    {
        // Data type 0 either reuses the loaded page (same tag and page, or a new intent) and plays
        // at once, or asks OnlineDetailDataManager for the page, whose answer comes back as
        // message 1. A cached request builds a one-slot list, and data type 1 builds a live slot.
        // Other data types only trigger the config refresh.
        Log.d(TAG, "video setVideoDataBean");
        // Refreshes configEntity in the background without posting a play message.
        new ConfigLoadTask(false, null).execute(new Void[0]);
        if (remotePlayBean != null && remotePlayBean.getDataType() == 0)
        {
            if (!isCurrentCached)
            {
                VideoPlayerData.getInstance().isCompleted = false;
                VideoPlayerData.getInstance().currentIndex = index;
                Log.d(TAG, "video setVideoDataBean pageKey = " + pageKey + "  >>mPageKey = "
                        + VideoPlayerData.getInstance().playSourceTag);
                Log.d(TAG, "video setVideoDataBean mCurrentPage = " + VideoPlayerData.getInstance().lastIndex
                        + "  >>page = " + page + "  index = " + index);
                // By precedence, (same tag and page and detail not changed) or a new intent reuses
                // the page already in programList; a page shorter than index plays nothing.
                if (StringUtils.equals(VideoPlayerData.getInstance().playSourceTag, pageKey)
                        && VideoPlayerData.getInstance().lastIndex == page && !detailChanged || isNewIntent) {
                    Log.d(TAG, "video online setVideoDataBean");
                    if (VideoPlayerData.getInstance().programList != null
                            && VideoPlayerData.getInstance().programList.size() > index) {
                        updatePlayItem();
                        VideoPlayerData.getInstance().onPlayIndexChanged();
                        updateVideoTitle();
                        if (this.currentPlayItem != null)
                        {
                            doPlayOrJumpBrowser(this.currentPlayItem);
                        }
                        else
                        {
                            Log.e(TAG, "video setVideoDataBean online mPlayItem is Null:");
                        }
                    }
                } else {
                    Log.d(TAG, "video online setVideoDataBean(0)");
                    // The new page is recorded before the request so that message 1 reads the
                    // right page when detailFirst is not set.
                    VideoPlayerData.getInstance().lastIndex = page;
                    // updateEntry returns the key under which the manager keeps this list. It
                    // becomes channelId so detailDataListener accepts the answer. toInt turns a
                    // missing or non-numeric request count into 0.
                    this.channelId = OnlineDetailDataManager.getInstance().updateEntry(remotePlayBean.getmDetailSource(),
                            remotePlayBean.getmChannelType(), remotePlayBean.getmAid(), remotePlayBean.getmVid(), remotePlayBean.getmCid(),
                            remotePlayBean.getSelfChannelId(), remotePlayBean.getSelfChannelCategoryId(),
                            null, null, false, remotePlayBean.getVideoType(), toInt(remotePlayBean.getmRequestNum()), true, 0, remotePlayBean.getmFilterType());
                    String itemVid = remotePlayBean.getmItemVid();
                    boolean needDetailRequest = remotePlayBean.isDetailFirst();
                    OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(this.channelId);
                    // Unless the detail source is the SourceType constant checked here (a forced
                    // reload bypasses that check), a positive filtered page index from an existing
                    // entry replaces the page, resets itemVid to "0" and skips the detail-first
                    // request.
                    if ((forceReload || !StringUtils.equals(remotePlayBean.getmDetailSource(),
                            RequestManagerBusiness.SourceType.TUDOU.getmSourceType())) && entry != null) {
                        int pageIndex = entry.getFilterPageIndex(page, itemVid);
                        if (pageIndex > 0)
                        {
                            itemVid = "0";
                            needDetailRequest = false;
                            VideoPlayerData.getInstance().lastIndex = pageIndex;
                        }
                    }
                    // viewType 4 is the value detailDataListener waits for, so this answer returns
                    // as message 1.
                    OnlineDetailDataManager.getInstance().requestVideoList(this.channelId,
                            page,
                            itemVid,
                            remotePlayBean.getmFilterType(),
                            needDetailRequest,
                            4,
                            remotePlayBean.getmSearchKey(),
                            null);
                }
            } else {
                Log.d(TAG, "video iscached setVideoDataBean");
                // A cached play replaces programList with one slot for the cached file and plays
                // it at once.
                VideoPlayerData.getInstance().programList.clear();
                setPlayItemData(remotePlayBean);
                updatePlayItem();
                VideoPlayerData.getInstance().onPlayIndexChanged();
                updateVideoTitle();
                if (this.currentPlayItem != null)
                {
                    doPlayOrJumpBrowser(this.currentPlayItem);
                }
                else
                {
                    Log.e(TAG, "video setVideoDataBean iscached mPlayItem is Null:");
                }
            }
        } else if (remotePlayBean != null && remotePlayBean.getDataType() == 1) {
            // Live data has no list key, so both the key and the tag are cleared before the live
            // slot is built.
            this.channelId = "";
            VideoPlayerData.getInstance().playSourceTag = "";
            VideoPlayerData.getInstance().currentIndex = index;
            VideoPlayerData.getInstance().programList.clear();
            setLivePlayItemData(remotePlayBean);
            updatePlayItem();
            VideoPlayerData.getInstance().onPlayIndexChanged();
            updateVideoTitle();
            if (this.currentPlayItem != null)
            {
                doPlayOrJumpBrowser(this.currentPlayItem);
            }
            else
            {
                Log.e(TAG, "video setVideoDataBean live getTargetPlayItem is Null:");
            }
        }
    }

    /**
     * Decides whether ads may be skipped, then reads the start position and cached definition on a
     * worker thread and posts them as message 10, where the play actually starts. A request from
     * another app waits for the config when it has not been loaded yet.
     */
    private void doPlayOrJumpBrowser(final ChannelProgramDetailVideoItemBean.PlayItem playItem) {
        boolean noAdv = false;
        // Clears the error mark and shows loading before anything else.
        prepareForPlay();
        boolean isThirdParty;
        if (remotePlayBean != null) {
            // A request counts as coming from another app when its package name differs from the
            // app's own package constant.
            isThirdParty = !StringUtils.equals("com.meizu.media.video", remotePlayBean.getPackageName());
            if (!remotePlayBean.isFromDiscoverListPlay()) {
                // Discover data is reset unless the request came from the discover list.
                EventCast.getInstance().post("resetDiscoverData");
            }
        } else {
            isThirdParty = false;
        }
        // 第三方调用时按广告白名单判断是否免广告
        if (isThirdParty) {
            if (configEntity == null) {
                // The task loads the config and posts message 10 itself, so this call returns
                // without posting.
                new ConfigLoadTask(true, playItem).execute(new Void[0]);
                return;
            }
            List<String> adWhiteList = configEntity.getAdWhiteList();
            if (adWhiteList != null && adWhiteList.size() > 0) {
                noAdv = false;
                // The loop checks every entry; any match with the caller's package turns ads off,
                // and an empty list leaves them on.
                for (int i = 0; i < adWhiteList.size(); i++) {
                    if (remotePlayBean != null && StringUtils.equals(adWhiteList.get(i), remotePlayBean.getPackageName())) {
                        noAdv = true;
                    }
                }
            }
        } else if (remotePlayBean != null) {
            noAdv = remotePlayBean.isNoAdvVideo();
        }
        final boolean isNoAdvVideo = noAdv;
        // Message 10 carries the result back to the handler's thread; initVideoView runs there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int startPos = VideoPlayerData.getInstance().loadBeginPlayPosition();
                Message message = new Message();
                message.what = 10;
                Bundle bundle = new Bundle();
                if (playItem != null) {
                    String formate = VideoPlayerData.getInstance()
                            .getCachedTitle(CpUtils.getCpName(playItem.cp) + "_" + playItem.vid);
                    Log.d(TAG, "video doPlayOrJumpBrowser formate = " + formate);
                    // No cached definition for this item: the definition name for code 4 is sent
                    // and hasFormat is cleared, so the play is treated as online.
                    if (StringUtils.isEmpty(formate)) {
                        formate = VideoDefinition.getDefinitionName(4);
                        OnlinePlayerMethods.this.hasFormat = false;
                    } else {
                        OnlinePlayerMethods.this.hasFormat = true;
                    }
                    String aid = playItem.aid;
                    // An item without its own aid uses the request's aid.
                    bundle.putString("aid", StringUtils.isEmpty(aid) && OnlinePlayerMethods.this.remotePlayBean != null
                            ? OnlinePlayerMethods.this.remotePlayBean.getmAid() : aid);
                    bundle.putString("vid", playItem.vid);
                    bundle.putString("playTypeStr", playItem.openType);
                    bundle.putString("contentType", playItem.contentType);
                    bundle.putString("url", playItem.url);
                    bundle.putString("formate", formate);
                } else {
                    Log.d(TAG, "video doPlayOrJumpBrowser playItem null");
                    // noVideoSource makes message 10 show the no-source message.
                    bundle.putBoolean("noVideoSource", true);
                }
                bundle.putInt("startPos", startPos);
                bundle.putBoolean("isNoAdvVideo", isNoAdvVideo);
                message.setData(bundle);
                if (OnlinePlayerMethods.this.handler != null) {
                    OnlinePlayerMethods.this.handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Resets per-video state and the controller, then builds the engine's parameter object: aid,
     * account data, play type, vid, start position, bitrate, user-click flag and access token. It
     * finishes by handing the object to dataSource.bindData.
     */
    private void initVideoView(String aid, String vid, String playType, String formate, int startPos, boolean isNoAdvVideo) {
        Log.d(TAG, "video initVideoView vid = " + vid + " formate = " + formate);
        hasSeekPosition = false;
        isLoading = false;
        hasAdInfo = false;
        adInfo = null;
        // The vid becomes currentVid, which later cache checks compare against.
        updateCurrentVid(vid, isUserClick);
        VideoPlayerData.getInstance().onPlayIndexChanged();
        updateVideoTitle();
        clearPlayState();
        resetViews();
        clearTips();
        // A new video ends any running sleep timer.
        cancelCountdown();
        if (this.controllerLayout != null) {
            this.controllerLayout.resetControllerState();
            this.controllerLayout.setBtnState(false);
            this.controllerLayout.setAdVolumeBtnState(adMuteFlag);
            this.controllerLayout.setNeedRecommendState(!isRecommendDisabled());
        }
        // -1 stays when no rule below matches.
        int playTypeCode = -1;
        int bitrate = PlayerConfig.getInstance().getDefaultBitrate();
        boolean isVip = getLoginHelper().isVip();
        boolean isLog = getLoginHelper().isLogined();
        String cookie = getLoginHelper().getCookie();
        String accessToken = getLoginHelper().getAccessToken2();
        String appId = getLoginHelper().getAppId();
        String openId = getLoginHelper().getOpenId2();
        if (resetBitrate) {
            resetBitrate = false;
            bitrate = 4;
        }
        // A pending seek position replaces the start position from the message.
        if (seekPosition != 0) {
            startPos = seekPosition;
        }
        try {
            JSONObject object = new JSONObject();
            // Cached file: play type 1 with the bitrate taken from its definition. Otherwise an
            // ad-free request is 4, openType "4" is 2, openType "8" is 3. For example, openType
            // "8" with ads allowed sends play type 3 and the default bitrate.
            if (hasFormat) {
                playTypeCode = 1;
                bitrate = VideoDefinition.getDefinitionCode(formate);
            } else {
                Log.d(TAG, "accessToken = " + (StringUtils.isEmpty(accessToken) ? accessToken : "***") + "  mIsUserClick = " + isUserClick);
                Log.d(TAG, "video isNoAdvVideo = " + isNoAdvVideo);
                if (isNoAdvVideo) {
                    playTypeCode = 4;
                } else if (playType.equals("4")) {
                    playTypeCode = 2;
                } else if (playType.equals("8")) {
                    playTypeCode = 3;
                }
            }
            // An empty aid is sent as "none".
            object.put("aid", StringUtils.isEmpty(aid) ? "none" : aid);
            object.put("isvip", isVip);
            object.put("cookie", cookie);
            object.put("appId", appId);
            object.put("openId", openId);
            object.put("playtype", playTypeCode);
            object.put("vid", vid);
            object.put("startpos", startPos);
            object.put("bitrate", bitrate);
            object.put("userclick", isUserClick);
            object.put("accessToken", accessToken);
            object.put("vrvideo", false);
            object.put("isLog", isLog);
            if (dataSource != null) {
                dataSource.bindData(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the float window service to close through the controller.
     */
    public void closeController() {
        if (controller != null) {
            controller.closePlayer();
        }
    }

    /**
     * Runs on the handler: optionally shows the VIP tip first, then reads the token (refreshing it
     * if forceRefreshToken is set), stores the login result, and syncs the play state for
     * currentVid and the list tag.
     */
    private void refreshLoginState(final boolean showVipState) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (showVipState) {
                        OnlinePlayerMethods.this.updateVipView(true);
                    }
                    OAuthToken userOAuthToken = MzAccountBaseManager.getInstance()
                            .getUserOAuthToken(OnlinePlayerMethods.this.forceRefreshToken);
                    boolean isLogin = userOAuthToken != null && userOAuthToken.isValid();
                    OnlinePlayerMethods.this.updateLoginState(isLogin);
                    AccountSyncManager.getInstance().syncPlayState(OnlinePlayerMethods.this.currentVid,
                            VideoPlayerData.getInstance().playSourceTag);
                }
            });
        }
    }

    private void finishActivityIfPlaying() {
        if (PlayerConfig.getInstance().shouldFinishActivity()) {
            EventCast.getInstance().post("finishActivity");
        }
    }

    // 检查Vip用户信息
    private void checkVipStatus(boolean isUseCache, final boolean needTransit) {
        // The token is loaded on the AsyncTask pool. A valid token starts a thread that asks for
        // the VIP state: VIP answers replay (message 6), and non-VIP answers replay in transit
        // mode, refresh controls (message 9) the first time, or pause (message 8) after that. An
        // invalid token clears it and refreshes controls or the VIP and login views.
        final boolean forceRefresh = !isUseCache;
        new AsyncTask<Void, Void, OAuthToken>() {
            @Override
            protected OAuthToken doInBackground(Void... params) {
                return loadToken(params);
            }

            @Override
            protected void onPostExecute(OAuthToken result) {
                handleToken(result);
            }

            protected OAuthToken loadToken(Void... params) {
                return MzAccountBaseManager.getInstance().getUserOAuthToken(forceRefresh);
            }

            protected void handleToken(OAuthToken meizuAuthToken) {
                if (meizuAuthToken != null && meizuAuthToken.isValid())
                {
                    // The login result for message 8 and the VIP view is recorded before the VIP
                    // lookup.
                    OnlinePlayerMethods.this.isSortingEnabled = true;
                    final boolean loginSucceeded = meizuAuthToken.isValid();
                    OnlinePlayerMethods.this.userToken = meizuAuthToken.getAccessToken();
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run() {
                            TDVipBean tdVipBean = RequestManagerBusiness.getInstance().getTDVipBean(
                                    RequestManagerBusiness.SourceType.MZ_MIX, loginSucceeded,
                                    OnlinePlayerMethods.this.userToken, needTransit);
                            if (tdVipBean != null && tdVipBean.isIfVip()) {
                                // A VIP answer ends the auto-play phase and replays the video.
                                OnlinePlayerMethods.this.autoPlayEnabled = false;
                                if (OnlinePlayerMethods.this.handler != null) {
                                    OnlinePlayerMethods.this.handler.sendEmptyMessage(6);
                                }
                            } else if (needTransit) {
                                if (OnlinePlayerMethods.this.autoPlayEnabled) {
                                    // In transit mode, a non-VIP answer during the auto-play phase
                                    // flips the token-refresh and retry flags before replaying.
                                    OnlinePlayerMethods.this.forceRefreshToken = !OnlinePlayerMethods.this.forceRefreshToken;
                                    OnlinePlayerMethods.this.vipRetryFlag = !OnlinePlayerMethods.this.vipRetryFlag;
                                }
                                if (OnlinePlayerMethods.this.handler != null) {
                                    OnlinePlayerMethods.this.handler.sendEmptyMessage(6);
                                }
                            } else if (OnlinePlayerMethods.this.handler != null) {
                                if (OnlinePlayerMethods.this.autoPlayEnabled) {
                                    OnlinePlayerMethods.this.autoPlayEnabled = false;
                                    OnlinePlayerMethods.this.handler.sendEmptyMessage(9);
                                } else {
                                    OnlinePlayerMethods.this.setMenuFlags(false, true);
                                    OnlinePlayerMethods.this.handler.sendEmptyMessage(8);
                                }
                            }
                        }
                    }).start();
                } else {
                    OnlinePlayerMethods.this.userToken = "";
                    if (OnlinePlayerMethods.this.autoPlayEnabled) {
                        OnlinePlayerMethods.this.autoPlayEnabled = false;
                        if (OnlinePlayerMethods.this.handler != null) {
                            OnlinePlayerMethods.this.handler.sendEmptyMessage(9);
                        }
                    } else {
                        OnlinePlayerMethods.this.isSortingEnabled = false;
                        OnlinePlayerMethods.this.setMenuFlags(false, true);
                        if (OnlinePlayerMethods.this.handler != null) {
                            OnlinePlayerMethods.this.handler.post(new Runnable()
                            {
                                @Override
                                public void run() {
                                    OnlinePlayerMethods.this.updateVipView(false);
                                    OnlinePlayerMethods.this.updateLoginState(OnlinePlayerMethods.this.isSortingEnabled);
                                }
                            });
                        }
                    }
                }
                // The controller receives the resulting token, which is empty after a failed
                // login.
                if (OnlinePlayerMethods.this.controllerLayout != null)
                {
                    OnlinePlayerMethods.this.controllerLayout.setToken(OnlinePlayerMethods.this.userToken);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Rebuilds the episode list from the cache database on a worker thread and, outside offline
     * mode, requests detail for the request. With needReloadDetail it also reconciles hasFormat
     * with the current item's cache state and replays. A null request does nothing.
     */
    private void updatePlayList(final RemotePlayBean remotePlayBean, final boolean needReloadDetail, boolean detailReloadRequested)
    {
        if (remotePlayBean != null)
        {
            if (!this.isChannelLoaded)
            {
                // Only while the list has not been loaded from detail data; a loaded list is left
                // alone.
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        List requests = new ArrayList<>();
                        List<String> cacheVids = new ArrayList<>();
                        List<CachedItem> allEpisodes;
                        // A self channel is looked up by its id, otherwise by the album id.
                        if (!StringUtils.isEmpty(remotePlayBean.getSelfChannelId()))
                            allEpisodes = CachedDbManager.getInstance().queryBySelfChannel(remotePlayBean.getSelfChannelId());
                        else
                            allEpisodes = CachedDbManager.getInstance().queryByAid(remotePlayBean.getmAid());
                        if (allEpisodes != null && allEpisodes.size() >= 0)
                        {
                            // Starts from the request's play index; the loop moves it to the
                            // cached episode that matches currentVid.
                            VideoPlayerData.getInstance().currentIndex = remotePlayBean.getmCurrentPlayIndex();
                            VideoPlayerData.getInstance().lastIndex = 0;
                            if (VideoPlayerData.getInstance().programList != null)
                                VideoPlayerData.getInstance().programList.clear();
                            for (int i = 0; i < allEpisodes.size(); i++)
                            {
                                CachedItem item = allEpisodes.get(i);
                                requests.add(new TaskRequest(item));
                            }
                            // Episodes are ordered by SortKeyComparator before their slots are
                            // built, so slot i and defaultIndex i follow that order.
                            Collections.sort(requests, SortKeyComparator.getInstance());
                            for (int i = 0; i < requests.size(); i++)
                            {
                                CachedItem cachedItem = ((TaskRequest) requests.get(i)).task;
                                ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playlist = new ArrayList<>();
                                ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
                                if (cachedItem != null)
                                {
                                    playItem.cp = cachedItem.constantCp;
                                    playItem.vid = cachedItem.cpVid;
                                    playItem.openType = "4";
                                    playItem.contentType = "2";
                                    playlist.add(playItem);
                                    cacheVids.add(cachedItem.cpVid);
                                    if (StringUtils.equals(OnlinePlayerMethods.this.currentVid, cachedItem.cpVid))
                                    {
                                        VideoPlayerData.getInstance().currentIndex = i;
                                    }
                                }
                                VideoPlayerData.ProgramSlot slot = new VideoPlayerData.ProgramSlot();
                                slot.info = new VideoPlayerData.ProgramInfo();
                                slot.info.updateTime = 0L;
                                slot.info.albumId = "";
                                slot.info.defaultIndex = i;
                                slot.info.playItems = playlist;
                                slot.info.title = cachedItem.title;
                                slot.info.contentId = OnlinePlayerMethods.this.getPlayVid(remotePlayBean);
                                slot.info.sourceUrl = cachedItem.constantCp;
                                VideoPlayerData.getInstance().programList.add(slot);
                            }
                            // 当前视频已不在缓存中时，浮窗关闭，否则结束页面
                            if (!cacheVids.contains(OnlinePlayerMethods.this.currentVid) && needReloadDetail)
                            {
                                if (VideoPlayerData.getInstance().isFloating)
                                {
                                    if (OnlinePlayerMethods.this.controller != null)
                                    {
                                        OnlinePlayerMethods.this.controller.closePlayer();
                                    }
                                    return;
                                }
                                if (OnlinePlayerMethods.this.activity != null)
                                    OnlinePlayerMethods.this.activity.finish();
                            }
                            // Tells the episode list view its data changed.
                            EventCast.getInstance().post(VideoOnlineTvList.class, "setListData");
                        }
                    }
                }.start();
            }
            if (!isLocalVideo())
            {
                // Detail is requested only while the list is not loaded and the app is in online
                // mode.
                if (!this.isChannelLoaded && OnlineModeManager.getInstance().isOnlineMode())
                {
                    submitPlayRequest(remotePlayBean.getmDetailSource(),
                            remotePlayBean.getmChannelType(),
                            remotePlayBean.getmAid(),
                            remotePlayBean.getmVid(),
                            remotePlayBean.getmItemVid(),
                            remotePlayBean.getmCpColumnId(),
                            remotePlayBean.isProxyId());
                }

                if (needReloadDetail)
                {
                    EventCast.getInstance().post(VideoOnlineTvList.class, "notifyDetailData");
                    new Thread()
                    {
                        @Override
                        public void run() {
                            boolean isCurrentCached = VideoPlayerData.getInstance().isCurrentCached();
                            // Runs only when hasFormat disagrees with whether the current item is
                            // cached. The position is saved as a non-cached play, hasFormat is set
                            // to the cached state, and the handler replays.
                            if ((OnlinePlayerMethods.this.hasFormat && !isCurrentCached)
                                    || (isCurrentCached && !OnlinePlayerMethods.this.hasFormat))
                            {
                                OnlinePlayerMethods.this.hasFormat = false;
                                OnlinePlayerMethods.this.savePlayPositionInfo();
                                if (isCurrentCached) {
                                    OnlinePlayerMethods.this.hasFormat = true;
                                }
                                OnlinePlayerMethods.this.handler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (OnlinePlayerMethods.this.controller != null)
                                            OnlinePlayerMethods.this.controller.replay(false);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Reads the account token off the main thread, then queues a CommonCallback with it on
     * taskExecutor. Its result reaches programDetailListener through taskCallback and becomes
     * message 3 or 2.
     */
    private void submitPlayRequest(final String sourceType, final String channelType, final String aid, final String vid,
            final String itemVid, final String cpColumnId, final boolean isProxyId) {
        new Thread() {
            @Override
            public void run() {
                boolean isLogin = false;
                OAuthToken meizuAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                String token = null;
                if (meizuAuthToken != null && meizuAuthToken.isValid())
                {
                    token = meizuAuthToken.getAccessToken();
                    isLogin = true;
                }
                OnlinePlayerMethods.this.taskExecutor.execute(new CommonCallback(sourceType, channelType, aid, vid,
                        itemVid, cpColumnId, token, isLogin, isProxyId), OnlinePlayerMethods.this.taskCallback);
            }
        }.start();
    }

    /**
     * A storage change rebuilds the episode list and reconciles the cache state.
     */
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean isRemoved) {
        updatePlayList(this.remotePlayBean, true, false);
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isOnSwitch, boolean needReloadDetail) {
        // On a cache switch, a video that is no longer cached stops counting as cached playback.
        if (isOnSwitch)
        {
            new Thread()
            {
                @Override
                public void run() {
                    boolean isCurrentCached = VideoPlayerData.getInstance().isCurrentCached();
                    if (OnlinePlayerMethods.this.hasFormat && !isCurrentCached)
                    {
                        OnlinePlayerMethods.this.hasFormat = false;
                    }
                }
            }.start();
        }
        updatePlayList(this.remotePlayBean, false, needReloadDetail);
    }

    /**
     * Returns true only in countdown mode 1 ("after this episode"), which it ends unless playback
     * is paused at the end. For example, mode 1 and not paused returns true and sets mode 0; mode
     * 2 returns false and keeps the timer.
     */
    private boolean checkAndResetPlayState() {
        boolean result = true;
        if (countdownMode == 1)
        {
            if (!isPlaybackPaused)
            {
                countdownMode = 0;
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    private boolean isPlayerReady() {
        return dataSource != null && dataSource.isPrepared();
    }

    /**
     * Reads the shared playerState rather than asking the engine, so it reports the last PAUSED
     * set by this class's callbacks.
     */
    private boolean isPlayerPaused() {
        return dataSource != null && PlaybackManager.playerState == PlaybackManager.PlayerState.PAUSED;
    }

    /**
     * 判断播放器是否在播放中。
     *
     * @return 播放状态。
     */
    private boolean isPlayerPlaying() {
        // Asks the engine directly, unlike the state-based helpers next to it.
        return dataSource != null && dataSource.isPlaying();
    }

    private boolean isPlayerBuffering() {
        return dataSource != null && PlaybackManager.playerState == PlaybackManager.PlayerState.LOADING;
    }

    /**
     * ENDED in the shared state, with an engine present.
     */
    private boolean isPlayerCompleted() {
        return dataSource != null && PlaybackManager.playerState == PlaybackManager.PlayerState.ENDED;
    }

    /**
     * 获得缓冲的播放位置
     */
    private int getBufferedPosition() {
        return dataSource == null ? 0 : dataSource.getBufferPercentage();
    }

    /**
     * 获得当前的播放进度
     *
     * @return 当前播放进度
     */
    private int getCurrentPosition() {
        return dataSource == null ? 0 : dataSource.getCurrentPosition();
    }

    /**
     * Replaces any earlier session with one that receives media buttons and becomes active at
     * once; below API LOLLIPOP no session is made.
     */
    private void createMediaSession() {
        Log.i(TAG, "video  createMediaSession");
        releaseMediaSession();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession = new MediaSession(TencentApplication.getContext(), "TCVideo");
            mediaSession.setCallback(mediaSessionCallback);
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
            mediaSession.setActive(true);
        }
    }

    /**
     * Publishes the state with the engine's current position at normal speed (1.0); without a
     * session nothing happens.
     */
    @Override
    public void setPlaybackState(int state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession != null) {
            playbackState = new PlaybackState.Builder().setState(state, getCurrentPosition(), 1.0f).build();
            mediaSession.setPlaybackState(playbackState);
        }
    }

    /**
     * Detaches the callback before release so no late button event reaches this object.
     */
    private void releaseMediaSession() {
        if (mediaSession != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaSession.setCallback(null);
                mediaSession.setActive(false);
                mediaSession.release();
            }
            mediaSession = null;
        }
    }

    /**
     * Returns true when no controller exists, so the media session reports the key as handled.
     */
    private boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return controllerLayout == null || controllerLayout.onKeyDown(keyCode, event);
    }

    /**
     * 设置播放剧集数据
     *
     * @param channelProgramDetailBean
     */
    public void setChannelProgramDetail(ChannelProgramDetailBean channelProgramDetailBean) {
        // Stores the detail, unlocks the player and rebuilds the menu so the icon entry shows its
        // collected state.
        channelProgramDetail = channelProgramDetailBean;
        updateMoreMenu();
        PlaybackManager.getInstance().locked = false;
    }

    /**
     * Unlike setChannelProgramDetail, also drops currentDetail so the new detail decides the
     * collected state, and leaves the menu as it is.
     */
    public void resetProgramDetail(ChannelProgramDetailBean program) {
        channelProgramDetail = program;
        PlaybackManager.getInstance().locked = false;
        currentDetail = null;
    }

    /**
     * isCallActive marks any call in progress; isRinging tells an incoming call from an outgoing
     * one, so off-hook after ringing does not pause a second time.
     */
    private boolean isCallActive = false;
    private boolean isRinging = false;
    private boolean mLastMobileState = false;

    // Reacts to system broadcasts (storage, screen, headset, volume, network, phone state) during playback.
    private class BroadcastEventHandler implements com.meizu.media.video.base.player.control.PlayerEventListener {
        /**
         * A cached play is stopped only when storage goes away and its file lies under one of the
         * saved directories; mounting storage refreshes the directories.
         */
        @Override
        public void onSdCardStateChanged(boolean available){
            Log.d(TAG, "video BcrSDCardState mounted = " + available);
            if (!available) {
                String path = VideoPlayerData.getInstance().getCachedPlayUrl();
                boolean destroy = false;
                for (String excludedPath : mExcludedPaths) {
                    if (path != null && path.startsWith(excludedPath)) {
                        destroy = true;
                        break;
                    }
                }
                if (VideoPlayerData.getInstance().isCurrentCached() && destroy) {
                    stopPlayerView(true);
                    if (controllerLayout != null) {
                        controllerLayout.onPlayerStop();
                    }
                }
            } else {
                mExcludedPaths = NetworkUtils.getStorageDirs();
            }
        }

        /**
         * Unlocking the screen clears the screen-off flag, or otherwise marks the login tip flag.
         * In the float window, unless the user paused, a prepared engine pauses or resumes
         * according to the saved paused preference, and an unprepared one shows the stopped state
         * or replays.
         */
        @Override
        public void onUserPresent() {
            Log.d(TAG, "video BcrUserPresent");
            if (isVipTipShown) {
                isVipTipShown = false;
            } else {
                isLoginTipShown = true;
            }
            if (VideoPlayerData.getInstance().isFloating && !isPlayerSuspended()) {
                if (isPlayerReady()) {
                    if (controller == null || controller.isPausedState()) {
                        pausePlayback(true);
                    } else {
                        resumePlayback();
                    }
                } else {
                    if (hasFormat || !isLocalPlayback()) {
                        // A cached or non-local play with no prepared engine is shown as ENDED
                        // rather than restarted.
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

        /**
         * When the login tip flag is set, it is consumed and nothing else happens. Otherwise the
         * screen-off flag is set and, unless playback is paused with no float service playing, the
         * lock view shows and a playing, paused or ad-playing engine is paused, while any other
         * state is stopped with its position saved.
         */
        @Override
        public void onScreenOff() {
            Log.d(TAG, "video BcrScreenOff mIsFloatWindow = " + VideoPlayerData.getInstance().isFloating);
            if (isLoginTipShown) {
                isLoginTipShown = false;
            } else {
                isVipTipShown = true;
                if (!isPlayerPaused() || VideoPlayerService.getInstance().isPlaying()) {
                } else {
                    return;
                }
                if (controllerLayout != null) {
                    controllerLayout.showLock();
                }
                if (PlaybackManager.playerState == PlayerState.PAUSED || PlaybackManager.playerState == PlayerState.PLAYING || PlaybackManager.playerState == PlayerState.ADV_PLAYING) {
                    if (dataSource != null) {
                        dataSource.pause();
                    }
                } else {
                    prepareBackground();
                    stopPlayerView(true);
                }
            }
        }

        @Override
        public void onFloatWindowStart() {
            Log.d(TAG, "video BcrBrowserOpen()");
            if (VideoPlayerData.getInstance().isFloating && controller != null) {
                controller.pausePlayback();
            }
        }

        @Override
        public void onHeadsetPlug(Intent intent) {
            Log.d(TAG, "video BcrHeadsetPlug()");
            // While ignoreNextBroadcast or mHeadsetUnplugged is set, the whole event is ignored, including the
            // loading indicator.
            if (ignoreNextBroadcast || mHeadsetUnplugged) {
                return;
            }
            // A headset intent with state 0 means unplugged; a prepared, running engine is paused
            // as if by the user.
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
                if (auxiliary != null) {
                    auxiliary.setPendingCollapse(true);
                }
                if (controller != null) {
                    controller.pausePlayback();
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
            if (!adMuteFlag && dataSource != null && dataSource.canPause()) {
                mLastVolume = currentVolume;
            }
            if (currentVolume != 0) {
                adMuteFlag = false;
            }
        }


        @Override
        public void onRingerModeChanged() {
            Log.d(TAG, "video BcrRingModeChange");
            onVolumeChanged();
        }

        @Override
        public void onLocaleChanged() {
            if (controllerLayout != null) {
                controllerLayout.resetUi();
            }
        }

        @Override
        public void onConnectivityChanged() {
            boolean wifiState = hasWifi();
            boolean mobileState = isMobileNetwork();
            Log.d(TAG, "video BcrConnetivity isWifiNetwork " + wifiState);
            Log.d(TAG, "video BcrConnetivity isMobileNetWork " + mobileState);
            Log.d(TAG, "video BcrConnetivity sIsConfirmMobile :" + VideoUtils.isConfirmMobile);
            Log.d(TAG, "video BcrConnetivity sIsWifiToMobileConfirm：" + VideoUtils.isWifiToMobileConfirm);
            // An unchanged wifi/mobile pair is treated as a repeated broadcast and only clears
            // ignoreNextBroadcast, which suppresses handling of a single real change and ends up false on
            // every path through this method.
            if (mLastWifiState == wifiState && mLastMobileState == mobileState) {
                mLastWifiState = wifiState;
                mLastMobileState = mobileState;
                ignoreNextBroadcast = false;
                return;
            }
            mLastWifiState = wifiState;
            mLastMobileState = mobileState;
            if (!ignoreNextBroadcast) {
                // On a real change during a forced cached play that is online and not yet loaded,
                // the list view is told and detail is requested again.
                if (forceReload && !isLocalPlayback() && !isChannelLoaded && OnlineModeManager.getInstance().isOnlineMode()) {
                    EventCast.getInstance().post(VideoOnlineTvList.class, "onNetWorkChange");
                    if (remotePlayBean != null) {
                        submitPlayRequest(remotePlayBean.getmDetailSource(), remotePlayBean.getmChannelType(), remotePlayBean.getmAid(), remotePlayBean.getmVid(), remotePlayBean.getmItemVid(), remotePlayBean.getmCpColumnId(), remotePlayBean.isProxyId());
                    }
                }
                // Only non-cached, non-forced plays react. A local play restarts unless it ended
                // or stopped; Wi-Fi clears the mobile confirmation and resumes; mobile data
                // resumes when already confirmed and otherwise replays, which shows the mobile
                // tip; no network replays unless confirmed.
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
                    if (wifiState) {
                        VideoUtils.isWifiToMobileConfirm = false;
                        VideoServiceHelper.getInstance().notifyPlayback(VideoUtils.isConfirmMobile, VideoUtils.isWifiToMobileConfirm);
                        if (isPlayerCompleted() || controller == null) {
                            return;
                        }
                        controller.resume();
                        return;
                    } else if (mobileState) {
                        if (VideoUtils.isConfirmMobile && VideoUtils.isWifiToMobileConfirm) {
                            if (controller != null) {
                                controller.resume();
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
            // Also reached by every forced or cached play, so the flag never outlives one
            // broadcast.
            ignoreNextBroadcast = false;
        }

        @Override
        public void onUsbAudioPlugged(boolean bool) {

        }

        @Override
        public void onExternalVolumeUnmounting(String key) {

        }


        @Override
        public void onAudioBecomingNoisy() {
            Log.d(TAG, "video AudioBecomingNoisyReceiver");
            if (isPlayerReady() && !isPlayerPaused()) {
                pausePlayback(true);
            }
        }

        @Override
        public void onCallRinging() {
            isCallActive = true;
            isRinging = true;
            if (isControllerActive() && controller != null) {
                controller.setControllerVisible(true);
            }
            pausePlayback(false);
        }


        @Override
        public void onCallIdle() {
            if (isCallActive) {
                if (isControllerActive() && controller != null) {
                    controller.setControllerVisible(false);
                }
                if (!isPlayerSuspended() && controller != null && !controller.isPausedState()) {
                    resumePlayback();
                }
            }
            isCallActive = false;
            isRinging = false;
        }

        @Override
        public void onCallOffhook() {

            // An outgoing call (off-hook without ringing) pauses the same way; after ringing the
            // pause already happened.
            isCallActive = true;
            if (!isRinging) {
                if (isControllerActive() && controller != null) {
                    controller.setControllerVisible(true);
                }
                pausePlayback(false);
            }
        }


        @Override
        public void onAlarmDone() {
            if (PlaybackManager.playerState == PlayerState.PAUSED || PlaybackManager.playerState == PlayerState.ADV_PAUSE) {
                if (controller != null && !controller.isPausedState()) {
                    resumePlayback();
                }
            }
        }

        @Override
        public void onAlarmAlert() {
            if (PlaybackManager.playerState == PlayerState.PLAYING) {
                pausePlayback(false);
            }
        }
    }

    /**
     * Worker task that loads the program detail for a request. The mixed source type (MZ_MIX) is
     * the only one handled; any other leaves sourceType null and returns null.
     */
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

        /**
         * Called on taskExecutor's thread; the result goes to taskCallback.
         */
        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            return loadChannelProgram(taskContext);
        }

        /**
         * Only the MZ_MIX name sets sourceType and the cp prefix; any other name leaves both at
         * their defaults.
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

        /**
         * Resolves which vid to show (preferred vid, then a user or local history lookup),
         * converts ids to proxy ids unless they already are, then loads the detail and normalises
         * it. It writes currentDetail and clears channelProgramDetail from this worker thread.
         */
        public ResultChannelProgramDetailBean loadChannelProgram(ServiceUtils.TaskContext jc) {
            ResultChannelProgramDetailBean resultChannelProgramDetailBean=null;
            if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
                String queryVid=null;

                // A preferred vid other than empty or "0" replaces the vid.
                if(!StringUtils.isEmpty(preferredVid)&&!StringUtils.equals(preferredVid,"0")) {
                    vid=preferredVid;
                }
                // Without a vid, one is looked up: from the user's play list when logged in, else
                // from the local play history. Only a non-empty, non-"0" result replaces vid.
                if (StringUtils.isEmpty(vid) || StringUtils.equals(vid, "0")) {
                    if(ifLogin){
                        MZVideoPlayList playList = RequestManagerBusiness.getInstance().getMZUserPlayList(aid, token, null);
                        if(null!=playList){
                        queryVid=playList.getItemVid();}
                    }else {
                        queryVid = ChannelDbHelper.getInstance().queryVid(1, null, aid, vid, channelType, sourceType.getmSourceType());
                    }

                    if (!StringUtils.isEmpty(queryVid) && !StringUtils.equals(queryVid, "0")) {
                        vid = queryVid;
                    }

                    Log.d(TAG, "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
                }
                // Empty ids become "0" before the requests, which treat "0" as no id.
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

                // Only a status of "1" from the conversion replaces the ids. A successful answer
                // without data resets all three to "0", and a failed one keeps the ids as they
                // were.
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
                // The detail request uses the possibly converted column, album and video ids.
                resultChannelProgramDetailBean=RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(sourceType,columnId,aid,vid,0,null);
                if (resultChannelProgramDetailBean != null && resultChannelProgramDetailBean.mStatus != null && StringUtils.equals(resultChannelProgramDetailBean.mStatus.getStatus(), "1")) {
                    ChannelProgramDetailBean data=resultChannelProgramDetailBean.mChannelProgramDetail;
                    currentDetail=data;
                    channelProgramDetail=null;
                    if(data!=null){
                        // An empty vid becomes "0" and an empty filter type "-1", and the item vid
                        // is set to the detail's vid.
                        if(StringUtils.isEmpty(data.getVid())){
                            data.setVid("0");
                        }
                        if(StringUtils.isEmpty(data.getmFilterTYpe())){
                            data.setmFilterTYpe("-1");
                        }
                        data.setmItemVid(data.getVid());

                        // The login state and token travel with the result so that AccountCallback
                        // (message 3) can look up the collected state.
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

    /**
     * Worker task for message 3. It fills the detail's collected and subscribed flags: from the
     * server's behaviour info for a logged-in user on the mixed source, otherwise from the local
     * favourites table.
     */
    private class AccountCallback implements ServiceUtils.Task {
        private ResultChannelProgramDetailBean response;

        private String token;
        private boolean ifLogin;

        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            return updateCollectState(taskContext);
        }

        /**
         * Copies token and login flag from the response, so a response without them cannot be used
         * here.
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
                        if (ifLoginFinal) {

                            if (data.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                                RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                                // A self channel uses its own id as album id; other details pass
                                // "0".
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
                                // The token from the detail load becomes the session's user token
                                // before the request.
                                userToken=tokenFinal;
                                ResultBaseBean resultBaseBean = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(sourceType, userToken, albumId, cpId, cpVid, cpAid,cpColumnId,0,null);
                                if (resultBaseBean != null) {
                                    dataStatusBean = responseFinal.mStatus;
                                    if (null != dataStatusBean && StringUtils.equals(dataStatusBean.getStatus(), "1")) {
                                        BehaviorInfoBean behaviorInfoBean = (BehaviorInfoBean) resultBaseBean.mData;
                                        if (behaviorInfoBean != null) {

                                            // Collected and subscribed both come from the
                                            // behaviour answer; a missing answer leaves the flags
                                            // untouched.
                                            data.setCollected(behaviorInfoBean.isCollected());
                                            data.setmSubscribe(behaviorInfoBean.isSubscribed());
                                        }
                                    }
                                }
                            }
                        }else
                        {
                            // Collected is true only when the local favourites hold the program.
                            if (ChannelDbHelper.getInstance().countDetail(data)>0) {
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
	private ChannelProgramDetailBean programDetailBean;

	private boolean isStarted = false;
	private boolean isStopped = false;
	private boolean hasPlayError = false;
	private boolean isInBackground = false;
	private boolean isBufferStalled = false;
	private boolean isPendingPause = false;
	private boolean isSwitching = false;
	private boolean waitingForPlay = false;
	private boolean isPostrollAd = false;
	private int lastPosition = 0;

	/**
	 * Engine callbacks. Several method names do not match their log lines, so each one is
	 * described by what it does here. Most of them move PlaybackManager.playerState and refresh
	 * the controller.
	 */
	class ControllerEventListener implements PlayerProgressListener, PlayerEventListener {

		/**
		 * Buffer percentage is only logged.
		 */
		public void onCachingPercentUpdate(int percent) {
			Log.d(TAG, "video onCachingPercentUpdate percent = " + percent);
		}

		/**
		 * Only positive sizes are logged; nothing else reacts to the size.
		 */
		@Override
		public void onSizeChanged(int width, int height) {
			if (width > 0 && height > 0) {
				Log.d(TAG, "video onVideoSizeChanged width = " + width + "  height = " + height);
			}
		}

		/**
		 * Passes the countdown to the controller's speed display and marks isEpisodeChanged, which
		 * lets the next setAlpha show the ad even in "stop after this episode" mode.
		 */
		@Override
		public void onBufferUpdate(int countDownMillis) {
			Log.d(TAG, "video onMidAdStartCountdown() countDownMilsec = " + countDownMillis);
			isEpisodeChanged = true;
			if (controllerLayout != null) {
				controllerLayout.setSpeed(countDownMillis);
			}
		}

		/**
		 * The requested definition took effect: it becomes VideoPlayerData's bitrate and is saved
		 * to preferences.
		 */
		@Override
		public void onComplete2() {
			Log.d(TAG, "video onQualitySwitchFinished()");
			VideoPlayerData.getInstance().bitrate = bitrateIndex;
			PreferenceUtils.setBitrate(preferences, bitrateIndex);
			if (controllerLayout != null) {
				controllerLayout.showVipTip();
			}
		}

		/**
		 * The cached file ended: the play stops counting as cached, discover content is hidden,
		 * and the prepared toast is shown.
		 */
		@Override
		public void onEnd() {
			hasFormat = false;
			if (controllerLayout != null) controllerLayout.hideDiscover();
			if (toast != null) {
				toast.show();
			}
		}

		/**
		 * An ad begins. The state becomes ADV_PLAYING, the ad counter advances (index 0 gives
		 * count 1), stored ad info is pushed, and the controller gets the ad description unless
		 * the "stop after this episode" mode wants the player closed.
		 */
		@Override
		public void setAlpha(int adIndex, boolean isTrueview) {
			Log.d(TAG, "video onAdBegin: " + adIndex + " isTrueview = " + isTrueview);
			if (lifecycleCallback != null) {
				lifecycleCallback.onPause();
			}
			isAdStarted = true;
			hideLoading();
			PlaybackManager.playerState = PlaybackManager.PlayerState.ADV_PLAYING;
			VideoPlayerData.getInstance().playCount = 0;
			VideoPlayerData.getInstance().adCount = adIndex + 1;
			updatePlayInfo();
			if (hasAdInfo && adInfo != null && controllerLayout != null) {
				controllerLayout.setRecommendInfo(adInfo);
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("index", adIndex);
				obj.put("isResume", false);
				obj.put("isTrueview", false);
				obj.put("isTencent", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (controllerLayout != null) {
				// In countdown mode 1 without a changed episode, the player pauses and closes
				// instead of showing the ad.
				if (!shouldExitAfterPlay() || isEpisodeChanged) {
					controllerLayout.setAdInfo(obj);
				} else {
					pausePlayback(false);
					exitPlayer();
				}
			}
			isEpisodeChanged = false;
		}

		/**
		 * The definition switch failed: bitrateIndex rolls back to VideoPlayerData's bitrate,
		 * which is shown and saved again.
		 */
		@Override
		public void onRetry() {
			Log.d(TAG, "video onQualitySwitchFailed()");
			bitrateIndex = VideoPlayerData.getInstance().bitrate;
			PlayerOutData.getInstance().setScreenMode(bitrateIndex);
			PreferenceUtils.setBitrate(preferences, bitrateIndex);
			if (controllerLayout != null) controllerLayout.hideVipTip();
		}

		@Override
		public void onTrackSelected(Map<Integer, Integer> bitrates, int realIndex) {
			Log.d(TAG, "video onBitrateInfo realIndex = " + realIndex + "  bitrates = " + bitrates);
			bitrateMap = bitrates;
			bitrateIndex = realIndex;
			int mode = realIndex;
			// With a single bitrate on offer, that one is used
			if (bitrates != null && bitrates.size() == 1) {
				// A one-entry map can hold only one of these keys, so the check order never
				// matters. If the single key is none of 2, 3 or 4, mode stays realIndex.
				if (bitrates.containsKey(2)) mode = 2;
				if (bitrates.containsKey(4)) mode = 4;
				if (bitrates.containsKey(3)) mode = 3;
			}
			PlayerOutData.getInstance().setPlayMode(mode);
			VideoPlayerData.getInstance().bitrate = mode;
		}

		@Override
		public void onMessage(int type, String msg) {
			Log.d(TAG, "video onError what:" + type + " info: " + msg);
			PlaybackManager.playerState = PlaybackManager.PlayerState.ERROR;
			if (shouldStop() && !hasFormat) {
				stopPlayback(false, false);
			} else if (hasFormat) {
				if (type == 1013) {
					pausePlayback(true);
					stopProgressUpdate();
					PlaybackManager.playerState = PlaybackManager.PlayerState.CACHEDERROR;
					errorMessage = getAppResources().getString(R.string.local_play_error);
					if (handler != null) {
						handler.removeMessages(5);
						handler.sendEmptyMessage(5);
					}
				}
			} else {
				pausePlayback(true);
				if (type == 1010) {
					PlaybackManager.playerState = PlaybackManager.PlayerState.NOCOPYRIGHT;
					showErrorMessage(TencentApplication.getContext().getResources().getString(R.string.video_no_copyright), false);
				} else {
					// Example: first error gives 0 → 1 and a retry, second gives 1 → 2 and a
					// retry, third shows the error and resets to 0.
					if (currentPageIndex < 2) {
						currentPageIndex++;
						retryPlay();
					} else {
						currentPageIndex = 0;
						PlaybackManager.playerState = PlaybackManager.PlayerState.ERROR;
						showPlayError(getAppResources().getString(R.string.online_player_cannot_paly));
					}
				}
			}
		}

		/**
		 * The video starts playing. Retry, buffering and error counters are reset, the start
		 * position is remembered, the state becomes PLAYING, the progress loop and session state
		 * start, and the speed is applied.
		 */
		@Override
		public void onFullScreenChanged() {
			Log.d(TAG, "video onBeingPlay()");
			if (shouldStop() && !hasFormat) {
				stopPlayback(false, false);
			} else {
				if (lifecycleCallback != null) {
					lifecycleCallback.onPause();
				}
				adRetryCount = 0;
				prePlayTimeMs = 0;
				hasPlayError = false;
				isBufferStalled = false;
				currentPageIndex = 0;
				bufferingCount = 0;
				resumePosition = getCurrentPosition();
				VideoPlayerData.getInstance().playCount = 1;
				PlaybackManager.playerState = PlaybackManager.PlayerState.PLAYING;
				startProgressUpdate();
				hideLoading();
				resetBufferingState();
				if (controllerLayout != null) controllerLayout.onBufferUpdate();
				if (mLoader != null) {
					// retryCount 1 plays at 1.25x, 2 at 1.5x, anything else at 1.0x.
					mLoader.onSlide((PlaybackManager.getInstance().retryCount == 1) ? 1.25f : ((PlaybackManager.getInstance().retryCount == 2) ? 1.5f : 1.0f));
				}
				refreshControllerState();
				updatePlayInfo();
				updateSessionPlaying();
				waitingForPlay = false;
			}
		}

		/**
		 * Ad end: ad info is dropped, the controller shows the given count, and the state returns
		 * to PLAYING.
		 */
		@Override
		public void onBuffering(int count) {
			Log.d(TAG, "video onAdEnd count = " + count);
			adInfo = null;
			if (controllerLayout != null) {
				controllerLayout.setBufferProgress(count);
			}
			PlaybackManager.playerState = PlaybackManager.PlayerState.PLAYING;
		}

		/**
		 * Stores the ad description, marks an ad as playing unless it is already playing or
		 * paused, and records the slot's duration and the time until skipping. For example, a
		 * 15000 ms pre-roll with count 5 records 10000 ms.
		 */
		@Override
		public void onEventData(JSONObject object) {
			adInfo = object;
			if (PlaybackManager.playerState != PlaybackManager.PlayerState.ADV_PLAYING
					&& PlaybackManager.playerState != PlaybackManager.PlayerState.ADV_PAUSE) {
				PlaybackManager.playerState = PlaybackManager.PlayerState.ADV_PLAYING;
			}
			if (object != null) {
				isPostrollAd = object.optBoolean("isPostrollAd", false);
				boolean isMidAd = object.optBoolean("isMidAd", false);
				long adDuration = object.optLong("adDuration", 0L);
				int count = object.optInt("count", 0);
				if (isMidAd) {
					midRollDuration = adDuration;
					midRollSkipTime = adDuration - count * 1000;
				} else if (isPostrollAd) {
					postRollDuration = adDuration;
					postRollSkipTime = adDuration - count * 1000;
				} else {
					preRollDuration = adDuration;
					preRollSkipTime = adDuration - count * 1000;
				}
			}
			if (controllerLayout != null) {
				controllerLayout.setRecommendInfo(object);
			}
		}

		/**
		 * Marks LOADING and counts buffering events; the counter cycles 1, 2, then back to 0 on
		 * the third.
		 */
		@Override
		public void onSeekComplete(int arg0) {
			if (!hasFormat && shouldStop()) {
				stopPlayback(false, false);
			} else {
				PlaybackManager.playerState = PlaybackManager.PlayerState.LOADING;
				if (controllerLayout != null) controllerLayout.onPause5();
				bufferingCount++;
				if (bufferingCount > 2) {
					bufferingCount = 0;
				}
			}
		}

		/**
		 * Buffering ended. Unless the user paused, the state returns to PLAYING and the controller
		 * leaves its loading view.
		 */
		@Override
		public void onPause() {
			bufferingCount = 0;
			resetBufferingState();
			if (controllerLayout == null || !controllerLayout.isUserPaused()) {
				PlaybackManager.playerState = PlaybackManager.PlayerState.PLAYING;
				if (controllerLayout != null) {
					controllerLayout.onPlayerPause();
				}
			}
		}

		/**
		 * The landing view closed: focus is released and the status bar colour restored. A
		 * portrait, non-immersive, single window gets a light status bar (colour on newer system
		 * versions, the dark flag off on older ones).
		 */
		@Override
		public void onStart() {
			Log.d(TAG, "video onLandingViewClosed()");
			PlayerOutData.getInstance().setFocus(false);
			if (!StatusBarHelper.isImmersive() && !isLandscape() && !isInMultiWindow()) {
				if (!CommonUtil.isBeforeFlyme5()) {
					StatusBarHelper.setStatusBarColor(activity, getAppResources().getColor(R.color.white_80_color));
				} else {
					StatusBarHelper.setStatusBarDark(activity, false);
				}
			} else {
				StatusBarHelper.setStatusBarDark(activity, false);
			}
		}

		/**
		 * prePlayTime is in seconds and becomes ms, for example 12 → 12000. A VIP user is paused
		 * and the login refreshed at most three times in a row (adRetryCount 0, 1, 2); after that
		 * the counter resets and only the login state is refreshed with the VIP tip.
		 */
		@Override
		public void onProgress(long prePlayTime) {
			prePlayTimeMs = (int) prePlayTime * 1000;
			hasSeekPosition = true;
			SLoginHelper mLoginHelper = getLoginHelper();
			// Refresh the login at most three times in a row before giving up
			if (mLoginHelper != null && mLoginHelper.isVip() && adRetryCount <= 2) {
				adRetryCount++;
				pausePlayback(true);
				mLoginHelper.addListener(loginListener);
				mLoginHelper.refreshLogin();
				if (handler != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							updateLoginView();
							reloadPlayback();
						}
					});
				}
			} else {
				adRetryCount = 0;
				refreshLoginState(true);
			}
		}

		/**
		 * The video finished. In a feed controller the feed takes over. Otherwise the next item on
		 * the page plays, a page end goes to playNextProgram, and at the very end the list either
		 * hands over to sorting or shows ENDED, unless the sleep timer's mode 1 closes the player.
		 */
		@Override
		public void onStop3() {
			Log.d(TAG, "video onComplete()");
			// Position is set to the full duration so history shows the video as watched.
			VideoPlayerData.getInstance().playPositionEntity.setPosition(getDuration());
			isPaused = true;
			int prevPosition = VideoPlayerData.getInstance().currentIndex;
			pausePlayback(true);
			int prevIndex = VideoPlayerData.getInstance().lastIndex;
			if (controllerLayout != null) {
				controllerLayout.setBtnState(false);
			}
			if (controllerLayout instanceof FeedpagePlayerController) {
				if (lifecycleCallback != null) {
					lifecycleCallback.onStart();
				}
			} else {
				if (VideoPlayerData.getInstance().lastIndex < OnlineDetailDataManager.getInstance().getEntryVideoCount(channelId) - 1) {
					savePlayPositionInfo();
					if (prevPosition < VideoPlayerData.getInstance().programList.size() - 1) {
						VideoPlayerData.getInstance().currentIndex++;
						VideoPlayerData.getInstance().onPlayIndexChanged();
						loadCurrentPlayItem();
						if (currentPlayItem != null) {
							setPlayItem(currentPlayItem);
							if (shouldExitAfterPlay()) {
								exitPlayer();
							} else {
								startPlayItem(currentPlayItem);
							}
						} else {
							showErrorMessage(TencentApplication.getContext().getResources().getString(R.string.online_player_no_video_source), false);
						}
					} else {
						prevIndex++;
						if (shouldExitAfterPlay()) {
							exitPlayer();
						} else {
							playNextProgram(true);
						}
					}
					onEpisodeChanged(VideoPlayerData.getInstance().currentIndex, prevIndex);
				} else {
					if (prevPosition < VideoPlayerData.getInstance().programList.size() - 1) {
						savePlayPositionInfo();
						VideoPlayerData.getInstance().currentIndex++;
						VideoPlayerData.getInstance().onPlayIndexChanged();
						loadCurrentPlayItem();
						if (currentPlayItem != null) {
							setPlayItem(currentPlayItem);
							if (shouldExitAfterPlay()) {
								exitPlayer();
							} else {
								startPlayItem(currentPlayItem);
							}
						} else {
							showErrorMessage(TencentApplication.getContext().getResources().getString(R.string.online_player_no_video_source), false);
						}
						onEpisodeChanged(VideoPlayerData.getInstance().currentIndex, prevIndex);
					}
					else if (!isFullScreen() && activity != null && activity instanceof ChannelProgramDetailActivity && hasNextChannel && isChannelDetailPage) {
						// In a channel detail activity outside full screen, with another channel
						// and highlights on, the list sorting takes over and the same request will
						// count as new.
						isPlaybackPaused = true;
						EventCast.getInstance().post(ChannelProgramDetailWholeListFragment.class, "startSortVideo");
					} else {
						stopProgressUpdate();
						updateSessionStopped();
						if (shouldExitAfterPlay()) {
							if (controllerLayout != null) exitPlayer();
						} else {
							PlaybackManager.playerState = PlaybackManager.PlayerState.ENDED;
							if (controllerLayout != null) controllerLayout.setPlaying(true);
						}
					}
				}
			}
		}

	}
    private FeedItemAdapter.Callback feedCallback;
    private JSONObject configJson = null;
    private boolean replayReset = true;
    private boolean replayCheckAccount = false;
    private boolean isPlayRequested = false;
    private boolean isWindowMode = false;
    private boolean isAdLoaded = false;
    private boolean isAutoNext = false;
    private boolean isResumeNeeded = false;
    private int startPosition = 0;
    private int countdownSeconds = 3600;

    /**
     * Actions from the controller view and manager; each one acts on the outer session's fields.
     */
    private class ControllerCallbacks extends PlayerControlBase {
        @Override
        public void closePlayer() {
            OnlinePlayerMethods.this.sendCloseServiceBroadcast();
        }

        /**
         * Pauses the engine without marking a user pause.
         */
        @Override
        public void pausePlayback() {
            if (OnlinePlayerMethods.this.dataSource != null) {
                OnlinePlayerMethods.this.dataSource.pause();
            }
        }

        /**
         * Resets the controller's views before stopping, and does not save the position.
         */
        public void stopPlayback() {
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.resetViews();
            }
            if (OnlinePlayerMethods.this.dataSource != null) {
                OnlinePlayerMethods.this.dataSource.stop();
            }
        }

        /**
         * floatSwitchFlag keeps the current item alive through destroy during the switch.
         */
        @Override
        public void switchToFullScreen() {
            Log.d(TAG, "video Service switchToFullScreen");
            OnlinePlayerMethods.this.fullScreenFlag = true;
            OnlinePlayerMethods.this.floatSwitchFlag = true;
            if (VideoUtils.isFloatSwitch && !VideoUtils.isMini) {
                EventCast.getInstance().post("resumeScreenSwitchActivity");
            }
            OrientationManager.getInstance().handleOrientationChange(false, false, true);
            VideoPlayerService.getInstance().switchToFullScreen();
        }

        /**
         * The float window starts with the current request, and the mini player collapses when the
         * switch is flagged.
         */
        @Override
        public void switchToFloatWindow() {
            Log.d(TAG, "video Service switchToFloatWindow");
            OnlinePlayerMethods.this.openFloatWindow();
            OnlinePlayerMethods.this.floatSwitchFlag = true;
            if (OnlinePlayerMethods.this.auxiliary != null && VideoUtils.isFloatSwitch) {
                OnlinePlayerMethods.this.auxiliary.onCollapseOrPlay(true, false);
            }
        }

        /**
         * Only with a network: on the handler, the external detail is sent to the app for
         * toggling, and currentDetail is favourited or unfavourited directly, its flag changing
         * only when the call reports a positive count.
         */
        @Override
        public void toggleFavorite() {
            if (CommonUtil.isNetworkConnected(OnlinePlayerMethods.this.getCurrentContext()) && OnlinePlayerMethods.this.handler != null) {
                OnlinePlayerMethods.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (OnlinePlayerMethods.this.channelProgramDetail != null) {
                            EventCast.getInstance().post("favoriteOrUnFavorite", OnlinePlayerMethods.this.channelProgramDetail, true);
                        }
                        if (OnlinePlayerMethods.this.currentDetail != null) {
                            OnlinePlayerMethods.this.currentDetail.mIsProxyId = OnlinePlayerMethods.this.isResumeNeeded;
                            OnlinePlayerMethods.this.currentDetail.preFromPage = OnlinePlayerMethods.this.preFromPage;
                            if (!OnlinePlayerMethods.this.currentDetail.isCollected()) {
                                OnlinePlayerMethods.this.currentDetail.setDataStatus(1);
                                if (FavoriteBusiness.getInstance().favorite(OnlinePlayerMethods.this.currentDetail, true, OnlinePlayerMethods.this.favoriteCallback) > 0) {
                                    OnlinePlayerMethods.this.currentDetail.setCollected(true);
                                }
                            } else if (FavoriteBusiness.getInstance().unFavorites(OnlinePlayerMethods.this.currentDetail) > 0) {
                                OnlinePlayerMethods.this.currentDetail.setCollected(false);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Shows or hides the controls; the call handlers use it around phone calls.
         */
        public void setControllerVisible(boolean flag) {
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.setControlVisible(flag, true);
            }
        }

        // Moves to the next item; at the end of a page it switches to the next page.
        @Override
        public void playNextItem() {
            int lastIndexBeforePlayNext = VideoPlayerData.getInstance().lastIndex;
            OnlinePlayerMethods.this.checkAndResetPlayState();
            if (VideoPlayerData.getInstance().programList != null) {
                if (VideoPlayerData.getInstance().lastIndex
                        < OnlineDetailDataManager.getInstance().getEntryVideoCount(OnlinePlayerMethods.this.channelId) - 1) {
                    if (VideoPlayerData.getInstance().currentIndex
                            < VideoPlayerData.getInstance().programList.size() - 1) {
                        VideoPlayerData.getInstance().currentIndex++;
                        selectPlayIndex(VideoPlayerData.getInstance().currentIndex);
                    } else {
                        lastIndexBeforePlayNext++;
                        OnlinePlayerMethods.this.playNextProgram(true);
                    }
                } else if (VideoPlayerData.getInstance().currentIndex
                        < VideoPlayerData.getInstance().programList.size() - 1) {
                    VideoPlayerData.getInstance().currentIndex++;
                    selectPlayIndex(VideoPlayerData.getInstance().currentIndex);
                }
            }
            OnlinePlayerMethods.this.sendPlayIndexChange(VideoPlayerData.getInstance().currentIndex, lastIndexBeforePlayNext);
        }

        /**
         * The menu entries held in playList.
         */
        @Override
        public ArrayList<PlaybackManager.StreamInfo> getStreamList() {
            return OnlinePlayerMethods.this.playList;
        }

        @Override
        public Map<Integer, Integer> getBitrateMap() {
            return OnlinePlayerMethods.this.bitrateMap;
        }

        /**
         * Stores the size type and applies it as the engine's scale mode even when unchanged.
         */
        @Override
        public void upDateWindowSize(int sizeType) {
            Log.d(TAG, "video upDateWindowSize sizeType = " + sizeType);
            if (OnlinePlayerMethods.this.loadCount != sizeType) {
                OnlinePlayerMethods.this.loadCount = sizeType;
            }
            if (OnlinePlayerMethods.this.dataSource != null) {
                OnlinePlayerMethods.this.dataSource.setScaleMode(OnlinePlayerMethods.this.loadCount);
            }
        }

        /**
         * Restarts the current video. Non-cached plays check VIP status first (a VIP tip for a
         * non-VIP user, or a trial without the player config). The member-page flag routes through
         * resumeVipPlay. Otherwise the flag sets isPaused and the item, the request, or a
         * "goToPlayVideo" event is played.
         */
        @Override
        public void replay(boolean flag) {
            if (!OnlinePlayerMethods.this.hasFormat) {
                if (OnlinePlayerMethods.this.shouldCheckVip()) {
                    OnlinePlayerMethods.this.checkVipStatus(false, false);
                    return;
                }
                if (OnlinePlayerMethods.this.shouldCheckVipWithReset()
                        && (!PlayerConfig.isSupported || !PlayerConfig.isEnabled)) {
                    OnlinePlayerMethods.this.checkVipStatus(true, true);
                    return;
                }
            }
            if (OnlinePlayerMethods.this.isNetworkAvailable) {
                OnlinePlayerMethods.this.resumeVipPlay(OnlinePlayerMethods.this.replayReset, OnlinePlayerMethods.this.replayCheckAccount);
            } else {
                if (flag) {
                    OnlinePlayerMethods.this.isPaused = true;
                } else {
                    OnlinePlayerMethods.this.isPaused = false;
                }
                if (OnlinePlayerMethods.this.currentPlayItem != null) {
                    OnlinePlayerMethods.this.doPlayOrJumpBrowser(OnlinePlayerMethods.this.currentPlayItem);
                } else if (OnlinePlayerMethods.this.remotePlayBean != null) {
                    OnlinePlayerMethods.this.playRemote(OnlinePlayerMethods.this.remotePlayBean);
                } else {
                    EventCast.getInstance().post("goToPlayVideo");
                }
            }
        }

        /**
         * The seek finished at the engine's current position, handled like the engine's own seek
         * callback.
         */
        @Override
        public void seekEndUp() {
            Log.d(TAG, "video seekEndUp()");
            if (OnlinePlayerMethods.this.controlListener != null) {
                OnlinePlayerMethods.this.controlListener.onSeekComplete(getCurrentPosition());
            }
        }

        /**
         * Plays the item at videoIndex on the current page: clears play, ad and buffer state,
         * updates the item and title, tells the manager the position, then plays it.
         */
        public void selectPlayIndex(int videoIndex) {
            Log.d(TAG, "video selectPlayIndex position = " + videoIndex);
            OnlinePlayerMethods.this.checkAndResetPlayState();
            OnlinePlayerMethods.this.resetPlayStatus(true);
            OnlinePlayerMethods.this.resetAdState();
            OnlinePlayerMethods.this.bufferingCount = 0;
            OnlinePlayerMethods.this.isPaused = true;
            VideoPlayerData.getInstance().currentIndex = videoIndex;
            VideoPlayerData.getInstance().updateCurrentPlayItem();
            OnlinePlayerMethods.this.updatePlayItem();
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.setVideoTitle(VideoPlayerData.getInstance().videoTitle);
                OnlinePlayerMethods.this.controllerLayout.updateViews();
            }
            OnlinePlayerMethods.this.sendPlayIndexChange(VideoPlayerData.getInstance().currentIndex, VideoPlayerData.getInstance().lastIndex);
            if (OnlinePlayerMethods.this.currentPlayItem != null) {
                OnlinePlayerMethods.this.doPlayOrJumpBrowser(OnlinePlayerMethods.this.currentPlayItem);
            } else {
                Log.e(TAG, "video setVideoDataBean getTargetPlayItem is Null:");
            }
        }

        /**
         * flag true mutes for an ad, false restores the saved volume; adMuteFlag is set either
         * way.
         */
        @Override
        public void setAdVolumeState(boolean flag) {
            OnlinePlayerMethods.this.adMuteFlag = true;
            if (OnlinePlayerMethods.this.audioManager != null) {
                // A zero volume is never saved, so muting
                // twice keeps the earlier level. Example: volume 7, mute twice, unmute → volume 7
                // again, then mLastVolume resets to 0.
                int currentVolume = OnlinePlayerMethods.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume != 0) {
                    OnlinePlayerMethods.this.mLastVolume = currentVolume;
                }
                Log.d(TAG, "video setAdVolumeState isAdMute = " + flag);
                if (flag) {
                    OnlinePlayerMethods.this.setVolumeLevel(0);
                } else {
                    OnlinePlayerMethods.this.setVolumeLevel(OnlinePlayerMethods.this.mLastVolume);
                    OnlinePlayerMethods.this.mLastVolume = 0;
                }
            }
        }

        public void setAdPlaying(boolean flag) {
            OnlinePlayerMethods.this.adPlaying = flag;
        }

        @Override
        public void jumpToPendingPage() {
            if (VideoPlayerData.getInstance().isFloating) {
                closePlayer();
            }
            JumpHelper.jump("", TencentApplication.getContext(), OnlinePlayerMethods.this.mPendingKey, true, true, false,
                    new Object[0]);
        }

        /**
         * Stored in preferences, so the paused choice survives the session.
         */
        public void setPausedState(boolean value) {
            PreferenceUtils.setPaused(OnlinePlayerMethods.this.preferences, value);
        }

        @Override
        public boolean isPausedState() {
            return PreferenceUtils.isPaused(OnlinePlayerMethods.this.preferences);
        }

        /**
         * Index 0 selects hardware decoding and anything else software; the choice is saved and
         * the video replayed with isPaused set.
         */
        @Override
        public void switchDecodeMode(int value) {
            boolean decodeMode;
            if (value != 0) {
                decodeMode = false;
            } else {
                decodeMode = true;
            }
            OnlinePlayerMethods.this.resetPlayStatus(true);
            Log.d(TAG, "video switchDecodeMode isHardWareDecode = " + decodeMode + "  index = " + value);
            PreferenceUtils.setDecodeMode(OnlinePlayerMethods.this.preferences, decodeMode);
            replay(true);
        }

        /**
         * Modes 2 and 3 start a 30 or 60 minute timer (1800 or 3600 s). Any mode restarts message
         * 11, which redraws the menu labels and, for 2 and 3, ticks once a second.
         */
        @Override
        public void setCountdownMode(int mode) {
            OnlinePlayerMethods.this.countdownMode = mode;
            if (OnlinePlayerMethods.this.handler != null) {
                OnlinePlayerMethods.this.handler.removeMessages(11);
            }
            if (mode == 2 || mode == 3) {
                OnlinePlayerMethods.this.countdownSeconds = 1800;
                if (mode == 3) {
                    OnlinePlayerMethods.this.countdownSeconds = 3600;
                }
            }
            if (OnlinePlayerMethods.this.handler != null) {
                OnlinePlayerMethods.this.handler.sendEmptyMessage(11);
            }
        }

        /**
         * The next tick resets the timer without pausing or closing.
         */
        @Override
        public void stopCountdown() {
            OnlinePlayerMethods.this.isCountdownStopped = true;
            if (OnlinePlayerMethods.this.handler != null) {
                OnlinePlayerMethods.this.handler.sendEmptyMessage(11);
            }
        }

        @Override
        public void resetFinishing() {
            OnlinePlayerMethods.this.isFinishing = false;
        }

        /**
         * Opens the system settings from the activity, or from appContext with
         * FLAG_ACTIVITY_NEW_TASK since a non-Activity context needs a new task, then closes the
         * float service.
         */
        @Override
        public void openSystemSettings() {
            Context context;
            if (OnlinePlayerMethods.this.activity == null) {
                context = OnlinePlayerMethods.appContext;
            } else {
                context = OnlinePlayerMethods.this.activity;
            }
            if (context != null) {
                Intent intent = new Intent("android.settings.SETTINGS");
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            OnlinePlayerMethods.this.sendCloseServiceBroadcast();
        }

        /**
         * A different definition is saved and sent to the engine with its counters reset; the same
         * one only marks bitrateChanged.
         */
        @Override
        public void switchPlayBitrate(int data) {
            Log.d(TAG, "video switchPlayBitrate selectKey = " + data);
            OnlinePlayerMethods.this.bitrateChanged = true;
            if (OnlinePlayerMethods.this.bitrateIndex != data) {
                OnlinePlayerMethods.this.prePlayTimeMs = 0;
                OnlinePlayerMethods.this.bufferingCount = 0;
                OnlinePlayerMethods.this.isPaused = true;
                OnlinePlayerMethods.this.bitrateIndex = data;
                PlayerOutData.getInstance().setBitrate(OnlinePlayerMethods.this.bitrateIndex);
                PreferenceUtils.setBitrate(OnlinePlayerMethods.this.preferences, OnlinePlayerMethods.this.bitrateIndex);
                if (OnlinePlayerMethods.this.dataSource != null) {
                    OnlinePlayerMethods.this.dataSource.setOrientation(data);
                }
            }
        }

        @Override
        public String getCopyrightInfo() {
            Resources resources = OnlinePlayerMethods.this.getAppResources();
            String copyright = resources.getString(R.string.copyright_info);
            String cpSource = null;
            if (OnlinePlayerMethods.this.currentPlayItem != null) {
                cpSource = OnlinePlayerMethods.this.currentPlayItem.cp;
            } else if (OnlinePlayerMethods.this.remotePlayBean != null) {
                cpSource = OnlinePlayerMethods.this.remotePlayBean.getCp();
            }
            String playerName = resources.getString(R.string.online_player_tencent_video);
            copyright = String.format(copyright, new Object[]{playerName});
            return copyright;
        }

        /**
         * volume is compared with lastIndex and decodeMode with currentIndex. The same tag, page
         * and index replays only when the engine is not prepared, or resumes when stopped;
         * anything else rebuilds the data with isNewIntent set to isPortraitFirst.
         */
        @Override
        public void selectPlayPage(boolean isFloatFirst, boolean isPlayNext, String preFromPage, int volume, int decodeMode, boolean isPortraitFirst) {
            Log.d(TAG, "video selectPlayIndex page = " + volume + "  >>index = " + decodeMode);
            if (OnlinePlayerMethods.this.remotePlayBean != null) {
                VideoPlayerData.getInstance().updateCurrentPlayItem();
                OnlinePlayerMethods.this.remotePlayBean.setmItemVid("0");
                if (StringUtils.equals(VideoPlayerData.getInstance().playSourceTag, preFromPage)
                        && VideoPlayerData.getInstance().lastIndex == volume
                        && VideoPlayerData.getInstance().currentIndex == decodeMode) {
                    if (!OnlinePlayerMethods.this.isPlayerReady()) {
                        OnlinePlayerMethods.this.resetPlayStatus(true);
                        OnlinePlayerMethods.this.setVideoDataBean(OnlinePlayerMethods.this.remotePlayBean, isFloatFirst, false, preFromPage, volume, decodeMode, true, isPortraitFirst);
                    } else if (OnlinePlayerMethods.this.isPlayerStopped()) {
                        OnlinePlayerMethods.this.resumeCurrentPlay();
                    }
                } else {
                    OnlinePlayerMethods.this.resetPlayStatus(true);
                    OnlinePlayerMethods.this.setVideoDataBean(OnlinePlayerMethods.this.remotePlayBean, isFloatFirst, false, preFromPage, volume, decodeMode, true, isPortraitFirst);
                }
            }
            OnlinePlayerMethods.this.resetAdState();
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.setBtnState(false);
            }
        }

        /**
         * Loads the token only when none is held. A valid token triggers a VIP lookup on a worker
         * thread and refreshes the controller from that thread; an invalid one clears the token
         * and updates the sorting flag.
         */
        @Override
        public void loadUserToken(final boolean hasLogin, final boolean backIsPlayer) {
            if (StringUtils.isEmpty(OnlinePlayerMethods.this.userToken)) {
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return loadToken((Void[]) params);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        applyToken((OAuthToken) o);
                    }

                    protected OAuthToken loadToken(Void... params) {
                        // backIsPlayer forces an account check before reading the token.
                        if (backIsPlayer) {
                            MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                        }
                        Log.d(OnlinePlayerMethods.TAG, "OnLoadUserOAuthToken : ifNeedCheckAccount" + backIsPlayer + " invalidate:" + hasLogin);
                        return MzAccountBaseManager.getInstance().getUserOAuthToken(hasLogin);
                    }

                    protected void applyToken(OAuthToken result) {
                        if (result != null && result.isValid()) {
                            OnlinePlayerMethods.this.userToken = result.getToken();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RequestManagerBusiness.getInstance()
                                            .getTDVipBean(RequestManagerBusiness.SourceType.MZ_MIX, true, OnlinePlayerMethods.this.userToken,
                                            false);
                                    if (hasLogin) {
                                        OnlinePlayerMethods.this.isSortingEnabled = true;
                                    }
                                    if (OnlinePlayerMethods.this.controllerLayout != null) {
                                        OnlinePlayerMethods.this.controllerLayout.refreshVipState();
                                        OnlinePlayerMethods.this.controllerLayout.setToken(OnlinePlayerMethods.this.userToken);
                                    }
                                }
                            }).start();
                        } else {
                            OnlinePlayerMethods.this.userToken = "";
                            if (hasLogin) {
                                OnlinePlayerMethods.this.isSortingEnabled = false;
                            }
                            // Without backIsPlayer, a login that invalidated the cache re-checks
                            // the account and stores that answer.
                            if (!backIsPlayer && hasLogin) {
                                OnlinePlayerMethods.this.isSortingEnabled = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }

        /**
         * Records the network flag, then on the main thread enables VIP-free on the controller
         * and, when NetworkUtils.visible is set, opens the member page with a back-to-player flag.
         * The float service closes in either case.
         */
        @Override
        public void openMemberPage(boolean hasNetwork) {
            OnlinePlayerMethods.this.isNetworkAvailable = hasNetwork;
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return loadResult((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object o) {
                    applyResult((Boolean) o);
                }

                protected Boolean loadResult(Void... params) {
                    return true;
                }

                protected void applyResult(Boolean result) {
                    if (OnlinePlayerMethods.this.controllerLayout != null) {
                        OnlinePlayerMethods.this.controllerLayout.setVipFreeEnable();
                    }
                    if (NetworkUtils.visible) {
                        Context context;
                        if (OnlinePlayerMethods.this.activity == null) {
                            context = OnlinePlayerMethods.appContext;
                        } else {
                            context = OnlinePlayerMethods.this.activity;
                        }
                        if (context != null) {
                            // The resume path sees this flag and syncs the account after the
                            // member page returns.
                            OnlinePlayerMethods.this.mPendingAccountSync = true;
                            TencentManager.getInstance().setEnabled(false);
                            Intent intent = new Intent(context, MemberActivity.class);
                            Bundle data = new Bundle();
                            data.putBoolean("vip_shouldBackPlayer", true);
                            intent.putExtras(data);
                            intent.putExtra("preFromPage", "详情播放页");
                            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the
                            // member page.
                            if (!(context instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                    OnlinePlayerMethods.this.sendCloseServiceBroadcast();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        /**
         * A stopped engine resumes through the controller; anything else is reset with its
         * position saved, shown loading, and replayed with isPaused cleared.
         */
        @Override
        public void resume() {
            Log.d(TAG, "video resume()");
            if (OnlinePlayerMethods.this.isPlayerStopped()) {
                if (OnlinePlayerMethods.this.controllerLayout != null) {
                    OnlinePlayerMethods.this.controllerLayout.resumePlay();
                }
            } else {
                OnlinePlayerMethods.this.resetPlayer();
                OnlinePlayerMethods.this.preparePlayer();
                replay(false);
            }
        }

        /**
         * Shares only when an item, a request and a valid current index exist. A non-numeric vid
         * is shared as "0", special cps share the item url with aid and vid "0", and the page name
         * follows float, small-window or normal mode.
         */
        @Override
        public void share() {
            if (OnlinePlayerMethods.this.currentPlayItem != null && VideoPlayerData.getInstance().programList != null
                    && VideoPlayerData.getInstance().programList.size() > 0 && OnlinePlayerMethods.this.remotePlayBean != null
                    && VideoPlayerData.getInstance().programList.size() > VideoPlayerData.getInstance().currentIndex
                    && VideoPlayerData.getInstance().currentIndex >= 0) {
                PlayerOutData.getInstance().setSharing(true);
                String lastPlayVid = VideoPlayerData.getInstance().programList.get(VideoPlayerData.getInstance().currentIndex).info.vid;
                if (!TextUtils.isDigitsOnly(lastPlayVid)) {
                    lastPlayVid = "0";
                }
                String lastPlayUrl = OnlinePlayerMethods.this.remotePlayBean.getmLinkUrl();
                String aid = OnlinePlayerMethods.this.remotePlayBean.getmAid();
                if (CommonUtil.isSpecialCp()) {
                    lastPlayUrl = !PlayerOutData.getInstance().isUseLinkUrl() ? OnlinePlayerMethods.this.currentPlayItem.url : lastPlayUrl;
                    aid = "0";
                    lastPlayVid = "0";
                }
                String pageName = "播放页";
                if (OnlinePlayerMethods.this.isFloatingMode()) {
                    pageName = "悬浮窗播放页";
                } else if (OnlinePlayerMethods.this.isSmallWindowMode()) {
                    pageName = "小窗口播放页";
                }
                ShareHelper.getInstance().share(OnlinePlayerMethods.this.activity != null ? OnlinePlayerMethods.this.activity : TencentApplication.getContext(),
                        OnlinePlayerMethods.this.remotePlayBean.getDetailShownTitle(), VideoPlayerData.getInstance().videoTitle,
                        VideoPlayerData.getInstance().programList.get(VideoPlayerData.getInstance().currentIndex).info.imageUrl,
                        "2", aid, lastPlayVid,
                        String.valueOf(ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX,
                        OnlinePlayerMethods.this.currentPlayItem.cp)), pageName, lastPlayUrl);
            }
        }
    }

    // Loads the ad config, then posts the playback parameters to the handler.
    class ConfigLoadTask extends AsyncTask {
        /**
         * True when the task must also post message 10 for playItem, as doPlayOrJumpBrowser's
         * deferred path requires.
         */
        boolean shouldSendMessage = false;
        ChannelProgramDetailVideoItemBean.PlayItem playItem;

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadConfig((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            this.applyConfig((MZConfigEntity) o);
        }

        public ConfigLoadTask(boolean isLast, ChannelProgramDetailVideoItemBean.PlayItem item) {
            this.shouldSendMessage = isLast;
            this.playItem = item;
        }

        /**
         * Reads the cached ad config from its own preferences and requests the config with it.
         */
        protected MZConfigEntity loadConfig(Void... params) {
            SharedPreferences preferences = TencentApplication.getContext()
                    .getSharedPreferences("video_recommend_sp", Context.MODE_PRIVATE);
            String configAdCache = preferences != null ? preferences.getString("video_config_ad_cache", null) : "";
            return RequestManagerBusiness.getInstance().getMZConfig(RequestManagerBusiness.SourceType.MZ_MIX, null, configAdCache);
        }

        /**
         * Stores the config, works out the ad whitelist like doPlayOrJumpBrowser, and only when
         * asked posts message 10 with the same fields plus the cached play URL.
         */
        protected void applyConfig(MZConfigEntity result) {
            OnlinePlayerMethods.this.configEntity = result;
            if (result != null) {
                List<String> adWhiteList = result.getAdWhiteList();
                boolean isNoAdvVideo;
                if (adWhiteList != null && adWhiteList.size() > 0) {
                    isNoAdvVideo = false;
                    for (int i = 0; i < adWhiteList.size(); i++) {
                        if (OnlinePlayerMethods.this.remotePlayBean != null && StringUtils.equals(adWhiteList.get(i), OnlinePlayerMethods.this.remotePlayBean.getPackageName())) {
                            isNoAdvVideo = true;
                        }
                    }
                } else {
                    isNoAdvVideo = false;
                }
                // Runs on the main thread in onPostExecute, unlike the worker thread in
                // doPlayOrJumpBrowser.
                if (this.shouldSendMessage) {
                    String url = VideoPlayerData.getInstance().getCachedPlayUrl();
                    int startPos = VideoPlayerData.getInstance().loadBeginPlayPosition();
                    Message msg = new Message();
                    msg.what = 10;
                    Bundle bundle = new Bundle();
                    if (this.playItem != null) {
                        String formate = VideoPlayerData.getInstance()
                                .getCachedTitle(CommonUtil.fromCpCode(this.playItem.cp) + "_" + this.playItem.vid);
                        Log.d(OnlinePlayerMethods.TAG, "video getConfigData formate = " + formate);
                        if (StringUtils.isEmpty(formate)) {
                            formate = VideoDefinition.getDefinitionName(4);
                            OnlinePlayerMethods.this.hasFormat = false;
                        } else {
                            OnlinePlayerMethods.this.hasFormat = true;
                        }
                        String aid = this.playItem.aid;
                        bundle.putString("aid",
                                StringUtils.isEmpty(aid) && OnlinePlayerMethods.this.remotePlayBean != null ? OnlinePlayerMethods.this.remotePlayBean.getmAid() : aid);
                        bundle.putString("vid", this.playItem.vid);
                        bundle.putString("playTypeStr", this.playItem.openType);
                        bundle.putString("contentType", this.playItem.contentType);
                        bundle.putString("url", this.playItem.url);
                        bundle.putString("formate", formate);
                    } else {
                        bundle.putBoolean("noVideoSource", true);
                    }
                    bundle.putString("localPath", url);
                    bundle.putInt("startPos", startPos);
                    bundle.putBoolean("isNoAdvVideo", isNoAdvVideo);
                    msg.setData(bundle);
                    if (OnlinePlayerMethods.this.handler != null) {
                        OnlinePlayerMethods.this.handler.sendMessage(msg);
                    }
                }
            }
        }
    }
    private boolean isLocalCached = false;
    private boolean isRetryPending = false;

    /**
     * All handler messages run on its looper thread. Codes: 1 list loaded, 2 detail to bean, 3
     * collect state, 10 play, 4 error stop, 5 error text, 6 replay, 8 pause, 9 refresh controls,
     * EVENT_PLAY delayed play, 11 sleep timer.
     */
    private class PlayerHandler extends Handler {
        private WeakReference<Context> contextRef;

        public PlayerHandler(Context context){
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages sent with sendEmptyMessage still return an empty Bundle here, so the bundle
            // reads below do not see null.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // Fills programList from the detail entry's current page, keeps the play position,
                // plays the current item if it changed, and marks the list loaded with channelId
                // as the list tag.
                case 1: {
                    OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(channelId);
                    boolean isDetailFirst = bundle.getBoolean("detailFirst", false);
                    String key = bundle.getString("key");
                    int page = bundle.getInt("currentPage");
                    int index = bundle.getInt("index");
                    // detailFirst takes the page and index from the message; otherwise the
                    // manager's current position applies below, except for search requests.
                    if (isDetailFirst) {
                        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(key, page, index, true);
                        VideoPlayerData.getInstance().lastIndex = page;
                        VideoPlayerData.getInstance().currentIndex = index;
                    }
                    if(entry !=null){
                        VideoPlayerData.getInstance().playSourceLabel = entry.channelType;
                        ArrayList<ChannelProgramDetailVideoItemBean> items = entry.getVideosByPage(VideoPlayerData.getInstance().lastIndex,null);
                        // The page's items replace programList; each slot copies the item's
                        // fields.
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

                                if(isLocalCached && currentPlayItem!=null && StringUtils.equals(currentPlayItem.vid,items.get(i).getPlayList().get(0).vid)){
                                    VideoPlayerData.getInstance().currentIndex = i;
                                    sendPlayIndexChange(i, VideoPlayerData.getInstance().lastIndex);
                                }
                            }
                            if(!isLocalCached && remotePlayBean!=null && !remotePlayBean.isFromSearch()) {
                                VideoPlayerData.getInstance().currentIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
                                VideoPlayerData.getInstance().lastIndex = OnlineDetailDataManager.getInstance().getCurrentPage();
                                sendPlayIndexChange(VideoPlayerData.getInstance().currentIndex, VideoPlayerData.getInstance().lastIndex);
                            }

                            VideoPlayerData.getInstance().getPlayItems();
                            String vidSrc = "";
                            if(currentPlayItem!=null ){
                                vidSrc = currentPlayItem.vid;
                            }
                            updatePlayItem();
                            Log.d(TAG, "video mHander mIsLocalCached = " + isLocalCached);
                            if (currentPlayItem != null) {
                                // Only an item that differs from the one before this load starts
                                // playing; the same vid keeps the running video.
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
                            isLocalCached = false;
                        } else {
                            Log.d(TAG, "video mHandler ChannelProgramDetailVideoItemBean is Null:");
                        }
                        updateShareState();
                    }
                }break;
                // A detail with status "1" becomes a new list request: the manager stores it under
                // a new key, and a rebuilt bean carrying that key replaces remotePlayBean before
                // EVENT_PLAY is queued.
                case 2:{
                    ResultChannelProgramDetailBean bean = null;
                    if(msg.obj !=null && msg.obj instanceof ResultChannelProgramDetailBean){
                        bean = (ResultChannelProgramDetailBean)msg.obj;
                    }
                    if(bean!= null){
                        DataStatusBean mStatus = bean.mStatus;
                        if(mStatus!=null){
                            if(StringUtils.equals(mStatus.getStatus(), "1")){
                                if (bean.mChannelProgramDetail !=null){
                                    ChannelProgramDetailBean mChannelProgramDetail = bean.mChannelProgramDetail;
                                    currentDetail = mChannelProgramDetail;
                                    channelProgramDetail = null;
                                    if(remotePlayBean !=null){
                                        int tempPage = 0;
                                        int tempIndex = 0;
                                        boolean isDetailFirst = false;
                                        int videoType;
                                        // With no entry items yet, or a single video (channel type
                                        // "2"), the detail's own item plays first; otherwise the
                                        // manager's position is kept if this key is the current
                                        // one.
                                        if (!OnlineDetailDataManager.getInstance().hasEntryItems(channelId) || StringUtils.equals(mChannelProgramDetail.getChannelType(), "2")) {
                                            isDetailFirst = true;
                                        } else {
                                            if (StringUtils.equals(channelId, OnlineDetailDataManager.getInstance().getCurrentDetailKey())) {
                                                tempPage = OnlineDetailDataManager.getInstance().getCurrentPage();
                                                tempIndex = OnlineDetailDataManager.getInstance().getCurrentIndex();
                                            }
                                        }
                                        // Any video type other than 1 becomes 0 with stype "2".
                                        if (mChannelProgramDetail.getVideoType() == 1) {
                                            videoType = 1;
                                        } else {
                                            videoType = 0;
                                            mChannelProgramDetail.setStype("2");
                                        }
                                        OnlineDetailDataManager.getInstance().channelProgramDetail = mChannelProgramDetail;
                                        String key = OnlineDetailDataManager.getInstance().getNewKey(mChannelProgramDetail.getDetailSource(), mChannelProgramDetail.getChannelType(),
                                                mChannelProgramDetail.getAid(), mChannelProgramDetail.getVid(), mChannelProgramDetail.getmFilterTYpe(), videoType, mChannelProgramDetail.getmRequestNum());
                                        // A forced reload resets the stored detail for the key.
                                        OnlineDetailDataManager.getInstance().resetDetail(key, shouldResetDetail());
                                        OnlineDetailDataManager.getInstance().setCurrentPlayPosition(key, tempPage, tempIndex, true);
                                        String newVideoTitle = remotePlayBean.getVideoTitle();
                                        if (!StringUtils.isEmpty(mChannelProgramDetail.getProgramTitle())) {
                                            newVideoTitle = mChannelProgramDetail.getProgramTitle();
                                        }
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
                                        // Requests from other apps keep the detail's channel type;
                                        // own requests mark self channels as "9".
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
                                        msg1.what = EVENT_PLAY;
                                        // The incoming bundle is reused for the play message, and
                                        // sendMessage queues it without the usual delay.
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
                // Hands the successful detail to AccountCallback on mExecutor to fill its
                // collected state.
                case 3:
                {
                    ResultChannelProgramDetailBean bean = null;
                    if(msg.obj !=null && msg.obj instanceof ResultChannelProgramDetailBean){
                        bean = (ResultChannelProgramDetailBean)msg.obj;
                    }
                    if(bean != null){
                        mExecutor.execute(new AccountCallback(bean),jobListener);
                    }
                }
                break;
                // Starts the video described by the message after network and type checks. A card
                // position wins over the saved one; a cached file plays at once; offline shows the
                // network tip; a missing source shows its message; openType "2" pauses and marks
                // an ad page; "4" and "8" play on Wi-Fi or after the mobile-data check.
                case 10:
                {
                    int startPos=0;
                    // startPosSeconds is used once: 42 s becomes 42000 ms and is then cleared.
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
                    boolean checkMobile = true;
                    final int pendingStartPos = startPos;
                    // Kept so prepareAndPlay can start this same video once the network check
                    // passes.
                    pendingPlay = () -> initVideoView(aid, vid, openType, format, pendingStartPos, isNoAdvVideo);
                    Log.d(TAG, "video MSG_PLAYVIDEO formate = "+format+"  mIsCachedVideo = "+ hasFormat);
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
                    // Content type "3" is reported to AdReportManager: albums (channel type "1")
                    // by aid, single videos ("2") by vid, otherwise as category "0".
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

                    // openType "2" keeps the url as the page for jumpToPendingPage and pauses
                    // playback.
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
                                // Off Wi-Fi, both branches play directly only when
                                // VideoUtils.isPlaying and VideoUtils.isLogging are set; otherwise
                                // prepareAndPlay runs the mobile-data check.
                                if (isCachedPlayable()) {
                                    if (VideoUtils.isPlaying && VideoUtils.isLogging) {
                                        initVideoView(aid,vid,openType,format,startPos,isNoAdvVideo);
                                    } else {
                                        prepareAndPlay(checkMobile,true);
                                    }
                                } else {
                                    if (VideoUtils.isPlaying && VideoUtils.isLogging) {
                                        initVideoView(aid,vid,openType,format,startPos,isNoAdvVideo);
                                    } else {
                                        prepareAndPlay(checkMobile,true);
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
                // Stops the video with its position saved and shows errorMessage as an error, or
                // the unknown-error text when it is null or empty.
                case POST_VIDEO_ERROR:
                {
                    clearPlayback();
                    if(errorMessage == null || errorMessage.isEmpty()){
                        errorMessage = getHostContext().getString(R.string.online_player_unknown_error);
                    }
                    showMessage(errorMessage,true);
                }
                break;
                case 5:        //显示错误信息
                showMessage(errorMessage,false);
                break;
                // Pauses as if by the user, then sets the play button from the engine.
                case 8:
                    setPlayerPaused(true);
                    refreshPlayState(isSortingEnabled);
                    break;
                // Retry path from onMessage and the VIP check: a full replay of the current item.
                case 6:
                    if(controller != null){
                        controller.replay(false);
                    }
                    break;
                case 9:
                    if(controller != null){
                        refreshControls();
                    }
                    break;
                // A request marked as needing detail fetches it first (offline shows the network
                // tip); otherwise the parameters queued by playVideo go to setVideoDataBean.
                case EVENT_PLAY:
                    if(remotePlayBean !=null){
                        if (remotePlayBean.isNeedGetDetail()) {
                            //需要拉详情数据
                            if (isOfflineMode()) {
                                prepareAndPlay(false,false);
                            } else {
                                submitPlayRequest(remotePlayBean.getmDetailSource(), remotePlayBean.getmChannelType(),
                                        remotePlayBean.getmAid(), remotePlayBean.getmVid(),remotePlayBean.getmItemVid(),remotePlayBean.getmCpColumnId(),remotePlayBean.isProxyId());
                            }
                        } else {           //否则进入正常播放流程
                            boolean isUseClick = bundle.getBoolean("isUseClick", false);
                            boolean isCached = bundle.getBoolean("isCached", false);
                            String pageKey = bundle.getString("pageKey");
                            int currentPage = bundle.getInt("currentPage");
                            int currentPlayIndex = bundle.getInt("currentPlayIndex");
                            setVideoDataBean(remotePlayBean,isUseClick, isCached, pageKey, currentPage, currentPlayIndex, false,false);
                        }
                    }
                    break;
                // One tick of the sleep timer. Menu entries are refreshed, then in modes 2 and 3
                // the counter drops by one second and the current mode's label shows the time left
                // while the other slots show "30:00" and "60:00". Below 0 or after a stop request
                // the timer resets, and unless stopped the video pauses and the player closes.
                case 11:{//定时关闭
                    if(playList!=null){
                        PlaybackManager.StreamInfo currentStreamInfo = playList.get(selectedIndex);
                        if(currentStreamInfo != null){
                            for(int iIndex =0;iIndex < playList.size();iIndex++){
                                PlaybackManager.StreamInfo streamInfo = playList.get(iIndex);
                                String stringName = streamInfo.name;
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
                            if(backupUris !=null && backupUris.size()>0){
                                if(countdownMode == 2 || countdownMode == 3){
                                    countdownSeconds--;
                                    // Example: mode 2 starts at 1800, the first tick shows 1799 s
                                    // formatted at index 2, and index 3 shows "60:00".
                                    if( countdownSeconds < (60*60) && countdownSeconds >= 0 && !isCountdownStopped){
                                        String countStr = VideoUtils.formatDuration(countdownSeconds*1000);
                                        for(int iIndex =0;iIndex < backupUris.size();iIndex++){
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
                                    // On expiry: an ENDED video is marked not playing, anything
                                    // else is paused as if by the user, and the player closes. A
                                    // stop request only resets the timer.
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
                                        // During the last five seconds the remaining count goes to
                                        // the controller.
                                        if(countdownSeconds <= 5  && controllerLayout!=null){
                                            controllerLayout.setVolume(countdownSeconds);
                                        }
                                        handler.sendEmptyMessageDelayed(11, 1000L);
                                    }
                                }else{
                                    // Outside modes 2 and 3, the labels are reset and no further
                                    // tick is scheduled.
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

    // ---- Entry points of the screens (VideoWindowActivity, VideoPlayerService, PlayerBridge, others) ----

    /**
     * Binds the session to a screen (view type 1 float window, 3 full screen), wiring the player on first use,
     * and puts the video view and its controller into parent.
     */
    public void attachView(Context context, ViewGroup parent, int videoType) {
        // dataSource is null before the first create and after resetPlayerState, so its absence
        // tells whether the session must be built.
        boolean first = dataSource == null;
        if (first) {
            create();
        }
        bindContext(context, parent, videoType);
        // The engine view is made once; later attaches move it (and a new controller) into parent.
        if (first) {
            reinitVideoView();
        } else {
            attachVideoView();
        }
    }

    /**
     * Screen entry points; each forwards to playRemote.
     */
    public void play(RemotePlayBean bean) {
        playRemote(bean);
    }

    public void playRemoteBean(RemotePlayBean bean) {
        playRemote(bean);
    }

    /** Keeps the bean until the float window's service has started and calls startPlayback. */
    public void prepareRemoteBean(RemotePlayBean bean) {
        setRemotePlayBean(bean);
    }

    /**
     * Plays the bean kept by prepareRemoteBean, if there is one.
     */
    public void startPlayback() {
        if (remotePlayBean != null) {
            playRemote(remotePlayBean);
        }
    }

    /**
     * Entry points for cached plays from a bundle.
     */
    public void playCached(Bundle bundle) {
        playCachedBundle(bundle);
    }

    public void resumeFromBundle(Bundle bundle) {
        playCachedBundle(bundle);
    }

    public RemotePlayBean getPlayBean() {
        return remotePlayBean;
    }

    @Override
    public boolean isPlaying() {
        return isPlayerPlaying();
    }

    /**
     * Stops the engine with its position saved; the session stays alive.
     */
    public void stop() {
        stopVideo(true);
    }

    public void notifyStop() {
        stopVideo(true);
    }

    /** The screen closes: the video is stopped (its position saved) and the session torn down. */
    public void release() {
        stopVideo(true);
        destroy();
    }

    public void setLandscape(boolean landscape) {
        onConfigurationChanged(landscape);
    }

    /**
     * The lock is mirrored into PlaybackManager so its users see it.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
        PlaybackManager.getInstance().locked = locked;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    /** Expanded (not collapsed into the detail page) means full screen. */
    public void setCollapsed(boolean collapsed) {
        PlaybackManager.getInstance().fullScreen = !collapsed;
    }

    /**
     * Same as setAuxiliary.
     */
    public void setCollapseCallback(MiniPlayerFragment.CollapseCallback callback) {
        setAuxiliary(callback);
    }

    /**
     * Releases the keep-screen-on flag only; the video is left running.
     */
    public void resetPlayState() {
        clearFlagKeepScreenOn();
    }

    /**
     * Sets keep-screen-on for the float service or the bound activity.
     */
    public void keepPlayState() {
        setFlagKeepScreenOn();
    }

    /**
     * Lets a screen report the end of a call through the same handler as the broadcast.
     */
    public void onCallIdle() {
        if (mNetworkListener != null) {
            mNetworkListener.onCallIdle();
        }
    }

    public boolean isFloatWindowStarted() {
        return isFloatWindowPlaying();
    }

    /**
     * Restores the controller for the current state as a visible controller.
     */
    public void showControlLayer() {
        setControlState(true);
    }

    /**
     * Removes only the controller view; the engine view stays where it is.
     */
    public void detachView() {
        if (controllerLayout != null && controllerLayout.getParent() != null) {
            ((ViewGroup) controllerLayout.getParent()).removeView(controllerLayout);
        }
    }

    /**
     * Stops the engine with its position saved, then lets the controller release itself.
     */
    public void releaseView() {
        stopVideo(true);
        destroyController();
    }

    /** Back from full screen to the float window: a new controller with the current play state. */
    public void restoreFloatState(boolean playing) {
        // initControls does the same with playing false.
        initControlState(playing);
    }

    public void initControls() {
        initControlState(false);
    }

    // ---- DanmukuGuidePrefs ----

    @Override
    public void startPlayTimer() {
        // Start of a timed play; 0 means none running.
        startPlayTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayTimer() {
        startPlayTime = 0L;
    }

    /**
     * The start of playback takes audio focus and keeps the screen on.
     */
    @Override
    public void onPlayStarted() {
        setPlayStarted(true);
        requestAudioFocus();
        setFlagKeepScreenOn();
    }

    /**
     * Without a session, nothing happens.
     */
    @Override
    public void setActive(boolean active) {
        if (mediaSession != null) {
            mediaSession.setActive(active);
        }
    }

    @Override
    public void detach() {
        detachView();
    }

    /** The video is behind the VIP wall (the VIP tip is up). */
    @Override
    public boolean isVipVideo() {
        return PlaybackManager.playerState == PlaybackManager.PlayerState.VIPVIDEOTIP
                || PlaybackManager.playerState == PlaybackManager.PlayerState.VIPVIDEOLOGINTIP;
    }

    @Override
    public boolean isFreeTrial() {
        return isTrialPlay;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenFlag;
    }

    /** The user is working the controls (an ad or the lock keeps the orientation where it is). */
    @Override
    public boolean isInteractive() {
        return adPlaying;
    }

    /**
     * Portrait is allowed only outside full screen.
     */
    @Override
    public boolean isPortraitAllowed() {
        return !fullScreenFlag;
    }

    // ---- Helpers the pieces call (written from their callers and log lines) ----

    /** The play of the current message, run once the network allows it (see prepareAndPlay). */
    private Runnable pendingPlay;

    /**
     * Forwards to programDetailListener, so a detail loaded by CommonCallback ends as message 3 or
     * 2.
     */
    private final ResultCallback<ResultChannelProgramDetailBean> taskCallback = new ResultCallback<ResultChannelProgramDetailBean>() {
        @Override
        public void onFutureDone(TaskFuture<ResultChannelProgramDetailBean> future) {
            programDetailListener.onFutureDone(future);
        }
    };

    /** AccountCallback posts its own messages; nothing is left to do with its result. */
    private final ResultCallback<Object> jobListener = new ResultCallback<Object>() {
    };

    /**
     * Forwards the favourite result to syncDetailListener, which updates the collected flag on the
     * controller.
     */
    private final ResultCallback<ResultSyncBean<ChannelProgramDetailBean, Object>> favoriteCallback = new ResultCallback<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(JobFuture<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            syncDetailListener.onFutureDone(future);
        }
    };

    /**
     * Null, blank or non-numeric text gives 0; " 12 " gives 12.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Activity when bound, otherwise the application context.
     */
    private Context getCurrentContext() {
        return activity != null ? activity : TencentApplication.getContext();
    }

    private Context getHostContext() {
        return TencentApplication.getContext();
    }

    private int getDuration() {
        return dataSource == null ? 0 : dataSource.getDuration();
    }

    /**
     * STOP in the shared state, regardless of whether an engine exists.
     */
    private boolean isPlayerStopped() {
        return PlaybackManager.playerState == PlaybackManager.PlayerState.STOP;
    }

    private boolean isPlaybackReady() {
        return isPlayerReady();
    }

    /**
     * Suspended means the shared state says PAUSED or the user paused.
     */
    private boolean isPlayerSuspended() {
        return isPlayerPaused() || isUserPaused;
    }

    /**
     * A controller exists and the session is not marked released.
     */
    private boolean isControllerActive() {
        return controllerLayout != null && !isReleased;
    }

    /**
     * Neither the user nor a request setup has paused playback.
     */
    private boolean isContinuePlaying() {
        return !isUserPaused && !isPaused;
    }

    private boolean isLandscape() {
        return TencentApplication.getContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isFloatingMode() {
        return VideoPlayerData.getInstance().isFloating;
    }

    /** The mini player inside a detail page (not full screen, not the float window). */
    private boolean isSmallWindowMode() {
        // Neither the float window nor full screen.
        return !isFloatingMode() && !isFullScreen();
    }

    private boolean hasNoNetwork() {
        return !CommonUtil.isNetworkConnected(TencentApplication.getContext());
    }

    /**
     * Offline mode here means no connected network.
     */
    private boolean isOfflineMode() {
        return hasNoNetwork();
    }

    /**
     * Direct play is allowed on Wi-Fi.
     */
    private boolean isLocalPlayable() {
        return hasWifi();
    }

    private boolean isCachedPlayable() {
        return hasFormat;
    }

    private boolean isLocalPlayback() {
        return isLocalPlay;
    }

    /**
     * Detail-page requests count as a playable source for history and statistics.
     */
    private boolean hasPlayableSource() {
        return remotePlayBean != null && remotePlayBean.isDetailVideo();
    }

    private boolean isSeekableSource() {
        return isPlayNextPending;
    }

    /** Timed close "after this episode" (countdown mode 1) stops at the end of the video. */
    private boolean shouldExitAfterPlay() {
        return countdownMode == 1;
    }

    private boolean shouldStop() {
        return isReleased;
    }

    /**
     * True while the member-page sync is pending.
     */
    private boolean shouldRefreshLogin() {
        return mPendingAccountSync;
    }

    private boolean isPlayerRefreshNeeded() {
        return forceReload;
    }

    /**
     * A VIP video (tip shown) whose user is not VIP must be checked before replay.
     */
    private boolean shouldCheckVip() {
        return isVipTipShown && !getLoginHelper().isVip();
    }

    private boolean shouldCheckVipWithReset() {
        return isTrialPlay;
    }

    private boolean shouldResetDetail() {
        return forceReload;
    }

    private boolean isRecommendDisabled() {
        return CommonUtils.isRecommendDisabled();
    }

    // -- play / pause / stop --

    private void resumePlayback() {
        // Clears both pause marks before starting, so the resume paths treat the video as running.
        isUserPaused = false;
        isPaused = false;
        if (dataSource != null) {
            dataSource.start();
        }
        if (controllerLayout != null) {
            controllerLayout.setBtnState(true);
        }
    }

    /** Pauses the engine; byUser keeps it paused when the screen comes back. */
    private void pausePlayback(boolean byUser) {
        if (byUser) {
            isUserPaused = true;
        }
        if (dataSource != null) {
            dataSource.pause();
        }
        if (controllerLayout != null) {
            controllerLayout.setBtnState(false);
        }
    }

    /**
     * true pauses as if by the user; false resumes.
     */
    private void setPlayerPaused(boolean paused) {
        if (paused) {
            pausePlayback(true);
        } else {
            resumePlayback();
        }
    }

    /**
     * Only records the mark; isSameRealVid, isSameRemotePlay and the countdown read it.
     */
    private void setPlaybackPaused(boolean paused) {
        isPlaybackPaused = paused;
    }

    private void setPlayingState(boolean playing) {
        if (controllerLayout != null) {
            controllerLayout.setPlaying(playing);
        }
    }

    /**
     * Also sets the play button's state to the opposite of paused.
     */
    private void updatePlayState(boolean paused) {
        isUserPaused = paused;
        if (controllerLayout != null) {
            controllerLayout.setBtnState(!paused);
        }
    }

    /**
     * The tip shows only with showTip, using the last errorMessage.
     */
    private void stopPlayback(boolean saveHistory, boolean showTip) {
        stopProgressUpdate();
        stopVideo(saveHistory);
        if (showTip) {
            showMessage(errorMessage, false);
        }
    }

    /**
     * Stops and releases keep-screen-on so the screen may turn off.
     */
    private void stopPlayerView(boolean saveHistory) {
        stopVideo(saveHistory);
        clearFlagKeepScreenOn();
    }

    /**
     * Closing goes through the controller's close broadcast to the float service.
     */
    private void exitPlayer() {
        if (controller != null) {
            controller.closePlayer();
        }
    }

    /**
     * Used when the sleep timer expires: the mode ends and the player closes.
     */
    private void finishCountdown() {
        countdownMode = 0;
        exitPlayer();
    }

    /**
     * Removes the pending tick so the timer stops at once.
     */
    private void cancelCountdown() {
        countdownMode = 0;
        if (handler != null) {
            handler.removeMessages(11);
        }
    }

    private void clearPlayback() {
        stopProgressUpdate();
        stopVideo(true);
    }

    /**
     * A reset clears isCompleted, so the rest tip does not return.
     */
    private void resetPlayer() {
        stopVideo(true);
        isCompleted = false;
    }

    private void preparePlayer() {
        showLoading();
    }

    /**
     * A new play clears the error mark before showing loading.
     */
    private void prepareForPlay() {
        isErrorShown = false;
        showLoading();
    }

    /**
     * Used when the screen goes off with the video in a state other than playing or paused.
     */
    private void prepareBackground() {
        stopProgressUpdate();
        clearFlagKeepScreenOn();
    }

    /**
     * Plays the pending video when the network allows it: with no network the no-network tip shows,
     * on mobile data (not yet accepted) the click-to-play tip.
     */
    private void prepareAndPlay(boolean checkMobile, boolean online) {
        // online false shows the no-network tip even when a network exists.
        if (!online || hasNoNetwork()) {
            showNetworkTip(false, false);
        } else if (checkMobile && isMmsNetwork()) {
            showNetworkTip(true, false);
        } else if (pendingPlay != null) {
            pendingPlay.run();
        }
    }

    /**
     * Marks an ad as showing for PlayerOutData users.
     */
    private void startAdPlayback() {
        PlayerOutData.getInstance().setAdShowing(true);
    }

    /**
     * replay's flag is true only when neither reload nor userClick is set; for example (true,
     * true) calls replay(false).
     */
    private void loadPlayback(boolean reload, boolean userClick) {
        if (controller != null) {
            controller.replay(!userClick && !reload);
        }
    }

    /**
     * Consumes a pending forced reload by replaying the last request.
     */
    private void reloadPlayer() {
        if (forceReload && remotePlayBean != null) {
            forceReload = false;
            playRemote(remotePlayBean);
        }
    }

    private void reloadPlayback() {
        if (controller != null) {
            controller.replay(false);
        }
    }

    private void restoreVideoState(boolean reload, boolean userClick) {
        loadPlayback(reload, userClick);
    }

    /**
     * Prefers the current item; without one, the whole request is played again.
     */
    private void resumeCurrentPlay() {
        if (currentPlayItem != null) {
            doPlayOrJumpBrowser(currentPlayItem);
        } else if (remotePlayBean != null) {
            playRemote(remotePlayBean);
        }
    }

    /**
     * Consumes the member-page flag. With checkAccount the VIP check runs, using the cache unless
     * reset is set; otherwise the current item plays.
     */
    private void resumeVipPlay(boolean reset, boolean checkAccount) {
        isNetworkAvailable = false;
        if (checkAccount) {
            checkVipStatus(!reset, true);
        } else {
            resumeCurrentPlay();
        }
    }

    /**
     * Message 6 replays through the controller.
     */
    private void retryPlay() {
        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Stores the text and error mark, hides loading and shows the message on the controller.
     */
    private void showMessage(String message, boolean isError) {
        errorMessage = message;
        isErrorShown = isError;
        hideLoading();
        if (controllerLayout != null) {
            controllerLayout.setPlayUrl(message, isError);
        }
    }

    /**
     * Also stops the progress loop so the progress bar stops moving behind the message.
     */
    private void showErrorMessage(String message, boolean isError) {
        stopProgressUpdate();
        showMessage(message, isError);
    }

    /**
     * Stops with the position saved before showing the error.
     */
    private void showPlayError(String message) {
        stopPlayback(true, false);
        showMessage(message, true);
    }

    /**
     * Marks the rest tip as shown so onResume skips its reload checks.
     */
    private void showRestTip(boolean completed) {
        isRestTipShown = true;
        showRestTip();
    }

    /**
     * Clears the mark and every tip the controller shows.
     */
    private void hideRestTip(boolean completed) {
        isRestTipShown = false;
        if (controllerLayout != null) {
            controllerLayout.hideAllViews();
        }
    }

    /**
     * Restarts play-time accounting from now.
     */
    private void resetRestTip() {
        lastTime = System.currentTimeMillis();
    }

    // -- play item / episode --

    private void handlePlayChange() {
        VideoPlayerData.getInstance().onPlayIndexChanged();
    }

    /**
     * Takes the current item from VideoPlayerData after currentIndex changed.
     */
    private void loadCurrentPlayItem() {
        currentPlayItem = VideoPlayerData.getInstance().updateCurrentPlayItem();
    }

    /**
     * Stores the item and shows the title of the current index.
     */
    private void setPlayItem(ChannelProgramDetailVideoItemBean.PlayItem item) {
        currentPlayItem = item;
        updateVideoTitle();
    }

    private void startPlayItem(ChannelProgramDetailVideoItemBean.PlayItem item) {
        doPlayOrJumpBrowser(item);
    }

    /**
     * Hands over to the controller's playNextItem.
     */
    private void playNextProgram(boolean auto) {
        if (controller != null) {
            controller.playNextItem();
        }
    }

    /**
     * Reports the index and page to the detail data manager.
     */
    private void onEpisodeChanged(int index, int prevIndex) {
        sendPlayIndexChange(index, prevIndex);
    }

    /**
     * Also copies the user-click flag onto the request.
     */
    private void updateCurrentVid(String vid, boolean isUserClick) {
        currentVid = vid;
        if (remotePlayBean != null) {
            remotePlayBean.setUserClick(isUserClick);
        }
    }

    /**
     * Needs both a controller and a sync result; otherwise nothing changes.
     */
    private void updateCollectState() {
        if (controllerLayout != null && syncProgramDetail != null) {
            controllerLayout.setFavoriteState(syncProgramDetail.isCollected());
        }
    }

    /**
     * Also rebuilds the more-menu so its entries follow the new flags.
     */
    private void setMenuFlags(boolean autoPlay, boolean floatWindow) {
        setPlayModeFlags(autoPlay, floatWindow);
        updateMoreMenu();
    }

    // -- UI state --

    private void updatePlayInfo() {
        if (controllerLayout != null) {
            controllerLayout.setProgress();
        }
    }

    /**
     * Refreshes the bottom controls for the current item.
     */
    private void updateBottomControls() {
        if (controllerLayout != null) {
            controllerLayout.updateViews();
        }
    }

    private void updateSeekState() {
        if (controllerLayout != null) {
            controllerLayout.setProgress();
        }
    }

    /**
     * Shows the play button as playing.
     */
    private void refreshControllerState() {
        if (controllerLayout != null) {
            controllerLayout.setBtnState(true);
        }
    }

    /**
     * The button follows the engine; the sorting flag is not used.
     */
    private void refreshPlayState(boolean sorting) {
        if (controllerLayout != null) {
            controllerLayout.setBtnState(isPlayerPlaying());
        }
    }

    private void resetViews() {
        if (controllerLayout != null) {
            controllerLayout.resetViews();
        }
    }

    private void clearTips() {
        if (controllerLayout != null) {
            controllerLayout.hideNetworkTip();
            controllerLayout.hideErrorView();
        }
    }

    /**
     * Per-video marks that initVideoView and resetPlayStatus clear before a new play.
     */
    private void clearPlayState() {
        isCompleted = false;
        isErrorShown = false;
        isUserPaused = false;
        seekPosition = 0;
    }

    /**
     * keepPosition false also forgets the position captured at play start.
     */
    private void resetPlayStatus(boolean keepPosition) {
        clearPlayState();
        if (!keepPosition) {
            resumePosition = 0;
        }
    }

    /**
     * Ends the ad marks both locally and in PlayerOutData.
     */
    private void resetAdState() {
        isAdPlaying = false;
        adPlaying = false;
        PlayerOutData.getInstance().setAdShowing(false);
    }

    /**
     * Clears the buffering mark and its start time.
     */
    private void resetBufferingState() {
        isBuffering = false;
        bufferStartTime = 0L;
    }

    private void resetPlaybackState() {
        isSeeking = false;
        resetBufferingState();
    }

    private void cancelLoading() {
        hideLoading();
    }

    private void stopVideoUpdates() {
        stopProgressUpdate();
    }

    /**
     * Only a pending message 5 error is dropped.
     */
    private void cancelPendingTasks() {
        if (handler != null) {
            handler.removeMessages(5);
        }
    }

    /**
     * Removes every queued message and runnable, including the progress loop and the sleep timer.
     */
    private void clearCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void clearTransientState() {
        isSeeking = false;
        isBuffering = false;
    }

    private void resetTransientFlags() {
        isErrorShown = false;
        isDefinitionSwitching = false;
    }

    /**
     * true shows the VIP tip for the stored login state; false only refreshes the controller's VIP
     * view.
     */
    private void updateVipView(boolean showVipState) {
        if (showVipState) {
            showPlayVideoVipTip(loggedIn);
        } else if (controllerLayout != null) {
            controllerLayout.refreshVipState();
        }
    }

    /**
     * Read by updateVipView to pick the tip.
     */
    private void updateLoginState(boolean isLogin) {
        loggedIn = isLogin;
    }

    private void updateLoginView() {
        if (controllerLayout != null) {
            controllerLayout.refreshVipState();
        }
    }

    /**
     * The media session reports playing with the current position.
     */
    private void updateSessionPlaying() {
        setPlaybackState(PlaybackState.STATE_PLAYING);
    }

    private void updateSessionStopped() {
        setPlaybackState(PlaybackState.STATE_STOPPED);
    }

    /**
     * Replaces the media session; createMediaSession releases the old one.
     */
    private void initSession() {
        createMediaSession();
    }

    /**
     * Needs a bound activity and no controller yet.
     */
    private void initView() {
        if (controllerLayout == null && activity != null) {
            createController();
        }
    }

    /**
     * Registers with PlaybackManager again; create does the same earlier.
     */
    private void initCallbacks() {
        PlaybackManager.getInstance().setController(this);
    }
}
