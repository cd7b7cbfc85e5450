package com.meizu.media.video.tencent.player.online;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floating.FloatController;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.helper.PlayerConfig;
import com.meizu.media.video.base.player.helper.PlayerStateHolder;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JumpHelper;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.ShareHelper;
import com.meizu.media.video.tencent.TencentManager;
import com.meizu.media.video.tencent.feedpage.adapter.FeedItemAdapter;
import com.meizu.media.video.tencent.online.ui.module.MemberActivity;
import com.meizu.media.video.tencent.player.control.PlayerControlHelper;
import com.meizu.media.video.tencent.player.definition.VideoDefinition;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.meizu.media.video.tencent.player.source.PlayerDataSource;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Player helper for online playback. Most fields start null or false and are filled in later, so
 * the callbacks below check each one before use.
 */
public class OnlinePlayerMethods extends AbstractPlayerHelper implements DanmukuGuidePrefs {
    private static Context appContext;
    private static String TAG = "OnlinePlayerMethods";
    private PlaybackState playbackState;
    private ChannelProgramDetailBean channelProgramDetail;
    private ChannelProgramDetailBean currentDetail;
    private boolean isSortingEnabled;
    private String userToken;
    private String channelId;
    private String preFromPage;
    private FeedItemAdapter.Callback feedCallback;
    private MediaSession mediaSession;
    private PlayerDataSource dataSource = null;
    private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;
    private SharedPreferences preferences = null;
    private Activity activity = null;
    private BaseControllerLayout controllerLayout = null;
    private RemotePlayBean remotePlayBean = null;
    private PlayerController controlListener = null;
    private AudioManager audioManager = null;
    private FloatController.Listener destroy = null;
    private PlayerStateHolder stateHolder = (PlayerStateHolder) PlayerStateHolder.getInstance();
    private PlayerControlHelper controlHelper = null;
    private JSONObject configJson = null;
    private Toast toast = null;
    private boolean hasFormat = false;
    private boolean isPrepared = false;
    private boolean isPaused = false;
    private boolean replayReset = true;
    private boolean replayCheckAccount = false;
    private boolean isNetworkAvailable = false;
    private boolean isPlayRequested = false;
    private boolean isReleased = false;
    private boolean adMuteFlag = false;
    private boolean isWindowMode = false;
    private boolean bitrateChanged = false;
    private boolean isCompleted = false;
    private boolean adPlaying = false;
    private boolean fullScreenFlag = false;
    private boolean isAdLoaded = false;
    private boolean isAutoNext = false;
    private boolean mPendingAccountSync = false;
    private boolean floatSwitchFlag = false;
    private boolean isResumeNeeded = false;
    private boolean isCountdownStopped = false;
    private boolean isFinishing = false;
    private boolean isStarted = false;
    private boolean isUserPaused = false;
    private int startPosition = 0;
    private int mRetryCount = 0;
    private int bufferingCount = 0;
    private int mLastVolume = 0;
    private int loadCount = 0;
    /**
     * Starts at 3600 seconds. setCountdownMode overwrites it only for modes 2 and 3, so other
     * modes keep whatever value was last set.
     */
    private int countdownSeconds = 3600;
    private int countdownMode = 0;
    private String mPendingKey = null;
    /**
     * This is the default until switchPlayBitrate stores a different index. Only a differing index
     * is persisted to preferences and PlayerOutData.
     */
    private int bitrateIndex = 2;
    private Map<Integer, Integer> bitrateMap = new HashMap<>();
    public ArrayList<VideoUtils.StreamInfo> playList = new ArrayList<>();
    private MZConfigEntity configEntity = null;
    private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

    /**
     * Callbacks the controller UI calls into. Each one reads or changes the outer player state,
     * and skips its work when the data source, layout or handler is not set yet.
     */
    private class ControllerCallbacks extends PlayerControlBase {
        @Override
        public void closePlayer() {
            OnlinePlayerMethods.this.sendCloseServiceBroadcast();
        }

