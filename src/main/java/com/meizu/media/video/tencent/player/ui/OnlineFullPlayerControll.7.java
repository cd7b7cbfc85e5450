package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.GestureScroll;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.tencent.qqlive.player.meizu.R;
import java.util.ArrayList;

public class OnlineFullPlayerControll extends BaseControllerLayout implements
        View.OnClickListener {

    private static final String TAG = "OnlineFullPlayerControll";

    private static final int MSG_SEEK_TO = 1004;

    private static final int MSG_SEEK_CHANGE = 1005;

    private static final int MSG_SEEK_TIP = 1017;

    private static final int TITLE_DELAY_HIDE_TIME = 5000;

    private static final int SEEK_TO_DELAY_TIME = 100;

    private static final int SEEK_TIP_DELAY_TIME = 800;

    private static final int RETRY_START_TIME = 1000;

    private static int gestureMinValue = 30;

    private static int MAX_ALPHA = 255;

    private static int AUDIO_STREAM = 3;

    private int screenWidth;

    private String contentTitle;

    private RelativeLayout titleLayout;

    private View maskView;

    private LinearLayout headerLayout;

    private RelativeLayout upperLayout;

    private RelativeLayout upperInfoLayout;

    private RelativeLayout centerLayout;

    private RelativeLayout tipsLayout;

    private VideoImageButton pauseBtn;

    private VideoImageButton replayBtn;

    private VideoImageButton backBtn;

    private RelativeLayout bitrateLayout;

    private TextView titleTextView;

    private TextView scoreTextView;

    private SeekBar progressSeekBar;

    private LinearLayout extraBtnLayout;

    private VideoImageButton toggleVrBtn;

    private VideoImageButton shareBtn;

    private VideoImageButton danmakuToggleBtn;

    private VideoImageButton favoriteBtn;

    private VideoImageButton subtitleBtn;

    private VideoImageButton rotateBtn;

    private RelativeLayout bottomLayout;

    private VideoImageButton nextBtn;

    private VideoImageButton speedBtn;

    private LinearLayout rightBtnLayout;

    private BtnTextview bitrateBtn;

    private BtnTextview episodeButton;

    private RelativeLayout vipInvalidTipLayout;

    private TextView vipTip;

    private TextView textTip;

    private RelativeLayout landscapeBottomLayout;

    private SeekBar landscapeSeekBar;

    private SeekBar bottomSeekBar;

    private TextView durationText;

    private TimeAndPowerView timeAndPowerView;

    private RelativeLayout topLayout;

    private LinearLayout topBtnLayout;

    private RelativeLayout lockLayout;

    private ImageView imageView;

    private TextView percentText;

    private SeekBar volumeSeekBar;

    private MoveTextview shareTextView;

    private LinearLayout pauseCtrlLayout;

    private BtnTextview tipButton;

    private RelativeLayout bottomBarLayout;

    private VideoImageButton exitBtn;

    private SeekBar seekTimeSeekBar;

    private TextView countdownText;

    private RelativeLayout adLayoutWrapper;

    private RelativeLayout cornersLayout;

    private TextView articleTitle;

    private VideoImageButton voiceBtn;

    private TextView favoriteTextView;

    private MoveTextview adCountText;

    private RelativeLayout freeTipLayout;

    private TextView currentTimeText;

    private TextView changeTimeText;

    private NewVideoBitrateWidget videoBitrateWidget;

    private VideoRecommendWidget videoRecommendWidget;

    private VideoOnlineTvList videoOnlineTvList;

    private int gestureStartValue = 0;

    private int brightnessLevel = 0;

    private int adTimeRemaining = 0;

    private int volumeProgress = 0;

    private int adCounter = 0;

    private int adjustmentLength = 0;

    private float playbackSpeed = -1;

    private float lastRawX = -1;

    private float touchStartBrightness = -1;

    private float touchStartVolume = -1;

    private int lastAudioState = 0;

    private int currentPosition = 0;

    private int duration = 0;

    private long seekFraction = 0;

    private int maxStreamVolume = 0;

    private int volumeStepSize = 1;

    private int currentVolume = 0;

    private int displayMode = 1;

    private boolean controlsLocked = false;

    private boolean isControllerShowing = false;

    private boolean isNetworkTipShown = false;

    private boolean adPlaying = false;

    private boolean isAdVolumeMuted = false;

    private boolean isFirstShow = false;

    private boolean bitrateChanged = false;

    private boolean bitrateAutoChange = false;

    private boolean isTipShowing = false;

    private boolean isMuted = false;

    private boolean isVolumeOff = false;

    private boolean isFullScreen = false;

    private boolean isDanmakuOn = false;

    private boolean controlsVisible = true;

    private boolean isSeekTouched = false;

    private boolean isFullSeek = false;

    private boolean isAdLayoutShown = false;

    private boolean isTvListShown = false;

    private boolean inMultiWindow = false;

    private boolean isVipTipShown = false;

    private boolean attached = false;

    private boolean fromDiscoverList = false;

    private ArrayList<String> pendingItems = new ArrayList<String>();

    private int savedMode = 0;

    private UiHandler uiHandler = new UiHandler(getCurrentContext());

    /**
     * new Handler() binds to the looper of the thread that builds this controller. onChange fires
     * when the auto-rotate setting changes.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updateRotationBtnState();
        }
    };

    private View rootView;

    private Context context;

    private Activity activity;

    private ControllerManager eventListener;

    private AudioManager audioManager;

    private PlayerHelper playerHelper;

    private int adCount;

    private boolean isCacheBtnEnabled() {
        RemotePlayBean remotePlayBean = getRemotePlayBean();
        return remotePlayBean != null && remotePlayBean.isCachedBtnEnable() && DownloadConfig.enabled;
    }

    private boolean isPlayingOrPaused() {
        return PlaybackManager.gestureDetector == PlaybackManager.PlayerState.PLAYING
                || PlaybackManager.gestureDetector == PlaybackManager.PlayerState.PAUSED;
    }

    private boolean isPlayerStarted() {
        return eventListener != null && eventListener.isStarted();
    }

    private boolean isPlayerSwitching() {
        return eventListener != null && eventListener.isSwitching();
    }

    /**
     * This requires the top bar together with either of the two bottom bars.
     */
    private boolean isBottomControlsShown() {
        return topLayout != null && bottomLayout != null && bottomBarLayout != null && topLayout.isShown()
                && (bottomLayout.isShown() || bottomBarLayout.isShown());
    }

    private boolean isControlsShown() {
        boolean isVShown = upperLayout != null && upperInfoLayout != null && upperLayout.isShown()
                && upperInfoLayout.isShown();
        return isBottomControlsShown() || isVShown;
    }

    private boolean isPlayerBuffering() {
        return eventListener != null && eventListener.isBuffering();
    }

    private boolean isVrModeOn() {
        return eventListener != null && eventListener.isCompleted();
    }

    private boolean isPlayerPaused() {
        return eventListener != null && eventListener.isPaused();
    }

    private boolean isPlayerSeeking() {
        return eventListener != null && eventListener.isSeeking();
    }

    /**
     * Multi-window always counts as non-landscape, even when the phone is rotated.
     */
    private boolean isLandscapeMode() {
        return !inMultiWindow && PhoneUtils.isLandscape();
    }

    private boolean isMultiWindow() {
        return PhoneUtils.isInMultiWindow(activity);
    }

    /**
     * This clears the seek tip, lock button and VR state, then returns true only when auto-play is
     * on. The full-screen flag is set for non-live content only.
     */
    private boolean resetControlsState() {
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SEEK_TIP);
            hideVolumeLightView();
        }
        hideLockButton();
        if (isVrModeOn()) {
            toggleVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
        }
        resetVrState();
        hideVolumeLightView();
        refreshControllerLayout();
        if (isAutoPlay()) {
            if (!isLive()) {
                PlayerOutData.getInstance().setFullScreen(true);
            }
            return true;
        }
        return false;
    }

    private boolean isAutoPlay() {
        return PlayerOutData.getInstance().isAutoPlay();
    }


    @Override
    public void setOnlineFullPlayerControllState() {
        Log.d(TAG, "video setOnlineFullPlayerControllState");
        initLayouts();
        initListeners();
        initGestures();
        initScreenSize(activity);
        refreshControllerLayout();
        refreshBtnStates();
    }

    @Override
    public void setShowControls(boolean show) {
        if (videoOnlineTvList != null) {
            videoOnlineTvList.loadRemotePlayData(getRemotePlayBean());
        }
        if (show) {
            adPlaying = true;
        }
    }

    @Override
    public void setNeedRecommendState(boolean needRecommend) {
        isDanmakuOn = needRecommend;
    }

    private void updateCacheBtnState() {
        if (danmakuToggleBtn != null) {
            // A disabled button is dimmed to 0.3 alpha as well as made unclickable.
            if (isCacheBtnEnabled()) {
                danmakuToggleBtn.setAlpha(1.0f);
                danmakuToggleBtn.setEnabled(true);
            } else {
                danmakuToggleBtn.setAlpha(0.3f);
                danmakuToggleBtn.setEnabled(false);
            }
        }
    }

    private void updateVrBtnState() {
        // isAdVolumeMuted simply mirrors whether the player is buffering.
        int nVisibility = isPlayerBuffering() ? View.VISIBLE : View.GONE;
        if (nVisibility == View.GONE) {
            isAdVolumeMuted = false;
        } else {
            isAdVolumeMuted = true;
        }

        if (toggleVrBtn != null) {
            if (!isVrModeOn()) {
                toggleVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
            } else {
                toggleVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);
            }
        }
    }

    private void toggleVrMode() {
        if (toggleVrBtn != null) {
            if (isVrModeOn()) {
                toggleVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
            } else {
                // The countdown restarts from 3 each time VR is switched on. The progress timer
                // starts RETRY_START_TIME (1000 ms) later.
                AUDIO_STREAM = 3;
                countdownText.setText(String.valueOf(AUDIO_STREAM));
                toggleVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);

                showVrCountdown();
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startProgressTimer();
                        }
                    }, RETRY_START_TIME);

                }
            }
        }
    }

    private void hideAllWidgets() {
        hideBitrateWidget();
        hideTvList();
        removeDelayHideControl();
        onDestroy();
        hideRecommendWidget();
        onPlayerPause();
        hideShareLayout();
        hideSpeedLayout();
        hideSubtitleLayout();
        showRecommend();
        hideVipTip();
        hideFreeTip();
        onPlayComplete();
        hideDanmakuLayout();
        showController();
    }

    private void restoreControllerState() {
        applySavedMode(savedMode);
        if (PlayerOutData.getInstance().isFocus()) {
            StatusBarHelper.setImmersive(activity, true);
        }
        hideAllControls();
        if (isLive() || isPreviewMode()) {
            showMiniCtrlView();
        } else {
            resetVolumeBar();
            showFullCtrlView();
        }
        // The controller's visibility follows the global player state. Rest tip wins; PAUSED shows
        // controls only when attached; PLAYING hides the auxiliary layout and cancels auto-hide;
        // ENDED marks playing; any other state shows the controller.
        if (PlaybackManager.gestureDetector == PlaybackManager.PlayerState.SHOWRESTTIP) {
            showRestTip();
        } else {
            if (PlaybackManager.gestureDetector == PlaybackManager.PlayerState.PAUSED) {
                if (attached) {
                    showController();
                }
            } else {
                if (PlaybackManager.gestureDetector == PlaybackManager.PlayerState.PLAYING) {
                    hideAuxLayout();
                    removeDelayHideControl();
                } else {
                    if (PlaybackManager.gestureDetector == PlaybackManager.PlayerState.ENDED) {
                        setPlaying(true);
                    } else {
                        if (!isPlayingOrPaused()) {
                            showController();
                        }
                    }
                }
            }
        }
        if (isPlayerSeeking()) {
            hideTitle();
        }
        // After a bitrate change, pending message 2008 is dropped before the recommendation is
        // shown.
        if (bitrateChanged) {
            if (uiHandler != null) {
                uiHandler.removeMessages(2008);
            }
            showRecommend();
        }
        refreshControllerLayout();
    }

    @Override
    public void setDiscoverState(boolean discoverState) {
        fromDiscoverList = discoverState;
    }

    private void updateRotationBtnState() {
        boolean showBackBtn = !isPlayerBuffering() && !PhoneUtils.isInMultiWindow(activity);
        int visibility = showBackBtn ? View.VISIBLE : View.GONE;
        backBtn.setVisibility(visibility);
        // While system auto-rotate is on, the rotate and back buttons are disabled. The back
        // button's visibility still follows buffering and multi-window state.
        if (PhoneUtils.isAutoRotateOn(getCurrentContext())) {
            rotateBtn.setEnabled(false);
            backBtn.setEnabled(false);
        } else {
            rotateBtn.setEnabled(true);
            backBtn.setEnabled(true);
        }
    }

    private void setVolumeLevel(int newVolume) {
        Log.d(TAG, "video setVolumeLevel iLevel: " + newVolume);
        if (audioManager != null) {
            // This writes STREAM_MUSIC with FLAG_VIBRATE. The AudioManager API expects the level
            // in 0..getStreamMaxVolume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,
                    AudioManager.FLAG_VIBRATE);
        }
    }

    private void setVolumBarProgress(boolean showIcon) {
        Log.d(TAG, "video setVolumBarProgress()");
        // When muted, the bar shows 100% and the method returns before any stream volume is
        // written.
        if (isMuted) {
            imageView.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
            percentText.setText("100%");
            volumeSeekBar.setProgress(10000);
            return;
        }
        if (showIcon) {
            // Volume is kept on a 0..10000 scale. With maxStreamVolume 15, progress 5000 gives
            // stream volume 75000 / 10000 = 7, because integer division drops the half step.
            currentVolume = volumeProgress * maxStreamVolume / 10000;
        } else {
            if (maxStreamVolume > 0) {
                // This is the reverse mapping, guarded against a zero maximum. Stream volume 7 of
                // 15 gives 70000 / 15 = 4666, shown as "46%".
                volumeProgress = currentVolume * 10000 / maxStreamVolume;
            }
        }
        setVolumeLevel(currentVolume);
        percentText.setText(volumeProgress * 100 / 10000 + "%");
        volumeSeekBar.setProgress(volumeProgress);
        if (volumeProgress == 0) {
            imageView.setImageResource(R.drawable.mz_video_player_toast_ic_volume_off);
        } else {
            imageView.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
        }
    }

    private void setLightBarProgress() {
        percentText.setText(adTimeRemaining * 100 / 10000 + "%");
        volumeSeekBar.setProgress(adTimeRemaining);
        imageView.setImageResource(R.drawable.video_player_light);

        // This maps the 0..10000 bar onto gestureMinValue..MAX_ALPHA, so the window never goes
        // darker than 30. At 5000 it gives 30 + 5000 × 225 / 10000 = 142.
        gestureStartValue = gestureMinValue + adTimeRemaining
                * (MAX_ALPHA - gestureMinValue) / 10000;
        if (activity != null) {
            PhoneUtils.setWinBrightness(activity, gestureStartValue, MAX_ALPHA);
            NetworkUtils.fileCount = gestureStartValue;
            VideoServiceHelper.getInstance().notifyInt(NetworkUtils.fileCount);
        }

        Log.d(TAG, "video setLightBarProgress mAppBrightness : "
                + gestureStartValue);
    }

    private void setBitrateTvStr(String bitrate) {
        if (bitrateBtn != null) {
            bitrateBtn.setText(bitrate);
        }
    }

    private void setPlayNextBtnState() {
        Log.d(TAG,
                "video setPlayNextBtnState() mVideoList.size() = "
                        + VideoPlayerData.getInstance().programList.size()
                        + "  >>mCurrentPlayIndex = "
                        + VideoPlayerData.getInstance().currentIndex);
        if ((eventListener != null && eventListener.isVipVideo())) {
            hidePlayNextBtn();
        } else {
            showPlayNextBtn();
        }
    }

    private void setTvListBtnState() {
        Log.d(TAG,
                "video setTvListBtnState() VideoPlayerDataBean.getInstance().mVideoList.size() = "
                        + VideoPlayerData.getInstance().programList.size());
        // At most one of tipButton and episodeButton is visible, and only during a free trial.
        // Multi-window and portrait use tipButton, landscape uses episodeButton.
        if (tipButton != null && episodeButton != null) {
            if (eventListener != null && eventListener.isFreeTrial()) {
                if (isMultiWindow()) {
                    tipButton.setVisibility(View.VISIBLE);
                    episodeButton.setVisibility(View.GONE);
                } else {
                    if (isLandscapeMode()) {
                        episodeButton.setVisibility(View.VISIBLE);
                        tipButton.setVisibility(View.GONE);
                    } else {
                        tipButton.setVisibility(View.VISIBLE);
                        episodeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                episodeButton.setVisibility(View.GONE);
                tipButton.setVisibility(View.GONE);
            }
        }
    }

    private void adjustBrightness(int distance) {
        if (adjustmentLength == 0) {
            // The dimension is read once and cached. A zero value would make the division below
            // throw.
            adjustmentLength = getResources().getDimensionPixelSize(
                    R.dimen.vb_volume_light_adjustment_length);
        }
        // The drag distance is scaled so that one adjustmentLength of travel covers the whole
        // 0..10000 range. With a 600 px length, a 30 px move adds 500 (5%). The result is then
        // clamped to 0..10000.
        adTimeRemaining += distance * 10000 / adjustmentLength;
        if (adTimeRemaining >= 10000) {
            adTimeRemaining = 10000;
        }
        if (adTimeRemaining <= 0) {
            adTimeRemaining = 0;
        }
        setLightBarProgress();
    }

    private void adjustVolume(int i) {
        if (adjustmentLength == 0) {
            adjustmentLength = getResources().getDimensionPixelSize(
                    R.dimen.vb_volume_light_adjustment_length);
        }
        // This uses the same scaling and clamping as adjustBrightness, but on volumeProgress.
        volumeProgress += i * 10000 / adjustmentLength;
        if (volumeProgress >= 10000) {
            volumeProgress = 10000;
        }
        if (volumeProgress <= 0) {
            volumeProgress = 0;
        }
        setVolumBarProgress(true);
    }

    private void setKeyVolumChange(boolean increase) {
        // While seeking, the step starts from the real stream volume instead of the cached value.
        if (isPlayerSeeking()) {
            int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (vol != 0) {
                currentVolume = vol;
            } else {
                currentVolume = 0;
            }
        }
        if (increase) {
            // The value moves by volumeStepSize and is clamped to 0..maxStreamVolume, so repeated
            // presses at either end leave it unchanged.
            if (currentVolume < maxStreamVolume) {
                currentVolume += volumeStepSize;
            }
            if (currentVolume >= maxStreamVolume) {
                currentVolume = maxStreamVolume;
            }
        } else {
            if (currentVolume > 0) {
                currentVolume -= volumeStepSize;
            }
            if (currentVolume <= 0) {
                currentVolume = 0;
            }
        }
        if (isPlayerSeeking()) {
            if (currentVolume != 0) {
                isVolumeOff = false;
                if (voiceBtn != null) {
                    voiceBtn.setEnabled(true);
                    voiceBtn.setImageDrawable(getResources().getDrawable(
                            R.drawable.mz_video_player_toast_ic_volume_on));
                }
            } else {
                isVolumeOff = true;
                if (voiceBtn != null) {
                    voiceBtn.setEnabled(false);
                    voiceBtn.setImageDrawable(getResources().getDrawable(
                            R.drawable.mz_video_player_toast_ic_volume_off));
                }
            }
        }
        PlayerOutData.getInstance().setSpeed(currentVolume);
        setVolumBarProgress(false);
        if (!isVrModeOn()) {
            updateSeekUi();
            // Only the last of several quick key presses leads to MSG_SEEK_TIP, 800 ms after that
            // press.
            uiHandler.removeMessages(MSG_SEEK_TIP);
            uiHandler.sendEmptyMessageDelayed(MSG_SEEK_TIP, SEEK_TIP_DELAY_TIME);
        }
    }

    private void showSwitchBitrateTips(final boolean isNeedShowBusy,
                   final boolean isSwitchSucess, boolean randomSwitch,
                   String switchText) {
        String switchBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_tips);
        String standbyBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_fail);
        String selectBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_success);
        String pauseBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_pause);
        // Tip text selection: a random switch during an automatic bitrate change shows the pause
        // text. Neither busy nor successful shows the failure text. Otherwise the success or
        // switching text is formatted with switchText, which is then highlighted.
        String tipText = (randomSwitch && bitrateAutoChange ? pauseBitrate
                : (!isNeedShowBusy && !isSwitchSucess ? standbyBitrate : String
                .format(isSwitchSucess ? selectBitrate : switchBitrate,
                        switchText)));
        if (shareTextView != null) {
            shareTextView.highlightText(tipText, switchText, getResources()
                    .getColor(R.color.vb_video_color));
        }
        showSwitchTipsTv();
    }

    private RemotePlayBean getRemotePlayBean() {
        return eventListener == null ? null
                : eventListener.getRemotePlayBean();
    }

    /**
     * 获取AccessToken
     */
    private String getAccessToken() {
        return VideoPlayerData.getInstance().getCookie2();
    }

    private void onGestureScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                   float tip, GestureScroll.ScrollType type) {
        // Scrolls that start above the adCounter line are ignored entirely.
        if (e1.getY() < adCounter) {
            return;
        }
        // Only one of isSeekTouched, isAdLayoutShown and isFullSeek is true at a time. They are
        // set before updateSeekUi, which reads them.
        if (GestureScroll.ScrollType.SCROLL_INVALID == type) {
            isSeekTouched = false;
            isAdLayoutShown = false;
            isFullSeek = false;
        } else {
            if (GestureScroll.ScrollType.SCROLL_HORIZONTAL == type) {
                // Horizontal seeking is skipped for live or preview playback, while adCountText is
                // visible, or when duration is unknown (0).
                if (duration > 0 && !isLive() && !isPreviewMode()
                        && (adCountText == null || !adCountText.isShown())) {
                    // 水平进度变化
                    isSeekTouched = true;
                    isAdLayoutShown = false;
                    isFullSeek = false;
                    if (isLandscapeMode()) {
                        onGestureSeek(landscapeSeekBar, e2.getX() - e1.getX(), e2);
                    } else {
                        onGestureSeek(progressSeekBar, e2.getX() - e1.getX(), e2);
                    }
                }
            } else {
                // Vertical scrolls on the left half of the screen change brightness. Those on the
                // right half change volume.
                if (e1.getX() < screenWidth * 0.5f) {
                    isFullSeek = false;
                    isSeekTouched = false;
                    isAdLayoutShown = true;
                    updateSeekUi();
                    adjustBrightness((int) tip);
                } else {
                    isSeekTouched = false;
                    isFullSeek = true;
                    isAdLayoutShown = false;
                    updateSeekUi();
                    adjustVolume((int) tip);
                }
            }
        }
    }

    private void onGestureSeek(SeekBar seekBar, float tip, MotionEvent ev) {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_SEEK_CHANGE);
        }
        double rate;
        if (VideoUtils.isOverTenMinutes(duration)) {
            rate = 0.2;
        } else {
            rate = 0.5;
        }
        // The offset is rate × duration × drag distance ÷ screen width, added to the drag-start
        // position. With rate 0.2, dragging across half the screen moves a tenth of the duration.
        // With rate 0.5, it moves a quarter.
        currentPosition = (int) (rate * (duration * tip) / screenWidth) + lastAudioState;
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        }
        // Integer division makes the seek-time panel appear only once the offset reaches at least
        // 1000 units from the drag-start position.
        if (Math.abs(currentPosition - lastAudioState) / 1000 > 0) {
            showSeekTimeInfo();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            String strChang = "";
            if (currentPosition > lastAudioState) {
                strChang = getResources().getString(
                        R.string.vb_seek_time_info,
                        "+",
                        (formatTime(Math.abs(currentPosition
                                - lastAudioState))));
            } else {
                if (currentPosition == lastAudioState) {
                    strChang = getResources().getString(
                            R.string.vb_seek_time_info,
                            " ",
                            (formatTime(Math.abs(currentPosition
                                    - lastAudioState))));
                } else {
                    strChang = getResources().getString(
                            R.string.vb_seek_time_info,
                            "\u2212",
                            (formatTime(Math.abs(currentPosition
                                    - lastAudioState))));
                }
            }
            changeTimeText.setText(strChang);
            currentTimeText.setText(formatTime(currentPosition > 0 ? currentPosition
                    : 0));
            isFirstShow = true;
            touchStartVolume = ev.getRawX();
            touchStartBrightness = ev.getRawY();
            // -1 marks the first move of a drag. Both raw coordinates are seeded here, and
            // onSeekbarStopTrackingTouch resets them to -1.
            if (lastRawX == -1) {
                lastRawX = touchStartVolume;
                playbackSpeed = touchStartBrightness;
            }
            // The 1L forces long arithmetic, because currentPosition × 10000 overflows an int once
            // currentPosition passes about 214,748. The division needs duration > 0, which the
            // horizontal-scroll caller checks before calling here.
            seekFraction = 1L * currentPosition * 10000 / duration;
            landscapeSeekBar.setProgress((int) seekFraction);
            bottomSeekBar.setProgress((int) seekFraction);
            seekTimeSeekBar.setProgress((int) seekFraction);
            progressSeekBar.setProgress((int) seekFraction);
            lastRawX = touchStartVolume;
            playbackSpeed = touchStartBrightness;
        }
    }

    private void onSingleTap(MotionEvent event) {
        // When replay is allowed, a tap only toggles the lock button. Otherwise it closes an open
        // panel first, then toggles the controls.
        if (isReplayAllowed()) {
            hideSeekTimeInfo();
            if (lockLayout.isShown()) {
                hideLockButton();
            } else {
                showLockButton();
            }
        } else {
            if (isAnyPanelShowing()) {
                hidePanels();
            } else {
                if (isControlsShown()) {
                    hideController();
                } else {
                    showController();
                    // After a freshly shown controller, auto-hide is cancelled if playback has
                    // started, and scheduled after 5 s if not.
                    if (isControlsShown()) {
                        if (eventListener != null) {
                            if (eventListener.isStarted()) {
                                removeDelayHideControl();
                            } else {
                                delayHideControl(TITLE_DELAY_HIDE_TIME);
                            }
                        }
                    }
                }
            }
        }
    }

    public String formatTime(int num) {
        return VideoUtils.formatDuration(num);
    }

    private void registerObservers() {
        // isControllerShowing guards against registering the observers twice. unregisterObservers
        // clears it, so the two calls must stay paired.
        if (!isControllerShowing) {
            getCurrentContext()
                    .getContentResolver()
                    .registerContentObserver(
                            Settings.System
                                    .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                            false, rotationObserver);

            getCurrentContext()
                    .getContentResolver()
                    .registerContentObserver(
                            Settings.System
                                    .getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                            false, brightnessObserver);
            isControllerShowing = true;
        }
    }

    private void unregisterObservers() {
        if (isControllerShowing) {
            getCurrentContext().getContentResolver().unregisterContentObserver(rotationObserver);
            getCurrentContext().getContentResolver().unregisterContentObserver(brightnessObserver);
            isControllerShowing = false;
        }
    }

    private void onSeekbarStartTrackingTouch(final SeekBar bar) {
        removeDelayHideControl();
        isFirstShow = true;
        if (eventListener != null) {
            currentPosition = eventListener.getBufferPosition();
        }
        // The buffer position is clamped to 0..duration before it becomes the drag base.
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        }
        // lastAudioState holds the clamped position at drag start. onGestureSeek adds its offsets
        // to this base and compares the result against it to choose "+", " " or the minus sign.
        lastAudioState = currentPosition;
    }

    private void onSeekbarStopTrackingTouch(SeekBar bar) {
        Log.d(TAG, "video ontouch onSeekbarStopTrackingTouch");
        // Resetting these to -1 lets the next gesture seek seed fresh raw coordinates.
        lastRawX = -1;
        playbackSpeed = -1;
        seekFraction = bar.getProgress();
        // seekFraction is a long, so the product does not overflow. For example, duration 600000
        // with progress 2500 gives 150000.
        currentPosition = (int) (duration * seekFraction / 10000);
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        }
        onVideoSizeChanged();
        if (isControlsShown()) {
            delayHideControl(TITLE_DELAY_HIDE_TIME);
        }
        // A drag released at the very end does not seek. Instead it may load recommendations and,
        // if the program list is non-empty, refresh the layout through eventListener.
        if (duration > 0 && currentPosition >= duration) {
            if (isDanmakuOn && videoRecommendWidget != null) {
                videoRecommendWidget.loadRecommend(contentTitle, duration);
            }
            if (VideoPlayerData.getInstance().programList.size() != 0) {
                eventListener.refreshLayout();
            }
        } else {
            if (eventListener != null) {
                eventListener.onSeek(currentPosition);
            }
        }
        // Removing the earlier message first means only the last release within 100 ms delivers
        // MSG_SEEK_TO.
        uiHandler.removeMessages(MSG_SEEK_TO);
        uiHandler.sendEmptyMessageDelayed(MSG_SEEK_TO, SEEK_TO_DELAY_TIME);
        isFirstShow = false;
        Log.d(TAG, "video onStopTrackingTouch mAlreadyPlayTime : "
                + formatTime(currentPosition) + "  pos : " + bar.getProgress());
    }
}
