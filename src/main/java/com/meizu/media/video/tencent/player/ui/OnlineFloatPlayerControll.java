/*
 * Builds and drives the control overlay of a floating video window: it inflates one layout of top
 * and bottom control bars, seek bars, ad, tip, rest and toast views, then shows or hides them as
 * BaseControllerLayout's playback callbacks arrive. Raw touches in onTouchEvent are handed to the
 * FloatWindowController singleton to drag, fling and snap the window, and are then fed to a
 * TouchGestureDetector whose taps toggle the controller and whose double taps toggle playback.
 * Many updates are posted to a main-looper Handler as numbered messages carrying a Bundle, and the
 * same Handler runs the delayed auto-hide of the controller. Most show and hide decisions read the
 * shared PlaybackManager.playerState, while the tipState field records which tip is showing, what
 * the tip button does and what showTipForState brings back. User actions leave the class as
 * ControllerAction values sent to ControllerManager.
 */
package com.meizu.media.video.tencent.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.common.utils.CommonUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.FloatWindowController;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.state.PlayerConstants.TipType;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.FringeUtils;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.ControllerManager.ControllerAction;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.R;

import org.json.JSONObject;

/**
 * A View that the float window hosts. It is built on the application context rather than the
 * Activity, and it handles clicks for its own buttons through onClick.
 */
@SuppressLint("ViewConstructor")
public class OnlineFloatPlayerControll extends BaseControllerLayout implements View.OnClickListener
{

    /**
     * Delegates to VideoUtils.formatDuration. Every time text in this class goes through it,
     * including played time, total time and the seek delta, and all of those values are in
     * milliseconds.
     */
    private static String formatTime(int timeMs)
    {
        return VideoUtils.formatDuration(timeMs);
    }

    /**
     * Reports whether the finger has moved more than 10 px on either axis since ACTION_DOWN, after
     * the fixed status-bar and scaled offsets are subtracted. ACTION_UP uses it to decide whether
     * to commit the window position, and ACTION_MOVE uses it to decide whether to move the window
     * at all.
     */
    private boolean isDragging()
    {
        int y_fixed = 0;
        int x_fixed = 0;
        // The vertical correction always includes statusBarHeight. Only when hasNavigationBar() is
        // true are the ScaledResources X and Y offsets added on top.
        y_fixed = statusBarHeight;
        if (hasNavigationBar())
        {
            x_fixed = (int) ((ScaledResources) getResources()).getOffsetX();
            y_fixed = y_fixed + (int) ((ScaledResources) getResources()).getOffsetY();
        }

        // For example, with statusBarHeight 0 and no navigation bar, a move from raw (100,200) to
        // (105,215) gives 5 on X and 15 on Y. Y exceeds 10, so the touch counts as a drag.
        if (Math.abs(rawTouchX - downRawX - x_fixed) > 10
                || Math.abs(rawTouchY - downRawY - y_fixed) > 10)
        {
            return true;
        }
        return false;
    }

