package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.player.PlayerStatus;
import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoDanmukuGuideWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.tencent.qqlive.player.meizu.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 在线全屏播放控制面板
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {

    private Context context;
    /**
     * Static, so the last input action is shared by every instance and is not cleared by
     * hideAdView.
     */
    private static ClickAction inputAction;
    private LinearLayout fullTopButtons;
    private VideoImageButton nextButton;
    private TextView currentTimeTextView;
    private SeekBar brightnessSeekBar;
    private RelativeLayout bottomControlLayout;
    private SeekBar progressSeekBar;
    private TextView durationText;
    private LinearLayout bottomBarLayout;
    private VideoImageButton horizontalShareBtn;
    private VideoImageButton shareButton2;
    private RelativeLayout horizontalSeekbarBox;
    private SeekBar floatSeekBar;
    private SeekBar brightnessSeekBar2;
    private RelativeLayout replayLayout;
    private LinearLayout lockLayout;
    private RelativeLayout playerControlLayout;
    private BtnTextview bitrateBtn;
    private VideoImageButton favoriteButton;
    private VideoImageButton backButton;
    private VideoImageButton replayButton;
    private BtnTextview episodeButton;
    private VideoImageButton danmakuButton;
    private RelativeLayout widgetContainer;
    private VideoImageButton danmakuToggleButton;
    private RelativeLayout danmakuLayout;
    private VideoImageButton floatToFullscreenBtn;
    private ImageView coverImage;
    private MoveTextview adCountText;
    private MoveTextview shareTextView;
    private RelativeLayout adContainer;
    private VideoImageButton adActionButton;
    private PopupWindow guidePopup;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private VideoRecommendWidget recommendWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoDanmukuGuideWidget danmakuGuideWidget;
    private DanmakuInputView danmakuInput;
    private NewVideoBitrateWidget bitrateWidget;
    private Timer hideTimer;
    private TimerTask hideTask;
    private ConstraintLayout restTipLayout;
    private TextView restTipText;
    private TextView continueText;
    private ConstraintLayout overTipLayout;
    private TextView overTipText;
    private TextView adCloseText;
    private TextView vipFreeText;
    private int screenWidth;
    private TimeAndPowerView timeAndPowerView;
    private PlayerConstants.TipType playerState = PlayerConstants.TipType.NONE;
    private int gestureStartValue = 0;
    private int brightnessLevel = 0;
    private int adTimeRemaining = 0;
    private int volumeProgress = 0;
    private int adCounter = 0;
    private int rightInset = 0;
    private int lastAudioState = 0;
    private int currentPosition = 0;
    private int duration = 0;
    private int maxStreamVolume = 0;
    private int currentVolume = 0;
    private int maxRetry = 1;
    private int adRetryCount = 0;
    private boolean isControllerShowing = false;
    private boolean adPlaying = false;
    private boolean isFirstShow = false;
    private boolean bitrateAutoChange = false;
    private boolean bitrateChanged = false;
    private boolean isUsbAudioMode = false;
    private boolean isVolumeOff = false;
    private boolean isNetworkTipShown = false;
    private boolean isDanmakuOn = false;
    private boolean controlsVisible2 = true;
    private boolean isFullSeek = false;
    private boolean isResumed = false;
    private boolean isPaused = false;
    private boolean advertising = false;
    private boolean attached = false;
    private boolean isAdSkipShown = false;
    private Activity activity;
    private TouchGestureDetector gestureDetector;
    private AudioManager audioManager;
    private String bitrateLabel = "";
    private ArrayList<String> pendingItems = new ArrayList<>();
    private ControllerManager eventListener;
    private PlayerControlBase playerCallback;
    private Toast toast = null;
    private UiHandler uiHandler = new UiHandler(getCurrentContext());
    private View rootView;
    private int pendingFlag;

    private void showRestTip(int episodeCount) {
        if (overTipText != null) {
            // The tip is hidden first so the new text and size are applied from a hidden state.
            if (overTipText.isShown()) {
                hideOverTip();
            }
            int tipTextColor = getResources().getColor(R.color.vb_video_module_color);
            String tip1 = getResources().getString(R.string.vb_player_rest_toast_tv, episodeCount);
            String substring = String.valueOf(episodeCount);
            // The line count is only known after layout, so height and background are chosen in a
            // pre-draw pass. The listener removes itself first so it runs once per call, and
            // returning false skips this frame so the next draw uses the new size.
            overTipText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    overTipText.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = overTipText.getLineCount();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overTipLayout.getLayoutParams();
                    int h = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_normal_height);
                    int bg = R.drawable.vb_player_over_tip_normal_bg;
                    // More than one laid-out line switches to the taller size and the two-line
                    // background.
                    if (lineCount > 1) {
                        h = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
                        bg = R.drawable.vb_player_over_tip_twice_bg;
                    }
                    layoutParams.height = h;
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    // Floating window or portrait centres the tip; landscape pins it to the top
                    // with a margin. Passing 0 removes the opposite rules, because the same params
                    // object is reused between calls.
                    if (isFloatingWindow() || !isLandscape()) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.vb_player_toast_margin);
                    }
                    overTipLayout.setLayoutParams(layoutParams);
                    overTipLayout.setBackgroundResource(bg);
                    return false;
                }
            });
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(tipTextColor);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tip1);
            // Only the first occurrence of the count in the formatted string is coloured; without
            // a match the plain string is shown.
            int matchPos = tip1.indexOf(substring);
            if (matchPos != -1) {
                spanBuilder.setSpan(foregroundColorSpan2, matchPos, matchPos + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                overTipText.setText(spanBuilder);
            } else {
                overTipText.setText(tip1);
            }
            overTipText.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height));
            // The text is capped at 11/15 of screenWidth, e.g. 1080 px gives 792 px.
            overTipText.setMaxWidth(screenWidth * 11 / 15);
        }
    }

    @Override
    public boolean hideOnlineControls() {
        // True while the rest tip is on screen; onTouchEvent uses this to block gestures.
        return restTipLayout != null && restTipLayout.isShown();
    }

    /**
     * 显示休息提示
     */
    @Override
    public void hideLoading2() {
        if (restTipLayout != null) {
            if (!restTipLayout.isShown()) {
                restTipLayout.setVisibility(View.VISIBLE);
            }
            // The bitrate button is hidden while the rest tip covers the player.
            if (bitrateBtn != null && bitrateBtn.isShown()) {
                bitrateBtn.setVisibility(View.GONE);
            }
            hideAdVideoTip();
            hideStatusTips();
            hideGestureTips();
            hideController();
            hideLoadingView();
            resetTopLayouts();
            showDiscover();
            hideViewBackground3();
            Drawable drawable = getResources().getDrawable(R.drawable.vb_player_time_moon);
            int bg = R.drawable.vb_player_rest_replay_night_bg;
            int tipTextColor = getResources().getColor(R.color.vb_player_rest_tv_night_color);
            String tip1 = getResources().getString(R.string.vb_player_rest_tv_night_tips);
            // Inside the range passed to isInTimeRange the day icon, background, colour and text
            // replace the night defaults.
            if (VideoUtils.isInTimeRange(360, 1259)) {
                drawable = getResources().getDrawable(R.drawable.vb_player_time_sun);
                bg = R.drawable.vb_player_rest_replay_day_bg;
                tipTextColor = getResources().getColor(R.color.vb_player_rest_tv_day_color);
                tip1 = getResources().getString(R.string.vb_player_rest_tv_day_tips);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon shows at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            restTipText.setTextColor(tipTextColor);
            restTipText.setText(tip1);
            continueText.setTextColor(tipTextColor);
            continueText.setBackgroundResource(bg);
            restTipText.setCompoundDrawables(drawable, null, null, null);
            // Recorded globally so code outside this panel can tell that the rest tip is up.
            PlayerStatus.state = PlayerStatus.State.SHOWRESTTIP;
        }
    }

    /**
     * 隐藏休息提示
     */
    @Override
    public void hideNetworkTip() {
        if (restTipLayout != null) {
            if (restTipLayout.isShown()) {
                restTipLayout.setVisibility(View.GONE);
            }
            // Hiding the rest tip also releases the player through the callback; nothing happens
            // when restTipLayout is null.
            if (playerCallback != null) {
                playerCallback.onRelease();
            }
        }
    }

    private enum ClickAction {
        SHOWIPUT,
        SENDCLICK;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see this class name instead of the base layout's.
        event.setClassName(OnlineFullPlayerControll.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(OnlineFullPlayerControll.class.getName());
    }

    /**
     * 恢复时调用
     */
    @Override
    public void hideAllViews() {
        Log.d("OnlineFullPlayerControll", "video onResume()");
        isResumed = true;
        isPaused = false;
        if (uiHandler != null) {
            // 611 follows after 500 ms and the volume bar reset after 1000 ms. Both are dropped if
            // a pause clears the handler before then.
            uiHandler.sendEmptyMessageDelayed(611, 500);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVolumeBar();
                }
            }, 1000);
        }
        switchFloatWindow(true);
        PhoneUtils.updateScreenSize(activity);
        initVolumeLevels();
        applyScreenOrientationLayout();
        refreshSystemBars();
    }

    /**
     * 暂停时调用
     */
    @Override
    public void showBufferingState() {
        Log.d("OnlineFullPlayerControll", "video onPause()");
        showLock();
        if (replayLayout != null && replayLayout.isShown()) {
            replayLayout.setVisibility(View.GONE);
        }
        isPaused = true;
        applyBrightness();
        hideStatusTips();
        hideLockButton2();
        showRecommend();
        hideVolumeLightPercentage();
        hideSeekTimeInfo();
        dismissCachedList();
        hideDanmakuGuide();
        showDiscover();
        if (recommendWidget != null && recommendWidget.isShown()) {
            recommendWidget.hide();
        }
        // This runs last and clears every pending message and runnable, including the delayed 611
        // and the volume reset posted on resume, so none of them fires while paused.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置分享按钮状态
     *
     * @param enable 是否可用
     */
    @Override
    public void setShareState(boolean enable, boolean isDefBitrate) {
        Log.d("OnlineFullPlayerControll", "video setShareState enable = " + enable);
        // The default bitrate flag picks between the two empty actions before the share buttons
        // are enabled or disabled.
        if (isDefBitrate) {
            emptyActionOne();
        } else {
            emptyActionTwo();
        }
        if (horizontalShareBtn != null) {
            horizontalShareBtn.setEnabled(enable);
        }
        if (shareButton2 != null) {
            shareButton2.setEnabled(enable);
        }
        if (adActionButton != null) {
            adActionButton.setEnabled(enable);
        }
    }

    /**
     * 释放资源并移除视图
     */
    @Override
    public void hideAdView() {
        // Unregistering comes first so no event reaches the views being torn down below.
        EventCast.getInstance().unregister(this);
        PlayerOutData.getInstance().setAdShowing(false);
        isVolumeOff = false;
        attached = false;
        if (eventListener != null) {
            eventListener.setControlsVisible(false);
        }
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.context != null) {
            this.context = null;
        }
        // Cancelling the timer also stops its scheduled task, so hideTask only needs its reference
        // dropped.
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
        }
        if (this.hideTask != null) {
            this.hideTask = null;
        }
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
        ControllerAnimator.reset();
        hideTvList();
        if (recommendWidget != null) {
            recommendWidget.release();
            recommendWidget = null;
        }
        // Child widgets are detached from widgetContainer one by one before the container is
        // emptied and dropped.
        if (tvListWidget != null) {
            if (widgetContainer != null) {
                widgetContainer.removeView(tvListWidget);
            }
            tvListWidget.showVideoList();
            tvListWidget = null;
        }
        if (cachedListWidget != null) {
            cachedListWidget.onDestroy4();
            cachedListWidget = null;
        }
        if (danmakuInput != null) {
            if (widgetContainer != null) {
                widgetContainer.removeView(danmakuInput);
            }
            danmakuInput = null;
        }
        if (menuWidget != null) {
            if (widgetContainer != null) {
                widgetContainer.removeView(menuWidget);
            }
            menuWidget = null;
        }
        if (danmakuLayout != null) {
            danmakuLayout = null;
        }
        if (timeAndPowerView != null) {
            timeAndPowerView = null;
        }
        if (bitrateWidget != null) {
            bitrateWidget = null;
        }
        if (widgetContainer != null) {
            widgetContainer.removeAllViews();
        }
        widgetContainer = null;
        // rootView is removed last. Afterwards most fields are null, so later calls depend on
        // their null checks.
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
    }

    /**
     * 禁用拖动条
     */
    private void disableSeekBars() {
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setEnabled(false);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(false);
        }
        if (floatSeekBar != null) {
            floatSeekBar.setEnabled(false);
        }
    }

    /**
     * 启用拖动条
     */
    private void enableSeekBars() {
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setEnabled(true);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(true);
        }
        if (floatSeekBar != null) {
            floatSeekBar.setEnabled(true);
        }
    }

    @Override
    public void setToken(String token) {
        if (danmakuInput != null) {
            danmakuInput.setToken(token);
        }
    }

    /**
     * 点击发送时发送弹幕
     */
    @Override
    public void hideLoadingIcon() {
        // Sends only when the last recorded action was a send click; other actions leave the input
        // untouched.
        if (inputAction == ClickAction.SENDCLICK && danmakuInput != null) {
            danmakuInput.send();
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        RelativeLayout.LayoutParams rootLp = (RelativeLayout.LayoutParams) getLayoutParams();
        // Reset on every pass so that the floating and multi-window cases leave it at 0.
        rightInset = 0;
        if (isFloatingWindow() || isInMultiWindow()) {
            rootLp.leftMargin = 0;
            rootLp.rightMargin = 0;
            rootLp.bottomMargin = 0;
        } else {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) getLayoutParams();
            if (params2 != null) {
                // In normal full screen the margins follow the system window insets, so the
                // controls stay clear of the system bars.
                params2.leftMargin = insets.getSystemWindowInsetLeft();
                params2.rightMargin = insets.getSystemWindowInsetRight();
                params2.bottomMargin = insets.getSystemWindowInsetBottom();
                rightInset = insets.getSystemWindowInsetRight();
            }
        }
        Log.d("OnlineFullPlayerControll", "video onApplyWindowInsets() = " + insets.toString());
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // With gestures off, a tap while the ad container is visible asks for ad details. The
        // side, danmaku and top panels are always closed, and the event is not consumed.
        if (!isGestureEnabled()) {
            if (advertising) {
                if (adContainer != null && adContainer.isShown()) {
                    if (eventListener != null) {
                        eventListener.setAction(ControllerManager.ControllerAction.ADV_FORDETAILS);
                    }
                    PlayerOutData.getInstance().setFocus(true);
                }
            }
            hideSidePanel();
            hideDanmakuInput();
            hideTopPanel();
        } else {
            // While the rest tip is shown, touches skip the gesture detector and are not consumed.
            if (!hideOnlineControls()) {
                gestureDetector.onTouchEvent(event);
                if (eventListener != null) {
                    eventListener.dispatchTouch(rootView, event);
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean isLocked() {
        return lockLayout != null && lockLayout.isShown();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public Resources getResources() {
        // Resources come from getCurrentContext, not the context field, so they remain reachable
        // after hideAdView clears that field.
        return getCurrentContext().getResources();
    }

    @Override
    public void setIsUsbAudioMode(boolean isUsbAudioMode) {
        this.isUsbAudioMode = isUsbAudioMode;
        Log.d("OnlineFullPlayerControll", "video setmIsUsbAudioMode isUSBAUdio=" + this.isUsbAudioMode + " mCurrentVolume=" + currentVolume);
        if (isUsbAudioMode) {
            // USB audio mode always reports the bar as full.
            volumeProgress = 10000;
        } else {
            if (audioManager != null) {
                maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // volumeProgress is on a 0..10000 scale, e.g. volume 7 of max 15 gives 7 * 10000 / 15
            // = 4666. maxStreamVolume must be non-zero here; it stays 0 until audioManager has
            // supplied it.
            volumeProgress = currentVolume * 10000 / maxStreamVolume;
            setVolumeLevel(currentVolume);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        refreshSystemBars();
        resetVolumeBar();
        applyScreenOrientationLayout();
        if (backButton != null) {
            // The back button shows a back arrow in back mode and a close icon otherwise.
            if (isBackMode()) {
                backButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_back));
            } else {
                backButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_close));
            }
        }
    }

    @Override
    public void setVipFreeEnable() {
        if (vipFreeText != null) {
            vipFreeText.setEnabled(true);
        }
    }

    @Override
    public void setFavorite(boolean enable) {
        updateFavoriteButton();
    }

    /**
     * 设置播放器按钮的状态
     *
     * @param enable 是否显示重播按钮
     */
    @Override
    public void setBtnState(boolean enable) {
        // Bitrate, danmaku and episode buttons are refreshed on every call; enable only decides
        // whether replay is shown.
        updateBitrateButton();
        updateDanmakuButton();
        dismissGuidePopup();
        updateEpisodeButton();
        if (replayButton != null) {
            if (enable) {
                replayButton.setVisibility(View.VISIBLE);
            } else {
                replayButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置在线播放器配置
     */
    @Override
    public void setOnlineVideoplayer() {
        // The panel takes focus ahead of its children, so key events reach it first.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        requestFocus();
    }

    /**
     * 广告开始时调用
     *
     * @param jsonObject
     */
    @Override
    public void setAdInfo(JSONObject jsonObject) {
        Log.d("OnlineFullPlayerControll", "video onAdvertiseBegin jsonObject = " + jsonObject);
        isAdSkipShown = jsonObject.optBoolean("isTencent");
        boolean category = jsonObject.optBoolean("isResume");
        int index = jsonObject.optInt("index");
        // This reduces to isAdSkipShown || category || index == 0: ads flagged isTencent, resumed
        // ads, and the first ad of a sequence reset the panel. Any later ad only hides the loading
        // view.
        if ((!isAdSkipShown && (category || !category && index == 0)) || isAdSkipShown) {
            emptyActionTwo();
            showController3();
            hideOverTip();
            hideReplayLayout2();
            showDiscover();
            if (uiHandler != null) {
                // Removing before re-posting keeps at most one 609 pending, so repeated ad starts
                // restart the 500 ms delay instead of stacking.
                uiHandler.removeMessages(609);
                uiHandler.sendEmptyMessageDelayed(609, 500);
            }
            // Ads with the skip flag also clear the ad video tip and restart the count text.
            if (isAdSkipShown) {
                hideAdVideoTip();
                if (adCountText != null) {
                    adCountText.reset();
                }
            }
        } else {
            hideLoadingView();
        }
        hideTitle2();
    }

    /**
     * 发送广告倒计时信息
     *
     * @param jsonObject
     */
    @Override
    public void setRecommendInfo(JSONObject jsonObject) {
        // The countdown is posted only while durationText is missing or hidden. Missing keys reach
        // the handler as 0 or false.
        if (durationText == null || !durationText.isShown()) {
            Message message = new Message();
            message.what = 606;
            Bundle bundle = new Bundle();
            bundle.putInt("trueviewCount", jsonObject.optInt("trueviewCount"));
            bundle.putInt("counttime", jsonObject.optInt("count"));
            bundle.putBoolean("isTrueview", jsonObject.optBoolean("isTrueview", false));
            bundle.putBoolean("isFullScreen", jsonObject.optBoolean("isFullScreen", false));
            bundle.putBoolean("isVip", jsonObject.optBoolean("isVip", false));
            bundle.putBoolean("isWk", jsonObject.optBoolean("isWk", false));
            message.setData(bundle);
            if (uiHandler != null) {
                uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * 发送倒计时毫秒数
     *
     * @param obj
     */
    @Override
    public void setSpeed(int obj) {
        Message message = new Message();
        message.what = 610;
        Bundle bundle = new Bundle();
        // The countdown in milliseconds goes to the handler as message 610.
        bundle.putInt("countDownMilsec", obj);
        message.setData(bundle);
        if (uiHandler != null) {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 广告结束时调用
     *
     * @param obj 结束的广告序号
     */
    @Override
    public void setBufferProgress(int obj) {
        Log.d("OnlineFullPlayerControll", "video onAdvertiseFinish()");
        // With the skip flag, the end of any ad restores play controls and closes the status tips
        // and controller.
        if (isAdSkipShown) {
            resetTopLayouts();
            emptyActionOne();
            showPlayControls();
            hideStatusTips();
            hideController();
        } else {
            if (eventListener != null) {
                if (playerControlLayout != null && !playerControlLayout.isShown()) {
                    playerControlLayout.setVisibility(View.VISIBLE);
                }
                // Only the last cached ad restores the full controller, e.g. with a cache size of
                // 3 that is index 2. Earlier indexes only make the control layout visible again.
                if (obj == eventListener.getCacheSize() - 1) {
                    showPlayControls();
                    hideStatusTips();
                    showControllerPanel();
                }
            }
        }
    }

    @Override
    public void showVipTip() {
        bitrateChanged = false;
        bitrateAutoChange = true;
        shareTextView.reset();
        showBitrateTip(false, true, false, bitrateLabel);
        // The play mode is first set to the screen mode, and the bitrate widget then selects and
        // labels that mode.
        PlayerOutData.getInstance().setPlayMode(PlayerOutData.getInstance().getScreenMode());
        if (bitrateWidget != null) {
            bitrateWidget.selectBitrate(PlayerOutData.getInstance().getPlayMode());
            setBitrateTvStr(bitrateWidget.getBitrateLabel(PlayerOutData.getInstance().getScreenMode()));
        }
        if (uiHandler != null) {
            // Removing then re-posting restarts the 2 s timer, so 2008 fires 2 s after the latest
            // call.
            uiHandler.removeMessages(2008);
            uiHandler.sendEmptyMessageDelayed(2008, 2000L);
        }
    }

    @Override
    public void hideVipTip() {
        bitrateChanged = false;
        bitrateAutoChange = true;
        shareTextView.reset();
        showBitrateTip(false, false, false, bitrateLabel);
        if (bitrateWidget != null) {
            bitrateWidget.selectBitrate(PlayerOutData.getInstance().getPlayMode());
            // Unlike showVipTip, this keeps the current play mode and only refreshes the selection
            // and label.
            setBitrateTvStr(bitrateWidget.getBitrateLabel(PlayerOutData.getInstance().getPlayMode()));
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(2008);
            uiHandler.sendEmptyMessageDelayed(2008, 2000L);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The screen size is recomputed on every visibility change, including those of descendant
        // views.
        initScreenSize(activity);
    }
}