        @Override
        public void pausePlayback() {
            if (OnlinePlayerMethods.this.dataSource != null) {
                OnlinePlayerMethods.this.dataSource.pausePlayback();
            }
        }

        @Override
        public void stopPlayback() {
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.resetViews();
            }
            if (OnlinePlayerMethods.this.dataSource != null) {
                OnlinePlayerMethods.this.dataSource.stopPlayback();
            }
        }

        @Override
        public void switchToFullScreen() {
            Log.d(TAG, "video Service switchToFullScreen");
            // Both flags are set before the switch events are posted, so code that reacts to those
            // events already sees the full-screen switch as in progress.
            OnlinePlayerMethods.this.fullScreenFlag = true;
            OnlinePlayerMethods.this.floatSwitchFlag = true;
            // The resume event is posted only when a float switch is active and the window is not
            // in mini mode.
            if (VideoUtils.getInstance().isFloatSwitch && !VideoUtils.getInstance().isMini) {
                EventCast.getInstance().post("resumeScreenSwitchActivity");
            }
            OrientationManager.getInstance().switchScreen(false, false, true);
            VideoPlayerService.getInstance().showFullScreen();
        }

        @Override
        public void switchToFloatWindow() {
            Log.d(TAG, "video Service switchToFloatWindow");
            OnlinePlayerMethods.this.enterFloatWindow();
            OnlinePlayerMethods.this.floatSwitchFlag = true;
            if (OnlinePlayerMethods.this.destroy != null && VideoUtils.getInstance().isFloatSwitch) {
                OnlinePlayerMethods.this.destroy.onSwitch(true, false);
            }
        }

        @Override
        public void toggleFavorite() {
            // Favoriting needs a connection. When offline, the tap is ignored without feedback.
            // The work is posted to the handler so it runs off this call's stack.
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
                                // The collected flag changes only when the business call reports
                                // more than zero affected rows. A failed or no-op call leaves the
                                // UI state as it was.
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

        public void setControllerVisible(boolean flag) {
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.setControllerVisible(flag, true);
            }
        }

        // Moves to the next item; at the end of a page it switches to the next page.
        @Override
        public void playNextItem() {
            // Captured before checkAndResetPlayState. It is bumped by one when playback crosses
            // into the next page, so the index-change broadcast reports the new page.
            int lastIndexBeforePlayNext = VideoPlayerData.getInstance().lastIndex;
            OnlinePlayerMethods.this.checkAndResetPlayState();
            if (VideoPlayerData.getInstance().programList != null) {
                // While lastIndex is below the entry video count minus one, more pages follow. At
                // the end of the current list it moves to the next page instead of stopping.
                if (VideoPlayerData.getInstance().lastIndex
                        < OnlineDetailDataManager.getInstance().getEntryVideoCount(OnlinePlayerMethods.this.channelId) - 1) {
                    if (VideoPlayerData.getInstance().currentIndex
                            < VideoPlayerData.getInstance().programList.size() - 1) {
                        VideoPlayerData.getInstance().currentIndex++;
                        selectPlayIndex(VideoPlayerData.getInstance().currentIndex);
                    } else {
                        lastIndexBeforePlayNext++;
                        OnlinePlayerMethods.this.playNext(true);
                    }
                } else if (VideoPlayerData.getInstance().currentIndex
                        < VideoPlayerData.getInstance().programList.size() - 1) {
                    VideoPlayerData.getInstance().currentIndex++;
                    selectPlayIndex(VideoPlayerData.getInstance().currentIndex);
                }
            }
            OnlinePlayerMethods.this.sendPlayIndexChange(VideoPlayerData.getInstance().currentIndex, lastIndexBeforePlayNext);
        }

        @Override
        public ArrayList<VideoUtils.StreamInfo> getStreamList() {
            return OnlinePlayerMethods.this.playList;
        }

