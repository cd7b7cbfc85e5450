package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.widget.BaseWidget;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoDanmukuGuideWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.tencent.qqlive.player.meizu.R;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controller layout for the online player in full, mini and float modes. It keeps the top, bottom,
 * mini, tip and loading layers in step with PlaybackManager state and PlayerOutData flags.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    private static int MAX_ALPHA = 255;
    private static int AUDIO_STREAM = 3;
    private int stateIndex;
    private String contentTitle;
    private RelativeLayout controlPanel;
    private View viewBackground;
    private View lineView;
    private LinearLayout bottomBarLayout;
    private RelativeLayout adPanel;
    private RelativeLayout auxLayout;
    private RelativeLayout guideLayout;
    private RelativeLayout miniCtrlView;
    private VideoImageButton backButton;
    private VideoImageButton floatSwitchBtn;
    private VideoImageButton floatToFullscreenBtn;
    private VideoImageButton horizontalLockButton;
    private SeekBar horizontalSeekBar;
    private LinearLayout horizontalBtnLayout;
    private VideoImageButton horizontalShareBtn;
    private VideoImageButton horizontalVrBtn;
    private VideoImageButton danmukuButton;
    private VideoImageButton danmukuSwitchBtn;
    private RelativeLayout horizontalBottomCtrlLayout;
    private VideoImageButton horizontalPlayBtn;
    private LinearLayout horizontalMenuLayout;
    private BtnTextview bitrateBtn;
    private BtnTextview episodeBtn;
    private RelativeLayout horizontalSeekbarBox;
    private TextView bitrateText;
    private RelativeLayout bitratePanel;
    private SeekBar verticalSeekBar;
    private VideoImageButton miniPlayBtn;
    private VideoImageButton miniFullScreenBtn;
    private SeekBar miniSeekBar;
    private TextView miniCurrentTimeText;
    private TextView miniDurationText;
    private RelativeLayout menuPanel;
    private RelativeLayout topCtrlLayout;
    private LinearLayout miniBottomLayout;
    private VideoImageButton lockButton;
    private TextView titleText;
    private ImageView coverImage;
    private SeekBar floatSeekBar;
    private RelativeLayout verticalBottomCtrlLayout;
    private LinearLayout verticalBtnLayout;
    private VideoImageButton verticalBackBtn;
    private VideoImageButton verticalPlayBtn;
    private RelativeLayout loadingLayout;
    private TextView loadingTitleText;
    private LinearLayout recommendLoadingLayout;
    private RelativeLayout lockLayout;
    private VideoImageButton adVolumeBtn;
    private RelativeLayout videoTipLayout;
    private TextView jumpBrowserText;
    private LinearLayout tipActionLayout;
    private TextView tipButtonText;
    private TextView tipDescText;
    private TextView playVideoTipText;
    private TextView vipTipText;
    private NewVideoBitrateWidget bitrateWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoDanmukuGuideWidget danmakuGuideWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private Timer hideTimer;
    private TimerTask hideTask;
    private PlayerConstants.TipType playerState = PlayerConstants.TipType.NONE;
    private int brightnessLevel = 0;
    private int adCounter = 0;
    private int dragOffset = 0;
    private int rightInset = 0;
    private float touchStartBrightness = -1.0F;
    private float touchStartVolume = -1.0F;
    private int lastVolumeLevel = 0;
    private int currentPosition = 0;
    private int duration = 0;
    private int currentVolume = 0;
    private int entryVideoCount = 1;
    private long lastTouchTime = 0L;
    private long lastAdHideTime = 0L;
    private long hideDelayStart = 0L;
    private boolean controlsLocked = false;
    private boolean isLocked = false;
    private boolean isSensorOn = false;
    private boolean bitrateDirty = false;
    private boolean isAdVolumeMuted = false;
    private boolean isFirstShow = false;
    private boolean isLoading = false;
    private boolean definitionUnsupported = false;
    private boolean isMuted = false;
    private boolean isVolumeOff = false;
    private boolean isFullScreen = false;
    private boolean inMultiWindow = false;
    private boolean isTvListShown = false;
    private boolean advertising = false;
    private boolean controlsVisible = true;
    private boolean adPlayingFlag = false;
    private boolean isPlayStarted = false;
    private boolean canShowControls = true;
    private boolean isBackPressed = false;
    private boolean adTipShowing = false;
    private boolean isFloatSwitch = false;
    private boolean isAdSkipShown = false;
    private boolean isControllerShowing = false;
    private boolean fromDiscoverList = false;
    private boolean isFloatShown = false;
    private boolean floatToFull = false;
    private boolean isNetworkTipShown = false;
    private boolean isDanmakuOn = false;
    private String bitrateLabel = "";
    private Toast toast = null;
    private UiHandler uiHandler = new UiHandler(getCurrentContext());
    private View rootView;
    private Context context;
    private Activity activity;
    private ControllerManager eventListener;
    private AudioManager audioManager;
    private TouchGestureDetector gestureDetector;
    private int pendingFlag;

    @Override
    public void onVolumeChanged() {
        // Volume changes are handled here only in mini player, discover replay or guide mode.
        // Other modes ignore them.
        if (isMiniPlayer() || isDiscoverReplayEnabled() || isGuideShown()) {
            if (adPlayingFlag) {
                // While an ad plays, the volume read is deferred by 80 ms through message 607
                // instead of being done now.
                uiHandler.sendEmptyMessageDelayed(607, 80L);
            } else if (!adTipShowing) {
                if (isVolumeSupported()) {
                    // Stream 3 is the same value held in AUDIO_STREAM.
                    int streamVolume = audioManager.getStreamVolume(3);
                    if (streamVolume != 0) {
                        currentVolume = streamVolume;
                    } else {
                        currentVolume = 0;
                    }
                    // Zero volume disables the ad volume button and shows the off icon. Any
                    // nonzero level enables it again.
                    if (currentVolume != 0) {
                        isVolumeOff = false;
                        if (adVolumeBtn != null) {
                            adVolumeBtn.setEnabled(true);
                            adVolumeBtn
                                .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                        }
                    } else {
                        isVolumeOff = true;
                        if (adVolumeBtn != null) {
                            adVolumeBtn.setEnabled(false);
                            adVolumeBtn
                                .setImageDrawable(
                                    getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                        }
                    }
                }
                // Published even when volume is unsupported. In that case it carries the previous
                // currentVolume.
                PlayerOutData.getInstance().setCurrentVolume(currentVolume);
            }
        }
    }

    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume) {
        Log.d("OnlineFullPlayerControll", "video setAdVolumeBtnState isClickAdVolume = " + isClickAdVolume);
        // Does nothing until both the button and the AudioManager exist.
        if (adVolumeBtn != null && audioManager != null) {
            if (audioManager.getStreamVolume(3) == 0) {
                // After a click on the ad volume button, the button stays enabled at zero volume
                // so it can be pressed again. Otherwise it is disabled. The icon always follows
                // the stream volume.
                if (!isClickAdVolume) {
                    adVolumeBtn.setEnabled(false);
                }
                adVolumeBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                adVolumeBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
        }
    }

    public void showPauseButtons() {
        if (miniPlayBtn != null) {
            miniPlayBtn.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (horizontalPlayBtn != null) {
            horizontalPlayBtn.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (verticalPlayBtn != null) {
            verticalPlayBtn.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        // Auto-hide is scheduled only while PlaybackManager reports PLAYING, so paused or loading
        // states keep the controls up.
        if (PlaybackManager.currentState == PlaybackManager.PlayerState.PLAYING) {
            delayHideControl(5000);
        }
    }

    public void showPlayButtons() {
        if (miniPlayBtn != null) {
            miniPlayBtn.setImageResource(R.drawable.mz_video_player_ic_play);
        }
        if (horizontalPlayBtn != null) {
            horizontalPlayBtn.setImageResource(R.drawable.mz_video_player_ic_play);
        }
        if (verticalPlayBtn != null) {
            verticalPlayBtn.setImageResource(R.drawable.mz_video_player_ic_play);
        }
    }

    @Override
    public void showLoadingView() {
        hideTipsView();
        clearTips();
        isLoading = true;
        // Auto-hide is cancelled so the controller stays up for the whole loading period.
        removeDelayHideControl();
        showController();
        if (loadingTitleText != null && recommendLoadingLayout != null) {
            if (recommendWidget != null && recommendWidget.isShown()) {
                recommendWidget.hide();
            }
            if (!loadingLayout.isShown()) {
                Log.d("OnlineFullPlayerControll", "video showLoadingView()");
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // The recommend flag is consumed here, so only this loading screen uses the recommend
            // layout.
            if (PlayerOutData.getInstance().isRecommend()) {
                PlayerOutData.getInstance().setRecommend(false);
                loadingTitleText.setVisibility(View.GONE);
                recommendLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingTitleText.setVisibility(View.VISIBLE);
                recommendLoadingLayout.setVisibility(View.GONE);
            }
            if (eventListener != null) {
                loadingTitleText.setText(eventListener.getVideoTitle());
            }
        }
    }

    @Override
    public void hideLoadingView() {
        isLoading = false;
        if (loadingLayout != null && loadingLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideLoadingView()");
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTip(String tip, boolean isVisible) {
        // The tip state is reset before playerState is set, so the reset cannot overwrite TIP.
        resetTipState();
        playerState = PlayerConstants.TipType.TIP;
        // The flag is cleared first and raised only as the last step, so every call in between
        // runs with it false.
        definitionUnsupported = false;
        // Matched by exact string equality with the resource text. Any other tip, including null,
        // gets the retry button.
        if (StringUtils.equals((CharSequence) tip,
                (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {
            setTipButtonText(R.string.vb_click_switch);
        } else {
            setTipButtonText(R.string.vb_video_retry);
        }
        showTipButtons();
        if (playVideoTipText != null) {
            // With isVisible false, only the button text is hidden. The tip text itself is still
            // shown.
            if (tipButtonText != null && !isVisible) {
                tipButtonText.setVisibility(View.GONE);
            }
            showPlayVideoTip();
            playVideoTipText.setText(tip);
        }
        showTitle();
        if (uiHandler != null) {
            // A queued 2008 message is dropped so it cannot run after this tip is set up.
            uiHandler.removeMessages(2008);
        }
        clearTips();
        if (StringUtils.equals((CharSequence) tip,
                (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {
            definitionUnsupported = true;
        }
    }

    private void showPlayVideoTip() {
        if (playVideoTipText != null && !playVideoTipText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showPlayVideoTip()");
            playVideoTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayVideoTip() {
        if (playVideoTipText != null) {
            Log.d("OnlineFullPlayerControll", "video hidePlayVideoTip()");
            playVideoTipText.setVisibility(View.GONE);
        }
        resetTipButtons();
    }

    public void showController() {
        Log.d("OnlineFullPlayerControll",
                "video showController() mIsScreenHorizontal = " + isScreenHorizontal() + "  isMiniPlayer = " + isMiniPlayer());
        // Published before any layout changes, so readers of PlayerOutData see the new state
        // during them.
        PlayerOutData.getInstance().setControllerShowing(true);
        // Full mode shows the full bars and hides navigation. Mini and discover replay show the
        // mini controls instead.
        if (!isMiniPlayer() && !isDiscoverReplayEnabled()) {
            showFullTopLayout();
            showFullCtrlView();
            showOrHideMiniTopCtrl(false);
            showOrHideMiniBottomCtrl(false);
            hideMiniCtrlView();
            if (activity != null) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), true);
            }
            PhoneUtils.updateStatusBarForVideo(activity, true, true);
        } else {
            hideFullTopLayout();
            showMiniCtrlView();
            hideFullCtrlView();
            showMiniSwitchToFullBtn();
            showOrHideMiniTopCtrl(true);
            showOrHideMiniBottomCtrl(true);
        }
        isControllerShowing = true;
        showAuxLayout();
        updateSeekBox();
        if (!isPortraitControlLayout()) {
            hideVerticalBottomLayout();
            hideHorizontalBottomLayout();
            resetTopLayouts();
            hideMiniPauseSeekLy();
            // In non-portrait control layouts, the switch-to-full button stays visible only while
            // loading or while an ad plays.
            if (PlaybackManager.currentState != PlaybackManager.PlayerState.LOADING
                    && PlaybackManager.currentState != PlaybackManager.PlayerState.ADV_PLAYING) {
                hideMiniSwitchToFullBtn();
            }
        } else {
            showMiniPauseSeekLy();
            // The landscape full layout takes precedence over isScreenHorizontal and uses the
            // vertical bottom bar.
            if (isLandscapeFullLayout()) {
                hideHorizontalBottomLayout();
                showVerticalBottomLayout();
            } else if (isScreenHorizontal()) {
                showHorizontalBottomLayout();
                hideVerticalBottomLayout();
            } else {
                showVerticalBottomLayout();
                hideHorizontalBottomLayout();
            }
        }
        updateDuration();
        refreshSwitchUi();
        refreshAdLayout();
        updateSkipAdVisibility();
    }

    public void hideController() {
        hideControllerLayouts(true);
    }

    /**
     * Shared hide path. The controller state is cleared and auto-hide cancelled before any layout
     * is touched.
     */
    private void hideControllerLayouts(boolean hideAll) {
        PlayerOutData.getInstance().setControllerShowing(false);
        isControllerShowing = false;
        removeDelayHideControl();
        hideFullTopLayout();
        hideAuxLayout();
        showOrHideMiniTopCtrl(false);
        showOrHideMiniBottomCtrl(false);
        // With hideAll true, the bottom bars go through their hide helpers. With false, they are
        // only set GONE. hideController always passes true.
        if (hideAll) {
            hideHorizontalBottomLayout();
            hideVerticalBottomLayout();
        } else {
            if (horizontalBottomCtrlLayout != null && horizontalBottomCtrlLayout.isShown()) {
                horizontalBottomCtrlLayout.setVisibility(View.GONE);
            }
            if (verticalBottomCtrlLayout != null && verticalBottomCtrlLayout.isShown()) {
                verticalBottomCtrlLayout.setVisibility(View.GONE);
            }
        }
        refreshSwitchUi();
        refreshAdLayout();
        dismissGuidePopup();
        if (!isMiniPlayer()) {
            PhoneUtils.updateStatusBarForVideo(activity, false, true);
            // Navigation is shown again only in horizontal screens with no panel open.
            if (activity != null && isScreenHorizontal() && !isAnyPanelShowing()) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), false);
            }
        }
    }

    @Override
    public void addWidget(BaseWidget panel) {
        PlayerOutData.getInstance().setControllerShowing(false);
        isControllerShowing = false;
        removeDelayHideControl();
        if (topCtrlLayout != null && topCtrlLayout.isShown()) {
            // Each bar is counted before anything is hidden, because hiding changes isShown(). The
            // count must match the hideControllerAndNotify calls below, which use the same three
            // visibility checks.
            ControllerAnimator.incrementPending();
        }
        if (horizontalBottomCtrlLayout != null && horizontalBottomCtrlLayout.isShown()) {
            ControllerAnimator.incrementPending();
        }
        if (verticalBottomCtrlLayout != null && verticalBottomCtrlLayout.isShown()) {
            ControllerAnimator.incrementPending();
        }
        ControllerAnimator.registerWidget(panel);
        if (topCtrlLayout != null && topCtrlLayout.isShown()) {
            // The top bar is hidden with true and the bottom bars with false. Keep this split when
            // adding bars.
            ControllerAnimator.hideControllerAndNotify(topCtrlLayout, true);
        }
        hideAuxLayout();
        showOrHideMiniTopCtrl(false);
        showOrHideMiniBottomCtrl(false);
        if (horizontalBottomCtrlLayout != null && horizontalBottomCtrlLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideHFullBottomCtrlLy");
            ControllerAnimator.hideControllerAndNotify(horizontalBottomCtrlLayout, false);
        }
        if (verticalBottomCtrlLayout != null && verticalBottomCtrlLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideVFullBottomCtrlLy");
            ControllerAnimator.hideControllerAndNotify(verticalBottomCtrlLayout, false);
        }
        refreshSwitchUi();
        refreshAdLayout();
        if (!isDiscoverReplayEnabled() && !isMiniPlayer()) {
            PhoneUtils.updateStatusBarForVideo(activity, false, true);
            if (activity != null && isScreenHorizontal() && !isAnyPanelShowing()) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), false);
            }
        }
    }

    @Override
    public void showJumpBrowser() {
        // Unlike setTip and showVipTip, the state is set before resetTipState runs. Keep this
        // order in mind if the reset touches playerState.
        playerState = PlayerConstants.TipType.BROWSER;
        resetTipState();
        if (jumpBrowserText != null && !jumpBrowserText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showJumpBrowser()");
            jumpBrowserText.setVisibility(View.VISIBLE);
        }
    }

    private void hideJumpBrowserTip() {
        if (jumpBrowserText != null && jumpBrowserText.isShown()) {
            jumpBrowserText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReplay() {
        showReplayLayout();
    }

    @Override
    public void showViewBackground() {
        if (uiHandler != null) {
            // Queued 608 and 609 messages are dropped before the background is shown.
            uiHandler.removeMessages(608);
            uiHandler.removeMessages(609);
        }
        if (viewBackground != null && !viewBackground.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showViewBackground()");
            viewBackground.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewBackground() {
        if (viewBackground != null && viewBackground.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideViewBackground()");
            viewBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVipTip(boolean isLogin) {
        resetTipState();
        playerState = PlayerConstants.TipType.VIP;
        if (uiHandler != null) {
            // A queued 2008 message is dropped before the VIP tip is shown.
            uiHandler.removeMessages(2008);
        }
        clearTips();
        showTipButtons();
        if (vipTipText != null) {
            showPlayVideoVipTip();
            // A logged-in user is offered membership. Otherwise a login prompt and text are shown.
            if (isLogin) {
                setTipButtonText(R.string.vb_member_join);
                vipTipText.setText(R.string.vb_online_player_vip_tip);
            } else {
                setTipButtonText(R.string.vb_to_login);
                vipTipText.setText(R.string.vb_online_player_unLogin_vip_tip);
            }
        }
    }

    private void setTipButtonText(int resourceId) {
        if (tipButtonText != null) {
            tipButtonText.setText(resourceId);
        }
    }

    /**
     * Restores the defaults, with the button text visible and the action layout gone, so the next
     * tip starts clean.
     */
    private void resetTipButtons() {
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (tipActionLayout != null && tipActionLayout.isShown()) {
            tipActionLayout.setVisibility(View.GONE);
        }
    }

    private void showTipButtons() {
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (tipActionLayout != null && !tipActionLayout.isShown()) {
            tipActionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPlayVideoVipTip() {
        if (vipTipText != null && !vipTipText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showPlayVideoVipTip()");
            vipTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayVideoVipTip() {
        if (vipTipText != null) {
            Log.d("OnlineFullPlayerControll", "video hidePlayVideoVipTip()");
            vipTipText.setVisibility(View.GONE);
        }
        resetTipButtons();
    }

    private void showVideoTipLayout() {
        if (videoTipLayout != null && !videoTipLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showVideoTipLy");
            videoTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVideoTipLayout() {
        hideNetworkTip();
        hidePlayVideoVipTip();
        hidePlayVideoTip();
        hideReplayLayout();
        hideJumpBrowserTip();
        hideVolumeLightPercentage();
        if (videoTipLayout != null && videoTipLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideVideoTipLayout()");
            videoTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitle() {
        if (titleText != null && !titleText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showTitle()");
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if (titleText != null && titleText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideTitle()");
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgress() {
        if (eventListener != null) {
            // A position of 0 or less is ignored, so the last known position is kept between
            // calls.
            if (eventListener.getCurrentPosition() > 0) {
                currentPosition = eventListener.getCurrentPosition();
            }
            if (duration > 0) {
                // seek bars use a 0..10000 scale
                long pos = (long) (10000.0 * ((double) currentPosition / duration));
                if (horizontalSeekBar != null) {
                    horizontalSeekBar.setProgress((int) pos);
                }
                if (verticalSeekBar != null) {
                    verticalSeekBar.setProgress((int) pos);
                }
                if (miniSeekBar != null) {
                    miniSeekBar.setProgress((int) pos);
                }
            } else {
                // Duration is only fetched while it is 0 or less, so the first call after a reset
                // moves no seek bar. Progress starts on the next call.
                duration = eventListener.getDuration();
            }
            if (duration - currentPosition < 0) {
            }
            // Sent on every call that has a listener, even before the duration is known.
            uiHandler.sendEmptyMessage(1005);
            // Fires 2009 only inside the last 5000 ms. Example: duration 120000 and position
            // 116000 leave 4000, so it is sent. A duration of 0 never sends it.
            if (duration > 0 && duration - currentPosition <= 5000) {
                uiHandler.sendEmptyMessage(2009);
            }
        }
    }

    @Override
    public void setVideoTitle(String title) {
        showTitle();
        this.contentTitle = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void onBeginPlay() {
        Log.d("OnlineFullPlayerControll", "video onBeginPlay");
        Map<Integer, Integer> map = null;
        isVolumeOff = false;
        isAdSkipShown = false;
        if (eventListener != null) {
            map = eventListener.getInfoMap();
        }
        // A null or empty info map hides the bitrate button. Any entry shows it.
        if (map != null && map.size() > 0) {
            if (bitrateBtn != null && !bitrateBtn.isShown()) {
                bitrateBtn.setVisibility(View.VISIBLE);
            }
        } else if (bitrateBtn != null && bitrateBtn.isShown()) {
            bitrateBtn.setVisibility(View.GONE);
        }
        if (bitrateWidget != null) {
            bitrateWidget.updateBitrates(PlayerOutData.getInstance().getCurrentBitrate(), map);
            setBitrateTvStr(bitrateWidget.getBitrateLabel(PlayerOutData.getInstance().getCurrentBitrate()));
        }
        isPlayStarted = true;
        if (eventListener != null) {
            // Duration is refreshed at each start, so setProgress uses the new video's length.
            duration = eventListener.getDuration();
        }
        if (menuWidget != null) {
            menuWidget.setScreenHorizontal(isScreenHorizontal());
        }
        showDiscover();
        showPauseButtons();
        hideLoadingView();
        hideViewBackground();
        hideTipsView();
        refreshPlayViews();
        showTitle();
        updateDuration();
        updatePlayInfo();
        if (!isMiniPlayer() && !isDiscoverReplayEnabled()) {
            showFullCtrlView();
        } else {
            showMiniCtrlView();
        }
        disableAdFlag();
        if (PlayerOutData.getInstance().isSensorEnabled()) {
            isSensorOn = true;
        } else {
            isSensorOn = false;
        }
        if (recommendWidget != null) {
            recommendWidget.hide();
        }
        // Stays 1 until the first start of play.
        entryVideoCount = OnlineDetailDataManager.getInstance().getEntryVideoCount(VideoPlayerData.getInstance().playSourceTag);
        refreshScreenLayout();
        // After a forced landscape switch, the pending state is cleared 100 ms later rather than
        // at once.
        if (shouldSwitchToLandscape() && !isMiniPlayer()) {
            OrientationManager.getInstance().switchToLandscape();
            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OnlineFullPlayerControll.this.clearPendingState();
                    }
                }, 100L);
            }
        }
        clearTips();
        setBtnState(true);
        // Playback starts with the controller hidden, even though showFullCtrlView or
        // showMiniCtrlView ran above.
        hideController();
        applyScreenOrientationLayout();
    }

    @Override
    public void onBufferingStart() {
        // showLoadingView sets the flag and cancels auto-hide too. Both are repeated here.
        isLoading = true;
        showLoadingView();
        removeDelayHideControl();
    }

    @Override
    public void onBufferingEnd() {
        Log.d("OnlineFullPlayerControll", "video onBufferingEnd()");
        isLoading = false;
        // The end of buffering always shows the pause icon, whatever the state before buffering.
        showPauseButtons();
        hideLoadingView();
        hideController();
        hideViewBackground();
    }

    @Override
    public void onPlayFinished(boolean finished) {
        showReplay();
    }

    @Override
    public void onConfigurationChanged(boolean isScreenHorizontal) {
        Log.d("OnlineFullPlayerControll", "video onConfigurationChanged isScreenHorizontal = " + isScreenHorizontal);
        if (shouldRestorePlay()) {
            clearPendingState();
        }
        // The toast is cancelled so it does not carry over into the new orientation.
        if (toast != null) {
            toast.cancel();
        }
        initScreenSize(activity);
        hideBottomBar();
        refreshScreenLayout();
        applySavedBrightness();
        hideGuideCtrlLayout();
        // The list, menu and lock panels are closed on rotation only when volume is unsupported.
        if (!isVolumeSupported()) {
            hideTvVarietyList();
            hideCachedListWidget();
            hidePlayerMenu();
            updateSeekBox();
            hideLockButton();
        }
        dismissGuidePopup();
    }

    @Override
    public void restorePlayState() {
        refreshPlayState();
        // The saved volume level is applied again only when volume is supported.
        if (isVolumeSupported()) {
            setVolumeLevel(currentVolume);
        }
    }

    @Override
    public void refresh() {
        refreshViews();
    }

    @Receiver(posterType = PosterType.MAIN)
    public void switchToFull() {
        // The float-mode flag is cleared before the screen size and layout are recomputed.
        PlayerOutData.getInstance().setFloatMode(false);
        initScreenSize(activity);
        applyScreenOrientationLayout();
    }

    @Override
    public void switchToMini() {
        // Does nothing for the full-screen player.
        if (!isFullScreenPlayer()) {
            if (uiHandler != null) {
                uiHandler.removeMessages(2008);
            }
            clearTips();
            prepareMiniLayout();
            hideAllControls();
            showOrHideMiniTopCtrl(true);
            if (isVrButtonVisible()) {
                hideVrLayout();
            }
            if (activity != null && activity.getWindow() != null) {
                Window window = activity.getWindow();
                // Window flags and immersive mode are cleared only when StatusBarHelper reports
                // not above Nougat.
                if (!StatusBarHelper.isAboveNougat()) {
                    window.clearFlags(512);
                    window.clearFlags(1024);
                    SystemBarUtils.clearImmersive(window);
                    SystemBarUtils.setHideNavigation(window, true);
                }
            }
            hideLoadingLayout();
        }
    }

    @Override
    public void hideDiscover() {
    }

    @Override
    public void setFloatToFull(boolean floatToFull) {
        this.floatToFull = floatToFull;
        // The float and discover fields change only for discover-list play with true. A false
        // value is only stored.
        if (isDiscoverListPlay() && this.floatToFull) {
            isFloatShown = floatToFull;
            fromDiscoverList = false;
        }
    }
}
