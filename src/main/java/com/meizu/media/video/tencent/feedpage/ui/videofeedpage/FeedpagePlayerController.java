/*
 * Draws and drives the on-screen layer of a feed-page video player. It inflates one layout holding
 * the control bar, two seek bars, loading and background views, a tip panel and an ad overlay,
 * then switches their visibility as player callbacks arrive, such as onPlayerStart,
 * onBufferUpdate, onPlayerStop, onError and the ad updates. User taps, hardware keys, seek drags
 * and button clicks become calls and ControllerAction values on the ControllerManager given to the
 * constructor. A main-looper Handler runs the delayed and cross-thread work: the 5-second
 * auto-hide, key debouncing, ad info and countdown updates and time-label refresh. Flags such as
 * isStarted, tipState, adMuted and the shared position and duration tie these paths together.
 */
package com.meizu.media.video.tencent.feedpage.ui.videofeedpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.state.PlayerConstants.TipType;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.ControllerManager.ControllerAction;
import com.tencent.qqlive.player.meizu.R;

import org.json.JSONObject;

/**
 * Extends BaseControllerLayout, so rootView is added as a child of this layout. It is also the one
 * click listener for every button wired in initPlayerViews and initAdViews, and onClick dispatches
 * on the view id.
 */
public class FeedpagePlayerController extends BaseControllerLayout implements View.OnClickListener {
    /** 播放器界面根视图 */
    private View rootView;
    /** 控制栏 */
    private RelativeLayout controlLayout;
    /** 正常播放中的暂停按钮和播放按钮 */
    private ImageView playPauseButton;
    /** 正常播放中的重新播放按钮 */
    private ImageView replayButton;
    /** 播放时间进度条 */
    private SeekBar bottomSeekBar;
    /** 播放时长文本 */
    private TextView totalTimeText;
    /** 播放已经进行时长文本 */
    private TextView playTimeText;
    /** 播放已经进行时长进度条 */
    private SeekBar playerSeekBar;
    /**
     * Touch area around playerSeekBar. initPlayerViews forwards its touches to the seek bar, so a
     * drag that starts beside the thin bar still moves it.
     */
    private RelativeLayout seekBarLayout;
    /** 正常播放中的loading布局 */
    private RelativeLayout loadingLayout;
    /** 背景图 */
    private View videoBackground;
    /** 正常播放中的提示层 */
    private RelativeLayout videoTipLayout;
    /** 提示内容容器 */
    private LinearLayout tipsContainer;
    /** 网络提示 */
    private TextView networkTipText;
    /** 播放提示 */
    private TextView videoPlayTipText;
    /** 会员提示 */
    private TextView vipTipText;
    /** 提示的按钮文本 */
    private TextView tipButtonText;
    /** 手势检测 */
    private TouchGestureDetector gestureDetector;
    /** 当前提示类型 */
    private TipType tipState = TipType.NONE;

    /**
     * Last music-stream volume read in onVolumeChanged while canAdjustVolume() holds. onCompletion
     * and onBufferUpdate write it back to the stream, and onCompletion treats 0 as nothing to
     * restore.
     */
    private int savedVolume = 0;
    /**
     * Playback position in the player's own units. setProgress and the seek handlers feed it, and
     * the seek handlers clamp it to 0..duration; MSG_SET_PROGRESS formats it into playTimeText.
     */
    private int currentPosition = 0;
    /**
     * Total length in the same units, refreshed in onBufferUpdate and, while playing, in
     * setProgress. While it is 0, setProgress leaves both seek bars untouched and every seek maps
     * to 0.
     */
    private int duration = 0;
    /** seekbar播放进度 */
    private long seekPosition = 0;
    /** 记录滑动进度条之后是否继续播放 */
    private boolean wasPlayingBeforeSeek = true;
    /** 广告静音 */
    private boolean adMuted = false;
    /** 是否点击了广告音量键 */
    private boolean adVolumeClicked = false;
    /**
     * When this is true together with adMuted, onBufferUpdate restores savedVolume; showAd and
     * onBufferUpdate both clear it.
     */
    private boolean pendingResume = false;
    /** 广告是否全屏显示 */
    private boolean adFullScreen = false;
    /**
     * Set by onBufferUpdate once content plays and cleared by showAd, onError and onDestroy. While
     * true, hideController shows the thin bottomSeekBar in place of the full control bar.
     */
    private boolean isStarted = false;
    /** 广告根视图 */
    private RelativeLayout adLayout;
    /** 倒计时文本 */
    private TextView countdownText;
    /** 广告文本提示 */
    private MoveTextview adCountTips;
    /** 广告音量图标 */
    private ImageButton adVolumeButton;
    /** vip免广告按钮 */
    private TextView vipFreeText;
    /** trueview广告跳过布局 */
    private LinearLayout trueviewAdLayout;
    /** trueview广告跳过按钮文本 */
    private TextView adTrueviewText;
    /** trueview广告跳过按钮关闭图标 */
    private VideoImageButton closeTrueviewButton;
    /**
     * Ad panel that MSG_SET_ADINFO shows and hideAdViews hides with the rest of the ad views.
     */
    private RelativeLayout adContainer;
    /**
     * The details label, which MSG_SET_ADINFO makes clickable only for non-full-screen ads; for
     * full-screen ads, onTouchEvent sends the same details action.
     */
    private TextView adForDetailsText;

    private PlayerControlBase playerListener;
    /**
     * Receives every action and playback command from this view. It is null only with the
     * one-argument constructor, which is why the calls on it are guarded.
     */
    private ControllerManager playerControl;
    /**
     * Used for screen-size updates; onDestroy drops it along with context.
     */
    private Activity activity;
    private Context context;
    /**
     * Reads and sets the STREAM_MUSIC volume for the ad mute button and for the volume restore.
     */
    private AudioManager audioManager;