        @Override
        public Map<Integer, Integer> getBitrateMap() {
            return OnlinePlayerMethods.this.bitrateMap;
        }

        @Override
        public void upDateWindowSize(int sizeType) {
            Log.d(TAG, "video upDateWindowSize sizeType = " + sizeType);
            // The assignment is redundant when the values already match. The data source is still
            // told the size every time.
            if (OnlinePlayerMethods.this.loadCount != sizeType) {
                OnlinePlayerMethods.this.loadCount = sizeType;
            }
            if (OnlinePlayerMethods.this.dataSource != null) {
                OnlinePlayerMethods.this.dataSource.updateWindowSize(OnlinePlayerMethods.this.loadCount);
            }
        }

        @Override
        public void replay(boolean flag) {
            // Without a cached definition, the VIP checks run first and return early. Playback
            // then resumes from the VIP flow instead of the branches below.
            if (!OnlinePlayerMethods.this.hasFormat) {
                if (OnlinePlayerMethods.this.shouldCheckVip()) {
                    OnlinePlayerMethods.this.checkVipStatus(false, false);
                    return;
                }
                // The reset-style VIP check applies only when PlayerConfig is not both supported
                // and enabled.
                if (OnlinePlayerMethods.this.shouldCheckVipWithReset()
                        && (!PlayerConfig.isSupported || !PlayerConfig.isEnabled)) {
                    OnlinePlayerMethods.this.checkVipStatus(true, true);
                    return;
                }
            }
            // With the network flag set by openMemberPage, playback resumes through the VIP path.
            // Otherwise it replays the current item, the remote bean, or asks the app to start
            // playback, in that order.
            if (OnlinePlayerMethods.this.isNetworkAvailable) {
                OnlinePlayerMethods.this.resumeVipPlay(OnlinePlayerMethods.this.replayReset, OnlinePlayerMethods.this.replayCheckAccount);
            } else {
                // flag true leaves the replay paused, false lets it play. resume passes false and
                // switchDecodeMode passes true.
                if (flag) {
                    OnlinePlayerMethods.this.isPaused = true;
                } else {
                    OnlinePlayerMethods.this.isPaused = false;
                }
                if (OnlinePlayerMethods.this.currentPlayItem != null) {
                    OnlinePlayerMethods.this.doPlayOrJumpBrowser(OnlinePlayerMethods.this.currentPlayItem);
                } else if (OnlinePlayerMethods.this.remotePlayBean != null) {
                    OnlinePlayerMethods.this.startPlay(OnlinePlayerMethods.this.remotePlayBean);
                } else {
                    EventCast.getInstance().post("goToPlayVideo");
                }
            }
        }

        @Override
        public void seekEndUp() {
            Log.d(TAG, "video seekEndUp()");
            if (OnlinePlayerMethods.this.controlListener != null) {
                OnlinePlayerMethods.this.controlListener.onSeekEnd();
            }
        }

