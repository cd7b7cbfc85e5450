package com.tencent.ads.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.tencent.ads.ADEventListener;
import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.BaseTimerRunnable;
import com.tencent.ads.service.PingService;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.wsj.AdSuperCornerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdView extends FrameLayout implements RichMediaAdView {

	private static final String TAG = "AdView";

	// 播放器的几个阶段
	public static final int PLAYER_LOADING = 1;
	public static final int PLAYER_START = 2;
	public static final int PLAYER_PAUSE = 3;
	public static final int PLAYER_RESUME = 4;
	public static final int PLAYER_STOP = 5;
	public static final int PLAYER_SEEK = 6;
	
	/**
	 * 视频尺寸发生变化
	 */
	public static final int PLAYER_SIZE_CHANGE = 7;
	
	public static final int TYPE_PAUSE_BLUR = -1;

	public static final int TYPE_LOADING = 1;
	public static final int TYPE_PAUSE = 2;
	public static final int TYPE_POSTROLL = 3;
	public static final int TYPE_MIDROLL = 4;
	public static final int TYPE_IVB = 5;
	public static final int TYPE_CORNER_SIGN = 6;
	public static final int TYPE_BARRAGE = 7;
	public static final int TYPE_CLICK_BUY = 8;  //边看边买
	public static final int TYPE_SUPER_CORNER = 9;
	public static final int TYPE_PROGRESS_BAR = 11;
	/**
	 * 视频loading广告
	 */
	public static final int TYPE_VIDEO_LOADING = 10;
	

	private static final String DETAIL_TEXT = "详情点击";
	private static final String DOWNLOAD_APP_TEXT = "下载应用";
	private static final String DOWNLOADING_TEXT = "下载中...";
	private static final String INSTALL_APP_TEXT = "安装应用";
	private static final String START_APP_TEXT = "启动应用";
	private static final String OPEN_APP_TEXT = "打开APP";

	private static final String H5_ERR_MSG = "UnsupportedOperationException for excluded loading h5 ad: ";

	private ADEventListener mUIEventListener;
	private FrameLayout mBlurPauseBackground;
	private Bitmap mPlayerCapture;

	public enum SkipCause {
		USER_SKIP, USER_RETURN, REQUEST_TIMEOUT, APP_CLOSE, PLAY_FAILED, PLAY_STUCK, FORCE_SKIP, OTHER_REASON
	}

	/**
	 * Held weakly, so the listener can be collected while this view is still alive.
	 */
	private WeakReference<ADEventListener> mADEventListener;

	// view的状态
	private enum ViewState {
		// 刚构造时，初始的状态
		DEFAULT,
		// 拉伸
		RESIZED,
		// 隐藏
		HIDDEN,
		OPENED,
		// 移除
		REMOVED,
		// 关闭
		CLOSED,
		// 注销
		DESTROYED
	};

	private boolean isCurAdWK = false;
	private int mAdWKDuration = 0;

	protected int mAdType = -1;
	private boolean mSkipped;
	private int mLastCountdown;
	private int mAdTotalDuration;
	private int mAdPlayedDuration;
	private SkipCause mSkipCause = null;
	private ArrayList<AdItem> mEmptyAdList;
	private boolean isAdLoadSuc;
	private boolean isPlayed;
	private boolean isAdPrepared;
	private long mStartLoadTime = 0;
	private boolean isFeedsVideoAdBeenRecord;

	protected Context mContext;
	private boolean mDisableDetail;
	private AdMonitor mAdMonitor;

	private boolean isInitReceive = true;
	private boolean isForeground = true;

	/**
	 * Worker-thread message codes, kept apart from the 1xxx UI message codes handled by mHandler.
	 */
	private static final int MSG_LOAD_AD = 2000;
	private static final int MSG_SKIP_AD = 2001;
	public static final int APP_BACKGROUND = 1;
	public static final int APP_FOREGROUND = 2;

	private static final int MESSAGE_SHOW_DETAIL = 1001;
	private static final int MESSAGE_SHOW_UI = 1002;
	private static final int MESSAGE_SHOW = 1003;
	private static final int MESSAGE_HIDE = 1004;
	private static final int MESSAGE_REMOVE = 1005;
	private static final int MESSAGE_INIT_ADVIEW = 1006;
	private static final int MESSAGE_SHOW_PAUSE_AD = 1007;
	private static final int MESSAGE_HIDE_DETAIL = 1008;
	private static final int MESSAGE_SCREEN_LANDSCAPE = 1010;
	private static final int MESSAGE_SCREEN_PORTRAIT = 1011;
	private static final int MESSAGE_HIDE_COUNTDOWN = 1012;
	private static final int MESSAGE_SHOW_RICHMEDIA_LOADING = 1101;
	private static final int MESSAGE_HIDE_RICHMEDIA_LOADING = 1102;
	private static final int MESSAGE_CLOSE_CORNER_AD = 1103;
	private static final int MESSAGE_HIDE_CORNER_AD = 1104;
	private static final int MESSAGE_SHOW_CORNER_AD = 1105;
	private static final int MESSAGE_RESET_DSP_VIEW = 1106;
	private static final int MESSAGE_HIDE_TRUEVIEW_COUNTDOWN = 1107;

	private static final int MESSAGE_ADSELECTOR_SKIPPED = 1100;

	private AdPage mAdPage = null;

	private ErrorCode mErrorCode = null;

	private boolean hasMonitorPinged = false;

	private boolean mNeedLoadingAnim = false;
	private boolean mIsMoving = false;
	boolean isPinged = false;
	
	private boolean mIsItemReplace = false;

	private int mLandingPageOffset = 0;

	private String mDspTag = "";

	public AdDsrView adDsrView;
	private boolean detailShowed;
	private DSPTagView dspTagView;
	private FrameLayout fullScreenLayout;
	private ImageView fullScreenView;
	private FrameLayout returnLayout;
	private AdSuperCornerManager superCornerManager;
	private AdBarrageManager mAdBarrageManager;
	private AdConfig mAdConfig;
	protected AdListener mAdListener;
	private AdServiceHandler.LoadingService mAdLoadingService;
	private View mAdLoadingView;
	private AdSelectorCountDownRunnable mAdSelectorCountDownRunnable;
	private CountDownView mAdSelectorCountDownUI;
	private AdServiceHandler mAdServiceHandler;
	private AppAdConfig mAppAdConfig;
	private AppConfigController mAppConfigController;
	private BroadcastReceiver mBarrageAdReceiver;
	private BaseMraidAdView mBaseMraidAdView;
	private String mClickTextDesc;
	private BroadcastReceiver mConnectionChangeReceiver;
	private BroadcastReceiver mCornerAdReceiver;
	private Button mCornerCloseBtn;
	private ImageView mCornerImageView;
	private BaseTimerRunnable mCountDownRunnable;
	private Thread mCountDownThread;
	private CountDownView mCountDownUI;
	private DetailView mDetailView;
	private BroadcastReceiver mDownloadReceiver;
	private boolean mHideTrueViewCountDown;
	private BroadcastReceiver mInstallReceiver;
	private HandlerThread mInternHandlerThread;
	private Handler mInternalMsgHandler;
	private boolean mIsPausing;
	private boolean mIsTrueViewSkipPosReached;
	private BroadcastReceiver mLandingReceiver;
	private long mLastClickTime;
	private int mLastPlayPosition;
	private BroadcastReceiver mScreenLockReceiver;
	private boolean mIsTVApp = false;
	private boolean mIsNewsApp = false;
	private boolean mIsVideoApp = false;
	private boolean mIsMiniView = false;
	private ViewGroup mAnchor = null;
	private ViewState mViewState = ViewState.DEFAULT;
	private boolean isAdLoadingFinished = false;
	private long mCornerAdResumeTime = -1L;
	/**
	 * Remaining corner-ad time in milliseconds, 15000 by default. A resume time of -1 means no
	 * resume has been recorded.
	 */
	private long mCornerAdRemainderTime = 15000L;
	private AdSelectorView mAdSelectorView = null;
	/**
	 * Volatile because it is read and written from more than one thread.
	 */
	private volatile boolean mIsAppBackground = false;
	private List<AdLoad> adLoadList = new ArrayList<>();
	private boolean mPostWKEventDelay = false;

	/**
	 * Runs on the "AdViewThread" looper, away from the UI thread. MSG_LOAD_AD needs an AdRequest
	 * in obj and MSG_SKIP_AD a SkipCause. A wrong type or any Throwable from the work is
	 * swallowed, so the message is dropped without trace.
	 */
	private class InternEventHandler extends Handler {

		public InternEventHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message message) {
			switch (message.what) {
            	case MSG_LOAD_AD:
            		try {
						AdRequest ad = (AdRequest) message.obj;
						doLoadAd(ad);
            		} catch (Throwable e) {
            		}

            		break;
            	case MSG_SKIP_AD:
            		try {
						SkipCause cause = (SkipCause) message.obj;
						doSkipAd(cause);
            		} catch (Throwable e) {
            		}

            		break;
            	default:
            		break;
			}
		}
	}

	/**
	 * Synchronized and null-checked so repeated calls reuse one thread and one handler. getLooper
	 * waits for the started thread to prepare its looper. If anything throws, mInternalMsgHandler
	 * stays null.
	 */
	private synchronized void startInternalMsgHandler() {
		SLog.d(TAG, "startInternalMsgHandler");
		try {
			if (mInternHandlerThread == null) {
				mInternHandlerThread = new HandlerThread("AdViewThread");
				mInternHandlerThread.start();
			}
			
			if (mInternalMsgHandler == null && mInternHandlerThread.getLooper() != null) {
				mInternalMsgHandler = new InternEventHandler(mInternHandlerThread.getLooper());
			}
		} catch (Throwable e) {
			SLog.d(TAG, e.toString());
		}
	}

	private boolean mEnableShow = true;
	
	/**
	 * Bound to the main looper, so every view change below runs on the UI thread whichever thread
	 * posts the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message message) {
			if (null != message) {
				switch (message.what) {
					case MESSAGE_SHOW_DETAIL:
						if (!mIsTVApp) {
							if (mDetailView != null) {
								detailShowed = true;
								mDetailView.setFullscreen(isFullScreenClickableAd());

								// For an offline CPD request the view is marked shown and sized,
								// but its content and text are not updated and show() is not
								// called.
								if (mAdRequest != null && mAdRequest.isOfflineCPD()) {
									break;
								}

								if (mAdResponse != null && mAdResponse.getAdItemArray() != null
													&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
									AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
									mDetailView.update(adItem);
								} else {
									mDetailView.update(null);
								}

								// Download type 1 decides the label from the downloader's app
								// status, and type 2 from whether the package with that
								// versionCode is installed. Any other type keeps the previous
								// text.
								if (isDownloadAd()) {
									AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
									DownloadItem downloadItem = adItem.getDownloadItem();
									int type = downloadItem.type;
									if (type == 1) {
										AdDownloader.setUseDownloaderSDK(mAdConfig.isUseDownloaderSDK() ? true : false);

										AdDownloader downloader = new AdDownloader(downloadItem);
										downloader.init(mContext);
										downloader.setVia(mAdType, adItem.getClickUrl());
										AdDownloader.AppAndDownloaderStatus status = downloader.checkAppAndDownloaderStatus(mContext);

										SLog.v(TAG,  "MESSAGE_SHOW_DETAIL\n" + downloader.toString());
										if (status.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {
											mDetailView.setText(START_APP_TEXT);
										} else {
											mDetailView.setText(DOWNLOAD_APP_TEXT);
										}
									} else if (type == 2) {
										String pName = downloadItem.pname;
										int versionCode = downloadItem.versionCode;
										boolean isAppInstalled = Utils.isAppInstalled(mContext, pName, versionCode);
										if (isAppInstalled) {
											mDetailView.setText(START_APP_TEXT);
										} else {
											mDetailView.setText(DOWNLOAD_APP_TEXT);
										}
									}
								} else {
									mDetailView.setText(getClickTextDesc());
								}
								mDetailView.show();
							}
						}
						break;
					
					case MESSAGE_SHOW_UI:
						showAd();
						break;

					case MESSAGE_SHOW:
						if (mEnableShow) {
							// 0, 8 and 4 are VISIBLE, GONE and INVISIBLE. mEnableShow only gates
							// showing; hiding always happens.
							setVisibility(0);
						}
						break;

					case MESSAGE_HIDE:
						setVisibility(8);
						break;
						
					case MESSAGE_REMOVE:
						removeAdView();
						break;

					case MESSAGE_INIT_ADVIEW:
						// No UI is built once destroyed. The view starts INVISIBLE but keeps its
						// layout space until MESSAGE_SHOW.
						if (mViewState != ViewState.DESTROYED) {
							createUI();
							setVisibility(4);
						}
						break;

					case MESSAGE_HIDE_DETAIL:
						if (!mIsTVApp) {
							if (mDetailView != null) {
								detailShowed = false;
								mDetailView.setVisibility(8);
							}
						}
						break;

					case MESSAGE_SCREEN_LANDSCAPE:
						refreshLayout(2);
						break;
					case MESSAGE_SCREEN_PORTRAIT:
						refreshLayout(1);
						break;

					case MESSAGE_HIDE_COUNTDOWN:
						if (mCountDownUI != null) {
							// Passes true only while the first ad item is playing.
							mCountDownUI.hideCountDownForWK(0 == mCurrentAdItemIndex);
						}
						break;

					case MESSAGE_ADSELECTOR_SKIPPED:
						adOptionSelected(0, false);
						break;

					case MESSAGE_SHOW_RICHMEDIA_LOADING:
						showRichMediaLoading();
						break;

					case MESSAGE_HIDE_RICHMEDIA_LOADING:
						hideRichMediaLoading();
						break;

					case MESSAGE_CLOSE_CORNER_AD:
						doCloseCornerAd();
						break;

					case MESSAGE_HIDE_CORNER_AD:
						SLog.d(TAG, "hide corner ad");
						// A zero-duration alpha animation with fillAfter hides the view at once.
						// Visibility and layout space stay unchanged. MESSAGE_SHOW_CORNER_AD
						// reverses it the same way.
						Animation hideAnimation = new AlphaAnimation(1F, 0F);
						hideAnimation.setFillAfter(true);
						hideAnimation.setDuration(0);
						startAnimation(hideAnimation);
						break;

					case MESSAGE_SHOW_CORNER_AD:
						SLog.d(TAG, "show corner ad");
						Animation showAnimation = new AlphaAnimation(0F, 1F);
						showAnimation.setFillAfter(true);
						showAnimation.setDuration(0);
						startAnimation(showAnimation);
						break;

					case MESSAGE_RESET_DSP_VIEW:
						if (!mIsTVApp) {
							if (dspTagView != null) {
								SLog.d(TAG, "MESSAGE_RESET_DSP_VIEW");
								if (mAdResponse != null && mAdResponse.getAdItemArray() != null
														&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
									AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
									if (adItem != null && !TextUtils.isEmpty(adItem.getDspName())){
										dspTagView.setText(adItem.getDspName());
										dspTagView.setVisibility(VISIBLE);
									} else {
										dspTagView.setVisibility(GONE);
									}
								} else {
									dspTagView.setVisibility(GONE);
								}
							}
						}
						break;

					case MESSAGE_HIDE_TRUEVIEW_COUNTDOWN:
						if (mCountDownUI != null) {
							// A value of 0 makes the TrueView countdown hide.
							mCountDownUI.postSetTrueViewCountDownValue(0);
						}
						break;

					default:
					break;
				}
			}
		};
	};

	public AdView(Context context) {
		// A null context falls back to Utils.CONTEXT for both the superclass and mContext.
		// initialize() runs before the worker thread exists, so it must not post to
		// mInternalMsgHandler.
		super(getValidContext(context));
		this.mContext = getValidContext(context);
		this.initialize();
		startInternalMsgHandler();
		// The branch never runs. It only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	private static Context getValidContext(final Context context) {
		return context == null ? Utils.CONTEXT : context;
	}


	private void initialize() {
		initGlobalParams(mContext);

		mIsTVApp = false;
		mIsNewsApp = false;
		mIsVideoApp = false;
		// At most one app flag is set. An unlisted app type leaves all three false.
		switch (AdSetting.getApp()) {
			case TV:
				mIsTVApp = true;
				break;
			case NEWS:
				mIsNewsApp = true;
				break;
			case VIDEO:
				mIsVideoApp = true;
				break;
			default:
				break;
		}

		// The singletons must be fetched before initConfigParams(), which reads mAdConfig.
		mAppConfigController = AppConfigController.getInstance();
		mAdConfig = AdConfig.getInstance();
		mAppAdConfig = AppAdConfig.getInstance();

		initConfigParams();
	}

	/**
	 * 设置AdView的广告事件监听接口
	 *
	 * @param listener
	 */
	public void setAdListener(AdListener listener) {
		SLog.d(TAG, "setAdListener: " + listener);
		// A null listener removes the view unless it is already REMOVED. A non-null listener is
		// kept and its device is handed to AdStore.
		if (listener == null) {
			if (mViewState != ViewState.REMOVED) {
				remove();
			}
		} else {
			this.mAdListener = listener;
			if (mAdListener != null) {
				AdStore.getInstance().setDevice(mAdListener.getDevice());
			}
		}
	}

	/**
	 * Passing null clears the manager's listener and then destroys the whole view, not just the
	 * barrage.
	 */
	public void setAdBarrageListener(AdBarrageListener listener) {
		SLog.d(TAG, "setAdBarrageListener: " + listener);
		if (mAdBarrageManager == null) {
			mAdBarrageManager = new AdBarrageManager(this);
		}
		mAdBarrageManager.setListener(listener);
		if (listener == null) {
			destroy();
		}
	}

	public void pauseAdBarrage() {
		if (mAdBarrageManager != null) {
			mAdBarrageManager.pause();
		}
	}

	public void resumeAdBarrage() {
		if (mAdBarrageManager != null) {
			mAdBarrageManager.resume();
		}
	}

	public void setAdServieHandler(AdServiceHandler adServiceHandler) {
		mAdServiceHandler = adServiceHandler;
	}

	protected AdServiceHandler getVideoAdServieHandler() {
		// An explicitly set handler takes precedence over the one from AppAdConfig.
		return mAdServiceHandler != null ? mAdServiceHandler : mAppAdConfig.getAdServiceHandler();
	}

	/**
	 * 移除AdView的广告事件监听接口
	 */
	public void removeAdListener() {
		SLog.d(TAG, "removeAdListener");
		this.mAdListener = null;
	}
	
	private AdRequest mAdRequest;
	protected AdResponse mAdResponse;

	protected int mCurrentAdItemIndex;
	private int mLastAdItemIndex;
	private AdItem mFirstAdItem;

	/**
	 * The parameter shadows the field. A null request returns before any state is touched. When a
	 * preloaded ad exists, the preloaded request's id and monitor are reused so events report
	 * against that earlier request, and only the start time is reset to now.
	 */
	private void initCommonParams(AdRequest mAdRequest) {
		if(null == mAdRequest){
			return;
		}
		// The listener is copied onto the request only when one is set. Otherwise the request
		// keeps its own.
		if(null != mAdListener) {
			mAdRequest.setAdListener(mAdListener);
		}
		this.mAdRequest = mAdRequest;

		mAdMonitor = this.mAdRequest.getAdMonitor();

		mAdConfig.update();

		PingService.getInstance().start();

		if (null != mAdRequest) {
			mAdMonitor.setRequestId(mAdRequest.getRequestId());
			mAdMonitor.setOtherInfo(mAdRequest.getRequestInfoMap());
		}

		// 7 matches TYPE_BARRAGE. Its monitor is always re-initialised, even when a preloaded ad
		// exists.
		if (mAdRequest.getAdType() == 7) {
			mAdMonitor.init();
		}

		// 没有预加载的广告时，重新初始化mAdMonitor
		if (!AdStore.getInstance().hasPreLoadAd(mAdRequest)) {
			mAdMonitor.init();
			mAdMonitor.setPreLoad(false);
		} else {
			LoadAdItem aPreloadAd = AdStore.getInstance().getPreLoadAd(mAdRequest);
			if (aPreloadAd != null && aPreloadAd.getAdRequest() != null) {
				mAdRequest.setRequestId(aPreloadAd.getAdRequest().getRequestId());
				mAdMonitor = aPreloadAd.getAdRequest().getAdMonitor();
			}
			mAdMonitor.setPreLoad(true);
			mAdMonitor.setRequestId(mAdRequest.getRequestId()); //需要设置上次的requestid
			mAdMonitor.setStartReqTime(System.currentTimeMillis()); // 设置请求开始时间
		}

		// Per-request state is cleared only after the monitor is settled. mLastAdItemIndex of -1
		// means no item has been shown yet, so index 0 counts as a change.
		mAdResponse = null;
		mAdPage = null;
		mErrorCode = null;
		hasMonitorPinged = false;
		isAdLoadingFinished = false;
		mCurrentAdItemIndex = 0;
		mLastAdItemIndex = -1;
		mFirstAdItem = null;
	}

	/**
	 * Resets playback bookkeeping for a new load. mLastCountdown starts at Integer.MAX_VALUE so
	 * the first real countdown value is always lower. The countdown runnable is created once and
	 * reused across loads.
	 */
	private void initLoadingAdParams() {
		detailShowed = false;
		mLastCountdown = Integer.MAX_VALUE;
		mAdTotalDuration = 0;
		mAdPlayedDuration = 0;
		mAdWKDuration = 0;
		mLastPlayPosition = 0;
		mStartLoadTime = 0;
		mSkipCause = null;
		mEmptyAdList = null;
		isAdLoadSuc = false;
		isPlayed = false;
		isFeedsVideoAdBeenRecord = false;
		isCurAdWK = false;
		mIsTrueViewSkipPosReached = false;
		mIsCurAdTrueView = false;
		mIsAdSelectorReady = false;

		if (mCountDownRunnable == null) {
			mCountDownRunnable = new CountDownRunnable(this);
		}

		// Config values are re-read on every load so AdConfig changes apply to the next ad.
		initConfigParams();
	}

	// 配置文件里的一些相关参数
	private boolean cIsTestUser;
	private boolean cIsFullScreen;
	private boolean cIsOpenSkip;
	private boolean cIsOpenCache;
	private int cDetailShowTime;
	private boolean cIsShowDetailButton;
	private boolean cIsTrueViewAllowed;
	private int cTrueViewSkipPos;
	
	/**
	 * Snapshot of AdConfig. Later changes are not seen until this runs again.
	 */
	private void initConfigParams() {
		cIsTestUser = mAdConfig.isTestUser();
		cIsFullScreen = mAdConfig.isFullScreen();
		cIsOpenSkip = mAdConfig.isOpenSkip();
		cIsOpenCache = mAdConfig.isOpenCache();
		cIsShowDetailButton = mAdConfig.isOpenClick();
		cDetailShowTime = mAdConfig.getClickShowTime();
		cIsTrueViewAllowed = mAdConfig.isTrueViewAllowed();
		cTrueViewSkipPos = mAdConfig.getTrueViewSkipPos();
	}
	
	private boolean mIsAdSelectorReady;
	private boolean mIsCurAdTrueView;

	private static final float VOLUME_RATIO = 0.6f;
	public static final float EXPAND_RATIO = 1.5f;
	private static final String AD_SELECTOR_DISABLE_TIP = "本周不选";
	private static final int COUNT_DOWN_VIEW_LEFT_MARGIN = 36;
	private static final int COUNT_DOWN_VIEW_TOP_MARGIN = 4;
	private static final float COUNT_DOWN_VIEW_MARGIN_TOP = 8.5F;
	private static final int COUNT_DOWN_VIEW_RIGHT_MARGIN = 8;

}