    private LayoutInflater inflater;
    /**
     * Delay in milliseconds before MSG_SET_AD_VOLUME clears adVolumeClicked after a volume change.
     */
    private static final int VOLUME_SPACE = 80;
    /**
     * Message codes for messageHandler. MSG_CLICK_PAUSE and MSG_CLICK_START are declared further
     * down, but they are compile-time constants too, so the switch can use them.
     */
    private static final int MSG_PLAYER_START = 1009;
    private static final int MSG_PLAYER_STOP = 1001;
    private static final int MSG_SET_PROGRESS = 1006;
    private static final int MSG_SET_AD_VOLUME = 1003;
    private static final int MSG_SET_ADDETA_TIP = 1002;
    private static final int MSG_SET_ADINFO = 1005;
    private static final int MSG_SET_VIDEO_INFO = 1004;
    /** 控制层显示或隐藏时间，毫秒 */
    private static final int CONTROLLER_SHOWHIDE_TIME = 5000;
    /**
     * Debounce delay in milliseconds for the media play/pause keys.
     */
    private static final int DELAY_INTERVAL = 150;
    /**
     * Delay in milliseconds after showAd before loading and background are hidden.
     */
    private static final int TRANS_TIME = 500;
    /**
     * Delay in milliseconds before a headset-hook press toggles playback; a repeat of the key
     * within that time cancels the toggle.
     */
    private static final int DELAY_INTERVAL_L = 550;

