package com.meizu.media.video.tencent.player.online;

import android.app.Activity;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.sync.AccountSyncManager;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache2.TaskRequest;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.data.PlayerConfig;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.util.CpUtils;
import com.meizu.media.video.base.util.OnlineModeManager;
import com.meizu.media.video.base.util.SortKeyComparator;
import com.meizu.media.video.base.util.TaskExecutor;
import com.meizu.media.video.tencent.player.definition.VideoDefinition;
import com.meizu.media.video.tencent.player.controller.OnlineVideoPlayer;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs
{
    private static String TAG = "OnlinePlayerMethods";

    /** 播放器播放状态 */
    private PlaybackState playbackState;

    private ChannelProgramDetailBean channelProgramDetail;
    private ChannelProgramDetailBean currentDetail;
    private boolean isSortingEnabled;
    private String userToken;
    private String channelId;
    private MediaSession mediaSession;
    private PlayerController controller = null;

    /** 播放器 */
    private OnlineVideoPlayer dataSource = null;

    /** 当前播放到的剧集信息 */
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;
    private Activity activity = null;
    private BaseControllerLayout controllerLayout = null;
    private RemotePlayBean remotePlayBean = null;
    private PlayerEventListener playerEventListener = null;
    private ScaledResources scaledResources = (ScaledResources) ScaledResources.getResources();
    private JSONObject adInfo = null;
    private boolean detailChanged = false;
    private boolean hasFormat = false;
    private boolean isLoading = false;
    private boolean hasSeekPosition = false;
    private boolean isUserClick = false;
    private boolean forceRefreshToken = true;
    private boolean vipRetryFlag = false;
    private boolean autoPlayEnabled = false;
    private boolean adMuteFlag = false;
    private boolean resetBitrate = false;
    private boolean adPlaying = false;
    private boolean fullScreenFlag = false;
    private boolean isChannelLoaded = false;
    private boolean isPlaybackPaused = false;
    private boolean isCompleted = false;
    private boolean hasAdInfo = false;
    private boolean isEpisodeChanged = false;
    private boolean isFinishing = false;
    private boolean floatSwitchFlag = false;
    private boolean isCountdownStopped = false;
    private boolean isAdStarted = false;
    private boolean adFinished = false;
    private int playMode = 1;
    private int layoutId = -1;
    private int seekPosition = 0;
    private int bufferingCount = 0;
    private int listIndex = 0;
    private int lastVolume = 0;
    private int loadCount = 0;
    private int retryCount = 0;

    /** 倒计时模式 */
    private int countdownMode = 0;

    /** 当前正在播放的视频id */
    private String currentVid = "";
    public ArrayList<PlaybackManager.StreamInfo> playList = new ArrayList<>();
    private TaskExecutor taskExecutor = new TaskExecutor(ServiceUtils.getExecutor(), 1, true, 1, false);
    private MZConfigEntity configEntity = null;
    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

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
        Log.d(TAG, "video setVideoDataBean");
        new ConfigLoadTask(false, null).execute(new Void[0]);
        // Only data type 0 (on-demand) and 1 (live) are handled; a null bean or any other type
        // does nothing beyond the config load above.
        if (remotePlayBean != null && remotePlayBean.getDataType() == 0)
        {
            if (!isCurrentCached)
            {
                VideoPlayerData.getInstance().isPaused = false;
                VideoPlayerData.getInstance().currentIndex = index;
                Log.d(TAG, "video setVideoDataBean pageKey = " + pageKey + "  >>mPageKey = "
                        + VideoPlayerData.getInstance().playSourceTag);
                Log.d(TAG, "video setVideoDataBean mCurrentPage = " + VideoPlayerData.getInstance().lastIndex
                        + "  >>page = " + page + "  index = " + index);
                // && binds tighter than ||, so isNewIntent alone is enough to reuse the loaded
                // list; otherwise the source tag and page must both match and the detail must be
                // unchanged.
                if (StringUtils.equals(VideoPlayerData.getInstance().playSourceTag, pageKey)
                        && VideoPlayerData.getInstance().lastIndex == page && !detailChanged || isNewIntent) {
                    Log.d(TAG, "video online setVideoDataBean");
                    // If index is outside the loaded list, nothing plays and no new list is
                    // requested.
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
                    VideoPlayerData.getInstance().lastIndex = page;
                    // The key returned here is stored as channelId and used for both findEntry and
                    // requestVideoList.
                    this.channelId = OnlineDetailDataManager.getInstance().updateEntry(remotePlayBean.getmDetailSource(),
                            remotePlayBean.getmChannelType(), remotePlayBean.getmAid(), remotePlayBean.getmVid(), remotePlayBean.getmCid(),
                            remotePlayBean.getSelfChannelId(), remotePlayBean.getSelfChannelCategoryId(),
                            null, null, false, remotePlayBean.getVideoType(), remotePlayBean.getmRequestNum(), true, 0, remotePlayBean.getmFilterType());
                    String itemVid = remotePlayBean.getmItemVid();
                    boolean needDetailRequest = remotePlayBean.isDetailFirst();
                    OnlineDetailDataManager.ProgramDetailEntry entry = OnlineDetailDataManager.getInstance().findEntry(this.channelId);
                    // The filtered page index is used only when an entry exists and the reload is
                    // forced or the source is not TUDOU.
                    if ((forceReload || !StringUtils.equals(remotePlayBean.getmDetailSource(),
                            RequestManagerBusiness.SourceType.TUDOU.getmSourceType())) && entry != null) {
                        int pageIndex = entry.getFilterPageIndex(page, itemVid);
                        // A positive filtered page replaces the page, sets the item vid to "0" and
                        // skips the detail request; zero or less keeps the requested page and item
                        // vid.
                        if (pageIndex > 0)
                        {
                            itemVid = "0";
                            needDetailRequest = false;
                            VideoPlayerData.getInstance().lastIndex = pageIndex;
                        }
                    }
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
                // The list is cleared before the cached item is set, so no entries of an earlier
                // source remain beside it.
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
            // Live playback drops the channel and source tag, so no on-demand list state carries
            // over.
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

    private void doPlayOrJumpBrowser(final ChannelProgramDetailVideoItemBean.PlayItem playItem) {
        boolean noAdv = false;
        prepareForPlay();
        boolean isThirdParty;
        if (remotePlayBean != null) {
            isThirdParty = !StringUtils.equals("com.meizu.media.video", remotePlayBean.getPackageName());
            if (!remotePlayBean.isFromDiscoverListPlay()) {
                EventCast.getInstance().post("resetDiscoverData");
            }
        } else {
            isThirdParty = false;
        }
        // 第三方调用时按广告白名单判断是否免广告
        if (isThirdParty) {
            // With no config yet, nothing plays here; the play item is handed to ConfigLoadTask
            // and this call returns.
            if (configEntity == null) {
                new ConfigLoadTask(true, playItem).execute(new Void[0]);
                return;
            }
            // A third-party caller is ad-free only if its package is on the white list; an empty
            // or null list leaves ads on.
            List<String> adWhiteList = configEntity.getAdWhiteList();
            if (adWhiteList != null && adWhiteList.size() > 0) {
                noAdv = false;
                // The loop does not stop at a match; any matching entry sets noAdv.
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
        // The play record is loaded off the calling thread; the result comes back as message 10
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoPlayerData.getInstance().loadPlayRecord();
                int startPos = VideoPlayerData.getInstance().getStartPosition();
                Message message = new Message();
                message.what = 10;
                Bundle bundle = new Bundle();
                if (playItem != null) {
                    String formate = VideoPlayerData.getInstance()
                            .getSavedFormat(CpUtils.getCpName(playItem.cp) + "_" + playItem.vid);
                    Log.d(TAG, "video doPlayOrJumpBrowser formate = " + formate);
                    // Without a saved format, definition 4's format is used and hasFormat is
                    // false, so initVideoView will not take the bitrate from it.
                    if (StringUtils.isEmpty(formate)) {
                        formate = VideoDefinition.getFormat(4);
                        OnlinePlayerMethods.this.hasFormat = false;
                    } else {
                        OnlinePlayerMethods.this.hasFormat = true;
                    }
                    String aid = playItem.aid;
                    // An empty item aid falls back to the bean's aid.
                    bundle.putString("aid", StringUtils.isEmpty(aid) && OnlinePlayerMethods.this.remotePlayBean != null
                            ? OnlinePlayerMethods.this.remotePlayBean.getmAid() : aid);
                    bundle.putString("vid", playItem.vid);
                    bundle.putString("playTypeStr", playItem.openType);
                    bundle.putString("contentType", playItem.contentType);
                    bundle.putString("url", playItem.url);
                    bundle.putString("formate", formate);
                } else {
                    Log.d(TAG, "video doPlayOrJumpBrowser playItem null");
                    // With no play item only noVideoSource, startPos and isNoAdvVideo are sent.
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

    private void initVideoView(String aid, String vid, String playType, String formate, int startPos, boolean isNoAdvVideo) {
        Log.d(TAG, "video initVideoView vid = " + vid + " formate = " + formate);
        // Per-video state is reset before the player is opened, so flags from the previous video
        // do not leak into this one.
        hasSeekPosition = false;
        isLoading = false;
        hasAdInfo = false;
        adInfo = null;
        updateCurrentVid(vid, isUserClick);
        VideoPlayerData.getInstance().onPlayIndexChanged();
        updateVideoTitle();
        clearPlayState();
        resetViews();
        clearTips();
        cancelCountdown();
        if (this.controllerLayout != null) {
            this.controllerLayout.resetControllerState();
            this.controllerLayout.setBtnState(false);
            this.controllerLayout.setAdVolumeBtnState(adMuteFlag);
            this.controllerLayout.setNeedRecommendState(!isRecommendDisabled());
        }
        int playTypeCode = -1;
        int bitrate = PlayerConfig.getInstance().getDefaultBitrate();
        boolean isVip = getTencentAccount().isVip();
        boolean isLog = getTencentAccount().isLog();
        String cookie = getTencentAccount().getCookie();
        String accessToken = getTencentAccount().getAccessToken();
        String appId = getTencentAccount().getAppId();
        String openId = getTencentAccount().getOpenId();
        // resetBitrate is one-shot: it forces bitrate 4 for this open and is then cleared.
        if (resetBitrate) {
            resetBitrate = false;
            bitrate = 4;
        }
        // A pending seek position overrides the start position from the play record; it is not
        // cleared here.
        if (seekPosition != 0) {
            startPos = seekPosition;
        }
        try {
            JSONObject object = new JSONObject();
            // A saved format wins: play type 1 and its bitrate override both the default and a
            // pending reset.
            if (hasFormat) {
                playTypeCode = 1;
                bitrate = VideoDefinition.getBitrate(formate);
            } else {
                Log.d(TAG, "accessToken = " + accessToken + "  mIsUserClick = " + isUserClick);
                Log.d(TAG, "video isNoAdvVideo = " + isNoAdvVideo);
                // Without a saved format, ad-free gives 4, open type "4" gives 2, "8" gives 3,
                // anything else stays -1.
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
            // With no player every reset above still happens, but no video is opened.
            if (dataSource != null) {
                dataSource.openVideo(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void closeController() {
        if (controller != null) {
            controller.close();
        }
    }

    /**
     * The token is fetched inside the posted runnable, so forceRefreshToken is read when it runs,
     * not when it is posted.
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
                            VideoPlayerData.getInstance().playerSource);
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
        // Using the cache means not forcing a token refresh.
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

            // Runs on the main thread after the token load; the VIP lookup is moved to its own
            // thread because it is a network request.
            protected void handleToken(OAuthToken meizuAuthToken) {
                if (meizuAuthToken != null && meizuAuthToken.isValid())
                {
                    OnlinePlayerMethods.this.isSortingEnabled = true;
                    // Always true here, since validity was checked just above.
                    final boolean loginSucceeded = meizuAuthToken.isValid();
                    OnlinePlayerMethods.this.userToken = meizuAuthToken.getAccessToken();
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run() {
                            TDVipBean tdVipBean = RequestManagerBusiness.getInstance().getTDVipBean(
                                    RequestManagerBusiness.SourceType.MZ_MIX, loginSucceeded,
                                    OnlinePlayerMethods.this.userToken, needTransit);
                            // A VIP result clears auto-play and sends message 6.
                            if (tdVipBean != null && tdVipBean.isIfVip()) {
                                OnlinePlayerMethods.this.autoPlayEnabled = false;
                                if (OnlinePlayerMethods.this.handler != null) {
                                    OnlinePlayerMethods.this.handler.sendEmptyMessage(6);
                                }
                            } else if (needTransit) {
                                if (OnlinePlayerMethods.this.autoPlayEnabled) {
                                    OnlinePlayerMethods.this.forceRefreshToken = !OnlinePlayerMethods.this.forceRefreshToken;
                                    OnlinePlayerMethods.this.vipRetryFlag = !OnlinePlayerMethods.this.vipRetryFlag;
                                }
                                if (OnlinePlayerMethods.this.handler != null) {
                                    OnlinePlayerMethods.this.handler.sendEmptyMessage(6);
                                }
                            } else if (OnlinePlayerMethods.this.handler != null) {
                                // A non-VIP with auto-play on sends 9 and clears auto-play;
                                // otherwise the menu flags are set and 8 is sent.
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
                    // With no valid token the token is emptied; auto-play then only sends 9,
                    // otherwise sorting is turned off and the VIP and login views are updated.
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
                // Runs before the VIP thread finishes, but userToken is already set by then.
                if (OnlinePlayerMethods.this.controllerLayout != null)
                {
                    OnlinePlayerMethods.this.controllerLayout.setToken(OnlinePlayerMethods.this.userToken);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Rebuilds the program list from cached items (only while the channel list is not loaded) and
     * checks that the current video is still available.
     */
    private void updatePlayList(final RemotePlayBean remotePlayBean, final boolean needReloadDetail, boolean detailReloadRequested)
    {
        if (remotePlayBean != null)
        {
            if (!this.isChannelLoaded)
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        List requests = new ArrayList<>();
                        List<String> cacheVids = new ArrayList<>();
                        List<CachedItem> allEpisodes;
                        // The self channel id takes precedence; the aid is used only when it is
                        // empty.
                        if (!StringUtils.isEmpty(remotePlayBean.getSelfChannelId()))
                            allEpisodes = CachedDbManager.getInstance().queryBySelfChannel(remotePlayBean.getSelfChannelId());
                        else
                            allEpisodes = CachedDbManager.getInstance().queryByAid(remotePlayBean.getmAid());
                        if (allEpisodes != null && allEpisodes.size() >= 0)
                        {
                            // currentIndex starts at the bean's index and is replaced by the
                            // position of the current vid in the sorted list, if found.
                            VideoPlayerData.getInstance().currentIndex = remotePlayBean.getmCurrentPlayIndex();
                            VideoPlayerData.getInstance().lastIndex = 0;
                            if (VideoPlayerData.getInstance().programList != null)
                                VideoPlayerData.getInstance().programList.clear();
                            for (int i = 0; i < allEpisodes.size(); i++)
                            {
                                CachedItem item = allEpisodes.get(i);
                                requests.add(new TaskRequest(item));
                            }
                            // Items are wrapped in TaskRequest so SortKeyComparator can order
                            // them; slot positions follow this sorted order.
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
                                    // Each cached episode becomes one slot with a single play item
                                    // of open type "4" and content type "2".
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
                                        OnlinePlayerMethods.this.controller.close();
                                    }
                                    return;
                                }
                                if (OnlinePlayerMethods.this.activity != null)
                                    OnlinePlayerMethods.this.activity.finish();
                            }
                            EventCast.getInstance().post(VideoOnlineTvList.class, "setListData");
                        }
                    }
                }.start();
            }
            if (!isLocalVideo())
            {
                // The detail request is made only for non-local video, while the channel is not
                // loaded and online mode is on.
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
                            // True when hasFormat disagrees with whether the current video is
                            // cached.
                            if ((OnlinePlayerMethods.this.hasFormat && !isCurrentCached)
                                    || (isCurrentCached && !OnlinePlayerMethods.this.hasFormat))
                            {
                                // The position is saved with hasFormat false, then hasFormat is
                                // set to match the cache state before the restart.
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
                                            OnlinePlayerMethods.this.controller.restart();
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        }
    }

    private void submitPlayRequest(final String sourceType, final String channelType, final String aid, final String vid,
            final String itemVid, final String cpColumnId, final boolean isProxyId) {
        new Thread() {
            @Override
            public void run() {
                boolean isLogin = false;
                // The token is read without forcing a refresh; not logged in gives a null token
                // and isLogin false.
                OAuthToken meizuAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                String token = null;
                if (meizuAuthToken != null && meizuAuthToken.isValid())
                {
                    token = meizuAuthToken.getAccessToken();
                    isLogin = true;
                }
                // The detail request goes through taskExecutor and reports to taskCallback.
                OnlinePlayerMethods.this.taskExecutor.execute(new DetailRequestTask(sourceType, channelType, aid, vid,
                        itemVid, cpColumnId, token, isLogin, isProxyId), OnlinePlayerMethods.this.taskCallback);
            }
        }.start();
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean isRemoved) {
        // An SD card change reloads with needReloadDetail set, so a current video no longer cached
        // closes the float window or the page.
        updatePlayList(this.remotePlayBean, true, false);
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isOnSwitch, boolean needReloadDetail) {
        if (isOnSwitch)
        {
            new Thread()
            {
                @Override
                public void run() {
                    boolean isCurrentCached = VideoPlayerData.getInstance().isCurrentCached();
                    // Only clears hasFormat; it is never set here.
                    if (OnlinePlayerMethods.this.hasFormat && !isCurrentCached)
                    {
                        OnlinePlayerMethods.this.hasFormat = false;
                    }
                }
            }.start();
        }
        // The second argument is false, so this event never triggers the exit or the restart check
        // in updatePlayList.
        updatePlayList(this.remotePlayBean, false, needReloadDetail);
    }

    /**
     * Returns true only in countdown mode 1, which is reset to 0 unless playback is paused.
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

    private boolean isPlayerPaused() {
        return dataSource != null && dataSource.isPaused();
    }

    /**
     * 判断播放器是否在播放中。
     *
     * @return 播放状态。
     */
    private boolean isPlayerPlaying() {
        return dataSource != null && dataSource.isPlaying();
    }

    private boolean isPlayerBuffering() {
        return dataSource != null && dataSource.isBuffering();
    }

    private boolean isPlayerCompleted() {
        return dataSource != null && dataSource.isCompleted();
    }

    /**
     * 获得缓冲的播放位置
     */
    private int getBufferedPosition() {
        return dataSource == null ? 0 : dataSource.getBufferedPosition();
    }

    /**
     * 获得当前的播放进度
     *
     * @return 当前播放进度
     */
    private int getCurrentPosition() {
        return dataSource == null ? 0 : dataSource.getCurrentPosition();
    }

    private void createMediaSession() {
        Log.i(TAG, "video  createMediaSession");
        // Any previous session is released first, so at most one is active.
        releaseMediaSession();
        // Below Lollipop no session is created and setPlaybackState does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession = new MediaSession(TencentApplication.getContext(), "TCVideo");
            mediaSession.setCallback(sessionCallback);
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
            mediaSession.setActive(true);
        }
    }

    @Override
    public void setPlaybackState(int state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession != null) {
            // The position is 0 when there is no player; speed is fixed at 1.0.
            playbackState = new PlaybackState.Builder().setState(state, getCurrentPosition(), 1.0f).build();
            mediaSession.setPlaybackState(playbackState);
        }
    }

    /**
     * The callback is removed before release so no media button reaches this object afterward.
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

    private boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // With no controller layout the key counts as handled.
        return controllerLayout == null || controllerLayout.onKeyDown(keyCode, event);
    }

    /**
     * 设置播放剧集数据
     *
     * @param channelProgramDetailBean
     */
    public void setChannelProgramDetail(ChannelProgramDetailBean channelProgramDetailBean) {
        channelProgramDetail = channelProgramDetailBean;
        updateMoreMenu();
        // Setting new detail data also unlocks PlaybackManager.
        PlaybackManager.getInstance().locked = false;
    }

    public void resetProgramDetail(ChannelProgramDetailBean program) {
        // Unlike setChannelProgramDetail, this clears currentDetail and does not update the menu.
        channelProgramDetail = program;
        PlaybackManager.getInstance().locked = false;
        currentDetail = null;
    }
}