    /**
     * Turns gestures from TouchGestureDetector, which is fed at the end of onTouchEvent, into
     * window flings and controller toggles. Dragging is done in onTouchEvent itself, so onDown,
     * onUp and onScroll here only return true.
     */
    private class GestureListener extends TouchGestureDetector.SimpleGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e)
        {
            return true;
        }

        /**
         * 有按下动作下的移动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // The deltas are start minus end, so a swipe to the left or upward gives positive
            // values. They go to handleTouchMove together with both velocities.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();
            // A fling is forwarded only when either velocity's magnitude exceeds flingVelocity
            // (2000 px/s). For example, velocityX -2500 passes, while 1500 on both axes is
            // ignored.
            if (Math.abs(velocityX) > flingVelocity || Math.abs(velocityY) > flingVelocity)
            {
                getInstance().handleTouchMove(deltaX, deltaY, velocityX, velocityY);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // PlaybackManager.playerState is a shared static. Only PLAYING and PAUSED allow a tap
            // to toggle the controller.
            PlayerState playState = PlaybackManager.playerState;
            Log.d(TAG, "video mPlayerState = " + playState);
            if (playState == PlayerState.PLAYING || playState == PlayerState.PAUSED)
            {
                // touchStartX/touchStartY are captured from FloatWindowController at ACTION_DOWN.
                // They must lie within 0..screenWidth-floatWidth and 0..screenHeight-floatHeight.
                // With screenWidth 1080 and floatWidth 600, for example, an X of 500 is out of
                // range (above 480), so the tap snaps the window instead.
                if (touchStartX >= 0 && touchStartX <= (OnlineFloatPlayerControll.this.screenWidth - floatWidth)
                        && touchStartY >= 0 && touchStartY <= (screenHeight - floatHeight))
                {
                    // A tap flips the controller. Showing it starts the DEFAULT_TIMEOUT auto-hide
                    // only while playing, so a paused video keeps its controls up.
                    if (controllerShown)
                    {
                        hideController();
                    }
                    else
                    {
                        showController();
                        if (playState != PlayerState.PAUSED)
                        {
                            scheduleHideController(DEFAULT_TIMEOUT);
                        }
                    }
                }
                else
                {
                    // The window is out of range, so it is snapped back vertically using the
                    // ScaledResources X offset. The tap is still reported as consumed.
                    getInstance().snapVertical(hasNavigationBar(),
                            (int) ((ScaledResources) OnlineFloatPlayerControll.this.getResources()).getOffsetX());
                }
                return true;
            }
            else
            {
                // In every other player state a tap never toggles the controller. It only snaps
                // the window back when the window lies outside the same bounds.
                if (touchStartX < 0
                        || touchStartY < 0
                        || touchStartX > (OnlineFloatPlayerControll.this.screenWidth - floatWidth)
                        || touchStartY > (OnlineFloatPlayerControll.this.screenHeight - floatHeight))
                {
                    getInstance().snapVertical(hasNavigationBar(),
                            (int) ((ScaledResources) OnlineFloatPlayerControll.this.getResources()).getOffsetX());
                }
            }
            // Returning false for non-playing states leaves the tap unconsumed by this listener.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            PlayerState state = PlaybackManager.playerState;
            // A double tap toggles play/pause only in PLAYING or PAUSED, and only when
            // isVolumeControl() is false.
            if ((state == PlayerState.PLAYING || state == PlayerState.PAUSED)
                    && !isVolumeControl())
            {
                clickStartPause();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
        }

    }

    /**
     * The Activity is used only for screen-size updates and for starting an online item from the
     * recommend widget. Everything else in the class uses the application context.
     */
    private Activity activity;
    private Context context;
    /**
     * The session callback used for replay, countdown, finishing and pending-page requests. Every
     * use is null-checked.
     */
    private PlayerControlBase controlCallback;

    private LayoutInflater inflater;
    private AudioManager audioManager;
    // 屏幕宽高（px）
    private int screenWidth, screenHeight;

    private View rootView;
    private View videoViewBgView;
    private TextView currentTimeView, changeTimeView;
    private TextView playTimeView, totalTimeView;
    private RelativeLayout pauseSeekLayout, adLayout, adVolumeLayout,
            topControlLayout, bottomControlLayout, loadingLayout, seekTimeLayout;
    private TextView networkTipView, playTipView, replayTitleView, browserTextView,
            tipButtonView, countTimeView, vipTipView, vipFreeView, loadingCpTipView, continueView, trueviewAdTextView,
            titleView;
    private VideoImageButton closeTrueviewButton;
    private ConstraintLayout restTipLayout;
    private TextView restTipView;
    private MoveTextview countTipsView;
    private SeekBar progressSeekBar, seekTimeSeekBar;
    private LinearLayout adInLayout, tipsContainer;
    private LinearLayout switchCodeLayout;
    private ImageButton playPauseButton, shareButton, closeWindowButton,
            volumeButton, fullscreenButton;
    private VideoRecommendWidget recommendWidget;
    private RelativeLayout seekBarLayout;
    private RelativeLayout videoTipLayout;
    private LinearLayout trueviewAdLayout;
    private View controlBgView;
    private ConstraintLayout toastLayout;
    private TextView toastTextView;
    private TextView toastCancelView;
    /**
     * statusBarHeight feeds the drag threshold. topOffset is passed to
     * FloatWindowController.setBounds. Both are set in initDisplayParams.
     */
    private int statusBarHeight, topOffset;

    /**
     * Records which tip the video tip area is showing. onClick uses it to choose the tip button's
     * action, and showTipForState uses it to redisplay that tip after the rest toast is cancelled.
     */
    private TipType tipState = TipType.NONE;

    /**
     * Minimum fling speed in px/s; onFling ignores any gesture slower than this on both axes.
     */
    private int flingVelocity = 2000;
    /**
     * These defaults are replaced in initDisplayParams with scaled dimension values. ACTION_MOVE
     * compares against flingMinDistanceX on both axes.
     */
    private int flingMinDistanceX = 20; //x轴方向滑动距离范围(Pixel)
    private int flingMinDistanceY = 100; //y轴方向滑动距离范围(Pixel)
    /**
     * Both defaults are replaced in initDisplayParams with VideoUtils margin values and then
     * passed to FloatWindowController.setConfig.
     */
    private int maxWidth = 150;
    private int maxHeight = 214;

    private boolean touchStartFlag = true;

    /**
     * The volume button flips it on click, releaseResources syncs it to the system stream volume,
     * and onBufferUpdate reads it when deciding whether to restore the volume level.
     */
    private boolean adVolumeMuted = false;    // 片头静音状态
    /**
     * A volume-button click sets it, and MSG_VOLUME_CHANGED clears it. While it is set,
     * releaseResources does not overwrite the mute state.
     */
    private boolean volumeChanging = false;    // 是否正在改变音量
    /**
     * setBufferProgress sets it once the last cached ad unit is reached. onBufferUpdate consumes
     * it and resets it to false, and setAdInfo also clears it.
     */
    private boolean pendingVolumeRestore = false; // 广告开始缓冲后回复音量
    /**
     * Taken from the "isTencent" key in setAdInfo's JSON. It makes setBufferProgress hide the ads
     * and controller instead of showing loading. The method isTencent() is a separate check.
     */
    private boolean isTencent = false;
    private TouchGestureDetector gestureDetector;
    private ControllerManager playerControl;
    /**
     * Set from outside through setNeedRecommendState. setProgress loads recommendations near the
     * end of the video only while it is true.
     */
    private boolean needRecommend = false;

    /**
     * Captured in onSeekStart. onSeekStop uses it to decide that a drag to the very end should
     * refresh the layout rather than seek.
     */
    private boolean wasPlayingBeforeSeek = true;

    /**
     * showController and hideController keep this flag in sync. scheduleHideController posts only
     * while it is true, and the ad tip margin is derived from it.
     */
    private boolean controllerShown = false;

    /**
     * The finger position relative to this view at ACTION_DOWN. Subtracting it from the raw screen
     * position gives the window origin passed to moveTo.
     */
    private float touchDownY = 0;
    private float touchDownX = 0;

    /**
     * The latest raw screen position. On Android P and later, with a fringe, Y is reduced by
     * NetworkUtils.widthLimit.
     */
    private float rawTouchX = 0;
    private float rawTouchY = 0;

    /**
     * The unadjusted raw position at ACTION_DOWN, used only by isDragging's threshold.
     */
    private float downRawY = 0;
    private float downRawX = 0;

    //播放时间
    private int playedTime = 0;
    //视频总时间
    private int totalTime = 0;

    /**
     * The float window size, taken from VideoUtils in initDisplayParams. It bounds the tap hit
     * area and limits the toast width.
     */
    private int floatWidth = 0;
    private int floatHeight = 0;
    private int deviceHeight = 0;

    /**
     * The start point handed to FloatWindowController.setStartPosition on each move. It is updated
     * as described in ACTION_MOVE.
     */
    private int lastFlingX = 0;
    private int lastFlingY = 0;

    /**
     * Captured from FloatWindowController's getVideoWidth/getVideoHeight at ACTION_DOWN. Tap
     * handling treats it as the window position.
     */
    private int touchStartX = 0;
    private int touchStartY = 0;
    /**
     * The previous move's local delta from touchDown, kept so the next move can detect when the
     * threshold is first crossed.
     */
    private int moveDeltaX = 0;
    private int moveDeltaY = 0;
    /**
     * The previous move's window origin (raw minus touchDown). It becomes the fling start point
     * when the threshold is crossed.
     */
    private int moveOffsetX = 0;
    private int moveOffsetY = 0;
    // 拖动播放开始位置
    private int seekStartPosition = 0;
    // 上一次设置的音量
    private int volumeLevel = 0;
    private int keyHoldCount = 0;
    private long seekPressTime = 0;
    private long seekStartTime = 0;
    private long keyDownTime = 0;
    /**
     * The seek bar value on the 0..TIME_SEEK_MAX scale. It is a long, so totalTime * seekProgress
     * is computed in long arithmetic: 7,200,000 ms times 10000 would overflow an int.
     */
    private long seekProgress = 0;

    private String currentTitle;

    /**
     * Both seek bars use this fixed maximum, so progress is a fraction of the video in
     * ten-thousandths. A progress of 2500 means 25%.
     */
    private static final int TIME_SEEK_MAX = 10000;

    /**
     * The what-codes for messageHandler. Several are posted with a delay so that a later
     * removeMessages call can cancel them.
     */
    private static final int MSG_SHOW_MSG_TIME_INFO = 500;
    private static final int MSG_SHOW_TITLE = 603;
    private static final int MSG_SHOW_BUFFERING = 605;
    private static final int MSG_SHOW_ONLINETVADVIDEOTIME = 606;
    private static final int MSG_VOLUME_CHANGED = 607;
    private static final int MSG_HIDE_CONTROLLER_TELE = 608;
    private static final int MSG_HIDE_HINT_VIEW = 609;
    private static final int MSG_SHOW_VALUME_AD_COUNT_TIME = 610;
    private static final int MSG_SHOW_MSG_DEFAUT_CONTROLLER = 1001;
    private static final int MSG_SEEK_TIME_INFO_HIDDEN = 1002;
    private static final int MSG_SET_FULLSCREEN_DELAY = 2001;
    private static final int MSG_VIDEO_SIZE_CHANGED = 2002;
    private static final int MSG_PLAY_NEXT = 2003;
    private static final int MSG_PLAY_PREV = 2004;
    private static final int MSG_PLAY_PAUSE = 2005;
    private static final int MSG_PLAY_NEXT_KEY = 2006;
    private static final int MSG_PLAY_PREV_KEY = 2007;

    /**
     * The controller auto-hide delay in milliseconds.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * The latest rest countdown received through setVolume and shown in the toast.
     */
    private int restCountdown = 0;
    private static final String TAG = "FloatPlayerControll";

    /**
     * Bound to the main looper, so every case runs on the UI thread even when the posting callback
     * does not. Posting also defers the view changes until after the caller returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(android.os.Message msg)
        {

            // Bundle keys are written by setVideoTitle, setRecommendInfo and setSpeed. Messages
            // sent with sendEmptyMessage carry an empty bundle.
            Bundle bundle = msg.getData();
            switch (msg.what)
            {

                // Refreshes both time labels from playedTime/totalTime, which setProgress and
                // onSeekProgress update before posting this.
                case MSG_SHOW_MSG_TIME_INFO:
                    playTimeView.setText(formatTime(playedTime));
                    totalTimeView.setText(formatTime(totalTime));
                    break;
                // Posted 100 ms after a seek ends to hide the seek-time overlay.
                case MSG_SEEK_TIME_INFO_HIDDEN:
                    if (seekTimeLayout != null && seekTimeLayout.isShown())
                    {
                        seekTimeLayout.setVisibility(View.GONE);
                    }
                    break;
                // The controller auto-hide. scheduleHideController posts it and
                // cancelHideController removes it.
                case MSG_SHOW_MSG_DEFAUT_CONTROLLER:
                    hideController();
                    break;
                // Posted 500 ms after setAdInfo shows the ad layouts. It hides the loading layout
                // and video background unless showViewBackground removed it first.
                case MSG_HIDE_HINT_VIEW:
                    onPlayerPause();
                    hideViewBackground();
                    break;
                case MSG_SHOW_TITLE:
                    String title = bundle.getString("title");
                    showTitle();
                    if (titleView != null)
                    {
                        titleView.setText(title);
                    }
                    break;
                // For recommended content the switch-code layout is shown; otherwise the CP tip
                // shows the current video title. The other view is hidden in each case.
                case MSG_SHOW_BUFFERING:
                    int switchCodeVisibility = View.GONE;
                    int cpVisibility = View.GONE;
                    if (PlayerOutData.getInstance().isRecommend())
                    {
                        if (PlayerOutData.getInstance().isRecommend())
                        {
                            switchCodeVisibility = View.VISIBLE;
                            cpVisibility = View.GONE;
                        }
                    }
                    else
                    {
                        cpVisibility = View.VISIBLE;
                        switchCodeVisibility = View.GONE;
                    }
                    if (null != playerControl && null != loadingCpTipView)
                    {
                        loadingCpTipView.setVisibility(cpVisibility);
                        loadingCpTipView.setText(playerControl.getVideoTitle());
                    }
                    if (null != switchCodeLayout)
                    {
                        switchCodeLayout.setVisibility(switchCodeVisibility);
                    }
                    break;
                // Ad progress from setRecommendInfo. It shows the ad layouts and controller, and
                // then sets the countdown and trueview or VIP-free views.
                case MSG_SHOW_ONLINETVADVIDEOTIME:
                    showAdLayouts();
                    if (!controllerShown)
                    {
                        showController();
                    }
                    int counttime = bundle.getInt("counttime");
                    int trueviewCount = bundle.getInt("trueviewCount");
                    boolean isTrueview = bundle.getBoolean("isTrueview");
                    bundle.getBoolean("isFullScreen");
                    bundle.getBoolean("isVip");
                    boolean isWk = bundle.getBoolean("isWk");
                    String iPlayTime = String.valueOf(counttime);
                    int cnvisible = View.GONE;
                    // The countdown is visible only when counttime is zero or more and isWk is
                    // false. A negative count hides it.
                    if (counttime >= 0)
                    {
                        cnvisible = !isWk ? View.VISIBLE : View.GONE;
                    }
                    if (countTimeView != null)
                    {
                        countTimeView.setVisibility(cnvisible);
                        countTimeView.setText(iPlayTime);
                    }

                    // The trueview skip row and the VIP-free button are mutually exclusive.
                    // Exactly one of them is made visible.
                    if (isTrueview)
                    {
                        if (!trueviewAdLayout.isShown())
                        {
                            trueviewAdLayout.setVisibility(View.VISIBLE);
                        }
                        if (vipFreeView.isShown())
                        {
                            vipFreeView.setVisibility(View.GONE);
                        }
                    } else
                    {
                        if (trueviewAdLayout.isShown())
                        {
                            trueviewAdLayout.setVisibility(View.GONE);
                        }
                        if (!vipFreeView.isShown())
                        {
                            vipFreeView.setVisibility(View.VISIBLE);
                        }
                    }

                    if (isTrueview)
                    {
                        // 互动广告
                        if (trueviewCount > 0)
                        {
                            trueviewAdTextView.setText(getResources().getString(R.string.vb_colse_ad_tip, trueviewCount));
                            trueviewAdTextView.setTextColor(getResources().getColor(R.color.vb_player_ad_time_color));
                            trueviewAdLayout.setOnClickListener(null);
                            closeTrueviewButton.setVisibility(View.GONE);
                        } else
                        {
                            if (!closeTrueviewButton.isShown())
                            {
                                trueviewAdTextView.setText(getResources().getString(R.string.vb_colse_ad));
                                trueviewAdTextView.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
                                trueviewAdLayout.setOnClickListener(OnlineFloatPlayerControll.this);
                                closeTrueviewButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                // Posted 80 ms after releaseResources sees a volume change caused by the volume
                // button. It re-enables normal volume syncing.
                case MSG_VOLUME_CHANGED:
                    volumeChanging = false;
                    break;
                case MSG_HIDE_CONTROLLER_TELE:
                    hideController();
                    hideViewBackground();
                    break;
                // Shows the ad countdown tip and highlights the count within the formatted tip
                // string.
                case MSG_SHOW_VALUME_AD_COUNT_TIME:
                    showAdTip();
                    int iCountTime = bundle.getInt("countDownMilsec");
                    String tipText = getResources().getString(R.string.vb_play_ad_tip, iCountTime);
                    String countText = String.valueOf(iCountTime);
                    if (countTipsView != null)
                    {
                        countTipsView.highlightText(tipText, countText, getResources().getColor(R.color.vb_player_ad_text_color));
                    }
                    break;
                // A headset hook press posts this 550 ms late. Holding the button cancels it in
                // onKeyDown, so only a short press toggles playback.
                case MSG_PLAY_PAUSE:
                    clickStartPause();
                    keyHoldCount = 0;
                    seekPressTime = 0;
                    break;
                case MSG_PLAY_NEXT_KEY:
                    playNext();
                    keyHoldCount = 0;
                    seekPressTime = 0;
                    seekStartTime = 0;
                    break;
                case MSG_PLAY_PREV_KEY:
                    playPrev();
                    keyHoldCount = 0;
                    keyHoldCount = 0;
                    seekPressTime = 0;
                    seekStartTime = 0;
                    break;
                case MSG_SET_FULLSCREEN_DELAY:
                    setFullScreen(true);
                    break;
                case MSG_VIDEO_SIZE_CHANGED:
                    onVideoSizeChanged();
                    break;
                case MSG_PLAY_NEXT:
                    playNext();
                    break;
                case MSG_PLAY_PREV:
                    playPrev();
                    break;
            }

        }
    };

    /**
     * Seekbar拖动事件監聽器
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        // Routes seek bar drags to onSeekStart, onSeekProgress and onSeekStop, which convert the
        // bar's 0..TIME_SEEK_MAX value into milliseconds.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            onSeekStart(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            onSeekProgress(seekBar, progress, fromUser);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            onSeekStop(seekBar);
        }
    };

    /**
     * The call order matters. initViews must run before initDisplayParams, which reads and resizes
     * the inflated views, and updateScreenSize fills screenWidth/screenHeight for tap bounds.
     */
    public OnlineFloatPlayerControll(Activity activity, PlayerControlBase controlCallback,
            ControllerManager playerControl)
    {
        // The view is built on the application context, not the Activity. getResources() is
        // overridden to return ScaledResources, and the casts throughout the class rely on that.
        super(AppContextHolder.getContext());
        this.activity = activity;
        context = AppContextHolder.getContext();
        this.controlCallback = controlCallback;
        this.playerControl = playerControl;
        inflater = LayoutInflater.from(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested so that onKeyDown/onKeyUp receive headset and media keys while the
        // window is shown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        requestFocus();
        initViews();
        initGestureDetector();
        updateScreenSize();
        initDisplayParams();
    }

    /**
     * All window geometry (position, bounds, snapping, flings) lives in the FloatWindowController
     * singleton for the application context.
     */
    private FloatWindowController getInstance()
    {
        return FloatWindowController.getInstance(context);
    }

    /**
     * 初始化显示参数
     */
    private void initDisplayParams()
    {
        // These sizes also bound the tap hit area and the toast width in setRestToastText.
        floatWidth = VideoUtils.getFloatWindowWidth();
        floatHeight = VideoUtils.getFloatWindowHeight();

        deviceHeight = PhoneUtils.getNavBarHeight(context);
        statusBarHeight = CommonUtil.getNonOverlayOffset(context);
        // topOffset equals the navigation bar height unless NetworkUtils.wifiOnly is set, in which
        // case it is 0. It is passed to setBounds below.
        if (!NetworkUtils.wifiOnly)
        {
            topOffset = deviceHeight;
        }
        else
        {
            topOffset = 0;
        }

        // Both thresholds come from the horizontal scale of ScaledResources, replacing the field
        // defaults.
        flingMinDistanceX = ((ScaledResources) getResources()).getDimensionPixelSizeHorizontal(R.dimen.vb_float_window_fling_min_distance);
        flingMinDistanceY = ((ScaledResources) getResources()).getDimensionPixelSizeHorizontal(R.dimen.vb_float_window_fling_min_distancey);
        maxWidth = VideoUtils.getFloatWindowTopBottomMargin();
        maxHeight = VideoUtils.getFloatWindowLeftRightMargin();

        // These calls push bounds and fling limits into the shared window controller before any
        // touch is handled.
        getInstance().setBounds(topOffset, deviceHeight, SystemBarUtils.getNavBarHeight(context));
        getInstance().setConfig(flingMinDistanceX, flingMinDistanceY, maxWidth, maxHeight);

        // The params are edited in place and then reassigned further down so that each view picks
        // up the new margins.
        RelativeLayout.LayoutParams mLayoutParams_playPauseButton = (RelativeLayout.LayoutParams) playPauseButton.getLayoutParams();
        RelativeLayout.LayoutParams mLayoutParams_fullscreenButton = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
        RelativeLayout.LayoutParams mLayoutParams_progressSeekBar = (RelativeLayout.LayoutParams) progressSeekBar.getLayoutParams();
        RelativeLayout.LayoutParams mLayoutParams_titleView = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        RelativeLayout.LayoutParams mLayoutParams_cpTipView = (RelativeLayout.LayoutParams) loadingCpTipView.getLayoutParams();

        // The ad row gets the float-window right margin and a vertically scaled height.
        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        if (adParams != null)
        {
            adParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_float_marginright);
            adParams.height = ((ScaledResources) getResources()).getDimensionPixelSizeVertical(R.dimen.vb_video_player_ad_ly_height_out);
            adLayout.setLayoutParams(adParams);
        }
        int adVolumeDimen = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_volume_padding);
        volumeButton.setPadding(adVolumeDimen, 0, adVolumeDimen, 0);

        int closeBtnDimen = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_close_padding);
        int fullScreenDimen_left = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_fullscreen_padding_left);
        int fullScreenDimen_right = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_fullscreen_padding_right);
        int playPauseDimen_left = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_pause_padding_left);
        int playPauseDimen_right = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_pause_padding_right);
        shareButton.setPadding(closeBtnDimen, 0, closeBtnDimen, 0);
        playPauseButton.setPadding(playPauseDimen_left, 0, playPauseDimen_right, 0);
        fullscreenButton.setPadding(fullScreenDimen_left, 0, fullScreenDimen_right, 0);

        if (mLayoutParams_progressSeekBar != null)
        {
            mLayoutParams_progressSeekBar.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_seekbar_left_margin);
            mLayoutParams_progressSeekBar.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_seekbar_right_margin);
        }

        if (mLayoutParams_titleView != null)
        {
            mLayoutParams_titleView.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_floatwindow_text_title_right_margin);
        }
        if (mLayoutParams_playPauseButton != null)
        {
            mLayoutParams_playPauseButton.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_pause_margin_left);
        }

        if (mLayoutParams_cpTipView != null)
        {
            mLayoutParams_cpTipView.topMargin = ((ScaledResources) getResources()).getDimensionPixelSizeVertical(R.dimen.vb_video_loading_cp_tip_margin_top);
        }

        replayTitleView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.vb_video_float_replay_textview_drawable_padding));

        // Reassigning the params requests a new layout. The seek bar's params are changed but not
        // reassigned here.
        playPauseButton.setLayoutParams(mLayoutParams_playPauseButton);
        fullscreenButton.setLayoutParams(mLayoutParams_fullscreenButton);
        titleView.setLayoutParams(mLayoutParams_titleView);
        loadingCpTipView.setLayoutParams(mLayoutParams_cpTipView);
        // Configures the recommend widget for the float layout.
        recommendWidget.setLayoutType(true, false, false);
    }

    /**
     * 更新推广提示的margin
     */
    private void updateAdTipMargin()
    {
        // Slides the ad countdown tip to its new top margin only while the tip is visible.
        // showController and hideController call this after changing controllerShown.
        if (countTipsView != null && countTipsView.isShown())
        {
            int marginTop = computeAdTipTopMargin();
            countTipsView.slideTo(marginTop);
        }
    }

    /**
     * 计算推广提示的marginTop，同时设置margin
     *
     * @return 计算好的marginTop
     */
    private int computeAdTipTopMargin()
    {
        // Uses the default top margin, or the top control bar's height while the controller is
        // shown so the tip sits below it. The value is also applied through setMarginValue.
        int marginTop = 0;
        if (countTipsView != null)
        {
            marginTop = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_margin);
            int marginRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_float_marginright);

            if (controllerShown)
            {
                marginTop = getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height);
            }
            countTipsView.setMarginValue(0, marginRight, marginTop, 0);
        }
        return marginTop;
    }

    /**
     * Refreshes PhoneUtils' cached screen size from the Activity, copies it into this view and
     * lets the window controller recompute its own copy.
     */
    private void updateScreenSize()
    {
        PhoneUtils.updateScreenSize(activity);
        screenWidth = PhoneUtils.getScreenWidth();
        screenHeight = PhoneUtils.getScreenHeight();
        getInstance().updateScreenSize();
    }

    private void initGestureDetector()
    {
        this.gestureDetector = new TouchGestureDetector(getContext(), new GestureListener());
    }

    @SuppressLint("InflateParams")
    private void initViews()
    {
        // init root view.
        rootView = inflater.inflate(R.layout.vb_floatwindow_controller, null);

        // mini_replay_title
        replayTitleView = (TextView) this.rootView.findViewById(R.id.mini_replay_title);
        // All tip and control clicks go through this class's onClick, which dispatches by view id.
        replayTitleView.setOnClickListener(this);

        titleView = (TextView) this.rootView.findViewById(R.id.float_window_player_title);
        browserTextView = (TextView) this.rootView.findViewById(R.id.jump_browser_textview);
        browserTextView.setOnClickListener(this);

        // top controll
        topControlLayout = (RelativeLayout) this.rootView.findViewById(
                R.id.float_window_player_top_controll_layout);
        // bottom controll
        bottomControlLayout = (RelativeLayout) this.rootView.findViewById(
                R.id.float_window_player_bottom_controll_layout);

        // pause and seek.
        pauseSeekLayout = (RelativeLayout) this.rootView.findViewById(R.id.pause_seek_layout);

        // loading
        loadingLayout = (RelativeLayout) this.rootView
                .findViewById(R.id.loading_layout);

        // progress seek view init ----> rootView > bottomControll
        playTimeView = (TextView) this.rootView.findViewById(R.id.playtime_info);
        totalTimeView = (TextView) this.rootView.findViewById(R.id.totaltime_info);

        // seek time info hidden init --- > rootView
        seekTimeLayout = (RelativeLayout) this.rootView.findViewById(R.id.player_seektime_info_id);
        currentTimeView = (TextView) this.rootView.findViewById(R.id.current_time_tv);
        changeTimeView = (TextView) this.rootView.findViewById(R.id.change_time_tv);
        seekTimeSeekBar = (SeekBar) this.rootView.findViewById(R.id.seektime_info_seekbar);
        // The seek-time overlay bar mirrors progressSeekBar on the same scale.
        seekTimeSeekBar.setMax(TIME_SEEK_MAX);

        // progress seekbar----> rootView > bottomControll
        progressSeekBar = (SeekBar) this.rootView.findViewById(R.id.player_seekbar);
        progressSeekBar.setMax(TIME_SEEK_MAX);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBarLayout = (RelativeLayout) this.rootView.findViewById(R.id.seekbar_ly);
        // Touches anywhere on the seek bar row are forwarded to the seek bar and consumed, so the
        // whole row acts as the thumb's touch area.
        seekBarLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                progressSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });

        trueviewAdLayout = (LinearLayout) this.rootView.findViewById(R.id.video_player_trueview_ad_ly);
        // The trueview row stays unclickable until the ad handler enables it when the skip becomes
        // available.
        trueviewAdLayout.setOnClickListener(null);

        trueviewAdTextView = (TextView) this.rootView.findViewById(R.id.trueview_ad);
        closeTrueviewButton = (VideoImageButton) this.rootView.findViewById(R.id.close_trueview_btn);
        // The close button is hidden until the trueview count reaches zero.
        closeTrueviewButton.setVisibility(View.GONE);
        closeTrueviewButton.setRippleDrawable(false);
        closeTrueviewButton.setOnClickListener(this);


        tipsContainer = (LinearLayout) this.rootView.findViewById(R.id.tips_container);

        tipButtonView = (TextView) this.rootView.findViewById(R.id.video_player_tip_button_text);
        tipButtonView.setOnClickListener(this);
        // network tips.--> rootView
        networkTipView = (TextView) this.rootView.findViewById(R.id.network_tip);

        // play tips.--> rootView
        playTipView = (TextView) this.rootView.findViewById(R.id.videoplay_tip);

        // vip tips.--> rootView
        vipTipView = (TextView) this.rootView.findViewById(R.id.videoplay_vip_tip);
        loadingCpTipView = (TextView) this.rootView.findViewById(R.id.loading_cptip);
        switchCodeLayout = (LinearLayout) this.rootView.findViewById(R.id.switchCode_id);

        videoViewBgView = this.rootView.findViewById(R.id.videoviewbg);
        controlBgView = this.rootView.findViewById(R.id.controlbg);

        videoTipLayout = (RelativeLayout) this.rootView.findViewById(R.id.videotip_ly);

        // close window.
        closeWindowButton = (ImageButton) rootView.findViewById(R.id.close_window);
        VideoUtils.applyRippleBackground(closeWindowButton);
        closeWindowButton.setOnClickListener(this);

        playPauseButton = (ImageButton) rootView.findViewById(R.id.float_play_pause);
        VideoUtils.applyRippleBackground(playPauseButton);
        playPauseButton.setOnClickListener(this);

        fullscreenButton = (ImageButton) rootView.findViewById(R.id.float_to_fullscreen);
        VideoUtils.applyRippleBackground(fullscreenButton);
        fullscreenButton.setOnClickListener(this);

        // The inflated root fills this view and becomes its only child.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(rootView, layoutParams);

        adLayout = (RelativeLayout) rootView.findViewById(R.id.video_player_ad_id);
        adInLayout = (LinearLayout) rootView.findViewById(R.id.video_player_ad_in_id);
        countTimeView = (TextView) rootView.findViewById(R.id.counttime_id);
        adVolumeLayout = (RelativeLayout) rootView.findViewById(R.id.float_video_player_ad_volume_ly);
        volumeButton = (ImageButton) this.rootView.findViewById(R.id.float_volume_id);
        volumeButton.setOnClickListener(this);
        vipFreeView = (TextView) this.rootView.findViewById(R.id.vip_free_id);
        vipFreeView.setOnClickListener(this);

        countTipsView = (MoveTextview) this.rootView.findViewById(R.id.float_count_tips_id);

        shareButton = (ImageButton) rootView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        VideoUtils.applyRippleBackground(shareButton);

        recommendWidget = (VideoRecommendWidget) rootView.findViewById(R.id.float_recommend_layout);
        recommendWidget.setNativeState(false);
        initRecommendListeners();

        restTipLayout = (ConstraintLayout) this.rootView.findViewById(R.id.rest_tip_ly);
        restTipView = (TextView) rootView.findViewById(R.id.rest_tip);
        continueView = (TextView) rootView.findViewById(R.id.continue_id);
        // Continue on the rest tip hides the tip. From PAUSED or ADV_PAUSE it resumes through
        // onVideoSizeChanged; in any other state it asks the controller to show its controls.
        continueView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideNetworkTip();
                if (PlaybackManager.playerState == PlayerState.PAUSED || PlaybackManager.playerState == PlayerState.ADV_PAUSE)
                {
                    onVideoSizeChanged();
                    hideViewBackground();
                }
                else
                {
                    clearGameInfo();
                }
            }
        });

        toastLayout = (ConstraintLayout) this.rootView.findViewById(R.id.toast_ly);
        toastTextView = (TextView) rootView.findViewById(R.id.toast_tv);
        toastCancelView = (TextView) this.rootView.findViewById(R.id.toast_cancel);
        // Cancelling the rest toast brings back whatever tip tipState recorded and stops the
        // session countdown.
        toastCancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideToast();
                showTipForState();

                if (controlCallback != null)
                {
                    controlCallback.stopCountdown();
                }
            }
        });
        // The toast text is limited to the two-line height and 11/15 of the float width.
        // setRestToastText applies the same limits again each time it updates.
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
        toastTextView.setMaxHeight(maxHeight);
        toastTextView.setMaxWidth(floatWidth * 11 / 15);
    }

    /**
     * Despite its name, this shows the rest countdown toast and writes the countdown into it. It
     * does nothing if the toast layout was not found.
     */
    @Override
    public void setVolume(int countdown)
    {
        if (toastLayout != null)
        {
            if (!toastLayout.isShown())
            {
                toastLayout.setVisibility(View.VISIBLE);
            }
            restCountdown = countdown;
            setRestToastText(restCountdown);
        }
    }

    private void hideToast()
    {
        if (toastLayout != null && toastLayout.isShown())
        {
            toastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the countdown text, colours the count and sizes the toast after the text is laid out.
     */
    private void setRestToastText(int countdown)
    {
        if (toastTextView != null)
        {
            // Video tips are cleared so they are not shown under the toast.
            hideVideoTipLayout();
            int normalColor = getResources().getColor(R.color.vb_video_module_color);
            String mRestToastTipFormat = getResources().getString(R.string.vb_player_rest_toast_float_tv, countdown);
            String countdownStr = String.valueOf(countdown);

            // The line count is known only after layout, so a one-shot pre-draw listener removes
            // itself and then picks the one-line or two-line height and background. Returning
            // false skips that frame so it can be redrawn at the new size.
            toastTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    toastTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lines = toastTextView.getLineCount();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toastLayout.getLayoutParams();
                    int height = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_normal_height);
                    int res = R.drawable.vb_player_over_tip_normal_bg;
                    if (lines > 1)
                    {
                        height = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
                        res = R.drawable.vb_player_over_tip_twice_bg;
                    }
                    params.height = height;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    toastLayout.setLayoutParams(params);
                    toastLayout.setBackgroundResource(res);
                    return false;
                }
            });
            ForegroundColorSpan span = new ForegroundColorSpan(normalColor);
            SpannableStringBuilder style = new SpannableStringBuilder(mRestToastTipFormat);
            // The span covers two characters from the first occurrence of the count. A countdown
            // of 30, for example, colours "30". If the count is not found, plain text is used.
            int mStartIndex = mRestToastTipFormat.indexOf(countdownStr);
            if (mStartIndex != -1)
            {
                style.setSpan(span, mStartIndex, mStartIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toastTextView.setText(style);
            }
            else
            {
                toastTextView.setText(mRestToastTipFormat);
            }
            int maxHeight = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
            toastTextView.setMaxHeight(maxHeight);
            toastTextView.setMaxWidth(floatWidth * 11 / 15);
        }
    }

    /**
     * Returns true while the rest tip is showing, which tells the caller that the online controls
     * should stay hidden.
     */
    @Override
    public boolean hideOnlineControls()
    {
        return restTipLayout != null && restTipLayout.isShown();
    }

    /**
     * Switches the window into the rest state. It clears every other overlay, styles the tip for
     * day or night, and sets the shared player state to SHOWRESTTIP, where showController hides
     * the bottom bar.
     */
    @Override
    public void showRestTip()
    {
        if (restTipLayout != null)
        {
            if (!restTipLayout.isShown())
            {
                restTipLayout.setVisibility(View.VISIBLE);
            }
            hideAdTip();
            hideToast();
            hideController();
            hideAdLayouts();
            onPlayerPause();
            hideTipsView();
            hideViewBackground();
            Drawable drawable = getResources().getDrawable(R.drawable.vb_player_time_moon);
            int bgResource = R.drawable.vb_player_rest_replay_night_bg;
            int color = getResources().getColor(R.color.vb_player_rest_tv_night_color);
            String format = getResources().getString(R.string.vb_player_rest_tv_night_tips);
            // Minutes since midnight: 360 to 1259 picks the sun icon and day colours. Any other
            // time keeps the night styling set above.
            if (VideoUtils.isInTimeRange(/*06:00*/360, /*20:59*/1259))
            {
                drawable = getResources().getDrawable(R.drawable.vb_player_time_sun);
                bgResource = R.drawable.vb_player_rest_replay_day_bg;
                color = getResources().getColor(R.color.vb_player_rest_tv_day_color);
                format = getResources().getString(R.string.vb_player_rest_tv_day_tips);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            restTipView.setTextColor(color);
            restTipView.setText(format);
            continueView.setTextColor(color);
            continueView.setBackgroundResource(bgResource);
            restTipView.setCompoundDrawables(drawable, null, null, null);
            PlaybackManager.playerState = PlayerState.SHOWRESTTIP;
        }
    }

    /**
     * Despite its name, this hides the rest tip layout and tells the session to reset its
     * finishing state.
     */
    @Override
    public void hideNetworkTip()
    {
        if (restTipLayout != null)
        {
            if (restTipLayout.isShown())
            {
                restTipLayout.setVisibility(View.GONE);
            }
            if (null != controlCallback)
            {
                controlCallback.resetFinishing();
            }
        }
    }

    private void initRecommendListeners()
    {
        recommendWidget.setOnPlayerListener(new VideoRecommendWidget.OnPlayerListener()
        {
            @Override
            public void onPlayerReplay(boolean isStart)
            {
                if (null != controlCallback)
                    controlCallback.replay(isStart);
            }


            @Override
            public void onMoreClick()
            {
                if (null != controlCallback)
                {
                    controlCallback.jumpToPendingPage();
                }
            }
        });

        recommendWidget.setOnOnlineListener(new VideoRecommendWidget.OnOnlineListener()
        {
            @Override
            public void onItemPlay(RemotePlayBean remotePlayBean)
            {
                // Tapping a recommended item starts online playback of it through
                // VideoPlayerService, using the Activity.
                VideoPlayerService.getInstance().startOnline(activity, remotePlayBean, null, null);
            }
        });

        recommendWidget.setOnLoadFinishListener(new VideoRecommendWidget.LoadFinishListener()
        {
            @Override
            public void onLoadFinish(boolean hasData)
            {
                // If the widget loads no data while it is showing, it is hidden and the stop state
                // is shown again. Since no data exists, that stop state falls back to the replay
                // title.
                if (!hasData && recommendWidget.isShown())
                {
                    recommendWidget.hide();
                    onPlayerStop();
                }
            }
        });

    }

    private void hideRecommendWidget()
    {
        if (recommendWidget != null && recommendWidget.isShown())
        {
            recommendWidget.hide();
        }
    }

    /**
     * Hides the ad layouts and every video tip. tipState is left unchanged, so showTipForState can
     * bring the tip back.
     */
    private void hideTipsView()
    {
        Log.d(TAG, "vidoe hideTipsView()");

        hideAdLayouts();
        hideVideoTipLayout();
    }


    @Override
    public void showViewBackground()
    {
        if (messageHandler != null)
        {
            // Removes any pending MSG_HIDE_HINT_VIEW so a hide scheduled by setAdInfo cannot undo
            // this show.
            messageHandler.removeMessages(MSG_HIDE_HINT_VIEW);
        }
        if (videoViewBgView != null && !videoViewBgView.isShown())
        {
            Log.d(TAG, "video showViewBackground()");
            videoViewBgView.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewBackground()
    {
        if (videoViewBgView != null && videoViewBgView.isShown())
        {
            Log.d(TAG, "video hideViewBackground()");
            videoViewBgView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the ads. If a nonzero volume was recorded and isVolumeControl() holds, that stream
     * volume is restored.
     */
    @Override
    public void showLock()
    {
        hideAdLayouts();
        if (volumeLevel != 0 && isVolumeControl())
        {
            setVolumeLevel(volumeLevel);
        }
    }

    /**
     * Returns PhoneUtils.isInMultiWindow(null). When it is true, drag and snap calculations add
     * the ScaledResources offsets.
     */
    private boolean hasNavigationBar()
    {
        return PhoneUtils.isInMultiWindow(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch with two or more pointers is consumed without moving the window or reaching
        // the gesture detector.
        if (event.getPointerCount() >= 2)
        {
            return true;
        }
        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY();
        // On Android P and later with a fringe, raw Y is reduced by NetworkUtils.widthLimit before
        // it reaches the window controller. downRawY keeps the unadjusted value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && FringeUtils.hasFringe()){
            rawTouchY = event.getRawY() - NetworkUtils.widthLimit;
        }
        getInstance().setTouchPosition(rawTouchX , rawTouchY);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The window controller's current values are taken as the start point. Tap
                // handling later checks them against the screen bounds.
                touchStartX = getInstance().getVideoWidth();
                touchStartY = getInstance().getVideoHeight();
                if (touchStartFlag)
                {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                }
                // The window controller receives the local down point and the start position
                // before any move arrives.
                getInstance().setDownPosition(touchDownX, touchDownY);
                getInstance().setCurrentPosition(touchStartX, touchStartY);

                break;
            case MotionEvent.ACTION_UP:
                touchStartFlag = true;
                // The final position is committed only if the finger passed the 10 px drag
                // threshold. A tap leaves the window where it is.
                if (isDragging())
                {
                    getInstance().updateFloatWindow();
                }
                Log.d(TAG, "video onTouchEvent ACTION_UP: ");
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStartFlag)
                {
                    Log.d(TAG, "video onTouchEvent ACTION_MOVE mFloatScreenWidth = "
                            + floatWidth + "  mFloatScreenHeight = " + floatHeight);
                    if (isDragging())
                    {
                        // The window origin is raw position minus local touch point. For example,
                        // with rawTouchX 400 and touchDownX 50 the window moves to x 350.
                        getInstance().moveTo((int) (rawTouchX - touchDownX), (int) (rawTouchY - touchDownY));
                    }
                }
                int deltaX = (int) (event.getX() - touchDownX);
                int deltaY = (int) (event.getY() - touchDownY);
                long interval = event.getEventTime() - event.getDownTime();
                // After 150 ms, && binds tighter than ||, so the condition is (|deltaX| ≥
                // threshold and the previous |moveDeltaX| ≤ threshold) or the same test for Y,
                // also using flingMinDistanceX. With a threshold of 20, a previous delta of 15 and
                // a current delta of 25, the previous window origin becomes the fling start.
                if (interval > 150)
                {
                    if (Math.abs(deltaX) >= flingMinDistanceX
                            && (Math.abs(moveDeltaX) >= 0 && Math.abs(moveDeltaX) <= flingMinDistanceX)
                            || Math.abs(deltaY) >= flingMinDistanceX
                            && (Math.abs(moveDeltaY) >= 0 && Math.abs(moveDeltaY) <= flingMinDistanceX))
                    {
                        lastFlingX = moveOffsetX;
                        lastFlingY = moveOffsetY;
                    }
                }
                else
                {
                    // Within the first 150 ms of the gesture, the fling start stays pinned to the
                    // ACTION_DOWN position.
                    lastFlingX = touchStartX;
                    lastFlingY = touchStartY;
                }
                // This move's values are stored so the next move can detect when the threshold is
                // crossed.
                moveDeltaX = deltaX;
                moveDeltaY = deltaY;
                moveOffsetX = (int) (rawTouchX - touchDownX);
                moveOffsetY = (int) (rawTouchY - touchDownY);
                getInstance().setStartPosition(lastFlingX, lastFlingY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "video onTouchEvent ACTION_POINTER_UP: ");
                break;
        }
        // Every single-pointer event, including moves already handled above, also reaches the
        // gesture detector. Returning true keeps the whole gesture on this view.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * isShare decides visibility and isClicked decides whether the button is enabled. Showing or
     * hiding the button also adjusts the title's right margin.
     */
    @Override
    public void setShareState(boolean isClicked, boolean isShare)
    {
        Log.d(TAG, "video setShareState enable = " + isClicked
                + "  isVisible = " + isShare);
        if (shareButton == null)
        {
            hideShareButton();
            return;
        }

        if (isShare)
        {
            showShareButton();
        }
        else
        {
            hideShareButton();
        }
        shareButton.setEnabled(isClicked);
    }

    @Override
    public void setNeedRecommendState(boolean need)
    {
        this.needRecommend = need;
    }

    /**
     * Called periodically and when the window becomes visible. It refreshes the played time, the
     * total time, the seek bar and the time labels, and it may start the recommend load.
     */
    @Override
    public void setProgress()
    {
        if (null != playerControl)
        {
            // playedTime follows playerControl.getBufferPosition() only when that value is
            // positive; otherwise the last value stays, for example one set by a seek.
            if (playerControl.getBufferPosition() > 0)
            {
                playedTime = playerControl.getBufferPosition();
            }
            // The duration is re-read only while isPlaying() holds, so a paused player keeps the
            // last known total.
            if (isPlaying())
            {
                totalTime = playerControl.getDuration();
            }
            if (totalTime > 0)
            {
                // For example, 150000 of 600000 ms gives a ratio of 0.25 and a progress of 2500.
                double ratio = playedTime / (double) totalTime;
                long progress = (long) (ratio * TIME_SEEK_MAX);
                progressSeekBar.setProgress((int) progress);
            }
            // Within the last 5000 ms, with recommendations wanted and no load in flight,
            // recommendations are requested. For example, total 600000 and played 596000 leaves
            // 4000, so the load starts.
            if ((totalTime - playedTime <= 5000)
                    && totalTime > 0
                    && recommendWidget != null
                    && !recommendWidget.isLoading()
                    && needRecommend)
            {
                recommendWidget.loadRecommend(currentTitle, totalTime);
            }
            messageHandler.sendEmptyMessage(MSG_SHOW_MSG_TIME_INFO);
        }
    }

    /**
     * The title is kept for recommend loading, and the label is updated through the handler so
     * that the view change runs on the UI thread.
     */
    @Override
    public void setVideoTitle(String mediaTitle)
    {
        Log.d(TAG, "video setVideoTitle() mCurrentTitle = " + mediaTitle);
        currentTitle = mediaTitle;
        android.os.Message msg = new android.os.Message();
        msg.what = MSG_SHOW_TITLE;
        Bundle bundle = new Bundle();
        bundle.putString("title", mediaTitle);
        msg.setData(bundle);
        if (messageHandler != null)
        {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Repeat events of any key except the volume keys are consumed. For the headset hook they also
     * cancel the pending delayed play/pause, so holding the button never toggles playback.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && event.getRepeatCount() >= 1)
        {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
            {
                messageHandler.removeMessages(MSG_PLAY_PAUSE);
                keyHoldCount = 0;
                keyDownTime = 0;
                seekStartTime = 0;
                seekPressTime = 0;
            }
        }
        else
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // A single headset press toggles playback 550 ms later through MSG_PLAY_PAUSE.
                    Message msg = Message.obtain();
                    msg.what = MSG_PLAY_PAUSE;
                    messageHandler.sendMessageDelayed(msg, 550);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Play/pause keys act after 150 ms: a playing video goes through
                    // setFullScreen(true), and anything else resumes through onVideoSizeChanged.
                    // The earlier pending message is removed first, so rapid presses collapse into
                    // one.
                    if (isPlaying())
                    {
                        messageHandler.removeMessages(MSG_SET_FULLSCREEN_DELAY);
                        messageHandler.sendEmptyMessageDelayed(MSG_SET_FULLSCREEN_DELAY, 150);
                    }
                    else
                    {
                        messageHandler.removeMessages(MSG_VIDEO_SIZE_CHANGED);
                        messageHandler.sendEmptyMessageDelayed(MSG_VIDEO_SIZE_CHANGED, 150);
                    }
                    break;
                // Next and previous are consumed without any action.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    break;
                // Volume keys and every other key return false so that the rest of the view system
                // handles them.
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * The tip button and its container are shown together. While the container is visible,
     * isLocked() returns true.
     */
    private void showTipButton()
    {
        if (tipButtonView != null && !tipButtonView.isShown())
        {
            tipButtonView.setVisibility(View.VISIBLE);
        }
        if (tipsContainer != null && !tipsContainer.isShown())
        {
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipButton()
    {
        if (tipButtonView != null && tipButtonView.isShown())
        {
            tipButtonView.setVisibility(View.GONE);
        }
        if (tipsContainer != null && tipsContainer.isShown())
        {
            tipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Back is never consumed here. Key-up events for headset and media keys are reported as
     * handled, matching onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return isMediaKey(keyCode);
    }

    private static boolean isMediaKey(int keyCode)
    {
        return keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
    }

    /**
     * Sends NEXT to the controller manager. playPrev does the same with PREV.
     */
    private void playNext()
    {
        Log.d(TAG, "video videoNext()");
        if (playerControl != null)
        {
            playerControl.setAction(ControllerAction.NEXT);
        }
    }

    private void playPrev()
    {
        Log.d(TAG, "video videoPrev()");
        if (playerControl != null)
        {
            playerControl.setAction(ControllerAction.PREV);
        }
    }

    /**
     * The auto-hide is cancelled for the whole drag. onSeekStop schedules it again.
     */
    private void onSeekStart(SeekBar seekBar)
    {
        cancelHideController();
        seekProgress = seekBar.getProgress();
        // The progress is mapped to milliseconds and clamped to 0..totalTime. For example, total
        // 600000 and progress 2500 give 150000.
        playedTime = (int) (totalTime * seekProgress / TIME_SEEK_MAX);
        if (playedTime >= totalTime)
        {
            playedTime = totalTime;
        }
        else if (playedTime < 0)
        {
            playedTime = 0;
        }
        seekStartPosition = playedTime;
        // The play state is recorded before the seek so that onSeekStop can tell whether the drag
        // reached the end of a playing video.
        wasPlayingBeforeSeek = isPlaying();
        Log.d(TAG, "video ontouch onBaseScroll mIsPlayingBeforeSeek : " + wasPlayingBeforeSeek + "  mSeekBarPosition = " + seekProgress);
    }

    private void onSeekStop(SeekBar seekBar)
    {
        Log.d(TAG, "video onSeekbarStopTrackingTouch mIsPlayingBeforeSeek : " + wasPlayingBeforeSeek);
        seekProgress = seekBar.getProgress();
        playedTime = (int) (totalTime * seekProgress / TIME_SEEK_MAX);
        if (playedTime >= totalTime)
        {
            playedTime = totalTime;
        }
        else if (playedTime < 0)
        {
            playedTime = 0;
        }
        // Playback is resumed and the auto-hide armed before the seek is applied.
        onVideoSizeChanged();
        // A drag to the very end of a playing video refreshes the layout instead of seeking. For
        // example, with total 600000 and progress 10000, playedTime is 600000. Any other position
        // calls onSeek.
        if (wasPlayingBeforeSeek && totalTime > 0 && playedTime >= totalTime)
        {
            if (playerControl != null)
            {
                playerControl.refreshLayout();
            }
        }
        else
        {
            if (playerControl != null)
            {
                playerControl.onSeek(playedTime);
            }
        }
        // The seek-time overlay is hidden after 100 ms, and any earlier pending hide is replaced.
        messageHandler.removeMessages(MSG_SEEK_TIME_INFO_HIDDEN);
        messageHandler.sendEmptyMessageDelayed(MSG_SEEK_TIME_INFO_HIDDEN, 100);
        Log.d(TAG, "video onStopTrackingTouch mAlreadyPlayTime : " + formatTime(playedTime)
                + "  pos = " + seekBar.getProgress());
        // The auto-hide is armed again but then cancelled while a VIP, network or replay tip is
        // visible.
        scheduleHideController(DEFAULT_TIMEOUT);
        // 有提示显示时不自动隐藏控制条
        if ((vipTipView != null && vipTipView.isShown())
                || (networkTipView != null && networkTipView.isShown())
                || (replayTitleView != null && replayTitleView.isShown()))
        {
            cancelHideController();
        }
    }

    /**
     * Only user drags update the time labels and the seek overlay, not changes made by
     * setProgress.
     */
    private void onSeekProgress(SeekBar seekBar, int progress, boolean fromuser)
    {
        if (fromuser)
        {
            long t0 = System.currentTimeMillis();
            seekProgress = seekBar.getProgress();
            playedTime = (int) (totalTime * seekProgress / TIME_SEEK_MAX);
            if (playedTime >= totalTime)
            {
                playedTime = totalTime;
            }
            else if (playedTime < 0)
            {
                playedTime = 0;
            }
            if (messageHandler != null)
            {
                messageHandler.sendEmptyMessage(MSG_SHOW_MSG_TIME_INFO);
            }
            int deltaSec = Math.abs(playedTime - seekStartPosition) / 1000;
            if (deltaSec > 0 && !seekTimeLayout.isShown())
            {
            }

            // The delta is prefixed with "+", a space, or U+2212 (minus sign). For example, a
            // start of 60000 and a current position of 75000 give "+" and 15000 ms formatted.
            String deltaTime = playedTime > seekStartPosition ?
                    getResources().getString(R.string.vb_seek_time_info, "+", formatTime(Math.abs(playedTime - seekStartPosition))) :
                    playedTime == seekStartPosition ? getResources().getString(R.string.vb_seek_time_info, " ", formatTime(Math.abs(playedTime - seekStartPosition)))
                            : getResources().getString(R.string.vb_seek_time_info, "\u2212", formatTime(Math.abs(playedTime - seekStartPosition)));
            changeTimeView.setText(deltaTime);
            currentTimeView.setText(formatTime(playedTime > 0 ? playedTime : 0));
            seekTimeSeekBar.setProgress((int) seekProgress);
            Log.d(TAG, "video onProgressChanged doTime :" + (System.currentTimeMillis() - t0));
        }
    }

    /**
     * The screen size is refreshed only while the window controller reports that it is playing.
     */
    @Override
    public void setPrepared(boolean play)
    {
        Log.d(TAG, "video onConfigurationChanged");
        if (getInstance().isPlaying())
        {
            updateScreenSize();
            getInstance().updateScreenSize();
        }
    }

    /**
     * Despite its name, passing true shows the completion state: ads hidden, background shown,
     * auto-hide cancelled and the replay or recommend view shown. Passing false does nothing.
     * onCompletion calls it with true.
     */
    @Override
    public void setPlaying(boolean isPlaying)
    {
        if (isPlaying)
        {
            Log.d(TAG, "video onComplete() ");
            hideAdLayouts();
            showViewBackground();
            cancelHideController();
            showReplayState();
        }
    }

    /**
     * Restarts the auto-hide timer. If the controller is hidden, nothing is posted.
     */
    private void scheduleHideController(int delayMillis)
    {
        if (controllerShown && messageHandler != null)
        {
            messageHandler.removeMessages(MSG_SHOW_MSG_DEFAUT_CONTROLLER);
            messageHandler.sendEmptyMessageDelayed(MSG_SHOW_MSG_DEFAUT_CONTROLLER, delayMillis);
        }
    }

    private void cancelHideController()
    {
        if (messageHandler != null)
        {
            messageHandler.removeMessages(MSG_SHOW_MSG_DEFAUT_CONTROLLER);
        }

    }

    @Override
    public void clearGameInfo()
    {
        if (playerControl != null)
        {
            playerControl.showControls();
        }
    }

    /**
     * Sets the music stream volume with FLAG_VIBRATE. showLock and onBufferUpdate use it to
     * restore a remembered level.
     */
    private void setVolumeLevel(int level)
    {
        if (audioManager != null)
        {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_VIBRATE);
        }
    }

    /**
     * Dispatches by view id to a ControllerAction or a local state change. After every branch,
     * reportClickEvent records stats for the play/pause and fullscreen buttons.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Both the close button and the trueview row skip the ad. The row becomes clickable only
        // once the skip is available.
        if (id == R.id.close_trueview_btn || id == R.id.video_player_trueview_ad_ly)
        {
            //跳过片头
            hideAdLayouts();
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.ADV_SKIP);
            }
        }
        else if (id == R.id.share_btn)
        {
            //分享
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.SHARE);
            }
        }
        else if (id == R.id.vip_free_id)
        {
            if (vipFreeView != null)
            {
                // The VIP-free button stays disabled until the caller calls setVipFreeEnable.
                vipFreeView.setEnabled(false);
            }
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.ADV_VIP_FREE);
            }
        }
        else if (id == R.id.float_volume_id)
        {
            // volumeChanging makes releaseResources skip its sync until MSG_VOLUME_CHANGED clears
            // the flag, so the state toggled here is not overwritten.
            volumeChanging = true;
            adVolumeMuted = adVolumeMuted ? false : true;
            if (adVolumeMuted)
            {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            }
            else
            {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
            if (playerControl != null)
            {
                // The new mute flag is passed before the ADV_VALUME action is sent.
                playerControl.setVolumeOn(adVolumeMuted);
                playerControl.setAction(ControllerAction.ADV_VALUME);
            }

        }
        else if (id == R.id.video_player_tip_button_text)
        {
            // The tip button's effect depends on tipState. States that are not listed do nothing.
            switch (tipState)
            {
                case MOBILE_NETWORK:
                    // If the device is still on a mobile network, the no-network tip is shown, and
                    // setTip moves tipState to NONE_NETWORK. Otherwise the tip is hidden and
                    // TIPS_NETWORK is sent.
                    int networkType_press = CommonUtil.getNetworkFlags(context);
                    if (CommonUtil.isMobileType(networkType_press))
                    {
                        String text = getResources().getString(R.string.vb_no_network);
                        setTip(text, false);
                    }
                    else
                    {
                        hideNetworkTipView();
                        if (playerControl != null)
                        {
                            playerControl.setAction(ControllerAction.TIPS_NETWORK);
                        }
                    }

                    break;
                case NONE_NETWORK:
                    // When VideoUtils.isWithinOneSecond() returns true, the tap is ignored. The
                    // VIP case uses the same check.
                    if (!VideoUtils.isWithinOneSecond())
                    {
                        hideNetworkTipView();
                        if (playerControl != null)
                        {
                            playerControl.setAction(ControllerAction.TIPS_NETWORK_SETTING);
                        }
                    }
                    break;
                case VIP:
                    if (!VideoUtils.isWithinOneSecond())
                    {
                        hidePlayVideoVipTip();
                        if (playerControl != null)
                        {
                            playerControl.setAction(ControllerAction.TIPS_VIP_VIDEOPLAY);
                        }
                    }
                    break;
                case TIP:
                    // On a mobile network, a disconnect tip is shown. That string matches neither
                    // of setTip's known strings, so tipState stays TIP.
                    int networkType = CommonUtil.getNetworkFlags(context);
                    if (CommonUtil.isMobileType(networkType))
                    {
                        String text = getResources().getString(R.string.vb_network_disconnect);
                        setTip(text, false);
                    }
                    else
                    {
                        hidePlayVideoTip();
                        if (playerControl != null)
                        {
                            playerControl.setAction(ControllerAction.TIPS_VIDEOPLAY);
                        }
                    }

                    break;
                default:
                    break;

            }
        }
        else if (id == R.id.mini_replay_title)
        {
            hideReplayTitle();
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.TIPS_REPLAY);
            }

        }
        else if (id == R.id.jump_browser_textview)
        {
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.TIPS_JUMPBROWER);
            }
        }
        else if (id == R.id.close_window)
        {
            // Closing the window sets the DLNA flag to false. Switching to fullscreen below sets
            // it to true.
            PlayerOutData.getInstance().setDlna(false);
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.CLOSE_WINDOWN);
            }

        }
        else if (id == R.id.float_play_pause)
        {
            clickStartPause();

        }
        else if (id == R.id.float_to_fullscreen)
        {
            PlayerOutData.getInstance().setDlna(true);
            if (playerControl != null)
            {
                playerControl.setAction(ControllerAction.FLOAT_SWITCH_FULL);
            }
        }
        reportClickEvent(id);
    }

    /**
     * Only play/pause and fullscreen clicks are reported. The page name is one of two fixed
     * strings, chosen by isTencent().
     */
    private void reportClickEvent(int id)
    {
        boolean reportClickEvent = true;
        String eventName = "";
        String pageName = "\u60ac\u6d6e\u7a97\u64ad\u653e\u9875";
        String prevID = "";
        if (isTencent())
        {
            pageName = "\u5c0f\u7a97\u53e3\u64ad\u653e\u9875";
        }
        if (id == R.id.float_play_pause)
        {
            eventName = "v_click_startpause_player";
            // isPlaying() is read after the click was handled, so prevID reflects the state the
            // click produced.
            prevID = isPlaying() ? "start" : "pause";
        }
        else if (id == R.id.float_to_fullscreen)
        {
            eventName = "v_click_switchfull_player";
        }
        else
        {
            reportClickEvent = false;
        }
        if (reportClickEvent)
        {
            StatsProxy.getInstance().reportTriple(pageName, eventName, prevID);
        }
    }

    /**
     * Every resource lookup in this view goes through ScaledResources. The ScaledResources casts
     * elsewhere in the class depend on this override.
     */
    @Override
    public Resources getResources()
    {
        return ScaledResources.getResources();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        Log.d(TAG, "video onFocusChanged gainFocus: " + gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        Log.d(TAG, "video onVisibilityChanged visibility: " + visibility);
        super.onVisibilityChanged(changedView, visibility);
        // The screen size is refreshed on every visibility change so that tap bounds and window
        // limits follow rotation or resizing.
        updateScreenSize();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        Log.d(TAG, "video onWindowVisibilityChanged visibility: " + visibility);
        // When the window becomes visible, the progress and time labels are refreshed at once.
        if (visibility == View.VISIBLE)
        {
            setProgress();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * With the share button visible, the title's right margin drops to 0. hideShareButton restores
     * the dimension margin.
     */
    private void showShareButton()
    {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        mLayoutParams.rightMargin = 0;
        titleView.setLayoutParams(mLayoutParams);

        if (shareButton != null && !shareButton.isShown())
        {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    private void setTipButtonText(int des)
    {
        if (tipButtonView != null)
        {
            tipButtonView.setText(des);
        }
    }

    private void hideShareButton()
    {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        mLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_floatwindow_text_title_right_margin);
        titleView.setLayoutParams(mLayoutParams);

        if (shareButton != null)
        {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stopped state. The recommend widget is hidden first, then showReplayState may show
     * it again if data exists.
     */
    @Override
    public void onPlayerStop()
    {
        if (recommendWidget.isShown())
        {
            recommendWidget.hide();
        }
        hideTipsView();
        showViewBackground();
        cancelHideController();
        showReplayState();
    }

    /**
     * The video background is shown before the tip layout.
     */
    private void showVideoTipLayout()
    {
        showViewBackground();
        if (videoTipLayout != null && !videoTipLayout.isShown())
        {
            Log.d(TAG, "video showVideoTipLayout()");
            videoTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each tip view, the tip button and the layout. tipState is kept, so showTipForState can
     * restore the tip.
     */
    @Override
    public void hideVideoTipLayout()
    {
        Log.d(TAG, "video hideVideoTipLayout()");
        hideNetworkTipView();
        hidePlayVideoVipTip();
        hidePlayVideoTip();
        hideReplayTitle();
        hideBrowserTip();
        if (videoTipLayout != null && videoTipLayout.isShown())
        {
            videoTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip that tipState recorded. NONE shows nothing. BROWSER goes through hideMenu,
     * which shows the browser tip.
     */
    private void showTipForState()
    {
        if (tipState == TipType.MOBILE_NETWORK || tipState == TipType.NONE_NETWORK)
        {
            showVideoTipLayout();
            showNetworkTipView();
        }
        else if (tipState == TipType.VIP)
        {
            showVideoTipLayout();
            showVipTipView();
        }
        else if (tipState == TipType.TIP)
        {
            showVideoTipLayout();
            showPlayTipView();
        }
        else if (tipState == TipType.REPLAY)
        {
            showVideoTipLayout();
            showReplayState();
        }
        else if (tipState == TipType.BROWSER)
        {
            showVideoTipLayout();
            hideMenu();
        }
    }

    /**
     * With recommend data available and recommendations enabled, the widget and top bar are shown.
     * Otherwise the play icon, replay title and full controller are shown.
     */
    private void showReplayState()
    {
        tipState = TipType.REPLAY;
        if (null != recommendWidget && recommendWidget.hasRecommendData() && !CommonUtils.isRecommendDisabled())
        {
            recommendWidget.show();
            showTopControlIfNeeded();
            hideReplayTitle();
            hideBottomControlLayout();
        }
        else
        {
            showPlayIcon();
            if (replayTitleView != null && !replayTitleView.isShown())
            {
                Log.d(TAG, "video showFloatReplayTitle()");
                replayTitleView.setVisibility(View.VISIBLE);
            }
            showVideoTipAndController();
        }
    }

    private void hideReplayTitle()
    {
        if (replayTitleView != null)
        {
            replayTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitle()
    {
        if (titleView != null && !titleView.isShown())
        {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle()
    {
        if (titleView != null)
        {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when real playback begins. It clears the loading, tips, controller and background,
     * and it restores the remembered volume if the ad had been muted.
     */
    @Override
    public void onBufferUpdate()
    {
        Log.d(TAG, "video onBegingPlay");
        if (recommendWidget.isShown())
        {
            recommendWidget.hide();
        }
        showTitle();
        // The level restored is the value releaseResources stored through PlayerOutData.setSpeed.
        if (pendingVolumeRestore && adVolumeMuted)
        {
            int speed = PlayerOutData.getInstance().getSpeed();
            setVolumeLevel(speed);
        }
        pendingVolumeRestore = false;
        // The total duration is re-read here because setProgress updates it only while isPlaying()
        // holds.
        totalTime = playerControl != null ? playerControl.getDuration() : 0;
        showPauseIcon();
        hideTipsView();
        onPlayerPause();
        hideController();
        hideViewBackground();
        showShareButton();
        hideNetworkTip();
    }

    /**
     * Buffering shows the controller and the loading layout through onPlayerStart.
     */
    @Override
    public void onBuffering()
    {
        Log.d(TAG, "video onBuffering()");
        onPlayerStart();
    }

    /**
     * After buffering, the pause/seek layout and pause icon are shown and the auto-hide is armed.
     */
    @Override
    public void onBufferingEnd()
    {
        Log.d(TAG, "video onBufferingEnd()");
        showPauseSeekLayout();
        showPauseAndScheduleHide();
        onPlayerPause();
        hideViewBackground();
    }

    private void showControlBg()
    {
        if (controlBgView != null && !controlBgView.isShown())
        {
            controlBgView.setVisibility(View.VISIBLE);
        }
    }

    private void hideControlBg()
    {
        if (controlBgView != null && controlBgView.isShown())
        {
            controlBgView.setVisibility(View.GONE);
        }
    }

    private void showVideoTipAndController()
    {
        showVideoTipLayout();
        showController();
    }

    /**
     * Shows the VIP tip with texts that depend on login. The controller stays up because the
     * auto-hide was cancelled.
     */
    @Override
    public void showVipTip(boolean isLogin)
    {
        showShareButton();
        cancelHideController();
        hideTipsView();
        onPlayerPause();
        showTitle();
        hideAdLayouts();
        showTipButton();
        tipState = TipType.VIP;
        if (vipTipView != null)
        {
            showVipTipView();
            if (isLogin)
            {
                setTipButtonText(R.string.vb_member_join);
                vipTipView.setText(R.string.vb_online_player_vip_tip);
            }
            else
            {
                setTipButtonText(R.string.vb_to_login);
                vipTipView.setText(R.string.vb_online_player_unLogin_vip_tip);
            }
        }
        showVideoTipAndController();
    }

    @Override
    public void setVipFreeEnable()
    {
        if (vipFreeView != null)
        {
            vipFreeView.setEnabled(true);
        }
    }

    private void showVipTipView()
    {
        if (vipTipView != null && !vipTipView.isShown())
        {
            Log.d(TAG, "video showPlayVideoVipTip()");
            vipTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayVideoVipTip()
    {
        if (vipTipView != null)
        {
            vipTipView.setVisibility(View.GONE);
        }
        hideTipButton();
    }

    /**
     * Shows a playback tip. The button reads "switch" when the text equals the
     * unsupported-definition string from the context resources, and "retry" otherwise.
     */
    @Override
    public void setPlayUrl(String mShowString, boolean showButton)
    {
        cancelHideController();
        hideTipsView();
        onPlayerPause();
        tipState = TipType.TIP;
        if (StringUtils.equals((CharSequence) mShowString, (CharSequence) context.getResources()
                .getString(R.string.vb_online_player_defintion_unsupported)))
        {
            setTipButtonText(R.string.vb_click_switch);
        }
        else
        {
            setTipButtonText(R.string.vb_video_retry);
        }
        showTipButton();
        showShareButton();
        if (playTipView != null)
        {
            // showTipButton has just made the button visible, so it is hidden again when
            // showButton is false.
            if (tipButtonView != null && !showButton)
            {
                tipButtonView.setVisibility(View.GONE);
            }
            showPlayTipView();
            playTipView.setText(mShowString);
        }
        showVideoTipAndController();
    }

    private void showPlayTipView()
    {
        if (playTipView != null && !playTipView.isShown())
        {
            Log.d(TAG, "video showPlayVideoTip()");
            playTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayVideoTip()
    {
        if (playTipView != null)
        {
            playTipView.setVisibility(View.GONE);
        }
        hideTipButton();
    }

    /**
     * Shows a network tip. The showIcon argument is not read.
     */
    @Override
    public void setTip(String str, boolean showIcon)
    {
        // Nothing is shown while the recommend widget is visible.
        if (recommendWidget == null || !recommendWidget.isShown())
        {
            cancelHideController();
            hideTipsView();
            onPlayerPause();
            showShareButton();
            showVideoTipAndController();
            showTipButton();
            if (networkTipView != null)
            {
                // tipState becomes NONE_NETWORK or MOBILE_NETWORK only when the text equals one of
                // these two resource strings. Other texts keep the previous state.
                if (StringUtils.equals((CharSequence) str, (CharSequence) getResources().getString(R.string.vb_no_network)))
                {
                    setTipButtonText(R.string.vb_setup_network);
                    tipState = TipType.NONE_NETWORK;

                }
                else if (StringUtils.equals((CharSequence) str, (CharSequence) getResources().getString(R.string.vb_use_mobile_clickplay)))
                {
                    setTipButtonText(R.string.vb_play_on_mobile_network);
                    tipState = TipType.MOBILE_NETWORK;
                }
                showNetworkTipView();
                networkTipView.setText(str);
            }
        }
    }

    private void showNetworkTipView()
    {
        if (networkTipView != null && !networkTipView.isShown())
        {
            Log.d(TAG, "video showNetWorkTip()");
            networkTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkTipView()
    {
        if (networkTipView != null)
        {
            Log.d(TAG, "video hideNetWorkTip()");
            networkTipView.setVisibility(View.GONE);
        }
        hideTipButton();
    }

    private void showTopControlIfHidden()
    {
        showTopControlIfNeeded();
    }

    /**
     * The top bar is animated in only when it is not already visible.
     */
    private void showTopControlIfNeeded()
    {
        if (topControlLayout != null && !topControlLayout.isShown())
        {
            showTopControlLayout();
        }
    }

    private void showTopControlLayout()
    {
        if (topControlLayout != null)
        {
            ControllerAnimator.showController(topControlLayout, true);
        }
    }

    private void hideTopControlLayout()
    {
        if (topControlLayout != null && topControlLayout.isShown())
        {
            Log.d(TAG, "video hideTopControllLayout()");
            ControllerAnimator.hideController(topControlLayout, true);
        }
    }

    /**
     * The bottom bar is animated in only when it is hidden. The false argument selects the bottom
     * variant of ControllerAnimator.
     */
    private void showBottomControlLayout()
    {
        if (bottomControlLayout != null && !bottomControlLayout.isShown())
        {
            Log.d(TAG, "video showBottomControllLayout()");
            ControllerAnimator.showController(bottomControlLayout, false);
        }
    }

    private void hideBottomControlLayout()
    {
        if (bottomControlLayout != null && bottomControlLayout.isShown())
        {
            Log.d(TAG, "video hideBottomControllLayout()");
            ControllerAnimator.hideController(bottomControlLayout, false);
        }
    }

    private void showPauseSeekLayout()
    {
        if (pauseSeekLayout != null && !pauseSeekLayout.isShown())
        {
            pauseSeekLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePauseSeekLayout()
    {
        if (pauseSeekLayout != null && pauseSeekLayout.isShown())
        {
            pauseSeekLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The pause icon shows that a video is playing. showPlayIcon shows the play icon for the
     * paused or stopped state.
     */
    public void showPauseIcon()
    {
        if (playPauseButton != null)
        {
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_pause));
        }
    }

    public void showPlayIcon()
    {
        if (playPauseButton != null)
        {
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_play));
        }
    }

    @Override
    public void onPlayerStart()
    {
        hideTipsView();
        hideRecommendWidget();
        showController();
        showLoading();
    }

    /**
     * The buffering message also decides whether the CP title or the switch-code layout is shown
     * with the loading view.
     */
    public void showLoading()
    {
        if (loadingLayout != null && !loadingLayout.isShown())
        {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (messageHandler != null)
        {
            messageHandler.sendEmptyMessage(MSG_SHOW_BUFFERING);
        }
    }

    /**
     * Despite its name, this only hides the loading layout, and many callers use it for that.
     */
    @Override
    public void onPlayerPause()
    {
        if (loadingLayout != null && loadingLayout.isShown())
        {
            Log.d(TAG, "video hideLoading()");
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Which bars appear depends on the player state. The caller must schedule the auto-hide,
     * because any pending hide is cancelled here.
     */
    public void showController()
    {
        Log.d(TAG, "video showController()");
        cancelHideController();
        showTopControlIfHidden();
        // PLAYING or PAUSED shows both bars, the pause/seek layout and the background. LOADING or
        // ADV_PLAYING shows the bottom bar without pause/seek. Any other state hides the bottom
        // bar.
        if (PlaybackManager.playerState == PlayerState.PLAYING
                || PlaybackManager.playerState == PlayerState.PAUSED)
        {
            showBottomControlLayout();
            showPauseSeekLayout();
            showControlBg();
        }
        else if (PlaybackManager.playerState == PlayerState.LOADING
                || PlaybackManager.playerState == PlayerState.ADV_PLAYING)
        {
            showBottomControlLayout();
            hidePauseSeekLayout();
        }
        else
        {
            hideBottomControlLayout();
        }
        // controllerShown is set before updateAdTipMargin so the ad tip moves below the top bar.
        // hideController follows the same order.
        controllerShown = true;
        updateAdTipMargin();
    }

    public void hideController()
    {
        Log.d(TAG, "video hideController()");
        controllerShown = false;
        hideTopControlLayout();
        hideControlBg();
        hideBottomControlLayout();
        updateAdTipMargin();
    }

    /**
     * The tip is positioned and sized only when it is first shown. While it is visible, the seek
     * bar is disabled; hideAdTip enables it again.
     */
    private void showAdTip()
    {
        if (countTipsView != null && !countTipsView.isShown())
        {
            computeAdTipTopMargin();
            countTipsView.setPosition(MoveTextview.Position.TOP_RIGHT);
            countTipsView.setType(MoveTextview.SizeMode.HEIGHT);
            int height = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height);
            countTipsView.setHWidthValue(height, 0);
            countTipsView.setExtraLayoutParams();
            countTipsView.setVisibility(View.VISIBLE);
            disableSeekBar();
        }
    }


    private void hideAdTip()
    {
        if (countTipsView != null && countTipsView.isShown())
        {
            countTipsView.setVisibility(View.GONE);
            enableSeekBar();
        }
    }

    /**
     * Returns true while the tip button's container is visible.
     */
    @Override
    public boolean isLocked()
    {
        return tipsContainer != null && tipsContainer.isShown();
    }

    private void showAdLayouts()
    {
        if (adLayout != null && !adLayout.isShown())
        {
            Log.d(TAG, "video showAdvLy");
            adLayout.setVisibility(View.VISIBLE);
        }
        if (adVolumeLayout != null && !adVolumeLayout.isShown())
        {
            adVolumeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAdLayouts()
    {
        if (trueviewAdLayout != null && trueviewAdLayout.isShown())
        {
            trueviewAdLayout.setVisibility(View.GONE);
        }
        if (vipFreeView != null && vipFreeView.isShown())
        {
            vipFreeView.setVisibility(View.GONE);
        }
        // The ad layout is hidden without the isShown check that the other views use.
        if (adLayout != null)
        {
            adLayout.setVisibility(View.GONE);
        }
        if (adVolumeLayout != null && adVolumeLayout.isShown())
        {
            adVolumeLayout.setVisibility(View.GONE);
        }
    }

    private void showControllerAndHideTitle()
    {
        showController();
        hideTitle();
    }

    /**
     * Moves the window sideways through FloatWindowController.snapHorizontal.
     */
    @Override
    public void setControlVisible(boolean isShowControlBar, boolean isSeek)
    {
        Log.d(TAG, "video moveWindowWhenCallIn " + isShowControlBar);
        getInstance().snapHorizontal(isShowControlBar, isSeek);
    }

    /**
     * Receives ad start info. The ad layouts and controller appear when isTencent is true, when
     * isResume is true, or when index is 0. For example, isTencent false, isResume false and index
     * 2 only hide the loading view.
     */
    @Override
    public void setAdInfo(JSONObject jsonObject)
    {
        isTencent = jsonObject.optBoolean("isTencent");
        boolean isResume = jsonObject.optBoolean("isResume");
        int index = jsonObject.optInt("index");
        hideAdTip();
        pendingVolumeRestore = false;
        // After the ad views are shown, MSG_HIDE_HINT_VIEW is posted for 500 ms later to clear the
        // loading layout and background.
        if ((!isTencent && (isResume || (!isResume && index == 0))) || isTencent)
        {
            showShareButton();
            showAdLayouts();
            hideVideoTipLayout();
            showControllerAndHideTitle();
            if (messageHandler != null)
            {
                messageHandler.removeMessages(MSG_HIDE_HINT_VIEW);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_HINT_VIEW, 500);
            }
        }
        else
        {
            onPlayerPause();
        }
    }

    /**
     * When isTencent is set, ads and the controller are hidden. Otherwise loading is shown, and
     * when msg equals getCacheSize() - 1 (2 for a cache size of 3), the volume restore is marked
     * pending.
     */
    @Override
    public void setBufferProgress(int msg)
    {
        if (isTencent)
        {
            hideAdLayouts();
            hideController();
        }
        else if (playerControl != null)
        {
            showLoading();
            if (msg == playerControl.getCacheSize() - 1)
            {
                pendingVolumeRestore = true;
                showViewBackground();
            }
        }
    }

    /**
     * Nothing is posted while the network tip is visible. Otherwise the JSON fields are copied
     * into the bundle that the ad-time handler reads.
     */
    @Override
    public void setRecommendInfo(JSONObject jsonObject)
    {
        Log.d(TAG, "video onAdCountUpdate jsonObject = " + jsonObject);
        if (networkTipView == null || !networkTipView.isShown())
        {
            android.os.Message msg = new android.os.Message();
            msg.what = MSG_SHOW_ONLINETVADVIDEOTIME;
            Bundle bundle = new Bundle();
            int trueviewCount = jsonObject.optInt("trueviewCount");
            int count = jsonObject.optInt("count");
            boolean isTrueview = jsonObject.optBoolean("isTrueview", false);
            boolean isFullScreen = jsonObject.optBoolean("isFullScreen", false);
            boolean isVip = jsonObject.optBoolean("isVip", false);
            boolean isWk = jsonObject.optBoolean("isWk", false);

            bundle.putInt("trueviewCount", trueviewCount);
            bundle.putInt("counttime", count);
            bundle.putBoolean("isTrueview", isTrueview);
            bundle.putBoolean("isFullScreen", isFullScreen);
            bundle.putBoolean("isVip", isVip);
            bundle.putBoolean("isWk", isWk);
            msg.setData(bundle);
            if (messageHandler != null)
            {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Despite its name, this posts the ad countdown in milliseconds to the tip handler.
     */
    @Override
    public void setSpeed(int milsec)
    {
        android.os.Message msg = new android.os.Message();
        msg.what = MSG_SHOW_VALUME_AD_COUNT_TIME;
        Bundle bundle = new Bundle();
        bundle.putInt("countDownMilsec", milsec);
        msg.setData(bundle);
        if (messageHandler != null)
        {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Despite its name, this syncs the ad mute button with the music stream volume and stores
     * volumeLevel through PlayerOutData.setSpeed. onDestroy also calls it.
     */
    @Override
    public void releaseResources()
    {
        Log.d(TAG, "video onVolumeChanged");
        int currentVolume = 0;
        if (audioManager != null)
        {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Right after a volume-button click, the sync is skipped and the flag is cleared 80 ms
        // later.
        if (volumeChanging)
        {
            messageHandler.sendEmptyMessageDelayed(MSG_VOLUME_CHANGED, 80);
        }
        else
        {
            // Only under isVolumeControl() does the button follow the volume: at 0 it is muted and
            // disabled, otherwise unmuted and enabled, and volumeLevel is updated.
            if (isVolumeControl())
            {
                if (currentVolume != 0)
                {
                    adVolumeMuted = false;
                    if (volumeButton != null)
                    {
                        volumeButton.setEnabled(true);
                        volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                    }
                }
                else
                {
                    adVolumeMuted = true;
                    if (volumeButton != null)
                    {
                        volumeButton.setEnabled(false);
                        volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                    }

                }
                volumeLevel = currentVolume;
            }
            // The stored value is volumeLevel, which may date from an earlier call when
            // isVolumeControl() is false now.
            PlayerOutData.getInstance().setSpeed(volumeLevel);
        }

    }

    /**
     * At zero volume the button shows the muted icon, and it is disabled unless the state came
     * from an ad volume click.
     */
    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume)
    {
        Log.d(TAG, "video setAdVolumeBtnState isClickAdVolume = " + isClickAdVolume);

        if (volumeButton != null && audioManager != null)
        {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
            {
                if (!isClickAdVolume)
                {
                    volumeButton.setEnabled(false);
                }
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            }
            else
            {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
        }
    }

    private void disableSeekBar()
    {
        if (progressSeekBar != null)
        {
            progressSeekBar.setEnabled(false);
        }
    }

    private void enableSeekBar()
    {
        if (progressSeekBar != null)
        {
            progressSeekBar.setEnabled(true);
        }
    }

    /**
     * Despite its name, this records the BROWSER tip state and shows the browser tip with the
     * controller.
     */
    @Override
    public void hideMenu()
    {
        tipState = TipType.BROWSER;
        cancelHideController();
        hideTipsView();
        onPlayerPause();
        if (browserTextView != null)
        {
            browserTextView.setVisibility(View.VISIBLE);
        }
        showVideoTipAndController();
    }

    private void hideBrowserTip()
    {
        if (browserTextView != null && browserTextView.isShown())
        {
            browserTextView.setVisibility(View.GONE);
        }
    }

    private boolean isPlaying()
    {
        // ControllerManager.isPaused() answers the engine's isPlaying (startPause pauses on it).
        return playerControl != null && playerControl.isPaused();
    }

    /**
     * Reads playerControl.isSeeking(). The result gates double-tap play/pause, volume restore in
     * showLock and mute syncing in releaseResources.
     */
    private boolean isVolumeControl()
    {
        return playerControl != null && playerControl.isSeeking();
    }

    /**
     * When isPlaying() holds, setFullScreen(true) is called, which sends togglePlay(true).
     * Otherwise onVideoSizeChanged sends restore().
     */
    private void clickStartPause()
    {
        Log.d(TAG, "video clickStartPause isPlaying = " + isPlaying());
        if (isPlaying())
        {
            setFullScreen(true);
        }
        else
        {
            onVideoSizeChanged();
        }
    }

    /**
     * Despite its name, this resumes playback. Except in ADV_PAUSE it hides the ads and shows the
     * pause icon with the auto-hide; it then clears tips and the background and calls restore().
     */
    @Override
    public void onVideoSizeChanged()
    {
        if (PlaybackManager.playerState != PlayerState.ADV_PAUSE)
        {
            hideAdLayouts();
            showPauseAndScheduleHide();
        }
        hideVideoTipLayout();
        hideViewBackground();
        if (playerControl != null)
        {
            playerControl.restore();
        }
    }

    /**
     * Despite its name, this updates the UI for the new state before sending togglePlay.
     */
    @Override
    public void setFullScreen(boolean isFullScreen)
    {
        setPlayingState(isFullScreen);
        if (playerControl != null)
        {
            playerControl.togglePlay(isFullScreen);
        }
    }

    private void showPauseAndScheduleHide()
    {
        showPauseIcon();
        scheduleHideController(DEFAULT_TIMEOUT);
    }

    /**
     * When playing is true, the play icon is shown and the controller stays up because the
     * auto-hide is cancelled.
     */
    private void setPlayingState(boolean playing)
    {
        cancelHideController();
        if (playing)
        {
            showPlayIcon();
            if (!controllerShown)
            {
                showController();
            }
        }
    }



    // ---- BaseControllerLayout's contract ----

    @Override
    public void onPause5()
    {
        // onPause5 and onError both only hide the ads and tips.
        hideTipsView();
    }

    /**
     * Completion uses setPlaying(true) to show the replay or recommend state.
     */
    @Override
    public void onCompletion()
    {
        setPlaying(true);
    }

    @Override
    public void onDestroy()
    {
        releaseResources();
    }

    @Override
    public void onError()
    {
        hideTipsView();
    }

    @Override
    public void hideErrorView()
    {
        hidePlayVideoTip();
    }

    /**
     * The isWifi flag is passed as setTip's showIcon, which setTip does not read.
     */
    @Override
    public void showNetworkTip(String tip, boolean isWifi)
    {
        setTip(tip, isWifi);
    }

    /** The session's resume for a stopped player: plays the current video again. */
    @Override
    public void resumePlay()
    {
        if (controlCallback != null)
        {
            controlCallback.replay(false);
        }
    }

    /** The small window inside the app (not the system float window) reports its own page name. */
    private boolean isTencent()
    {
        // reportClickEvent uses this result to choose the page name.
        return !VideoPlayerData.getInstance().isFloating;
    }
}