    /**
     * Called when the stream volume changes. If the change follows a tap on the ad volume button,
     * it only schedules adVolumeClicked to clear after VOLUME_SPACE ms, so the button's own
     * toggled state is kept. Otherwise, while canAdjustVolume() is true, a volume of 0 marks the
     * ad muted and disables the button with the off icon, any other value unmutes it, and the
     * value becomes savedVolume. In this branch savedVolume is published to PlayerOutData even
     * when it was not updated.
     */
    public void onVolumeChanged() {
        Log.d("FeedpagePlayerController", "video onVolumeChanged");
        int volume = 0;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (adVolumeClicked) {
            messageHandler.sendEmptyMessageDelayed(MSG_SET_AD_VOLUME, VOLUME_SPACE);
        } else {
            if (canAdjustVolume()) {
                if (volume != 0) {
                    adMuted = false;
                    if (adVolumeButton != null) {
                        adVolumeButton.setEnabled(true);
                        adVolumeButton
                                .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                    }
                } else {
                    adMuted = true;
                    if (adVolumeButton != null) {
                        adVolumeButton.setEnabled(false);
                        adVolumeButton.setImageDrawable(
                                getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                    }
                }
                savedVolume = volume;
            }
            PlayerOutData.getInstance().setCurrentVolume(savedVolume);
        }
    }

    /**
     * Refreshes the screen size in PhoneUtils from the stored Activity.
     */
    public void updateScreenSize() {
        PhoneUtils.updateScreenSize(activity);
    }

    /**
     * Back goes to handleBackKey. For any other key it returns true for the headset and media keys
     * listed in isControlKey, so their key-up is consumed, and false otherwise.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey();
        }
        return isControlKey(keyCode);
    }

    /**
     * onCompletion restores the volume and hides the ads, then every pending message is dropped,
     * including any scheduled auto-hide, key toggle or ad update, so none of them runs after
     * release.
     */
    public void release() {
        onCompletion();
        hideAdViews();
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tears the view down: clears the mute flag, hides the manager's controls, drops the Activity
     * and Context, resets ControllerAnimator and detaches rootView. isStarted goes false, so a
     * later hideController will not show the bottom bar. release() is the method that clears the
     * handler queue.
     */
    public void onDestroy() {
        adMuted = false;
        if (playerControl != null) {
            playerControl.setControlsVisible(false);
        }
        if (activity != null) {
            activity = null;
        }
        if (context != null) {
            context = null;
        }
        ControllerAnimator.reset();
        isStarted = false;
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
    }

    /**
     * Serves both as the player's start callback and as the local resume path; togglePlayPause,
     * MSG_CLICK_START and onSeekStop call it. During an ad pause (ADV_PAUSE) the ad views stay up
     * and the play icon and auto-hide are skipped. Tips and background are hidden in every case,
     * and then playerControl.restore() is called.
     */
    public void onPlayerStart() {
        if (PlaybackManager.playerState != PlayerState.ADV_PAUSE) {
            hideAdViews();
            showPlayingState();
        }
        hideTips();
        hideVideoBackground();
        if (playerControl != null) {
            playerControl.restore();
        }
    }

    /**
     * View.isShown() is true only when the container and all its ancestors are visible and
     * attached, so a hidden videoTipLayout makes this false as well.
     */
    public boolean isTipShowing() {
        return tipsContainer != null && tipsContainer.isShown();
    }

    /**
     * Writes savedVolume back to the music stream, except when it is 0 or when canAdjustVolume()
     * is false.
     */
    public void onCompletion() {
        hideAdViews();
        if (savedVolume != 0 && canAdjustVolume()) {
            setVolumeLevel(savedVolume);
        }
    }

    /**
     * Switches the UI into plain playback once content buffers. isStarted is set before
     * hideController runs, so that call shows the thin bottom seek bar, and the order matters. The
     * method also clears the full-screen and pending-resume flags and reads the duration, which is
     * 0 without a manager. If a resume was pending while muted, it restores savedVolume first.
     */
    public void onBufferUpdate() {
        if (pendingResume && adMuted) {
            setVolumeLevel(savedVolume);
        }
        isStarted = true;
        adFullScreen = false;
        pendingResume = false;
        duration = playerControl != null ? playerControl.getDuration() : 0;
        showPlayIcon();
        hideAdAndTips();
        hideLoading();
        hideController();
        hideVideoBackground();
    }

    /**
     * Shows the loading layer; showLoading first hides controls, ads, tips and the replay button.
     */
    public void onPause5() {
        showLoading();
    }

    /**
     * Shows the play icon and arms the 5-second auto-hide, then clears loading and background.
     */
    public void onPlayerPause() {
        showPlayingState();
        hideLoading();
        hideVideoBackground();
    }

    /**
     * Clears every competing layer before making the loading layout visible, so loading never sits
     * over controls, ads, tips or the replay button.
     */
    @Override
    public void showLoading() {
        hideController();
        hideAdAndTips();
        hideReplayButton();
        if (loadingLayout != null && !loadingLayout.isShown()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingLayout != null && loadingLayout.isShown()) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * resetTipState(false) hides controls, ads, tips, loading and the bottom bar and shows the
     * background without opening a tip. The replay button then becomes the visible action.
     */
    public void onPlayerStop() {
        resetTipState(false);
        showReplayButton();
    }

    public void showVideoBackground() {
        if (videoBackground != null && !videoBackground.isShown()) {
            videoBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each ad child before the ad layout itself. hideAdCountTips also re-enables
     * playerSeekBar, which showAdCountTips disabled.
     */
    public void hideAdViews() {
        hideCountdown();
        hideAdCountTips();
        hideAdForDetails();
        hideTrueviewAd();
        hideAdContainer();
        if (adLayout != null && adLayout.isShown()) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the three tip texts and then the tip layout. The tips container and its button keep
     * their own visibility until resetTipState or onClick changes them.
     */
    public void hideTips() {
        hideNetworkTipView();
        hidePlayTipView();
        hideVipTipView();
        hideTipLayout();
    }

    // Touch屏幕点击播放器
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returned as the consumed flag. It stays true except when the player is active and
        // isLocked() holds, so a locked player lets single-finger touches go unconsumed.
        boolean isClick = true;
        // Outside PLAYING and PAUSED, a tap on a visible full-screen ad opens its details and sets
        // the PlayerOutData focus; other touches are consumed and ignored.
        if (!isPlayerActive()) {
            if (adFullScreen) {
                if (adLayout != null && adLayout.isShown()) {
                    // Touch广告界面直接点击了详情
                    if (playerControl != null) {
                        playerControl.setAction(ControllerAction.ADV_FORDETAILS);
                    }
                    PlayerOutData.getInstance().setFocus(true);
                }
            }
        } else if (event.getPointerCount() < 2) {
            if (isLocked()) {
                isClick = false;
            } else {
                gestureDetector.onTouchEvent(event);
            }
        }
        return isClick;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats of any key except volume up and down are consumed here. For the headset hook a
        // repeat means a long press, so the toggle queued by its first press is cancelled.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && event.getRepeatCount() >= 1) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                messageHandler.removeMessages(MSG_PLAYER_START);
            }
            return true;
        }
        switch (keyCode) {
            // A single headset press toggles playback after DELAY_INTERVAL_L (550 ms).
            case KeyEvent.KEYCODE_HEADSETHOOK:
                Message msg = Message.obtain();
                msg.what = MSG_PLAYER_START;
                messageHandler.sendMessageDelayed(msg, DELAY_INTERVAL_L);
                break;

            // The three media keys share one toggle: pause if playing, otherwise start, whatever
            // the key code says. Removing the pending message first merges presses within 150 ms
            // into one action. For example, two presses 100 ms apart run the action once, 150 ms
            // after the second press.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (isPlaying()) {
                    messageHandler.removeMessages(MSG_CLICK_PAUSE);
                    messageHandler.sendEmptyMessageDelayed(MSG_CLICK_PAUSE, DELAY_INTERVAL);
                } else {
                    messageHandler.removeMessages(MSG_CLICK_START);
                    messageHandler.sendEmptyMessageDelayed(MSG_CLICK_START, DELAY_INTERVAL);
                }
                break;

            // Any other key is left unhandled for the caller.
            default:
                return false;
        }
        return true;
    }

    /**
     * Key codes whose key-up onKeyUp consumes. Previous and next are consumed there, and this
     * class takes no action for them.
     */
    private static boolean isControlKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
    }

    /**
     * Prepares for an ad. It clears isStarted so hideController stops bringing up the bottom bar,
     * shows the ad layout and hides tips. MSG_SET_ADDETA_TIP hides loading and background
     * TRANS_TIME (500 ms) later; any earlier pending one is removed first, so only the latest
     * counts.
     */
    public void showAd(JSONObject obj) {
        hideAdCountTips();
        isStarted = false;
        pendingResume = false;
        showAdLayout();
        hideTips();
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_SET_ADDETA_TIP);
            messageHandler.sendEmptyMessageDelayed(MSG_SET_ADDETA_TIP, TRANS_TIME);
        }
    }

    public void hideAd(int value) {
        hideAdViews();
    }

    /**
     * Ignored while the network tip text is showing. Otherwise it copies the ad fields into a
     * Bundle and posts MSG_SET_ADINFO, so the views change on the main thread. JSONObject.optInt
     * gives 0 for a missing key, so a payload without "count" shows a countdown of 0; the booleans
     * default to false.
     */
    public void updateAdInfo(JSONObject obj) {
        if (networkTipText == null || !networkTipText.isShown()) {
            Message msg = new Message();
            msg.what = MSG_SET_ADINFO;
            Bundle b = new Bundle();
            b.putInt("trueviewCount", obj.optInt("trueviewCount"));
            b.putInt("counttime", obj.optInt("count"));
            b.putBoolean("isTrueview", obj.optBoolean("isTrueview", false));
            b.putBoolean("isFullScreen", obj.optBoolean("isFullScreen", false));
            b.putBoolean("isVip", obj.optBoolean("isVip", false));
            b.putBoolean("isWk", obj.optBoolean("isWk", false));
            msg.setData(b);
            if (messageHandler != null) {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Posts the countdown value to the main thread as MSG_SET_VIDEO_INFO, where it is shown in the
     * ad count tip.
     */
    public void updateAdCountDown(int countDown) {
        Message msg = new Message();
        msg.what = MSG_SET_VIDEO_INFO;
        Bundle bundle = new Bundle();
        bundle.putInt("countDownMilsec", countDown);
        msg.setData(bundle);
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    public void setPrepared(boolean enable) {}

    @Override
    public void setVipFreeEnable() {
        if (vipFreeText != null) {
            vipFreeText.setEnabled(true);
        }
    }

    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume) {
        Log.d("FeedpagePlayerController", "video setAdVolumeBtnState isClickAdVolume = " + isClickAdVolume);
        if (adVolumeButton != null && audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                if (!isClickAdVolume) {
                    adVolumeButton.setEnabled(false);
                }
                adVolumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                adVolumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
        }
    }

    /**
     * Sets the mz_icon_play drawable. onPlayerStart, onPlayerPause and onBufferUpdate use it,
     * while pause(true) switches to mz_icon_pause.
     */
    public void showPlayIcon() {
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_icon_play));
        }
    }

    public void showPauseIcon() {
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_icon_pause));
        }
    }

    /**
     * Shows the full control bar. It cancels the pending auto-hide, clears ads, tips and the
     * replay button, and hides the bottom seek bar so the thin bar is not left under the full one.
     * Callers that want auto-hide must re-arm it afterwards, as the single tap does.
     */
    public void showController() {
        cancelHideControls();
        hideAdAndTips();
        hideReplayButton();
        hideBottomSeekBar();
        if (controlLayout != null && !controlLayout.isShown()) {
            ControllerAnimator.showController(controlLayout, false);
        }
    }

    /**
     * Once playback has started, swaps the full bar for the thin bottom seek bar. Before that, or
     * after onError, only the full bar is hidden. Both steps are guarded, so repeated calls do no
     * harm.
     */
    public void hideController() {
        if (isStarted) {
            showBottomSeekBar();
        }
        if (controlLayout != null && controlLayout.isShown()) {
            ControllerAnimator.hideController(controlLayout, false);
        }
    }

    public void hideVideoBackground() {
        if (videoBackground != null && videoBackground.isShown()) {
            videoBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the time labels through VideoUtils.formatDuration.
     */
    private static String formatTime(int second) {
        return VideoUtils.formatDuration(second);
    }

    @Override
    public void showNetworkTip(String tip, boolean needShowBtn) {
        resetTipState(true);
        if (StringUtils.equals(tip, getResources().getString(R.string.vb_no_network))) {
            setTipButtonText(R.string.vb_setup_network);
            tipState = TipType.NONE_NETWORK;
        } else if (StringUtils.equals(tip, getResources().getString(R.string.vb_use_mobile_clickplay))) {
            setTipButtonText(R.string.vb_play_on_mobile_network);
            tipState = TipType.MOBILE_NETWORK;
        }
        if (networkTipText != null) {
            networkTipText.setText(tip);
        }
        showNetworkTipView();
    }

    /**
     * Changes something only when the argument is true. It then shows the completion screen with
     * background and replay button, cancels the auto-hide and takes the controls down.
     */
    public void setPlaying(boolean isComplete) {
        if (isComplete) {
            Log.d("FeedpagePlayerController", "video onComplete() ");
            hideAdViews();
            showVideoBackground();
            cancelHideControls();
            hideController();
            showReplayButton();
        }
    }

    @Override
    public void setPlayUrl(String tip, boolean needShowBtn) {
        resetTipState(true);
        tipState = TipType.TIP;
        if (StringUtils.equals(tip, context.getResources().getString(R.string.vb_online_player_defintion_unsupported))) {
            setTipButtonText(R.string.vb_click_switch);
        } else {
            setTipButtonText(R.string.vb_video_retry);
        }
        if (!needShowBtn) {
            hideTipButton();
        }
        if (videoPlayTipText != null) {
            videoPlayTipText.setText(tip);
        }
        showPlayTipView();
    }

    @Override
    public void showVipTip(boolean isLogined) {
        resetTipState(true);
        hideAdViews();
        tipState = TipType.VIP;
        if (vipTipText != null) {
            if (!isLogined) {
                setTipButtonText(R.string.vb_to_login);
                vipTipText.setText(R.string.vb_online_player_unLogin_vip_tip);
            } else {
                setTipButtonText(R.string.vb_member_join);
                vipTipText.setText(R.string.vb_online_player_vip_tip);
            }
            showVipTipView();
        }
    }

    /**
     * Clears isStarted so later hideController calls do not bring back the bottom bar. It hides
     * the bottom bar, ads, replay button and tips, and leaves loading and background as they are.
     */
    public void onError() {
        isStarted = false;
        hideBottomSeekBar();
        hideAdViews();
        hideReplayButton();
        hideAdAndTips();
    }

    @Override
    public void setProgress() {
        if (playerControl != null) {
            if (playerControl.getCurrentPosition() > 0) {
                currentPosition = playerControl.getCurrentPosition();
            }
            if (isPlaying()) {
                duration = playerControl.getDuration();
            }
            // getCacheSize() is treated as a percentage, and 0..100 maps linearly onto 0..10000.
            int bufferPercentage = playerControl.getCacheSize();
            long position = 0;
            long secondPosition = 0;
            if (duration > 0) {
                position = (long) (10000.0 * ((double) currentPosition / duration));
                secondPosition = bufferPercentage * 10000 / 100;
                playerSeekBar.setProgress((int) position);
                playerSeekBar.setSecondaryProgress((int) secondPosition);
                bottomSeekBar.setProgress((int) position);
                bottomSeekBar.setSecondaryProgress((int) secondPosition);
            }
            messageHandler.sendEmptyMessage(MSG_SET_PROGRESS);
        }
    }

    /**
     * Updates the UI first, then passes the flag to playerControl.togglePlay. pause(true) shows
     * the pause icon and keeps the controls up with no auto-hide; pause(false) only cancels the
     * auto-hide here.
     */
    public void pause(boolean isPause) {
        updatePauseState(isPause);
        if (playerControl != null) {
            playerControl.togglePlay(isPause);
        }
    }

    /**
     * Leaves every view, the manager and the audio manager null; only the three-argument
     * constructor inflates the layout.
     */
    public FeedpagePlayerController(Context context) {
        super(context);
    }

    /**
     * A confirmed single tap toggles the control bar, and when the tap shows the bar it arms the
     * 5-second auto-hide.
     */
    private class TouchListener extends TouchGestureDetector.SimpleGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (controlLayout != null) {
                if (controlLayout.isShown()) {
                    hideController();
                } else {
                    showController();
                    scheduleHideControls(CONTROLLER_SHOWHIDE_TIME);
                }
            }
            return true;
        }
    }

    /**
     * Bound to the main looper, so ad updates posted from other threads change views on the UI
     * thread. A field initializer runs before the constructor body, so the handler exists before
     * any view is set up.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_SET_VIDEO_INFO and MSG_SET_ADINFO read values from the bundle.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // The delayed auto-hide armed by scheduleHideControls.
                case MSG_PLAYER_STOP:
                    hideController();
                    break;

                case MSG_SET_ADDETA_TIP:
                    hideLoading();
                    hideVideoBackground();
                    break;

                case MSG_SET_AD_VOLUME:
                    adVolumeClicked = false;
                    break;

                // Shows the ad count tip, which disables seeking, and fills the formatted string
                // with the countdown number highlighted in the ad text color.
                case MSG_SET_VIDEO_INFO:
                    showAdCountTips();
                    int countDownMilsec = bundle.getInt("countDownMilsec");
                    String countDownTime = getResources().getString(R.string.vb_play_ad_tip, countDownMilsec);
                    String strAdTipTime = String.valueOf(countDownMilsec);
                    if (adCountTips != null) {
                        adCountTips.highlightText(countDownTime, strAdTipTime,
                                getResources().getColor(R.color.vb_player_ad_text_color));
                    }
                    break;

                // Lays out the ad overlay from the values posted by updateAdInfo.
                case MSG_SET_ADINFO:
                    showAdLayout();
                    int counttime = bundle.getInt("counttime");
                    int trueviewCount = bundle.getInt("trueviewCount");
                    boolean isTrueview = bundle.getBoolean("isTrueview");
                    boolean isFullScreen = bundle.getBoolean("isFullScreen");
                    bundle.getBoolean("isVip");
                    boolean isWk = bundle.getBoolean("isWk");
                    // Stored for onTouchEvent, where a tap on a full-screen ad opens its details.
                    adFullScreen = isFullScreen;
                    // The countdown shows for any count of 0 or more unless isWk is set. For
                    // example, count 5 with isWk false shows 5, and count -1 hides it.
                    int counttimeVisible = View.GONE;
                    if (counttime >= 0 && !isWk) {
                        counttimeVisible = View.VISIBLE;
                    }
                    if (countdownText != null) {
                        countdownText.setVisibility(counttimeVisible);
                        countdownText.setText(String.valueOf(counttime));
                    }
                    // Non-full-screen ads get a clickable details label. Full-screen ads get a
                    // different text and color and no click listener.
                    if (!isFullScreen) {
                        adForDetailsText.setText(getResources().getString(R.string.vb_player_ad_for_detail));
                        adForDetailsText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
                        adForDetailsText.setOnClickListener(FeedpagePlayerController.this);
                    } else {
                        adForDetailsText
                                .setText(getResources().getString(R.string.vb_player_ad_video_for_details));
                        adForDetailsText.setTextColor(getResources().getColor(R.color.vb_player_ad_time_color));
                        adForDetailsText.setOnClickListener(null);
                    }
                    showAdForDetails();
                    // Trueview ads show the skip area in place of the VIP ad-free button, and
                    // other ads show the reverse.
                    if (isTrueview) {
                        showTrueviewAd();
                        hideVipFree();
                    } else {
                        hideTrueviewAd();
                        showVipFree();
                    }
                    showAdContainer();
                    // While trueviewCount is above 0, the skip area shows the remaining count and
                    // cannot be clicked. At 0 or below it becomes a close label with the close
                    // icon and is clickable again. The closeTrueviewButton check stops this setup
                    // from being redone on each update once the icon shows.
                    if (isTrueview) {
                        if (trueviewCount <= 0) {
                            if (!closeTrueviewButton.isShown()) {
                                adTrueviewText.setText(getResources().getString(R.string.vb_colse_ad));
                                adTrueviewText.setTextColor(getResources().getColor(
                                        R.color.vb_player_ad_text_color));
                                trueviewAdLayout.setOnClickListener(FeedpagePlayerController.this);
                                closeTrueviewButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adTrueviewText.setText(getResources().getString(R.string.vb_colse_ad_tip, trueviewCount));
                            adTrueviewText.setTextColor(getResources().getColor(
                                    R.color.vb_player_ad_time_color));
                            trueviewAdLayout.setOnClickListener(null);
                            closeTrueviewButton.setVisibility(View.GONE);
                        }
                    }
                    break;

                // Refreshes both time labels from currentPosition and duration.
                case MSG_SET_PROGRESS:
                    playTimeText.setText(formatTime(currentPosition));
                    totalTimeText.setText(formatTime(duration));
                    break;

                // The debounced results of the media keys and the headset toggle.
                case MSG_CLICK_PAUSE:
                    pause(true);
                    break;

                case MSG_CLICK_START:
                    onPlayerStart();
                    break;

                case MSG_PLAYER_START:
                    togglePlayPause();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * mContext must be an Activity, or the cast throws ClassCastException. The base view and the
     * inflater use the application context from AppContextHolder instead. The view is made
     * focusable and requests focus so key events reach onKeyDown and onKeyUp.
     */
    public FeedpagePlayerController(Context mContext, ControllerManager playControlSessionManager,
            PlayerControlBase playerListener) {
        super(AppContextHolder.getContext());
        context = AppContextHolder.getContext();
        activity = (Activity) mContext;
        this.playerListener = playerListener;
        playerControl = playControlSessionManager;

        inflater = LayoutInflater.from(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        requestFocus();

        // initAdViews looks its views up in rootView, so initPlayerViews must run first.
        initPlayerViews();
        initAdViews();
        initGestureDetector();
    }

    /**
     * Attached to playerSeekBar only. The bottom seek bar has no listener and is updated by
     * setProgress.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onSeekStop(seekBar);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onSeekStart(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onSeekProgressChanged(seekBar, progress, fromUser);
        }
    };

    /**
     * These show and hide helpers test isShown(), which also depends on ancestors. A child under a
     * hidden parent reads as not shown, so a show call still sets it VISIBLE, while a hide call
     * leaves its own visibility as it was.
     */
    private void showTipLayout() {
        if (videoTipLayout != null && !videoTipLayout.isShown()) {
            videoTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipLayout() {
        if (videoTipLayout != null && videoTipLayout.isShown()) {
            videoTipLayout.setVisibility(View.GONE);
        }
    }

    private void showTipsContainer() {
        if (tipsContainer != null && !tipsContainer.isShown()) {
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipsContainer() {
        if (tipsContainer != null && tipsContainer.isShown()) {
            tipsContainer.setVisibility(View.GONE);
        }
    }

    private void showNetworkTipView() {
        if (networkTipText != null && !networkTipText.isShown()) {
            networkTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkTipView() {
        if (networkTipText != null && networkTipText.isShown()) {
            networkTipText.setVisibility(View.GONE);
        }
    }

    private void showPlayTipView() {
        if (videoPlayTipText != null && !videoPlayTipText.isShown()) {
            videoPlayTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayTipView() {
        if (videoPlayTipText != null && videoPlayTipText.isShown()) {
            videoPlayTipText.setVisibility(View.GONE);
        }
    }

    private void showVipTipView() {
        if (vipTipText != null && !vipTipText.isShown()) {
            vipTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hideVipTipView() {
        if (vipTipText != null && vipTipText.isShown()) {
            vipTipText.setVisibility(View.GONE);
        }
    }

    private void showTipButton() {
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipButton() {
        if (tipButtonText != null && tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.GONE);
        }
    }

    private void showBottomSeekBar() {
        if (bottomSeekBar != null && !bottomSeekBar.isShown()) {
            bottomSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomSeekBar() {
        if (bottomSeekBar != null && bottomSeekBar.isShown()) {
            bottomSeekBar.setVisibility(View.GONE);
        }
    }

    private void showReplayButton() {
        if (replayButton != null && !replayButton.isShown()) {
            replayButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideReplayButton() {
        if (replayButton != null && replayButton.isShown()) {
            replayButton.setVisibility(View.GONE);
        }
    }

    private void showAdLayout() {
        if (adLayout != null && !adLayout.isShown()) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideCountdown() {
        if (countdownText != null && countdownText.isShown()) {
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Places the count tip at the top right, sized to the ad bar height, and disables
     * playerSeekBar so the user cannot seek while an ad countdown shows.
     */
    private void showAdCountTips() {
        if (adCountTips != null && !adCountTips.isShown()) {
            adCountTips.setPosition(MoveTextview.Position.TOP_RIGHT);
            adCountTips.setType(MoveTextview.SizeMode.HEIGHT);
            int height = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height);
            adCountTips.setHWidthValue(height, 0);
            adCountTips.setExtraLayoutParams();
            adCountTips.setVisibility(View.VISIBLE);
            disablePlayerSeekBar();
        }
    }

    /**
     * Re-enables seeking only when the tip was actually visible, which pairs with the disable in
     * showAdCountTips.
     */
    private void hideAdCountTips() {
        if (adCountTips != null && adCountTips.isShown()) {
            adCountTips.setVisibility(View.GONE);
            enablePlayerSeekBar();
        }
    }

    private void showVipFree() {
        if (vipFreeText != null && !vipFreeText.isShown()) {
            vipFreeText.setVisibility(View.VISIBLE);
        }
    }

    private void hideVipFree() {
        if (vipFreeText != null && vipFreeText.isShown()) {
            vipFreeText.setVisibility(View.GONE);
        }
    }

    private void showTrueviewAd() {
        if (trueviewAdLayout != null && !trueviewAdLayout.isShown()) {
            trueviewAdLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideTrueviewAd() {
        if (trueviewAdLayout != null && trueviewAdLayout.isShown()) {
            trueviewAdLayout.setVisibility(View.GONE);
        }
    }

    private void showAdContainer() {
        if (adContainer != null && !adContainer.isShown()) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideAdContainer() {
        if (adContainer != null && adContainer.isShown()) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void showAdForDetails() {
        if (adForDetailsText != null && !adForDetailsText.isShown()) {
            adForDetailsText.setVisibility(View.VISIBLE);
        }
    }

    private void hideAdForDetails() {
        if (adForDetailsText != null && adForDetailsText.isShown()) {
            adForDetailsText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any pending MSG_PLAYER_STOP, so the controls hide the given time after the latest
     * call rather than the first.
     */
    private void scheduleHideControls(int timeout) {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_PLAYER_STOP);
            messageHandler.sendEmptyMessageDelayed(MSG_PLAYER_STOP, timeout);
        }
    }

    /**
     * Stops a pending auto-hide. It is called whenever the controls must stay up, such as while
     * seeking, while paused or during tips.
     */
    private void cancelHideControls() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_PLAYER_STOP);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPlayerViews() {
        // Inflates the feed-page layout without a parent, adds it at full size to this view, then
        // looks up and wires each control. Both seek bars use the 0..10000 scale that setProgress
        // and the seek handlers depend on.
        rootView = inflater.inflate(R.layout.vb_feedpage_player_ui, null);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        addView(rootView, rootLayoutParams);
        controlLayout = (RelativeLayout) rootView.findViewById(R.id.feedpage_ctl_id);

        playPauseButton = (ImageView) rootView.findViewById(R.id.feedpage_play_pause);
        playPauseButton.setOnClickListener(this);
        replayButton = (ImageView) rootView.findViewById(R.id.feedpage_replay);
        replayButton.setOnClickListener(this);
        playTimeText = (TextView) rootView.findViewById(R.id.playtime_info);
        totalTimeText = (TextView) rootView.findViewById(R.id.totaltime_info);

        playerSeekBar = (SeekBar) rootView.findViewById(R.id.player_seekbar);
        playerSeekBar.setMax(10000);
        playerSeekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBarLayout = (RelativeLayout) rootView.findViewById(R.id.seekbar_ly);
        // Returns false after forwarding, so the layout's own touch handling also sees the event.
        seekBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                playerSeekBar.dispatchTouchEvent(event);
                return false;
            }
        });
        bottomSeekBar = (SeekBar) rootView.findViewById(R.id.bottom_seekbar);
        bottomSeekBar.setMax(10000);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        videoBackground = rootView.findViewById(R.id.videoviewbg);
        // This view covers the video with a solid color whenever tips, stop or completion show it.
        videoBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.feedpage_palyer_color));

        videoTipLayout = (RelativeLayout) rootView.findViewById(R.id.videotip_ly);
        tipsContainer = (LinearLayout) rootView.findViewById(R.id.tips_container);
        networkTipText = (TextView) rootView.findViewById(R.id.network_tip);
        videoPlayTipText = (TextView) rootView.findViewById(R.id.videoplay_tip);
        vipTipText = (TextView) rootView.findViewById(R.id.videoplay_vip_tip);
        tipButtonText = (TextView) rootView.findViewById(R.id.video_player_tip_button_text);
        tipButtonText.setOnClickListener(this);
    }

    /**
     * Looks up the ad views and wires the volume, VIP-free, skip and close buttons to onClick. The
     * details label gets its listener per ad in MSG_SET_ADINFO.
     */
    private void initAdViews() {
        adLayout = (RelativeLayout) rootView.findViewById(R.id.feedpage_ad_ly);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.video_player_ad_id);
        countdownText = (TextView) rootView.findViewById(R.id.counttime_id);
        adCountTips = (MoveTextview) rootView.findViewById(R.id.ad_count_tips_id);
        adVolumeButton = (ImageButton) rootView.findViewById(R.id.ad_volume_id);
        adVolumeButton.setOnClickListener(this);
        vipFreeText = (TextView) rootView.findViewById(R.id.vip_free_id);
        vipFreeText.setOnClickListener(this);
        trueviewAdLayout = (LinearLayout) rootView.findViewById(R.id.video_player_trueview_ad_ly);
        trueviewAdLayout.setOnClickListener(this);
        adTrueviewText = (TextView) rootView.findViewById(R.id.trueview_ad);
        closeTrueviewButton = (VideoImageButton) rootView.findViewById(R.id.close_trueview_btn);
        closeTrueviewButton.setOnClickListener(this);
        adForDetailsText = (TextView) rootView.findViewById(R.id.ad_fordetails_id);
    }

    /**
     * onTouchEvent feeds single-finger events to this detector, which reports confirmed taps to
     * TouchListener.
     */
    private void initGestureDetector() {
        gestureDetector = new TouchGestureDetector(getContext(), new TouchListener());
    }

    private void setTipButtonText(int resId) {
        if (tipButtonText != null) {
            tipButtonText.setText(resId);
        }
    }

    /**
     * Sets STREAM_MUSIC to the given index with FLAG_VIBRATE and without the volume UI flag.
     */
    private void setVolumeLevel(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
        }
    }

    /**
     * Ties the volume bookkeeping in onVolumeChanged and the restore in onCompletion to the
     * manager's isSeeking() result. It is false without a manager.
     */
    private boolean canAdjustVolume() {
        return playerControl != null && playerControl.isSeeking();
    }

    private static final int MSG_CLICK_PAUSE = 1007;
    private static final int MSG_CLICK_START = 1008;

    /**
     * Stops the auto-hide while the finger is down and records whether playback was running. The
     * bar's 0..10000 value is scaled to the duration: duration 300 and progress 2500 give
     * 300*2500/10000 = 75. seekPosition is a long, so the product is computed in long and does not
     * overflow int; the result is clamped to 0..duration.
     */
    private void onSeekStart(SeekBar seekBar) {
        cancelHideControls();
        seekPosition = seekBar.getProgress();
        currentPosition = (int) (duration * seekPosition / 10000);
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else if (currentPosition < 0) {
            currentPosition = 0;
        }
        wasPlayingBeforeSeek = isPlaying();
        Log.d("FeedpagePlayerController", "video ontouch onBaseScroll mIsPlayingBeforeSeek : "
                + wasPlayingBeforeSeek + "  mSeekBarPosition = " + seekPosition);
    }

    /**
     * Recomputes the target from the final bar value and calls onPlayerStart. If playback was
     * running and the drag reached the end, refreshLayout() is called instead of a seek; for
     * example, progress 10000 with duration 300 gives 300 >= 300. Otherwise onSeek receives the
     * position, and with duration 0 that is onSeek(0). The 5-second auto-hide is then re-armed.
     */
    private void onSeekStop(SeekBar seekBar) {
        Log.d("FeedpagePlayerController",
                "video onSeekbarStopTrackingTouch mIsPlayingBeforeSeek : " + wasPlayingBeforeSeek);
        seekPosition = seekBar.getProgress();
        currentPosition = (int) (duration * seekPosition / 10000);
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else if (currentPosition < 0) {
            currentPosition = 0;
        }

        onPlayerStart();
        if (wasPlayingBeforeSeek && duration > 0 && currentPosition >= duration) {
            if(playerControl!=null){
                playerControl.refreshLayout();
            }
        } else {
            if (playerControl != null) {
                playerControl.onSeek(currentPosition);
            }
        }

        Log.d("FeedpagePlayerController", "video onStopTrackingTouch mAlreadyPlayTime : "
                + formatTime(currentPosition) + "  pos = " + seekBar.getProgress());
        scheduleHideControls(CONTROLLER_SHOWHIDE_TIME);
    }

    /**
     * Reacts only to user drags. It updates currentPosition and posts MSG_SET_PROGRESS so the time
     * label follows the finger. Writing the value back into playerSeekBar causes at most a nested
     * callback with fromUser false, which does nothing.
     */
    private void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long start = System.currentTimeMillis();
            seekPosition = seekBar.getProgress();
            currentPosition = (int) (duration * seekPosition / 10000);
            if (currentPosition >= duration) {
                currentPosition = duration;
            } else if (currentPosition < 0) {
                currentPosition = 0;
            }

            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(MSG_SET_PROGRESS);
            }
            playerSeekBar.setProgress((int) seekPosition);
            Log.d("FeedpagePlayerController", "video onProgressChanged doTime :" + (System.currentTimeMillis() - start));
        }
    }

    private void hideAdAndTips() {
        hideAdViews();
        hideTips();
    }

    private void showTipsWithButton() {
        showTipsContainer();
        showTipButton();
    }

    /**
     * Back resets the manager and is consumed only while the manager reports playing; otherwise
     * the method returns false and the key passes on.
     */
    private boolean handleBackKey() {
        if (playerControl != null && playerControl.isPlayingNow()) {
            playerControl.reset();
            return true;
        }
        return false;
    }

    private void disablePlayerSeekBar() {
        if (playerSeekBar != null) {
            playerSeekBar.setEnabled(false);
        }
    }

    private void enablePlayerSeekBar() {
        if (playerSeekBar != null) {
            playerSeekBar.setEnabled(true);
        }
    }

    /**
     * False without a manager, so key and click toggles then take the start path.
     */
    private boolean isPlaying(){
        return playerControl != null && playerControl.isPlayingNow();
    }

    /**
     * Shared by the play/pause button and the headset hook: pause when playing, otherwise
     * onPlayerStart, which calls restore() on the manager.
     */
    private void togglePlayPause() {
        Log.d("FeedpagePlayerController", "video clickStartPause isPlaying = " + isPlaying());
        if (isPlaying()) {
            pause(true);
        } else {
            onPlayerStart();
        }
    }

    /**
     * Shows the play icon and restarts the 5-second auto-hide.
     */
    private void showPlayingState() {
        showPlayIcon();
        scheduleHideControls(CONTROLLER_SHOWHIDE_TIME);
    }

    private void updatePauseState(boolean isPause) {
        cancelHideControls();
        if (isPause) {
            showPauseIcon();
            showController();
        }
    }

    /**
     * Reads the static PlaybackManager.playerState. Ad states and any other states count as
     * inactive, and onTouchEvent then checks only for full-screen ad taps.
     */
    private boolean isPlayerActive() {
        return PlaybackManager.playerState == PlayerState.PLAYING
                || PlaybackManager.playerState == PlayerState.PAUSED;
    }

    /**
     * Common base for the stop and tip screens. It removes controls, ads, tips, loading and the
     * thin bar, stops the auto-hide and shows the background. With true it also opens the tip
     * layout, container and button, and the caller then fills in and shows one tip text.
     */
    private void resetTipState(boolean needShowTip) {
        cancelHideControls();
        hideController();
        hideAdAndTips();
        hideLoading();
        hideBottomSeekBar();
        showVideoBackground();
        if (needShowTip) {
            showTipLayout();
            showTipsWithButton();
        }
    }

    @Override
    public void onClick(View view) {
        // trackButtonClick runs before the switch, so it reports the state at the moment of the
        // click, before the click takes effect.
        trackButtonClick(view.getId());
        switch (view.getId()) {
            case R.id.feedpage_play_pause:
                togglePlayPause();
                break;

            case R.id.feedpage_replay:
                // Hides the replay button before asking the manager to replay.
                hideReplayButton();
                if (playerControl != null) {
                    playerControl.setAction(ControllerAction.TIPS_REPLAY);
                }
                break;

            case R.id.vip_free_id:
                if (vipFreeText != null) {
                    // The button stays disabled after one tap until setVipFreeEnable turns it back
                    // on, which blocks repeated requests.
                    vipFreeText.setEnabled(false);
                }
                if (playerControl != null) {
                    playerControl.setAction(ControllerAction.ADV_VIP_FREE);
                }
                break;

            // The skip area and the close icon both hide the ad overlay and send ADV_SKIP.
            // MSG_SET_ADINFO removes the skip area's listener while the trueview count is above 0.
            case R.id.video_player_trueview_ad_ly:
            case R.id.close_trueview_btn:
                hideAdViews();
                if (playerControl != null) {
                    playerControl.setAction(ControllerAction.ADV_SKIP);
                }
                break;

            case R.id.video_player_tip_button_text:
                // The tip button acts on tipState, which the last tip shown has set.
                switch (tipState) {
                    case TIP:
                        // On a mobile connection a retry first swaps in a network tip; otherwise
                        // the tips close and the video-play action is sent.
                        if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(context))) {
                            showNetworkTip(getResources().getString(R.string.vb_network_disconnect), false);
                        } else {
                            hideTipsContainer();
                            if (playerControl != null) {
                                playerControl.setAction(ControllerAction.TIPS_VIDEOPLAY);
                            }
                        }
                        break;

                    case MOBILE_NETWORK:
                        // If the device is still on mobile data, the no-network tip replaces this
                        // one and tipState becomes NONE_NETWORK; otherwise the network action goes
                        // to the manager.
                        if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(context))) {
                            showNetworkTip(getResources().getString(R.string.vb_no_network), false);
                        } else {
                            hideTipsContainer();
                            if (playerControl != null) {
                                playerControl.setAction(ControllerAction.TIPS_NETWORK);
                            }
                        }
                        break;

                    case VIP:
                        // Does nothing while VideoUtils.isWithinOneSecond() returns true; the
                        // NONE_NETWORK case below uses the same check.
                        if (!VideoUtils.isWithinOneSecond()) {
                            hideTipsContainer();
                            if (playerControl != null) {
                                playerControl.setAction(ControllerAction.TIPS_VIP_VIDEOPLAY);
                            }
                        }
                        break;

                    case NONE_NETWORK:
                        if (!VideoUtils.isWithinOneSecond()) {
                            hideTipsContainer();
                            if (playerControl != null) {
                                playerControl.setAction(ControllerAction.TIPS_NETWORK_SETTING);
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            case R.id.ad_volume_id:
                // adVolumeClicked makes the next onVolumeChanged only schedule its reset instead
                // of reading adMuted again from the stream volume. The icon follows the new
                // adMuted, and the manager gets setVolumeOn(!adMuted) before the ADV_VALUME
                // action.
                adVolumeClicked = true;
                adMuted = !adMuted;
                if (adMuted) {
                    adVolumeButton
                            .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                } else {
                    adVolumeButton
                            .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                }
                if (playerControl != null) {
                    playerControl.setVolumeOn(!adMuted);
                    playerControl.setAction(ControllerAction.ADV_VALUME);
                }
                break;

            case R.id.ad_fordetails_id:
                // Same action and focus change as a tap on a full-screen ad in onTouchEvent.
                if (playerControl != null) {
                    playerControl.setAction(ControllerAction.ADV_FORDETAILS);
                }
                PlayerOutData.getInstance().setFocus(true);
                break;

            default:
                break;
        }
    }

    /**
     * Reports statistics only for the play/pause button: action "pause" when playing at click time
     * and "start" otherwise. For other ids shouldReport stays false and nothing is sent.
     */
    private void trackButtonClick(int viewId) {
        boolean shouldReport = false;
        String service = "";
        String action = "";

        if (viewId == R.id.feedpage_play_pause) {
            shouldReport = true;
            service = "v_click_startpause_player";
            action = "start";
            if (isPlaying()) {
                action = "pause";
            }
        }

        if (shouldReport) {
            StatsProxy.getInstance().reportTriple("视频联播页", service, action);
        }
    }
}
