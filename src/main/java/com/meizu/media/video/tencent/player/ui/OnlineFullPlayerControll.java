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
import com.meizu.media.video.base.player.floatwindow.ScrollHelper;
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
import com.tencent.qqlive.player.meizu.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener{

	/**
	 * mAction is static too, so the pending danmaku click action is shared across instances.
	 */
	private static enum ClickAction{ SHOWIPUT, SENDCLICK};
	/**
	 * 弹幕发送点击
	 */
	private static ClickAction mAction;

	/**
	 * Static and overwritten by every constructor, so all instances share the bounds of the last
	 * one built. The 30/255 defaults hold only until then.
	 */
	private static int gestureMinValue = 30;
	private static int MAX_ALPHA = 255;
	private static int AUDIO_STREAM = AudioManager.STREAM_MUSIC;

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
	private ScrollHelper.ScrollDirection scrollDirection;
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
	private int mCurrentPosition = 0;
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
	 * This initializer runs before the constructor body, while mContext is still null, so
	 * getCurrentContext() falls back to AppContextHolder here.
	 */
	private ControllerHandler mHandler = new ControllerHandler(getCurrentContext());

	/**
	 * Built during field initialization, so the Handler binds to the Looper of the constructing
	 * thread. The view must therefore be created on a thread with a Looper, and onChange runs on
	 * that thread.
	 */
	private ContentObserver mSettingsObserver = new ContentObserver(new Handler()){

		@Override
		public void onChange(boolean selfChange) {
				// Any change seen by this observer triggers a volume UI refresh. selfChange is
				// ignored.
				updateVolumeUi();

		}

	};
	
	/**系统亮度监听**/
	private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			Log.d("OnlineFullPlayerControll", "video onChange selfChange: " + selfChange);
			int paramInt = PhoneUtils.getScreenBrightness((Context) getCurrentContext());
			// Only changes with selfChange false reset the gesture start value and redraw the
			// brightness UI.
			if (!selfChange) {
				gestureStartValue = paramInt;
				 //0~10000
				mBrightnessLevel = (gestureStartValue - gestureMinValue) * 10000
						/ (MAX_ALPHA - gestureMinValue);
				updateBrightnessUi();
			}
			int localBvb = (paramInt - gestureMinValue) * 10000
					/ (MAX_ALPHA - gestureMinValue);
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// The seek callbacks only forward to the onSeek* methods. The same listener can be
			// shared by several seek bars, which are told apart by the bar argument.
			onSeekStartTracking(bar);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			onSeekProgressChanged(bar, progress, fromUser);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			onSeekStopTracking(bar);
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
	 * Constructor used for XML inflation. It only sets contexts and brightness bounds. It inflates
	 * no layout and leaves mUIListener, mPlayerControlBase, mAudioManager and gestureDetector
	 * null.
	 */
	public OnlineFullPlayerControll(Context context, AttributeSet attrs) {
		// The superclass gets the application context rather than the passed one. The passed
		// context is kept only as mActivity and must be an Activity, or the cast throws
		// ClassCastException.
		super(AppContextHolder.getContext(), attrs);
		mRootView = this;
		mContext = AppContextHolder.getContext();
		mActivity = (Activity) context;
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
		super(AppContextHolder.getContext());

		// Focusability must be enabled before requestFocus(), which fails on a view that cannot
		// take focus.
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The layout itself is offered focus before any of its children.
		setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

		requestFocus();
		mRootView = this;
		mContext = AppContextHolder.getContext();
		mActivity = (Activity) context;
		mUIListener = playerUIOperationListener;
		mPlayerControlBase = playerControl;
		mAudioManager = (AudioManager)getCurrentContext().getSystemService(Context.AUDIO_SERVICE);
		gestureDetector = new TouchGestureDetector(
				getContext(), new GestureListener());
		mSharedPreference = PreferenceUtils.getSharedPreferences("com.meizu.videoplayer");
		gestureMinValue = PhoneUtils.getMinScreenBrightness();
		MAX_ALPHA = PhoneUtils.getMaxScreenBrightness();
		// The navigation bar height is read twice: once through PhoneUtils for mRightInset, and
		// once through SystemBarUtils for mPendingFlag.
		mRightInset = PhoneUtils.getNavBarHeight(getCurrentContext());
		mDragOffsetB = this.getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
		mPendingFlag = SystemBarUtils.getNavBarHeight(mActivity);

		// Registered with EventCast before any views are inflated.
		EventCast.getInstance().register(this);

		// 初始化屏幕尺寸
		initScreenSize(mActivity); 
		inflateLayout(); //初始化布局
		initVolumeLevels();
		applyScreenOrientationLayout();
		initGestureSettings();

		// The view is not attached yet at the end of construction.
		mIsAttach = false;
	}

	private Context getCurrentContext(){
		// Never returns null as long as AppContextHolder holds a context. This allows it to be
		// called from field initializers before mContext is set.
		return mContext == null? AppContextHolder.getContext() : mContext;
	}
	/**
	 * 初始化屏幕尺寸变量
	 *
	 * @param mActivity
	 */
	private void initScreenSize(Activity mActivity) {
		// The cached sizes must be refreshed from the activity before they are read.
		PhoneUtils.updateScreenSize(mActivity);
		screenWidth = PhoneUtils.getScreenWidth();
		screenHeight = PhoneUtils.getScreenHeight();
	}
	
	/**
	 * 加载播控布局
	 */
	protected View inflateLayout(){
		// The layout is inflated with a null parent, so layout params on its XML root are dropped.
		// They are replaced below. mRootView, set to this in the constructor, now points to the
		// inflated child.
		mRootView = ((LayoutInflater) getCurrentContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vb_fullplayer_online_controller_ui,
				null);

		// -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		addView(mRootView, localLayoutParams);
		// 初始化各个组件
		initViews(mRootView);

		return mRootView;
	}
}
