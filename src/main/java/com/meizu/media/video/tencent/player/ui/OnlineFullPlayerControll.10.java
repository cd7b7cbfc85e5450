package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.GestureHelper;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.tencent.qqlive.player.meizu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {

    private static final String TAG = "OnlineFullPlayerControll";

    /**
     * Message codes for UiHandler, and they must stay distinct. MSG_STOPAD falls through into
     * MSG_SHOW_ADCONTROLLER, and MSG_REQ_RECOMMEND falls through into 1017.
     */
    private static final int MSG_DELAY_NEXT = 600;
    private static final int MSG_AD_COUNTTIME = 606;
    private static final int MSG_DELAY_HIDEAD = 607;
    private static final int MSG_SHOW_ADCONTROLLER = 608;
    private static final int MSG_HIDE_ADCONTROLLER = 609;
    private static final int MSG_AD_TIP = 610;
    private static final int MSG_DELAY_CLOSE_AD = 611;
    private static final int MSG_SHOWCONTROLLER = 1001;
    private static final int MSG_HIDE_VOICE = 1003;
    private static final int MSG_SEEK = 1004;
    private static final int MSG_SHOW_VOICE = 1005;
    private static final int MSG_FILL_VIDEO = 2001;
    private static final int MSG_SCREEN_CHANGE = 2002;
    private static final int MSG_VIDEO_NEXT = 2003;
    private static final int MSG_VIDEO_PRE = 2004;
    private static final int MSG_ADVERTISE_CONTINUE = 2005;
    private static final int MSG_ADVERTISE_NEXT = 2006;
    private static final int MSG_ADVERTISE_PRE = 2007;
    private static final int MSG_STOPAD = 2008;
    private static final int MSG_REQ_RECOMMEND = 2009;

    private static int gestureMinValue = 30;
    private static int MAX_ALPHA = 255;
    private static int AUDIO_STREAM = 3;
    private int screenWidth;
    private String contentTitle;
    private RelativeLayout mControlPanel;
    private VideoImageButton fullscreenButton;
    private TextView mCurrentTime;
    private TextView mMiniTitle;
    private SeekBar progressSeekBar;
    private LinearLayout hTopButtonsLayout;
    private TextView currentTimeViewSmall;
    private TextView durationTextView;
    private TextView currentTimeTextView;
    private TextView floatTotalTime;
    private RelativeLayout adPanel;
    private RelativeLayout widgetContainer;
    private VideoImageButton horizontalShareBtn;
    private TextView adCountdownText;
    private LinearLayout adCloseLayout;
    private TextView adCloseText;
    private TextView adDetailText;
    private VideoImageButton adCloseButton;
    private TextView countTimeText;
    private TextView vipFreeText;
    private MoveTextview adCountText;
    private TextView tipButtonText;
    private LinearLayout tipLayout;
    private TextView currentTimeView;
    private GestureHelper.ScrollDirection scrollDirection;
    private NewVideoBitrateWidget bitrateWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoRecommendWidget recommendWidget;
    private int gestureStartValue = 0;
    private int brightnessLevel = 0;
    private int dragDistance = 0;
    private int lastAudioState = 0;
    private int mCurrentPosition = 0;
    private int duration = 0;
    private long mSlidePosVar = 0L;
    private int init = 1;
    private int mAdRetryCount = 0;
    private long touchStartTime = 0L;
    private long adHideTime = 0L;
    private boolean isAttachedToWindow = false;
    private boolean isLocked = false;
    private boolean isSeekTouched = false;
    private boolean isSeekEnable = false;
    private boolean isMute = false;
    private boolean isDanmuOpen = false;
    private boolean isGuideShow = false;
    private boolean adPlayingFlag = false;
    private boolean isScrollForward = false;
    private boolean isGestureStarted = false;
    private boolean isAdLayoutShown = false;
    private boolean isFullScreen = false;
    private boolean controlsVisible = true;
    private boolean adTipShowing = false;
    private boolean advertising = false;
    private boolean isControllerLocked = false;
    private boolean isAdSkipShown = false;
    private String bitrateLabel = "";
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * view. All messages below run on that thread.
     */
    private UiHandler uiHandler = new UiHandler(getCurrentContext());
    private View rootView;
    private Context context;
    private Activity activity;
    private ControllerManager mEventListener;
    private TouchGestureDetector gestureDetector;

    /**
     * Maps taps, long presses and drags on the player surface onto lock, play/pause, seek and
     * brightness handling. Per-gesture state is reset in onUp.
     */
    private class GestureListener extends TouchGestureDetector.SimpleGestureListener {
        private float touchSlop = 6;
        private float mDownX;
        private float mDownY;
        private boolean isTouchSurface = true;
        private GestureHelper touchDistributor;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(TAG, "video ontouch onSingleTapConfirmed--->");
            handleSingleTap(event);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "video ontouch onLongPress--->");
            if (isLive() || isHorizontalLayout()) {
                return;
            }
            isGestureStarted = false;
            isScrollForward = false;
            isAdLayoutShown = false;

            if (!controlsVisible || isAnyPanelShowing()) {
                return;
            }
            if (!isLocked) {
                // Inside this branch isLocked is false, so this always sets it to true. A long
                // press can lock but never unlocks.
                isLocked = !isLocked ? true : false;
                hideAllTips();
            }
            // Runs even when the controller is already locked, so the sensor flag always ends up
            // matching isLocked.
            PlayerOutData.getInstance().setSensorEnabled(isLocked);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "video ontouch onDoubleTap--->");
            // When replay is allowed, the double tap is consumed without toggling play or pause.
            if (isReplayAllowed()) {
                return true;
            }
            clickStartPause();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            mDownX = event.getX();
            mDownY = event.getY();
            // Records the position at touch-down in lastAudioState.
            lastAudioState = mCurrentPosition;
            touchDistributor = GestureHelper.getTouchRegion(event.getX(), event.getY());
            return true;
        }

        @Override
        public boolean onUp(MotionEvent event) {
            isTouchSurface = true;
            scrollDirection = GestureHelper.ScrollDirection.SCROLL_INVALID;
            isSeekTouched = false;
            isFullScreen = true;
            mDownX = -1.0f;
            mDownY = -1.0f;
            handleTouchUp(event);
            return true;
        }

        /**
         * On release, a pending horizontal drag is turned into a seek. The window brightness is
         * then restored, and the touch state is cleared with resetTouchState.
         */
        public void handleTouchUp(MotionEvent event) {
            isSeekTouched = false;
            isFullScreen = true;
            controlsVisible = true;

            Log.d(TAG, "video ontouch onTouchUp mIsSetSeek : " + isScrollForward);
            if (isScrollForward) {

                // mSlidePosVar is a fraction of the duration in ten-thousandths. Because it is a
                // long, the product is computed in long arithmetic and cannot overflow int before
                // the division. For example, a duration of 600000 with mSlidePosVar 2500 gives
                // 150000. The result is then clamped to the range 0 to duration.
                mCurrentPosition = (int) ((duration * mSlidePosVar) / 10000);
                if (mCurrentPosition >= duration) {
                    mCurrentPosition = duration;
                } else if (mCurrentPosition < 0) {
                    mCurrentPosition = 0;
                }
                onVideoSizeChanged();

                // A seek that lands on or past the end refreshes the layout instead of seeking.
                // When duration is 0, the clamp forces the position to 0, so onSeek(0) is sent.
                if (duration > 0 && mCurrentPosition >= duration) {
                    if (mEventListener != null) {
                        mEventListener.refreshLayout();
                    }
                } else {
                    if (mEventListener != null) {
                        mEventListener.onSeek(mCurrentPosition);
                    }
                    Log.d(TAG, "video onTouchUp mAlreadyPlayTime : "
                            + formatPosition(mCurrentPosition));
                }
                // hide the seek progress view shortly after the seek
                uiHandler.removeMessages(MSG_SEEK);
                uiHandler.sendEmptyMessageDelayed(MSG_SEEK, 100);
            }

            hideVolumeLightPercentage();

            if (!isSeekBarActive() && isAttachedToWindow) {
                PhoneUtils.setWinBrightness(activity, gestureMinValue, MAX_ALPHA);
            }

            resetTouchState();
        }

        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent scrollEvent, float deltaX,
                                float deltaY) {
            if (isHorizontalLayout()) {
                // In the horizontal layout the scroll goes to the listener only while the skip
                // control is shown. Returning false leaves the event unconsumed.
                if (isAdSkipShown && mEventListener != null) {
                    mEventListener.onScroll(deltaX, deltaY);
                }
                return false;
            }

            // These states return true, so the scroll is consumed but does nothing.
            if (!controlsVisible || isReplayAllowed() || isAnyPanelShowing() || isLive()
                || isDiscoverReplayEnabled()) {
                return true;
            }

            try {
                // ignore scrolls that start too soon after the touch went down
                if (isTouchSurface && (scrollEvent.getEventTime() - firstEvent.getDownTime()) < 150L) {
                    return true;
                }

                // The direction is decided once per gesture, on the first move beyond touchSlop on
                // either axis. Clearing isTouchSurface locks that choice until onUp sets it back
                // to true.
                if (isTouchSurface
                        && (Math.abs(scrollEvent.getX() - mDownX) > touchSlop || Math
                        .abs(scrollEvent.getY() - mDownY) > touchSlop)) {
                    isTouchSurface = false;
                    scrollDirection = touchDistributor.getScrollDirection(scrollEvent.getX(),
                            scrollEvent.getY());
                    if (scrollDirection == GestureHelper.ScrollDirection.SCROLL_HORIZONTAL) {
                        // Horizontal drags that begin within 50 px of either screen edge get no
                        // direction, so they neither seek nor adjust.
                        if (mDownX < 50 || mDownX > screenWidth - 50) {
                            scrollDirection = GestureHelper.ScrollDirection.SCROLL_INVALID;
                        }
                    }
                    // The drag starts from the buffer position only while the ad countdown text is
                    // not on screen. The value is clamped to 0..duration, just as on release.
                    if (adCountText != null && !adCountText.isShown()) {
                        if (mEventListener != null) {
                            mCurrentPosition = mEventListener.getBufferPosition();
                        }

                        if (mCurrentPosition >= duration) {
                            mCurrentPosition = duration;
                        } else if (mCurrentPosition < 0) {
                            mCurrentPosition = 0;
                        }
                    }
                    if (isAttachedToWindow) {
                        // The first decided move applies gestureStartValue, and the lift in
                        // handleTouchUp applies gestureMinValue. Both calls happen only while
                        // attached to a window.
                        PhoneUtils.setWinBrightness(activity, gestureStartValue, MAX_ALPHA);
                    }
                }

                if (isFullScreen) {
                    handleScroll(firstEvent, scrollEvent, deltaX, deltaY, scrollDirection);
                }
            } catch (Exception e) {
                Log.e(TAG, "video onScroll Exception: " + e);
            }
            return true;
        }

    }

    /**
     * Runs the timed UI work for ads, the seek overlay and the time labels. Each case touches only
     * views of this controller.
     */
    private class UiHandler extends Handler {
        // 使用弱引用去持有Context
        private WeakReference<Context> weakReference;

        UiHandler(Context context) {
            weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case MSG_DELAY_NEXT:
                    // AUDIO_STREAM is static, so every instance shares this countdown. The text
                    // updates only while the count is above 0. Reaching exactly 0 hides the guide
                    // and stops the timer.
                    AUDIO_STREAM--;
                    if (AUDIO_STREAM > 0) {
                        if (adCountdownText != null) {
                            adCountdownText.setText(String.valueOf(AUDIO_STREAM));
                        }

                    }
                    if (AUDIO_STREAM == 0) {
                        hideGuideCtrlLayout();
                        stopProgressTimer();
                    }
                    break;
                case MSG_AD_COUNTTIME:
                    enableAdFlag();
                    showAdLayout();
                    if (!isControllerLocked) {
                        showController3();
                        hideVerticalBottomLayout();
                        hideHorizontalBottomLayout();
                        hideMiniPauseSeekLy2();
                    }
                    // Missing keys read as 0 or false from the Bundle. For example, an absent
                    // trueviewCount lets a trueview ad go straight to the clickable close state.
                    int countTime = data.getInt("counttime");
                    int trueviewCount = data.getInt("trueviewCount");
                    boolean isTruview = data.getBoolean("isTrueview");
                    boolean isVideoAD = data.getBoolean("isFullScreen");
                    data.getBoolean("isVip");
                    boolean isWK = data.getBoolean("isWk");
                    // advertising copies the "isFullScreen" extra, the same value that picks the
                    // video-ad detail style below.
                    advertising = isVideoAD;
                    if (countTimeText != null) {
                        // The countdown is shown only when it is positive and the isWk flag is
                        // false.
                        countTimeText.setVisibility(countTime > 0 && !isWK ? View.VISIBLE : View.GONE);
                        countTimeText.setText(String.valueOf(countTime));
                    }

                    // Video ads get a non-clickable detail label. Other ads route detail clicks to
                    // this view's onClick.
                    if (isVideoAD) {
                        adDetailText.setText(getResources().getString(
                                R.string.vb_player_ad_video_for_details));
                        adDetailText.setTextColor(getResources().getColor(
                                R.color.vb_player_ad_time_color));
                        adDetailText.setOnClickListener(null);
                    } else {
                        adDetailText
                                .setText(getResources().getString(R.string.vb_player_ad_for_detail));
                        adDetailText.setTextColor(getResources().getColor(
                                R.color.vb_player_ad_detail_text_color));
                        adDetailText.setOnClickListener(OnlineFullPlayerControll.this);
                    }

                    // Trueview ads show the close layout and hide the VIP text. All other ads show
                    // the reverse.
                    if (isTruview) {
                        if (!adCloseLayout.isShown()) {
                            adCloseLayout.setVisibility(View.VISIBLE);
                        }
                        if (vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.GONE);
                        }
                    } else {
                        if (adCloseLayout.isShown()) {
                            adCloseLayout.setVisibility(View.GONE);
                        }
                        if (!vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.VISIBLE);
                        }
                    }

                    if (isTruview) {
                        // While trueviewCount is positive, close is disabled and shows the
                        // remaining count. At 0 it becomes clickable. The isShown check means the
                        // clickable state is applied only while the button is not yet visible.
                        if (trueviewCount > 0) {
                            adCloseText.setText(getResources().getString(
                                    R.string.vb_colse_ad_tip, trueviewCount));
                            adCloseText.setTextColor(getResources().getColor(
                                    R.color.vb_player_ad_time_color));
                            adCloseLayout.setOnClickListener(null);
                            adCloseButton.setVisibility(View.GONE);
                        } else {
                            if (!adCloseButton.isShown()) {

                                adCloseText.setText(getResources().getString(
                                        R.string.vb_colse_ad));
                                adCloseText.setTextColor(getResources().getColor(
                                        R.color.vb_player_ad_text_color));
                                adCloseLayout.setOnClickListener(OnlineFullPlayerControll.this);
                                adCloseButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case MSG_DELAY_HIDEAD:
                    adPlayingFlag = false;
                    break;
                // Shows the recommendations, then falls through to hide the controller like
                // MSG_SHOW_ADCONTROLLER.
                case MSG_STOPAD:
                    showRecommend();
                    // falls through
                case MSG_SHOW_ADCONTROLLER:
                    hideController();
                    hideViewBackground3();
                    break;
                case MSG_HIDE_ADCONTROLLER:
                    onPlayerPause();
                    hideViewBackground3();
                    break;
                case MSG_AD_TIP:
                    showAdVideoTip();
                    int countDownMilsec = data.getInt("countDownMilsec");
                    String sb = getResources().getString(R.string.vb_play_ad_tip, countDownMilsec);
                    String s = String.valueOf(countDownMilsec);
                    if (adCountText != null) {
                        adCountText.setHighlightText(sb, s, getResources().getColor(R.color.vb_player_ad_text_color));
                    }
                    break;
                case MSG_DELAY_CLOSE_AD:
                    adTipShowing = false;
                    break;
                case MSG_SHOWCONTROLLER:
                    hideController();
                    break;
                case MSG_HIDE_VOICE:
                    hideLockButton2();
                    break;
                case MSG_SEEK:
                    hideSeekTimeInfo();
                    break;
                case MSG_SHOW_VOICE:
                    int vendorMin = 0;
                    // Negative values are clamped to 0 before formatting. The same two strings go
                    // to each of the three current/total view pairs.
                    int pos = mCurrentPosition > vendorMin ? mCurrentPosition : vendorMin;
                    String position = formatPosition(pos);
                    String totalTime = formatPosition(duration > vendorMin ? duration : vendorMin);
                    mCurrentTime.setText(position);
                    mMiniTitle.setText(totalTime);
                    currentTimeViewSmall.setText(position);
                    durationTextView.setText(totalTime);
                    currentTimeTextView.setText(position);
                    floatTotalTime.setText(totalTime);
                    break;
                case MSG_REQ_RECOMMEND:
                    Log.d(TAG, "video handler MSG_GET_RECOMMEND_DATA");
                    // Recommendations load only when no load is running and isDanmuOpen is set.
                    // The case then falls through to hide the volume and brightness percentage, as
                    // 1017 does.
                    if (recommendWidget != null && !recommendWidget.isLoading()
                            && isDanmuOpen) {
                        recommendWidget.loadRecommend(contentTitle, duration);
                    }
                    // falls through
                case 1017:
                    hideVolumeLightPercentage();
                    break;
                case MSG_FILL_VIDEO:
                    setFullScreen(true);
                    break;
                case MSG_SCREEN_CHANGE:
                    onVideoSizeChanged();
                    // Lays out again, then schedules the controller to hide 5000 ms later.
                    delayHideController(5000);
                    break;
                case MSG_VIDEO_NEXT:
                    playNext();
                    break;
                case MSG_VIDEO_PRE:
                    playPrevious();
                    break;
                case MSG_ADVERTISE_CONTINUE:
                    clickStartPause();
                    // Each ad continue, next or previous action clears the retry count and touch
                    // start time. The next and previous actions also clear adHideTime.
                    mAdRetryCount = 0;
                    touchStartTime = 0;
                    break;
                case MSG_ADVERTISE_NEXT:
                    playNext();
                    mAdRetryCount = 0;
                    touchStartTime = 0;
                    adHideTime = 0;
                    break;
                case MSG_ADVERTISE_PRE:
                    playPrevious();
                    mAdRetryCount = 0;
                    mAdRetryCount = 0;
                    touchStartTime = 0;
                    adHideTime = 0;
                    break;
                default:
                    break;
            }
        }
    }

    private enum ClickAction {
        SHOWIPUT, SENDCLICK
    }

}
