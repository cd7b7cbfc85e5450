package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlayerEngine;
import com.meizu.media.video.base.player.PlayerInfo;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.widget.BaseWidget;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoDanmukuGuideWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.ControllerManager.ControllerAction;
import com.meizu.media.video.tencent.player.core.TencentPlayerManager;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener{
    private static final String TAG = "OnlineFullPlayerControll";

    private static int AUDIO_STREAM = AudioManager.STREAM_MUSIC;

    private RelativeLayout widgetContainer;
    private VideoImageButton backButton;
    private VideoImageButton fullscreenButton;
    private VideoImageButton floatPlayPauseBtn;
    private VideoImageButton volumeButton;
    private BtnTextview episodeButton;
    private RelativeLayout guideLayout;
    private VideoImageButton fullscreenBtn;
    private VideoImageButton brightnessButton;
    private TextView durationText;
    private LinearLayout centerInfoLayout;
    private VideoImageButton adCloseButton;
    private VideoImageButton horizontalShareBtn;
    private RelativeLayout guideCtrlLayout;
    private TextView adCountdownText;
    private TextView vrMoreText;
    private RelativeLayout danmakuLayout;
    private TextView bitrateText;
    private RelativeLayout adContainer;
    private RelativeLayout videoTipLayout;
    private VideoImageButton favoriteButton;
    private TextView countTimeText;
    private VideoImageButton danmakuButton;
    private TextView tipButtonText;
    private MoveTextview adCountText;
    private RelativeLayout adBottomLayout;
    private TextView vipFreeText;
    private LinearLayout bottomBarLayout;
    private TextView bottomTipText;
    private TextView countText;
    private TextView advText;
    private NewVideoBitrateWidget bitrateWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoDanmukuGuideWidget danmakuGuideWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private Timer hideTimer;
    private TimerTask hideTask;
    private int brightnessLevel = 0;
    private float gestureRatio = -1.0F;
    private int controlState = 0;
    private int defaultMode = 1;
    private int adRetryCount = 0;
    private long lastTouchTime = 0L;
    private long lastAdHideTime = 0L;
    private long hideDelayStart = 0L;
    private boolean bitrateDirty = false;
    private boolean bitrateAutoChange = false;
    private boolean bitrateChanged = false;
    private boolean isFloatSwitch = false;
    private boolean tvListLoaded = false;
    private boolean guideShowing = false;
    /**
     * 是否处于多窗口
     */
    private boolean inMultiWindow = false;
    private String bitrateLabel = "";
    private Toast toast = null;
    private UiHandler uiHandler = new UiHandler(getCurrentContext());
    private View rootView;
    private Context context;
    private Activity activity;
    private ControllerManager eventListener;
    private PlayerControlBase playerCallback;
    private PlayerEngine playerEngine;
    private int pendingFlag;

    private enum InputAction {
        SHOWIPUT,
        SENDCLICK
    }

    /**
     * 初始化网络码率选择view
     */
    private void initBitrateWidget(){
        // Without a container or an activity, nothing is created. A later call builds the widget
        // once both are set.
        if (widgetContainer == null || activity == null) {
            return;
        }
        // The widget and its listeners are created only once; later calls reuse them.
        if (bitrateWidget == null) {
            bitrateWidget = new NewVideoBitrateWidget(activity,isDanmakuEnabled());
            widgetContainer.addView(bitrateWidget);
            bitrateWidget.setOnClickTypeListener(new NewVideoBitrateWidget.BitrateSelectListener() {
                @Override
                public void onBitrateSelected(int position) {
                    // Choosing the mode that is already playing does nothing.
                    if (position == PlayerOutData.getInstance().getPlayMode()) {
                        return;
                    }
                    // Position 1 without VIP raises ADV_VIP_FREE instead of switching. The widget
                    // selection and bitrateLabel stay unchanged.
                    if (position == 1 && !VideoPlayerData.getInstance().isVip()) {
                        if (eventListener != null) {
                            eventListener.setAction(ControllerAction.ADV_VIP_FREE);
                        }
                    } else {
                        if (eventListener != null) {
                            eventListener.setProgress(position);
                        }

                        if (uiHandler != null) {
                            uiHandler.removeMessages(2008);
                        }

                        // A manual choice marks the bitrate as changed and clears the automatic
                        // flag. The queued 2008 message is removed just above.
                        bitrateChanged = true;
                        bitrateAutoChange = false;
                        if (bitrateWidget != null) {
                            bitrateWidget.selectBitrate(position);
                            bitrateWidget.hideContent();
                            // 获取选中的码率
                            bitrateLabel = bitrateWidget
                                    .getBitrateLabel(position);
                        }
                        setBitrateTvStr(bitrateLabel);
                        applyBitrateSelection(true, false, false, bitrateLabel);
                        refreshSwitchUi(); // 显示切换新码率
                    }
                }
            });
            bitrateWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
                    removeDelayHideControl();
                }

                @Override
                public void onHide() {
                    // Closing the panel calls setHideNavigation with false only when danmaku is
                    // enabled.
                    if (isDanmakuEnabled()) {
                        SystemBarUtils.setHideNavigation(activity.getWindow(), false);
                    }
                }
            });
        }
    }

    private void initMenuWidget() {
        // eventListener is needed below for the initial menu data. Returns without building the
        // menu if it or activity is missing.
        if(eventListener==null||activity==null){
            return;
        }
        if (menuWidget == null) {
            menuWidget = new NewPlayerMenuWidget(activity, isDanmakuEnabled(), false);
            menuWidget.setOnCommonPlayerListener(new NewPlayerMenuWidget.CommonPlayerListener() {

                @Override
                public void onScreenSelected(final int selection) {
                    if (playerCallback != null) {
                        playerCallback.seekTo(selection);
                    }
                }
            });
            menuWidget.setOnlinePlayerListener(new NewPlayerMenuWidget.OnlinePlayerListener() {
                @Override
                public void onSpeedSelected(final int type) {
                    PlayerInfo.getInstance().speedType = type;
                    setPlaySpeedRatio(type);
                }

                @Override
                public void onBitrateSelected(int pos) {
                    if (playerCallback != null) {
                        playerCallback.setBufferPercent(pos);
                    }
                }

                @Override
                public void onDecodeModeSelected(int pos) {
                    if (playerCallback != null) {
                        playerCallback.setCurrentPosition(pos);
                    }
                }

                @Override
                public void onTimeSelected(final int type) {
                    if (playerCallback != null) {
                        playerCallback.setErrorCode(type);
                    }
                    // type is used as an index into R.array.vb_time. A value outside the array
                    // throws ArrayIndexOutOfBoundsException after setErrorCode has already run.
                    String[] time = TencentApplication.getContext().getResources().getStringArray(R.array.vb_time);
                    StatsProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
                            "v_click_time_function_player", time[type]);
                }

                @Override
                public void onIconSelected(int position) {
                    if (position == 0) {
                        showCachedListWidget();
                    } else if (position == 1) {
                        showVideoBitrateWidget2();
                    } else if (position == 2) {
                        if (eventListener != null) {
                            eventListener.setAction(ControllerAction.FAVORITE);
                        }
                    } else if (position == 3 && uiHandler != null) {
                        // The share action is posted 350 ms after the icon is chosen. If uiHandler
                        // is null, choosing share does nothing.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (eventListener != null) {
                                    eventListener.setAction(ControllerAction.SHARE);
                                }
                            }
                        }, 350);
                    }

                }

            });
            // The menu data is read once here. resetUi reloads it from eventListener.
            menuWidget.setPlayerMenuData(eventListener.getSelections());
            widgetContainer.addView(menuWidget);
            menuWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
                    // Opening the menu hides the controller and cancels the delayed hide, so the
                    // menu stays open with nothing timing it out.
                    OnlineFullPlayerControll.this.hideController();
                    removeDelayHideControl();
                }

                @Override
                public void onHide() {
                    if (isDanmakuEnabled()) {
                        SystemBarUtils.setHideNavigation(activity.getWindow(), false);
                    }
                }
            });
        }
    }

    private void initRecommendWidget(){
        if (widgetContainer == null) {
            return;
        }

        if (recommendWidget == null) {
            recommendWidget = new VideoRecommendWidget(getCurrentContext());
            if(recommendWidget.getParent()!=null){
                widgetContainer.removeView(recommendWidget);
            }
            widgetContainer.addView(recommendWidget);
            recommendWidget.setOnPlayerListener(new VideoRecommendWidget.OnPlayerListener() {
                @Override
                public void onPlayerReplay(boolean fromLocal) {
                    if (playerCallback != null) {
                        playerCallback.setPlaying(fromLocal);
                    }
                }

                @Override
                public void onMoreClick() {
                    if (playerCallback != null) {
                        playerCallback.start3();
                    }
                }
            });

            recommendWidget.setOnOnlineListener(new VideoRecommendWidget.OnOnlineListener() {
                @Override
                public void onItemPlay(RemotePlayBean bean) {
                    TencentPlayerManager.getInstance().playByRemote(bean);
                }
            });
            recommendWidget.setNativeState(false);
            recommendWidget.setOnLoadFinishListener( new VideoRecommendWidget.LoadFinishListener() {
                @Override
                public void onLoadFinish(boolean success) {
                    // A failed load switches to the replay layout only while the recommend widget
                    // is on screen. A failure while it is hidden is ignored.
                    if (!success && recommendWidget != null && recommendWidget.isShown()) {
                        recommendWidget.hide();
                        showReplayLayout2();
                    }

                }
            });
        }
    }

    private void initTvListWidget() {
        if (tvListWidget == null) {
            // tvListLoaded goes back to false whenever a new list widget is built.
            tvListLoaded = false;
            tvListWidget = new VideoOnlineTvList(activity, isDanmakuEnabled());
            tvListWidget
                    .setOnPlayerListener(new VideoOnlineTvList.OnPlayerListener() {
                        @Override
                        public void onPlayRequested(boolean needChangeDefinition,
                                                    boolean needRetry, String vid, int selectIndex,
                                                    int lastPlayMode, boolean stopLast) {
                            if (playerCallback != null) {
                                playerCallback.onVideoReady(needChangeDefinition,
                                        needRetry, vid, selectIndex, lastPlayMode, stopLast);
                            }

                        }
                    });
            widgetContainer.addView(tvListWidget);
            // showTvList is called after the widget is added to the container.
            showTvList();
            tvListWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
                    // While the episode list is open, the delayed hide of the controls is
                    // cancelled.
                    removeDelayHideControl();
                }
                @Override
                public void onHide() {
                    if(isDanmakuEnabled()) {
                        SystemBarUtils.setHideNavigation(activity.getWindow(),false);
                    }

                }
            });
        }
    }

    private void initCachedListWidget(){
        if(cachedListWidget==null){
            cachedListWidget=new CachedListWidget(activity, isDanmakuEnabled());
            widgetContainer.addView(cachedListWidget);
            cachedListWidget.setOnDownloadListener(new CachedListWidget.DownloadListener2() {
                @Override
                public void onDownloadUrls(ArrayList<String> urls) {
                    DownloadManager.getInstance().removeTasksByKeys(urls);
                }

                @Override
                public void onDownloadPrepare() {
                    DownloadManager.getInstance().startService();
                }


                @Override
                public void onDownload(Context context, Intent intent) {
                    DownloadManager.getInstance().startDownloadService(context, intent);
                }

            });
            cachedListWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
                }
                @Override
                public void onHide() {
                    if(isDanmakuEnabled()) {
                        SystemBarUtils.setHideNavigation(activity.getWindow(),false);
                    }
                }
            });
        }
    }

    /**
     * 观影引导页VR视频控制部分
     */
    private void initVrViews(View view) {
        guideCtrlLayout = (RelativeLayout) view.findViewById(R.id.vr_view_ly);
        adCountdownText = (TextView) view.findViewById(R.id.vr_count_text);
        vrMoreText = (TextView) view.findViewById(R.id.vr_more_text);
        VideoUtils.applyRippleBackground(vrMoreText);
        vrMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" click hides the control layout only if it is on screen, but it always
                // stops the progress timer.
                if (guideCtrlLayout != null && guideCtrlLayout.isShown()) {
                    guideCtrlLayout.setVisibility(View.GONE);
                }
                stopProgressTimer();
            }
        });
        danmakuLayout = (RelativeLayout) view.findViewById(R.id.vr_moreview_ly);
    }

    private void startProgressTimer() {
        // The task runs on the Timer thread and only posts message 600, so the UI work is done on
        // the handler's looper.
        hideTask = new TimerTask() {
            @Override
            public void run() {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(600);
                }
            }
        };
        hideTimer = new Timer();
        // The first message is sent at once, then one every 1000 ms until stopProgressTimer.
        hideTimer.schedule(hideTask, 0, 1000);
    }

    private void stopProgressTimer() {
        if (hideTimer != null) {
            // cancel stops later runs, but a 600 message already queued on uiHandler can still be
            // delivered.
            hideTimer.cancel();
            hideTimer = null;
        }

        if (hideTask != null) {
            hideTask = null;
        }
    }


    /**
     * type 1 gives 1.25 and type 2 gives 1.5. Any other value, including 0, gives 1.0. The ratio
     * is reported as text, for example "1.25".
     */
    private void setPlaySpeedRatio(int type) {
        float ratio = 1;
        if (type == 1) {
            ratio = 1.25f;
        } else if (type == 2) {
            ratio = 1.5f;
        }
        if (eventListener != null) {
            eventListener.onSlide(ratio);
        }
        StatsProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
                "v_click_speed_function_player", String.valueOf(ratio));
    }

    @Override
    public void resetUi() {
        if (menuWidget != null && eventListener != null) {
            menuWidget.setPlayerMenuData(eventListener.getSelections());
        }
    }

    private void playNext() {
        if (eventListener != null) {
            eventListener.setAction(ControllerAction.NEXT);
        }
    }

    private void playPrevious() {
        if (eventListener != null) {
            eventListener.setAction(ControllerAction.PREV);
        }
    }



    /**
     * View.isShown is true only when adContainer and all its ancestors are visible and it is
     * attached to a window.
     */
    private boolean isGuideShown() {
        return adContainer != null && adContainer.isShown();
    }


    @Receiver(tag = "backKeyPress")
    public void backKeyPress() {
        // The DLNA flag is cleared and the toast cancelled even when the live check below returns
        // early.
        PlayerOutData.getInstance().setDlna(false);
        if (toast != null) {
            toast.cancel();
        }
        // When live and either network playback or the guide is active, panels are left as they
        // are.
        if (isLive() && (isNetworkVideoPlaying() || guideShowing)) {
            return;
        }

        exitPanels();
    }

    /**
     * Only the first matching case runs, in this order. Returns false only when none applies,
     * which leaves the back key unconsumed.
     */
    private boolean handleBackKey() {
        Log.d(TAG, "video onBackKeyPress");
        if (PlayerOutData.getInstance().isDiscover()) {
            PlayerOutData.getInstance().setDiscover(false);
        } else if (isAnyPanelShowing()) {
            showDiscover();
        } else if (eventListener != null && eventListener.isPlayingNow()) {
            eventListener.reset();
        } else if (danmakuGuideWidget != null && danmakuGuideWidget.isShown()) {
            danmakuGuideWidget.dismiss();
        } else {
            return false;
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Repeats of any key except volume up and down are consumed here and never reach the
        // switch below. Holding a volume key keeps adjusting the volume. A held headset hook
        // cancels the pending 2005 message and zeroes the counters and timestamps.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() >= 1) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                uiHandler.removeMessages(2005);
                adRetryCount = 0;
                hideDelayStart = 0;
                lastAdHideTime = lastTouchTime = 0;
            }
        } else {
            // While live, in discover replay, in focus, or with the ad container on screen, volume
            // keys return false so the system handles them. Other keys still go through the
            // switch.
            if (isLive() || isDiscoverReplayEnabled() || PlayerOutData.getInstance().isFocus() || isGuideShown()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    return false;
                }
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    setKeyVolumChange(true);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    setKeyVolumChange(false);
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK: {
                    Message msg = Message.obtain();
                    //用于区分单击和双击
                    msg.what = 2005;
                    uiHandler.sendMessageDelayed(msg, 550);
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Each press removes the queued message and posts it again 150 ms later, so
                    // quick presses collapse into one. The state checked at the time of the press
                    // decides whether 2001 or 2002 is sent.
                    if (isPlaybackActive()) {
                        uiHandler.removeMessages(2001);
                        uiHandler.sendEmptyMessageDelayed(2001, 150);
                    } else {
                        uiHandler.removeMessages(2002);
                        uiHandler.sendEmptyMessageDelayed(2002, 150);
                    }
                    break;
                // Next and previous are consumed but do nothing here. onKeyUp also reports them as
                // handled unless the video is live.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    break;
                // Only keys not listed above return false from the non-repeat branch.
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is decided by handleBackKey. Menu is never consumed. When live, no key except back
        // is consumed on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = handleBackKey();
        } else if (keyCode != KeyEvent.KEYCODE_MENU && !isLive()) {
            result = isMediaKeyCode(keyCode);
        }
        return result;
    }

    /**
     * These are the same six media keys that onKeyDown handles; any other code returns false.
     */
    private static boolean isMediaKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return true;
        }
        return false;
    }

    @Receiver(posterType = PosterType.MAIN)
    public void onVideoDestroy() {
        showBufferingState();
        hideAdView();
    }

    @Receiver(posterType = PosterType.MAIN)
    public void onSwitchGuideShow() {
        // new Handler() binds to the looper of the thread this receiver runs on. The fullscreen
        // button is hidden and setFullScreen(false) applied 100 ms later.
        final Handler handlerGui = new Handler();
        handlerGui.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullscreenBtn != null) {
                    fullscreenBtn.setVisibility(GONE);
                }
                // guideShowing makes backKeyPress return early for live video. onSwitchGuideHide
                // sets it back to false.
                guideShowing = true;
                setFullScreen(false);
            }
        }, 100);

    }

    @Receiver(posterType = PosterType.MAIN)
    public void onSwitchGuideHide(boolean showRestPage) {

        hideController();
        if (fullscreenBtn != null) {
            fullscreenBtn.setVisibility(VISIBLE);
        }
        guideShowing = false;

        // The extra step runs only when paused or ad-paused and showRestPage is false. For an ad
        // pause it calls clearGameInfo, otherwise onVideoSizeChanged.
        if (PlayerInfo.state == PlayerInfo.PlayerState.PAUSED || PlayerInfo.state == PlayerInfo.PlayerState.ADV_PAUSE) {
            if (!showRestPage) {
                if (PlayerInfo.state == PlayerInfo.PlayerState.ADV_PAUSE) {
                    clearGameInfo();
                } else {
                    onVideoSizeChanged();
                }
            }
        }

    }

    @Receiver(posterType = PosterType.MAIN)
    public void onClickSwitchBtn() {
        // isFloatSwitch is set before switchFloatWindow(false) is called.
        isFloatSwitch = true;
        switchFloatWindow(false);
    }

    @Receiver(tag = "onMultiWindowModeChanged")
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        // The flag is stored first. The screen size is then recalculated from activity before the
        // orientation layout, episode button and guide layout are updated.
        this.inMultiWindow = inMultiWindow;
        initScreenSize(activity);
        applyScreenOrientationLayout();
        updateEpisodeButton();
        updateGuideLayout();
    }

}
