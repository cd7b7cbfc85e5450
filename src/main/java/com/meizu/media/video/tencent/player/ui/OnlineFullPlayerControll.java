/*
 * Builds and drives the full-screen online video controller. The three-argument constructor
 * inflates one layout, binds its views and side widgets, and from then on the player session calls
 * the public overrides (play start, buffering, ads, tips, pause, resume, teardown), which show and
 * hide groups of views. Touches go from onTouchEvent to a TouchGestureDetector whose
 * GestureListener turns taps into show or hide, double taps into play or pause, long presses into
 * the lock, and drags into seeking, brightness or volume on a 0..10000 scale. Timed work is queued
 * as message codes on the single UiHandler, and many steps remove a pending code before sending it
 * again so that only one stays queued. State is shared through these fields, through
 * PlayerOutData, VideoPlayerData and PlaybackManager.playerState, and through static countdown and
 * brightness fields.
 */
package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.player.TouchGestureDetector;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoDanmukuGuideWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.tencent.qqlive.player.meizu.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.view.Gravity;
import android.view.MotionEvent;
import com.meizu.media.video.base.player.data.PlayerOutData;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import org.json.JSONObject;
import android.view.Window;
import android.view.WindowManager;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.widget.BaseWidget;
import com.meizu.media.video.base.util.StatusBarHelper;
import java.util.Map;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.tencent.player.controller.ControllerManager.ControllerAction;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.content.Intent;
import android.view.KeyEvent;
import com.meizu.media.video.base.download.DownloadManager;
import com.tencent.qqlive.player.meizu.TencentApplication;
import com.meizu.media.video.base.player.floatwindow.GestureHelper;
import java.lang.ref.WeakReference;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener{

	/**
	 * Input states for the danmaku box. When the static inputAction field holds SENDCLICK,
	 * hideLoadingIcon makes the danmaku input send its text; no other value is acted on.
	 */
	private static enum ClickAction{ SHOWIPUT, SENDCLICK};
	/**
	 * 弹幕发送点击
	 */
	private static ClickAction mAction;

	/**
	 * Lowest and highest system brightness used by every brightness mapping here. Both are static,
	 * so each constructor call overwrites them with the PhoneUtils values for all instances. The
	 * mappings divide by MAX_ALPHA - gestureMinValue, so that difference has to stay positive.
	 */
	private static int gestureMinValue = 30;
	private static int MAX_ALPHA = 255;
	/**
	 * Seconds left on the VR guide countdown. Being static, one value is shared by every instance:
	 * toggleVrMode resets it to 3 and each MSG_DELAY_NEXT tick lowers it by one until reaching 0
	 * hides the guide and stops the timer.
	 */
	private static int countdownSeconds = 3;

	private int screenWidth;
	private int screenHeight;
	private String mPlayingVideoDesc;

	private RelativeLayout mAdTopGroup;
	private View mVideoDurationDivider;
	private View mAdjustBottomView;
	private LinearLayout mVpTopLayout;
	private RelativeLayout mLoadingLayout;
	private RelativeLayout mAdBottomLayout;
	private RelativeLayout mAdTipLayout;
	private RelativeLayout mBottomLockLayout;
	private RelativeLayout mBottomControlLayoutForAd;
	private VideoImageButton mGoBackBtn;
	private VideoImageButton mDanmakuBtn;
	private VideoImageButton mDestroyAdBtn;
	private VideoImageButton mGoBackBtn2;
	private VideoImageButton mShareVRBtn;
	private VideoImageButton mShareSubBtn;
	private RelativeLayout adBottomLayoutIs;
	private TextView mTitle;
	private TextView mProviderText;
	private SeekBar mBottomSeekBar;
	private LinearLayout mBottomLayout;
	private VideoImageButton mHorizontalBackBtn;
	private VideoImageButton mFloatSwitchBtn;
	private VideoImageButton mHorizontalDefinition;
	private VideoImageButton mHorizontalShowList;
	private VideoImageButton mSubFavoriteBtn;
	private VideoImageButton mFavoriteBtnForHorizontal;
	private RelativeLayout mAdTopGroup2;
	private VideoImageButton mShareBtnForHorizontal;
	private VideoImageButton mDownloadBtnForHorizontal;
	private LinearLayout mTopLeftLayout;
	private BtnTextview mGoNextBtn2;
	private BtnTextview mAdGoNextBtn;
	private RelativeLayout mExtroBarLayout;
	private TextView mTimeTextView;
	private TextView mSharpnessTv;
	private RelativeLayout mDanmakuLayout;
	private SeekBar mSubBottomSeekBar;
	private VideoImageButton mVRBtnForHorizontal;
	private VideoImageButton mFavoriteBtnForVertical;
	private VideoImageButton mShareBtnForVertical;
	private SeekBar mSubBottomSeekBar2;
	private TextView mBottomTimeTV;
	private TextView mVideoDurationText;
	private ImageView mTpPlayerLogo;
	private TimeAndPowerView mTimeText;
	private RelativeLayout mCountDownLayout;
	private RelativeLayout mVolumeLayout;
	private LinearLayout mCenterInfoLayout;
	private VideoImageButton mDownloadBtnForVertical;
	private TextView mTopCountText;
	private RelativeLayout mBrightnessLayout;
	private LinearLayout mBottomControlLayout;
	private LinearLayout mBottomControlLayout2;
	private ImageView mCoverImage;
	private TextView mSeekText;
	private SeekBar mVolumeSeekBar;
	private MoveTextview mShareToWechatMoment;
	private LinearLayout mHorizontalControlLayout;
	private BtnTextview mGoNextBtn;
	private RelativeLayout mSeekTipLayout;
	private LinearLayout topButtonForHorizontal; // 横屏顶部右侧按钮
	private VideoImageButton mAdMoreBtn;
	private VideoImageButton mAdActivityBtn;
	private SeekBar mBrightnessSeekBar;
	private RelativeLayout mNetworkTipLayout;
	private TextView mAdDetailText;
	private TextView mAdCloseText;
	private RelativeLayout mDanmakuInputLayout;
	private DanmakuInputView mDanmakuInputView;
	private ConstraintLayout mOverTipLayout;
	private TextView mOverTipText;
	private TextView mToastCancelText;
	private ConstraintLayout mRestTipLayout;
	private TextView mRestTipText;
	private TextView mExit;
	private RelativeLayout mEpisodeLayout;
	private TextView mAdCountText;
	private LinearLayout mAdMoreBtnLayout;
	private VideoImageButton mAdDetailBtn;
	private RelativeLayout mMenuLayout;
	private LinearLayout mExtroLayout;
	private LinearLayout mCountLayout;
	private RelativeLayout mRecommendLayout;
	private TextView mAdTipLeftBtn;
	private TextView mAdTipRightBtn;
	private VideoImageButton mAdReturnBtn;
	private TextView mAdSecondTV;
	private VideoImageButton mAdShareSubBtn;
	private TextView mCountText;
	private MoveTextview mShareToQQMoment;
	private RelativeLayout mTvListLayout;
	private TextView mTextView;
	private LinearLayout mReplayLayout;
	private TextView mMenuVideoDoresNameTV;
	private TextView mMenuChooseTV;
	private TextView mBottomLayoutVideoDoresNameTV;
	private TextView mBottomLayoutVideoDoresDurationTV;
	private TextView mBottomLayoutReplayTV;
	private RelativeLayout mCachedListLayout;
	private TextView mBottomLayoutReplayDefinitionTV;
	private TextView mBottomLayoutChooseOtherTV;
	private GestureHelper.ScrollDirection scrollDirection;
	private NewVideoBitrateWidget newVideoBitrateWidget;
	private NewPlayerMenuWidget newPlayerMenuWidget;
	private VideoDanmukuGuideWidget mVideoDanmukuGuideWidget;
	private VideoRecommendWidget mVideoRecommendWidget;
	private VideoOnlineTvList mVideoOnlineTvList;
	private CachedListWidget mCachedListWidget;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private PopupWindow mGuidePopWindow;
	private Drawable mSeekBarGuideDrawable;

	/**
	 * Player preferences, fetched only by the three-argument constructor. showMoreTipsGuide reads
	 * and clears its first-show flag here, so the guide popup appears only while that flag is
	 * still set.
	 */
	private SharedPreferences mSharedPreference = null;

	private PlayerConstants.TipType mPlayerState = PlayerConstants.TipType.NONE;

	private int gestureStartValue = 0;
	private int mStartVolume = 0;
	private int mBrightnessLevel = 0;
	private int mAudioVolTrack = 0;
	private int mRightInset = 0;
	private int mDragOffsetB = 0;
	private int mZeroVolumeTime = 0;
	private float mStartLocationX = -1.0F;
	private float mStartLocationY = -1.0F;
	private float mTouchX = -1.0F;
	private float mTouchY = -1.0F;
	private int lastAudioVolume = 0;
	private int mDuration = 0;
	private long mUpdateAudioY = 0L;
	private int mMaxStreamVolume = 0;
	private int mVolumeStep = 1;
	private int mcurrentStepProgress = 0;
	private int mDapaXi = 1;
	private int retryCount = 0;
	private long mLastTouchTime = 0L;
	private long mAdAutoShowAndHideTime = 0L;
	private long mHideMillis = 0L;

	private boolean mLocked = false;
	private boolean isShowing_sub = false;
	private boolean mTwoTimes = false;
	private boolean hasEnterFullplayer = false;
	private boolean mLandPlayOrReverselandPlay = false;
	private boolean mAdshowing = false;
	private boolean mMenuClosing = false;
	private boolean mGesterState = false;
	private boolean mGesterAction = false;
	private boolean mSeekDialogClosing = false;
	private boolean mSeekDialogShowing = false;
	private boolean mAdShown = false;
	private boolean mPlayerCtrlReleased = false;
	private boolean mIsRightPlaylistShown = false;
	private boolean IsAdShow = false;
	private boolean mShowPauseAdFlag = false;
	private boolean mHGestureStart = false;
	private boolean mControlClosing = false;
	private boolean mUserSeeking = false;
	private boolean mIsPlayRight = true;
	private boolean mFullScreen = false;
	private boolean mIsMultiWindow = false;
	private boolean mHasAdTip = false;
	private boolean mIsShowingList = false;
	private boolean mIsBackPressed = false;
	private boolean mIsShowing = true;
	private boolean mResetSoundMuteFlag = false;
	private boolean mInterruptSpeedAd = false;
	private boolean mSubViewGroupShowing = false;
	private boolean mAdjustTopSubHorizontalShowing = false;
	private boolean mIsAttach = false;
	//播控UI模式
	private boolean mUIExpose = false;
	// 滑动显示广告手势标识
	private boolean mCanShowAd = false;
	private boolean mInterruptGesture = false;
	private boolean mHasHandled = false;
	private boolean mSkipOverAd = false;

	private String mEpisodeName = "";
	/** 缓存 */
	private ArrayList<String> mDownloadItems = new ArrayList<String>();
	private int mCurrentIndex = 0;
	private Toast mToast = null;

	/**
	 * On any change of the observed setting, resetVolumeBar rereads the maximum and current music
	 * volume and redraws the ad mute icon.
	 */
	private ContentObserver mSettingsObserver = new ContentObserver(new Handler()){

		@Override
		public void onChange(boolean selfChange) {
				resetVolumeBar();

		}

	};
	
	/**系统亮度监听**/
	private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			Log.d("OnlineFullPlayerControll", "video onChange selfChange: " + selfChange);
			int paramInt = PhoneUtils.getScreenBrightness(getCurrentContext());
			// With selfChange false, the new system brightness becomes gestureStartValue and is
			// mapped onto 0..10000 in mBrightnessLevel. Example with bounds 30 and 255 and
			// brightness 142: (142 - 30) * 10000 / 225 = 4977. setLightBarProgress then redraws
			// the center panel from adTimeRemaining and rewrites gestureStartValue from that
			// value.
			if (!selfChange) {
				gestureStartValue = paramInt;
				 //0~10000
				mBrightnessLevel = (gestureStartValue - gestureMinValue) * 10000
						/ (MAX_ALPHA - gestureMinValue);
				setLightBarProgress();
			}
			int localBvb = (paramInt - gestureMinValue) * 10000
					/ (MAX_ALPHA - gestureMinValue);
		}
	};

	/**
	 * One listener serves the float, portrait and landscape progress bars. Each callback forwards
	 * to a private handler, so all three bars share the seek state in lastAudioState,
	 * currentPosition and duration.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			onSeekbarStartTrackingTouch(bar);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			handleSeekProgress(bar, progress, fromUser);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			onSeekbarStopTrackingTouch(bar);
		}
	};

	private View mRootView;
	private Context mContext;
	private Activity mActivity;
	private ControllerManager mUIListener;								//事件监听对象
	private PlayerControlBase mPlayerControlBase;
	private AudioManager mAudioManager;
	private TouchGestureDetector gestureDetector;						//手势监听
	private int mPendingFlag;
	
	/**
	 * Constructor used by layout inflation. The view itself is built on the application context
	 * and the given context is cast to Activity, which throws ClassCastException for any other
	 * kind of context. Unlike the three-argument constructor it inflates no layout and registers
	 * nothing, and it leaves eventListener, audioManager, activity and gestureDetector unset.
	 */
	public OnlineFullPlayerControll(Context context, AttributeSet attrs) {
		super(AppContextHolder.getContext(), attrs);
		mRootView = this;
		mContext = AppContextHolder.getContext();
		mActivity = (Activity) context;
		// These bounds are static, so this assignment changes them for every instance.
		gestureMinValue = PhoneUtils.getMinScreenBrightness();
		MAX_ALPHA = PhoneUtils.getMaxScreenBrightness();
		initGestureSettings();
	}

	/**
	 * @param context
	 * @param playerUIOperationListener
	 * @param playerControl
	 * @see #getCurrentContext()
	 */
	public OnlineFullPlayerControll(Context context,
									ControllerManager playerUIOperationListener,
									PlayerControlBase playerControl) {
		// The view is created on the application context, and getResources is overridden to go
		// through getCurrentContext, so resources come from that context. The Activity is kept
		// apart in mActivity and activity for windows, widgets, permissions and system bars.
		super(AppContextHolder.getContext());

		// Focus is taken so that key events reach onKeyDown and onKeyUp. FOCUS_BEFORE_DESCENDANTS
		// lets this container take focus ahead of its children.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

		requestFocus();
		mRootView = this;
		mContext = AppContextHolder.getContext();
		mActivity = (Activity) context;
		mUIListener = playerUIOperationListener;
		mPlayerControlBase = playerControl;
		mAudioManager = (AudioManager)getCurrentContext().getSystemService(Context.AUDIO_SERVICE);
		// These second copies are the fields the rest of the class reads. They must be set before
		// inflateLayout below, because initMenuWidget returns early without eventListener or
		// activity, and initBitrateWidget returns early without activity, which would leave those
		// widgets null.
		eventListener = mUIListener;
		playerCallback = mPlayerControlBase;
		audioManager = mAudioManager;
		activity = mActivity;
		this.context = mContext;
		// The detector forwards taps, long presses and scrolls to GestureListener. onTouchEvent
		// feeds it only while gestures are enabled and the rest reminder is hidden.
		gestureDetector = new TouchGestureDetector(
				getContext(), new GestureListener());
		mSharedPreference = PreferenceUtils.getPreferences("com.meizu.videoplayer");
		gestureMinValue = PhoneUtils.getMinScreenBrightness();
		MAX_ALPHA = PhoneUtils.getMaxScreenBrightness();
		mRightInset = PhoneUtils.getNavBarHeight(getCurrentContext());
		mDragOffsetB = this.getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
		mPendingFlag = SystemBarUtils.getNavBarHeight(mActivity);

		// Registers with EventCast. The methods annotated with @Receiver below are the entry
		// points for its events, and hideAdView unregisters.
		EventCast.getInstance().register(this);

		// 初始化屏幕尺寸
		initScreenSize(mActivity); 
		// Order matters. initScreenSize has to run first because initViews caps the over-tip text
		// width at 11/15 of screenWidth. The views must be bound before
		// applyScreenOrientationLayout, which dereferences topControlLayout, backButton2, the
		// bottom bars and the seek bars without null checks.
		inflateLayout(); //初始化布局
		initVolumeLevels();
		applyScreenOrientationLayout();
		initGestureSettings();

		mIsAttach = false;
	}

	/**
	 * Before the constructor body assigns mContext, for example while field initialisers such as
	 * uiHandler run, this falls back to the application context.
	 */
	private Context getCurrentContext(){
		return mContext == null? AppContextHolder.getContext() : mContext;
	}
	/**
	 * 初始化屏幕尺寸变量
	 *
	 * @param mActivity
	 */
	private void initScreenSize(Activity mActivity) {
		// screenWidth feeds the over-tip width, the gesture seek scale, the 50 px edge test and
		// the left and right split between brightness and volume drags. It is refreshed on
		// visibility, configuration, multi-window and mini-to-full changes.
		PhoneUtils.updateScreenSize(mActivity);
		screenWidth = PhoneUtils.getScreenWidth();
		screenHeight = PhoneUtils.getScreenHeight();
	}
	
	/**
	 * 加载播控布局
	 */
	protected View inflateLayout(){
		// The layout is inflated without a parent, so its root layout params are dropped and
		// replaced by the MATCH_PARENT params below.
		mRootView = ((LayoutInflater) getCurrentContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vb_fullplayer_online_controller_ui,
				null);

		// The inflated layout fills this view in both directions.
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(mRootView, rootParams);
		// rootView is the view hideAdView removes at teardown and the one onTouchEvent passes to
		// eventListener.dispatchTouch.
		rootView = mRootView;
		// 初始化各个组件
		initViews(mRootView);

		return mRootView;
	}
    private LinearLayout bottomBarLayout;
    private ImageView coverImage;
    private TextView toastCancelText;
    private TextView tipsTv;
    private TextView overTipText;
    private TextView continueText;
    private TextView restTipText;
    private TextView countText;
    private VideoImageButton volumeButton;
    private TextView countTimeText;
    private MoveTextview adCountText;
    private TextView vipFreeText;
    private VideoImageButton adCloseButton;
    private View leftArea;
    private View auxLayout;
    private TextView currentTimeView;
    private TextView miniTitleTv;
    private TextView miniReplayTitle;
    private ImageView maskImage;
    private TextView tipButtonText;
    private TextView durationTextView;
    private VideoImageButton detailVideoBackBtn;
    private TextView bitrateText;
    private VideoImageButton backButton;
    private TextView adDetailText;
    private TextView currentTimeViewSmall;
    private VideoImageButton nextButton;
    private TextView changeTimeText;
    private VideoImageButton floatSwitchBtn;
    private VideoImageButton danmakuButton;
    private TextView bottomTipText;
    private MoveTextview shareTextView;
    private TextView advTv;
    private VideoImageButton fullscreenButton;
    private VideoImageButton horizontalShareBtn;
    private SeekBar seekBar;
    private VideoImageButton horizontalVrBtn;
    private VideoImageButton floatPlayPauseBtn;
    private VideoImageButton floatToFullscreenBtn;
    private VideoImageButton hPlayPrevBtn;
    private VideoImageButton definitionButton;
    private VideoImageButton fullscreenBtn;
    private VideoImageButton danmakuToggleButton;
    private LinearLayout leftLinearLayout;
    private VideoImageButton downloadButton;
    private TextView videoPlayVipTipText;
    private TextView currentTimeTextView;
    private TextView floatTotalTime;
    private TextView adCloseText;
    private VideoImageButton adActionButton;
    private TextView networkTipText;
    private TextView currentTimeText;
    private VideoImageButton verticalShareBtn;
    private VideoImageButton backButton2;
    private VideoImageButton brightnessButton;
    private VideoImageButton horizontalNextButton;
    private VideoImageButton verticalRotateBtn;

    private LinearLayout vPlayTopLayout;
    private RelativeLayout controlPanel;
    private RelativeLayout adPanel;
    private RelativeLayout adTopContainer;
    private RelativeLayout floatBottomControlLayout;
    private LinearLayout replayLayout;
    private LinearLayout centerInfoLayout;
    private LinearLayout danmakuSendView;

    private RelativeLayout miniCtrlView;
    private RelativeLayout seekTimeInfoLayout;

    private RelativeLayout topControlLayout;
    private LinearLayout fullTopButtons;
    private LinearLayout hTopButtonsLayout;

    private RelativeLayout adBottomLayout;
    private RelativeLayout bottomLockLayout;
    private RelativeLayout bitratePanel;
    private RelativeLayout adContainer;
    private RelativeLayout cornerLayout;

    private RelativeLayout bottomControlLayout;
    private LinearLayout adBanner;
    private RelativeLayout loadingLayout;
    private RelativeLayout lockLayout;
    private RelativeLayout horizontalSeekbarBox;
    private RelativeLayout guideLayout;
    private RelativeLayout widgetContainer;
    private RelativeLayout videoTipLayout;

    private LinearLayout adLayout;
    private LinearLayout adCloseLayout;

    private BtnTextview tipButton;
    private BtnTextview episodeButton;
    private BtnTextview bitrateBtn;

    private TimeAndPowerView mPlayerTopControll;

    private SeekBar progressSeekBar;
    private SeekBar brightnessSeekBar;
    private SeekBar brightnessSeekBar2;

    private SeekBar floatSeekBar;

    private ConstraintLayout restTipLayout;
    private ConstraintLayout overTipLayout;

    private PlayerControlBase playerCallback;
    private LinearLayout bitrateLayout;

    private Drawable guideDrawable;
    private View rootView;
    private PlayerConstants.TipType tipType = PlayerConstants.TipType.NONE;
    private int dur = 0;
    private ControllerManager eventListener;
    private int playMode = 1;
    private boolean isLocked = false;
    private boolean attached = false;
    private int guideOffsetY = 0;

    private Toast toast = null;

    private TimerTask hideTask;

    private NewVideoBitrateWidget videoBitrateWidget;

    /**
     * The value is used twice: showRestTip puts it into the rest toast text, and it is kept in
     * guideOffsetY, which showMoreTipsGuide adds to the guide popup's y offset. Nothing happens
     * when the over-tip layout is missing.
     */
    @Override
    public void setVolume(int percent){
        if (overTipLayout != null) {
            if (!overTipLayout.isShown()) {
                overTipLayout.setVisibility(View.VISIBLE);
            }
            guideOffsetY = percent;
            showRestTip(percent);
        }
    }

    private void hideOverTip() {
        if (overTipLayout != null) {
            overTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each view of the inflated layout to its field and wires the click, seek and touch
     * listeners. The ids player_seekbar, seekbar_ly, playtime_info and totaltime_info occur in the
     * float, portrait and landscape bottom bars alike, so each one is looked up inside its own
     * parent rather than from the root.
     */
    private void initViews(View view) {
        guideDrawable = getResources().getDrawable(R.drawable.vb_miniscreenseekbarguide);
        widgetContainer = (RelativeLayout) view.findViewById(R.id.widget_container);
        leftArea = view.findViewById(R.id.videoviewbg);
        auxLayout = view.findViewById(R.id.controlbg);
        miniCtrlView = (RelativeLayout) view.findViewById(R.id.miniplayercontrol_id);
        adTopContainer = (RelativeLayout) view.findViewById(R.id.detail_video_title);
        floatBottomControlLayout = (RelativeLayout) view.findViewById(R.id.float_window_player_bottom_controll_layout);
        bitratePanel = (RelativeLayout) view.findViewById(R.id.pause_seek_layout);

        floatSeekBar = (SeekBar) floatBottomControlLayout.findViewById(R.id.player_seekbar);
        floatSeekBar.setOnSeekBarChangeListener(mSeekListener);
        // Progress bars here run on a 0..10000 scale. setProgress, onGestureSeek and
        // onSeekbarStopTrackingTouch convert positions in milliseconds to and from it.
        floatSeekBar.setMax(10000);

        cornerLayout = (RelativeLayout) floatBottomControlLayout.findViewById(R.id.seekbar_ly);
        // Touches on the surrounding area are passed on to the seek bar
        cornerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                floatSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });

        // The float bar's time labels. MSG_UPDATE_TIME writes the same position and duration
        // strings into the labels of all three bars.
        currentTimeTextView = (TextView) floatBottomControlLayout.findViewById(R.id.playtime_info);
        floatTotalTime = (TextView) floatBottomControlLayout.findViewById(R.id.totaltime_info);

        miniReplayTitle = (TextView) view.findViewById(R.id.mini_replay_title);
        miniReplayTitle.setOnClickListener(this);
        miniReplayTitle.setVisibility(View.GONE);

        maskImage = (ImageView) view.findViewById(R.id.mask_img);

        controlPanel = (RelativeLayout) view.findViewById(R.id.fullplayercontrl_ly);
        topControlLayout = (RelativeLayout) view.findViewById(R.id.player_top_controll_layout);
        fullTopButtons = (LinearLayout) view.findViewById(R.id.play_top_layout);

        countText = (TextView) view.findViewById(R.id.fullscreen_subtitle);

        lockLayout = (RelativeLayout) view.findViewById(R.id.lock_view);
        // Unlocking clears the lock field and the sensor flag, hides the lock overlay and shows
        // the controller again through unlockScreen.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLocked = false;
                PlayerOutData.getInstance().setSensorEnabled(false);
                hideLockButton2();
                unlockScreen();
            }
        });

        // The replay view stays GONE until showReplayLayout2 picks it. Its clicks reach onClick's
        // replay branch, which hides it and sends TIPS_REPLAY.
        replayLayout = (LinearLayout) view.findViewById(R.id.replay_view);
        replayLayout.setOnClickListener(this);
        replayLayout.setVisibility(View.GONE);

        centerInfoLayout = (LinearLayout) view.findViewById(R.id.player_center_info_layout);
        coverImage = (ImageView) view.findViewById(R.id.volume_light_layout_img);
        brightnessSeekBar2 = (SeekBar) view.findViewById(R.id.volume_light_seekbar);
        // This bar, with the icon and percentage text next to it, forms the center panel used for
        // both volume and brightness. setVolumBarProgress and setLightBarProgress both draw into
        // it on the same 0..10000 scale.
        brightnessSeekBar2.setMax(10000);
        tipsTv = (TextView) view.findViewById(R.id.volume_light_layout_percentage);

        shareTextView = (MoveTextview) view.findViewById(R.id.tv_switch_tips);
        vPlayTopLayout = (LinearLayout) view.findViewById(R.id.play_top_vertical_layout);
        tipButton = (BtnTextview) view.findViewById(R.id.vertical_expand_list);
        tipButton.setOnClickListener(this);
        adPanel = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_vertical_layout);
        // The portrait bottom bar is hidden here; showController decides later whether it or the
        // landscape bar appears.
        adPanel.setVisibility(View.GONE);
        leftLinearLayout = (LinearLayout) view.findViewById(R.id.player_bottom_btn_controll_vertical_layout);
        // This is the adPanel copy of player_seekbar, found inside adPanel for the reason given at
        // the top of this method. It shares mSeekListener with the other progress bars.
        progressSeekBar = (SeekBar) adPanel.findViewById(R.id.player_seekbar);
        progressSeekBar.setMax(10000);
        progressSeekBar.setOnSeekBarChangeListener(mSeekListener);
        bottomLockLayout = (RelativeLayout) adPanel.findViewById(R.id.seekbar_ly);
        bottomLockLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                progressSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        currentTimeView = (TextView) adPanel.findViewById(R.id.playtime_info);
        // Current time sits at the start and total time at the end of the portrait bar.
        currentTimeView.setGravity(Gravity.START);
        miniTitleTv = (TextView) adPanel.findViewById(R.id.totaltime_info);
        miniTitleTv.setGravity(Gravity.END);
        hTopButtonsLayout = (LinearLayout) view.findViewById(R.id.play_top_horizontal_layout);
        hideHorizontalTopButtons();
        mPlayerTopControll = (TimeAndPowerView) view.findViewById(R.id.timeandpowerview);
        mPlayerTopControll.setVisibility(View.GONE);
        bottomControlLayout = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_horizontal_layout);
        bottomControlLayout.setVisibility(View.GONE);
        bitrateBtn = (BtnTextview) bottomControlLayout.findViewById(R.id.tv_bitrate);
        // Taps on the bitrate button are ignored while the rest reminder is visible.
        bitrateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (restTipLayout != null && restTipLayout.isShown()) {
                    return;
                }
                showVideoBitrateWidget2();
            }
        });
        bitrateLayout = (LinearLayout) bottomControlLayout.findViewById(R.id.horizontal_expand_list_layout);
        episodeButton = (BtnTextview) bottomControlLayout.findViewById(R.id.horizontal_expand_list);
        episodeButton.setOnClickListener(this);
        horizontalSeekbarBox = (RelativeLayout) bottomControlLayout.findViewById(R.id.player_bottom_seekbar_horizontal_layout);
        currentTimeViewSmall = (TextView) bottomControlLayout.findViewById(R.id.playtime_info);
        durationTextView = (TextView) bottomControlLayout.findViewById(R.id.totaltime_info);

        // Landscape bottom bar's progress bar. onGestureScroll seeks with it in landscape, and
        // applyScreenOrientationLayout sets its side margins.
        brightnessSeekBar = (SeekBar) bottomControlLayout.findViewById(R.id.player_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(mSeekListener);
        brightnessSeekBar.setMax(10000);

        guideLayout = (RelativeLayout) bottomControlLayout.findViewById(R.id.seekbar_ly);
        guideLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                brightnessSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });

        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        advTv = (TextView) view.findViewById(R.id.loading_cptip);

        adLayout = (LinearLayout) view.findViewById(R.id.switchCode_id);

        adContainer = (RelativeLayout) view.findViewById(R.id.video_player_ad_id);

        adBanner = (LinearLayout) view.findViewById(R.id.video_player_ad_in_id);

        adCloseLayout = (LinearLayout) view.findViewById(R.id.video_player_trueview_ad_ly);
        // The close area starts with no click handler. MSG_AD_COUNTTIME sets this class as its
        // listener once a skippable ad has no seconds left, and clears it again while a count
        // remains.
        adCloseLayout.setOnClickListener(null);
        adCloseText = (TextView) view.findViewById(R.id.trueview_ad);
        adDetailText = (TextView) view.findViewById(R.id.fordetails_id);
        adCountText = (MoveTextview) view.findViewById(R.id.count_tips_id);

        // The close button stays hidden until MSG_AD_COUNTTIME reports a skippable ad whose count
        // has run out.
        adCloseButton = (VideoImageButton) view.findViewById(R.id.close_trueview_btn);
        adCloseButton.setRippleDrawable(false);
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setOnClickListener(this);
        // Ad countdown seconds. MSG_AD_COUNTTIME shows this text only for a positive count when
        // the ad is not flagged isWk.
        countTimeText = (TextView) view.findViewById(R.id.counttime_id);
        adBottomLayout = (RelativeLayout) view.findViewById(R.id.video_player_ad_volume_ly);
        volumeButton = (VideoImageButton) view.findViewById(R.id.volume_id);
        volumeButton.setOnClickListener(this);
        vipFreeText = (TextView) view.findViewById(R.id.vip_free_id);
        vipFreeText.setOnClickListener(this);
        adActionButton = (VideoImageButton) view.findViewById(R.id.ad_share_btn);
        adActionButton.setOnClickListener(this);

        videoTipLayout = (RelativeLayout) view.findViewById(R.id.videotip_ly);
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.tips_container);
        bottomTipText = (TextView) view.findViewById(R.id.jump_browser_textview);
        bottomTipText.setOnClickListener(this);
        tipButtonText = (TextView) view.findViewById(R.id.video_player_tip_button_text);
        tipButtonText.setOnClickListener(this);
        networkTipText = (TextView) view.findViewById(R.id.network_tip);
        bitrateText = (TextView) view.findViewById(R.id.videoplay_tip);
        videoPlayVipTipText = (TextView) view.findViewById(R.id.videoplay_vip_tip);

        seekTimeInfoLayout = (RelativeLayout) view.findViewById(R.id.player_seektime_info_id);
        currentTimeText = (TextView) view.findViewById(R.id.current_time_tv);
        changeTimeText = (TextView) view.findViewById(R.id.change_time_tv);
        // The seek-time panel's own bar. Gesture seeks through handleScroll pass it to
        // onGestureSeek, which moves it together with the two bottom bars.
        seekBar = (SeekBar) view.findViewById(R.id.seektime_info_seekbar);
        seekBar.setMax(10000);

        detailVideoBackBtn = (VideoImageButton) view.findViewById(R.id.detailvideoback_btn);
        detailVideoBackBtn.setOnClickListener(this);

        // This share_btn view is also the button that setActivity gives a back or close icon, and
        // that updateRotationBtnState shows, hides and enables.
        backButton = (VideoImageButton) view.findViewById(R.id.share_btn);
        backButton.setOnClickListener(this);

        fullscreenBtn = (VideoImageButton) view.findViewById(R.id.switch_float);
        fullscreenBtn.setOnClickListener(this);

        floatPlayPauseBtn = (VideoImageButton) view.findViewById(R.id.float_play_pause);
        floatPlayPauseBtn.setOnClickListener(this);

        floatToFullscreenBtn = (VideoImageButton) view.findViewById(R.id.float_to_fullscreen);
        floatToFullscreenBtn.setOnClickListener(this);

        verticalShareBtn = (VideoImageButton) view.findViewById(R.id.vertical_share_btn);
        verticalShareBtn.setOnClickListener(this);

        backButton2 = (VideoImageButton) view.findViewById(R.id.fullscreen_back);
        backButton2.setOnClickListener(this);

        // The vertical_pause button. showPauseButtons and showPlayButtons swap its icon together
        // with the float and landscape pause buttons.
        brightnessButton = (VideoImageButton) view.findViewById(R.id.vertical_pause);
        brightnessButton.setOnClickListener(this);

        nextButton = (VideoImageButton) view.findViewById(R.id.vertical_next);
        nextButton.setOnClickListener(this);

        floatSwitchBtn = (VideoImageButton) view.findViewById(R.id.vertical_swtich);
        floatSwitchBtn.setOnClickListener(this);
        fullscreenButton = (VideoImageButton) view.findViewById(R.id.online_vertical_more);
        fullscreenButton.setOnClickListener(this);


        danmakuSendView = (LinearLayout) view.findViewById(R.id.danmaku_send_view);
        danmakuSendView.setOnClickListener(this);
        horizontalVrBtn = (VideoImageButton) view.findViewById(R.id.horizontal_vr);
        horizontalVrBtn.setOnClickListener(this);
        horizontalShareBtn = (VideoImageButton) view.findViewById(R.id.horizontal_share_btn);
        horizontalShareBtn.setOnClickListener(this);
        downloadButton = (VideoImageButton) view.findViewById(R.id.horizontal_download);
        downloadButton.setOnClickListener(this);
        // The horizontal_swtich and horizontal_more buttons start hidden; showHorizontalTopButtons
        // reveals them when the landscape top bar opens.
        danmakuButton = (VideoImageButton) view.findViewById(R.id.horizontal_swtich);
        danmakuButton.setOnClickListener(this);
        danmakuButton.setVisibility(View.GONE);
        definitionButton = (VideoImageButton) view.findViewById(R.id.horizontal_more);
        definitionButton.setOnClickListener(this);
        definitionButton.setVisibility(View.GONE);
        danmakuToggleButton = (VideoImageButton) view.findViewById(R.id.horizontal_pause);
        danmakuToggleButton.setOnClickListener(this);
        horizontalNextButton = (VideoImageButton) view.findViewById(R.id.horizontal_next);
        horizontalNextButton.setOnClickListener(this);

        // Both rotate buttons reach the same onClick branch, which toggles orientation only while
        // system auto-rotate is off.
        verticalRotateBtn = (VideoImageButton) view.findViewById(R.id.vertical_rotate_btn);
        hPlayPrevBtn = (VideoImageButton) view.findViewById(R.id.horizontal_rotate_btn);
        verticalRotateBtn.setOnClickListener(this);
        hPlayPrevBtn.setOnClickListener(this);

        if (toast == null) {
            toast = Toast.makeText(mContext, getResources().getString(R.string.vb_player_rotate_invalid), Toast.LENGTH_SHORT);
            // From target SDK 30 a text toast has no view (getView() is null): the text keeps full alpha.
            if (toast.getView() != null) {
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                v.setAlpha(0.6f);
            }
        }

        // Side widgets are created here and added to widgetContainer. initTvListWidget and
        // initCachedListWidget add to it without a null check, so the widget_container id must
        // exist in the layout.
        initRecommendWidget();
        initMenuWidget();
        initBitrateWidget();
        initVrViews(view);
        release();
        initTvListWidget();
        initCachedListWidget();
        restTipLayout = (ConstraintLayout) view.findViewById(R.id.rest_tip_ly);
        restTipText = (TextView) view.findViewById(R.id.rest_tip);
        continueText = (TextView) view.findViewById(R.id.continue_id);
        // Continue on the rest reminder: playback resumes through onVideoSizeChanged when the
        // listener reports a started video; otherwise clearGameInfo asks the listener to show its
        // controls.
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRestTip();

                if(eventListener != null && eventListener.isStarted()){
                    onVideoSizeChanged();
                    hideViewBackground();
                }else {
                    clearGameInfo();
                }
            }
        });
        overTipLayout = (ConstraintLayout) view.findViewById(R.id.toast_ly);
        overTipText = (TextView) view.findViewById(R.id.toast_tv);
        toastCancelText = (TextView) view.findViewById(R.id.toast_cancel);
        // Cancelling the over-tip also brings back the tip that belongs to the current tip state
        // and stops the player's countdown.
        toastCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOverTip();
                updateTipByState();
                if(playerCallback != null){
                    playerCallback.stopCountdown();
                }
            }
        });
        // Example: with a screen 1080 px wide, the text may grow to 1080 * 11 / 15 = 792 px before
        // wrapping.
        overTipText.setMaxHeight(getResources().getDimensionPixelSize(
                        R.dimen.vb_player_rest_over_tip_twice_height));
        overTipText.setMaxWidth((screenWidth * 11) / 15);
    }

    private Context context;
    private static ClickAction inputAction;
    private VideoImageButton shareButton2;
    private RelativeLayout playerControlLayout;
    private VideoImageButton favoriteButton;
    private VideoImageButton replayButton;
    private RelativeLayout danmakuLayout;
    private PopupWindow guidePopup;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private VideoRecommendWidget recommendWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoDanmukuGuideWidget danmakuGuideWidget;
    private DanmakuInputView danmakuInput;
    private NewVideoBitrateWidget bitrateWidget;
    private Timer hideTimer;
    private TimeAndPowerView timeAndPowerView;
    private PlayerConstants.TipType playerState = PlayerConstants.TipType.NONE;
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
    private boolean isAdSkipShown = false;
    private Activity activity;
    private AudioManager audioManager;
    private String bitrateLabel = "";
    private ArrayList<String> pendingItems = new ArrayList<>();
    /**
     * Created by a field initialiser. That runs before the constructor body assigns mContext, so
     * getCurrentContext yields the application context here. The Handler binds to the looper of
     * the thread that constructs the view.
     */
    private UiHandler uiHandler = new UiHandler(getCurrentContext());
    private int pendingFlag;

    /**
     * Shows the rest toast text for the given count, with part of it coloured, and sizes its
     * layout after it is laid out. A visible over-tip is hidden first.
     */
    private void showRestTip(int episodeCount) {
        if (overTipText != null) {
            if (overTipText.isShown()) {
                hideOverTip();
            }
            int tipTextColor = getResources().getColor(R.color.vb_video_module_color);
            String tip1 = getResources().getString(R.string.vb_player_rest_toast_tv, episodeCount);
            String substring = String.valueOf(episodeCount);
            // The listener removes itself first, so it runs once. By pre-draw time the line count
            // is known: one line gets the normal height and background, more lines get the taller
            // pair. Returning false cancels this frame, so the next one is drawn with the new
            // params.
            overTipText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    overTipText.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = overTipText.getLineCount();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overTipLayout.getLayoutParams();
                    int h = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_normal_height);
                    int bg = R.drawable.vb_player_over_tip_normal_bg;
                    if (lineCount > 1) {
                        h = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
                        bg = R.drawable.vb_player_over_tip_twice_bg;
                    }
                    layoutParams.height = h;
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    // Floating window or portrait centers the toast; landscape pins it to the top
                    // center with a margin.
                    if (isFloatingWindow() || !isLandscapeMode()) {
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
            // Two characters starting at the first occurrence of the count are coloured. Example:
            // count 12 in text containing "12" colours exactly "12". When the count text is not
            // found, the plain string is shown.
            int matchPos = tip1.indexOf(substring);
            if (matchPos != -1) {
                spanBuilder.setSpan(foregroundColorSpan2, matchPos, matchPos + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                overTipText.setText(spanBuilder);
            } else {
                overTipText.setText(tip1);
            }
            overTipText.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height));
            overTipText.setMaxWidth(screenWidth * 11 / 15);
        }
    }

    /**
     * True while the rest reminder is visible. onTouchEvent passes no touches to the gesture
     * detector while it is.
     */
    @Override
    public boolean hideOnlineControls() {
        return restTipLayout != null && restTipLayout.isShown();
    }

    /**
     * 显示休息提示
     */
    @Override
    public void hideLoading2() {
        // Shows the rest reminder. The bitrate button is hidden and everything else is cleared so
        // the reminder stands alone: ad count text, side lists, controller, gesture tips, loading
        // view, top buttons, open widgets and the mask. Nothing happens when the layout is
        // missing.
        if (restTipLayout != null) {
            if (!restTipLayout.isShown()) {
                restTipLayout.setVisibility(View.VISIBLE);
            }
            if (bitrateBtn != null && bitrateBtn.isShown()) {
                bitrateBtn.setVisibility(View.GONE);
            }
            hideAdVideoTip();
            hideAllTips();
            hideGestureTips();
            hideController();
            hideLoadingView();
            resetTopLayouts();
            showDiscover();
            hideViewBackground();
            Drawable drawable = getResources().getDrawable(R.drawable.vb_player_time_moon);
            int bg = R.drawable.vb_player_rest_replay_night_bg;
            int tipTextColor = getResources().getColor(R.color.vb_player_rest_tv_night_color);
            String tip1 = getResources().getString(R.string.vb_player_rest_tv_night_tips);
            // The day or night variant is chosen by VideoUtils.isInTimeRange with these bounds;
            // the night icon, colour, background and text are the defaults.
            if (VideoUtils.isInTimeRange(360, 1259)) {
                drawable = getResources().getDrawable(R.drawable.vb_player_time_sun);
                bg = R.drawable.vb_player_rest_replay_day_bg;
                tipTextColor = getResources().getColor(R.color.vb_player_rest_tv_day_color);
                tip1 = getResources().getString(R.string.vb_player_rest_tv_day_tips);
            }
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            restTipText.setTextColor(tipTextColor);
            restTipText.setText(tip1);
            continueText.setTextColor(tipTextColor);
            continueText.setBackgroundResource(bg);
            restTipText.setCompoundDrawables(drawable, null, null, null);
            // restoreControllerState reads this state and shows the reminder again after the
            // controller is rebuilt.
            PlaybackManager.playerState = PlaybackManager.PlayerState.SHOWRESTTIP;
        }
    }

    /**
     * 隐藏休息提示
     */
    @Override
    public void hideNetworkTip() {
        // Hides the rest reminder and lets playerCallback reset its finishing state.
        // hideVideoTipLayout calls this, so each full tip clear also resets that state.
        if (restTipLayout != null) {
            if (restTipLayout.isShown()) {
                restTipLayout.setVisibility(View.GONE);
            }
            if (playerCallback != null) {
                playerCallback.resetFinishing();
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of the base layout's.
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
        // Runs when the screen resumes. The flags below are read by pause and tip logic.
        Log.d("OnlineFullPlayerControll", "video onResume()");
        isResumed = true;
        isPaused = false;
        if (uiHandler != null) {
            // MSG_DELAY_CLOSE_AD follows after 500 ms and the volume bar reset after 1000 ms. Both are dropped if
            // a pause clears the handler before then.
            uiHandler.sendEmptyMessageDelayed(MSG_DELAY_CLOSE_AD, 500);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVolumeBar();
                }
            }, 1000);
        }
        // Completes a float switch requested earlier. If onClick left isFloatSwitch set because
        // permission was missing, this call with true proceeds only once
        // PhoneUtils.canDrawOverlays holds.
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
        // Runs when the screen pauses. It shows the lock, closes the replay view, side lists,
        // gesture tips, cached list, danmaku guide, open widgets and recommendations, and restores
        // brightness through applyBrightness.
        Log.d("OnlineFullPlayerControll", "video onPause()");
        showLock();
        if (replayLayout != null && replayLayout.isShown()) {
            replayLayout.setVisibility(View.GONE);
        }
        isPaused = true;
        applyBrightness();
        hideAllTips();
        hideLockButton2();
        showRecommend();
        hideVolumeLightPercentage();
        hideSeekTimeInfo();
        hideCachedListWidget2();
        hideDanmakuGuide();
        showDiscover();
        if (recommendWidget != null && recommendWidget.isShown()) {
            recommendWidget.hide();
        }
        // Drops every pending message and runnable on uiHandler, including the delayed ones posted
        // on resume, the hide timers and a queued headset-hook toggle.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置分享按钮状态
     *
     * @param enable 是否可用
     */
    @Override
    public void setShareState(boolean enable, boolean isDefBitrate) {
        // Only horizontalShareBtn and adActionButton are enabled or disabled here.
        Log.d("OnlineFullPlayerControll", "video setShareState enable = " + enable);
        if (isDefBitrate) {
            emptyActionOne();
        } else {
            emptyActionTwo();
        }
        if (horizontalShareBtn != null) {
            horizontalShareBtn.setEnabled(enable);
        }
        if (horizontalShareBtn != null) {
            horizontalShareBtn.setEnabled(enable);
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
        // Teardown. It unregisters from EventCast and both content observers, marks ads as not
        // showing and hides the listener's controls, then drops the activity and context, the VR
        // countdown timer, the toast and each side widget, and finally removes the inflated root.
        // Widgets are taken out of widgetContainer before it is cleared and set to null.
        EventCast.getInstance().unregister(this);
        getCurrentContext().getContentResolver().unregisterContentObserver(rotationObserver);
        getCurrentContext().getContentResolver().unregisterContentObserver(mBrightnessObserver);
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
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
    }

    /**
     * 禁用拖动条
     */
    private void disableSeekBars() {
        // All three progress bars share mSeekListener, so they are disabled and enabled together.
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
        // Sends the typed danmaku only when the static inputAction holds SENDCLICK and the input
        // widget exists.
        if (inputAction == ClickAction.SENDCLICK && danmakuInput != null) {
            danmakuInput.send();
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Outside a floating or multi-window layout, this view's margins follow the system window
        // insets, and rightInset keeps the right inset for the guide popup. Example: a right inset
        // of 120 px gives a right margin of 120 and moves the landscape guide popup to x offset
        // 175.
        RelativeLayout.LayoutParams rootLp = (RelativeLayout.LayoutParams) getLayoutParams();
        rightInset = 0;
        if (isFloatingWindow() || isMultiWindow()) {
            rootLp.leftMargin = 0;
            rootLp.rightMargin = 0;
            rootLp.bottomMargin = 0;
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            if (params != null) {
                params.leftMargin = insets.getSystemWindowInsetLeft();
                params.rightMargin = insets.getSystemWindowInsetRight();
                params.bottomMargin = insets.getSystemWindowInsetBottom();
                rightInset = insets.getSystemWindowInsetRight();
            }
        }
        Log.d("OnlineFullPlayerControll", "video onApplyWindowInsets() = " + insets.toString());
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (!isGestureEnabled()) {
            if (advertising) {
                if (adContainer != null && adContainer.isShown()) {
                    if (eventListener != null) {
                        eventListener.setAction(ControllerManager.ControllerAction.ADV_FORDETAILS);
                    }
                    PlayerOutData.getInstance().setFocus(true);
                }
            }
            hideTvList();
            hideDanmakuInput();
            hideFullTopLayout();
        } else {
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
        // Reports whether the lock overlay is visible, not the isLocked field. The overlay hides
        // itself 2 s after showLockButton2 through MSG_HIDE_LOCK.
        return lockLayout != null && lockLayout.isShown();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Trackball events are never consumed here.
        return false;
    }

    @Override
    public Resources getResources() {
        // Resources always come from getCurrentContext, which is the application context in
        // practice.
        return getCurrentContext().getResources();
    }

    @Override
    public void setIsUsbAudioMode(boolean isUsbAudioMode) {
        // USB audio pins the volume progress at 10000 (100%). Otherwise the progress is recomputed
        // from the stream. Example: maximum 15 and current 7 give 7 * 10000 / 15 = 4666, and the
        // stream is set back to 7.
        this.isUsbAudioMode = isUsbAudioMode;
        Log.d("OnlineFullPlayerControll", "video setmIsUsbAudioMode isUSBAUdio=" + this.isUsbAudioMode + " mCurrentVolume=" + currentVolume);
        if (isUsbAudioMode) {
            volumeProgress = 10000;
        } else {
            if (audioManager != null) {
                maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            volumeProgress = currentVolume * 10000 / maxStreamVolume;
            setVolumeLevel(currentVolume);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Binding a new activity reapplies system bars, volume and orientation layout. The
        // share_btn icon becomes back when isBackMode holds, close otherwise.
        this.activity = activity;
        refreshSystemBars();
        resetVolumeBar();
        applyScreenOrientationLayout();
        if (backButton != null) {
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
        // Refreshes the bitrate label, the danmaku button state, the guide popup and the
        // episode-list buttons, then shows or hides the replay button from the flag.
        updateBitrateButton();
        updateDanmakuButton();
        dismissGuidePopup();
        setTvListBtnState();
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
        // Same focus setup as the constructor, so key events keep reaching this view.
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
        // The condition reduces to isTencent || isResume || index == 0. Example: isTencent false,
        // isResume false and index 2 take the else branch and only hide the loading view; any of
        // the three true shows the controller, clears tips and lists, and schedules
        // MSG_HIDE_ADCONTROLLER. The title is hidden in every case.
        Log.d("OnlineFullPlayerControll", "video onAdvertiseBegin jsonObject = " + jsonObject);
        isAdSkipShown = jsonObject.optBoolean("isTencent");
        boolean category = jsonObject.optBoolean("isResume");
        int index = jsonObject.optInt("index");
        if ((!isAdSkipShown && (category || !category && index == 0)) || isAdSkipShown) {
            emptyActionTwo();
            showController();
            hideOverTip();
            hideReplayLayout2();
            showDiscover();
            if (uiHandler != null) {
                // Removing before re-posting keeps at most one MSG_HIDE_ADCONTROLLER pending, so repeated ad starts
                // restart the 500 ms delay instead of stacking.
                uiHandler.removeMessages(MSG_HIDE_ADCONTROLLER);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_ADCONTROLLER, 500);
            }
            if (isAdSkipShown) {
                hideAdVideoTip();
                if (adCountText != null) {
                    adCountText.reset();
                }
            }
        } else {
            hideLoadingView();
        }
        // The title stays hidden while an ad is running; setVideoTitle and showTitle bring it
        // back.
        hideTitle();
    }

    /**
     * 发送广告倒计时信息
     *
     * @param jsonObject
     */
    @Override
    public void setRecommendInfo(JSONObject jsonObject) {
        // The countdown is posted only while the network tip is missing or hidden. Missing keys
        // reach the handler as 0 or false.
        if (networkTipText == null || !networkTipText.isShown()) {
            Message message = new Message();
            message.what = MSG_AD_COUNTTIME;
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
        // The count travels in a Bundle to MSG_AD_TIP, which shows the ad count text and
        // highlights the number in the formatted tip.
        Message message = new Message();
        message.what = MSG_AD_TIP;
        Bundle bundle = new Bundle();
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
        // Ad end. With isAdSkipShown the controller is cleared and the pause icons drawn.
        // Otherwise the full panel is made visible, and only after the last ad (obj equal to the
        // listener's cache size minus one, e.g. 2 when the size is 3) does the controller come
        // back.
        Log.d("OnlineFullPlayerControll", "video onAdvertiseFinish()");
        if (isAdSkipShown) {
            resetTopLayouts();
            emptyActionOne();
            showPauseButtons();
            hideAllTips();
            hideController();
        } else {
            if (eventListener != null) {
                if (controlPanel != null && !controlPanel.isShown()) {
                    controlPanel.setVisibility(View.VISIBLE);
                }
                if (obj == eventListener.getCacheSize() - 1) {
                    showPauseButtons();
                    hideAllTips();
                    showController();
                }
            }
        }
    }

    @Override
    public void showVipTip() {
        // Automatic bitrate switch. The play mode is copied from the screen mode before the widget
        // selects it, and MSG_STOPAD closes the tip 2 s after the latest call.
        bitrateChanged = false;
        bitrateAutoChange = true;
        shareTextView.reset();
        showBitrateTip(false, true, false, bitrateLabel);
        // hideVipTip below skips this copy and selects and labels by the current play mode
        // instead.
        PlayerOutData.getInstance().setPlayMode(PlayerOutData.getInstance().getScreenMode());
        if (bitrateWidget != null) {
            bitrateWidget.selectBitrate(PlayerOutData.getInstance().getPlayMode());
            setBitrateTvStr(bitrateWidget.getBitrateLabel(PlayerOutData.getInstance().getScreenMode()));
        }
        if (uiHandler != null) {
            // Removing then re-posting restarts the 2 s timer, so MSG_STOPAD fires 2 s after the latest
            // call.
            uiHandler.removeMessages(MSG_STOPAD);
            uiHandler.sendEmptyMessageDelayed(MSG_STOPAD, 2000L);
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
            setBitrateTvStr(bitrateWidget.getBitrateLabel(PlayerOutData.getInstance().getPlayMode()));
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_STOPAD);
            uiHandler.sendEmptyMessageDelayed(MSG_STOPAD, 2000L);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Screen size is reread on every visibility change of this view or an ancestor.
        initScreenSize(activity);
    }
    private int stateIndex;
    private String contentTitle;
    private View viewBackground;
    private View lineView;
    private VideoImageButton horizontalLockButton;
    private SeekBar horizontalSeekBar;
    private LinearLayout horizontalBtnLayout;
    private VideoImageButton danmukuButton;
    private VideoImageButton danmukuSwitchBtn;
    private RelativeLayout horizontalBottomCtrlLayout;
    private VideoImageButton horizontalPlayBtn;
    private LinearLayout horizontalMenuLayout;
    private BtnTextview episodeBtn;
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
    private RelativeLayout verticalBottomCtrlLayout;
    private LinearLayout verticalBtnLayout;
    private VideoImageButton verticalBackBtn;
    private VideoImageButton verticalPlayBtn;
    private TextView loadingTitleText;
    private LinearLayout recommendLoadingLayout;
    private VideoImageButton adVolumeBtn;
    private TextView jumpBrowserText;
    private LinearLayout tipActionLayout;
    private TextView tipDescText;
    private TextView playVideoTipText;
    private TextView vipTipText;
    private int dragOffset = 0;
    private float touchStartBrightness = -1.0F;
    private float touchStartVolume = -1.0F;
    private int lastVolumeLevel = 0;
    private int entryVideoCount = 1;
    private long lastTouchTime = 0L;
    private long lastAdHideTime = 0L;
    private long hideDelayStart = 0L;
    private boolean controlsLocked = false;
    private boolean isSensorOn = false;
    private boolean bitrateDirty = false;
    private boolean isAdVolumeMuted = false;
    private boolean isLoading = false;
    private boolean definitionUnsupported = false;
    private boolean isMuted = false;
    private boolean isFullScreen = false;
    private boolean inMultiWindow = false;
    private boolean isTvListShown = false;
    private boolean controlsVisible = true;
    private boolean adPlayingFlag = false;
    private boolean isPlayStarted = false;
    private boolean canShowControls = true;
    private boolean isBackPressed = false;
    private boolean adTipShowing = false;
    private boolean isFloatSwitch = false;
    private boolean fromDiscoverList = false;
    private boolean isFloatShown = false;
    private boolean floatToFull = false;

    @Override
    public void onVolumeChanged() {
        // Only acts in the mini player, the discover list mode, or while the ad container is
        // visible. While adPlayingFlag is set it only schedules MSG_DELAY_HIDEAD, whose handler
        // case clears that flag; otherwise it syncs the ad mute button with the music stream
        // volume.
        if (isMiniPlayer() || isDiscoverListModeActive() || isGuideShown()) {
            if (adPlayingFlag) {
                // While an ad plays, the volume read is deferred by 80 ms through MSG_DELAY_HIDEAD
                // instead of being done now.
                uiHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDEAD, 80L);
            } else if (!adTipShowing) {
                if (isVolumeSupported()) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (streamVolume != 0) {
                        currentVolume = streamVolume;
                    } else {
                        currentVolume = 0;
                    }
                    if (currentVolume != 0) {
                        isVolumeOff = false;
                        if (volumeButton != null) {
                            volumeButton.setEnabled(true);
                            volumeButton
                                .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                        }
                    } else {
                        isVolumeOff = true;
                        if (volumeButton != null) {
                            volumeButton.setEnabled(false);
                            volumeButton
                                .setImageDrawable(
                                    getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                        }
                    }
                }
                // The volume is published to PlayerOutData even when volume reads are not
                // supported.
                PlayerOutData.getInstance().setCurrentVolume(currentVolume);
            }
        }
    }

    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume) {
        // A zero stream volume shows the off icon and also disables the button, unless the user
        // has just clicked it.
        Log.d("OnlineFullPlayerControll", "video setAdVolumeBtnState isClickAdVolume = " + isClickAdVolume);
        if (volumeButton != null && audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                if (!isClickAdVolume) {
                    volumeButton.setEnabled(false);
                }
                volumeButton
                    .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                volumeButton
                    .setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
        }
    }

    public void showPauseButtons() {
        // Draws the pause icon on the float, landscape and portrait buttons.
        if (floatPlayPauseBtn != null) {
            floatPlayPauseBtn.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (danmakuToggleButton != null) {
            danmakuToggleButton.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (brightnessButton != null) {
            brightnessButton.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        // Auto-hide is scheduled only while PlaybackManager reports PLAYING.
        if (PlaybackManager.playerState == PlaybackManager.PlayerState.PLAYING) {
            delayHideControl(5000);
        }
    }

    public void showPlayButtons() {
        if (floatPlayPauseBtn != null) {
            floatPlayPauseBtn.setImageResource(R.drawable.mz_video_player_ic_play);
        }
        if (danmakuToggleButton != null) {
            danmakuToggleButton.setImageResource(R.drawable.mz_video_player_ic_play);
        }
        if (brightnessButton != null) {
            brightnessButton.setImageResource(R.drawable.mz_video_player_ic_play);
        }
    }

    @Override
    public void showLoadingView() {
        // Loading hides play and error tips, cancels auto-hide and shows the controller. The
        // loading layout's contents need both advTv and recommendLoadingLayout.
        hideTipsView3();
        clearTips();
        isLoading = true;
        removeDelayHideControl();
        showController();
        if (advTv != null && recommendLoadingLayout != null) {
            if (recommendWidget != null && recommendWidget.isShown()) {
                recommendWidget.hide();
            }
            if (!loadingLayout.isShown()) {
                Log.d("OnlineFullPlayerControll", "video showLoadingView()");
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // A pending recommendation flag is consumed once: the recommend loading row replaces
            // the title line for this load only.
            if (PlayerOutData.getInstance().isRecommend()) {
                PlayerOutData.getInstance().setRecommend(false);
                advTv.setVisibility(View.GONE);
                recommendLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                advTv.setVisibility(View.VISIBLE);
                recommendLoadingLayout.setVisibility(View.GONE);
            }
            if (eventListener != null) {
                advTv.setText(eventListener.getVideoTitle());
            }
        }
    }

    @Override
    public void hideLoadingView() {
        // The isLoading flag is cleared even when the layout is already hidden; canDelayHide and
        // isControlsAutoHide read it.
        isLoading = false;
        if (loadingLayout != null && loadingLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideLoadingView()");
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTip(String tip, boolean isVisible) {
        // Sets the play tip. playerState becomes TIP before clearTips runs, so clearTips leaves
        // the tip buttons in place. The button reads "switch" for the unsupported-definition
        // message and "retry" for any other text.
        releaseTipState();
        playerState = PlayerConstants.TipType.TIP;
        definitionUnsupported = false;
        if (StringUtils.equals((CharSequence) tip,
                (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {
            setTipButtonText(R.string.vb_click_switch);
        } else {
            setTipButtonText(R.string.vb_video_retry);
        }
        // A hidden button is brought back only when isVisible is true; with false it is hidden
        // again.
        showTipButtons();
        if (bitrateText != null) {
            if (tipButtonText != null && !isVisible) {
                tipButtonText.setVisibility(View.GONE);
            }
            showPlayVideoTip();
            bitrateText.setText(tip);
        }
        showTitle();
        if (uiHandler != null) {
            // A queued MSG_STOPAD message is dropped so it cannot run after this tip is set up.
            uiHandler.removeMessages(MSG_STOPAD);
        }
        clearTips();
        if (StringUtils.equals((CharSequence) tip,
                (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {
            definitionUnsupported = true;
        }
    }

    private void showPlayVideoTip() {
        if (bitrateText != null && !bitrateText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showPlayVideoTip()");
            bitrateText.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayVideoTip() {
        if (bitrateText != null) {
            Log.d("OnlineFullPlayerControll", "video hidePlayVideoTip()");
            bitrateText.setVisibility(View.GONE);
        }
        resetTipButtons();
    }

    public void showController() {
        // Shows the controls for the current mode. The full player gets the top bar and full panel
        // with the navigation bar hidden; the mini player and the discover list mode get the mini
        // panel with its top and bottom bars and the switch-to-full button.
        Log.d("OnlineFullPlayerControll",
                "video showController() mIsScreenHorizontal = " + isLandscapeMode() + "  isMiniPlayer = " + isMiniPlayer());
        PlayerOutData.getInstance().setControllerShowing(true);
        if (!isMiniPlayer() && !isDiscoverListModeActive()) {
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
            showMiniSwitchToFullBtn2();
            showOrHideMiniTopCtrl(true);
            showOrHideMiniBottomCtrl(true);
        }
        isControllerShowing = true;
        showAuxLayout();
        hideSeekTimeInfo();
        // While an ad shows, no bottom bar or top buttons appear. The switch-to-full button stays
        // only during LOADING or ADV_PLAYING.
        if (!isPortraitControlLayout()) {
            hideVerticalBottomLayout();
            hideHorizontalBottomLayout();
            resetTopLayouts();
            hideMiniPauseSeekLy2();
            if (PlaybackManager.playerState != PlaybackManager.PlayerState.LOADING
                    && PlaybackManager.playerState != PlaybackManager.PlayerState.ADV_PLAYING) {
                hideMiniSwitchToFullBtn2();
            }
        } else {
            showMiniPauseSeekLy2();
            // Without an ad, landscape with multi-window gets the vertical bar, plain landscape
            // the horizontal bar, and portrait the vertical bar.
            if (isLandscapeFullLayout()) {
                hideHorizontalBottomLayout();
                showVerticalBottomLayout();
            } else if (isLandscapeMode()) {
                showHorizontalBottomLayout();
                hideVerticalBottomLayout();
            } else {
                showVerticalBottomLayout();
                hideHorizontalBottomLayout();
            }
        }
        // Each show refreshes progress, the bitrate tip position, the ad count position and the
        // skip-ad detail text.
        setProgress();
        refreshSwitchUi();
        refreshAdLayout();
        updateSkipAdVisibility();
    }

    public void hideController() {
        hideControllerLayouts(true);
    }

    private void hideControllerLayouts(boolean hideAll) {
        // Common hide path. It clears the shown flags, cancels auto-hide and hides the top, aux
        // and mini bars.
        PlayerOutData.getInstance().setControllerShowing(false);
        isControllerShowing = false;
        removeDelayHideControl();
        hideFullTopLayout();
        hideAuxLayout();
        showOrHideMiniTopCtrl(false);
        showOrHideMiniBottomCtrl(false);
        // hideAll animates both bottom bars away. False sets them GONE at once, which
        // showSeekTimeInfo and showVolumeLightPercentage use so the center panel replaces the
        // controls without animation.
        if (hideAll) {
            hideHorizontalBottomLayout();
            hideVerticalBottomLayout();
        } else {
            if (bottomControlLayout != null && bottomControlLayout.isShown()) {
                bottomControlLayout.setVisibility(View.GONE);
            }
            if (adPanel != null && adPanel.isShown()) {
                adPanel.setVisibility(View.GONE);
            }
        }
        refreshSwitchUi();
        refreshAdLayout();
        dismissGuidePopup();
        // Outside the mini player the status bar is updated, and in landscape with no widget open
        // the navigation bar call is made with false.
        if (!isMiniPlayer()) {
            PhoneUtils.updateStatusBarForVideo(activity, false, true);
            if (activity != null && isLandscapeMode() && !isAnyWidgetShowing()) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), false);
            }
        }
    }

    @Override
    public void addWidget(BaseWidget panel) {
        // Hides the controller to make room for a side widget. The animator's pending count is
        // raised once for each bar that is visible, and the same visibility tests then choose
        // which bars get hideControllerAndNotify, so the count matches the animations started.
        PlayerOutData.getInstance().setControllerShowing(false);
        isControllerShowing = false;
        removeDelayHideControl();
        if (topControlLayout != null && topControlLayout.isShown()) {
            ControllerAnimator.incrementPending();
        }
        if (bottomControlLayout != null && bottomControlLayout.isShown()) {
            ControllerAnimator.incrementPending();
        }
        if (adPanel != null && adPanel.isShown()) {
            ControllerAnimator.incrementPending();
        }
        // The panel is registered with the animator before any bar starts hiding.
        ControllerAnimator.registerWidget(panel);
        if (topControlLayout != null && topControlLayout.isShown()) {
            ControllerAnimator.hideControllerAndNotify(topControlLayout, true);
        }
        hideAuxLayout();
        showOrHideMiniTopCtrl(false);
        showOrHideMiniBottomCtrl(false);
        if (bottomControlLayout != null && bottomControlLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideHFullBottomCtrlLy");
            ControllerAnimator.hideControllerAndNotify(bottomControlLayout, false);
        }
        if (adPanel != null && adPanel.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideVFullBottomCtrlLy");
            ControllerAnimator.hideControllerAndNotify(adPanel, false);
        }
        refreshSwitchUi();
        refreshAdLayout();
        // System bars are handled as in hideControllerLayouts, except that the discover list mode
        // is skipped too.
        if (!isDiscoverListModeActive() && !isMiniPlayer()) {
            PhoneUtils.updateStatusBarForVideo(activity, false, true);
            if (activity != null && isLandscapeMode() && !isAnyWidgetShowing()) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), false);
            }
        }
    }

    @Override
    public void showJumpBrowser() {
        // Sets the browser tip state and shows the browser link text.
        playerState = PlayerConstants.TipType.BROWSER;
        releaseTipState();
        if (bottomTipText != null && !bottomTipText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showJumpBrowser()");
            bottomTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hideJumpBrowserTip() {
        if (bottomTipText != null && bottomTipText.isShown()) {
            bottomTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReplay() {
        showReplayLayout2();
    }

    @Override
    public void showViewBackground() {
        if (uiHandler != null) {
            // Queued MSG_SHOW_ADCONTROLLER and MSG_HIDE_ADCONTROLLER messages are dropped before the background is shown.
            uiHandler.removeMessages(MSG_SHOW_ADCONTROLLER);
            uiHandler.removeMessages(MSG_HIDE_ADCONTROLLER);
        }
        if (maskImage != null && !maskImage.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showViewBackground()");
            maskImage.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewBackground() {
        if (maskImage != null && maskImage.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideViewBackground()");
            maskImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVipTip(boolean isLogin) {
        // Sets the VIP tip state and drops a queued MSG_STOPAD. A logged-in user sees the join
        // text and button; otherwise the login text and button.
        releaseTipState();
        playerState = PlayerConstants.TipType.VIP;
        if (uiHandler != null) {
            // A queued MSG_STOPAD message is dropped before the VIP tip is shown.
            uiHandler.removeMessages(MSG_STOPAD);
        }
        clearTips();
        showTipButtons();
        if (videoPlayVipTipText != null) {
            showPlayVideoVipTip();
            if (isLogin) {
                setTipButtonText(R.string.vb_member_join);
                videoPlayVipTipText.setText(R.string.vb_online_player_vip_tip);
            } else {
                setTipButtonText(R.string.vb_to_login);
                videoPlayVipTipText.setText(R.string.vb_online_player_unLogin_vip_tip);
            }
        }
    }

    private void setTipButtonText(int resourceId) {
        if (tipButtonText != null) {
            tipButtonText.setText(resourceId);
        }
    }

    private void resetTipButtons() {
        // Puts the tip buttons back to their resting state: the button text visible and the bottom
        // bar gone.
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (bottomBarLayout != null && bottomBarLayout.isShown()) {
            bottomBarLayout.setVisibility(View.GONE);
        }
    }

    private void showTipButtons() {
        // Shows both the tip button text and the bottom bar that holds it.
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (bottomBarLayout != null && !bottomBarLayout.isShown()) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPlayVideoVipTip() {
        if (videoPlayVipTipText != null && !videoPlayVipTipText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showPlayVideoVipTip()");
            videoPlayVipTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayVideoVipTip() {
        if (videoPlayVipTipText != null) {
            Log.d("OnlineFullPlayerControll", "video hidePlayVideoVipTip()");
            videoPlayVipTipText.setVisibility(View.GONE);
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
        // Clears every tip: rest reminder, VIP and play tips, replay views, browser link and the
        // center percentage panel, then hides the tip container.
        hideNetworkTip();
        hidePlayVideoVipTip();
        hidePlayVideoTip();
        hideReplayLayout2();
        hideJumpBrowserTip();
        hideVolumeLightPercentage();
        if (videoTipLayout != null && videoTipLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideVideoTipLayout()");
            videoTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the network, VIP, replay and browser tips. The play tip stays (setTip shows it before
     * this runs; hideErrorView hides it), and so do the tip buttons while it is the current tip.
     */
    private void clearTips() {
        if (networkTipText != null) {
            networkTipText.setVisibility(View.GONE);
        }
        if (videoPlayVipTipText != null) {
            videoPlayVipTipText.setVisibility(View.GONE);
        }
        hideReplayLayout2();
        hideJumpBrowserTip();
        if (playerState != PlayerConstants.TipType.TIP) {
            resetTipButtons();
        }
    }

    @Override
    public void showTitle() {
        // countText is the view used as the title here; setVideoTitle writes into it.
        if (countText != null && !countText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showTitle()");
            countText.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if (countText != null && countText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideTitle()");
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgress() {
        if (eventListener != null) {
            // The buffer position is taken only when positive, so a 0 from the listener keeps the
            // last known position.
            if (eventListener.getBufferPosition() > 0) {
                currentPosition = eventListener.getBufferPosition();
            }
            if (duration > 0) {
                // seek bars use a 0..10000 scale
                long pos = (long) (10000.0 * ((double) currentPosition / duration));
                if (brightnessSeekBar != null) {
                    brightnessSeekBar.setProgress((int) pos);
                }
                if (progressSeekBar != null) {
                    progressSeekBar.setProgress((int) pos);
                }
                if (floatSeekBar != null) {
                    floatSeekBar.setProgress((int) pos);
                }
            } else {
                // A duration of 0 is fetched lazily here, and the bars move from the next call on.
                duration = eventListener.getDuration();
            }
            if (duration - currentPosition < 0) {
            }
            // MSG_UPDATE_TIME rewrites the time labels of all three bars from currentPosition and
            // duration.
            uiHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            // Sends MSG_REQ_RECOMMEND only inside the last 5000 ms. Example: duration 120000 and position
            // 116000 leave 4000, so it is sent. A duration of 0 never sends it.
            if (duration > 0 && duration - currentPosition <= 5000) {
                uiHandler.sendEmptyMessage(MSG_REQ_RECOMMEND);
            }
        }
    }

    @Override
    public void setVideoTitle(String title) {
        // contentTitle is kept for recommendation loading in onSeekbarStopTrackingTouch and
        // MSG_REQ_RECOMMEND.
        showTitle();
        this.contentTitle = title;
        if (countText != null) {
            countText.setText(title);
        }
    }

    @Override
    public void onBeginPlay() {
        // Playback has started. It resets the ad and mute flags, rebuilds the bitrate choices,
        // reads the duration, clears loading, mask and tips, shows the matching control panel, may
        // switch to landscape, and ends with the controller hidden.
        Log.d("OnlineFullPlayerControll", "video onBeginPlay");
        Map<Integer, Integer> map = null;
        isVolumeOff = false;
        isAdSkipShown = false;
        if (eventListener != null) {
            map = eventListener.getInfoMap();
        }
        // The bitrate button is shown only when the listener returns a non-empty info map.
        if (map != null && map.size() > 0) {
            if (bitrateBtn != null && !bitrateBtn.isShown()) {
                bitrateBtn.setVisibility(View.VISIBLE);
            }
        } else if (bitrateBtn != null && bitrateBtn.isShown()) {
            bitrateBtn.setVisibility(View.GONE);
        }
        // The widget is given the current bitrate and map, and the button label follows its
        // selection.
        if (bitrateWidget != null) {
            bitrateWidget.updateBitrates(PlayerOutData.getInstance().getCurrentBitrate(), map);
            setBitrateTvStr(bitrateWidget.getBitrateLabel(PlayerOutData.getInstance().getCurrentBitrate()));
        }
        isPlayStarted = true;
        if (eventListener != null) {
            duration = eventListener.getDuration();
        }
        if (menuWidget != null) {
            menuWidget.onVisibilityChanged(isLandscapeMode());
        }
        showDiscover();
        showPauseButtons();
        hideLoadingView();
        hideViewBackground();
        hideTipsView3();
        setProgress();
        showTitle();
        setProgress();
        setProgress();
        // Full and mini players get different control panels; the discover list mode counts as
        // mini here.
        if (!isMiniPlayer() && !isDiscoverListModeActive()) {
            showFullCtrlView();
        } else {
            showMiniCtrlView();
        }
        // Clearing the ad flag lets touch gestures through onTouchEvent again.
        disableAdFlag();
        if (PlayerOutData.getInstance().isSensorEnabled()) {
            isSensorOn = true;
        } else {
            isSensorOn = false;
        }
        if (recommendWidget != null) {
            recommendWidget.hide();
        }
        // The entry video count is read for the current play source tag.
        entryVideoCount = OnlineDetailDataManager.getInstance().getEntryVideoCount(VideoPlayerData.getInstance().playSourceTag);
        applyScreenOrientationLayout();
        // Only the full-screen player in portrait outside multi-window is turned to landscape
        // here.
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
        // setBtnState(true) makes the replay button visible, and the controller is then hidden so
        // playback starts without controls.
        clearTips();
        setBtnState(true);
        hideController();
        applyScreenOrientationLayout();
    }

    @Override
    public void onBufferingStart() {
        // Loading shows the spinner and cancels auto-hide so the controls stay while buffering.
        isLoading = true;
        showLoadingView();
        removeDelayHideControl();
    }

    @Override
    public void onBufferingEnd() {
        // When buffering ends, the pause icons are drawn and the controller, loading view and mask
        // are hidden.
        Log.d("OnlineFullPlayerControll", "video onBufferingEnd()");
        isLoading = false;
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
        // Rebuilds the layout for the new orientation: screen size, bottom bar, margins and saved
        // brightness. The VR guide and guide popup are closed. When volume reads are not supported
        // (no audio manager, or isAdVolumeMuted set) the lists, menu, seek info and lock overlay
        // are closed too.
        Log.d("OnlineFullPlayerControll", "video onConfigurationChanged isScreenHorizontal = " + isScreenHorizontal);
        if (shouldRestorePlay()) {
            clearPendingState();
        }
        if (toast != null) {
            toast.cancel();
        }
        initScreenSize(activity);
        hideHorizontalBottomLayout();
        applyScreenOrientationLayout();
        applySavedBrightness();
        hideGuideCtrlLayout();
        // isVolumeSupported is false when there is no audio manager or isAdVolumeMuted is set.
        if (!isVolumeSupported()) {
            hideTvVarietyList();
            hideCachedListWidget2();
            hidePlayerMenu();
            hideSeekTimeInfo();
            hideLockButton2();
        }
        dismissGuidePopup();
    }

    @Override
    public void restorePlayState() {
        // Draws the play icons and, when volume is supported, writes the cached volume back to the
        // stream.
        showPlayButtons();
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
        // Leaving float mode clears the flag in PlayerOutData and relays out for the current
        // screen size.
        PlayerOutData.getInstance().setFloatMode(false);
        initScreenSize(activity);
        applyScreenOrientationLayout();
    }

    @Override
    public void switchToMini() {
        // Only the mini player reacts. It drops a queued MSG_STOPAD, clears tips, hides every bar
        // at once and then shows only the mini top bar.
        if (!isFullScreenPlayer()) {
            if (uiHandler != null) {
                uiHandler.removeMessages(MSG_STOPAD);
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
                // Below Nougat, the full-screen and no-limits window flags and immersive mode are
                // cleared by hand.
                if (!StatusBarHelper.isAboveNougat()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    SystemBarUtils.clearImmersive(window);
                    SystemBarUtils.setHideNavigation(window, true);
                }
            }
            hideLoadingView();
        }
    }

    @Override
    public void hideDiscover() {
    }

    @Override
    public void setFloatToFull(boolean floatToFull) {
        // Returning from float to full during discover list play marks the float as shown and
        // leaves discover list mode.
        this.floatToFull = floatToFull;
        if (isFromDiscoverListPlay() && this.floatToFull) {
            isFloatShown = floatToFull;
            fromDiscoverList = false;
        }
    }
	private int displayMode;
	private VideoImageButton shareBtn;
	private TextView fullTimeViewSmall;
	private RelativeLayout readyPlayContainer;
	private VideoImageButton rotateBtn;
	private VideoImageButton actionButton;
	private LinearLayout rightLinearLayout;
	private int dragOffsetB = 0;
	private float mCurBrightness = -1f;
	private float mCurVolume = -1f;
	private int volumeStepSize = 1;
	private boolean actionButtonEnabled = false;
	private boolean controlsLocked2 = false;
	private boolean isTipShowing = false;
	private boolean isPanelShown = false;
	private boolean guideShowing = false;
	private boolean isSeekTouched = false;
	private boolean isAdLayoutShown = false;

	@Override
	public void onClick(View v) {
		// Every click lands here and is dispatched by view id. reportClickEvent runs after the
		// branch, except when float_to_fullscreen returns early.
		int id = v.getId();

		Log.d("OnlineFullPlayerControll", "video onClick view: " + v);
		// The ad details tap also marks focus in PlayerOutData.
		if (id == R.id.fordetails_id) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.ADV_FORDETAILS);
			}
			PlayerOutData.getInstance().setFocus(true);
		} else if (id == R.id.close_trueview_btn || id == R.id.video_player_trueview_ad_ly) {
			// Skipping a skippable ad runs onPlayComplete before sending ADV_SKIP.
			onPlayComplete();
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.ADV_SKIP);
			}
		} else if (id == R.id.horizontal_rotate_btn || id == R.id.vertical_rotate_btn) {
			// With system auto-rotate on, a manual rotate is refused and the shared toast explains
			// it; the toast is created here when initViews left it null.
			if (!PhoneUtils.isAutoRotateOn(context)) {
				OrientationManager.getInstance().toggleOrientation();
			} else {
				if (toast == null) {
					toast = Toast.makeText(context, getResources().getString(R.string.vb_player_rotate_invalid),
							Toast.LENGTH_SHORT);
					((TextView) toast.getView().findViewById(android.R.id.message)).setAlpha(0.6f);
				}
				toast.show();
			}
		} else if (id == R.id.detailvideoback_btn) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.MINI_BACK);
			}
		} else if (id == R.id.float_to_fullscreen) {
			// The full-screen player ignores this button.
			if (isFullScreenPlayer()) {
				return;
			}
			// Switching from mini to full sets the DLNA flag, clears the online flag when the
			// video is playing, leaves discover list mode if active, then sends MINI_SWITCH_FULL
			// and relays out with the saved brightness.
			PlayerOutData.getInstance().setDlna(true);
			if (isPlaying()) {
				PlayerOutData.getInstance().setOnline(false);
			}
			if (isFromDiscoverListPlay()) {
				isFloatShown = true;
				fromDiscoverList = false;
			}
			if (eventListener != null) {
				eventListener.setDiscover(isFromDiscoverListPlay());
				eventListener.setAction(ControllerAction.MINI_SWITCH_FULL);
			}
			PlayerOutData.getInstance().setFullScreen(false);
			attached = false;
			hideAllControls();
			applyScreenOrientationLayout();
			applySavedBrightness();
		} else if (id == R.id.vip_free_id) {
			// The VIP-free button is disabled at once so repeated taps send ADV_VIP_FREE only
			// once, until setVipFreeEnable turns it back on.
			if (vipFreeText != null) {
				vipFreeText.setEnabled(false);
			}
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.ADV_VIP_FREE);
			}

		} else if (id == R.id.volume_id) {
			// adPlayingFlag disables touch gestures until MSG_DELAY_HIDEAD (posted by
			// onVolumeChanged) or disableAdFlag in onBeginPlay clears it. The mute flag is toggled
			// and its icon redrawn.
			adPlayingFlag = true;
			isVolumeOff = !isVolumeOff;
			if (isVolumeOff) {
				volumeButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
			} else {
				volumeButton.setImageDrawable(getResources().getDrawable(
						R.drawable.mz_video_player_toast_ic_volume_on));
			}

			if (eventListener != null) {
				// The listener receives the new off flag followed by the ADV_VALUME action.
				eventListener.setVolumeOn(isVolumeOff);
				eventListener.setAction(ControllerAction.ADV_VALUME);
			}
		} else if (id == R.id.video_player_tip_button_text) {

			// The tip button's action depends on playerState, which the tip-showing methods set.
			switch (playerState) {
			case MOBILE_NETWORK:
				hideNetWorkTip();
				hideViewBackground();
				// A mobile-network tap sets the static VideoUtils flags and tells the service
				// before playback continues; it has no isWithinOneSecond check, unlike the other
				// cases.
				VideoUtils.isPlaying = true;
				VideoUtils.isLogging = true;
				VideoServiceHelper.getInstance().notifyPlayback(VideoUtils.isPlaying, VideoUtils.isLogging);
				if (eventListener != null) {
					eventListener.setAction(ControllerAction.TIPS_NETWORK);
				}
				break;
			case NONE_NETWORK:
				// The other cases act only when VideoUtils.isWithinOneSecond() is false.
				if (!VideoUtils.isWithinOneSecond()) {
					hideNetWorkTip();
					if (eventListener != null) {
						eventListener.setAction(ControllerAction.TIPS_NETWORK_SETTING);
					}
				}
				break;
			case VIP:
				if (!VideoUtils.isWithinOneSecond()) {
					hidePlayVideoVipTip();
					if (eventListener != null) {
						eventListener.setAction(ControllerAction.TIPS_VIP_VIDEOPLAY);
					}
				}
				break;
			case TIP:
				if (!VideoUtils.isWithinOneSecond()) {
					hidePlayVideoTip();
					if (eventListener != null) {
						// The layout flag is passed before TIPS_VIDEOPLAY is sent.
						eventListener.setLayoutFullScreen(isTipShowing);
						eventListener.setAction(ControllerAction.TIPS_VIDEOPLAY);
					}
				}
				break;
			default:
				break;
			}

		} else if (id == R.id.horizontal_vr) {
			toggleVrMode();
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.VR);
			}
		} else if (id == R.id.vertical_download || id == R.id.horizontal_download) {
			// Opening the cached list hides the controller behind it.
			showCachedListWidget();
			hideController();
		} else if (id == R.id.mini_replay_title || id == R.id.replay_view) {
			// Replay hides both replay views before telling the listener.
			hideReplayLayout2();
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.TIPS_REPLAY);
			}
		} else if (id == R.id.jump_browser_textview) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.TIPS_JUMPBROWER);
			}
		} else if (R.id.fullscreen_back == id) {
			// Back clears DLNA and auto-hide. In discover list play a shown float puts it back
			// into discover list mode; other playback resets the top buttons. The listener then
			// gets the discover flag and BACK.
			PlayerOutData.getInstance().setDlna(false);
			removeDelayHideControl();
			if (isFromDiscoverListPlay()) {
				if (isFloatShown) {
					isFloatShown = false;
					fromDiscoverList = true;
				}

			} else {
				resetBackLayout();
			}

			hideController();
			showRecommend();
			if (eventListener != null) {
				eventListener.setDiscover(isFromDiscoverListPlay());
				eventListener.setAction(ControllerAction.BACK);
			}
		} else if (id == R.id.horizontal_more || id == R.id.online_vertical_more) {
			// Opening the menu also clears the first-update flag.
			VideoUtils.saveFlag("isFirstUpdate", false);
			showPlayerMenu();
		} else if (id == R.id.vertical_next || id == R.id.horizontal_next) {
			playNext();
		} else if (id == R.id.float_play_pause ||
				id == R.id.vertical_pause ||
				id == R.id.horizontal_pause) {
			clickStartPause();
		} else if (id == R.id.switch_float) {
			// Outside discover list mode and multi-window, the first-switch-float preference is
			// cleared before the switch is attempted.
			if (!isDiscoverListModeActive() && !PhoneUtils.isInMultiWindow(activity)) {
				PreferenceUtils.setFirstSwitchFloat(PreferenceUtils.getPreferences("video-firstswitchfloat"), false);
			}
			isFloatSwitch = true;
			switchFloatWindow(false);
		} else if (id == R.id.horizontal_swtich || id == R.id.vertical_swtich) {
			isFloatSwitch = true;
			switchFloatWindow(false);
		} else if (id == R.id.horizontal_share_btn || id == R.id.vertical_share_btn
				|| id == R.id.ad_share_btn || id == R.id.share_btn) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.SHARE);
			}
		} else if (id == R.id.vertical_expand_list
				|| id == R.id.horizontal_expand_list) {
			showTvVarietyList();
		}

		// Statistics are reported after the action for the ids that reportClickEvent knows.
		reportClickEvent(id);
	}

	private void reportClickEvent(int id) {
		// Maps click ids to event names; ids it does not list report nothing. The page label
		// switches to a second value when isLive() holds, and play or pause adds a label from the
		// playing state after the click.
		String eventName = "";
		String pageType = "播放页";
		String eventLabel = "";

		if (isLive()) {
			pageType = "小窗口播放页";
		}

		boolean reportSuccess = true;
		if (id == R.id.horizontal_swtich
				|| id == R.id.vertical_swtich
				|| id == R.id.switch_float) {
			eventName = "v_click_switchfloat_player";
		} else if (id == R.id.vertical_next
				|| id == R.id.horizontal_next) {
			eventName = "v_click_next_player";
		} else if (id == R.id.float_play_pause ||
				id == R.id.vertical_pause ||
				id == R.id.horizontal_pause) {
			eventName = "v_click_startpause_player";
			eventLabel = isPlaying() ? "start" : "pause";
		} else if (id == R.id.float_to_fullscreen) {
			eventName = "v_click_switchfull_player";
		} else if (id == R.id.vertical_expand_list
				|| id == R.id.horizontal_expand_list) {
			eventName = "v_click_list_player";
		} else {
			reportSuccess = false;
		}

		if (reportSuccess) {
			StatsProxy.getInstance().reportTriple(pageType, eventName, eventLabel);
		}
	}

	private void switchFloatWindow(boolean isSideDragged) {
		// Proceeds only while a switch is requested, and when called with true also only once
		// overlays may be drawn. isFloatSwitch is cleared only after
		// CommonUtil.checkAndPromptPermission returns true, so a refused attempt stays pending for
		// the resume call.
		if (isFloatSwitch && (!isSideDragged || PhoneUtils.canDrawOverlays())) {

			if (CommonUtil.checkAndPromptPermission(activity)) {
				PlayerOutData.getInstance().setDlna(false);
				isFloatSwitch = false;
				hideRecommend();
				if (eventListener != null) {
					eventListener.setAction(ControllerAction.SWITCH_FLOAT);
				}
			}
		}
	}

	private void hideAllTips() {
		// Used when locking: side lists and the controller close, and the lock overlay appears,
		// itself hiding after 2 s. OrientationManager is released while locked.
		hideTvVarietyList();
		hideCachedListWidget2();
		hideController();
		showLockButton2();
		OrientationManager.getInstance().release();
	}

	private void unlockScreen() {
		// The controller comes back. When auto-hide applies, visible controls cancel the pending
		// hide, and otherwise a 5 s hide is scheduled.
		Log.d("OnlineFullPlayerControll", "video unLockScreen()");
		showController();
		if (isControlsAutoHide()) {
			if (isControlsShown()) {
				removeDelayHideControl();
			} else {
				delayHideControl(5000);
			}
		}
		OrientationManager.getInstance().onResume();
	}

	private void delayHideControl(int dismissTime) {
		Log.d("OnlineFullPlayerControll", "video delayHideControll dismissTime = " + dismissTime);
		// Nothing is scheduled while loading or while any side widget is open.
		if (canDelayHide() && uiHandler != null) {
			// Removing the pending MSG_HIDE_CONTROLLER message first leaves at most one hide queued, so each call
			// restarts the countdown rather than adding another.
			uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, dismissTime);
		}
	}

	private void removeDelayHideControl() {
		Log.d("OnlineFullPlayerControll", "video removeDelayHideControllMsg()");
		if (uiHandler != null) {
			uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
		}
	}

	private void applyBrightness() {
		// Writes brightnessLevel to the window and then asks PhoneUtils to revert system
		// brightness; used on pause.
		PhoneUtils.setWinBrightness(activity, brightnessLevel, MAX_ALPHA);
		PhoneUtils.revertSysBrightness(activity);
	}

	private void applySavedBrightness() {
		// NetworkUtils.fileCount holds the brightness saved by setLightBarProgress; 0 means none
		// was saved, and the window is left alone.
		if (NetworkUtils.fileCount != 0) {
			PhoneUtils.setWinBrightness(activity, gestureStartValue, MAX_ALPHA);
		}
	}

	private void resetVolumeBar() {
		// Example: a maximum of 15 gives step 15 / 15 = 1, and a maximum of 150 gives 10. A
		// maximum below 15 gives 0, so the step falls back to 1. With current 7 of 15 the progress
		// is 7 * 10000 / 15 = 4666.
		if (audioManager != null) {
			maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeStepSize = maxStreamVolume / 15 != 0 ? maxStreamVolume / 15 : 1;
			Log.d("OnlineFullPlayerControll", "video resetVolumeBar mMaxVolume :" + maxStreamVolume
					+ " mVolumeStep:" + volumeStepSize + "  mCurrentVolume = "
					+ currentVolume);
			volumeProgress = 10000 * currentVolume / maxStreamVolume;
			if (isVolumeOff) {
				setVolumeLevel(0);
			} else {
				setVolumeLevel(currentVolume);
			}
			if (volumeButton != null) {
				if (!isVolumeOff && currentVolume != 0) {
					volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
				} else {
					volumeButton.setImageDrawable(getResources().getDrawable(
							R.drawable.mz_video_player_toast_ic_volume_off));
				}
			}
		}
	}

	private void initVolumeLevels() {
		// A saved brightness in NetworkUtils.fileCount wins over the system value. It is mapped
		// onto 0..10000 into adTimeRemaining, e.g. 142 within bounds 30 and 255 gives 4977.
		brightnessLevel = PhoneUtils.getScreenBrightness(getContext());
		gestureStartValue = NetworkUtils.fileCount != 0 ? NetworkUtils.fileCount : brightnessLevel;
		adTimeRemaining = 10000 * (gestureStartValue - gestureMinValue) / (MAX_ALPHA - gestureMinValue);

		if (NetworkUtils.fileCount != 0 && !isLive()) {
			if (!isDiscoverListModeActive()) {
				setProgress();
			}
		}
	}

	private void showControllerWithTips() {
		// Resume path: draws the pause icons, schedules a 5 s hide, and repeats the bitrate switch
		// tip while controls are visible and a manual switch is pending.
		showPauseButtons();
		delayHideControl(5000);
		if (isControlsShown() && bitrateChanged) {
			showBitrateTip(true, false, false, bitrateLabel);
		}
	}

	private void hideControllerAll(boolean isSideDragged) {
		// Pause path. A pending manual switch tip is replaced by an empty failed one, which also
		// clears bitrateChanged. The controller is shown only when it cannot auto-hide (loading or
		// a widget open) and no ad shows.
		removeDelayHideControl();
		if (isPlaying() && bitrateChanged) {
			showBitrateTip(false, false, true, "");
		}
		showPlayButtons();
		if (!canDelayHide() && !PlayerOutData.getInstance().isAdShowing()) {
			showController();
		}
	}

	private void clickStartPause() {
		// Toggles playback. isPlaying reads the listener, and a playing video goes through
		// setFullScreen(true), any other state through onVideoSizeChanged.
		Log.d("OnlineFullPlayerControll", "video clickStartPause isPlaying = " + isPlaying());
		if (isPlaying()) {
			setFullScreen(true);
		} else {
			onVideoSizeChanged();
		}
	}

	@Override
	public void onVideoSizeChanged() {
		// Resume path. A visible network tip hides the controller first, then play and error tips
		// and the mask are cleared, the pause UI is drawn, and the listener is asked to restore
		// playback.
		if (networkTipText != null && networkTipText.isShown()) {
			hideController();
		}
		hideTipsView3();
		hideViewBackground();
		showControllerWithTips();
		if (eventListener != null) {
			eventListener.restore();
		}
	}

	@Override
	public void setFullScreen(boolean isSideDragged) {
		// Pause path: controls update first, then the listener's togglePlay gets the flag.
		hideControllerAll(isSideDragged);
		if (eventListener != null) {
			eventListener.togglePlay(isSideDragged);
		}
	}

	@Override
	public void clearGameInfo() {
		// Asks the listener to show its controls; the rest reminder's continue button and the
		// guide-hide path use this when no video has started or an ad is paused.
		if (eventListener != null) {
			eventListener.showControls();
		}
	}

	@Override
	public void showDiscover() {
		// Closes every side widget: menu, tv list, cached list, VR guide and bitrate widget.
		hidePlayerMenu();
		hideTvVarietyList();
		hideCachedListWidget2();
		hideGuideCtrlLayout();
		releaseTipState();
		hideVideoBitrateWidget2();
	}

	private void hideTipsView3() {
		// Clears the completion and error tip views through onPlayComplete and onError.
		Log.d("OnlineFullPlayerControll", "vidoe hideTipsView3()");
		onPlayComplete();
		onError();
	}

	private void showOrHideMiniTopCtrl(boolean isShow) {
		Log.d("OnlineFullPlayerControll", "video showOrhideMiniTopCtrl isShow = " + isShow
				+ "  mMiniTopCtrlLy.isShown() = "
				+ adTopContainer.isShown()
				+ "  mVideoTipLy.isShown() = "
				+ videoTipLayout.isShown());
		// The mini back button is hidden in discover list mode and shown otherwise.
		if (isDiscoverListModeActive()) {
			if (detailVideoBackBtn != null) {
				detailVideoBackBtn.setVisibility(GONE);
			}
		} else {
			if (detailVideoBackBtn != null) {
				detailVideoBackBtn.setVisibility(VISIBLE);
			}
		}
		// The float switch button is restored unless the switch guide is showing or playback has
		// ENDED.
		if (!guideShowing) {
			if (PlaybackManager.playerState != PlaybackManager.PlayerState.ENDED
					&& fullscreenBtn != null && !fullscreenBtn.isShown()) {
				fullscreenBtn.setVisibility(VISIBLE);
			}
		}
		if (adTopContainer != null) {
			if (isShow) {
				if (!adTopContainer.isShown()) {
					ControllerAnimator.showController(adTopContainer, true);
				}
			} else {
				if (adTopContainer.isShown()) {
					ControllerAnimator.hideController(adTopContainer, true);
				}
				if (maskImage != null && maskImage.isShown()) {
					maskImage.setVisibility(GONE);
				}
			}
		}
	}

	private void showOrHideMiniBottomCtrl(boolean isShow) {
		Log.d("OnlineFullPlayerControll", "showOrhideMiniBottomCtrl isshow = " + isShow);
		// Animates the float window's bottom bar in or out; only a change of visibility starts an
		// animation.
		if (floatBottomControlLayout != null) {
			if (isShow) {
				if (!floatBottomControlLayout.isShown()) {
					ControllerAnimator.showController(floatBottomControlLayout, false);
				}
			} else {
				if (floatBottomControlLayout.isShown()) {
					ControllerAnimator.hideController(floatBottomControlLayout, false);
				}
			}
		}
	}

	private void showMiniPauseSeekLy2() {
		// The pause-seek panel shows with the bottom bars and is hidden while an ad shows.
		if (bitratePanel != null && !bitratePanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showMiniPauseSeekLy2()");
			bitratePanel.setVisibility(VISIBLE);
		}
	}

	private void hideMiniPauseSeekLy2() {
		if (bitratePanel != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniPauseSeekLy2()");
			bitratePanel.setVisibility(GONE);
		}
	}

	private void showMiniSwitchToFullBtn2() {
		if (floatToFullscreenBtn != null && !floatToFullscreenBtn.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showMiniSwitchToFullBtn2()");
			floatToFullscreenBtn.setVisibility(VISIBLE);
		}
	}

	private void hideMiniSwitchToFullBtn2() {
		if (floatToFullscreenBtn != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniSwitchToFullBtn2()");
			floatToFullscreenBtn.setVisibility(GONE);
		}
	}

	private void emptyActionOne() {

	}

	private void emptyActionTwo() {

	}

	private void enableActionButton() {
		actionButtonEnabled = true;
	}

	private void disableActionButton() {
		actionButtonEnabled = false;
	}

	// the action button is only shown while enabled and while the tip button is hidden
	private void updateActionButton() {
		if (actionButtonEnabled) {
			if (tipButton != null && tipButton.isShown()) {
				adActionButton.setVisibility(GONE);
			} else if (adActionButton != null && !adActionButton.isShown()) {
				adActionButton.setVisibility(VISIBLE);
			}
		} else if (adActionButton != null && adActionButton.isShown()) {
			adActionButton.setVisibility(GONE);
		}
	}

	// places the ad count text at the top right, below the ad layout height
	private void showAdCountText() {
		if (adCountText != null && !adCountText.isShown()) {
			computeAdCountOffset();
			adCountText.setPosition(MoveTextview.Position.TOP_RIGHT);
			adCountText.setType(MoveTextview.SizeMode.HEIGHT);
			adCountText.setHWidthValue(getResources()
					.getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height), 0);
			adCountText.setExtraLayoutParams();
			adCountText.setVisibility(VISIBLE);
			onAdCountTextShown();
		}
	}

	private void hideAdCountText() {
		if (adCountText != null && adCountText.isShown()) {
			adCountText.setVisibility(GONE);
			onAdCountTextHidden();
		}
	}

	private void showAdLayout() {
		// Making the container visible also reruns layoutAdView through onAdLayoutShown. The
		// detail text is shown only for skippable ads, and the window goes immersive.
		if (adContainer != null && !adContainer.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showAdvLy");
			adContainer.setVisibility(VISIBLE);
			onAdLayoutShown();
		}
		refreshAdLayout();
		if (isAdSkipShown && adDetailText != null && !adDetailText.isShown()) {
			adDetailText.setVisibility(VISIBLE);
		}
		if (adBottomLayout != null && !adBottomLayout.isShown()) {
			adBottomLayout.setVisibility(VISIBLE);
		}
		if (activity != null) {
			SystemBarUtils.setImmersive(activity.getWindow());
		}
	}
	private int playState;
	private RelativeLayout rootLayout;
	private View floatControlView;
	private VideoImageButton vPlayPrevBtn;
	private VideoImageButton vShareButton;
	private VideoImageButton hShareButton;
	private VideoImageButton playPauseButton;
	private VideoImageButton prevButton;
	private TextView totalTimeView;
	private ImageView percentageIcon;
	private TextView percentageText;
	private SeekBar percentageSeekBar;
	private BtnTextview cachedListButton;
	private LinearLayout vBottomButtons;
	private RelativeLayout guideCtrlLayout;
	private boolean autoPlayNext = false;
	private boolean isSpeedShown = false;
	private boolean isGuideShown = false;

	@Override
	public void hideAdvLayout() {
		// Hides the ad container, its detail text and the ad volume row, each only if visible.
		if (adContainer != null && adContainer.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideAdvLy");
			adContainer.setVisibility(View.GONE);
		}
		if (adDetailText != null && adDetailText.isShown()) {
			adDetailText.setVisibility(View.GONE);
		}
		if (adBottomLayout != null && adBottomLayout.isShown()) {
			adBottomLayout.setVisibility(View.GONE);
		}
	}

	private void updateSeekUi() {
		// Switches from the seek-time panel to the volume and brightness panel.
		hideSeekTimeInfo();
		showVolumeLightPercentage();
	}

	private void showFullTopLayout() {
		Log.d("OnlineFullPlayerControll", "video showFullTopCtrlLy");
		// The top bar is animated in only when hidden.
		if (topControlLayout != null && !topControlLayout.isShown()) {
			ControllerAnimator.showController(topControlLayout,true);
		}
		// While the lock is active the top buttons stay hidden and only the bar itself shows.
		if (isLockActive()) {
			hideHorizontalTopButtons();
		} else {
			showPlayTopLayout();
		}
	}
	private void hideFullTopLayout() {
		if (topControlLayout != null) {
			ControllerAnimator.hideController(topControlLayout,true);
		}
	}
	private void showPlayTopLayout() {
		Log.d("OnlineFullPlayerControll", "video showPlayTopLy() isHorizontalScreen = " + isLandscapeMode());
		// Both top layouts are cleared first, so only the one for the current orientation remains.
		resetTopLayouts();
		if (isLandscapeMode()) {
			showHorizontalTopButtons();
		}
		else {
			showVerticalPlayTopLayout();
		}
	}
	private void resetTopLayouts() {
		hideHorizontalTopButtons();
		hideVerticalPlayTopLayout();
	}
	private void showHorizontalTopButtons() {
		// Nothing shows while locked, during an ad, or before the layout is bound.
		if (!isControlEnabled()||isAdShowing()||hTopButtonsLayout==null) {
			return;
		}
		// the last child is left untouched
		for (int i = 0; i < hTopButtonsLayout.getChildCount()-1; i++) {
			// Only the rotate, switch and more buttons are revealed, and the VR button as well
			// when isAdVolumeMuted is set. After each one, the first-time guide is tried on the
			// more button.
			if (!hTopButtonsLayout.getChildAt(i).isShown()) {
				if (hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_vr && isAdVolumeMuted
						|| hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_swtich
						|| hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_more
						|| hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_rotate_btn) {
					hTopButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					showMoreTipsGuide(definitionButton);
				}
			}
		}
	}
	private void hideHorizontalTopButtons() {
		// Hides the time and power view and every top button except the last child.
		if (timeAndPowerView!=null&&timeAndPowerView.isShown()){
			timeAndPowerView.setVisibility(View.GONE);
		}
		if (hTopButtonsLayout != null) {
			for (int i = 0; i < hTopButtonsLayout.getChildCount()-1; i++) {
				if (hTopButtonsLayout.getChildAt(i).isShown()) {
					hTopButtonsLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}
	private void showVerticalPlayTopLayout() {
		if (vPlayTopLayout != null && !vPlayTopLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVPlayTopLy()");
			vPlayTopLayout.setVisibility(View.VISIBLE);
		}
		// The portrait top bar tries the first-time guide on replayButton.
		showMoreTipsGuide(replayButton);
	}
	private void hideVerticalPlayTopLayout() {
		if (vPlayTopLayout != null && vPlayTopLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVPlayTopLy()");
			vPlayTopLayout.setVisibility(View.GONE);
		}
	}
	private void showHorizontalBottomLayout() {
		// The landscape bottom bar is never shown while the lock is active.
		if (isControlEnabled() && bottomControlLayout != null && !bottomControlLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showHFullBottomCtrlLy");
			ControllerAnimator.showController(bottomControlLayout,false);
		}
	}
	private void hideHorizontalBottomLayout() {
		if (bottomControlLayout != null && bottomControlLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideHFullBottomCtrlLy");
			ControllerAnimator.hideController(bottomControlLayout,false);
		}
	}
	private void showVerticalBottomLayout() {
		if (isControlEnabled() && adPanel != null && !adPanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVFullBottomCtrlLy");
			ControllerAnimator.showController(adPanel,false);
		}
	}
	private void hideVerticalBottomLayout() {
		if (adPanel != null && adPanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVFullBottomCtrlLy");
			ControllerAnimator.hideController(adPanel,false);
		}
	}
	private void showSeekTimeInfo() {
		// The controls are removed without animation so the seek panel stands alone.
		hideControllerLayouts(false);
		if (seekTimeInfoLayout != null && !seekTimeInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSeekTimeInfoLy()");
			seekTimeInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideSeekTimeInfo() {
		if (seekTimeInfoLayout != null && seekTimeInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSeekTimeInfoLy()");
			seekTimeInfoLayout.setVisibility(View.GONE);
		}
	}
	private void showLockButton2() {
		// The full control panel is made visible too, since the lock overlay lives inside it.
		showFullCtrlView();
		if (lockLayout != null && !lockLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showLockButton2()");
			lockLayout.setVisibility(View.VISIBLE);
		}
		// Removing before re-sending keeps a single pending MSG_HIDE_LOCK. Repeated calls restart one 2 s
		// timer instead of stacking several.
		uiHandler.removeMessages(MSG_HIDE_LOCK);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 2000L);
	}
	private void hideLockButton2() {
		if (lockLayout != null && lockLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideLockButton2()");
			lockLayout.setVisibility(View.GONE);
		}
	}
	private void showFullCtrlView() {
		if (controlPanel != null && !controlPanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showFullCtrlView");
			controlPanel.setVisibility(View.VISIBLE);
		}
	}
	private void hideFullCtrlView() {
		if (controlPanel != null) {
			Log.d("OnlineFullPlayerControll", "video hideFullCtrlView");
			controlPanel.setVisibility(View.GONE);
		}
	}

	private void showMiniCtrlView() {
		if (miniCtrlView != null) {
			Log.d("OnlineFullPlayerControll", "video showMiniCtrlView");
			miniCtrlView.setVisibility(View.VISIBLE);
		}
	}
	private void hideMiniCtrlView() {
		if (miniCtrlView != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniCtrlView");
			miniCtrlView.setVisibility(View.GONE);
		}
	}
	private void hideAllControls() {
		// Hides every bar and both panels at once, without animation, and cancels the pending
		// auto-hide.
		removeDelayHideControl();
		if (bottomControlLayout != null) {
			bottomControlLayout.setVisibility(View.GONE);
		}
		if (adPanel != null) {
			adPanel.setVisibility(View.GONE);
		}
		if (topControlLayout != null) {
			topControlLayout.setVisibility(View.GONE);
		}
		if (floatBottomControlLayout != null) {
			floatBottomControlLayout.setVisibility(View.GONE);
		}
		if (adTopContainer != null) {
			adTopContainer.setVisibility(View.GONE);
		}
		if (maskImage != null) {
			maskImage.setVisibility(View.GONE);
		}
		hideMiniCtrlView();
		hideFullCtrlView();
	}
	private void showAuxLayout() {
		if (auxLayout != null && !auxLayout.isShown()) {
			auxLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideAuxLayout() {
		if (auxLayout != null && auxLayout.isShown()) {
			auxLayout.setVisibility(View.GONE);
		}
	}
	private void showSwitchTipsTv() {
		// The switch tip sits bottom-left with a fixed left margin.
		if (shareTextView != null && !shareTextView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSwitchTipsTv");
			shareTextView.setPosition(MoveTextview.Position.BOTTOM_LEFT);
			shareTextView.setMarginValue(getResources().getDimensionPixelSize(R.dimen.vb_play_switch_bitrate_tip_text_left_margin), 0, 0, 0);
			shareTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideSwitchTipsTv() {
		// Hiding the switch tip also drops a pending manual switch, so showControllerWithTips will
		// not repeat it.
		if (shareTextView != null && shareTextView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSwitchTipsTv");
			bitrateChanged = false;
			shareTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showPlayVideoTip(String tip, boolean flag) {
		// Nothing happens while recommendations are visible. Otherwise the danmaku guide closes,
		// all tips are cleared, and the network text is shown with its buttons.
		if (recommendWidget == null || !recommendWidget.isShown()) {
			if (danmakuGuideWidget != null && danmakuGuideWidget.isShown()) {
				danmakuGuideWidget.dismiss();
			}
			hideVideoTipLayout();
			showTipButtons();
			if (networkTipText != null) {
				// Only the no-network and mobile-network texts change playerState and the button
				// text; any other text keeps the previous state and button.
				if (StringUtils.equals((CharSequence) tip,
						(CharSequence) getResources().getString(R.string.vb_no_network))) {
					setTipButtonText(R.string.vb_setup_network);
					playerState = PlayerConstants.TipType.NONE_NETWORK;
				} else if (StringUtils.equals((CharSequence) tip,
						(CharSequence) getResources().getString(R.string.vb_use_mobile_clickplay))) {
					setTipButtonText(R.string.vb_play_on_mobile_network);
					playerState = PlayerConstants.TipType.MOBILE_NETWORK;
				}
				// The tip view is made visible before its text is set; both happen only when
				// `networkTipText` exists.
				showNetWorkTip();
				networkTipText.setText(tip);
			}
		}
	}

	private void showNetWorkTip() {
		if (networkTipText != null && !networkTipText.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showNetWorkTip()");
			networkTipText.setVisibility(View.VISIBLE);
		}
	}

	private void hideNetWorkTip() {
		if (networkTipText != null && networkTipText.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideNetWorkTip()");
			networkTipText.setVisibility(View.GONE);
		}
		resetTipButtons();
	}

	// Shows again the tip that belongs to the current tip state
	private void updateTipByState() {
		// In the VIP state the no-argument showVipTip runs; TIP reopens the tip layout and its
		// buttons, REPLAY the replay view, BROWSER the browser link, and both network states show
		// the network text. NONE does nothing.
		if (playerState != PlayerConstants.TipType.MOBILE_NETWORK
				&& playerState != PlayerConstants.TipType.NONE_NETWORK) {
			if (playerState == PlayerConstants.TipType.VIP) {
				resetTipViews();
				showVipTip();
			} else if (playerState == PlayerConstants.TipType.TIP) {
				resetTipViews();
				showTipLayout();
			} else if (playerState == PlayerConstants.TipType.REPLAY) {
				resetTipViews();
				showReplayLayout2();
			} else if (playerState == PlayerConstants.TipType.BROWSER) {
				resetTipViews();
				showBrowserLayout();
			}
		} else {
			resetTipViews();
			showNetWorkTip();
		}
	}

	private void showReplayLayout2() {
		Log.d("OnlineFullPlayerControll", "video showReplayLayout2()");
		// REPLAY is set first so updateTipByState can bring the replay view back later.
		playerState = PlayerConstants.TipType.REPLAY;
		hideVideoTipLayout();
		// In discover list play, the active list mode shows the mini replay title and hides the
		// more button, and otherwise the replay view shows. Outside it, recommendation data shows
		// the recommend widget, a live flag shows the mini replay title, and the replay view is
		// the fallback.
		if (isFromDiscoverListPlay()) {
			if (isDiscoverListModeActive()) {
				if (miniReplayTitle != null && !miniReplayTitle.isShown()) {
					miniReplayTitle.setVisibility(View.VISIBLE);
				}
				if (fullscreenButton != null) {
					fullscreenButton.setVisibility(View.GONE);
				}
			} else if (replayLayout != null && !replayLayout.isShown()) {
				replayLayout.setVisibility(View.VISIBLE);
			}
		} else if (hasRecommendData()) {
			if (recommendWidget != null) {
				recommendWidget.show();
				recommendWidget.setLayoutType(false, isLive(), isLandscapeMode());
			}
		} else if (isLive()) {
			if (miniReplayTitle != null && !miniReplayTitle.isShown()) {
				miniReplayTitle.setVisibility(View.VISIBLE);
			}
		} else if (replayLayout != null && !replayLayout.isShown()) {
			replayLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideReplayLayout2() {
		Log.d("OnlineFullPlayerControll", "video hideReplayLayout2()");
		if (replayLayout != null) {
			replayLayout.setVisibility(View.GONE);
		}
		if (miniReplayTitle != null) {
			miniReplayTitle.setVisibility(View.GONE);
		}
	}
	private void showVolumeLightPercentage() {
		// Controls go without animation so the percentage panel stands alone.
		hideControllerLayouts(false);
		if (centerInfoLayout != null && !centerInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVolumeLightPercentageTextView()");
			centerInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideVolumeLightPercentage() {
		if (centerInfoLayout != null && centerInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVolumeLightPercentageTextView()");
			centerInfoLayout.setVisibility(View.GONE);
		}
	}

	private void clearPendingState(){

	}
	private void releaseTipState() {

	}

	private void showGuideCtrlLayout() {
		if (guideCtrlLayout != null && !guideCtrlLayout.isShown()) {
			guideCtrlLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideGuideCtrlLayout() {
		// Closing the VR guide resumes playback through onVideoSizeChanged when no side widget is
		// open.
		if (guideCtrlLayout != null && guideCtrlLayout.isShown()) {
			guideCtrlLayout.setVisibility(View.GONE);
			if(!isAnyWidgetShowing()) {
				onVideoSizeChanged();
			}
		}
	}
	private void showPlayerMenu() {
		// The menu opens through addWidget, so the controller animates away first.
		if (menuWidget != null && !menuWidget.isShown()) {
			addWidget(menuWidget);
		}
	}

	private void hidePlayerMenu() {
		if (menuWidget != null && menuWidget.isShown()) {
			menuWidget.hide();
		}
	}

	// Shows the "more" tips popup next to the anchor, only the first time
	private void showMoreTipsGuide(final View anchor) {
		if (anchor != null && anchor.isShown()
				&& PreferenceUtils.isFirstShowMore(mSharedPreference)) {
			// The flag is cleared before the popup is posted, so a second call cannot post another
			// one.
			PreferenceUtils.setFirstShowMore(mSharedPreference, false);
			removeDelayHideControl();
			if (uiHandler != null) {
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						View view = LayoutInflater.from(getCurrentContext())
								.inflate(R.layout.vb_player_more_tips_guide, null);
						((ImageView) view.findViewById(R.id.close_img)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dismissGuidePopup();
							}
						});
						// Landscape moves the popup 55 px in from the right, plus rightInset when
						// present. Example: an inset of 120 gives 175; portrait uses 0.
						int offsetX = isLandscapeMode() ? (rightInset != 0 ? rightInset + 55 : 55) : 0;
						// The popup is focusable, so it takes touches while shown.
						guidePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
						guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								// Dismissing restarts the 5 s auto-hide unless the player is
								// paused.
								if (!isPlayerPaused()) {
									delayHideControl(5000);
								}
							}
						});
						guidePopup.setOutsideTouchable(true);
						guidePopup.setTouchable(true);
						guidePopup.setTouchInterceptor(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent event) {
								// A touch outside the popup dismisses it and is consumed.
								if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
									dismissGuidePopup();
									return true;
								}
								return false;
							}
						});
						guidePopup.setBackgroundDrawable(new BitmapDrawable());
						// The popup hangs from the
						// top-right corner, just below the top bar's current height plus
						// `guideOffsetY`.
						guidePopup.showAtLocation(anchor, Gravity.TOP | Gravity.END, offsetX,
								topControlLayout.getHeight() + guideOffsetY);
					}
				}, 200L);
			}
		}
	}

	private void dismissGuidePopup() {
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.dismiss();
		}
	}
	private void showVideoBitrateWidget2() {
		// Landscape opens the bitrate widget through addWidget so the controller animates away;
		// portrait shows it in place. Either way a statistics event is reported.
		if (bitrateWidget != null && !bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVideoBitrateWidget()");
			if (isLandscapeMode()) {
				addWidget(bitrateWidget);
			}
			else{
				bitrateWidget.show();
			}
			StatsProxy.getInstance().reportTriple("播放页", "v_click_definition_player", "");
		}
	}
	private void hideVideoBitrateWidget2() {
		if (bitrateWidget != null && bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVideoBitrateWidget()");
			bitrateWidget.hide();
		}
	}
	private int getGuideWidgetRightMargin() {
		// Example: a button 48 px wide, padding 12 and margin 16 give 12 + 16 + 48 * 3 = 172, or
		// 220 when isAdVolumeMuted counts a fourth button.
		int dimension = 0;
		if (danmakuButton != null) {
			// 0x3fffffff is the largest size a spec
			// can hold, so the button reports its natural width whatever the layout has done to
			// it.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0x3fffffff, View.MeasureSpec.AT_MOST);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0x3fffffff, View.MeasureSpec.AT_MOST);
			danmakuButton.measure(widthSpec, heightSpec);
			dimension = danmakuButton.getMeasuredWidth();
		}
		return (getResources().getDimensionPixelOffset(R.dimen.vb_play_swtich_horizontal_left_right_padding) +
				getResources().getDimensionPixelSize(R.dimen.vb_play_top_horizontal_layout_right_margin)) + dimension * (isAdVolumeMuted ? 4 : 3);
	}
	private void hideDanmakuGuide() {
		if (danmakuGuideWidget != null && danmakuGuideWidget.isShown()) {
			danmakuGuideWidget.dismiss();
		}
	}
	private void showCachedListWidget() {
		// The widget gets the current RemotePlayBean before it shows.
		if (cachedListWidget != null && !cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			cachedListWidget.setRemotePlayBean(getRemotePlayBean());
			cachedListWidget.show();
			StatsProxy.getInstance().reportTriple("播放页", "v_click_cache_player", "");
		}
	}
	private void hideCachedListWidget2() {
		// The widget state is reset even when it is already hidden.
		if (cachedListWidget != null) {
			cachedListWidget.resetState();
		}
		if (cachedListWidget != null && cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideCachedListWidget2()");
			cachedListWidget.hide();
		}
	}
	private void showTvVarietyList() {
		// The list opens through addWidget, so the controller hides first.
		if (tvListWidget != null && !tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			addWidget(tvListWidget);
		}
	}
	private void hideTvVarietyList() {
		if (tvListWidget != null && tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideTvVarietyListLayout()");
			tvListWidget.hide();
		}
	}
	private void showPlayNextBtn2() {
		// Shows the vertical_next and vertical_swtich buttons.
		if (nextButton != null && !nextButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showPlayNextBtn2() mHPlayNextBtn");
			nextButton.setVisibility(View.VISIBLE);
		}
		if (floatSwitchBtn != null && !floatSwitchBtn.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showPlayNextBtn2() mVPlayNextBtn");
			floatSwitchBtn.setVisibility(View.VISIBLE);
		}
	}
	private void hidePlayNextBtn2() {
		if (nextButton != null && nextButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hidePlayNextBtn2() mHPlayNextBtn");
			nextButton.setVisibility(View.GONE);
		}
		if (floatSwitchBtn != null && floatSwitchBtn.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hidePlayNextBtn2() mVPlayNextBtn");
			floatSwitchBtn.setVisibility(View.GONE);
		}
	}

	private boolean hasRecommendData() {
		return recommendWidget != null && recommendWidget.hasRecommendData();
	}
	private boolean isLockActive() {
		// The lock counts only when the live flag is off.
		return isLocked && !isLive();
	}
	@Override
	public boolean isLive() {
		// Reads PlayerOutData.isFullScreen(). float_to_fullscreen sets it false and
		// resetControlsState sets it true during auto play. Mini sizes, the replay title, the page
		// label and the back-key path branch on it.
		return PlayerOutData.getInstance().isFullScreen();
	}

	private boolean isFromDiscoverListPlay() {
		// True when the listener's RemotePlayBean comes from a discover list.
		return getRemotePlayBean() != null && getRemotePlayBean().isFromDiscoverListPlay();

	}
	private boolean isDiscoverListModeActive() {
		// Discover list mode needs discover list play and the fromDiscoverList flag, which
		// setDiscoverState, setFloatToFull and the back and float buttons change.
		return isFromDiscoverListPlay() ? fromDiscoverList : false;
	}
	private boolean isWifiDevice() {
		return PlayerOutData.getInstance().isWifiDevice();
	}
	private boolean isPlaying() {
		// ControllerManager.isPaused() answers the engine's isPlaying (startPause pauses on it).
		return eventListener != null && eventListener.isPaused();
	}
	private boolean isAnyWidgetShowing() {
		// True when any side widget, the VR guide or its more view is visible. It blocks
		// auto-hide, keeps the navigation bar hidden, and makes a single tap close panels instead
		// of toggling controls.
		return (menuWidget != null && menuWidget.isShown()) || (tvListWidget != null && tvListWidget.isShown())
				|| (cachedListWidget != null && cachedListWidget.isShown()) ||( danmakuInput != null && danmakuInput.isShown())
				|| ( guideCtrlLayout != null && guideCtrlLayout.isShown()) || ( danmakuLayout != null && danmakuLayout.isShown())
				|| ( bitrateWidget != null && bitrateWidget.isShown());
	}

    private static final String TAG = "OnlineFullPlayerControll";

    /**
     * Same value 1004 as MSG_SEEK, so the handler treats it as MSG_SEEK and hides the seek-time
     * panel.
     */
    private static final int MSG_SEEK_TO = 1004;

    /**
     * Same value 1005 as MSG_UPDATE_TIME, so sending it refreshes the time labels.
     */
    private static final int MSG_SEEK_CHANGE = 1005;

    /**
     * Hides the center percentage panel SEEK_TIP_DELAY_TIME after the last volume key.
     */
    private static final int MSG_SEEK_TIP = 1017;

    /**
     * Auto-hide delay used after a tap that shows controls and after a seek ends.
     */
    private static final int TITLE_DELAY_HIDE_TIME = 5000;

    /**
     * Delay before the seek-time panel is hidden after a progress bar drag ends.
     */
    private static final int SEEK_TO_DELAY_TIME = 100;

    private static final int SEEK_TIP_DELAY_TIME = 800;

    /**
     * Delay between starting the VR countdown and its first tick.
     */
    private static final int RETRY_START_TIME = 1000;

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

    private TextView titleTextView;

    private TextView scoreTextView;

    private LinearLayout extraBtnLayout;

    private VideoImageButton toggleVrBtn;

    private VideoImageButton danmakuToggleBtn;

    private VideoImageButton favoriteBtn;

    private VideoImageButton subtitleBtn;

    private RelativeLayout bottomLayout;

    private VideoImageButton nextBtn;

    private VideoImageButton speedBtn;

    private LinearLayout rightBtnLayout;

    private RelativeLayout vipInvalidTipLayout;

    private TextView vipTip;

    private TextView textTip;

    private RelativeLayout landscapeBottomLayout;

    private SeekBar landscapeSeekBar;

    private SeekBar bottomSeekBar;

    private RelativeLayout topLayout;

    private LinearLayout topBtnLayout;

    private ImageView imageView;

    private TextView percentText;

    private SeekBar volumeSeekBar;

    private LinearLayout pauseCtrlLayout;

    private VideoImageButton exitBtn;

    private SeekBar seekTimeSeekBar;

    private TextView countdownText;

    private RelativeLayout adLayoutWrapper;

    private RelativeLayout cornersLayout;

    private TextView articleTitle;

    private VideoImageButton voiceBtn;

    private TextView favoriteTextView;

    private RelativeLayout freeTipLayout;

    private VideoRecommendWidget videoRecommendWidget;

    private VideoOnlineTvList videoOnlineTvList;

    private int adjustmentLength = 0;

    private float playbackSpeed = -1;

    private float lastRawX = -1;

    private long seekFraction = 0;

    private boolean isVipTipShown = false;

    private int savedMode = 0;

    /**
     * Fired on auto-rotate changes once registerObservers has run; it re-evaluates the rotate and
     * back buttons.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updateRotationBtnState();
        }
    };

    private int adCount;

    private boolean isCacheBtnEnabled() {
        // The cache button needs a bean that allows it and the global DownloadConfig switch.
        RemotePlayBean remotePlayBean = getRemotePlayBean();
        return remotePlayBean != null && remotePlayBean.isCachedBtnEnable() && DownloadConfig.enabled;
    }

    private boolean isPlayingOrPaused() {
        // True for PLAYING or PAUSED in PlaybackManager's shared state.
        return PlaybackManager.playerState == PlaybackManager.PlayerState.PLAYING
                || PlaybackManager.playerState == PlaybackManager.PlayerState.PAUSED;
    }

    private boolean isPlayerStarted() {
        return eventListener != null && eventListener.isStarted();
    }

    private boolean isPlayerSwitching() {
        return eventListener != null && eventListener.isSwitching();
    }

    private boolean isBottomControlsShown() {
        // True when the top bar and one of the two bottom bars are visible.
        return topControlLayout != null && bottomControlLayout != null && adPanel != null && topControlLayout.isShown()
                && (bottomControlLayout.isShown() || adPanel.isShown());
    }

    private boolean isControlsShown() {
        // Controls count as shown with a bottom bar, or with the top bar plus the center panel.
        boolean isVShown = topControlLayout != null && centerInfoLayout != null && topControlLayout.isShown()
                && centerInfoLayout.isShown();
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

    private boolean isLandscapeMode() {
        // Multi-window always counts as portrait here, whatever the device orientation.
        return !inMultiWindow && PhoneUtils.isLandscape();
    }

    private boolean isMultiWindow() {
        return PhoneUtils.isInMultiWindow(activity);
    }

    private boolean resetControlsState() {
        // Clears the seek tip, lock overlay, VR state and center panel, and relays out. In auto
        // play it sets the full-screen flag when isLive() is false, and returns true.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SEEK_TIP);
            hideVolumeLightPercentage();
        }
        hideLockButton2();
        if (isVrModeOn()) {
            horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
        }
        resetVrState();
        hideVolumeLightPercentage();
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
        // Relays out, registers the rotation and brightness observers, reloads the gesture length
        // and screen size, then refreshes the rotate button.
        Log.d(TAG, "video setOnlineFullPlayerControllState");
        initLayouts();
        initListeners();
        initGestures();
        initScreenSize(activity);
        refreshControllerLayout();
        updateRotationBtnState();
    }

    @Override
    public void setShowControls(boolean show) {
        // The tv list reloads its data from the current bean. Only true changes adPlaying; false
        // leaves it as is.
        if (tvListWidget != null) {
            tvListWidget.loadRemotePlayData(getRemotePlayBean());
        }
        if (show) {
            adPlaying = true;
        }
    }

    @Override
    public void setNeedRecommendState(boolean needRecommend) {
        // isDanmakuOn gates recommendation loading at the end of a seek and is passed to each side
        // widget created after this.
        isDanmakuOn = needRecommend;
    }

    private void updateCacheBtnState() {
        // The horizontal_swtich button is dimmed to 0.3 and disabled when caching is not allowed.
        if (danmakuButton != null) {
            if (isCacheBtnEnabled()) {
                danmakuButton.setAlpha(1.0f);
                danmakuButton.setEnabled(true);
            } else {
                danmakuButton.setAlpha(0.3f);
                danmakuButton.setEnabled(false);
            }
        }
    }

    private void updateVrBtnState() {
        // isAdVolumeMuted mirrors whether the listener reports buffering. It adds the VR button to
        // the landscape top bar, widens the guide margin, and blocks volume reads.
        int nVisibility = isPlayerBuffering() ? View.VISIBLE : View.GONE;
        if (nVisibility == View.GONE) {
            isAdVolumeMuted = false;
        } else {
            isAdVolumeMuted = true;
        }

        if (horizontalVrBtn != null) {
            if (!isVrModeOn()) {
                horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
            } else {
                horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);
            }
        }
    }

    private void toggleVrMode() {
        // Turning on resets the static countdown to 3 and shows it, then after 1 s starts a timer
        // that ticks each second. Trace: ticks near 1, 2 and 3 s lower it to 2, 1 and 0, and 0
        // hides the guide and stops the timer. The start value is written to countTimeText; ticks
        // write to adCountdownText.
        if (horizontalVrBtn != null) {
            if (isVrModeOn()) {
                horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
            } else {
                countdownSeconds = 3;
                countTimeText.setText(String.valueOf(countdownSeconds));
                horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);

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
        // Closes widgets, tips and loading, then shows the controller.
        hideVideoBitrateWidget2();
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
        // Rebuilds the controller after a restore. The live or preview flag picks the mini panel;
        // otherwise the volume bar is reset and the full panel shown.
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
        // SHOWRESTTIP brings the reminder back. PAUSED shows controls only when attached is set,
        // PLAYING keeps them hidden, ENDED shows the replay view, and any other state shows the
        // controller.
        if (PlaybackManager.playerState == PlaybackManager.PlayerState.SHOWRESTTIP) {
            showRestTip();
        } else {
            if (PlaybackManager.playerState == PlaybackManager.PlayerState.PAUSED) {
                if (attached) {
                    showController();
                }
            } else {
                if (PlaybackManager.playerState == PlaybackManager.PlayerState.PLAYING) {
                    hideAuxLayout();
                    removeDelayHideControl();
                } else {
                    if (PlaybackManager.playerState == PlaybackManager.PlayerState.ENDED) {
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
        // After a bitrate change, pending MSG_STOPAD is dropped before the recommendation is
        // shown.
        if (bitrateChanged) {
            if (uiHandler != null) {
                uiHandler.removeMessages(MSG_STOPAD);
            }
            showRecommend();
        }
        refreshControllerLayout();
    }

    @Override
    public void setDiscoverState(boolean discoverState) {
        // Sets fromDiscoverList, which isDiscoverListModeActive reads together with the bean.
        fromDiscoverList = discoverState;
    }

    private void updateRotationBtnState() {
        // share_btn is hidden while the listener buffers or in multi-window. With system
        // auto-rotate on, the rotate button and share_btn are disabled.
        boolean showBackBtn = !isPlayerBuffering() && !PhoneUtils.isInMultiWindow(activity);
        int visibility = showBackBtn ? View.VISIBLE : View.GONE;
        backButton.setVisibility(visibility);
        if (PhoneUtils.isAutoRotateOn(getCurrentContext())) {
            verticalRotateBtn.setEnabled(false);
            backButton.setEnabled(false);
        } else {
            verticalRotateBtn.setEnabled(true);
            backButton.setEnabled(true);
        }
    }

    private void setVolumeLevel(int newVolume) {
        Log.d(TAG, "video setVolumeLevel iLevel: " + newVolume);
        // Writes the music stream volume with the vibrate flag.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,
                    AudioManager.FLAG_VIBRATE);
        }
    }

    private void setVolumBarProgress(boolean showIcon) {
        Log.d(TAG, "video setVolumBarProgress()");
        // A muted state pins the panel at 100% without touching the stream.
        if (isMuted) {
            coverImage.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
            tipsTv.setText("100%");
            brightnessSeekBar2.setProgress(10000);
            return;
        }
        // True converts progress into a volume level, false converts the current level into
        // progress. Example with a maximum of 15: progress 5166 gives level 5166 * 15 / 10000 = 7,
        // shown as 51%.
        if (showIcon) {
            currentVolume = volumeProgress * maxStreamVolume / 10000;
        } else {
            if (maxStreamVolume > 0) {
                volumeProgress = currentVolume * 10000 / maxStreamVolume;
            }
        }
        setVolumeLevel(currentVolume);
        tipsTv.setText(volumeProgress * 100 / 10000 + "%");
        brightnessSeekBar2.setProgress(volumeProgress);
        if (volumeProgress == 0) {
            coverImage.setImageResource(R.drawable.mz_video_player_toast_ic_volume_off);
        } else {
            coverImage.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
        }
    }

    private void setLightBarProgress() {
        // Example with bounds 30 and 255: progress 5477 shows 54% and gives window brightness 30 +
        // 5477 * 225 / 10000 = 153.
        tipsTv.setText(adTimeRemaining * 100 / 10000 + "%");
        brightnessSeekBar2.setProgress(adTimeRemaining);
        coverImage.setImageResource(R.drawable.video_player_light);

        // The result is saved in NetworkUtils.fileCount, where initVolumeLevels and
        // applySavedBrightness read it back, and is sent to the service.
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
        // VIP videos hide the next buttons; others show them.
        if ((eventListener != null && eventListener.isVipVideo())) {
            hidePlayNextBtn2();
        } else {
            showPlayNextBtn2();
        }
    }

    private void setTvListBtnState() {
        Log.d(TAG,
                "video setTvListBtnState() VideoPlayerDataBean.getInstance().mVideoList.size() = "
                        + VideoPlayerData.getInstance().programList.size());
        // Only free-trial videos show an episode button: multi-window and portrait use the
        // vertical one, landscape the horizontal one. Other videos hide both.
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
        // The drag length is loaded lazily, so the divisor is never 0 unless the dimension is.
        if (adjustmentLength == 0) {
            adjustmentLength = getResources().getDimensionPixelSize(
                    R.dimen.vb_volume_light_adjustment_length);
        }
        // Example: with a 600 px length, a 30 px drag adds 30 * 10000 / 600 = 500, e.g. 4977 to
        // 5477. The result is clamped to 0..10000.
        adTimeRemaining += distance * 10000 / adjustmentLength;
        if (adTimeRemaining >= 10000) {
            adTimeRemaining = 10000;
        }
        if (adTimeRemaining <= 0) {
            adTimeRemaining = 0;
        }
        setLightBarProgress();
    }

    private void adjustVolume(int distance) {
        // Same mapping as brightness. Example: 4666 plus 500 gives 5166, which at a maximum of 15
        // still maps to level 7, so short drags can leave the stream unchanged.
        if (adjustmentLength == 0) {
            adjustmentLength = getResources().getDimensionPixelSize(
                    R.dimen.vb_volume_light_adjustment_length);
        }
        volumeProgress += distance * 10000 / adjustmentLength;
        if (volumeProgress >= 10000) {
            volumeProgress = 10000;
        }
        if (volumeProgress <= 0) {
            volumeProgress = 0;
        }
        setVolumBarProgress(true);
    }

    private void setKeyVolumChange(boolean increase) {
        // While the listener reports seeking, the level is reread from the stream first and the ad
        // mute button is synced after the step.
        if (isPlayerSeeking()) {
            int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (vol != 0) {
                currentVolume = vol;
            } else {
                currentVolume = 0;
            }
        }
        // Steps by volumeStepSize and clamps. Example: maximum 150, step 10, current 145 rises to
        // 155 and is clamped to 150.
        if (increase) {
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
                if (volumeButton != null) {
                    volumeButton.setEnabled(true);
                    volumeButton.setImageDrawable(getResources().getDrawable(
                            R.drawable.mz_video_player_toast_ic_volume_on));
                }
            } else {
                isVolumeOff = true;
                if (volumeButton != null) {
                    volumeButton.setEnabled(false);
                    volumeButton.setImageDrawable(getResources().getDrawable(
                            R.drawable.mz_video_player_toast_ic_volume_off));
                }
            }
        }
        // The new level is published to PlayerOutData through setSpeed.
        PlayerOutData.getInstance().setSpeed(currentVolume);
        setVolumBarProgress(false);
        // Unless isVrModeOn holds, the percentage panel shows and hides 800 ms after the last key;
        // each key restarts that delay.
        if (!isVrModeOn()) {
            updateSeekUi();
            uiHandler.removeMessages(MSG_SEEK_TIP);
            uiHandler.sendEmptyMessageDelayed(MSG_SEEK_TIP, SEEK_TIP_DELAY_TIME);
        }
    }

    private void showSwitchBitrateTips(final boolean isNeedShowBusy,
                   final boolean isSwitchSucess, boolean randomSwitch,
                   String switchText) {
        // Picks one of four tip texts and highlights the bitrate label inside it.
        String switchBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_tips);
        String standbyBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_fail);
        String selectBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_success);
        String pauseBitrate = getResources().getString(
                R.string.vb_online_player_switching_bitrate_pause);
        // A random switch during an automatic change uses the pause text. Otherwise neither busy
        // nor success uses the failure text, success formats the success text, and busy formats
        // the switching text.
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
                   float tip, GestureHelper.ScrollDirection type) {
        // Drags that start above adCounter, the top offset set from the ad count margin, are
        // ignored.
        if (e1.getY() < adCounter) {
            return;
        }
        // An invalid direction clears all three gesture flags.
        if (GestureHelper.ScrollDirection.SCROLL_INVALID == type) {
            isSeekTouched = false;
            isAdLayoutShown = false;
            isFullSeek = false;
        } else {
            // Horizontal drags seek only with a known duration, outside live and free-trial
            // playback, and while no ad count shows; landscape moves the landscape bar and
            // portrait the portrait bar.
            if (GestureHelper.ScrollDirection.SCROLL_HORIZONTAL == type) {
                if (duration > 0 && !isLive() && !isPreviewMode()
                        && (adCountText == null || !adCountText.isShown())) {
                    // 水平进度变化
                    isSeekTouched = true;
                    isAdLayoutShown = false;
                    isFullSeek = false;
                    if (isLandscapeMode()) {
                        onGestureSeek(brightnessSeekBar, e2.getX() - e1.getX(), e2);
                    } else {
                        onGestureSeek(progressSeekBar, e2.getX() - e1.getX(), e2);
                    }
                }
            } else {
                // Vertical drags on the left half change brightness and on the right half volume.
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
        // MSG_SEEK_CHANGE shares MSG_UPDATE_TIME's value, so the time labels refresh.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_SEEK_CHANGE);
        }
        double rate;
        // When VideoUtils.isOverTenMinutes(duration) holds, a full-width drag covers a fifth of
        // the duration, otherwise half.
        if (VideoUtils.isOverTenMinutes(duration)) {
            rate = 0.2;
        } else {
            rate = 0.5;
        }
        // Example: duration 300000 ms, start 60000, a 540 px drag on a 1080 px screen at rate 0.5
        // adds 75000, giving 135000. The result is clamped to 0..duration.
        currentPosition = (int) (rate * (duration * tip) / screenWidth) + lastAudioState;
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        }
        // The seek panel appears only once the change reaches a whole second.
        if (Math.abs(currentPosition - lastAudioState) / 1000 > 0) {
            showSeekTimeInfo();
        }
        // Labels and bars are updated only on moves. The sign is "+" forward, a space for no
        // change, and a minus sign backward.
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
            // The last raw coordinates are kept in lastRawX and playbackSpeed; on the first move
            // both start values are set.
            isFirstShow = true;
            touchStartVolume = ev.getRawX();
            touchStartBrightness = ev.getRawY();
            if (lastRawX == -1) {
                lastRawX = touchStartVolume;
                playbackSpeed = touchStartBrightness;
            }
            // The long arithmetic avoids int overflow. Example: 135000 of 300000 gives 4500, while
            // a 7200000 ms video times 10000 would exceed the int range. The two bottom bars and
            // the given bar take the value.
            seekFraction = 1L * currentPosition * 10000 / duration;
            brightnessSeekBar.setProgress((int) seekFraction);
            progressSeekBar.setProgress((int) seekFraction);
            seekBar.setProgress((int) seekFraction);
            progressSeekBar.setProgress((int) seekFraction);
            lastRawX = touchStartVolume;
            playbackSpeed = touchStartBrightness;
        }
    }

    private void onSingleTap(MotionEvent event) {
        // While locked, a tap only toggles the lock overlay.
        if (isReplayAllowed()) {
            hideSeekTimeInfo();
            if (lockLayout.isShown()) {
                hideLockButton2();
            } else {
                showLockButton2();
            }
        } else {
            // An open widget is closed. Otherwise visible controls hide; hidden ones show, and
            // then stay while the listener reports a started video, or get a 5 s hide otherwise.
            if (isAnyWidgetShowing()) {
                hidePanels();
            } else {
                if (isControlsShown()) {
                    hideController();
                } else {
                    showController();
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
        // Position formatting goes through VideoUtils.formatDuration.
        return VideoUtils.formatDuration(num);
    }

    private void registerObservers() {
        // isControllerShowing doubles as the registered flag, and showController and
        // hideControllerLayouts also write it, so registration runs only while that flag is false.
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
                            false, mBrightnessObserver);
            isControllerShowing = true;
        }
    }

    private void unregisterObservers() {
        // Unregisters both observers only when the flag says they were registered.
        if (isControllerShowing) {
            getCurrentContext().getContentResolver().unregisterContentObserver(rotationObserver);
            getCurrentContext().getContentResolver().unregisterContentObserver(mBrightnessObserver);
            isControllerShowing = false;
        }
    }

    private void onSeekbarStartTrackingTouch(final SeekBar bar) {
        // Auto-hide stops while dragging. The start position, clamped to 0..duration, becomes
        // lastAudioState, the base for the "+" and minus deltas.
        removeDelayHideControl();
        isFirstShow = true;
        if (eventListener != null) {
            currentPosition = eventListener.getBufferPosition();
        }
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        }
        lastAudioState = currentPosition;
    }

    private void onSeekbarStopTrackingTouch(SeekBar bar) {
        Log.d(TAG, "video ontouch onSeekbarStopTrackingTouch");
        // The raw-coordinate markers are reset to -1 so the next gesture starts fresh.
        lastRawX = -1;
        playbackSpeed = -1;
        seekFraction = bar.getProgress();
        // Example: progress 2500 of a 120000 ms video gives 120000 * 2500 / 10000 = 30000.
        currentPosition = (int) (duration * seekFraction / 10000);
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else {
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        }
        // Playback resumes through onVideoSizeChanged before the seek is sent.
        onVideoSizeChanged();
        if (isControlsShown()) {
            delayHideControl(TITLE_DELAY_HIDE_TIME);
        }
        // Dropping at or past the end loads recommendations when isDanmakuOn is set and asks the
        // listener to refresh its layout when the program list is non-empty. Otherwise the
        // listener seeks.
        if (duration > 0 && currentPosition >= duration) {
            if (isDanmakuOn && recommendWidget != null) {
                recommendWidget.loadRecommend(contentTitle, duration);
            }
            if (VideoPlayerData.getInstance().programList.size() != 0) {
                eventListener.refreshLayout();
            }
        } else {
            if (eventListener != null) {
                eventListener.onSeek(currentPosition);
            }
        }
        // MSG_SEEK_TO shares MSG_SEEK's value, so the seek panel hides 100 ms after the drop.
        uiHandler.removeMessages(MSG_SEEK_TO);
        uiHandler.sendEmptyMessageDelayed(MSG_SEEK_TO, SEEK_TO_DELAY_TIME);
        isFirstShow = false;
        Log.d(TAG, "video onStopTrackingTouch mAlreadyPlayTime : "
                + formatTime(currentPosition) + "  pos : " + bar.getProgress());
    }

    private TextView mCurrentTimeText;
    private TextView mrTextTotalTime;
    private TextView mrAdvTextView;
    private TextView mrTitleText;
    private MoveTextview switchTipTextView;

    private VideoImageButton mrBackButton2;

    private VideoImageButton mrDanmakuButton;
    private VideoImageButton mrDefinition;
    private VideoImageButton mrDownloadButton;
    private VideoImageButton mrNextButton;

    private VideoImageButton mrDanmakuButton2;

    private LinearLayout mrTopAllBtnLy;
    private LinearLayout mrFullControllLayout;
    private LinearLayout mrCenterInfoLayout;
    private RelativeLayout mrVbTopControllLayout;
    private RelativeLayout mrBottomControllLayout;

    // seekbar相关
    private SeekBar mrSeekBar;
    private SeekBar mrProgressSeek;
    private SeekBar mrBrightnessSeek;
    private BtnTextview mrBtnTextview;
    private BtnTextview mrVerticalBtnTextview;
    private VideoOnlineTvList mrTvlistWidget;
    private NewVideoBitrateWidget mrbitrateWidget;

    private CachedListWidget mrCachedListWidget;

    // 广告相关
    private VideoImageButton mrStopAndPlayAdButton;
    private RelativeLayout adLayout2;
    private VideoImageButton adMuteButton;
    private RelativeLayout adTopRl;
    private TextView adDetailsText;
    private LinearLayout adCloseBg;
    private RelativeLayout adBottomRl;
    private MoveTextview adCountDownTextView;
    private float startSpeed = -1;
    private int mChangeTime = 0;
    private int mTotalTime = 0;
    private long mSeekStartPos = 0;
    private boolean isNetWorkTip = false;
    private DanmakuInputView danmaKuWidget;
    private boolean mIsTouch = false;
    private boolean mIsFullTouch = false;


    private boolean adIsShow = false;

    private boolean mIsAttached = false;

    private void handleSeekProgress(final SeekBar seekBar,
            final int progress, final boolean fromUser) {

        // Only user drags update the labels: the bar's progress maps onto mTotalTime, clamped, and
        // the delta is measured from lastAudioState.
        if (fromUser) { //searchbar的监听
            final long lTime = System.currentTimeMillis();

            mSeekStartPos = seekBar.getProgress();

            // Example: mTotalTime 120000 at progress 2500 gives 30000; the long multiplication
            // avoids overflow.
            mChangeTime = (int) ((mTotalTime * mSeekStartPos) / 10000L);
            if (mChangeTime >= mTotalTime) {
                mChangeTime = mTotalTime;
            } else if (mChangeTime < 0) {
                mChangeTime = 0;
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
            long timeChangePos = (long) (Math.abs(mChangeTime - lastAudioState) / 1000);

            String strChangeTime = (mChangeTime > lastAudioState) ? getResources().getString(R.string.vb_seek_time_info, "+",
                    formatTime(Math.abs(mChangeTime - lastAudioState))) :
                    (mChangeTime == lastAudioState) ? getResources().getString(R.string.vb_seek_time_info, " ",
                            formatTime(Math.abs(mChangeTime - lastAudioState))) :
                            getResources().getString(R.string.vb_seek_time_info, "−",
                                    formatTime(Math.abs(mChangeTime - lastAudioState)));

            currentTimeText.setText(formatTime(mChangeTime > 0 ? mChangeTime : 0));
            changeTimeText.setText(strChangeTime);

            seekBar.setProgress((int) mSeekStartPos);

        }
        return;
    }

    private void refreshSwitchUi() {
        // Moves a visible bitrate switch tip above whichever bottom bar is showing.
        if (shareTextView != null && shareTextView.isShown()) {
            Log.d(TAG,"video refreshSwitchUi mIsScreenHorizontal = " + isLandscapeMode() + " isShowFullCtr() = " + isShowFullCtr());
            int listMarginTop;

            // Attached without an ad, landscape clears the bottom bar height and portrait adds the
            // seek bar row and a margin; otherwise a fixed bottom margin is used.
            if (mIsAttached && adContainer != null && !adContainer.isShown()) {
                listMarginTop = isLandscapeMode() ? getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height)
                        : (getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height) +
                            getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_seekbar_layout_height) + getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_switch_margin));
            } else {
                listMarginTop = getResources().getDimensionPixelOffset(R.dimen.vb_play_switch_bitrate_tip_text_bottom_margin);
            }

            shareTextView.slideTo(listMarginTop);
        }
    }


    /**
     * Applies the countdown margins to adCountText as a side effect and returns the top
     * margin. With no countdown view it returns 0 and changes nothing. Live streams keep the
     * default top margin and the mini right margin. Other content sits below the top controller of
     * the current orientation, plus adCounter, when attached, and uses a fixed margin when not.
     */
    private int getAdCountTopMargin() {
        int adCountTopMargin;
        if (adCountText == null) {
            adCountTopMargin = 0;
        } else {
            adCountTopMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_margin);
            int adCountRightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
            if (!isLive()) {
                if (mIsAttached) {
                    adCountTopMargin = isLandscapeMode() ? getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_horizontal_height) + adCounter
                            : getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height) + adCounter;
                } else {
                    adCountTopMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_non_margin);
                }
                adCountRightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_right);
            }
            adCountText.setMarginValue(0, adCountRightMargin, adCountTopMargin, 0);
        }
        return adCountTopMargin;
    }
    private void refreshAdLayout() {
        // The ad count text slides to the margin computed for the current mode, but only while it
        // shows and the live flag is off.
        if (adCountText != null && adCountText.isShown() && !isLive()) {
            int adCountTopMarginVal = getAdCountTopMargin();
            adCountText.slideTo(adCountTopMarginVal);
        }
    }

    private void applyScreenOrientationLayout(){

        // Ad sizes are set first, then the top bar, back button, bottom bar, seek bars and top
        // buttons get orientation-specific sizes. These views are dereferenced unchecked, so this
        // needs initViews to have run.
        layoutAdView();

        RelativeLayout.LayoutParams mrVbTopControllLayoutParams = (RelativeLayout.LayoutParams)
                topControlLayout.getLayoutParams();
        RelativeLayout.LayoutParams mrBackButton2Params = (RelativeLayout.LayoutParams)
                backButton2.getLayoutParams();

        RelativeLayout.LayoutParams mrBottomControllLayoutParams = (RelativeLayout.LayoutParams)
                bottomControlLayout.getLayoutParams();

        RelativeLayout.LayoutParams brightnessParams = (RelativeLayout.LayoutParams)
                brightnessSeekBar.getLayoutParams();

        RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams)
                hTopButtonsLayout.getLayoutParams();
        RelativeLayout.LayoutParams seekBarLayoutParams = (RelativeLayout.LayoutParams)
                progressSeekBar.getLayoutParams();

        RelativeLayout.LayoutParams advParams = (RelativeLayout.LayoutParams)
                advTv.getLayoutParams();

        RelativeLayout.LayoutParams alyParams = (RelativeLayout.LayoutParams)
                adLayout.getLayoutParams();
        if (alyParams != null) {
            alyParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_ly_height);
            adLayout.setLayoutParams(alyParams);
        }
        int muteButtonPadding = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_volume_padding);

        // The ad mute button gets symmetric horizontal padding.
        volumeButton.setPadding(
                muteButtonPadding,
                0, muteButtonPadding,
                0);

        int mShareLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_share_left_right_padding);
        int mrDownLoadLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_vertical_expand_list_left_right_padding);
        int mrDownLoadLeftRightPaddingNew = getResources().getDimensionPixelSize(R.dimen.vb_play_download_horizontal_left_right_padding);

        int mrDanmakuLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_swtich_horizontal_left_right_padding);

        int mrMoreLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_more_horizontal_left_right_padding);
        int mrBackLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_back_horizontal_left_right_padding);

        int mrDanmakuToggleButtonLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_pause_horizontal_left_right_padding);

        int mrNextButtonLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_next_horizontal_left_right_padding);

        int vb_expand_list_horizontal_left_padding = getResources().getDimensionPixelSize(R.dimen.vb_expand_list_horizontal_left_padding);
        int vb_expand_list_horizontal_right_padding = getResources().getDimensionPixelSize(R.dimen.vb_expand_list_horizontal_right_padding);
        int vb_textinfo_radius = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_centerinfo_radius);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.vb_player_textinfo_bg_color));//背景颜色
        background.setCornerRadius(vb_textinfo_radius);//四个角弧度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            centerInfoLayout.setBackground(background);
        } else {
            centerInfoLayout.setBackgroundDrawable(background);
        }

        // An active lock forces the portrait arrangement even in landscape.
        boolean isHorizontal = (isLockActive() ? false : isLandscapeMode());
        if (isHorizontal) {
            if (layoutParamss != null) {
                layoutParamss.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_horizontal_layout_left_right_margin);
            }
            if (mrVbTopControllLayoutParams != null) {
                mrVbTopControllLayoutParams.height = getResources()
                        .getDimensionPixelOffset(R.dimen.vb_video_top_controll_horizontal_height);
            }
            downloadButton.setPadding(mrDownLoadLeftRightPaddingNew, 0, mrDownLoadLeftRightPaddingNew, 0);
            danmakuButton.setPadding(mrDanmakuLeftRightPadding, 0, mrDanmakuLeftRightPadding, 0);
            definitionButton.setPadding(mrMoreLeftRightPadding, 0, mrMoreLeftRightPadding, 0);
            if (mrBackButton2Params != null) {
                mrBackButton2Params.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_back_horizontal_left_margin);
            }
            if (mrBottomControllLayoutParams != null) {
                mrBottomControllLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height);
            }
            danmakuToggleButton.setPadding(mrDanmakuToggleButtonLeftRightPadding, 0, mrDanmakuToggleButtonLeftRightPadding, 0);
            horizontalNextButton.setPadding(mrNextButtonLeftRightPadding, 0, mrNextButtonLeftRightPadding, 0);
            episodeButton.setPadding(vb_expand_list_horizontal_left_padding, 0,
                    vb_expand_list_horizontal_right_padding, 0);
            if (brightnessParams != null) {
                brightnessParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_horizontal);
                brightnessParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_horizontal);
            }
            // In landscape the navigation call is made with false unless mIsAttached is set.
            if (activity != null && !mIsAttached) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), false);
            }

        } else {
            mrBackLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_back_vertical_left_right_padding);

            if (layoutParamss != null) {
                layoutParamss.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_vertical_layout_left_margin);
                layoutParamss.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_vertical_layout_left_right_margin);
            }
            if (mrVbTopControllLayoutParams != null){
                mrVbTopControllLayoutParams.height = getResources()
                        .getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height);
            }
            if (seekBarLayoutParams != null) {
                seekBarLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_vertical);
                seekBarLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_vertical);
            }
            if (mrBackButton2Params != null) {
                mrBackButton2Params.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_back_vertical_left_margin);
            }
            int paddingTop =  getResources().getDimensionPixelSize(R.dimen.vb_play_vertical_expand_list_top_padding);
            tipButton.setPadding(mrDownLoadLeftRightPadding, -paddingTop,
                    mrDownLoadLeftRightPadding, 0);
            // In portrait the navigation call is made with true.
            if(activity != null ) {
                SystemBarUtils.setHideNavigation(activity.getWindow(), true);
            }
        }//end of isHorizontal

        if (advParams != null) {
            advParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_loading_cp_tip_margin_top);
            advTv.setLayoutParams(advParams);
        }
        int mrVbTopControllLayoutMargin = 0;
        // The top bar sits adCounter below the top. Multi-window above Nougat with an active lock
        // uses 0.
        mrVbTopControllLayoutMargin = adCounter;
        if (isCompactLayout() && PhoneUtils.isAboveNougat() && isLockActive()) {
            mrVbTopControllLayoutMargin = 0;
        }
        mrVbTopControllLayoutParams.topMargin = mrVbTopControllLayoutMargin;
        mrVbTopControllLayoutParams.topMargin = mrVbTopControllLayoutMargin;
        topControlLayout.setLayoutParams(mrVbTopControllLayoutParams);
        topControlLayout.setLayoutParams(mrVbTopControllLayoutParams);
        backButton2.setPadding(mrBackLeftRightPadding, 0, mrBackLeftRightPadding, 0);
        backButton2.setLayoutParams(mrBackButton2Params);
        bottomControlLayout.setLayoutParams(mrBottomControllLayoutParams);
        brightnessSeekBar.setLayoutParams(brightnessParams);
        hTopButtonsLayout.setLayoutParams(layoutParamss);
        progressSeekBar.setLayoutParams(seekBarLayoutParams);

        // Each side widget is told the orientation so it can lay itself out.
        if (menuWidget != null) {
            menuWidget.onVisibilityChanged(isHorizontal);
        }

        if (bitrateWidget != null) {
            bitrateWidget.onVisibilityChanged(isHorizontal);
        }
        if (danmakuInput != null) {
            danmakuInput.onVisibilityChanged(isHorizontal);
        }
        if (tvListWidget != null) {
            tvListWidget.onVisibilityChanged(isHorizontal);
        }
        if (cachedListWidget != null) {
            cachedListWidget.onVisibilityChanged(isHorizontal);
        }
    }

    /**
     * Runs only when adContainer and adContainer exist. adBottomLayout and adDetailText are dereferenced
     * unchecked, so they must exist too. Live streams get the mini sizes and 12sp detail text.
     * Other content gets the full-screen margins, 14sp text, and the taller ad height in portrait.
     */
    private void layoutAdView() {
        if(adContainer != null && adContainer != null) {
            RelativeLayout.LayoutParams alyParams2 = (RelativeLayout.LayoutParams)
                    adBottomLayout.getLayoutParams();
            RelativeLayout.LayoutParams alyParamsTop = (RelativeLayout.LayoutParams)
                    adContainer.getLayoutParams();
            RelativeLayout.LayoutParams alyparam = (RelativeLayout.LayoutParams)
                    adContainer.getLayoutParams();
            RelativeLayout.LayoutParams alyDetailsParams = (RelativeLayout.LayoutParams)
                    adDetailText.getLayoutParams();
            if (alyParamsTop != null && alyparam != null) {
                float vb_ad_datails_radius = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_radius) ;
                int vb_ad_datails_height =  getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_height);

                int leftETextSize = 14;
                int adLayoutHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_out);
                if (PhoneUtils.isAboveNougat() && isLockActive()) {
                    ;
                }
                int adRightMargin;
                // The live flag picks the mini radius, height, 12 sp text and zero top margins.
                // Other content takes adCounter as its top margin, with the taller ad height in
                // portrait.
                if (isLive()) {
                    vb_ad_datails_radius = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_mini_radius) ;
                    vb_ad_datails_height = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_mini_height);
                    leftETextSize = 12;
                    alyParamsTop.height = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_controll_layout_top_height);
                    alyParamsTop.topMargin = 0;
                    alyparam.topMargin = 0;
                    alyDetailsParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_mini_bottom);
                    alyDetailsParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_mini_marginright);
                    alyParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_mini_bottom);
                    adRightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
                } else {
                    if(isLandscapeMode()) {
                        alyparam.topMargin = adCounter;
                    } else {
                        alyparam.topMargin = adCounter;
                        adLayoutHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_vertical_out);
                    }
                    alyDetailsParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_bottom);
                    alyDetailsParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_details_full_horizonal_right);

                    alyParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_bottom);
                    alyParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_details_full_horizonal_right);
                    adRightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_right);
                }
                // alyParamsTop and alyparam come from the same container, so both calls apply one
                // params object.
                adContainer.setLayoutParams(alyParamsTop);
                alyparam.rightMargin = adRightMargin;
                alyparam.height = adLayoutHeight;
                alyDetailsParams.height = vb_ad_datails_height;

                adContainer.setLayoutParams(alyparam);
                adDetailText.setTextSize(leftETextSize);
                adDetailText.setLayoutParams(alyDetailsParams);

                adBottomLayout.setLayoutParams(alyParams2);

                // The return value is ignored; the call is made for its side effect of setting the
                // ad count margins.
                getAdCountTopMargin();

                if (adCountText != null) {
                    adCountText.setExtraLayoutParams();
                }

                GradientDrawable adDetailsLyBackground = new GradientDrawable();
                adDetailsLyBackground.setColor(getResources().getColor(R.color.vb_video_player_ad_bg_color));//背景颜色
                adDetailsLyBackground.setCornerRadius(vb_ad_datails_radius);//四个角弧度
                adDetailText.setBackground(adDetailsLyBackground);
            }
        }
    }

    private void resetTouchState() {
        // Clears the per-gesture speed and touch markers after each touch ends.
        startSpeed = -1;
        playbackSpeed = -1;
        mIsTouch = false;
        mIsFullTouch = false;
        adIsShow = false;

    }

    private void showTvList() {
        // isNetWorkTip pairs these two calls: showTvList calls isRapidTouch only when the flag is
        // off, and hideTvList calls hideCacheList only when it is on, then each sets the flag.
        if (!isNetWorkTip && tvListWidget != null) {
            tvListWidget.isRapidTouch();
        }
        isNetWorkTip = true;
    }


    private void hideTvList() {
        if (isNetWorkTip && tvListWidget != null) {
            tvListWidget.hideCacheList();
        }
        isNetWorkTip = false;
    }

    private void release() {

    }
    private TextView adCountdownText;
    private TextView vrMoreText;
    private TextView advText;
    private float gestureRatio = -1.0F;
    private int controlState = 0;
    private int defaultMode = 1;
    private boolean tvListLoaded = false;

    private enum InputAction {
        SHOWIPUT,
        SENDCLICK
    }

    /**
     * 初始化网络码率选择view
     */
    private void initBitrateWidget(){
        // Needs widgetContainer and activity; without them no bitrate widget exists and bitrate
        // calls do nothing.
        if (widgetContainer == null || activity == null) {
            return;
        }
        if (bitrateWidget == null) {
            bitrateWidget = new NewVideoBitrateWidget(activity,isDanmakuEnabled());
            widgetContainer.addView(bitrateWidget);
            bitrateWidget.setOnClickTypeListener(new NewVideoBitrateWidget.BitrateSelectListener() {
                @Override
                public void onBitrateSelected(int position) {
                    // Choosing the current mode is ignored. Position 1 without VIP sends
                    // ADV_VIP_FREE instead of switching.
                    if (position == PlayerOutData.getInstance().getPlayMode()) {
                        return;
                    }
                    if (position == 1 && !VideoPlayerData.getInstance().isVip()) {
                        if (eventListener != null) {
                            eventListener.setAction(ControllerAction.ADV_VIP_FREE);
                        }
                    } else {
                        if (eventListener != null) {
                            eventListener.setProgress(position);
                        }

                        // A queued MSG_STOPAD is dropped so it cannot close the new switch tip.
                        if (uiHandler != null) {
                            uiHandler.removeMessages(MSG_STOPAD);
                        }

                        // Marks a manual switch that is still pending, which
                        // showControllerWithTips repeats and hideControllerAll replaces.
                        bitrateChanged = true;
                        bitrateAutoChange = false;
                        if (bitrateWidget != null) {
                            bitrateWidget.selectBitrate(position);
                            bitrateWidget.hide();
                            // 获取选中的码率
                            bitrateLabel = bitrateWidget
                                    .getBitrateLabel(position);
                        }
                        setBitrateTvStr(bitrateLabel);
                        showBitrateTip(true, false, false, bitrateLabel);
                        refreshSwitchUi(); // 显示切换新码率
                    }
                }
            });
            bitrateWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
                    // Auto-hide stops while the widget is open.
                    removeDelayHideControl();
                }

                @Override
                public void onHide() {
                    // When isDanmakuOn is set, hiding the widget makes the navigation call with
                    // false.
                    if (isDanmakuEnabled()) {
                        SystemBarUtils.setHideNavigation(activity.getWindow(), false);
                    }
                }
            });
        }
    }

    private void initMenuWidget() {
        // Needs eventListener and activity; menu data comes from the listener's selections.
        if(eventListener==null||activity==null){
            return;
        }
        if (menuWidget == null) {
            menuWidget = new NewPlayerMenuWidget(activity, isDanmakuEnabled(), false);
            menuWidget.setOnCommonPlayerListener(new NewPlayerMenuWidget.CommonPlayerListener() {

                @Override
                public void onScreenSelected(final int selection) {
                    if (playerCallback != null) {
                        playerCallback.upDateWindowSize(selection);
                    }
                }
            });
            menuWidget.setOnlinePlayerListener(new NewPlayerMenuWidget.OnlinePlayerListener() {
                @Override
                public void onSpeedSelected(final int type) {
                    // The speed choice is stored in PlaybackManager.retryCount before the ratio is
                    // applied.
                    PlaybackManager.getInstance().retryCount = type;
                    setPlaySpeedRatio(type);
                }

                @Override
                public void onBitrateSelected(int pos) {
                    if (playerCallback != null) {
                        playerCallback.switchPlayBitrate(pos);
                    }
                }

                @Override
                public void onDecodeModeSelected(int pos) {
                    if (playerCallback != null) {
                        playerCallback.switchDecodeMode(pos);
                    }
                }

                @Override
                public void onTimeSelected(final int type) {
                    if (playerCallback != null) {
                        playerCallback.setCountdownMode(type);
                    }
                    // The time choice is reported with the matching string from the vb_time array,
                    // so type must index into it.
                    String[] time = TencentApplication.getContext().getResources().getStringArray(R.array.vb_time);
                    StatsProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
                            "v_click_time_function_player", time[type]);
                }

                @Override
                public void onIconSelected(int position) {
                    // Icon 0 opens the cached list, 1 the bitrate widget, 2 sends FAVORITE and 3
                    // sends SHARE after 350 ms.
                    if (position == 0) {
                        showCachedListWidget();
                    } else if (position == 1) {
                        showVideoBitrateWidget2();
                    } else if (position == 2) {
                        if (eventListener != null) {
                            eventListener.setAction(ControllerAction.FAVORITE);
                        }
                    } else if (position == 3 && uiHandler != null) {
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
            // Data is set before the widget is added to the container.
            menuWidget.setPlayerMenuData(eventListener.getSelections());
            widgetContainer.addView(menuWidget);
            menuWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
                    // Opening the menu hides the controller and cancels auto-hide.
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
        // Needs widgetContainer.
        if (widgetContainer == null) {
            return;
        }

        if (recommendWidget == null) {
            recommendWidget = new VideoRecommendWidget(getCurrentContext());
            // A widget that already has a parent is removed from the container before being added.
            if(recommendWidget.getParent()!=null){
                widgetContainer.removeView(recommendWidget);
            }
            widgetContainer.addView(recommendWidget);
            recommendWidget.setOnPlayerListener(new VideoRecommendWidget.OnPlayerListener() {
                @Override
                public void onPlayerReplay(boolean fromLocal) {
                    if (playerCallback != null) {
                        playerCallback.replay(fromLocal);
                    }
                }

                @Override
                public void onMoreClick() {
                    if (playerCallback != null) {
                        playerCallback.jumpToPendingPage();
                    }
                }
            });

            recommendWidget.setOnOnlineListener(new VideoRecommendWidget.OnOnlineListener() {
                @Override
                public void onItemPlay(RemotePlayBean bean) {
                    OnlinePlayerMethods.getInstance().play(bean);
                }
            });
            recommendWidget.setNativeState(false);
            recommendWidget.setOnLoadFinishListener( new VideoRecommendWidget.LoadFinishListener() {
                @Override
                public void onLoadFinish(boolean success) {
                    // A failed load while visible hides the widget and falls back to the replay
                    // view.
                    if (!success && recommendWidget != null && recommendWidget.isShown()) {
                        recommendWidget.hide();
                        showReplayLayout2();
                    }

                }
            });
        }
    }

    private void initTvListWidget() {
        // Playback requests are forwarded to playerCallback.selectPlayPage unchanged.
        if (tvListWidget == null) {
            tvListLoaded = false;
            tvListWidget = new VideoOnlineTvList(activity, isDanmakuEnabled());
            tvListWidget
                    .setOnPlayerListener(new VideoOnlineTvList.OnPlayerListener() {
                        @Override
                        public void onPlayRequested(boolean needChangeDefinition,
                                                    boolean needRetry, String vid, int selectIndex,
                                                    int lastPlayMode, boolean stopLast) {
                            if (playerCallback != null) {
                                playerCallback.selectPlayPage(needChangeDefinition,
                                        needRetry, vid, selectIndex, lastPlayMode, stopLast);
                            }

                        }
                    });
            widgetContainer.addView(tvListWidget);
            // showTvList runs once after adding, setting the isNetWorkTip pairing flag.
            showTvList();
            tvListWidget.setOnStateChangeListener(new BaseWidget.StateChangeListener() {
                @Override
                public void onShow() {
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
            // Download callbacks go straight to DownloadManager.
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
        // Binds the VR guide, its countdown and more text, and the more view.
        guideCtrlLayout = (RelativeLayout) view.findViewById(R.id.vr_view_ly);
        adCountdownText = (TextView) view.findViewById(R.id.vr_count_text);
        vrMoreText = (TextView) view.findViewById(R.id.vr_more_text);
        VideoUtils.applyRippleBackground(vrMoreText);
        vrMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more text closes the guide and stops the countdown timer.
                if (guideCtrlLayout != null && guideCtrlLayout.isShown()) {
                    guideCtrlLayout.setVisibility(View.GONE);
                }
                stopProgressTimer();
            }
        });
        danmakuLayout = (RelativeLayout) view.findViewById(R.id.vr_moreview_ly);
    }

    private void startProgressTimer() {
        // The task runs on the Timer thread and only posts MSG_DELAY_NEXT, so the UI work is done on
        // the handler's looper.
        hideTask = new TimerTask() {
            @Override
            public void run() {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_DELAY_NEXT);
                }
            }
        };
        hideTimer = new Timer();
        // The first tick runs immediately, then one each 1000 ms; a new Timer is created on every
        // call.
        hideTimer.schedule(hideTask, 0, 1000);
    }

    private void stopProgressTimer() {
        // Cancels the timer and drops the task so a later start creates fresh ones.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        if (hideTask != null) {
            hideTask = null;
        }
    }


    private void setPlaySpeedRatio(int type) {
        // Type 1 gives 1.25, type 2 gives 1.5, anything else 1. The ratio goes to the listener and
        // is reported.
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
        // Reloads the menu's choices from the listener.
        if (menuWidget != null && eventListener != null) {
            menuWidget.setPlayerMenuData(eventListener.getSelections());
        }
    }

    private void playNext() {
        if (eventListener != null) {
            // Next and previous are listener actions.
            eventListener.setAction(ControllerAction.NEXT);
        }
    }

    private void playPrevious() {
        if (eventListener != null) {
            eventListener.setAction(ControllerAction.PREV);
        }
    }



    private boolean isGuideShown() {
        // True when the ad container is visible.
        return adContainer != null && adContainer.isShown();
    }


    @Receiver(tag = "backKeyPress")
    public void backKeyPress() {
        // Back clears DLNA and cancels the toast.
        PlayerOutData.getInstance().setDlna(false);
        if (toast != null) {
            toast.cancel();
        }
        // When the live flag is on and playing, or the switch guide shows, the panels stay open.
        if (isLive() && (isNetworkVideoPlaying() || guideShowing)) {
            return;
        }

        hidePanels();
    }

    private boolean handleBackKey() {
        // The first matching step handles back. It clears a discover flag, closes open widgets,
        // resets the listener while it is playing, or dismisses the danmaku guide. Returning false
        // leaves back to the activity.
        Log.d(TAG, "video onBackKeyPress");
        if (PlayerOutData.getInstance().isDiscover()) {
            PlayerOutData.getInstance().setDiscover(false);
        } else if (isAnyWidgetShowing()) {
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
        // cancels the pending MSG_ADVERTISE_CONTINUE message and zeroes the counters and timestamps.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() >= 1) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                uiHandler.removeMessages(MSG_ADVERTISE_CONTINUE);
                adRetryCount = 0;
                hideDelayStart = 0;
                lastAdHideTime = lastTouchTime = 0;
            }
        } else {
            // In live, discover list, focus or ad-guide states the volume keys return false here.
            if (isLive() || isDiscoverListModeActive() || PlayerOutData.getInstance().isFocus() || isGuideShown()) {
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
                    msg.what = MSG_ADVERTISE_CONTINUE;
                    // A single press toggles playback 550 ms later; a repeat cancels it.
                    uiHandler.sendMessageDelayed(msg, 550);
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Each press removes the queued message and posts it again 150 ms later, so
                    // quick presses collapse into one. The state checked at the time of the press
                    // decides whether MSG_FILL_VIDEO or MSG_SCREEN_CHANGE is sent.
                    if (isPlaybackActive()) {
                        uiHandler.removeMessages(MSG_FILL_VIDEO);
                        uiHandler.sendEmptyMessageDelayed(MSG_FILL_VIDEO, 150);
                    } else {
                        uiHandler.removeMessages(MSG_SCREEN_CHANGE);
                        uiHandler.sendEmptyMessageDelayed(MSG_SCREEN_CHANGE, 150);
                    }
                    break;
                // Next and previous are consumed without action.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes through handleBackKey. Menu and the live flag leave key-up unhandled, and
        // other non-live keys are consumed only when they are media keys.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = handleBackKey();
        } else if (keyCode != KeyEvent.KEYCODE_MENU && !isLive()) {
            result = isMediaKeyCode(keyCode);
        }
        return result;
    }

    private static boolean isMediaKeyCode(int keyCode) {
        // Headset hook, next, previous, play-pause, play and pause count as media keys.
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
        // Destroy runs the pause path first, then teardown.
        showBufferingState();
        hideAdView();
    }

    @Receiver(posterType = PosterType.MAIN)
    public void onSwitchGuideShow() {
        // After 100 ms the float button hides, the guide flag is set and setFullScreen(false)
        // runs. The Handler binds to the calling thread's looper.
        final Handler handlerGui = new Handler();
        handlerGui.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullscreenBtn != null) {
                    fullscreenBtn.setVisibility(GONE);
                }
                guideShowing = true;
                setFullScreen(false);
            }
        }, 100);

    }

    @Receiver(posterType = PosterType.MAIN)
    public void onSwitchGuideHide(boolean showRestPage) {

        // Closing the guide hides the controller and restores the float button.
        hideController();
        if (fullscreenBtn != null) {
            fullscreenBtn.setVisibility(VISIBLE);
        }
        guideShowing = false;

        // Without the rest page, PAUSED resumes through onVideoSizeChanged and ADV_PAUSE through
        // clearGameInfo.
        if (PlaybackManager.playerState == PlaybackManager.PlayerState.PAUSED || PlaybackManager.playerState == PlaybackManager.PlayerState.ADV_PAUSE) {
            if (!showRestPage) {
                if (PlaybackManager.playerState == PlaybackManager.PlayerState.ADV_PAUSE) {
                    clearGameInfo();
                } else {
                    onVideoSizeChanged();
                }
            }
        }

    }

    @Receiver(posterType = PosterType.MAIN)
    public void onClickSwitchBtn() {
        // Same as the float switch button.
        isFloatSwitch = true;
        switchFloatWindow(false);
    }

    @Receiver(tag = "onMultiWindowModeChanged")
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        // inMultiWindow makes isLandscapeMode false, so the layout, episode buttons and guide are
        // redone.
        this.inMultiWindow = inMultiWindow;
        initScreenSize(activity);
        applyScreenOrientationLayout();
        setTvListBtnState();
        updateGuideLayout();
    }

    /**
     * Message codes for UiHandler, and they must stay distinct. MSG_STOPAD falls through into
     * MSG_SHOW_ADCONTROLLER, and MSG_REQ_RECOMMEND falls through into MSG_SEEK_TIP.
     */
    private static final int MSG_DELAY_NEXT = 600;
    /**
     * Carries the ad count Bundle from setRecommendInfo.
     */
    private static final int MSG_AD_COUNTTIME = 606;
    private static final int MSG_DELAY_HIDEAD = 607;
    private static final int MSG_SHOW_ADCONTROLLER = 608;
    private static final int MSG_HIDE_ADCONTROLLER = 609;
    private static final int MSG_AD_TIP = 610;
    private static final int MSG_DELAY_CLOSE_AD = 611;
    /**
     * Auto-hide of the controller; delayHideControl keeps one pending.
     */
    private static final int MSG_HIDE_CONTROLLER = 1001;
    private static final int MSG_HIDE_LOCK = 1003;
    /**
     * Same value as MSG_SEEK_TO.
     */
    private static final int MSG_SEEK = 1004;
    /**
     * Same value as MSG_SEEK_CHANGE.
     */
    private static final int MSG_UPDATE_TIME = 1005;
    private static final int MSG_FILL_VIDEO = 2001;
    private static final int MSG_SCREEN_CHANGE = 2002;
    private static final int MSG_VIDEO_NEXT = 2003;
    private static final int MSG_VIDEO_PRE = 2004;
    /**
     * Headset single press; held presses cancel it.
     */
    private static final int MSG_ADVERTISE_CONTINUE = 2005;
    private static final int MSG_ADVERTISE_NEXT = 2006;
    private static final int MSG_ADVERTISE_PRE = 2007;
    /**
     * Sent 2 s after bitrate tips; showRecommend runs, then it falls into the hide case.
     */
    private static final int MSG_STOPAD = 2008;
    /**
     * Sent by setProgress in the last 5 s.
     */
    private static final int MSG_REQ_RECOMMEND = 2009;
    private RelativeLayout mControlPanel;
    private TextView mCurrentTime;
    private TextView mMiniTitle;
    private LinearLayout tipLayout;
    private int dragDistance = 0;
    private long mSlidePosVar = 0L;
    private int init = 1;
    private int mAdRetryCount = 0;
    private long touchStartTime = 0L;
    private long adHideTime = 0L;
    private boolean isAttachedToWindow = false;
    private boolean isSeekEnable = false;
    private boolean isMute = false;
    private boolean isDanmuOpen = false;
    private boolean isGuideShow = false;
    private boolean isScrollForward = false;
    private boolean isGestureStarted = false;
    private boolean isControllerLocked = false;
    private ArrayList<String> titleList = new ArrayList<>();
    private ControllerManager mEventListener;

    /**
     * Turns raw touches into controller actions; its fields hold per-gesture state between onDown,
     * onScroll and onUp.
     */
    private class GestureListener extends TouchGestureDetector.SimpleGestureListener {
        /**
         * Pixels a finger must move before a drag direction is chosen.
         */
        private float touchSlop = 6;
        private float mDownX;
        private float mDownY;
        /**
         * True until the first move beyond the slop fixes the direction.
         */
        private boolean isTouchSurface = true;
        private GestureHelper touchDistributor;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Confirmed single taps go to onSingleTap.
            Log.d(TAG, "video ontouch onSingleTapConfirmed--->");
            onSingleTap(event);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "video ontouch onLongPress--->");
            // Long press locks only in portrait without the live flag.
            if (isLive() || isLandscapeMode()) {
                return;
            }
            isGestureStarted = false;
            isScrollForward = false;
            isAdLayoutShown = false;

            // The lock also needs visible controls and no open widget.
            if (!controlsVisible || isAnyWidgetShowing()) {
                return;
            }
            // Sets the lock and shows the lock overlay through hideAllTips.
            if (!isLocked) {
                isLocked = !isLocked ? true : false;
                hideAllTips();
            }
            // The sensor flag follows the lock.
            PlayerOutData.getInstance().setSensorEnabled(isLocked);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "video ontouch onDoubleTap--->");
            // Double taps are ignored while locked; otherwise they toggle playback.
            if (isReplayAllowed()) {
                return true;
            }
            clickStartPause();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // The down point is the reference for the slop and the 50 px edge test.
            mDownX = event.getX();
            mDownY = event.getY();
            // The seek base is the current position.
            lastAudioState = currentPosition;
            // The region decides later which scroll directions count.
            touchDistributor = GestureHelper.getTouchRegion(event.getX(), event.getY());
            return true;
        }

        @Override
        public boolean onUp(MotionEvent event) {
            // Resets the direction and drag markers; isFullScreen set here lets onScroll call
            // handleScroll.
            isTouchSurface = true;
            scrollDirection = GestureHelper.ScrollDirection.SCROLL_INVALID;
            isSeekTouched = false;
            isFullScreen = true;
            mDownX = -1.0f;
            mDownY = -1.0f;
            handleTouchUp(event);
            return true;
        }

        public void handleTouchUp(MotionEvent event) {
            // A pending horizontal seek is applied on release.
            isSeekTouched = false;
            isFullScreen = true;
            controlsVisible = true;

            Log.d(TAG, "video ontouch onTouchUp mIsSetSeek : " + isScrollForward);
            if (isScrollForward) {
                isScrollForward = false;

                // Example: 300000 ms at fraction 4500 gives 135000.
                currentPosition = (int) ((duration * mSlidePosVar) / 10000);
                if (currentPosition >= duration) {
                    currentPosition = duration;
                } else if (currentPosition < 0) {
                    currentPosition = 0;
                }
                onVideoSizeChanged();

                // Release at or past the end refreshes the layout instead of seeking.
                if (duration > 0 && currentPosition >= duration) {
                    if (eventListener != null) {
                        eventListener.refreshLayout();
                    }
                } else {
                    if (eventListener != null) {
                        eventListener.onSeek(currentPosition);
                    }
                    Log.d(TAG, "video onTouchUp mAlreadyPlayTime : "
                            + formatTime(currentPosition));
                }
                // hide the seek progress view shortly after the seek
                uiHandler.removeMessages(MSG_SEEK);
                uiHandler.sendEmptyMessageDelayed(MSG_SEEK, 100);
            }

            hideVolumeLightPercentage();

            // While the listener is not seeking and isAttachedToWindow is set, the window gets
            // gestureMinValue.
            if (!isSeekBarActive() && isAttachedToWindow) {
                PhoneUtils.setWinBrightness(activity, gestureMinValue, MAX_ALPHA);
            }

            resetTouchState();
        }

        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent scrollEvent, float deltaX,
                                float deltaY) {
            // Landscape forwards scroll deltas to the listener only when isAdSkipShown, and
            // returns false.
            if (isLandscapeMode()) {
                if (isAdSkipShown && eventListener != null) {
                    eventListener.onScroll(deltaX, deltaY);
                }
                return false;
            }

            // Locked, widget, live or discover states consume drags without action.
            if (!controlsVisible || isReplayAllowed() || isAnyWidgetShowing() || isLive()
                || isDiscoverListModeActive()) {
                return true;
            }

            try {
                // ignore scrolls that start too soon after the touch went down
                if (isTouchSurface && (scrollEvent.getEventTime() - firstEvent.getDownTime()) < 150L) {
                    return true;
                }

                // The first move beyond 6 px fixes the direction.
                if (isTouchSurface
                        && (Math.abs(scrollEvent.getX() - mDownX) > touchSlop || Math
                        .abs(scrollEvent.getY() - mDownY) > touchSlop)) {
                    isTouchSurface = false;
                    scrollDirection = touchDistributor.getScrollDirection(scrollEvent.getX(),
                            scrollEvent.getY());
                    // Horizontal drags starting within 50 px of either edge are invalid, e.g. x 30
                    // or 1040 on a 1080 px screen.
                    if (scrollDirection == GestureHelper.ScrollDirection.SCROLL_HORIZONTAL) {
                        if (mDownX < 50 || mDownX > screenWidth - 50) {
                            scrollDirection = GestureHelper.ScrollDirection.SCROLL_INVALID;
                        }
                    }
                    // The seek base is reread from the listener and clamped while no ad count
                    // shows.
                    if (adCountText != null && !adCountText.isShown()) {
                        if (eventListener != null) {
                            currentPosition = eventListener.getBufferPosition();
                        }

                        if (currentPosition >= duration) {
                            currentPosition = duration;
                        } else if (currentPosition < 0) {
                            currentPosition = 0;
                        }
                    }
                    // With isAttachedToWindow set, the window gets the gesture start brightness.
                    if (isAttachedToWindow) {
                        PhoneUtils.setWinBrightness(activity, gestureStartValue, MAX_ALPHA);
                    }
                }

                // Drags reach handleScroll only once onUp has set isFullScreen.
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
     * Runs each message code on the looper it was built on.
     */
    private class UiHandler extends Handler {
        // 使用弱引用去持有Context
        private WeakReference<Context> weakReference;

        UiHandler(Context context) {
            weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_AD_COUNTTIME and MSG_AD_TIP carry data.
            Bundle data = msg.getData();
            switch (msg.what) {
                case MSG_DELAY_NEXT:
                    // countdownSeconds is static, so every instance shares this countdown. The text
                    // updates only while the count is above 0. Reaching exactly 0 hides the guide
                    // and stops the timer.
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        if (adCountdownText != null) {
                            adCountdownText.setText(String.valueOf(countdownSeconds));
                        }

                    }
                    if (countdownSeconds == 0) {
                        hideGuideCtrlLayout();
                        stopProgressTimer();
                    }
                    break;
                case MSG_AD_COUNTTIME:
                    // Ad countdown: flags the ad, shows the ad layout and controller, and hides
                    // the bottom bars.
                    enableAdFlag();
                    showAdLayout();
                    if (!isControllerLocked) {
                        showController();
                        hideVerticalBottomLayout();
                        hideHorizontalBottomLayout();
                        hideMiniPauseSeekLy2();
                    }
                    // Missing keys read as 0 or false.
                    int countTime = data.getInt("counttime");
                    int trueviewCount = data.getInt("trueviewCount");
                    boolean isTruview = data.getBoolean("isTrueview");
                    boolean isVideoAD = data.getBoolean("isFullScreen");
                    data.getBoolean("isVip");
                    boolean isWK = data.getBoolean("isWk");
                    // A video ad makes onTouchEvent send ADV_FORDETAILS on touch.
                    advertising = isVideoAD;
                    if (countTimeText != null) {
                        // The count shows only for a positive count when the isWk flag is off.
                        countTimeText.setVisibility(countTime > 0 && !isWK ? View.VISIBLE : View.GONE);
                        countTimeText.setText(String.valueOf(countTime));
                    }

                    // Video ads show non-clickable detail text; other ads make it clickable
                    // through onClick.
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

                    // Skippable ads show the close area instead of the VIP-free button.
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
                        // A remaining count shows the wait text and no handler; zero shows the
                        // close text and button once.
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
                    // Clears the ad flag set by the mute click, enabling gestures.
                    adPlayingFlag = false;
                    break;
                // Case falls into MSG_SHOW_ADCONTROLLER.
                case MSG_STOPAD:
                    showRecommend();
                    // falls through
                case MSG_SHOW_ADCONTROLLER:
                    hideController();
                    hideViewBackground();
                    break;
                case MSG_HIDE_ADCONTROLLER:
                    // Hides loading and the mask after an ad starts.
                    onPlayerPause();
                    hideViewBackground();
                    break;
                case MSG_AD_TIP:
                    // The count shows and its number is highlighted.
                    showAdVideoTip();
                    int countDownMilsec = data.getInt("countDownMilsec");
                    String sb = getResources().getString(R.string.vb_play_ad_tip, countDownMilsec);
                    String s = String.valueOf(countDownMilsec);
                    if (adCountText != null) {
                        adCountText.highlightText(sb, s, getResources().getColor(R.color.vb_player_ad_text_color));
                    }
                    break;
                case MSG_DELAY_CLOSE_AD:
                    // Clears adTipShowing 500 ms after resume.
                    adTipShowing = false;
                    break;
                case MSG_HIDE_CONTROLLER:
                    hideController();
                    break;
                case MSG_HIDE_LOCK:
                    hideLockButton2();
                    break;
                case MSG_SEEK:
                    hideSeekTimeInfo();
                    break;
                case MSG_UPDATE_TIME:
                    int vendorMin = 0;
                    // Negative values are shown as 0.
                    int pos = currentPosition > vendorMin ? currentPosition : vendorMin;
                    String position = formatTime(pos);
                    String totalTime = formatTime(duration > vendorMin ? duration : vendorMin);
                    currentTimeView.setText(position);
                    miniTitleTv.setText(totalTime);
                    currentTimeViewSmall.setText(position);
                    durationTextView.setText(totalTime);
                    currentTimeTextView.setText(position);
                    floatTotalTime.setText(totalTime);
                    break;
                case MSG_REQ_RECOMMEND:
                    Log.d(TAG, "video handler MSG_GET_RECOMMEND_DATA");
                    // Recommendations load only when no load is running and isDanmuOpen is set.
                    // The case then falls through to hide the volume and brightness percentage, as
                    // MSG_SEEK_TIP does.
                    if (recommendWidget != null && !recommendWidget.isLoading()
                            && isDanmuOpen) {
                        recommendWidget.loadRecommend(contentTitle, duration);
                    }
                    // falls through
                case MSG_SEEK_TIP:
                    hideVolumeLightPercentage();
                    break;
                case MSG_FILL_VIDEO:
                    // Media pause path.
                    setFullScreen(true);
                    break;
                case MSG_SCREEN_CHANGE:
                    // Media resume path with a 5 s auto-hide.
                    onVideoSizeChanged();
                    delayHideControl(5000);
                    break;
                case MSG_VIDEO_NEXT:
                    playNext();
                    break;
                case MSG_VIDEO_PRE:
                    playPrevious();
                    break;
                case MSG_ADVERTISE_CONTINUE:
                    // Headset single press toggles playback and resets counters.
                    clickStartPause();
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


    // ---- BaseControllerLayout's contract, mapped onto this controller's views ----

    @Override
    public void bindActivity(Activity playActivity) {
        // Binding goes through setActivity.
        setActivity(playActivity);
    }

    /** Completed: the replay view. */
    @Override
    public void setPlaying(boolean videoPlaying) {
        // True shows the end-of-play views; false does nothing.
        if (videoPlaying) {
            onPlayFinished(true);
        }
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void onPlayerStart() {
        // Player start shows loading.
        showLoadingView();
    }

    @Override
    public void onPlayerPause() {
        // Pause only hides loading.
        hideLoadingView();
    }

    @Override
    public void onPlayerStop() {
        // Stop clears tips and shows the mask and controller.
        hideVideoTipLayout();
        showViewBackground();
        showController();
    }

    /** The engine plays (after preparing or buffering). */
    @Override
    public void onBufferUpdate() {
        // Buffer update runs play start then buffering end.
        onBeginPlay();
        onBufferingEnd();
    }

    @Override
    public void onPause5() {
        // Pause draws the play icons.
        showPlayButtons();
    }

    @Override
    public void onCompletion() {
        onPlayFinished(true);
    }

    @Override
    public void onDestroy() {
        // Destroy cancels auto-hide and hides the cached list.
        removeDelayHideControl();
        hideCachedListWidget2();
    }

    @Override
    public void onError() {
        // Errors hide the play tip and browser link.
        hidePlayVideoTip();
        hideJumpBrowserTip();
    }

    @Override
    public void hideErrorView() {
        // Only the play tip is hidden.
        hidePlayVideoTip();
    }

    @Override
    public void showNetworkTip(String tip, boolean isWifi) {
        showPlayVideoTip(tip, isWifi);
    }

    /** The session's resume for a stopped player: plays the current video again. */
    @Override
    public void resumePlay() {
        if (playerCallback != null) {
            playerCallback.replay(false);
        }
    }

    @Override
    public void setPrepared(boolean isScreenHorizontal) {
        // Prepared runs the configuration change path.
        onConfigurationChanged(isScreenHorizontal);
    }

    @Override
    public void setPlayUrl(String tip, boolean showButton) {
        // The URL slot carries a tip text here.
        setTip(tip, showButton);
    }

    /** The rest reminder (hideLoading2 shows it on this controller). */
    @Override
    public void showRestTip() {
        // The rest reminder is shown by hideLoading2.
        hideLoading2();
    }

    // ---- Helpers the pieces call (written from their callers) ----

    private void initGestureSettings() {
        // Loads the drag length used by brightness and volume gestures.
        adjustmentLength = getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
    }

    private void initLayouts() {
        applyScreenOrientationLayout();
    }

    private void initListeners() {
        // Listener setup is observer registration.
        registerObservers();
    }

    private void initGestures() {
        initGestureSettings();
    }

    private void refreshControllerLayout() {
        applyScreenOrientationLayout();
    }

    private void hideRestTip() {
        // Hides the rest reminder without resetting finishing.
        if (restTipLayout != null && restTipLayout.isShown()) {
            restTipLayout.setVisibility(View.GONE);
        }
    }

    private boolean isFloatingWindow() {
        // Floating state from VideoPlayerData.
        return VideoPlayerData.getInstance().isFloating;
    }

    /** Outside the detail page (where the player auto-plays small) the controller is the full-screen one; inside, once it left its mini mode. */
    private boolean isFullScreenPlayer() {
        // Example: auto play with the live flag on gives false (mini); any other pair gives true.
        return !PlayerOutData.getInstance().isAutoPlay() || !isLive();
    }

    /** The small player inside a detail page. */
    private boolean isMiniPlayer() {
        // The mini player is the non-full player in portrait.
        return !isFullScreenPlayer() && !isLandscapeMode();
    }

    private boolean isPortraitControlLayout() {
        // True whenever no ad shows; showController builds bottom bars only then.
        return !isAdShowing();
    }

    private boolean isLandscapeFullLayout() {
        // Landscape with multi-window uses the vertical bar.
        return isLandscapeMode() && isMultiWindow();
    }

    private boolean isCompactLayout() {
        return isMultiWindow();
    }

    private boolean isShowFullCtr() {
        return !isMiniPlayer();
    }

    private boolean isBackMode() {
        return isFullScreenPlayer();
    }

    private boolean isVolumeSupported() {
        // Volume needs an audio manager and isAdVolumeMuted off.
        return audioManager != null && !isAdVolumeMuted;
    }

    private boolean isGestureEnabled() {
        // Gestures stop while adPlayingFlag is set.
        return !adPlayingFlag;
    }

    private boolean isControlEnabled() {
        // Controls are enabled unless the lock is active.
        return !isLockActive();
    }

    private boolean isAdShowing() {
        // An ad counts from the local flag or PlayerOutData.
        return adPlayingFlag || PlayerOutData.getInstance().isAdShowing();
    }

    private void enableAdFlag() {
        adPlayingFlag = true;
    }

    private void disableAdFlag() {
        adPlayingFlag = false;
    }

    private boolean isControlsAutoHide() {
        // Auto-hide applies when not loading and not locked.
        return !isLoading && !isLockActive();
    }

    private boolean canDelayHide() {
        // Delayed hide needs no loading and no open widget.
        return !isLoading && !isAnyWidgetShowing();
    }

    private boolean isReplayAllowed() {
        // Replay taps count as locked state.
        return isLockActive();
    }

    private boolean isPreviewMode() {
        // Preview means a free-trial video.
        return eventListener != null && eventListener.isFreeTrial();
    }

    private boolean isDanmakuEnabled() {
        // Returns the flag set by setNeedRecommendState.
        return isDanmakuOn;
    }

    private boolean isNetworkVideoPlaying() {
        return isPlaying();
    }

    private boolean isPlaybackActive() {
        // Media key state follows isPlaying.
        return isPlaying();
    }

    private boolean isSeekBarActive() {
        return isPlayerSeeking();
    }

    private boolean shouldSwitchToLandscape() {
        // Only the full player in portrait outside multi-window switches.
        return isFullScreenPlayer() && !isLandscapeMode() && !isMultiWindow();
    }

    private boolean shouldRestorePlay() {
        return isTipShowing;
    }

    private boolean isVrButtonVisible() {
        return horizontalVrBtn != null && horizontalVrBtn.isShown();
    }

    private void hideVrLayout() {
        if (horizontalVrBtn != null) {
            horizontalVrBtn.setVisibility(View.GONE);
        }
    }

    private void resetVrState() {
        // Turns VR off when it reports on.
        if (isVrModeOn()) {
            toggleVrMode();
        }
    }

    private void showVrCountdown() {
        if (countTimeText != null) {
            countTimeText.setVisibility(View.VISIBLE);
        }
    }

    private void prepareMiniLayout() {
        // Mini layout removes the full top and landscape bottom bars.
        hideFullTopLayout();
        hideHorizontalBottomLayout();
    }

    private void resetBackLayout() {
        resetTopLayouts();
    }

    private void refreshSystemBars() {
        // Landscape windows go immersive.
        if (activity != null && isLandscapeMode()) {
            SystemBarUtils.setImmersive(activity.getWindow());
        }
    }

    private void applySavedMode(int mode) {
        // Saves the screen mode in PlayerOutData.
        PlayerOutData.getInstance().setScreenMode(mode);
    }

    private void updateGuideLayout() {
        // The guide shows while the ad container shows.
        if (isGuideShown()) {
            showGuideCtrlLayout();
        }
    }

    private void updateFavoriteButton() {
        if (favoriteButton != null) {
            favoriteButton.setEnabled(eventListener != null);
        }
    }

    private void updateBitrateButton() {
        setBitrateTvStr(bitrateLabel);
    }

    private void updateDanmakuButton() {
        if (danmakuButton != null) {
            // Selected state mirrors isDanmakuOn.
            danmakuButton.setSelected(isDanmakuOn);
        }
    }

    private void updateSkipAdVisibility() {
        if (adDetailText != null) {
            // Detail text shows only for skippable ads.
            adDetailText.setVisibility(isAdSkipShown ? View.VISIBLE : View.GONE);
        }
    }

    /** The definition switch tip ("switched to …"), shown over the controls. */
    private void showBitrateTip(boolean switched, boolean auto, boolean failed, String label) {
        // Flags stay for showControllerWithTips and showSwitchBitrateTips; only the label is
        // shown.
        bitrateChanged = switched;
        bitrateAutoChange = auto;
        if (shareTextView != null && label != null) {
            shareTextView.setText(label);
            showSwitchTipsTv();
        }
    }

    private void hideAdVideoTip() {
        // The ad tip is the ad count text.
        hideAdCountText();
    }

    private void showAdVideoTip() {
        showAdCountText();
    }

    private void hideGestureTips() {
        hideVolumeLightPercentage();
        hideSeekTimeInfo();
    }

    private void hideDanmakuInput() {
        if (danmakuInput != null && danmakuInput.isShown()) {
            danmakuInput.hide();
        }
    }

    private void hidePanels() {
        // Closes every side panel.
        hideVideoBitrateWidget2();
        hideTvList();
        hideCachedListWidget2();
        hidePlayerMenu();
        hideDanmakuInput();
    }

    private void hideRecommendWidget() {
        if (recommendWidget != null && recommendWidget.isShown()) {
            recommendWidget.hide();
        }
    }

    private void hideShareLayout() {
        hideSwitchTipsTv();
    }

    private void hideSpeedLayout() {
        hidePlayerMenu();
    }

    private void hideSubtitleLayout() {
        hideGuideCtrlLayout();
    }

    private void hideFreeTip() {
        if (freeTipLayout != null && freeTipLayout.isShown()) {
            freeTipLayout.setVisibility(View.GONE);
        }
    }

    private void hideDanmakuLayout() {
        if (danmakuLayout != null && danmakuLayout.isShown()) {
            danmakuLayout.setVisibility(View.GONE);
        }
    }

    private void resetTipViews() {
        resetTipButtons();
    }

    private void showTipLayout() {
        showVideoTipLayout();
        showTipButtons();
    }

    private void showBrowserLayout() {
        showVideoTipLayout();
        showJumpBrowser();
    }

    private void computeAdCountOffset() {
        // adCounter drives the gesture cutoff and top margins.
        adCounter = getAdCountTopMargin();
    }

    private void onAdCountTextShown() {
        // Marks the ad count as shown.
        isAdLayoutShown = true;
    }

    private void onAdCountTextHidden() {
        isAdLayoutShown = false;
    }

    private void onAdLayoutShown() {
        layoutAdView();
    }

    /** Drags on the video: across seeks, up/down on the left half sets brightness, on the right half volume. */
    private void handleScroll(MotionEvent first, MotionEvent current, float deltaX, float deltaY,
            GestureHelper.ScrollDirection direction) {
        // Horizontal drags seek on the seek panel bar.
        if (direction == GestureHelper.ScrollDirection.SCROLL_HORIZONTAL) {
            onGestureSeek(seekBar, current.getX() - first.getX(), current);
            // Fraction saved for onUp to apply.
            mSlidePosVar = seekFraction;
            isScrollForward = true;
        } else if (direction == GestureHelper.ScrollDirection.SCROLL_VERTICAL) {
            // Left half brightness, right half volume.
            if (first.getX() < screenWidth / 2) {
                adjustBrightness((int) deltaY);
            } else {
                adjustVolume((int) deltaY);
            }
        }
    }
}