        public void selectPlayIndex(int videoIndex) {
            Log.d(TAG, "video selectPlayIndex position = " + videoIndex);
            // The state is reset and isPaused set before the shared index changes. The title and
            // views are refreshed only after updateCurrentItem and updatePlayItem have run for the
            // new index.
            OnlinePlayerMethods.this.checkAndResetPlayState();
            OnlinePlayerMethods.this.resetPlayStatus(true);
            OnlinePlayerMethods.this.resetAdState();
            OnlinePlayerMethods.this.bufferingCount = 0;
            OnlinePlayerMethods.this.isPaused = true;
            VideoPlayerData.getInstance().currentIndex = videoIndex;
            VideoPlayerData.getInstance().updateCurrentItem();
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

        @Override
        public void setAdVolumeState(boolean flag) {
            // adMuteFlag becomes true on every call, both mute and unmute.
            OnlinePlayerMethods.this.adMuteFlag = true;
            if (OnlinePlayerMethods.this.audioManager != null) {
                // Stream 3 is AudioManager.STREAM_MUSIC. A zero volume is never saved, so muting
                // twice keeps the earlier level. Example: volume 7, mute twice, unmute → volume 7
                // again, then mLastVolume resets to 0.
                int currentVolume = OnlinePlayerMethods.this.audioManager.getStreamVolume(3);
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

        @Override
        public void setAdPlaying(boolean flag) {
            OnlinePlayerMethods.this.adPlaying = flag;
        }

        @Override
        public void jumpToPendingPage() {
            // A floating window is closed before the jump so the pending page is not covered by
            // it.
            if (VideoPlayerData.getInstance().isFloating) {
                closePlayer();
            }
            JumpHelper.jump("", TencentApplication.getContext(), OnlinePlayerMethods.this.mPendingKey, true, true, false,
                    new Object[0]);
        }

        @Override
        public void setPausedState(boolean value) {
            PreferenceUtils.setPaused(OnlinePlayerMethods.this.preferences, value);
        }

        @Override
        public boolean isPausedState() {
            return PreferenceUtils.isPaused(OnlinePlayerMethods.this.preferences);
        }

        @Override
        public void switchDecodeMode(int value) {
            boolean decodeMode;
            // Index 0 selects hardware decoding and any other index selects software. The choice
            // is stored before the paused replay so the new mode applies.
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

        @Override
        public void setCountdownMode(int mode) {
            OnlinePlayerMethods.this.countdownMode = mode;
            // Pending countdown messages are removed before a new one is sent, so only one
            // countdown tick chain runs after a mode change.
            if (OnlinePlayerMethods.this.handler != null) {
                OnlinePlayerMethods.this.handler.removeMessages(11);
            }
            // Mode 2 sets 1800 seconds (30 minutes) and mode 3 sets 3600 seconds (60 minutes). The
            // 1800 is overwritten for mode 3.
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
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            // The service close broadcast is sent even when no context was available to open
            // settings.
            OnlinePlayerMethods.this.sendCloseServiceBroadcast();
        }

        @Override
        public void switchPlayBitrate(int data) {
            Log.d(TAG, "video switchPlayBitrate selectKey = " + data);
            // The changed flag is set even when the same index is chosen again. Counters,
            // preferences and the data source change only for a different index.
            OnlinePlayerMethods.this.bitrateChanged = true;
            if (OnlinePlayerMethods.this.bitrateIndex != data) {
                OnlinePlayerMethods.this.mRetryCount = 0;
                OnlinePlayerMethods.this.bufferingCount = 0;
                OnlinePlayerMethods.this.isPaused = true;
                OnlinePlayerMethods.this.bitrateIndex = data;
                PlayerOutData.getInstance().setBitrate(OnlinePlayerMethods.this.bitrateIndex);
                PreferenceUtils.setBitrate(OnlinePlayerMethods.this.preferences, OnlinePlayerMethods.this.bitrateIndex);
                if (OnlinePlayerMethods.this.dataSource != null) {
                    OnlinePlayerMethods.this.dataSource.switchBitrate(data);
                }
            }
        }

        @Override
        public String getCopyrightInfo() {
            Resources resources = OnlinePlayerMethods.this.getResources();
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

        @Override
        public void selectPlayPage(boolean isFloatFirst, boolean isPlayNext, String preFromPage, int volume, int decodeMode, boolean isPortraitFirst) {
            Log.d(TAG, "video selectPlayIndex page = " + volume + "  >>index = " + decodeMode);
            // Here volume is compared with lastIndex and decodeMode with currentIndex, as the log
            // line prints them, so they carry the page and item position.
            if (OnlinePlayerMethods.this.remotePlayBean != null) {
                VideoPlayerData.getInstance().updateCurrentItem();
                OnlinePlayerMethods.this.remotePlayBean.setmItemVid("0");
                // Same source, page and item: reload only if the player is not ready, resume only
                // if it stopped, and otherwise leave playback running. Any difference reloads from
                // scratch.
                if (StringUtils.equals(VideoPlayerData.getInstance().playSourceTag, preFromPage)
                        && VideoPlayerData.getInstance().lastIndex == volume
                        && VideoPlayerData.getInstance().currentIndex == decodeMode) {
                    if (!OnlinePlayerMethods.this.isPlayerReady()) {
                        OnlinePlayerMethods.this.resetPlayStatus(true);
                        OnlinePlayerMethods.this.setVideoDataBean2(OnlinePlayerMethods.this.remotePlayBean, isFloatFirst, false, preFromPage, volume, decodeMode, true, isPortraitFirst);
                    } else if (OnlinePlayerMethods.this.isPlayerStopped()) {
                        OnlinePlayerMethods.this.resumeCurrentPlay();
                    }
                } else {
                    OnlinePlayerMethods.this.resetPlayStatus(true);
                    OnlinePlayerMethods.this.setVideoDataBean2(OnlinePlayerMethods.this.remotePlayBean, isFloatFirst, false, preFromPage, volume, decodeMode, true, isPortraitFirst);
                }
            }
            OnlinePlayerMethods.this.resetAdState();
            if (OnlinePlayerMethods.this.controllerLayout != null) {
                OnlinePlayerMethods.this.controllerLayout.setBtnState(false);
            }
        }

        @Override
        public void loadUserToken(final boolean hasLogin, final boolean backIsPlayer) {
            // The token is loaded only once while userToken is empty. A failed load stores an
            // empty token, so a later call tries again.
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
                        if (backIsPlayer) {
                            MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                        }
                        Log.d(OnlinePlayerMethods.TAG, "OnLoadUserOAuthToken : ifNeedCheckAccount" + backIsPlayer + " invalidate:" + hasLogin);
                        return MzAccountBaseManager.getInstance().getUserOAuthToken(hasLogin);
                    }

                    protected void applyToken(OAuthToken result) {
                        if (result != null && result.isSuccess()) {
                            OnlinePlayerMethods.this.userToken = result.getToken();
                            // The VIP request runs on its own thread because onPostExecute runs on
                            // the main thread.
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
                            // On failure with hasLogin set, sorting is first disabled. When not
                            // returning to the player, it is then set from the forced login check
                            // instead.
                            if (!backIsPlayer && hasLogin) {
                                OnlinePlayerMethods.this.isSortingEnabled = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }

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
                    // The background step always yields true. The task only serves to run
                    // applyResult on the main thread after the current call returns.
                    return true;
                }

                protected void applyResult(Boolean result) {
                    if (OnlinePlayerMethods.this.controllerLayout != null) {
                        OnlinePlayerMethods.this.controllerLayout.setVipFreeEnable();
                    }
                    // The member page opens only when NetworkUtils.visible is set.
                    // mPendingAccountSync is marked only when it actually launches.
                    if (NetworkUtils.visible) {
                        Context context;
                        if (OnlinePlayerMethods.this.activity == null) {
                            context = OnlinePlayerMethods.appContext;
                        } else {
                            context = OnlinePlayerMethods.this.activity;
                        }
                        if (context != null) {
                            OnlinePlayerMethods.this.mPendingAccountSync = true;
                            TencentManager.getInstance().setEnabled(false);
                            Intent intent = new Intent(context, MemberActivity.class);
                            Bundle data = new Bundle();
                            data.putBoolean("vip_shouldBackPlayer", true);
                            intent.putExtras(data);
                            intent.putExtra("preFromPage", "详情播放页");
                            if (!(context instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                    // The player service is closed in every case, whether or not the member page
                    // was opened.
                    OnlinePlayerMethods.this.sendCloseServiceBroadcast();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        @Override
        public void resume() {
            Log.d(TAG, "video resume()");
            // A stopped player is resumed by the controller. Any other state is fully reset,
            // prepared and replayed unpaused.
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

        @Override
        public void share() {
            // Sharing needs a play item, a remote bean and a currentIndex inside programList
            // bounds. Otherwise the tap does nothing.
            if (OnlinePlayerMethods.this.currentPlayItem != null && VideoPlayerData.getInstance().programList != null
                    && VideoPlayerData.getInstance().programList.size() > 0 && OnlinePlayerMethods.this.remotePlayBean != null
                    && VideoPlayerData.getInstance().programList.size() > VideoPlayerData.getInstance().currentIndex
                    && VideoPlayerData.getInstance().currentIndex >= 0) {
                PlayerOutData.getInstance().setSharing(true);
                String lastPlayVid = VideoPlayerData.getInstance().programList.get(VideoPlayerData.getInstance().currentIndex).info.vid;
                // A vid that is not all digits is sent as "0".
                if (!TextUtils.isDigitsOnly(lastPlayVid)) {
                    lastPlayVid = "0";
                }
                String lastPlayUrl = OnlinePlayerMethods.this.remotePlayBean.getmLinkUrl();
                String aid = OnlinePlayerMethods.this.remotePlayBean.getmAid();
                // For special CPs, aid and vid are always "0". The URL comes from the play item
                // unless PlayerOutData says to use the link URL.
                if (CommonUtil.isSpecialCp()) {
                    lastPlayUrl = !PlayerOutData.getInstance().isUseLinkUrl() ? OnlinePlayerMethods.this.currentPlayItem.url : lastPlayUrl;
                    aid = "0";
                    lastPlayVid = "0";
                }
                String pageName = "播放页";
                // Floating mode is checked before small-window mode, so a floating small window is
                // reported as the floating page.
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
         * Only a task built with isLast true posts the playback message. Otherwise it only
         * refreshes configEntity.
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

        protected MZConfigEntity loadConfig(Void... params) {
            SharedPreferences preferences = TencentApplication.getContext()
                    .getSharedPreferences("video_recommend_sp", 0);
            // A missing cache key yields null. The empty string is passed only when no preferences
            // object is returned.
            String configAdCache = preferences != null ? preferences.getString("video_config_ad_cache", null) : "";
            return RequestManagerBusiness.getInstance().getMZConfig(RequestManagerBusiness.SourceType.MZ_MIX, null, configAdCache);
        }

        protected void applyConfig(MZConfigEntity result) {
            // Stored even when null. A null result sends no message, so playback is not started
            // from this task.
            OnlinePlayerMethods.this.configEntity = result;
            if (result != null) {
                List<String> adWhiteList = result.getAdWhiteList();
                boolean isNoAdvVideo;
                // isNoAdvVideo is true only when the remote bean's package name appears in the ad
                // white list. A null or empty list leaves it false.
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
                        // With no cached definition, the name for definition 4 is used and
                        // hasFormat is cleared. That later makes replay run the VIP checks first.
                        if (StringUtils.isEmpty(formate)) {
                            formate = VideoDefinition.getDefinitionName(4);
                            OnlinePlayerMethods.this.hasFormat = false;
                        } else {
                            OnlinePlayerMethods.this.hasFormat = true;
                        }
                        String aid = this.playItem.aid;
                        // An empty aid on the play item falls back to the remote bean's aid when
                        // that bean exists.
                        bundle.putString("aid",
                                StringUtils.isEmpty(aid) && OnlinePlayerMethods.this.remotePlayBean != null ? OnlinePlayerMethods.this.remotePlayBean.getmAid() : aid);
                        bundle.putString("vid", this.playItem.vid);
                        bundle.putString("playTypeStr", this.playItem.openType);
                        bundle.putString("contentType", this.playItem.contentType);
                        bundle.putString("url", this.playItem.url);
                        bundle.putString("formate", formate);
                    } else {
                        // Without a play item only this flag is set, but localPath, startPos and
                        // the ad flag are still sent.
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
}
