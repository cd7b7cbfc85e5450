/*
 * Requests, filters, shows and tracks video ads inside a player's container view, and attaches
 * itself to the anchor passed to attachTo. Loads and skips run on a private HandlerThread through
 * InternEventHandler, and every view change is posted to mHandler on the main looper, so both
 * threads share fields such as mAdResponse, mCurrentAdItemIndex, mErrorCode and mViewState. For
 * pre-, mid- and post-roll ads, CountDownRunnable polls the player position through
 * AdListener.reportPlayPosition, moves mCurrentAdItemIndex from item to item, refreshes the
 * countdown and sends progress pings. Pause, corner, barrage, super-corner and IVB ads take their
 * own load and display paths, and rich-media items run in an MRAID view that calls back through
 * the RichMediaAdView methods. The usual order is setAdListener, loadAd, attachTo and
 * informAdPrepared, ending with informAdFinished or informAdSkipped; nothing shows before
 * attachTo, no tick runs before informAdPrepared, and both endings reach destroy.
 */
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
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import com.tencent.ads.ADEvent;
import com.tencent.ads.common.utils.OpenAppUtil;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.offline.OfflineResponse;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdRequestListener;
import com.tencent.ads.service.AdService;
import com.tencent.ads.utility.SystemUtil;
import java.util.HashMap;
import java.util.Map;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import com.tencent.ads.data.AdShareInfo;
import java.lang.reflect.Method;
import java.util.Iterator;
import android.app.Activity;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.ImageLoad;
import com.tencent.ads.service.LoadService;
import com.tencent.ads.service.RichMediaLoadService;
import com.tencent.ads.utility.RichMediaCache;
import java.util.Date;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import com.tencent.ads.service.AdCookie;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.view.animation.Transformation;
import com.tencent.ads.plugin.MraidAdViewFactory;
import android.os.Parcelable;
import android.util.Pair;
import com.tencent.ads.data.VidInfo;
import com.tencent.ads.service.VideoAdInFeedsController;
import org.json.JSONObject;
import com.tencent.ads.externel.DefinitionUtils;

/**
 * Implements RichMediaAdView so the MRAID view built by showMraidAdView can read progress, seek,
 * pause and resume playback, send pings and open landing pages through this view.
 */
public class AdView extends FrameLayout implements RichMediaAdView {

	private static final String TAG = "AdView";

	// 播放器的几个阶段
	public static final int PLAYER_LOADING = 1;
	/**
	 * Values for informPlayerStatus; each value from PLAYER_START to PLAYER_SIZE_CHANGE is
	 * forwarded to the super-corner manager, and PLAYER_LOADING does nothing.
	 */
	public static final int PLAYER_START = 2;
	public static final int PLAYER_PAUSE = 3;
	public static final int PLAYER_RESUME = 4;
	public static final int PLAYER_STOP = 5;
	public static final int PLAYER_SEEK = 6;
	
	/**
	 * 视频尺寸发生变化
	 */
	public static final int PLAYER_SIZE_CHANGE = 7;
	
	/**
	 * Not a request type: loadOtherAd passes it to onReceiveAd in place of mAdType when the first
	 * item of the response has a blurred background.
	 */
	public static final int TYPE_PAUSE_BLUR = -1;

	/**
	 * Request types read from AdRequest.getAdType. TYPE_LOADING, TYPE_POSTROLL and TYPE_MIDROLL
	 * are the video rolls that share loadNormalAd, the countdown thread and rich-media handling;
	 * the other types go through loadOtherAd or their own managers.
	 */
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
	

	/**
	 * Labels for the detail button. createRightBottomLayout and DownloadReceiver write the same
	 * texts as literals, and DetailView compares its shown text with them, so a label change has
	 * to be made in each of those places.
	 */
	private static final String DETAIL_TEXT = "详情点击";
	private static final String DOWNLOAD_APP_TEXT = "下载应用";
	private static final String DOWNLOADING_TEXT = "下载中...";
	private static final String INSTALL_APP_TEXT = "安装应用";
	private static final String START_APP_TEXT = "启动应用";
	private static final String OPEN_APP_TEXT = "打开APP";

	private static final String H5_ERR_MSG = "UnsupportedOperationException for excluded loading h5 ad: ";

	/**
	 * Handler returned to the app by createADEventProxy; the app sends click, visibility,
	 * orientation and offset commands through it.
	 */
	private ADEventListener mUIEventListener;
	/**
	 * Extra layer added to the anchor beneath a blurred-background pause ad; removeAdView detaches
	 * it and recycles mPlayerCapture with it.
	 */
	private FrameLayout mBlurPauseBackground;
	/**
	 * Blurred copy of a player frame made by setPlayerCapture and drawn behind a blurred pause ad.
	 */
	private Bitmap mPlayerCapture;

	/**
	 * Reason passed to informAdSkipped. doSkipAd maps PLAY_FAILED to code 204, PLAY_STUCK to 207,
	 * REQUEST_TIMEOUT to 300, and USER_RETURN to 208 while loading has not finished; any other
	 * cause keeps the current mErrorCode.
	 */
	public enum SkipCause {
		USER_SKIP, USER_RETURN, REQUEST_TIMEOUT, APP_CLOSE, PLAY_FAILED, PLAY_STUCK, FORCE_SKIP, OTHER_REASON
	}

	/**
	 * Held weakly so this view does not keep the app's listener alive; callbackApp drops events
	 * once the listener has been collected.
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
		/**
		 * Set by showUI; when loadNormalAd finds the view still OPENED, it first reports the
		 * running ad as skipped with OTHER_REASON.
		 */
		OPENED,
		// 移除
		REMOVED,
		// 关闭
		CLOSED,
		// 注销
		DESTROYED
	};

	/**
	 * Becomes true when informCurrentAdIndex first reaches a sponsor (WK) item and stays true for
	 * the rest of the load; initLoadingAdParams clears it.
	 */
	private boolean isCurAdWK = false;
	/**
	 * Total milliseconds of sponsor items, left out of the countdown: with 30000 ms in all and
	 * 5000 ms sponsored, the countdown starts at 25 seconds.
	 */
	private int mAdWKDuration = 0;

	/**
	 * -1 until doLoadAd copies the request type; most methods branch on this value.
	 */
	protected int mAdType = -1;
	/**
	 * Set by skipCurAd only when the last item is current; checkLastFramePing then reports that
	 * item as not completed and informAdFinished marks the monitor as skipped.
	 */
	private boolean mSkipped;
	/**
	 * Last countdown second shown. It is reset to Integer.MAX_VALUE so the first computed value is
	 * always lower, and after that updateCountDownUI reports only falling values.
	 */
	private int mLastCountdown;
	/**
	 * Sum of all item durations in milliseconds, built in handleAdResponse or replaced by the
	 * chosen item's duration in adOptionSelected.
	 */
	private int mAdTotalDuration;
	/**
	 * Latest player position in milliseconds across the whole ad sequence, written on each
	 * countdown tick.
	 */
	private int mAdPlayedDuration;
	/**
	 * Last cause given to doSkipAd; initLoadingAdParams clears it for each roll load.
	 */
	private SkipCause mSkipCause = null;
	/**
	 * Items with oid 1 and no video, collected by getValidAd; doEmptyPing pings each one and
	 * removes it from the list.
	 */
	private ArrayList<AdItem> mEmptyAdList;
	/**
	 * True once handleAdResponse has taken a response; stopAd uses it with isPlayed to report code
	 * 301 for an ad that loaded but never played.
	 */
	private boolean isAdLoadSuc;
	/**
	 * Set on the first countdown tick with a valid position, so the first-tick work runs once.
	 */
	private boolean isPlayed;
	/**
	 * Set by informAdPrepared; countdown ticks do nothing until it is true.
	 */
	private boolean isAdPrepared;
	/**
	 * Time the current item started, used to fill the item's videott stat when the item changes or
	 * the ad stops.
	 */
	private long mStartLoadTime = 0;
	/**
	 * Set once the feed play has been recorded, or at once when the ad does not qualify, so
	 * VideoAdInFeedsController.recordPlay runs at most once per load.
	 */
	private boolean isFeedsVideoAdBeenRecord;

	protected Context mContext;
	/**
	 * Set while a rich-media ad hides the detail button through setObjectViewable(2, false);
	 * updateCountDownUI does not show the button while it is true.
	 */
	private boolean mDisableDetail;
	private AdMonitor mAdMonitor;

	private boolean isInitReceive = true;
	private boolean isForeground = true;

	/**
	 * Messages handled by InternEventHandler on the internal thread.
	 */
	private static final int MSG_LOAD_AD = 2000;
	private static final int MSG_SKIP_AD = 2001;
	/**
	 * Status values accepted by informAppStatus.
	 */
	public static final int APP_BACKGROUND = 1;
	public static final int APP_FOREGROUND = 2;

	/**
	 * Messages handled by mHandler on the main thread.
	 */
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

	/**
	 * Sent when a selector response fails checkAdSelectorReady; the handler then plays the first
	 * option as a normal ad.
	 */
	private static final int MESSAGE_ADSELECTOR_SKIPPED = 1100;

	/**
	 * Landing page hosted inside the app's window, created by initAdPage and used by
	 * hasLandingView and closeLandingView.
	 */
	private AdPage mAdPage = null;

	/**
	 * Error of the current load; fireFailedEvent reports it, handleMonitorPing copies it into the
	 * monitor, and richMediaViewPing clears it.
	 */
	private ErrorCode mErrorCode = null;

	/**
	 * Keeps handleMonitorPing to one monitor ping per load; initCommonParams resets it.
	 */
	private boolean hasMonitorPinged = false;

	/**
	 * Set when the first item is rich media, so the loading indicator waits for the first
	 * countdown tick instead of showing before playback starts.
	 */
	private boolean mNeedLoadingAnim = false;
	/**
	 * The roll click listener in addNormalAd ignores taps while this is true.
	 */
	private boolean mIsMoving = false;
	/**
	 * Set by richMediaViewPing; checkRichMediaTimeout removes the rich-media view if it is still
	 * false when the timeout fires.
	 */
	boolean isPinged = false;
	
	/**
	 * Set whenever informCurrentAdIndex switches items; the next display callback sends it and
	 * clears it.
	 */
	private boolean mIsItemReplace = false;

	/**
	 * Offset handed to AdPage for in-app landing pages; only positive values from the app are
	 * taken.
	 */
	private int mLandingPageOffset = 0;

	/**
	 * DSP name of the current item, sent with each display callback.
	 */
	private String mDspTag = "";

	/**
	 * Voice-interaction view for the current item, rebuilt by handleDsr on every item change.
	 */
	public AdDsrView adDsrView;
	/**
	 * True while the detail button is shown; updateCountDownUI asks for it only while this is
	 * false.
	 */
	private boolean detailShowed;
	private DSPTagView dspTagView;
	private FrameLayout fullScreenLayout;
	private ImageView fullScreenView;
	private FrameLayout returnLayout;
	/**
	 * Created on the first super-corner load; it then receives the player status changes from
	 * informPlayerStatus.
	 */
	private AdSuperCornerManager superCornerManager;
	/**
	 * Created on the first barrage load or listener; landing pages, screen changes and app
	 * switches pause and resume it.
	 */
	private AdBarrageManager mAdBarrageManager;
	private AdConfig mAdConfig;
	protected AdListener mAdListener;
	/**
	 * Source of the rich-media loading indicator, taken from the service handler when the
	 * indicator is shown and dropped when it is hidden.
	 */
	private AdServiceHandler.LoadingService mAdLoadingService;
	private View mAdLoadingView;
	/**
	 * Timer for the ad selector, running on its own thread while the selector is shown.
	 */
	private AdSelectorCountDownRunnable mAdSelectorCountDownRunnable;
	private CountDownView mAdSelectorCountDownUI;
	/**
	 * Handler set by the app; when null, getVideoAdServieHandler falls back to the one in
	 * AppAdConfig.
	 */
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
	/**
	 * Created once by initLoadingAdParams and set to null by stopAd and destroy;
	 * startCountDownThread runs it on mCountDownThread.
	 */
	private BaseTimerRunnable mCountDownRunnable;
	/**
	 * Thread running mCountDownRunnable; replaced when it is no longer alive or the runnable has
	 * stopped.
	 */
	private Thread mCountDownThread;
	private CountDownView mCountDownUI;
	private DetailView mDetailView;
	private BroadcastReceiver mDownloadReceiver;
	/**
	 * True when the current true-view item is shorter than the configured count limit, which keeps
	 * its skip counter at 0 and allows the skip at once.
	 */
	private boolean mHideTrueViewCountDown;
	private BroadcastReceiver mInstallReceiver;
	private HandlerThread mInternHandlerThread;
	private Handler mInternalMsgHandler;
	/**
	 * Set by pause; resume calls onResumeApplied only while it is set.
	 */
	private boolean mIsPausing;
	/**
	 * Becomes true once the true-view countdown reaches 0; doClickClose lets the user skip a
	 * true-view ad only after that.
	 */
	private boolean mIsTrueViewSkipPosReached;
	private BroadcastReceiver mLandingReceiver;
	/**
	 * Time of the last accepted click, used by isClickWait.
	 */
	private long mLastClickTime;
	/**
	 * Last position accepted by isValidPosition.
	 */
	private int mLastPlayPosition;
	private BroadcastReceiver mScreenLockReceiver;
	/**
	 * Set once from AdSetting.getApp in initialize; at most one of the three app-kind flags is
	 * true.
	 */
	private boolean mIsTVApp = false;
	private boolean mIsNewsApp = false;
	private boolean mIsVideoApp = false;
	/**
	 * While true the view stays hidden and doLoadAd fails every request with code 121.
	 */
	private boolean mIsMiniView = false;
	/**
	 * Container the view adds itself to; set by attachTo and cleared by destroy.
	 */
	private ViewGroup mAnchor = null;
	private ViewState mViewState = ViewState.DEFAULT;
	/**
	 * False while a request is outstanding; informVideoResumed and informVideoFinished treat that
	 * as a timeout and skip the ad.
	 */
	private boolean isAdLoadingFinished = false;
	/**
	 * -1 until a corner ad is shown; pauseCornerAd, resumeCornerAd and the landing-page broadcast
	 * do nothing before that.
	 */
	private long mCornerAdResumeTime = -1L;
	/**
	 * Milliseconds the corner ad still has to stay on screen.
	 */
	private long mCornerAdRemainderTime = 15000L;
	private AdSelectorView mAdSelectorView = null;
	private volatile boolean mIsAppBackground = false;
	/**
	 * Every request started by this view, so cancelLoading and destroy can cancel each of them.
	 */
	private List<AdLoad> adLoadList = new ArrayList<>();
	/**
	 * Set when the first item is a sponsor item, so its event is held back until attachTo.
	 */
	private boolean mPostWKEventDelay = false;

	/**
	 * Handler on the internal thread; each case catches every Throwable so one failed load or skip
	 * does not end the looper.
	 */
	private class InternEventHandler extends Handler {

		public InternEventHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message message) {
			switch (message.what) {
            	// obj carries the AdRequest given to loadAd.
            	case MSG_LOAD_AD:
            		try {
						AdRequest ad = (AdRequest) message.obj;
						doLoadAd(ad);
            		} catch (Throwable e) {
            		}

            		break;
            	// obj carries the SkipCause given to informAdSkipped.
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
	 * Synchronized so concurrent callers create at most one thread and one handler.
	 * HandlerThread.getLooper waits until the started thread has prepared its looper, so the
	 * handler is bound to that thread. Errors are only logged and leave mInternalMsgHandler null,
	 * which loadAd reports as code 505.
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

	/**
	 * Visibility switch set by the app through RESET_VISIBILITY; false stops MESSAGE_SHOW and
	 * showAd from making the view visible.
	 */
	private boolean mEnableShow = true;
	
	/**
	 * Main-thread handler; loads, countdown ticks and receivers run on other threads, so each view
	 * change they cause is sent through here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message message) {
			if (null != message) {
				switch (message.what) {
					// Shows the detail button with a label picked from the current item: download
					// items get the start or download label from the app's status, others get
					// getClickTextDesc.
					case MESSAGE_SHOW_DETAIL:
						if (!mIsTVApp) {
							if (mDetailView != null) {
								detailShowed = true;
								mDetailView.setFullscreen(isFullScreenClickableAd());

								// An offline CPD request leaves detailShowed set without ever
								// showing the button.
								if (mAdRequest != null && mAdRequest.isOfflineCPD()) {
									break;
								}

								// Rebuilds the button for the current item only when the index is
								// in range; otherwise it is reset to the plain text style.
								if (mAdResponse != null && mAdResponse.getAdItemArray() != null
													&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
									AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
									mDetailView.update(adItem);
								} else {
									mDetailView.update(null);
								}

								if (isDownloadAd()) {
									AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
									DownloadItem downloadItem = adItem.getDownloadItem();
									int type = downloadItem.type;
									// Type 1 asks AdDownloader for the app and downloader status;
									// type 2 checks the installed version directly.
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
							// mEnableShow only gates showing; hiding always happens.
							setVisibility(View.VISIBLE);
						}
						break;

					case MESSAGE_HIDE:
						setVisibility(View.GONE);
						break;
						
					case MESSAGE_REMOVE:
						removeAdView();
						break;

					case MESSAGE_INIT_ADVIEW:
						// Builds the child views but keeps the view INVISIBLE until showAd; after
						// destroy nothing is built.
						if (mViewState != ViewState.DESTROYED) {
							createUI();
							setVisibility(View.INVISIBLE);
						}
						break;

					case MESSAGE_HIDE_DETAIL:
						if (!mIsTVApp) {
							if (mDetailView != null) {
								detailShowed = false;
								mDetailView.setVisibility(View.GONE);
							}
						}
						break;

					case MESSAGE_SCREEN_LANDSCAPE:
						refreshLayout(Configuration.ORIENTATION_LANDSCAPE);
						break;
					case MESSAGE_SCREEN_PORTRAIT:
						refreshLayout(Configuration.ORIENTATION_PORTRAIT);
						break;

					case MESSAGE_HIDE_COUNTDOWN:
						if (mCountDownUI != null) {
							// Passes true only when the sponsor item is the first item.
							mCountDownUI.hideCountDownForWK(0 == mCurrentAdItemIndex);
						}
						break;

					// Falls back to the first option; false keeps adOptionSelected from dismissing
					// selector views that were never shown.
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
						// A zero-length alpha animation with fill-after hides the corner ad at
						// once while it stays attached; MESSAGE_SHOW_CORNER_AD reverses it the
						// same way.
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
								// Shows the current item's DSP name, or hides the tag when the
								// name is empty or the index is out of range.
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
							// A value of 0 hides the true-view skip counter.
							mCountDownUI.postSetTrueViewCountDownValue(0);
						}
						break;

					default:
					break;
				}
			}
		};
	};

	/**
	 * super must be called first, so the context is resolved twice; initialize then reads the
	 * global configuration before the internal handler thread starts.
	 */
	public AdView(Context context) {
		super(getValidContext(context));
		this.mContext = getValidContext(context);
		this.initialize();
		startInternalMsgHandler();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	/**
	 * Falls back to Utils.CONTEXT when the caller passes null.
	 */
	private static Context getValidContext(final Context context) {
		return context == null ? Utils.CONTEXT : context;
	}


	/**
	 * Reads the app kind from AdSetting into the three flags and caches the configuration
	 * singletons before their values are copied by initConfigParams.
	 */
	private void initialize() {
		initGlobalParams(mContext);

		mIsTVApp = false;
		mIsNewsApp = false;
		mIsVideoApp = false;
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
		// A null listener removes the view unless it is already removed, and leaves the previous
		// mAdListener in place; removeAdListener is what clears it.
		if (listener == null) {
			if (mViewState != ViewState.REMOVED) {
				remove();
			}
		} else {
			this.mAdListener = listener;
			if (mAdListener != null) {
				// The listener's device is stored in AdStore for later requests.
				AdStore.getInstance().setDevice(mAdListener.getDevice());
			}
		}
	}

	/**
	 * Creates the barrage manager on first use; a null listener is passed on to the manager and
	 * then destroys the whole view.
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

	/**
	 * The handler set by the app wins over the one in AppAdConfig.
	 */
	protected AdServiceHandler getVideoAdServieHandler() {
		return mAdServiceHandler != null ? mAdServiceHandler : mAppAdConfig.getAdServiceHandler();
	}

	/**
	 * 移除AdView的广告事件监听接口
	 */
	public void removeAdListener() {
		SLog.d(TAG, "removeAdListener");
		this.mAdListener = null;
	}
	
	/**
	 * Request of the current load, replaced by initCommonParams.
	 */
	private AdRequest mAdRequest;
	/**
	 * Response of the current load; handleAdResponse and adOptionSelected narrow its item array,
	 * and most methods index it with mCurrentAdItemIndex.
	 */
	protected AdResponse mAdResponse;

	/**
	 * Index of the playing item, changed only by informCurrentAdIndex.
	 */
	protected int mCurrentAdItemIndex;
	/**
	 * Starts at -1 so the first tick adds item 0's oid to the monitor.
	 */
	private int mLastAdItemIndex;
	/**
	 * First raw item before filtering, kept for the step-200 pings in doStepPing.
	 */
	private AdItem mFirstAdItem;

	/**
	 * Resets per-load state shared by every ad type; the parameter shadows the field of the same
	 * name, and a null request leaves everything untouched.
	 */
	private void initCommonParams(AdRequest mAdRequest) {
		if(null == mAdRequest){
			return;
		}
		// The request carries the listener so preload and ticker callbacks can reach the app.
		if(null != mAdListener) {
			mAdRequest.setAdListener(mAdListener);
		}
		this.mAdRequest = mAdRequest;

		// The monitor starts as the request's own; the preload branch below can replace it.
		mAdMonitor = this.mAdRequest.getAdMonitor();

		mAdConfig.update();

		PingService.getInstance().start();

		if (null != mAdRequest) {
			mAdMonitor.setRequestId(mAdRequest.getRequestId());
			mAdMonitor.setOtherInfo(mAdRequest.getRequestInfoMap());
		}

		// A barrage ad's monitor is always re-initialised, even when a preloaded ad exists.
		if (mAdRequest.getAdType() == TYPE_BARRAGE) {
			mAdMonitor.init();
		}

		// 没有预加载的广告时，重新初始化mAdMonitor
		if (!AdStore.getInstance().hasPreLoadAd(mAdRequest)) {
			mAdMonitor.init();
			mAdMonitor.setPreLoad(false);
		} else {
			// Reuses the preloaded request's id and monitor so this playback's pings join the
			// preload's record.
			LoadAdItem aPreloadAd = AdStore.getInstance().getPreLoadAd(mAdRequest);
			if (aPreloadAd != null && aPreloadAd.getAdRequest() != null) {
				mAdRequest.setRequestId(aPreloadAd.getAdRequest().getRequestId());
				mAdMonitor = aPreloadAd.getAdRequest().getAdMonitor();
			}
			mAdMonitor.setPreLoad(true);
			mAdMonitor.setRequestId(mAdRequest.getRequestId()); //需要设置上次的requestid
			mAdMonitor.setStartReqTime(System.currentTimeMillis()); // 设置请求开始时间
		}

		// Clears the previous response and error so the new load starts at item 0 and may ping the
		// monitor again.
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
	 * Per-load state for the video rolls only; the countdown runnable is created once and reused,
	 * and the configuration is read again.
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

		initConfigParams();
	}

	// 配置文件里的一些相关参数
	private boolean cIsTestUser;
	/**
	 * Copies of AdConfig values taken by initConfigParams; handleAdResponse later replaces
	 * cDetailShowTime and cIsShowDetailButton with app settings.
	 */
	private boolean cIsFullScreen;
	private boolean cIsOpenSkip;
	private boolean cIsOpenCache;
	private int cDetailShowTime;
	private boolean cIsShowDetailButton;
	private boolean cIsTrueViewAllowed;
	private int cTrueViewSkipPos;
	
	/**
	 * Run again on every roll load, so changes made by mAdConfig.update in initCommonParams take
	 * effect.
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
	/**
	 * Margins in dp; createCountDownUI and createAdSelectorCountDownUI use the same values as
	 * literals multiplied by Utils.sDensity.
	 */
	private static final int COUNT_DOWN_VIEW_LEFT_MARGIN = 36;
	private static final int COUNT_DOWN_VIEW_TOP_MARGIN = 4;
	private static final float COUNT_DOWN_VIEW_MARGIN_TOP = 8.5F;
	private static final int COUNT_DOWN_VIEW_RIGHT_MARGIN = 8;

    /**
     * Loading runs on the internal thread; if that thread still cannot be started, the failure is
     * reported as code 505 on the caller's thread.
     */
    public void loadAd(AdRequest adRequest) {
        if (mInternalMsgHandler == null) {
            startInternalMsgHandler();
        }
        if (mInternalMsgHandler == null) {
            mErrorCode = new ErrorCode(505, "Something happened wrong internally.");
            fireFailedEvent();
        } else {
            // 交给内部消息线程执行加载
            mInternalMsgHandler.obtainMessage(MSG_LOAD_AD, adRequest).sendToTarget();
        }
    }

    /**
     * Starts with the default detail text, switches to the open-app text when the app can be
     * opened, and lets a non-empty text from the item override both; a null or empty item text
     * keeps the earlier choice.
     */
    private String getClickTextDesc() {

        mClickTextDesc = "详情点击";

        String itemDesc = null;
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
            if (isOpenAppEnable(adItem)) {
                mClickTextDesc = "打开APP";
            }
            itemDesc = adItem.getClickTextDesc();
        }

        if (!TextUtils.isEmpty(itemDesc))
            mClickTextDesc = itemDesc;

        return mClickTextDesc;
    }

    /**
     * Both the item flag and the check that the scheme and package can be opened on this device
     * must pass.
     */
    private boolean isOpenAppEnable(AdItem adItem) {
        return adItem.isOpenAppEnable() && OpenAppUtil.checkUrlCanBeOpen(mContext, adItem.getOpenAppScheme(), adItem.getOpenAppPackage());
    }

    public AdRequest getAdRequest() {
        return mAdRequest;
    }

    /**
     * doClick and the detail button go ahead only when the item's flag is set; an index past the
     * end counts as false.
     */
    private boolean isAdClicked() {
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isClicked();
        }

        return false;
    }

    /**
     * Same check for any response and index, used by the public doClick overloads.
     */
    private static boolean isAdClicked(AdResponse adResponse, int adItemIndex) {
        if (adResponse != null && adResponse.getAdItemArray().length > adItemIndex) {
            return adResponse.getAdItemArray()[adItemIndex].isClicked();
        }

        return false;
    }

    private String getAdClickUrl() {
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getClickUrl();
        }

        return null;
    }

    private static String getAdClickUrl(AdResponse adResponse, int adItemIndex) {
        if (adResponse != null && adResponse.getAdItemArray().length > adItemIndex) {
            return adResponse.getAdItemArray()[adItemIndex].getClickUrl();
        }

        return null;
    }

    /**
     * 两次点击间隔小于500ms时返回true
     */
    private boolean isClickWait() {
        // Example: with clicks at 1000 ms and 1300 ms, the second is rejected and mLastClickTime
        // stays 1000, so a third click at 1500 ms passes.
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= 500L) {
            mLastClickTime = now;
            return false;
        }
        return true;
    }

    /**
     * Returns the handler the app uses to send commands to this view, while eventListener receives
     * the events this view emits; null clears both and returns null.
     */
    public ADEventListener createADEventProxy(ADEventListener eventListener) {
        SLog.d("AdView", "createADEventProxy" + eventListener);
        ADEventListener ret = null;
        if (eventListener == null) {
            mADEventListener = null;
            mUIEventListener = null;
        } else {
            mADEventListener = new WeakReference<ADEventListener>(eventListener);
            mUIEventListener = new UIEventHandler();
            ret = mUIEventListener;
        }
        return ret;
    }

    /**
     * 返回给调用App的监听事件
     */
    private void callbackApp(ADEvent evt) {
        // Events sent after the app's listener has been collected are dropped.
        if (mADEventListener != null) {
            SLog.d("AdView", "callbackApp");
            ADEventListener listener = mADEventListener.get();
            if (listener != null) {
                listener.onEvent(evt);
                SLog.d("AdView", evt.toString());
            }
        }
    }

    /**
     * Builds the display event (id 2) with the countdown, the true-view count and the flags the
     * app needs to draw its own controls.
     */
    private void callbackApp(int countdown, int trueViewCount, boolean isWK) {
        final int EVENT_AD_DISPLAY = 2;
        ADEvent evt = new ADEvent();
        evt.setID(EVENT_AD_DISPLAY);

        HashMap<Integer, Object> msg = new HashMap<Integer, Object>();
        msg.put(DefinitionUtils.AD_LOGIC.IS_ITEM_REPLACE, mIsItemReplace);
        msg.put(DefinitionUtils.AD_LOGIC.AD_TYPE, mAdType);
        msg.put(DefinitionUtils.AD_LOGIC.IS_FULLSCREEN, isFullScreenClickableAd());
        msg.put(DefinitionUtils.AD_LOGIC.IS_TRUE_VIEW, mIsCurAdTrueView);
        msg.put(DefinitionUtils.AD_LOGIC.TIME_REMAINING, countdown);
        msg.put(DefinitionUtils.AD_LOGIC.TAG_AD, "广告");
        msg.put(DefinitionUtils.AD_LOGIC.TAG_DSP, mDspTag);
        msg.put(DefinitionUtils.AD_LOGIC.TIME_REMAINING_TRUE_VIEW, trueViewCount);
        msg.put(DefinitionUtils.AD_LOGIC.IS_VIP, isVip());
        msg.put(DefinitionUtils.AD_LOGIC.IS_WK, isWK);
        evt.setMessage(msg);

        callbackApp(evt);
        // The replace flag goes out once per item switch.
        mIsItemReplace = false;
    }

    public void triggerInstantUIStrategy(Map<String, Object> msg) {
    }

    /**
     * Reports mErrorCode to the listener, then decides whether the view is torn down.
     */
    private void fireFailedEvent() {
        ErrorCode errorCode = mErrorCode;
        SLog.d("AdView", "fireFailedEvent: " + errorCode);

        // VIP users get code 200 instead of 101 unless the video is special; only the listener
        // sees 200, and mErrorCode keeps 101 for the destroy choice below.
        if (errorCode != null && errorCode.getCode() == 101) { // 暂无广告
            if (isVip()) {

                if(!isSpecialVideo()) {

                    errorCode = new ErrorCode(200, "User is vip.");
                }
            }
        }
        if (mAdListener != null) {
            if (errorCode != null) {
                mAdListener.onFailed(errorCode);
            }
        }

        // Barrage failures only send the monitor ping; the view stays for later barrage loads.
        if(mAdType == TYPE_BARRAGE){
            handleMonitorPing();
        }else{
          // A 101 on a video roll keeps the view alive so informVideoPlayed, informVideoResumed or
          // informVideoFinished can send the empty pings later; every other failure destroys it.
          if(mErrorCode == null || mErrorCode.getCode() != 101 ||
                (mAdType != TYPE_LOADING && mAdType != TYPE_POSTROLL && mAdType != TYPE_MIDROLL))
                destroy();
        
            // A mid-roll failure lets the video go on; with 101 this also sends the empty pings
            // and destroys the view.
            if (mAdType == TYPE_MIDROLL) {
                informVideoResumed();
            }
        }

    }

    /**
     * Lets managers report their own failures through the same path.
     */
    public void fireFailedEvent(ErrorCode errorCode) {
        mErrorCode = errorCode;
        fireFailedEvent();
    }

    /**
     * Runs on the internal thread. Type-specific guards come first, then per-load state is reset
     * and the request is checked, and each type goes to its own loader or to fireFailedEvent.
     */
    private void doLoadAd(AdRequest adRequest) {
        SLog.d("AdView", "loadAd: " + adRequest);
        if (adRequest != null) {
            // Pause and corner requests made outside landscape are dropped without a failure
            // event.
            if (adRequest.getAdType() == TYPE_PAUSE
                    || adRequest.getAdType() == TYPE_CORNER_SIGN) {
                    if (getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE){
                        return;
                }
            }
            else if(adRequest.getAdType() == TYPE_LOADING){
                // A new pre-roll records its vid and allows corner ads again for it.
                AdPlayController.getInstance().setVid(adRequest.getVid());
                AdPlayController.getInstance().setCornerAdAllowed(true);
            }
        }

        // initCommonParams returns early for null, so the null check below still catches it.
        initCommonParams(adRequest);
        setClickable(false);

        markOffline(adRequest);

        SLog.d("AdView", "showNetNotice:" + (mCountDownUI != null ? mCountDownUI.isExpanded() : false));

        if (adRequest == null) {
            mErrorCode = new ErrorCode(113, "request is null or vid is null or vid is empty.");
            fireFailedEvent();
            return;
        }

        mAdType = adRequest.getAdType();

        mAdMonitor.setAdType(mAdType, adRequest.isOfflineCPD());
        mAdMonitor.setTpid(adRequest.getSingleRequestInfo("tpid"));

        if (mIsMiniView) { // Mini广告操作
            mErrorCode = new ErrorCode(121, "no ad due to mini view.");
            fireFailedEvent();
            return;
        }

        if (mIsTVApp && mAdConfig.getAdaptor() == 3) { // TV特殊广告
            adRequest.setDtype("3");
        }

        if (AdSetting.getApp() == AdSetting.APP.WUTUOBANG && adRequest.getPu() == 2) { // 会员用户
            mErrorCode = new ErrorCode(200, "User is vip.");
            fireFailedEvent();
            return;
        }

        // The play-mode check wins; the request check runs only when it passes.
        mErrorCode = AdService.getInstance().checkPlayModeForAd(adRequest); // 检查播放模式
        if (mErrorCode == null)
            mErrorCode = AdService.getInstance().checkAdRequest(adRequest);

        if (mAdType == TYPE_LOADING
                || mAdType == TYPE_POSTROLL
                || mAdType == TYPE_MIDROLL) {
            // The app-config pre-check is skipped for test users and when AdStore.isOS() is true.
            if (mErrorCode == null && !cIsTestUser && !AdStore.getInstance().isOS()) {
                mErrorCode = AdService.getInstance().preCheckAppConfig();
            }

            if (mErrorCode == null) {
                loadNormalAd(adRequest);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == TYPE_PAUSE) {
            if (mErrorCode == null) {
                loadOtherAd(adRequest, true);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == TYPE_CORNER_SIGN) {
            if (mErrorCode == null) {
                String vid = AdPlayController.getInstance().getVid();
                // Corner ads stay off for the same vid once the user has closed one.
                if (!TextUtils.isEmpty(vid) && vid.equals(mAdRequest.getVid())
                        && !AdPlayController.getInstance().isCornerAdAllowed()) {
                    mErrorCode = new ErrorCode(127, "no WJ due to user closed.");
                }
            }

            if (mErrorCode == null) {
                loadOtherAd(adRequest, false);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == TYPE_BARRAGE) {
            if (mErrorCode == null) {
                // Only live barrage requests are loaded; for others neither a load nor a failure
                // event happens.
                if (adRequest.getLive() == 1) {
                    if (mAdBarrageManager == null) {
                        mAdBarrageManager = new AdBarrageManager(this);
                    }

                    // STATUS_RUNNING loads directly. Any other status hands the request to the barrage
                    // manager and registers its receiver.
                    if (mAdBarrageManager.getStatus() == AdBarrageManager.STATUS_RUNNING) {
                        loadOtherAd(adRequest, false);
                    } else {
                        mAdBarrageManager.setAdRequest(adRequest);
                        mAdBarrageManager.start();
                        registerBarrageAdReceiver();
                    }
                }
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == TYPE_VIDEO_LOADING || mAdType == TYPE_PROGRESS_BAR) {
            if (mErrorCode == null) {
                loadOtherAd(adRequest, true);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == TYPE_SUPER_CORNER) {
            if (mErrorCode == null) {
                if (superCornerManager == null) {
                    superCornerManager = new AdSuperCornerManager(this);
                }

                superCornerManager.loadAd(adRequest);
            } else {
                fireFailedEvent();
            }
        }
        else if (mAdType == TYPE_IVB || mAdType == TYPE_CLICK_BUY) {
            if(mErrorCode == null) {
                // Without H5 support nothing is loaded and no failure event is sent.
                if(Utils.isH5Supported()) {
                    loadOtherAd(adRequest, false);
                }
            } else {
                fireFailedEvent();
            }
        }
        else {
            // Any type not handled above fails with code 101.
            mErrorCode = new ErrorCode(101, "no ad for this vid.");
            fireFailedEvent();
        }
    }

    /**
     * Only play mode 2 is marked: 1 on Wi-Fi, 2 on 3G, otherwise 3, in which case the video
     * duration is first written to the monitor.
     */
    private void markOffline(AdRequest adRequest) {
        if (adRequest != null && adRequest.getPlayMode() == 2) {
            if (SystemUtil.isWifiConnected()) {
                adRequest.setOffline(1);
            } else if (SystemUtil.is3G()) {
                adRequest.setOffline(2);
            } else {
                adRequest.getAdMonitor().setVideoDuration(adRequest.getVideoDura());
                adRequest.setOffline(3);
            }
        }
    }

    private void loadNormalAd(AdRequest adRequest) {
        // A new roll load while one is showing first reports that one as skipped.
        if (mViewState == ViewState.OPENED) {
            informAdSkipped(SkipCause.OTHER_REASON);
        }

        // remove posts the detach to the main thread; initLoadingAdParams then resets the
        // counters.
        remove();

        initLoadingAdParams();

        // Offline CPD requests never use the preload store or the network.
        if (adRequest.isOfflineCPD()) {
            loadOfflineAd(adRequest);
        } else {
            boolean isLoaded = loadPreloadAd(adRequest);
            if (!isLoaded) {
                loadOnlineAd(adRequest);
            }
        }
    }

    private void loadOfflineAd(AdRequest adRequest) {
        SLog.d("AdView", "CPD!!! Play");

        // The app hears about the super-corner ticker before the offline response is read.
        notifyPlayerHasSuperCornerAd();

        if (AdPlayController.getInstance().isLastPlayExpired(adRequest.getVid(), mAdConfig.getVidPlayInterval())) {
            mErrorCode = new ErrorCode(120, "no ad for continued play.");
            fireFailedEvent();
            return;
        }

        // Reads the stored offline response; a null result is reported as code 505 and a response
        // error is passed through unchanged.
        OfflineResponse adResponse = OfflineManager.getAdResponse(adRequest);
        isAdLoadingFinished = true;
        adRequest.setAdResponse(adResponse);
        ErrorCode errorCode;
        if (adResponse != null) {
            adResponse.setVideoDuration(mAdRequest.getVideoDura());
            adResponse.setVid(mAdRequest.getVid());
            adResponse.setCid(mAdRequest.getCid());
            errorCode = adResponse.getErrorCode();
        } else {
            errorCode = new ErrorCode(505, "Something happened wrong internally.");
        }
        if (adResponse != null && errorCode == null) {
            handleAdResponse(adResponse);
        } else {
            mErrorCode = errorCode;
            fireFailedEvent();
        }
    }

    /**
     * Returns true when the preload settled the request, by success or by a final error; false
     * sends the caller on to loadOnlineAd.
     */
    private boolean loadPreloadAd(AdRequest adRequest) {
        boolean ret = false;
        if (AdStore.getInstance().hasPreLoadAd(adRequest)) {
            LoadAdItem preLoadAd = AdStore.getInstance().getPreLoadAd(adRequest);
            if (preLoadAd != null) {
                if (preLoadAd.getAdResponse() != null) {
                    isAdLoadingFinished = true;
                    adRequest.setAdResponse(preLoadAd.getAdResponse());
                    preLoadAd.getAdResponse().setAdRequest(adRequest);
                    ret = true;
                    try {
                        // 回调滚动消息接口
                        if (adRequest.getAdListener() != null && adRequest.getAdResponse().getTickerInfoList() != null) {
                            List<AdTickerInfo> tickerInfoList = adRequest.getAdResponse().getTickerInfoList();
                            boolean isLive = adRequest.getLive() == 1;
                            ArrayList<AdTickerInfo> filterredTickerInfoList = AdResponse.getFilterredTickerInfoList(tickerInfoList, isLive);
                            adRequest.getAdListener().onGetTickerInfoList(filterredTickerInfoList);
                            // Clearing the listener keeps the ticker list from being delivered
                            // again for this request.
                            adRequest.setAdListener(null);
                        }

                        handleAdResponse(preLoadAd.getAdResponse());
                    } catch (Exception e) {
                        if (adRequest.getAdType() == TYPE_LOADING) {
                            AdPing.doExcptionPing(e, "loadPreRollAd preLoad");
                        } else {
                            AdPing.doExcptionPing(e, "loadPostRollAd preLoad");
                        }
                    }
                } else if (preLoadAd.getErrorCode() != null) {
                    mErrorCode = preLoadAd.getErrorCode();
                    // Codes 201, 202, 203 and 205 reset the monitor and return false so the
                    // request goes online; any other code fails the load.
                    switch (mErrorCode.getCode()) {
                        case 201:
                        case 202:
                        case 203:
                        case 205:
                            mAdMonitor.init();
                            break;
                        default:
                            isAdLoadingFinished = true;
                            fireFailedEvent();
                            ret = true;
                            break;
                    }
                }
            }
        }
        return ret;
    }

    private void loadOnlineAd(AdRequest adRequest) {
        final AdLoad adLoad = new AdLoad(adRequest);
        adLoad.setRequestListener(new AdRequestListener() {
            @Override
            public void onResponse(AdResponse adResponse) {
                // Callbacks do nothing after the load is cancelled, so a late response cannot
                // bring back a skipped or destroyed ad.
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    try {
                        handleAdResponse(adResponse);
                    } catch (Exception e) {
                        AdPing.doExcptionPing(e, "onResponse");
                    }
                }
            }

            @Override
            public void onFailed(ErrorCode errorCode) {
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    mErrorCode = errorCode;
                    fireFailedEvent();
                }
            }
        });
        AdService.getInstance().doRequest(adLoad);
        // Kept so cancelLoading and destroy can cancel it.
        adLoadList.add(adLoad);
    }

    private void cancelLoading() {
        SLog.d("AdView", "cancelLoading");
        for (AdLoad adLoad : adLoadList) {
            AdService.getInstance().cancelRequest(adLoad);
        }
    }

    /**
     * Uses the current response and item; clicks within 500 ms of the last accepted one are
     * ignored.
     */
    protected void doClick() {
        if (isClickWait()) {
            SLog.d("AdView", "return due to click-wait");
            SLog.d("AdBarrageManager", "return due to click-wait");
        } else {
            doClick(mAdResponse, mCurrentAdItemIndex);
        }
    }

    /**
     * Uses the item's own click URL.
     */
    public void doClick(AdResponse adResponse, int adItemIndex) {
        doClick(getAdClickUrl(adResponse, adItemIndex), adResponse, adItemIndex);
    }

    public void doClick(String url, AdResponse adResponse, int adItemIndex) {
        doClick(url, adResponse, adItemIndex, null);
    }

    /**
     * Handles a click on any response and item: download items start, install or download the app,
     * app-open items try the app first, and the rest open a landing page. A non-null
     * reportClickItems replaces the item's own click reports.
     */
    public void doClick(String url, AdResponse adResponse, int adItemIndex, ReportClickItem[] reportClickItems) {
        // Returns when the item does not take clicks or there is no URL.
        if (!isAdClicked(adResponse, adItemIndex) || url == null) {
            return;
        }

        // Adds the click parameters for the item's lcount and the request id to the URL.
        String clickUrl = InternetService.createUrl(url,
                AdPing.getClickMap(adResponse, adResponse.getAdItemArray()[adItemIndex].getLcount()), true,
                adResponse.getAdRequest().getRequestId());

        if (isDownloadAd(adResponse, adItemIndex)) {
            // Receivers are registered once per view and released in destroy.
            if (mInstallReceiver == null) {
                mInstallReceiver = new InstallReceiver();
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    intentFilter.addDataScheme("package");
                    mContext.registerReceiver(mInstallReceiver, intentFilter);
                    SLog.v("registerInstallReceiver");
                } catch (Throwable e) {
                }
            }

            if (mDownloadReceiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.tencent.qqlive.tad.download.taddownloadmanager");
                mDownloadReceiver = new DownloadReceiver();
                // Only this app's download manager may report; other apps' broadcasts don't reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mDownloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(mDownloadReceiver, intentFilter);
                }
            }

            // A download click pings the click URL itself; no landing page opens.
            AdItem adItem = adResponse.getAdItemArray()[adItemIndex];
            AdPing.pingUrl(clickUrl);
            AdPing.doClickPing(reportClickItems == null ? adItem.getReportClickItems() : reportClickItems);

            AdQuality adQuality = new AdQuality();
            if (mAdListener != null) {
                // Shown time is the item's own position: with the player at 12000 ms and two
                // earlier 5000 ms items, 2000 ms is recorded for index 2.
                adQuality.setAdDidShownTime(mAdListener.reportPlayPosition() - getPrevAdDuration(adItemIndex));
            }
            adResponse.getMediaItemStats()[adItemIndex].addItem(adQuality);

            DownloadItem downloadItem = adItem.getDownloadItem();
            if (downloadItem != null) {
                downloadItem.oid = String.valueOf(adItem.getOid());
                int type = downloadItem.type;
                // Type 1 uses the downloader unless the app config flag checked here is set.
                if (type == 1) {
                    if (!AppAdConfig.getInstance().isForGoogle()) {
                        AdDownloader.AdDownloadListener downloadListener = new AdDownloader.AdDownloadListener() {
                            @Override
                            public void onShowH5Page(String pageUrl) {
                                openLandingPage(pageUrl, true);
                            }
                        };
                        Utils.doDownload(mContext, downloadItem, downloadListener, mAdType, adItem.getClickUrl());
                    }
                } else if (type == 2) {
                    String packageName = downloadItem.pname;
                    int versionCode = downloadItem.versionCode;
                    // Type 2: an installed app is started, a finished download (state 2) is
                    // installed, anything else starts a download.
                    if (Utils.isAppInstalled(mContext, packageName, versionCode)) {
                        Utils.startApp(mContext, packageName);
                    } else if (downloadItem.state == 2) {
                        installApp(downloadItem.savaPath, downloadItem.appDownloadUrl);
                    } else {
                        downloadApp(downloadItem);
                    }
                    // A pause ad closes after a type-2 click.
                    if (mAdType == TYPE_PAUSE) {
                        close();
                    }
                }
            }
        } else {
            AdItem adItem = adResponse.getAdItemArray()[adItemIndex];
            // App-open items try to open the app first; a successful open ends the click here
            // without a landing page.
            if (isOpenAppEnable(adItem)) {
                final String oid = String.valueOf(adItem.getOid());
                boolean isOpened = OpenAppUtil.openApp(mContext, adItem.getOpenAppScheme(), adItem.getOpenAppPackage(),
                        adItem.getOpenAppName(), new OpenAppUtil.OpenAppListener() {
                    @Override
                    public void onOpenSuccess() {
                        AdPing.doMindPing(oid, "10851");
                    }

                    @Override
                    public void onOpenCancel() {
                    }
                });
                AdPing.pingUrl(clickUrl);
                AdPing.doClickPing(reportClickItems == null ? adItem.getReportClickItems() : reportClickItems);
                if (isOpened) {
                    return;
                }
            }
            SLog.d("AdView", "doClick: " + clickUrl);
            // Reaches openLandingPage with clickPinged false, which sends the click reports there.
            openLandingPage(clickUrl, false, adResponse, adItemIndex, reportClickItems);
        }
    }

    /**
     * 通过反射调用下载管理器静默下载
     */
    private void downloadApp(DownloadItem downloadItem) {
        // The download manager class must exist in the host; any failure is passed to
        // Utils.unignoreableException.
        SLog.d("AdView", "downloadApp");
        try {
            Class<?> managerClass = Class.forName("com.tencent.qqlive.tad.download.TadDownloadManager");
            Object manager = managerClass.getMethod("getInstance").invoke(null);
            managerClass.getMethod("startTask", String.class, String.class, String.class, String.class, String.class,
                    Bitmap.class, boolean.class)
                    .invoke(manager, downloadItem.oid, downloadItem.pname, downloadItem.appDownloadUrl,
                            downloadItem.appName, downloadItem.appLogoUrl, downloadItem.logoBitmap,
                            downloadItem.autoInstall);
        } catch (Exception e) {
            SLog.d("AdView", "downloadApp" + e.getMessage());
            Utils.unignoreableException("静默下载失败！", e);
        }
    }

    /**
     * Refreshes the detail button after package changes so its label follows the install state.
     */
    private class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Added, replaced and removed packages all send the same MESSAGE_SHOW_DETAIL message.
                if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    SLog.v(InstallReceiver.class.getSimpleName(), action);
                    mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
                }
            }
        }
    }

    /**
     * 根据亮屏/熄屏及应用前后台切换，恢复或暂停弹幕广告
     */
    private class BarrageAdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                SLog.d("AdView", "BarrageAdReceiver action: " + intent.getAction());
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action) || "app_on_switch_foreground".equals(action)) {
                    if (mAdBarrageManager != null) {
                        mAdBarrageManager.resume();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action) || "app_on_switch_background".equals(action)) {
                    if (mAdBarrageManager != null) {
                        mAdBarrageManager.pause();
                    }
                }
            }
        }

    }

    /**
     * Opens for the current response and item with the item's own click reports.
     */
    protected void openLandingPage(String url, boolean clickPinged) {
        this.openLandingPage(url, clickPinged, mAdResponse, mCurrentAdItemIndex, null);
    }

    /**
     * Opens a URL either through the system, for native video schemes or when the item or config
     * asks for it, or inside the app, in a landing activity when enabled and otherwise in AdPage.
     * The app, the barrage, the corner timer, the rich-media view and the voice view are told
     * first.
     */
    private void openLandingPage(String url, boolean clickPinged, AdResponse adResponse, int itemIndex, ReportClickItem[] reportClickItems) {
        SLog.v("AdView", "openLandingPage: " + url);

        if (mAdListener != null) {

            mAdListener.onLandingViewWillPresent();

        }

        if (mAdBarrageManager != null) {
            // The barrage is paused only at STATUS_RUNNING. onLandingViewClosed resumes it only at
            // STATUS_PAUSE, so a barrage that was not running is left alone.
            if (mAdBarrageManager.getStatus() == AdBarrageManager.STATUS_RUNNING) {
                mAdBarrageManager.pause();
            }
        }

        // 非小窗口播放进入落地页拉活小窗口的功能
        if (mCornerAdResumeTime != -1 && mCornerAdRemainderTime > 0) {
            // Tells the corner receiver to pause the corner timer while the page is open.
            Intent intent = new Intent();
            intent.setAction("app_on_enter_landing_page");
            mContext.sendBroadcast(intent);
        }

        AdItem item = adResponse.getAdItemArray()[itemIndex];

        int openLandingPageWay = mAppAdConfig.getOpenLandingPageWay();

        // True sends the URL to the system intent below; it is set when the item's open type is
        // "1" or the config's landing-page way is 0.
        boolean useWebView = ("1".equals(item.getOpenUrlType()) || 0 == openLandingPageWay);

        // When the click has not been pinged yet, an intercepted URL stays in the app and the
        // click reports go out here.
        if (!clickPinged) {
            useWebView &= !Utils.isIntercepted(url);
            AdPing.doClickPing(reportClickItems == null ? item.getReportClickItems() : reportClickItems);
        }

        // Position within the item, sent with the quality stats; 0 without a listener.
        long duration = 0;
        if (mAdListener != null) {
            duration = mAdListener.reportPlayPosition() - getPrevAdDuration(itemIndex);
        }

        // A native-scheme URL always goes to the system, with the sender parameter added.
        String openUrl = makeNativeUrl(url);
        if (useWebView || openUrl != null) {// openUrl is null unless the url uses a native video scheme
            openUrl = openUrl != null ? openUrl : url;

            // The system path records quality here, since no in-app page will report it later.
            AdQuality adQuality = new AdQuality();
            adQuality.setAdDidShownTime(duration);
            adResponse.getMediaItemStats()[itemIndex].addItem(adQuality);

            openUrlBySystem(openUrl);

            return;
        }

        // The rich-media and voice views pause while the in-app page covers them.
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.onApplicationResignActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
        }

        if (adDsrView != null) {
            adDsrView.deactive();
        }

        String oid = String.valueOf(item.getOid());
        boolean useSafeInterface = item.useSafeInterface();
        AdShareInfo shareInfo = item.getShareInfo();

        // 1.若开关打开则独立页面打开落地页
        if (mAdConfig.useLandingActivity()) {
            // The action name is built from the host package, so the host has to declare a
            // matching activity; on failure the code falls through to AdPage.
            Intent intent = new Intent(SystemUtil.getPackageName() + ".Tencent.AdLandingPage");
            intent.putExtra("landing_page_oid", oid);
            intent.putExtra("use_safe_interface", useSafeInterface);
            intent.putExtra("AD_LANDING_PAGE_URL", url);
            intent.putExtra("played_index", itemIndex);
            intent.putExtra("played_time", duration);
            intent.putExtra("landing_page_player", true);
            intent.putExtra("share_info", shareInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (adResponse.getAdRequest() != null)
                intent.putExtra("request_id", adResponse.getAdRequest().getRequestId());
            try {
                SLog.d("AdView", "try to openLandingPage in independent activity");
                mContext.startActivity(intent);

                // The landing activity reports close and quality through local broadcasts.
                registerLandingReceiver();

                SLog.d("AdView", "openLandingPage in independent activity");
                return;
            } catch (Throwable t) {
                // Failures are raised only in debug builds of a host other than the SDK's own
                // package.
                if (SLog.isDebug() && !"com.tencent.ads".equals(SystemUtil.getPackageName())) {
                    Utils.unignoreableException("OpenLandingPageFailed, try to use single View", t);
                }
            }
        }

        // 2.使用一个webview代替落地页显示
        initAdPage(useSafeInterface);
        // From here the page shows inside the current activity.
        mAdPage.setRequestId(mAdRequest.getRequestId());

        SLog.d("AdView", "load LandingPage");

        mAdPage.setOid(oid);
        mAdPage.setShareInfo(shareInfo);

        mAdPage.needStatQuality(duration, itemIndex);
        mAdPage.attachToCurrentActivity();
        mAdPage.loadWebView(url);

    }

    /**
     * Returns null for URLs without one of the three native video prefixes. For those,
     * "&sender=self" is added unless already present, so "<prefix>://x?a=1" becomes
     * "<prefix>://x?a=1&sender=self".
     */
    private String makeNativeUrl(String url) {
        String openUrl = null;
        // 视频推广广告
        if (url.startsWith("txvideo") || url.startsWith("tenvideo2") || url.startsWith("qqlive")) {
            if (url.contains("sender=self")) {
                openUrl = url;
            } else {
                // 加参数，明确是从自动打开的
                openUrl = url + "&sender=self";
            }
            return openUrl;
        }
        return null;
    }

    /**
     * Reflection call into the download manager's installApp, passing the two strings through in
     * the given order.
     */
    private void installApp(String newOpenUrl, String pkg) {
        try {
            Class<?> managerClass = Class.forName("com.tencent.qqlive.tad.download.TadDownloadManager");
            Method getInstanceMethod = managerClass.getMethod("getInstance", new Class[]{});
            Object manager = getInstanceMethod.invoke(null);
            Method installAppMethod = managerClass.getMethod("installApp",
                    new Class[]{String.class, String.class});
            installAppMethod.invoke(manager, newOpenUrl, pkg);
        } catch (Exception e) {
            Utils.unignoreableException("安装失败！", e);
        }
    }

    /**
     * Registered once, with LocalBroadcastManager, so only broadcasts from this process arrive.
     */
    private void registerLandingReceiver() {
        // 注册广播
        if (mLandingReceiver == null) {
            mLandingReceiver = new AdLandingReceiver();

            try {
                IntentFilter filters = new IntentFilter();
                filters.addAction("landing_broadcast_action");
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mLandingReceiver, filters);

                SLog.v("AdView", "registerLandingReceiver");
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Registered once per view and released in destroy.
     */
    private void registerBarrageAdReceiver() {
        if (mBarrageAdReceiver == null) {

            mBarrageAdReceiver = new BarrageAdReceiver();

            try {
                IntentFilter filters = new IntentFilter();
                filters.addAction(Intent.ACTION_SCREEN_ON);
                filters.addAction(Intent.ACTION_SCREEN_OFF);
                filters.addAction("app_on_switch_foreground");
                filters.addAction("app_on_switch_background");
                mContext.registerReceiver(mBarrageAdReceiver, filters);

                SLog.v("AdView", "registerBarrageAdReceiver:");

            } catch (Throwable t) {
                SLog.d("AdView", t.getMessage());
            }

        }
    }

    /**
     * The page is built once; later calls reuse it even if useSafeInterface differs.
     */
    private void initAdPage(boolean useSafeInterface) {
        SLog.d("AdView", "initAdPage");
        if (mAdPage == null) {
            AdPageListener listener = new AdPageListener() {

                @Override
                public void onLandingViewWillPresent() {

                }

                @Override
                public void onLandingViewPresented() {
                    if (mAdListener != null) {
                        mAdListener.onLandingViewPresented();
                    }
                }

                @Override
                public void onLandingViewWillClose() {
                    closeAdOnLandingClose();
                }

                @Override
                public void onLandingViewClosed() {
                    if (mAdListener != null) {
                        mAdListener.onLandingViewClosed();
                    }

                    if (mBaseMraidAdView != null) {
                        mBaseMraidAdView.onLandingPageClosed();
                    }

                    if (mAdBarrageManager != null) {

                        if (mAdBarrageManager.getStatus() == AdBarrageManager.STATUS_PAUSE) {
                            mAdBarrageManager.resume();
                        }

                    }
                }

                @Override
                public void onCloseButtonClicked() {
                }

            };
            mAdPage = new AdPage(mContext, listener, false, useSafeInterface, getVideoAdServieHandler(), mLandingPageOffset);
        }
    }

    /**
     * 监听到落地页关闭时需要的操作
     */
    private void closeAdOnLandingClose() {
        // Nothing closes in landscape. Otherwise type 2 uses close() and type 6 uses
        // closeCornerAd().
        if (getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            if (mAdType == TYPE_PAUSE) {
                close();
            } else if (mAdType == TYPE_CORNER_SIGN) {
                closeCornerAd();
            }
        }
    }

    /**
     * A null URL is ignored; a device with no handler for the URL shows a toast.
     */
    private void openUrlBySystem(String newUrl) {
        if (newUrl == null)
            return;
        try {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(newUrl));
            mContext.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Utils.shortToast("您还没安装浏览器");
        }
    }

    /**
     * Runs on the main thread from MESSAGE_INIT_ADVIEW; views are added in this order, so later
     * ones draw on top of earlier ones.
     */
    private void createUI() {

        if (mIsTVApp) {
            // TV apps get only the countdown, and not on channel 100.
            if (100 != AdSetting.getChid()) {
                if(mAppAdConfig.isShowCountDown()) {
                    createCountDownUI();
                }
            }
        } else {
            // dsp广告角标
            createDspTagUI();
            if (!mIsNewsApp) {
                if (mAppAdConfig.isShowReturn()) {
                    createReturnUI();
                }
            }

            // 跳过按钮或倒计时
            if (mAppAdConfig.isShowCountDown() || mAppAdConfig.isShowSkip()) {
                createCountDownUI();
            }

            // 全屏按钮 广告详情按钮
            if (mAppAdConfig.isShowFullScrn() || mAppAdConfig.isShowAdDetailButton() || mAppAdConfig.isShowVolume()) {
                createRightBottomLayout();
            }

            // adSelectorUI 和 倒计时
            if (mIsAdSelectorReady) {
                // Needs the response, so it runs only when handleAdResponse marked the selector
                // ready.
                createAdSelectorUI();
                createAdSelectorCountDownUI();
            }
        }

    }

    /**
     * 创建AdSelectorView
     *
     */
    private void createAdSelectorUI() {
        // The selector lists every item of the response and passes the tapped index to
        // adOptionSelected.
        AdSelectorView adSelectorView = new AdSelectorView(getContext(), getScreenOrientation());
        adSelectorView.setCaption(mAdConfig.getAdSelectorCaption());
        adSelectorView.setAdItems(mAdResponse.getAdItemArray());
        adSelectorView.setDuration(mAdConfig.getAdSelectorDuration());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        adSelectorView.setAdSelectorListener(new AdSelectorView.AdSelectorListener() {
            @Override
            public void onAdOptionClicked(int index) {
                mAdMonitor.adSelector.isUserSelect = true;
                adOptionSelected(index, true);
            }
        });

        addView(adSelectorView, params);

        mAdSelectorView = adSelectorView;
    }

    /**
     * createAdSelectorCountDownUI
     *
     */
    private void createAdSelectorCountDownUI() {
        // Countdown for the selector with the "not this week" tip, which disables the selector for
        // later loads and plays the first option.
        CountDownView countDownUI = new CountDownView(getContext(), false, mIsTVApp, mIsVideoApp, false,
                false, false, false, checkVipCommend(), isVip(), true);
        countDownUI.setCountDownValue(mAdConfig.getAdSelectorDuration());

        countDownUI.setSkipTipText("本周不选");
        countDownUI.setSkipTipOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdMonitor.adSelector.isWeekSelect = true;
                userDisabledAdSelector();
            }
        });

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.topMargin = Math.round(4 * Utils.sDensity);

        params.rightMargin = Math.round(8 * Utils.sDensity);
        params.leftMargin = Math.round(1 * 36 * Utils.sDensity);
        addView(countDownUI, params);

        mAdSelectorCountDownUI = countDownUI;
    }

    /**
     * 创建广告倒计时/跳过 UI
     *
     */
    private void createCountDownUI() {
        // The threshold comes from app config, or from AdConfig.getDuration when it is NOT_SET.
        int skipAdThreshold = mAppAdConfig.getSkipAdThreshold();
        if (skipAdThreshold == AppAdConfig.NOT_SET) {
            skipAdThreshold = mAdConfig.getDuration();
        }
        boolean warnIsHidden = false;
        if (!mIsTVApp) {
            // The skip warning is hidden when the main video is shorter than the threshold, unless
            // it is a special video whose warner should have an ad; TV apps and offline CPD
            // requests skip this test.
            if (mAdResponse != null && mAdResponse.getVideoDuration() < skipAdThreshold && !mAdRequest.isOfflineCPD()) {
                SLog.d("AdView", "video duration: " + mAdResponse.getVideoDuration() + ", skip threshold: " + skipAdThreshold);
                if (!isSpecialVideo() || !mAppAdConfig.shouldWarnerHaveAd()) {
                    warnIsHidden = true;
                }
            }
        }

        // True-view and VIP-recommend items hide the warning as well.
        if (mIsCurAdTrueView) {
            warnIsHidden = true;
        }

        boolean checkVipCommend = checkVipCommend();
        if (checkVipCommend) {
            warnIsHidden = true;
        }

        boolean isOfflineCpd = (mAdRequest != null && mAdRequest.isOfflineCPD());
        CountDownView countDownUI = new CountDownView(getContext(), isOfflineCpd, mIsTVApp, mIsVideoApp, isSpecialVideo(),
                isWarnerVideo(), isHBOVideo(), mIsCurAdTrueView, checkVipCommend, isVip(), warnIsHidden);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.topMargin = Math.round(8.5f * Utils.sDensity);

        params.rightMargin = Math.round(8 * Utils.sDensity);

        params.leftMargin = Math.round(1 * 36 * Utils.sDensity);
        addView(countDownUI, params);

        countDownUI.setWarnerOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickWarnerTip();
            }
        });

        countDownUI.setSkipTipOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doClickClose();
            }
        });
        mCountDownUI = countDownUI;
    }

    /**
     * 调用具体的顶帖、视贴形式的显示方法
     */
    private void showAd() {

        // Runs on the main thread from MESSAGE_SHOW_UI; exceptions are reported by ping instead of
        // ending the app.
        SLog.d("AdView", "showAd");

        try {
            if (mAdType == TYPE_LOADING || mAdType == TYPE_POSTROLL || mAdType == TYPE_MIDROLL) {
                addNormalAd();
            } else if (mAdType == TYPE_PAUSE) {
                addPauseAd();
            } else if (mAdType == TYPE_IVB || mAdType == TYPE_CLICK_BUY) {
                addIvbAd();
            } else if (mAdType == TYPE_CORNER_SIGN) {
                if (mIsTVApp) {
                    addIvbAd();
                } else {
                    addCornerAd();
                }
            } else if (mAdType == TYPE_SUPER_CORNER) {
                addSuperCornerAd();
            }

            // A ready selector shows its own UI; otherwise the view becomes visible unless in mini
            // view or hidden by the app.
            if (mIsAdSelectorReady) {
                showAdSelectorUI();
            } else {
                if (!mIsMiniView && mEnableShow) {
                    this.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            AdPing.doExcptionPing(e, "AdView showAd");
        }
    }

    private void addNormalAd() {
        SLog.d("AdView", "addNormalAd");
        // Rounds the non-sponsor milliseconds to seconds: 30000 in total with 5000 sponsored gives
        // 25.
        int totalToplayDurationSeconds = (int) Math.round((mAdTotalDuration - mAdWKDuration) / 1000.0);
        if (mCountDownUI != null) {
            mCountDownUI.postSetCountDownValue(totalToplayDurationSeconds);
        }

        // The countdown thread drives item switches and pings for the rolls.
        startCountDownThread();
        LayoutParams paylayoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        requestFocus();
        if (mAnchor != null) {
            mAnchor.addView(this, paylayoutparams);
        }
        if (adDsrView != null) {
            adDsrView.active();
        }

        // Taps count only for video rolls; clickable is then set from isFullScreenClickableAd.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((mAdType == TYPE_LOADING || mAdType == TYPE_POSTROLL || mAdType == TYPE_MIDROLL) && !mIsMoving) {
                    doClick();
                }
            }
        });
        setClickable(isFullScreenClickableAd());

        // Hot-spot strategies and the feed style (style "1") start without the return button.
        if (mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE") || mAdRequest.getAppPlayStrategy().equals
                ("HOT_SPOT_NORMAL") || mAdRequest.getSingleRequestInfo("style").equals("1")) {
            showReturn(false);
        }
    }

    private void initAdView() {
        mHandler.sendEmptyMessage(MESSAGE_INIT_ADVIEW);
    }


    /**
     * The state is set before the message runs, so the view counts as OPENED at once.
     */
    private void showUI() {
        mHandler.sendEmptyMessage(MESSAGE_SHOW_UI);
        mViewState = ViewState.OPENED;
    }

    private void show() {
        SLog.d("AdView", "show");
        mHandler.sendEmptyMessage(MESSAGE_SHOW);
    }

    private void hide() {
        SLog.d("AdView", "hide");
        mHandler.sendEmptyMessage(MESSAGE_HIDE);
    }

    public void setAdResponse(AdResponse adResponse) {
        this.mAdResponse = adResponse;
    }

    /**
     * Does nothing without a response or collected items. With isAll every collected item is
     * pinged; otherwise only items of the current type with a lower lcount, i.e. empty slots
     * already passed.
     */
    private void doEmptyPing(boolean isAll) {
        if (mAdResponse == null || mEmptyAdList == null || mEmptyAdList.size() == 0) {
            return;
        }
        if (isAll) {
            for (AdItem item : mEmptyAdList) {
                AdPing.doEmptyPing(mAdResponse, item);
                mAdMonitor.addOid("1");
                if (mAdRequest.isOfflineCPD()) {
                    OfflineManager.addPlayRound(item.getLcount());
                }
            }
            mEmptyAdList.clear();
        } else {
            // Example: a current item of type X with lcount 3 pings and removes empty X items with
            // lcount 1 and 2 and keeps one with lcount 4.
            if (mAdResponse.getAdItemArray().length > 0) {
                int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
                String type = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getType();
                Iterator<AdItem> iterator = mEmptyAdList.iterator();
                while (iterator.hasNext()) {
                    AdItem item = iterator.next();
                    int itemLcount = item.getLcount();
                    if (type.equals(item.getType()) && itemLcount < lcount) {
                        if (mAdRequest.isOfflineCPD()) {
                            OfflineManager.addPlayRound(item.getLcount());
                        }
                        AdPing.doEmptyPing(mAdResponse, item);
                        mAdMonitor.addOid("1");
                        iterator.remove();
                    }
                }
            }
        }
    }
	
	public enum VideoType {
		NORMAL,
		WARNER,
		HBO
	}
	
	/**
	 * The selector needs a post-roll selector response with 2 or 3 items, each with a selector
	 * image, and neither the app nor the config may have disabled it.
	 */
	private boolean checkAdSelectorReady() {
		boolean result = false;
		if (mAdResponse == null) {
			return result;
		}
		
		if (mAppConfigController != null) {
			if (mAppConfigController.isAdSelectorDisabled()) {
				return result;
			}
		}
		
		if (mAdConfig != null) {
			if (!mAdConfig.isAdSelectorEnabled()) {
				return result;
			}
		}
		
		AdItem[] adItemArray = mAdResponse.getAdItemArray();
		
		if (mAdType != TYPE_POSTROLL
				|| !mAdResponse.isAdSelector()
				|| adItemArray.length < 2
				|| adItemArray.length > 3) {
			return result;
		}
		
		boolean adFail = false;
		for (int i = 0; i < adItemArray.length; i++) {
			if (null == adItemArray[i].getAdSelectorImage()) {
				adFail = true;
			}
			// Oids are added to the monitor before the image check ends, so a failed selector
			// still lists them.
			mAdMonitor.adSelector.oidList.add(String.valueOf(adItemArray[i].getOid()));
		}
		if (adFail) {
			SLog.w("ADSELECTOR", "AdSelector loading failed");
			result = false;
		} else {
			mAdMonitor.adSelector.isExist = true;
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Mini view hides the view; calling again with false shows it.
	 */
	public void setMiniView(boolean isMiniView) {
		if(isMiniView) {
			mIsMiniView = true ;
			hide() ;
		} else {
			mIsMiniView = false ;
			show() ;
		}
	}
		
	public void attachTo(ViewGroup anchor) {
		SLog.d("AdView", "attachTo");
		// A sponsor event held back by informCurrentAdIndex for item 0 is sent now.
		if (mPostWKEventDelay) {
			SLog.d("AdView", "post WK Event delay");
			callbackApp(0, 0, true);
			mPostWKEventDelay = false;
		}
		// A repeat call while already attached to the same anchor changes nothing.
		if (mAnchor == null || getParent() != mAnchor) {
			mAnchor = anchor;
			Context anchorContext = anchor.getRootView().getContext();
			// An Activity context from the anchor replaces the stored one.
			if (mContext == null || anchorContext instanceof Activity ) {
				mContext = getValidContext(anchorContext);
			}
			ADEvent event = new ADEvent();
			event.setID(DefinitionUtils.EVENT_DEF.AD_LOGIC);
			HashMap<Integer, Object> message = new HashMap<Integer, Object>();
			message.put(DefinitionUtils.AD_LOGIC.INFORM_ATTACH, null);
			event.setMessage(message);
			callbackApp(event);
			
			showUI();
		}
	}
	
	public int getAdPlayedDuration() {
		return mAdPlayedDuration;
	}
	
	public int getVideoDuration() {
		return mAdResponse != null ? mAdResponse.getVideoDuration() : 0;
	}
	
	public boolean isSpecialVideo() {
		return getVideoType() != VideoType.NORMAL;
	}
	
	public boolean isWarnerVideo() {
		return getVideoType() == VideoType.WARNER;
	}
	
	public boolean isHBOVideo() {
		return getVideoType() == VideoType.HBO;
	}
	
	/*
	 * video type from the numeric ad flag of the response: 1 is Warner, 2 is HBO
	 */
	public VideoType getVideoType() {
		VideoType videoType = VideoType.NORMAL;
		if (mAdResponse != null) {
			String adFlag = mAdResponse.getAdFlag();
			// A non-numeric flag or any other number stays NORMAL.
			if (Utils.isNumeric(adFlag)) {
				switch (Integer.parseInt(adFlag)) {
					case 1:
						videoType = VideoType.WARNER;
						break;
					case 2:
						videoType = VideoType.HBO;
						break;
					default:
						break;
				}
			}
		}
		return videoType;
	}
		
	/**
	 * Filters the response and starts playback. Each filter that leaves no items fails the load
	 * with its own code: 101 no video, 210 continued play, 602 same-ad interval, 604 amount limit,
	 * 230 VIP with ads.
	 */
	private void handleAdResponse(AdResponse adResponse) {
		if (null == adResponse) {
			return;
		}

		mAdResponse = adResponse;
		AdItem[] adItemArray = mAdResponse.getAdItemArray();
		SLog.d("AdView", "original adItemArray length: " + adItemArray.length);
		if (adItemArray != null && adItemArray.length > 0) {
			mFirstAdItem = adItemArray[0];
		}
		
		// keep only ads that have a video item
		adItemArray = getValidAd(adItemArray);

		// The first item's video decides streaming; a streaming response is played as one combined
		// video.
		boolean isStreaming = false;
		if (adItemArray.length > 0) {
			AdVideoItem firstAdVideoItem = adItemArray[0].getAdVideoItem();
			isStreaming = (null != firstAdVideoItem && firstAdVideoItem.isStreaming());
		}
		SLog.d("AdView", "valid adItemArray length: " + adItemArray.length);

		// Marks the load as taken as soon as a response arrives; the filters below may still fail
		// it.
		isAdLoadSuc = true;
		isPlayed = false;
		isFeedsVideoAdBeenRecord = false;
		SLog.v("ad load suc");
		mAdResponse.setAdItemArray(adItemArray);
			
		if (adItemArray.length == 0) {
			mErrorCode = new ErrorCode(101, "no ad for this vid.");
			fireFailedEvent();
			return;
		}
		
		// A pre-roll with a previous vid gets no ad if this vid played within the live or normal
		// interval. Example: an interval of 600 s and a last play 300 s ago puts the date after
		// the cutoff, giving code 210.
		if (mAdType == TYPE_LOADING 
				&& mAdRequest.getPrevid() != null) {
			boolean isLive = (getAdRequest()!=null && getAdRequest().getLive() == 1);
			AdPlayController.AdPlayInfo adPlayInfo = AdPlayController.getInstance().getLastPlayedInfo(getAdRequest().getVid());
			if (null != adPlayInfo) {
				int interval = (isLive ? AdConfig.getInstance().getLiveVidPlayInterval() : AdConfig.getInstance().getVidPlayInterval());
				Date lastPlayedDate = adPlayInfo.getLastPlayedDate();
				if(lastPlayedDate.compareTo(new Date(System.currentTimeMillis() - interval*1000)) > 0) {
					SLog.d("AdView", "User is vip with Ad.");
					mErrorCode = new ErrorCode(210, "no ad for continued play.");
					fireFailedEvent();
					return;
				}
			}
		}
				
		// Test users skip the same-ad, amount and VIP filters.
		if (!cIsTestUser) {
			adItemArray = removePlayedAd(adItemArray);
			SLog.d("AdView", "removePlayedAd adItemArray length: " + adItemArray.length);
			mAdResponse.setAdItemArray(adItemArray);
			if (adItemArray.length == 0) {
				mErrorCode = new ErrorCode(602, "No proper ad due to same ad interval control.");
				fireFailedEvent();
				return;
			}
			
			adItemArray = checkAdAmount(adItemArray);
			SLog.d("AdView", "checkAdAmount adItemArray length: " + adItemArray.length);
			mAdResponse.setAdItemArray(adItemArray);
			if (adItemArray.length == 0) {
				mErrorCode = new ErrorCode(604, "MaxAdAmount is 0.");
				fireFailedEvent();
				return;
			}
			
			// The request says VIP but the response does not, so the load fails with 230.
			if (isTencentVideoVip() && !isVip() && adItemArray.length > 0) {
				SLog.d("AdView", "User is vip with Ad.");
				mErrorCode = new ErrorCode(230, "User is vip with Ad.");
				fireFailedEvent();
				return;
			}
		}
		
		// Install states are recorded and rich-media zips prefetched before the UI is built.
		getAppInstallState(adItemArray);
		downloadRichMediaFodder(adItemArray);
		
		// isTrueview
		mIsCurAdTrueView = checkTrueView(adItemArray);
		if (mIsCurAdTrueView) {
			if (adItemArray.length > 0) {
				mAdMonitor.trueView.isExist =  true;
				mAdMonitor.trueView.oid = String.valueOf(adItemArray[0].getOid());
				mAdMonitor.trueView.adDuration =  adItemArray[0].getDuration();
			}
		}
		if (mAdResponse.isAdSelector()) {
			mIsAdSelectorReady = checkAdSelectorReady();
		}
		
		// Adds onto the totals zeroed by initLoadingAdParams.
		for (int i = 0; i < adItemArray.length; i++) {
			AdItem adItem = adItemArray[i];
			mAdTotalDuration += adItem.getDuration();
			if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())) {
				mAdWKDuration += adItem.getDuration();
			}
		}

		SLog.d("AdView", "mAdTotalDuration=" + mAdTotalDuration + ",WK=" + mAdWKDuration);

		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		
		// App config overrides the detail delay when set; the button needs both the app flag and
		// the config flag.
		cDetailShowTime = (mAppAdConfig.getAdDetailShowTime() != AppAdConfig.NOT_SET) ?
                                    mAppAdConfig.getAdDetailShowTime():(mAdConfig.getClickShowTime());
		
		cIsShowDetailButton = mAppAdConfig.isShowAdDetailButton()
				&& mAdConfig.isOpenClick();
		
		// Posts view creation to the main thread.
		initAdView();
		
		if (!mAdResponse.isAdSelector()) {
			informCurrentAdIndex(0);
			AdVideoItem[] adVideoItemArray = null;
			// The combined item's duration is the total of all items.
			if (isStreaming) {
				// create combined adVideoItem
				AdVideoItem firstAdVideoItem = adItemArray[0].getAdVideoItem();
				AdVideoItem combinedAdVideoItem = new AdVideoItem(true, firstAdVideoItem.getUrlList(), mAdTotalDuration);
				adVideoItemArray = new AdVideoItem[]{combinedAdVideoItem};
			} else {
				adVideoItemArray = new AdVideoItem[adItemArray.length];
				for (int i = 0; i < adVideoItemArray.length; i++) {
					adVideoItemArray[i] = adItemArray[i].getAdVideoItem();
				}
			}
			
			SLog.d("AdView", "mAdListener.onReceiveAd");
			// Marks the start of the first-frame timing that mAdMonitor.setFbt in informAdPrepared
			// closes.
			mAdMonitor.setStartFbt();
			
			if (null != mAdListener) {
				mAdListener.onReceiveAd(adVideoItemArray, adResponse.getType());
			}
		} else {
			if (null != mAdListener && mAdResponse.isAdSelector() && mIsAdSelectorReady ) {
				SLog.d("AdView", "mAdListener.onReceiveAdSelector");
				mAdListener.onReceiveAdSelector(adResponse.getType());
			} else if (null != mAdListener && mAdResponse.isAdSelector() && !mIsAdSelectorReady ) {
				// The response asks for a selector but it is not ready, so MESSAGE_ADSELECTOR_SKIPPED is sent to
				// the handler.
				mHandler.sendEmptyMessage(MESSAGE_ADSELECTOR_SKIPPED);
			}
		}

	}
	
	/**
	 * to determine which apk is installed in the family ads.
	 */
    private void getAppInstallState(AdItem[] adItemArray) {
        // Builds one ApkState for all download items, merging each later one into the first.
        // Version -1 (not installed) gives "1", an installed version at or above versionCode gives
        // "-1", an older one "0"; versionCode 20 with 25 installed gives "-1".
        if (!Utils.isEmpty(adItemArray)) {
            AdMonitor.ApkState apkState = null;
            for (AdItem item : adItemArray) {
                if (item != null && item.isDownload()) {
                    DownloadItem downloadItem = item.getDownloadItem();
                    if (downloadItem != null && !TextUtils.isEmpty(downloadItem.pname)) {
                        int version = Utils.getAppVersion(mContext, downloadItem.pname);
                        String isInstalled;
                        if (version == -1) {
                            isInstalled = "1";
                        } else if (version >= downloadItem.versionCode) {
                            isInstalled = "-1";
                        } else {
                            isInstalled = "0";
                        }

                        if (apkState == null) {
                            apkState = new AdMonitor.ApkState();
                            apkState.oid = String.valueOf(item.getOid());
                            apkState.pkg = downloadItem.pname;
                            apkState.state = isInstalled;
                            apkState.version = String.valueOf(downloadItem.versionCode);
                        } else {
                            AdMonitor.ApkState newApkState = new AdMonitor.ApkState();
                            newApkState.oid = String.valueOf(item.getOid());
                            newApkState.pkg = downloadItem.pname;
                            newApkState.state = isInstalled;
                            newApkState.version = String.valueOf(downloadItem.versionCode);
                            apkState.merge(newApkState);
                        }
                    }
                }
            }

            if (apkState != null && mAdMonitor != null) {
                mAdMonitor.setApkState(apkState);
            }
        }
    }
	
	/**
	 * Plays one selector option: the response is narrowed to it, the totals are reset to its
	 * duration, and onReceiveAd gets its video.
	 */
	private void adOptionSelected(int index, boolean dismiss) {
		SLog.d("AdView", "AdSelector option " + index + " selected");
		if (dismiss) dismissAdSelectorUI();
		
		AdItem chosenAdItem = mAdResponse.getAdItemArray()[index];
		mAdMonitor.adSelector.playOid = String.valueOf(chosenAdItem.getOid());
		
		mAdTotalDuration = chosenAdItem.getDuration();
		mAdWKDuration = 0;
		if (mCountDownUI != null) {
			// Rounds up to whole seconds, with 0.1 added before the cast: 15000 ms gives 15 and
			// 15001 ms gives 16.
			mCountDownUI.postSetCountDownValue((int) (Math.ceil((double)mAdTotalDuration / 1000) + 0.1));
		}
		
		AdItem[] adItemArray = new AdItem[] {chosenAdItem};
		// From here on the other selector items are gone from the response.
		mAdResponse.setAdItemArray(adItemArray);
		
		informCurrentAdIndex(0);
		boolean isStreaming = false;
		AdVideoItem[] adVideoItemArray = null;
		AdVideoItem firstAdVideoItem = chosenAdItem.getAdVideoItem();
		isStreaming = (null != firstAdVideoItem && firstAdVideoItem.isStreaming());
		if (isStreaming) {
			// create combined adVideoItem
			AdVideoItem combinedAdVideoItem = new AdVideoItem(true, chosenAdItem.getAdVideoItem().getUrlList(), mAdTotalDuration);
			adVideoItemArray = new AdVideoItem[]{combinedAdVideoItem};
		} else {
			adVideoItemArray = new AdVideoItem[] {chosenAdItem.getAdVideoItem()};
		}

		SLog.d("AdView", "calling mAdListener.onReceiveAd() from AdSelector");
		mAdMonitor.setStartFbt();
		if (null != mAdListener) {
			mAdListener.onReceiveAd(adVideoItemArray, mAdType);
		}
		
	}
	
	/**
	 * Saves the disabled flag so checkAdSelectorReady rejects later selector responses, then plays
	 * the first option.
	 */
	private void userDisabledAdSelector() {
		mAppConfigController.setAdSelectorDisabled();
		adOptionSelected(0, true);
	}
	
	/**
	 * Needs the views createUI built when the selector was ready. The selector timer runs on a new
	 * thread, and clicks on the ad stay off until the selector is dismissed.
	 */
	private void showAdSelectorUI() {
		SLog.d("AdView", "showing ad selector ui");
		
		mCountDownUI.postSetVisibility(GONE);
		mAdSelectorView.postSetVisibility(VISIBLE);
		mAdSelectorCountDownUI.postSetVisibility(VISIBLE);
		
		// show countdown for ad selector
		mAdSelectorCountDownRunnable = new AdSelectorCountDownRunnable(mAdConfig.getAdSelectorDuration() * 1000);
		new Thread(mAdSelectorCountDownRunnable).start();
		
		setClickable(false);
		post(new Runnable() {
			public void run() {
				AdView.this.setVisibility(VISIBLE);
			}
		});
	}
	
	private void dismissAdSelectorUI() {
		SLog.d("AdView", "dismissing ad selector ui");
		
		mCountDownUI.postSetVisibility(VISIBLE);
		
		mAdSelectorCountDownUI.postSetVisibility(GONE);
		mAdSelectorView.postSetVisibility(GONE);
		
		// Stops the selector timer so it can no longer pick option 0.
		if (null != mAdSelectorCountDownRunnable) {
			mAdSelectorCountDownRunnable.stop();
			mAdSelectorCountDownRunnable = null;
		}
		
		setClickable(isFullScreenClickableAd());
	}

	/**
	 * True view needs a single non-sponsor item flagged as true view, a non-VIP user, config
	 * permission and a non-TV app.
	 */
	private boolean checkTrueView(AdItem[] adItemArray) {
		return !isVip()
				&& cIsTrueViewAllowed
				&& !mIsTVApp
				&& adItemArray.length == 1
				&& adItemArray[0].isTrueview()
				&& !adItemArray[0].getType().equalsIgnoreCase("WK");
	}
	
	/*
	 * if mix ad
	 */
	private boolean checkMixAds() {
		// Compares the VIP-recommend flags of the previous and current items; index 0 gives false.
		boolean isCurVipAd = false;
		boolean isNextVipAd = true;
		boolean isMixAds = false;
		// Example: a normal item followed by a VIP-recommend item gives true, so updateCountDownUI
		// rebuilds the skip text.
		if(mCurrentAdItemIndex >= 1) {
			isCurVipAd = mAdResponse.getAdItemArray()[mCurrentAdItemIndex-1].isVipCommendAd();
			isNextVipAd = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isVipCommendAd();
			isMixAds = isCurVipAd ^ isNextVipAd;
		}
		return isMixAds;
	}
	
	/*
	 * check if it is vip commend ad
	 */
	private boolean checkVipCommend() {
		// False when the index is past the end of the array.
		boolean isVipCommend = false;
		if(mAdResponse != null 
				&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex
				&& mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isVipCommendAd()) {
			isVipCommend = true;
		}
		return isVipCommend;
	}
	
	/*
	 * get PostVip adItems
	 */
	private AdItem [] getPostVipCommendAd() {
		List<AdItem> postVipCommendAdLst = new ArrayList<AdItem>();
		if(mAdResponse != null) {
			AdItem adItems [] = mAdResponse.getAdItemArray();
			int length = adItems.length;
			for(int i=0;i<length;i++){
				if(adItems[i].isVipCommendAd()) {
					postVipCommendAdLst.add(adItems[i]);
				}
			}
		}
		
		AdItem [] postVipCommendAdArray = new AdItem[]{};
		return postVipCommendAdLst.toArray(postVipCommendAdArray);
	}
	
	/**
	 * Offline CPD is never full-screen clickable; otherwise app support, the item flag and the
	 * config flag must all be set and the item must not be VIP-recommend. Any exception, such as
	 * an index past the end, gives false.
	 */
	private boolean isFullScreenClickableAd() {
		boolean defaultResult = false;
		
		if (null != mAdRequest && mAdRequest.isOfflineCPD()) {
			return defaultResult;
		}
		
		try {
			SLog.v("AdView", "mcgi fullscreen: " + mAppAdConfig.isSupportFullscreenClick());
			if (mAppAdConfig.isSupportFullscreenClick() && mAdResponse!= null && null != mAdResponse.getAdItemArray()) {
				SLog.v("AdView", "silverlight fullscreen: " + cIsFullScreen + "\norder fullscreen: "
						+ mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable());
				if (mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable() && cIsFullScreen && !checkVipCommend()) {
					defaultResult = true;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return defaultResult;
	}
	
	/**
	 * Type-2 download items get their logo preloaded for the download manager.
	 */
	private void checkDownloadAd() {
		if(isDownloadAd()) {
			DownloadItem downloadItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDownloadItem();
			if (downloadItem.type == 2){
				downloadAppLogo(downloadItem);
			}
		}
	}
	
	/**
	 * An index past the end throws inside the try and gives false.
	 */
	private boolean isDownloadAd() {
		try {
			if(mAdResponse != null && null != mAdResponse.getAdItemArray()) {
				return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isDownload();
			}
		}catch(Exception e) {
			return false;
		}
		
		return false;
	}
	
	private static boolean isDownloadAd(AdResponse adResponse, int adIndex) {
		try {
			if(adResponse != null && null != adResponse.getAdItemArray()) {
				return adResponse.getAdItemArray()[adIndex].isDownload();
			}
		}catch(Exception e) {
			return false;
		}
		
		return false;
	}
	
	private void downloadAppLogo(final DownloadItem item) {
		String url = item.appLogoUrl;
		SLog.d("AdView", "downloadAppLogo url: " + url);
		if(!TextUtils.isEmpty(url))
		{
			final ImageLoad load = new ImageLoad(url);
			load.setLoadListener(new ImageLoad.LoadListener(){
				public void onReceived(Bitmap b) {	
					if(!load.isCanceled()) {
						if(b != null) {
							SLog.d("AdView", "downloadAppLogo done");
							// The logo is stored in the item and passed on by downloadApp; a
							// cancelled load or a null bitmap leaves it unset.
							item.logoBitmap = b;
						}
					}
				}
			});
			LoadService.getInstance().loadImage(load);
		}
	}
	
	/**
	 * VIP by the response flag "1", or by an offline request with pu 3; false before any response.
	 */
	private boolean isVip() {
		boolean isVip = false;
		
		if (null != mAdResponse) {
			if ("1".equals(mAdResponse.getIsVip())) {
				isVip = true;
			} else if (null != mAdRequest) {
				isVip = (mAdRequest.getPu() == 3 && mAdRequest.isOfflineCPD());
			}
		}
		return isVip;
	}
	
	/**
	 * Judged from the request alone: pu 2, or pu 3 on an offline request. handleAdResponse and
	 * loadOtherAd fail with 230 when this is true but isVip is false.
	 */
	private boolean isTencentVideoVip() {
		boolean isVip = false;
		
		if (null != mAdRequest) {
			int pu = mAdRequest.getPu();
			isVip = (pu == 2 || (pu == 3 && mAdRequest.isOfflineCPD()));
		}
		return isVip;
	}

	/**
	 * keep the ads that have a video item, the WK ads after the others;
	 * ads with oid==1 and no video item are collected in mEmptyAdList
	 *
	 * @return ads with a video item
	 */
	private AdItem[] getValidAd(AdItem[] rawAdItemArray) {
		// create different adItemArray
		ArrayList<AdItem> adItemArrayPre = new ArrayList<AdItem>();
		// Example: raw [A normal, W sponsor, B normal with oid 1 and no video, C normal] gets
		// lcounts A1, W1, B2, C3; the result is [A, C, W] and B goes to mEmptyAdList.
		ArrayList<AdItem> adItemArrayWK = new ArrayList<AdItem>();
		mEmptyAdList = new ArrayList<AdItem>();
		// lcount is counted separately for WK ads and for the other ads
		int contWK = 1;
		int contPre = 1;
		// lcount follows the raw order, so items dropped here still keep their slot numbers.
		for (AdItem adItem : rawAdItemArray) {
			if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())){
				adItem.setLcount(contWK);
				contWK++;
			}else{
				adItem.setLcount(contPre);
				contPre++;
			}
			
			// Items without video and with an oid other than 1 are dropped without a ping.
			if (null != adItem.getAdVideoItem()) {
				if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adItem.getType())) {
					adItemArrayWK.add(adItem);
				} else {
					adItemArrayPre.add(adItem);
				}
			} else if (1 == adItem.getOid()) {
				mEmptyAdList.add(adItem);
			}
		}
		
		if (!adItemArrayWK.isEmpty()) {
			adItemArrayPre.addAll(adItemArrayWK);
		}
		return adItemArrayPre.toArray(new AdItem[adItemArrayPre.size()]);
	}

	/**
	 * For rolls, starts downloads of rich-media zips not yet cached; items with oid 1 are skipped.
	 */
	private void downloadRichMediaFodder(AdItem[] adItemArray) {
		if ((mAdType == TYPE_LOADING || mAdType == TYPE_MIDROLL || mAdType == TYPE_POSTROLL)
				&& !Utils.isEmpty(adItemArray)) {
			for (int i = 0; i < adItemArray.length; i++) {
				if (adItemArray[i] == null) {
					continue;
				}

				if (adItemArray[i].getOid() != 1 &&
						!TextUtils.isEmpty(adItemArray[i].getRichMediaZip())) {
					if( !RichMediaCache.isInCache(adItemArray[i].getRichMediaZip())){
						RichMediaLoadService.get().loadRichMedia(adItemArray[i].getRichMediaZip());
					}
				}
			}
		}

	}
	
	/**
	 * Drops items shown within the configured interval; with NOT_SET nothing is dropped.
	 */
	private AdItem[] removePlayedAd(AdItem[] adItemArray) {
		final int sameAdInterval = mAppAdConfig.getMaxSameAdInterval();
		SLog.d("AdView", "MaxSameAdInterval: " + sameAdInterval);

		if (sameAdInterval != AppAdConfig.NOT_SET) {
			List<AdItem> adItemList = new ArrayList<AdItem>();
			for (AdItem item : adItemArray) {
				if (!isPlayedAd(item.getOid(), sameAdInterval)) {
					adItemList.add(item);
				}
			}
			adItemArray = adItemList.toArray(new AdItem[adItemList.size()]);
		}
		return adItemArray;
	}

	/**
	 * check whether ad in interval, return true if in interval, otherwise return false.
	 * @param interval  interval in second
	 */
	private boolean isPlayedAd(long oid, int interval) {
		// Example: with an interval of 600 s, an ad played 300000 ms ago is within 600000 ms and
		// counts as played; a stored time in the future gives a diff of 0 or less and counts as
		// not played.
		long adPlayedTime = mAppConfigController.getAdPlayedTime(oid);
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - adPlayedTime;
		return diff > 0 && diff <= (interval * 1000);
	}
	
	private AdItem[] checkAdAmount(AdItem[] adItemArray) {
		final int maxAdAmount = mAppAdConfig.getMaxAdAmount();
		SLog.d("AdView", "MaxAdAmount: " + maxAdAmount);

		// Keeps the first maxAdAmount items: a limit of 2 keeps 2 of 3, and 0 keeps none, which
		// fails with 604. Negative limits other than NOT_SET are ignored.
		if (maxAdAmount != AppAdConfig.NOT_SET
				&& adItemArray.length > maxAdAmount && maxAdAmount >= 0) {
			AdItem[] tmpAdItemArray = new AdItem[maxAdAmount];
			System.arraycopy(adItemArray, 0, tmpAdItemArray, 0, maxAdAmount);
			adItemArray = tmpAdItemArray;
		}
		return adItemArray;
	}

	/**
	 * Runs once until a new pause or IVB load resets the state. Pause, IVB, corner and click-buy
	 * ads are destroyed; rolls are only removed.
	 */
	public void close() {
		SLog.d("AdView", "close");

		if (mViewState != ViewState.CLOSED) {
			SLog.d("AdView", "closed");
			remove();
			if (mAdType == TYPE_PAUSE
					|| mAdType == TYPE_IVB
					|| mAdType == TYPE_CORNER_SIGN
					|| mAdType == TYPE_CLICK_BUY) {
				destroy();
			}
			mViewState = ViewState.CLOSED;
		}
	}

	/**
	 * Tells the app first, then marks the state and posts the detach to the main thread.
	 */
	private void remove() {
		SLog.d("AdView", "remove");

		// The app is told about the removal (event 2, key 12 mapped to null) before the state
		// changes and before MESSAGE_REMOVE is posted.
		ADEvent event = new ADEvent();
		event.setID(DefinitionUtils.EVENT_DEF.AD_LOGIC);
		HashMap map = new HashMap();
		map.put(DefinitionUtils.AD_LOGIC.INFORM_REMOVE, null);
		event.setMessage(map);
		callbackApp(event);

		mViewState = ViewState.REMOVED;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MESSAGE_REMOVE);
		}
	}

	/**
	 * Starts with a blank label; MESSAGE_RESET_DSP_VIEW sets the name or hides the tag.
	 */
	private void createDspTagUI() {
		dspTagView = new DSPTagView(mContext).build(" ");
		FrameLayout.LayoutParams dspTagParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		dspTagParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
		dspTagParam.bottomMargin = Utils.dip2px(10);
		dspTagParam.leftMargin = Utils.dip2px(10);
		addView(dspTagView, dspTagParam);
	}

	private void createReturnUI() {
		returnLayout = new FrameLayout(mContext) {

			// Intercepting every touch sends taps to the container's own listener instead of the
			// button inside it.
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return true;
			}

		};

		Button returnButton = createButton("images/ad_return.png");

		FrameLayout.LayoutParams returnButtonParam = new FrameLayout.LayoutParams(
				(int) (25 * Utils.sDensity), (int) (25 * Utils.sDensity));
		returnButtonParam.gravity = Gravity.CENTER;
		returnLayout.addView(returnButton, returnButtonParam);

		// The container is 1.5 times the 25 dp button, widening the tap area to about 37 dp.
		FrameLayout.LayoutParams returnParam = new FrameLayout.LayoutParams(
				(int) (25 * Utils.sDensity * 1.5f),
				(int) (25 * Utils.sDensity * 1.5f));
		returnParam.gravity = Gravity.LEFT | Gravity.TOP;
		returnParam.topMargin = Math.round(1f * Utils.sDensity);
		returnParam.leftMargin = Math.round(4f * Utils.sDensity);

		returnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClickReturn();
			}

		});
		addView(returnLayout, returnParam);
	}

	private void doClickReturn() {
		if (mAdListener != null) {
			mAdListener.onReturnClicked();
		}
	}

	private void doClickFullScreen() {
		if (mAdListener != null) {
			mAdListener.onFullScreenClicked();
		}
	}

	private void doClickVolume() {
		SLog.v("AdView", "doClickVolume");
	}

	/**
	 * VIP users and VIP-recommend items skip all remaining ads; a true-view ad can be closed only
	 * after its skip position, when the monitor records a user close; other ads leave the choice
	 * to onSkipAdClicked.
	 */
	private void doClickClose() {
		if (isVip() || checkVipCommend()) {
			// 作为vip 应该直接跳过广告
			SLog.d("AdView", "skipAd while isVip");
			skipCurAd(true);
		} else {
			if (mIsCurAdTrueView) {
				if (mIsTrueViewSkipPosReached) {
					SLog.d("AdView", "skipAd while isTrueView");
					// 这里报到跳过
					mAdMonitor.trueView.isUserClose = true;
					mAdMonitor.trueView.playDuration = mAdPlayedDuration;
					skipCurAd(false);
				}
			} else {
				SLog.d("AdView", "skipAd while isNormal");
				skipAdClicked();
			}
		}
	}

	private void showReturn(boolean isShow) {
		if (returnLayout != null) {
			returnLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	private void createRightBottomLayout() {

		// Create detailView
		if (isDownloadAd()) {
			// The detail label starts from the download or app status of the current item.
			AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			mDetailView = new DetailView(mContext, adItem);
			mDetailView.setVisibility(View.INVISIBLE);
			DownloadItem downloadItem = adItem.getDownloadItem();
			if (downloadItem.type == 1) {
				AdDownloader.setUseDownloaderSDK(mAdConfig
						.isUseDownloaderSDK());
				AdDownloader downloader = new AdDownloader(downloadItem);
				downloader.init(mContext);
				downloader.setVia(mAdType, adItem.getClickUrl());
				AdDownloader.AppAndDownloaderStatus appAndDownloaderStatus = downloader
						.checkAppAndDownloaderStatus(mContext);

				SLog.v("AdView", "createRightBottomLayout\n"
						+ downloader.toString());

				if (appAndDownloaderStatus
						.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {
					mDetailView.setText("启动应用");
				} else {
					mDetailView.setText("下载应用");
				}
			} else if (downloadItem.type == 2) {
				String pname = downloadItem.pname;
				int versionCode = downloadItem.versionCode;

				boolean isInstalled = Utils.isAppInstalled(mContext, pname,
						versionCode);

				if (isInstalled) {
					mDetailView.setText("启动应用");
				} else {
					mDetailView.setText("下载应用");
				}
			}
		} else {
			// Non-download items get a plain detail button, even with no current item.
			AdItem adItem = null;
			if (mAdResponse != null && mAdResponse.getAdItemArray() != null
					&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
				adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			}
			mDetailView = new DetailView(mContext, adItem);
			mDetailView.setVisibility(View.INVISIBLE);
			mDetailView.setText(getClickTextDesc());
		}

		// Create fullScreen button
		fullScreenLayout = new FrameLayout(mContext);
		// Portrait taps ask for full screen; landscape taps act as return, in news apps only.
		fullScreenLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					doClickFullScreen();
				} else {
					if (mIsNewsApp) {
						doClickReturn();
					}
				}
			}
		});
		// Swaps the pressed image on down and up; returning false lets the click listener run.
		fullScreenLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event != null && fullScreenView != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						fullScreenView.setImageDrawable(getFullScreenDrawable(false));
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						fullScreenView.setImageDrawable(getFullScreenDrawable(true));
					}
				}
				return false;
			}
		});
		// Outside portrait the button is hidden, except in news apps.
		if (getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT && !mIsNewsApp) {
			fullScreenLayout.setVisibility(View.GONE);
		}

		fullScreenView = new ImageView(mContext);
		fullScreenView.setImageDrawable(getFullScreenDrawable(false));

		LayoutParams fullImgParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		fullImgParam.gravity = Gravity.CENTER;

		fullScreenLayout.addView(fullScreenView, fullImgParam);

		LinearLayout extra = new LinearLayout(mContext);
		extra.setGravity(Gravity.CENTER_VERTICAL);
		extra.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The detail view is added only when the config shows it; otherwise it exists but is never
		// on screen.
		if (mAppAdConfig.isShowDetail()) {
			// 增加 “查看详情” 部分
			extra.addView(mDetailView, layoutParams);
		}

		// 增加 "__| 全屏播放"
		LinearLayout.LayoutParams lrPadding = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lrPadding.leftMargin = (int) (Utils.sDensity * 15);

		LinearLayout.LayoutParams fullScrnParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fullScrnParam.leftMargin = (int) (Utils.sDensity * 15);

		if (mAppAdConfig.isShowFullScrn()) {
			extra.addView(fullScreenLayout, fullScrnParam);
		}

		FrameLayout rbLayout = new FrameLayout(mContext);

		FrameLayout.LayoutParams rbParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				(int) (30 * Utils.sDensity));
		rbParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		rbParam.bottomMargin = Math.round(8f * Utils.sDensity);
		rbParam.rightMargin = Math.round(8f * Utils.sDensity);

		rbLayout.addView(extra);
		// Swallows touches on the bar's empty area so they do not reach the ad's full-screen
		// click.
		rbLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		addView(rbLayout, rbParam);
	}

	/**
	 * News apps use expand or contract images by orientation and ignore the pressed state; other
	 * apps use the pressed or normal full-screen image.
	 */
	private Drawable getFullScreenDrawable(boolean isPressed) {
		int screenOrientation = getScreenOrientation();
		String pressed = "images/ad_fullscreen_pressed.png";
		String released = "images/ad_fullscreen.png";
		if (isPressed) {
			released = pressed;
		}
		Drawable drawable = null;
		if (mIsNewsApp) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				drawable = Utils.drawableFromAssets(
						"images/ad_expand_news.png", Utils.sDensity / 2);
			} else {
				drawable = Utils.drawableFromAssets(
						"images/ad_contract_news.png",
						Utils.sDensity / 2);
			}
		} else {
			drawable = Utils.drawableFromAssets(released, Utils.sDensity / 3);
		}
		return drawable;
	}


	private Button createButton(String icon) {
		Button returnButton = new Button(mContext);
		returnButton.setBackgroundColor(Color.TRANSPARENT);

		Drawable normalDrawable = Utils
				.drawableFromAssets(icon, Utils.sDensity / 2);
		// The asset drawable replaces the transparent colour set just above.
		returnButton.setBackgroundDrawable(normalDrawable);

		return returnButton;
	}

	void skipAdClicked() {
		if (mAdListener != null) {
			mAdListener.onSkipAdClicked();
		}
	}

	/**
	 * mSkipped is set only when the last item is current, so skipping an earlier item still lets
	 * the last one report completion.
	 */
	void skipCurAd(boolean isSkipByVip) {
		SLog.d("AdView", "skipCurAd: skipAll: " + isSkipByVip);
		if (mAdResponse != null && mAdResponse.getAdItemArray() != null) {
			if (mCurrentAdItemIndex == (mAdResponse.getAdItemArray().length - 1)) {
				mSkipped = true;
			}
		}

		if (mAdListener != null) {
			mAdListener.onForceSkipAd(isSkipByVip);
		}
	}

	void clickWarnerTip() {
		if (mAdListener != null) {
			mAdListener.onWarnerTipClick();
		}
	}

	/**
	 * Runs on the main thread after each size change. Outside landscape without a landing page, a
	 * pause ad closes and a corner ad hides after 500 ms; in landscape a corner ad shows after 500
	 * ms. Other ads refresh their controls and height.
	 */
	private void refreshLayout(int orientation) {

		SLog.d("AdView", "refreshLayout orientation: " + orientation);

		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (!hasLandingView()) {
				if (mAdType == TYPE_PAUSE) {
					close();
					return;
				}
				// Removing pending messages first keeps quick rotations from stacking hide and
				// show calls.
				if (mAdType == TYPE_CORNER_SIGN && mHandler != null) {
					mHandler.removeMessages(MESSAGE_HIDE_CORNER_AD);
					mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CORNER_AD, 500);
					return;
				}
			}
		} else if (!hasLandingView() && mAdType == TYPE_CORNER_SIGN) {
			mHandler.removeMessages(MESSAGE_SHOW_CORNER_AD);
			mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_CORNER_AD, 500);
			return;
		}

		if (mAdSelectorView != null) {
			mAdSelectorView.onOrientationChanged(orientation);
		}

		if (returnLayout != null) {
			int returnStrategy = getReturnStrategy();
			// Strategy 0 hides the return button in portrait, 1 in landscape, 2 in both; any other
			// value shows it.
			if (((orientation == Configuration.ORIENTATION_PORTRAIT) && (returnStrategy == 0 || returnStrategy == 2))
					|| (orientation == Configuration.ORIENTATION_LANDSCAPE && (returnStrategy == 1 || returnStrategy == 2))) {
				returnLayout.setVisibility(View.GONE);
			} else {
				if (returnLayout.getVisibility() != View.VISIBLE) {
					returnLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		if (fullScreenLayout != null) {
			if (fullScreenView != null) {
				fullScreenView.setImageDrawable(getFullScreenDrawable(false));
			}
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				fullScreenLayout.setVisibility(View.VISIBLE);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!mIsNewsApp) {
					fullScreenLayout.setVisibility(View.GONE);
				}
			}
		}
		// Hot-spot and feed-style ads show return only in landscape.
		if (mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE")
				|| mAdRequest.getAppPlayStrategy().equals(
						"HOT_SPOT_NORMAL")
				|| mAdRequest.getSingleRequestInfo("style")
						.equals("1")) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				showReturn(false);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				showReturn(true);
			}
		}

		// Heights are read after layout, so the view follows its parent's new height.
		if (getParent() != null) {
			int parentMeasuredHeight = ((ViewGroup) getParent()).getHeight();
			int selfMeasuredHeight = getHeight();
			SLog.d("AdView", "parent height: " + parentMeasuredHeight
					+ ", self height: " + selfMeasuredHeight);

			// keep the ad view as tall as its parent
			if (parentMeasuredHeight != selfMeasuredHeight) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
				if (params != null) {
					params.height = parentMeasuredHeight;
					requestLayout();
				}
			}

			if (adDsrView != null) {
				adDsrView
						.updateUI(orientation == Configuration.ORIENTATION_PORTRAIT);
			}

		}
	}

	/**
	 * -1 when the request has no integer value for the key.
	 */
	private int getReturnStrategy() {
		if (mAdRequest != null) {
			Object strategy = mAdRequest
					.getAppStrategy("RESET_LAYOUT_RETURN");
			if (strategy instanceof Integer) {
				return (Integer) strategy;
			}
		}
		return -1;
	}

	/**
	 * Runs on the main thread; children are removed before the view leaves its parent, and the
	 * blur layer and its bitmap go with it.
	 */
	private void removeAdView() {
		SLog.d("AdView", "removeAdView");

		if (getParent() != null) {
			this.removeAllViews();
			((ViewGroup) getParent()).removeView(this);
		}

		if (mBlurPauseBackground != null && mBlurPauseBackground.getParent() != null) {
			mBlurPauseBackground.removeAllViews();
			((ViewGroup) mBlurPauseBackground.getParent()).removeView(mBlurPauseBackground);
			if (mPlayerCapture != null && !mPlayerCapture.isRecycled()) {
				mPlayerCapture.recycle();
				mPlayerCapture = null;
			}
		}

	}

	/**
	 * Sums the durations of the items before index, in milliseconds. Example: items of 5000, 10000
	 * and 8000 give 15000 for index 2; an index at or past the end gives the total.
	 */
	private int getPrevAdDuration(int index) {
		int duration = 0;
		if (mAdResponse != null) {
			AdItem[] items = mAdResponse.getAdItemArray();
			for (int i = 0; i < index && i < items.length; i++) {
				duration += items[i].getDuration();
			}
		}
		return duration;
	}

	/**
	 * Rejects positions of 0 or less and repeats of the last position, so a stalled player
	 * produces no ticks.
	 */
	private boolean isValidPosition(int curPosition) {
		boolean isCountDown = false;
		if (curPosition > 0 && curPosition != mLastPlayPosition) {
			mLastPlayPosition = curPosition;
			isCountDown = true;
		}
		return isCountDown;
	}

	/**
	 * Starts a new thread when none is alive or the runnable has stopped; the same runnable
	 * instance is reused each time.
	 */
	private void startCountDownThread() {
		SLog.d("AdView", "updateCountDown");
		if (mCountDownThread == null || !mCountDownThread.isAlive()
				|| !mCountDownRunnable.isRunning()) {
			mCountDownThread = new Thread(mCountDownRunnable);
			try {
				mCountDownThread.start();
				SLog.d("AdView", "updateCountDown start");
			} catch (Throwable t) {
				SLog.e("AdView", t);
			}
		}
	}

	private void updateCountDownUI(int position) {
		// Seconds played in the current item: position 12400 with 5000 ms before it gives 7.
		int currentCountDown = (int) Math.round((position - getPrevAdDuration(mCurrentAdItemIndex)) / 1000.0);

		// The detail button appears once the item has played cDetailShowTime seconds, if the item
		// takes clicks and has a URL.
		if (cIsShowDetailButton) {
			if (!mDisableDetail && !detailShowed
					&& currentCountDown >= cDetailShowTime) {
				String detailClickUrl = getAdClickUrl();
				boolean isClicked = isAdClicked();
				if (isClicked && detailClickUrl != null) {
					mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
				}
			}
		}

		int trueViewCount = 0;
		if (mIsCurAdTrueView) {
			// Seconds to the skip position: a skip position of 5 s at position 2600 ms gives
			// round(2.4) = 2. At 0 or below, or when the count is hidden, the skip becomes
			// allowed.
			trueViewCount = (int) Math.round((cTrueViewSkipPos * 1000 - position) / 1000.0);
			if (trueViewCount > 0 && !mHideTrueViewCountDown)
				mIsTrueViewSkipPosReached = false;
			else {
				trueViewCount = 0;
				mIsTrueViewSkipPosReached = true;
			}
		}

		// When the previous and current items differ in VIP-recommend status, the skip text is
		// rebuilt with the same rules as createCountDownUI.
		if (checkMixAds()) {
			boolean canSkip = true;
			int skipAdThreshold = mAppAdConfig.getSkipAdThreshold();
			if (skipAdThreshold == AppAdConfig.NOT_SET) {
				skipAdThreshold = mAdConfig.getDuration();
			}
			canSkip = !mIsTVApp && mAdResponse != null && mAdResponse.getVideoDuration() < skipAdThreshold
					&& !mAdRequest.isOfflineCPD()
					&& (!isSpecialVideo() || !mAppAdConfig.shouldWarnerHaveAd());

			if (mIsCurAdTrueView)
				canSkip = true;

			if (checkVipCommend()) {
				canSkip = true;
			}

			mCountDownUI.updateSkipTextUI(mIsVideoApp, mIsCurAdTrueView,
					isVip(), checkVipCommend(), canSkip);
		}

		// Remaining seconds without sponsor time: 30000 in total, nothing sponsored, position
		// 12400 gives round(17.6) = 18.
		int countdown = (int) Math.round((mAdTotalDuration - mAdWKDuration - position) / 1000.0);

		// The UI and the app hear only of a lower, positive value, so each second is reported
		// once.
		if (countdown > 0 && countdown < mLastCountdown) {
			SLog.d("AdView", position + " countdown=" + countdown + ", last=" + mLastCountdown + ",index=" + mCurrentAdItemIndex);
			mLastCountdown = countdown;
			mCountDownUI.postSetCountDownValue(countdown);
			if (mIsCurAdTrueView) {
				mCountDownUI.postSetTrueViewCountDownValue(trueViewCount);
			}
			callbackApp(countdown, trueViewCount, false);
		}
	}

	/**
	 * Ends playback: the view is removed, the countdown stopped, the current item's load time
	 * closed, and destroy called.
	 */
	protected void stopAd() {
		SLog.d("AdView", "stopAd");
		remove();
		if (mCountDownRunnable != null) {
			try {
				mCountDownRunnable.stop();
			} catch (Throwable e) {
				SLog.e("AdView", e);
			} finally {
				mCountDownRunnable = null;
			}
		}

		// Load time is written only when the item had started.
		if (mAdResponse != null) {
			if (mAdResponse.getMediaItemStats() != null) {
				if (mCurrentAdItemIndex < mAdResponse.getMediaItemStats().length) {
					if (mStartLoadTime > 0) {
						mAdResponse.getMediaItemStats()[mCurrentAdItemIndex]
								.setVideott(System.currentTimeMillis()
										- mStartLoadTime);
					}
				}
			}
		}

		// A loaded ad that never played, with no error or only 101, is reported as 301.
		if (isAdLoadSuc && !isPlayed
				&& (mErrorCode == null || mErrorCode.getCode() == 101)) {
			SLog.d("AdView", "EC301");
			mErrorCode = new ErrorCode(301, "ad not played.");
		}

		isAdLoadSuc = false;
		isPlayed = false;
		isFeedsVideoAdBeenRecord = false;

		destroy();
	}

	/**
	 * Sends the end ping for an item at its own position; it is marked complete unless mSkipped is
	 * set.
	 */
	private void checkLastFramePing(int index) {
		// check end ping
		if (mAdListener != null) {
			SLog.d("AdView", "checkLastFramePing index " + index);
			int position = mAdListener.reportPlayPosition()
					- getPrevAdDuration(index);
			boolean isCompleted = !mSkipped;
			AdPing
					.handlePing(mAdRequest, index, position, false, isCompleted);
		}
	}

	/**
	 * Switches to a new item and finishes the previous one; indexes outside the array are ignored.
	 */
	private void informCurrentAdIndex(int index) {
		SLog.d("AdView", "informCurrentAdIndex: " + index);

		if (mAdResponse == null || Utils.isEmpty(mAdResponse.getAdItemArray())) {
			return;
		}

		int count = mAdResponse.getAdItemArray().length;
		if (index >= 0 && index < count) {
			int lastIndex = index - 1;
			mCurrentAdItemIndex = index;

			mAdMonitor.setCurrentAdIndex(mCurrentAdItemIndex);

			handleDsr();
			handleRichMediaAd();
			checkDownloadAd();

			// From the second item on, the previous item gets its end ping, played time and stats,
			// and empty slots before the new item are pinged.
			if (mCurrentAdItemIndex > 0) {
				doEmptyPing(false);
				checkLastFramePing(lastIndex);

				mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[lastIndex].getOid());

				mHandler.sendEmptyMessage(MESSAGE_HIDE_DETAIL);

				mAdResponse.getMediaItemStats()[lastIndex]
						.setVideott(System.currentTimeMillis() - mStartLoadTime);

				mAdResponse.getMediaItemStats()[lastIndex]
						.setVideopt(mAdResponse.getAdItemArray()[lastIndex]
								.getDuration());

			}

			// The new item's load time starts here; informAdPrepared also sets it for the first
			// item.
			mStartLoadTime = System.currentTimeMillis();

			AdItem wkAdItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			// isCurAdWK is never cleared here, so MESSAGE_HIDE_COUNTDOWN is sent only for the first sponsor
			// item.
			if (!isCurAdWK
					&& AdParam.AD_TYPE_SPONSOR_VALUE.equals(wkAdItem.getType())) {
				isCurAdWK = true;
				mHandler.sendEmptyMessage(MESSAGE_HIDE_COUNTDOWN);
			}

			// A true-view item shorter than the config's count limit in seconds hides its skip
			// counter: with a limit of 5, a 4000 ms item hides it.
			mHideTrueViewCountDown = mIsCurAdTrueView
					&& wkAdItem.getDuration() < AdConfig.getInstance().getTrueViewCountLimit() * 1000;
			if (mHideTrueViewCountDown && mHandler != null) {
				mHandler.sendEmptyMessage(MESSAGE_HIDE_TRUEVIEW_COUNTDOWN);
			}
			setClickable(isFullScreenClickableAd());

			// The next display callback reports the switch.
			mIsItemReplace = true;
			mDspTag = wkAdItem.getDspName();
			// The sponsor event goes out at once for later items; for item 0 it waits for
			// attachTo, since the view may not be attached yet.
			if (!isCurAdWK) {
				return;
			} else {
				// 非第0项不做延时
				if (mCurrentAdItemIndex != 0) {
					callbackApp(0, 0, true);
				} else {
					SLog.d("AdView", "should post WK Event delay");
					mPostWKEventDelay = true;
				}
			}
		}
	}

    /**
     * Cookies are saved off the main thread during destroy.
     */
    private static class SaveCookieThread extends Thread {
        @Override
        public void run() {
            AdCookie.getInstance().saveCookie();
        }
    }

    /**
     * Runs on the main thread: the old voice view is destroyed and a new one is added for items
     * that carry voice info.
     */
    private void handleDsr() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adDsrView != null) {
                    adDsrView.destroy();
                    removeView(adDsrView);
                    adDsrView = null;
                }
                if (mAdResponse != null) {
                    AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
                    if (adItem.getDsrInfo() != null) {
                        mAdMonitor.addVoiceItem(adItem.getOid());
                        mAdMonitor.curVoice.action = adItem.getDsrInfo().action.ordinal();
                        mAdMonitor.curVoice.defaultConf = (int) (adItem.getDsrInfo().confidence * 100.0f);
                        Context context = getContext();
                        adDsrView = new AdDsrView(context, adItem.getDsrInfo(), getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT, mAdMonitor,AdView.this,getVideoAdServieHandler());
                        // Without an anchor yet, the voice view starts inactive.
                        if (null == mAnchor) {
                            adDsrView.deactive();
                        }
                        int w = FrameLayout.LayoutParams.MATCH_PARENT;
                        int h = FrameLayout.LayoutParams.MATCH_PARENT;
                        LayoutParams layoutParams = new LayoutParams(w, h);
                        addView(adDsrView, layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Starts the countdown ticks, which wait for this flag, and the current item's load time.
     */
    public void informAdPrepared() {
        SLog.d("AdView", "informAdPrepared");
        isAdPrepared = true;
        mStartLoadTime = System.currentTimeMillis();
        mAdMonitor.setFbt();
    }

    /**
     * Handled on the internal thread; after destroy the handler is gone and the call is ignored.
     */
    public void informAdSkipped(AdView.SkipCause skipCause) {
        Handler handler = mInternalMsgHandler;
        if (handler != null) {
            handler.obtainMessage(MSG_SKIP_AD, skipCause).sendToTarget();
        }
    }

    /**
     * Sets the error for the cause, cancels outstanding loads for timeouts and early returns,
     * marks the monitor as skipped and stops the ad.
     */
    private void doSkipAd(SkipCause skipCause) {
        SLog.d("AdView", "informAdSkipped: " + skipCause.toString());
        mSkipCause = skipCause;
        if (mSkipCause == SkipCause.PLAY_FAILED) {
            mErrorCode = new ErrorCode(204, "player played ad failed.");
        } else if (mSkipCause == SkipCause.PLAY_STUCK) {
            mErrorCode = new ErrorCode(207, "AD is closed by partner.");
        } else if (mSkipCause == SkipCause.REQUEST_TIMEOUT) {
            cancelLoading();
            mErrorCode = new ErrorCode(300, "ad request is canceled by app.");
        } else if (mSkipCause == SkipCause.USER_RETURN && !isAdLoadingFinished) {
            cancelLoading();
            mErrorCode = new ErrorCode(208, "AD request is closed by user.");
        }

        if (mAdMonitor != null) {
            mAdMonitor.setIsskip(true);
        }
        stopAd();
    }

    /**
     * Sends a step ping chosen by mErrorCode: request-stage codes go to step 100 unless the lview
     * request has been made, funnel codes go through doFunnelPing, and playback codes go to step
     * 200 for the first raw item.
     */
    protected void doStepPing(ErrorCode errorCode) {
        SLog.d("AdView", "doStepPing: " + mErrorCode);
        if (mErrorCode != null && mAdRequest != null) {
            switch (mErrorCode.getCode()) {
                case 111:
                case 112:
                case 115:
                case 116:
                case 119:
                case 120:
                case 121:
                case 122:
                case 123:
                case 124:
                case 125:
                case 126:
                case 127:
                case 128:
                case 129:
                case 130:
                case 131:
                case 132:
                case 133:
                case 141:
                case 142:
                case 206:
                case 209:
                case 601:
                case 603:
                    if (mAdRequest != null && !mAdRequest.isLviewRequested()) {
                        AdPing.doStepPing100(mAdRequest, mErrorCode.getCode());
                    }
                    break;

                case 200:
                case 201:
                case 203:
                case 205:
                case 208:
                case 240:
                case 300:
                case 605:
                    doFunnelPing(mErrorCode.getCode());
                    break;

                // Play failures count only when they happen on the first item.
                case 204:
                    if (mCurrentAdItemIndex == 0) {
                        AdPing.doStepPing200(mFirstAdItem, mAdRequest, mErrorCode.getCode());
                    }
                    break;

                case 210:
                case 230:
                case 301:
                case 602:
                    AdPing.doStepPing200(mFirstAdItem, mAdRequest, mErrorCode.getCode());
                    break;

                default:
                    break;
            }
        }
    }

    private void doStepPing() {
        doStepPing(mErrorCode);
    }

    /*
     * Pings step 100 while the live request has not been made yet,
     * otherwise pings step 200 for the first ad item of the response.
     */
    private void doFunnelPing(int errorCode) {
        if (mAdRequest != null) {
            if (!mAdRequest.isLviewRequested()) {
                AdPing.doStepPing100(mAdRequest, errorCode);
            } else {
                AdResponse adResponse = mAdRequest.getAdResponse();
                if (adResponse != null && adResponse.getAdItemArray() != null
                        && adResponse.getAdItemArray().length > 0) {
                    AdPing.doStepPing200(adResponse.getAdItemArray()[0], mAdRequest, errorCode);
                }
            }
        }
    }

    /**
     * For a pre-roll the main video has started, so pending empty pings go out and the view is
     * destroyed.
     */
    public void informVideoPlayed() {
        SLog.d("AdView", "informVideoPlayed");
        if (mAdType == TYPE_LOADING) {
            doEmptyPing(true);
            destroy();
        }
    }

    public void informVideoResumed() {
        SLog.d("AdView", "informVideoResumed");
        if (mAdType == TYPE_MIDROLL) {
            // A mid-roll still loading when the video resumes is skipped as a timeout; a finished
            // load with 101 sends its empty pings and is destroyed.
            if (!isAdLoadingFinished) {
                informAdSkipped(SkipCause.REQUEST_TIMEOUT);
            } else if (mErrorCode != null && mErrorCode.getCode() == 101) {
                doEmptyPing(true);
                destroy();
            }
        }
    }

    public void informVideoFinished() {
        SLog.d("AdView", "informVideoFinished");
        // Any ad still loading when the video ends is skipped as a timeout; a post-roll with 101
        // sends its empty pings and is destroyed.
        if (!isAdLoadingFinished) {
            informAdSkipped(SkipCause.REQUEST_TIMEOUT);
        } else if (mAdType == TYPE_POSTROLL && 
                mErrorCode != null && mErrorCode.getCode() == 101) {
            doEmptyPing(true);
            destroy();
        }

    }

    /**
     * Called when the ad ends normally; the last item's pings and play records are written before
     * stopAd.
     */
    public void informAdFinished() {
        SLog.d("AdView", "informAdFinished");
        if (mAdMonitor != null) {
            if (mSkipped) {
                mAdMonitor.setIsskip(true);
            } else {
                mAdMonitor.setIsskip(false);
            }
        }
        doEmptyPing(true);

        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            checkLastFramePing(mCurrentAdItemIndex);
            mAppConfigController.addAdPlayedAmount();
            mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getOid());
            mAppConfigController.setAdPlayedLastTime();
            mAdResponse.getMediaItemStats()[mCurrentAdItemIndex].setVideopt(mAdResponse
                    .getAdItemArray()[mCurrentAdItemIndex].getDuration());
            mAdConfig.updateLastAdPlayTime();
            // A pre-roll records the vid and its ticker list for the continued-play check in
            // handleAdResponse.
            if (mAdType == TYPE_LOADING) {
                AdPlayController.getInstance().updateLastPlayedInfo(mAdRequest.getVid(), mAdResponse.getTickerInfoList());
            }
        } else {
            if (mAdType == TYPE_LOADING) {
                AdPlayController.getInstance().updateLastPlayedInfo(mAdRequest.getVid(), null);
            }
        }
        stopAd();
    }

    /**
     * The field is volatile, so a write made on one thread is visible to readers on another.
     */
    public void informAppStatus(int status) {
        // Read by AdSelectorCountDownRunnable, which stops counting while the app is in
        // background.
        if (status == APP_BACKGROUND) {
            mIsAppBackground = true;
        } else if (status == APP_FOREGROUND) {
            mIsAppBackground = false;
        } else {
            SLog.w("AdView", "informAppStatus called with invalid status code");
        }
    }

    /**
     * PLAYER_LOADING and any value outside PLAYER_START to PLAYER_SIZE_CHANGE are ignored.
     */
    public void informPlayerStatus(int status) {
        SLog.i("AdView", "informPlayerStatus: " + status);
        if (status == PLAYER_LOADING) {
            // nothing to do for this status
        } else if (status == PLAYER_START) {
            if (superCornerManager != null) {
                superCornerManager.start();
            }
        } else if (status == PLAYER_PAUSE) {
            if (superCornerManager != null) {
                superCornerManager.pause();
            }
        } else if (status == PLAYER_RESUME) {
            if (superCornerManager != null) {
                superCornerManager.resume();
            }
        } else if (status == PLAYER_STOP) {
            if (superCornerManager != null) {
                superCornerManager.stop();
            }
        } else if (status == PLAYER_SEEK) {
            if (superCornerManager != null) {
                superCornerManager.seek();
            }
        } else if (status == PLAYER_SIZE_CHANGE) {
            if (superCornerManager != null) {
                superCornerManager.sizeChange();
            }
        }
    }

    /**
     * False without an AdPage, including when the page opened in its own activity.
     */
    public boolean hasLandingView() {
        if (mAdPage != null) {
            return mAdPage.hasLandingView();
        } else {
            SLog.d("AdView", "hasLandingView false");
            return false;
        }
    }

    public void closeLandingView() {
        if (mAdPage != null) {
            mAdPage.closeLandingView();
        }
    }

    private void handleLandscape() {
        SLog.d("AdView", "handleLandscape");
        mHandler.sendEmptyMessage(MESSAGE_SCREEN_LANDSCAPE);
    }

    private void handlePortrait() {
        SLog.d("AdView", "handlePortrait");
        mHandler.sendEmptyMessage(MESSAGE_SCREEN_PORTRAIT);
    }

    /**
     * Uses the display's shape rather than w and h to tell the orientation; TV apps skip this.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mIsTVApp) {
            int orientation = getScreenOrientation();
            SLog.d("AdView", "onSizeChanged orientation: " + orientation + ", size w: " + w + ", h: " + h
                    + ", oldw: " + oldw + ", oldh: " + oldh);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                handlePortrait();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handleLandscape();
            }
        }
    }
    
    // nothing to do when the rich media page is loaded
    @Override
    public void onRichMediaPageLoaded() {
    }

    /**
     * IVB and click-buy ads wait 15 s for the rich-media view ping; without it removeRichMediaView
     * runs, which also closes the ad.
     */
    private void checkRichMediaTimeout() {
        int timeout = 0;
        switch (mAdType) {
            case TYPE_IVB:
                timeout = 15000;
                break;
            case TYPE_CLICK_BUY:
                timeout = 15000;
                break;
            default:
                break;
        }

        if (timeout > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isPinged) {
                        removeRichMediaView();
                    }
                }
            }, timeout);
        }
    }

    /**
     * For rolls outside hot-spot strategies, in landscape or non-feed portrait, this view takes
     * the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((mAdType == TYPE_LOADING || mAdType == TYPE_POSTROLL || mAdType == TYPE_MIDROLL) &&
                !mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE") &&
                !mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_NORMAL")) {
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ||
               (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT && !mAdRequest.getSingleRequestInfo("style").equals("1"))) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsMoving = false;
                    if (mDetailView != null && mDetailView.getVisibility() == VISIBLE) {
                        mDetailView.setFullScreenImg(true);
                    }
                    // keep the parent from intercepting the gesture
                    requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // gesture ended, let the parent intercept again
                    if (mDetailView != null && mDetailView.getVisibility() == VISIBLE) {
                        mDetailView.setFullScreenImg(false);
                    }
                    requestDisallowInterceptTouchEvent(false);
                }
                // super.onTouchEvent still runs so the click listener fires on ACTION_UP.
                super.onTouchEvent(event);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Entry for touches forwarded from outside: IVB and click-buy go to the MRAID view, pause ads
     * to onTouchEvent, super-corner ads to their manager; others are not handled.
     */
    public boolean onTouchEvent(View v, MotionEvent event) {
        if (mBaseMraidAdView != null && (mAdType == TYPE_IVB || mAdType == TYPE_CLICK_BUY)) {
            return mBaseMraidAdView.onTouchEvent(v, event);
        } else if (mAdType == TYPE_PAUSE) {
            return onTouchEvent(event);
        } else if (mAdType == TYPE_SUPER_CORNER && superCornerManager != null) {
            return superCornerManager.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With an MRAID view, IVB and click-buy touches are not dispatched to children, and false
        // tells the parent they were not consumed.
        if (mBaseMraidAdView != null && (mAdType == TYPE_IVB || mAdType == TYPE_CLICK_BUY)) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Keys are never consumed.
     */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Returns Configuration.ORIENTATION_UNDEFINED when no window manager or display is available.
     */
    private int getScreenOrientation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            if (d != null) {
                // Compares the default display's sizes: 1080 by 1920 gives portrait, equal sizes
                // give square.
                if (d.getWidth() == d.getHeight()) {
                    return Configuration.ORIENTATION_SQUARE;
                }
                return d.getWidth() < d.getHeight() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * destroy this whole view, release resources.
     */
    private synchronized void destroy() {
        // Synchronized and run once; later calls return at once.
        SLog.d("AdView", "ad is destroyed");
        if (mViewState == ViewState.DESTROYED) {
            SLog.d("AdView", "mViewState is destroyed");
            return;
        }
        // Order: requests, managers, timers and views first, then the handler thread, then
        // receivers, then the final monitor ping and cookie save.
        for (AdLoad load : adLoadList) {
            AdService.getInstance().cancelRequest(load);
        }

        if (mAdBarrageManager != null) {
            mAdBarrageManager.stop();
        }

        if (superCornerManager != null) {
            superCornerManager.destroy();
        }

        RichMediaLoadService.get().stop();

        if (mCountDownRunnable != null) {
            try {
                mCountDownRunnable.stop();
            } catch (Throwable t) {
                SLog.e("AdView", t);
            } finally {
                mCountDownRunnable = null;
            }
        }

        if (adDsrView != null) {
            adDsrView.destroy();
        }

        if (mAdSelectorCountDownRunnable != null) {
            mAdSelectorCountDownRunnable.stop();
        }

        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.destroy();
        }

        // Quitting the looper drops pending load and skip messages; later informAdSkipped calls
        // find no handler and are ignored.
        if (mInternalMsgHandler != null) {
            mInternalMsgHandler.getLooper().quit();
            mInternalMsgHandler.removeCallbacksAndMessages(null);
            mInternalMsgHandler = null;
        }

        if (mInternHandlerThread != null) {
            mInternHandlerThread.quit();
            mInternHandlerThread = null;
        }

        // Each unregister is wrapped because unregistering a receiver that is not registered
        // throws.
        if (mLandingReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLandingReceiver);
                mLandingReceiver = null;
                SLog.v("unregister mLandingReceiver");
            } catch (Throwable t) {
            }
        }

        if (mInstallReceiver != null) {
            try {
                mContext.unregisterReceiver(mInstallReceiver);
                mInstallReceiver = null;
                SLog.v("unregister InstallReceiver");
            } catch (Throwable t) {
            }
        }

        if (mDownloadReceiver != null) {
            try {
                mContext.unregisterReceiver(mDownloadReceiver);
                mDownloadReceiver = null;
                SLog.v("unregister mDownloadReceiver");
            } catch (Throwable t) {
            }
        }

        if (mCornerAdReceiver != null) {
            try {
                mContext.unregisterReceiver(mCornerAdReceiver);
                mCornerAdReceiver = null;
                SLog.v("unregister CornerAdReceiver");
            } catch (Throwable t) {
            }
        }

        if (mBarrageAdReceiver != null) {
            try {
                mContext.unregisterReceiver(mBarrageAdReceiver);
                mBarrageAdReceiver = null;
                SLog.v("unregister BarrageAdReceiver");
            } catch (Throwable t) {
            }
        }

        if (mScreenLockReceiver != null) {
            try {
                mContext.unregisterReceiver(mScreenLockReceiver);
                mScreenLockReceiver = null;
                SLog.v("unregister ScreenLockReceiver");
            } catch (Throwable t) {
            }
        }

        if (mConnectionChangeReceiver != null) {
            try {
                mContext.unregisterReceiver(mConnectionChangeReceiver);
                mConnectionChangeReceiver = null;
                SLog.v("unregister ConnectionChangeReceiver");
            } catch (Throwable t) {
            }
        }

        // The monitor ping runs at most once per load, here or earlier.
        handleMonitorPing();

        LoadService.getInstance().stop();

        /**save cookies on a separate thread**/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Runs on its own thread so destroy does not wait for the cookie write.
            try {
                new SaveCookieThread().start();
            } catch (Throwable t) {
                SLog.e("AdView", t.getMessage());
            }
        }

        // The listener and anchor are dropped last, after the pings that may use them.
        removeAdListener();
        mAnchor = null;
        mViewState = ViewState.DESTROYED;
    }

    /**
     * For callers with their own monitor; it sets hasMonitorPinged, so this view's own monitor is
     * not pinged afterwards.
     */
    protected void handlrMonitorPing(AdMonitor monitor, ErrorCode code) {
        if (code != null && monitor != null) {
            monitor.setErrorCode(code);
            doStepPing(code);
        }

        AdPing.doMonitorPing(monitor);
        hasMonitorPinged = true;
        if (mAdType == TYPE_LOADING) {
            OfflineManager.update(mAdRequest);
        }
    }

    private void handleMonitorPing() {
        if (!hasMonitorPinged) {
            if (mErrorCode != null && mAdMonitor != null) {
                mAdMonitor.setErrorCode(mErrorCode);
                doStepPing();
            }
            AdPing.doMonitorPing(mAdMonitor);

            // A pre-roll without error also sends a final progress ping at the position within the
            // current item, e.g. 12000 ms played with 5000 ms before gives 7000.
            if (mAdType == TYPE_LOADING) {
                if (mAdListener != null && mErrorCode == null) {
                    int position = mAdPlayedDuration - getPrevAdDuration(mCurrentAdItemIndex);
                    AdPing.handlePing(mAdRequest, mCurrentAdItemIndex, position, true, false);
                    SLog.d("AdView", "handleMonitorPing - handlePing, index=" + mCurrentAdItemIndex + " position=" + position);
                }
            }
            hasMonitorPinged = true;
            if (mAdType == TYPE_LOADING) {
            }
        }
    }

    /** set global parameters. **/
    private void initGlobalParams(Context context) {
        // Sets up Utils, cookies (API 9 and up) and AdConfig before any configuration is read.
        Utils.initParams(context);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            AdCookie.getInstance().initCookie();
        }
        AdConfig.getInstance().init();
    }

    /**
     * load a pause ad or an ivb ad
     */

    private void loadOtherAd(AdRequest adRequest, boolean isPause) {
        // Removes any earlier ad and resets the view state so close runs again for this ad.
        remove();
        if(isPause){
            initPauseAdParameters();
        }else{
            initIvbAdParameters();
        }
        final AdLoad adLoad = new AdLoad(adRequest);
        adLoad.setRequestListener(new AdRequestListener() {
            @Override
            public void onResponse(AdResponse adResponse) {
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    mAdResponse = adResponse;

                    if (mAdListener != null) {
                        try {
                            int adType = mAdType;
                            if (mAdResponse != null) {

                                // A VIP request with a non-VIP response fails with 230, as in
                                // handleAdResponse.
                                if (isTencentVideoVip() && !isVip() && mAdResponse.getAdItemArray().length > 0) {
                                    SLog.d("AdView", "User is vip with Ad.");
                                    mErrorCode = new ErrorCode(230, "User is vip with Ad.");
                                    fireFailedEvent();
                                    return;
                                }

                                // A blurred first item is reported as TYPE_PAUSE_BLUR instead of
                                // the request type.
                                if (mAdResponse.getAdItemArray().length > 0 && mAdResponse.getAdItemArray()[0].isBlurBgAd()) {
                                    adType = TYPE_PAUSE_BLUR;
                                }
                            }
                            // No video items are passed, and listener exceptions are swallowed.
                            mAdListener.onReceiveAd(null, adType); // deliver
                                                                   // response
                                                                   // to
                                                                   // publisher
                        } catch (Exception e) {
                        }
                    }

                    /**set video quality info**/
                    if (mAdType == TYPE_BARRAGE) {
                        mAdMonitor.setAdQualityArray(adResponse.getMediaItemStats());
                    }
                    // The barrage manager gets every response from this path when it exists.
                    if (mAdBarrageManager != null) {
                        mAdBarrageManager.handlerAdResponse(adResponse);
                    }
                }
            }

            @Override
            public void onFailed(ErrorCode errorCode) {
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    mErrorCode = errorCode;
                    fireFailedEvent();
                }
            }
        });
        AdService.getInstance().doRequest(adLoad);
        adLoadList.add(adLoad);
    }

	/**
	 * Pauses the corner timer on screen-off, background or landing-page entry, and resumes it on
	 * the reverse events.
	 */
	private class CornerAdReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				SLog.d("AdView", "CornerAdReceiver action: " + intent.getAction());
				final String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)
						|| "app_on_switch_foreground".equals(action)
						|| "app_on_close_landing_page".equals(action)) {
					resumeCornerAd();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)
						|| "app_on_switch_background".equals(action)
						|| "app_on_enter_landing_page".equals(action)) {
					pauseCornerAd();
				}
			}
		}
	}

	/**
	 * Does the view work on the main thread. The error is preset to 240 until richMediaViewPing
	 * clears it, and a 15 s timeout removes the view if that ping never comes.
	 */
	private void addIvbAd() {
		SLog.d("AdView", "addIvbAd");
		if (mAdResponse == null || mAdResponse.getAdItemArray().length == 0) {
			return;
		}
		final AdItem ivbAdItem = mAdResponse.getAdItemArray()[0];
		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		mAdMonitor.addOid(String.valueOf(ivbAdItem.getOid()));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				AdView.this.setFocusable(true);
				AdView.this.requestFocus();
				// Attached only when not already in a parent.
				if (mAnchor != null && AdView.this.getParent() == null) {
					mAnchor.addView(AdView.this, params1);
				}
				if (ivbAdItem != null && ivbAdItem.isRichMediaAd()) {
					String html = ivbAdItem.getRichMediaUrl();
					mErrorCode = new ErrorCode(240,
							"Richmedia is not pinged.");
					showMraidAdView(html, ivbAdItem.useSafeInterface(),
							AdView.this, null);
					checkRichMediaTimeout();
				}
			}
		});
	}

	/**
	 * Attached only when not already in a parent, and the manager starts only on that attach.
	 */
	private void addSuperCornerAd() {
		SLog.d("AdView", "addSuperCornerAd");
		if (mAnchor != null && getParent() == null) {
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			mAnchor.addView(this, params1);
			if (superCornerManager != null) {
				superCornerManager.start();
			}
		}
	}

	/**
	 * Blurs the frame only for a blurred first item; the given bitmap is recycled when no blurred
	 * copy exists.
	 */
	public void setPlayerCapture(Bitmap bitmap) {
		if (bitmap != null && mAdResponse != null
				&& mAdResponse.getAdItemArray() != null
				&& mAdResponse.getAdItemArray().length > 0) {
			final AdItem adItem = mAdResponse.getAdItemArray()[0];
			if (adItem != null && adItem.isBlurBgAd()) {
				SLog.d("AdView", "origin blur image: " + bitmap.getWidth() + "&"
						+ bitmap.getHeight());
				SLog.d("AdView", "Start blur image: " + System.currentTimeMillis());
				try {
					mPlayerCapture = Utils.blurImage(bitmap);
				} catch (Exception e) {
					SLog.e("AdView", e.getMessage());
				}
				SLog.d("AdView", "End blur image: " + System.currentTimeMillis());
			}
		}
		// If a blurred copy exists, from this or an earlier call, the given bitmap is kept.
		if (mPlayerCapture == null && bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * Builds the pause ad: a rounded image, a tips row, a close button, the ad and DSP tags,
	 * optional rich media and an optional blurred background. The display callback and view ping
	 * go out as soon as it is built.
	 */
	private void addPauseAd() {
		SLog.d("AdView", "addPauseAd");
		if (mAdResponse == null || mAdResponse.getAdItemArray().length == 0) {
			return;
		}
		AdItem pauseAdItem = mAdResponse.getAdItemArray()[0];
		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		mAdMonitor.addOid(String.valueOf(pauseAdItem.getOid()));
		Bitmap pauseAdImage = pauseAdItem.getPauseAdImage();
		if (pauseAdImage != null) {
			FrameLayout adContainer = new FrameLayout(mContext);
			int adWidth = pauseAdImage.getWidth();
			int adHeight = pauseAdImage.getHeight();
			// Width in pixels from half the screen height: 1080 gives 490.
			int containerWidth = Utils.sHeight / 2 - 50;

			LinearLayout adPanel = new LinearLayout(mContext);
			adPanel.setOrientation(LinearLayout.VERTICAL);
			adPanel.setPadding(0, (int) (30 * Utils.sDensity), 0, 0);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			adContainer.addView(adPanel, params2);

			FrameLayout adImageContainer = new FrameLayout(mContext);
			int imageWidth = containerWidth - (int) (60 * Utils.sDensity);
			// Keeps the image's aspect: a 490 px container at density 3 leaves 310 px, so a 600 by
			// 300 image is drawn 155 px high.
			int imageHeight = adHeight * imageWidth / adWidth;
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					imageWidth, imageHeight);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			adPanel.addView(adImageContainer, params3);

			ImageView adImageView = new RoundedImageView(mContext,
					(int) (3 * Utils.sDensity));
			adImageView.setImageBitmap(pauseAdImage);
			adImageContainer.addView(adImageView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdView.this.doClick();
				}
			});

			LinearLayout tipsLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams paramTips = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramTips.gravity = Gravity.CENTER;
			paramTips.setMargins(0, 20, 0, 0);
			adPanel.addView(tipsLayout, paramTips);

			ImageView tipsHead = new ImageView(mContext);
			tipsHead.setImageDrawable(Utils.drawableFromAssets(
					"images/ad_pause_tips_1.png", Utils.sDensity / 3.0f));
			tipsLayout.addView(tipsHead);

			TextView tipsContent = new TextView(mContext);
			tipsContent.setBackgroundDrawable(Utils.drawableFromAssets(
					"images/ad_pause_tips_2.png", Utils.sDensity / 3.0f));
			tipsContent.setText("\u6e29\u99a8\u63d0\u793a: \u4f11\u606f\u4e00\u4e0b\uff0c\u7cbe\u5f69\u7ee7\u7eed...");
			tipsContent.setTextColor(0xffffffff);
			tipsContent.setGravity(Gravity.CENTER);
			tipsContent.setPadding(0, 0, 0, 10);
			tipsContent.setTextSize(11);
			tipsLayout.addView(tipsContent, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			FrameLayout pauseAdCloseContainer = new FrameLayout(mContext);
			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
					(int) (60 * Utils.sDensity), (int) (60 * Utils.sDensity));
			params4.gravity = Gravity.RIGHT | Gravity.TOP;
			adContainer.addView(pauseAdCloseContainer, params4);

			ImageView pauseAdCloseImageView = new ImageView(mContext);
			pauseAdCloseImageView.setImageDrawable(Utils.drawableFromAssets(
					"images/ad_close_normal.png", Utils.sDensity / 2f));
			FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
					(int) (25 * Utils.sDensity), (int) (25 * Utils.sDensity));
			params5.gravity = Gravity.CENTER;
			pauseAdCloseContainer.addView(pauseAdCloseImageView, params5);

			pauseAdCloseContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdView.this.close();
				}
			});

			boolean downloadAd = isDownloadAd();
			boolean openAppEnable = isOpenAppEnable(pauseAdItem);
			AdTagView adTagView = new AdTagView(mContext).getBuilder()
					.setIsDownloadAD(downloadAd).setIsEnableOpenApp(openAppEnable)
					.setDefaultBackgroundShadow().build();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			// The tag sits 10 dp below the image, 3 dp in from the image's left edge.
			params.topMargin = imageHeight + Utils.dip2px(10);
			params.leftMargin = Utils.dip2px(3) + (int) (30 * Utils.sDensity);
			adContainer.addView(adTagView, params);

			if(!TextUtils.isEmpty(pauseAdItem.getDspName())) {
				FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params6.gravity = Gravity.LEFT;
				params6.topMargin = params.topMargin + Utils.dip2px(2);
				params6.leftMargin = params.leftMargin + Utils.dip2px(35);
				DSPTagView dspTagView = new DSPTagView(mContext).build(pauseAdItem.getDspName());
				mDspTag = pauseAdItem.getDspName();
				adContainer.addView(dspTagView, params6);
			}

			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(
					containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params7.gravity = Gravity.CENTER;
			this.addView(adContainer, params7);

			// Rich media goes at index 1 of the image container, above the image.
			if (Utils.isH5Supported()) {
				AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
				if (item != null && item.isRichMediaAd()) {
					String html = item.getRichMediaUrl();
					FrameLayout mraidContainer = new FrameLayout(mContext);
					adImageContainer.addView(mraidContainer, 1,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));

					FrameLayout mraidExpandContainer = new FrameLayout(mContext);
					this.addView(mraidExpandContainer,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));
					showMraidAdView(html, item.useSafeInterface(),
							mraidContainer, mraidExpandContainer);
				}
			}

			FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			if (mAnchor != null) {
				// The blur layer is added before the view so it lies beneath it; without a
				// captured frame a dark fill is used.
				if (pauseAdItem.isBlurBgAd()) {
					mBlurPauseBackground = new FrameLayout(mContext);
					FrameLayout adBgContainer = new FrameLayout(mContext);
					if (mPlayerCapture != null) {
						ImageView bgImageView = new ImageView(mContext);
						bgImageView.setImageBitmap(mPlayerCapture);
						bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mBlurPauseBackground.addView(bgImageView, params9);
						adBgContainer.setBackgroundColor(0x7F000000);
					} else {
						adBgContainer.setBackgroundColor(0xff111111);
					}
					mBlurPauseBackground.addView(adBgContainer, params9);
					mAnchor.addView(mBlurPauseBackground, params9);
				}
				mAnchor.addView(this, params9);
			}
			setFocusable(true);
			requestFocus();
			callbackApp(0, 0, false);
			AdPing.handlePing(mAdRequest, 0, 0, true, false);
		}
	}

	/**
	 * Builds the corner ad, slides it up in 500 ms and closes it after its duration, or after
	 * 15000 ms if the item has none. The receiver lets screen and app events pause that timer.
	 */
	private void addCornerAd() {
		SLog.d("AdView", "addCornerAd");
		if (mAdResponse == null || mAdResponse.getAdItemArray().length == 0) {
			return;
		}
		AdItem cornerAdItem = mAdResponse.getAdItemArray()[0];
		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		mAdMonitor.addOid(String.valueOf(cornerAdItem.getOid()));
		Bitmap cornerImage = cornerAdItem.getCornerAdImage();
		if (cornerImage != null) {
			if (mCornerAdReceiver == null) {
				mCornerAdReceiver = new CornerAdReceiver();
				try {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(Intent.ACTION_SCREEN_ON);
					intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
					intentFilter.addAction("app_on_switch_foreground");
					intentFilter.addAction("app_on_switch_background");
					intentFilter.addAction("app_on_enter_landing_page");
					intentFilter.addAction("app_on_close_landing_page");
					mContext.registerReceiver(mCornerAdReceiver, intentFilter);
					SLog.v("AdView", "registerCornerAdReceiver:");
				} catch (Throwable e) {
					SLog.d("AdView", e.getMessage());
				}
			}
			final FrameLayout adContainer = new FrameLayout(mContext);

			int roundRadius = (int) (5 * Utils.sDensity);
			mCornerImageView = new RoundedImageView(mContext, roundRadius);
			mCornerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mCornerImageView.setImageBitmap(cornerImage);
			mCornerImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdView.this.doClick();
				}
			});
			// The image box is 112 by 63 dp.
			int width = (int) (112 * Utils.sDensity);
			int height = (int) (63 * Utils.sDensity);

			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					width, height);
			params2.gravity = Gravity.CENTER;
			adContainer.addView(mCornerImageView, params2);

			mCornerCloseBtn = createButton("images/ad_close_normal.png");
			mCornerCloseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a user tap marks corner ads as no longer allowed. The timed close
					// through MESSAGE_CLOSE_CORNER_AD does not.
					AdPlayController.getInstance().setCornerAdAllowed(false);
					doCloseCornerAd();
				}
			});
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
					(int) (20 * Utils.sDensity), (int) (20 * Utils.sDensity));
			params3.gravity = Gravity.TOP | Gravity.RIGHT;
			params3.topMargin = (int) (2 * Utils.sDensity);
			params3.rightMargin = (int) (2 * Utils.sDensity);
			adContainer.addView(mCornerCloseBtn, params3);
			TextView adTv = new TextView(mContext);
			adTv.setTextColor(Color.WHITE);
			adTv.setText("\u5e7f\u544a");
			adTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			adTv.setShadowLayer(1, 1f, 1f, 0xff000000);
			FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params6.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params6.leftMargin = (int) (3 * Utils.sDensity);
			params6.bottomMargin = (int) (3 * Utils.sDensity);
			adContainer.addView(adTv, params6);

			if (Utils.isH5Supported()) {
				AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
				if (item != null && item.isRichMediaAd()) {
					String html = item.getRichMediaUrl();
					FrameLayout mraidContainer = new FrameLayout(mContext);
					adContainer.addView(mraidContainer, 1,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));

					FrameLayout mraidExpandContainer = new FrameLayout(mContext);
					this.addView(mraidExpandContainer,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));
					showMraidAdView(html, item.useSafeInterface(),
							mraidContainer, mraidExpandContainer);
				}
			}

			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params4.bottomMargin = (int) (12 * Utils.sDensity);
			params4.rightMargin = (int) (12 * Utils.sDensity);
			this.addView(adContainer, params4);

			FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			if (mAnchor != null) {
				mAnchor.addView(this, params5);
			}
			setFocusable(true);
			requestFocus();
			final TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(500);
			this.startAnimation(translateAnimation);
			mCornerAdResumeTime = System.currentTimeMillis();
			// Remaining time starts at the item's duration; pauseCornerAd and resumeCornerAd then
			// adjust it.
			mCornerAdRemainderTime = cornerAdItem.getDuration() > 0 ? cornerAdItem.getDuration() : 15000L;
			SLog.d("AdView", "cornerAd duration: " + mCornerAdRemainderTime);
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(MESSAGE_CLOSE_CORNER_AD, mCornerAdRemainderTime);
			}
			AdPing.handlePing(mAdRequest, 0, 0, true, false);
		}
	}

	/**
	 * Posted so the close runs on the main thread.
	 */
	private void closeCornerAd() {
		SLog.d("AdView", "closeCornerAd");
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MESSAGE_CLOSE_CORNER_AD);
		}
	}

	/**
	 * In portrait it closes at once; otherwise it slides down over 500 ms and closes when the
	 * animation ends. onIvbDestoryed is called in both cases.
	 */
	private void doCloseCornerAd() {
		SLog.d("AdView", "doCloseCornerAd");
		if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			SLog.d("AdView", "close corner under portrait orientation");
			if (mAdListener != null) {
				mAdListener.onIvbDestoryed();
			}
			close();
		} else {
			final TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// do nothing
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mAdListener != null) {
						mAdListener.onIvbDestoryed();
					}
					close();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// do nothing
				}
			});
			this.startAnimation(translateAnimation);
		}
	}

	private void pauseCornerAd() {
		if (mCornerAdResumeTime != -1 && mCornerAdRemainderTime > 0) {
			SLog.d("AdView", "cornerAd pause");
			// Without a pending MESSAGE_CLOSE_CORNER_AD the timer is already paused, so nothing is subtracted again.
			if (mHandler != null && mHandler.hasMessages(MESSAGE_CLOSE_CORNER_AD)) {
				mHandler.removeMessages(MESSAGE_CLOSE_CORNER_AD);
				// Subtracts the time shown since the last resume. For example, 15000 ms remaining
				// and a pause 4000 ms after mCornerAdResumeTime leave 11000 ms, and resumeCornerAd
				// reschedules MESSAGE_CLOSE_CORNER_AD after that.
				mCornerAdRemainderTime -= System.currentTimeMillis() - mCornerAdResumeTime;
			}
		}
	}

	private void resumeCornerAd() {
		if (mCornerAdResumeTime != -1 && mCornerAdRemainderTime > 0) {
			SLog.d("AdView", "cornerAd resume");
			if (mHandler != null) {
				mCornerAdResumeTime = System.currentTimeMillis();
				mHandler.sendEmptyMessageDelayed(MESSAGE_CLOSE_CORNER_AD, mCornerAdRemainderTime);
			}
		}
	}

	/**
	 * Both reset from CLOSED so close works for the new ad.
	 */
	private void initPauseAdParameters() {
		mViewState = ViewState.DEFAULT;
	}

	private void initIvbAdParameters() {
		mViewState = ViewState.DEFAULT;
	}

	/**
	 * Runs on each item switch: the old rich-media view is removed, which also resumes playback,
	 * and for a rich-media item the index file is prepared before the MRAID view shows.
	 */
	private void handleRichMediaAd() {
		if (Utils.isH5Supported()) {
			removeRichMediaView();
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if (item != null && item.isRichMediaAd()) {
				// For the first item the loader is only flagged through mNeedLoadingAnim. Later
				// items send MESSAGE_SHOW_RICHMEDIA_LOADING at once.
				if (mCurrentAdItemIndex == 0) {
					mNeedLoadingAnim = true;
				} else if(null != mHandler) {
					mHandler.sendEmptyMessage(MESSAGE_SHOW_RICHMEDIA_LOADING);
				}
				final boolean useSafeInterface = item.useSafeInterface();
				final boolean isSkipCurRichMedia = item.isSkipRichMediaAd();
				final String html = item.getRichMediaUrl();
				// The last argument is false only for the first item.
				RichMediaCache.generateIndexFilePath(html, item.getRichMediaZip(),
						new RichMediaCache.GenerateIndexCallBack () {
							@Override
							public void onGeneratePath(String indexFileName) {
								SLog.d("AdView", "fetch index path: " + indexFileName);
								if (mCurrentAdItemIndex == 0) {
									mNeedLoadingAnim = false;
								}
								if(null != mHandler) {
									mHandler.sendEmptyMessage(MESSAGE_HIDE_RICHMEDIA_LOADING);
								}
								SLog.d("AdView", "generate path succeed, showMraidAdView");
								showMraidAdView(indexFileName, useSafeInterface,
										AdView.this, null);
							}
							@Override
							public void onFailed() {
								if(null != mHandler) {
									mHandler.sendEmptyMessage(MESSAGE_HIDE_RICHMEDIA_LOADING);
								}
								SLog.d("AdView", "isSkipCurRichMedia: "
										+ isSkipCurRichMedia);
								// On failure the item is skipped when it asks for that; otherwise
								// the raw URL is loaded.
								if (isSkipCurRichMedia) {
									SLog.d("AdView", "fetch index failed, skip current ad item");
									skipCurRichMedia();
								} else {
									SLog.d("AdView", "generate path failed, showMraidAdView");
									showMraidAdView(html, useSafeInterface,
											AdView.this, null);
								}
							}
						}, mCurrentAdItemIndex == 0 ? false : true);
			}
		}
	}

	/**
	 * Pauses playback, then shows the loading view if the service handler supplies one; playback
	 * stays paused until hideRichMediaLoading resumes it.
	 */
	private void showRichMediaLoading() {
		SLog.d("AdView", "showRichMediaLoading");
		pause();
		if (mAdLoadingService == null && getVideoAdServieHandler() != null
				&& mContext != null) {
			mAdLoadingService = getVideoAdServieHandler()
					.generateAdLoadingService();
		}
		if (mAdLoadingService == null) {
			SLog.d("AdView", "generate adLoadingService failed");
			return;
		}
		mAdLoadingView = mAdLoadingService.getLoadingView(mContext);
		if (mAdLoadingView == null) {
			SLog.d("AdView", "get adLoadingView failed");
			mAdLoadingService = null;
			return;
		}
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		this.addView(mAdLoadingView, params1);
		mAdLoadingView.setVisibility(View.VISIBLE);
		SLog.d("AdView", "start Loading");
		mAdLoadingService.startLoading();
	}

	/**
	 * Resumes playback and removes the indicator; it also works when no indicator was shown.
	 */
	private void hideRichMediaLoading() {
		SLog.d("AdView", "hideRichMediaLoading");
		resume();
		if (mAdLoadingView != null) {
			mAdLoadingView.setVisibility(View.GONE);
			SLog.d("AdView", "stop Loading");
			mAdLoadingService.stopLoading();
			if (mAdLoadingView.getParent() != null) {
				((ViewGroup) mAdLoadingView.getParent())
						.removeView(mAdLoadingView);
			}
			mAdLoadingView = null;
		}
		mAdLoadingService = null;
	}

	private void skipCurRichMedia() {
		SLog.d("AdView", "skipCurRichMedia");
		onH5SkipAd();
	}


	/**
	 * Registers the screen and network receivers once, then builds the MRAID view on the main
	 * thread and puts it at index 0 of the container, beneath its other children. A null view from
	 * the factory is only logged.
	 */
	public void showMraidAdView(final String richMediaUrl, final boolean isSafe, 
			final FrameLayout container, final FrameLayout h5ExpandContainer) {
		if (mScreenLockReceiver == null) {
			mScreenLockReceiver = new ScreenLockReceiver();
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁
				filter.addAction(Intent.ACTION_SCREEN_ON); // 亮屏
				filter.addAction(Intent.ACTION_SCREEN_OFF); // 灭屏
				mContext.registerReceiver(mScreenLockReceiver, filter);
				SLog.v("AdView", "registerScreenLockReceiver:");
			} catch (Throwable t) {
			}
		}
		if (mConnectionChangeReceiver == null) {
			mConnectionChangeReceiver = new ConnectionChangeReceiver();
			try {
				IntentFilter filter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				mContext.registerReceiver(mConnectionChangeReceiver, filter);
				SLog.v("AdView", "registerConnectionChangeReceive:");
			} catch (Throwable t) {
			}
		}
		SLog.d("AdView", "richMediaUrl: " + richMediaUrl);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mBaseMraidAdView = MraidAdViewFactory.createMraidAdView(mContext, AdView.this,
						h5ExpandContainer, getVideoAdServieHandler(), isSafe, false);
				if (mBaseMraidAdView != null) {
					mBaseMraidAdView.loadRichAdUrl(richMediaUrl);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					container.addView(mBaseMraidAdView, 0, layoutParams);
				} else {
					SLog.d("mraid", "mBaseMraidAdView is null");
				}
			}
		});
	}

	/**
	 * Passes each connectivity change to the MRAID view as a network status.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mBaseMraidAdView != null) {
				mBaseMraidAdView
						.onNetworkStatusChange(SystemUtil
								.getMraidNetworkStatus(mContext));
			}
		}

	}


	/** mraid api */




	@Override
	public String getParams() {
		// Any error, such as a missing response, gives "".
		String params = "";
		try {
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if(item != null && item.isRichMediaAd()) {
				params = item.getControlParams();
			}
		}catch(Exception e) {
		}
		return params;
	}

	@Override
	public float getVideoPlayedProgress() {
		float progress = 0f;
		if(mAdType == TYPE_LOADING || mAdType == TYPE_MIDROLL || mAdType == TYPE_POSTROLL) {
			if(mAdPlayedDuration > 0) {
				try {
					// Fraction of the current item played: 12000 ms played, 5000 ms before it and
					// a 10000 ms item give 0.7.
					progress = (float)(mAdPlayedDuration-getPrevAdDuration(mCurrentAdItemIndex)) 
							/ mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration();
				}catch(Exception e) {}
			}
		}else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: getProgress");
		}
		return progress;
	}

	@Override
	public int getPlayedPosition() {
		// Position in the whole ad sequence; 0 without a listener.
		return (mAdListener != null) ? mAdListener.reportPlayPosition() : 0;
	}

	public int getCurAdPosition() {
		return mAdPlayedDuration-getPrevAdDuration(mCurrentAdItemIndex);
	}

	@Override
	public void seekVideo(int seek) {
		if (mAdType == TYPE_LOADING && seek >= 0) {
			if(mAdResponse != null) {
				int adDuration = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration();
				// Pre-roll only: the seek is clamped to the item, then turned into a sequence
				// position. For item 1 of 10000 ms after 5000 ms, a seek of 15000 becomes 10000
				// and then 15000.
				seek = (seek > adDuration) ? adDuration : seek;
				int curAdSeek = seek;
				seek = (mCurrentAdItemIndex > 0) ? curAdSeek+getPrevAdDuration(mCurrentAdItemIndex) : curAdSeek;
				if (mAdListener != null) {
					mAdListener.onSeekAd(seek);
				}
			}
		} else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: seekVideo");
		}
	}

	/**
	 * Pausing always calls the app; resume answers only a pause made through here.
	 */
	@Override
	public void pause() {
		SLog.d("AdView", "pause");
		mIsPausing = true;
		if (mAdListener != null) {
			mAdListener.onPauseApplied();
		}
	}

	@Override
	public void resume() {
		SLog.d("AdView", "resume");
		if (mIsPausing && mAdListener != null) {
			mAdListener.onResumeApplied();
		}
		mIsPausing = false;
	}


	@Override
	public String getUserKey() {
		return Utils.getUserData(mAdRequest != null ? mAdRequest.getRequestId() : null);
	}

	/**
	 * The duration is sent in whole seconds.
	 */
	@Override
	public void onH5StageReady() {
		if(mBaseMraidAdView != null) {
			if(mAdResponse != null) {
				if(mAdResponse.getAdItemArray() != null 
						&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
					AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex]; 
					if(adItem != null) {
						mBaseMraidAdView.onVideoDurationChanged(adItem.getDuration()/1000);
					}
				}
			}
		}
	}

	@Override
	public void viewMore(String adClickUrl) {
		SLog.d("AdView", "mraid viewMore:" + adClickUrl);
			// An empty or "undefined" URL falls back to the current item's click URL with click
			// parameters.
			if(TextUtils.isEmpty(adClickUrl) || adClickUrl.equalsIgnoreCase("undefined")) {
				adClickUrl = getAdClickUrl();
				if(mAdResponse != null && adClickUrl != null) {
					int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
					adClickUrl = InternetService.createUrl(adClickUrl, AdPing.getClickMap(mAdResponse, lcount),
							true, mAdRequest.getRequestId());
				}
			}
		final String newUrl = adClickUrl;
		// Posted so the landing page opens on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mAdResponse != null
						&& !Utils.isEmpty(mAdResponse.getAdItemArray())) {
					openLandingPage(newUrl, false);
				}
			}
		});
	}

	/**
	 * Re-enables the detail button, resumes playback and shows the countdown again; IVB and
	 * click-buy ads are also closed.
	 */
	public void removeRichMediaView() {
		mDisableDetail = false;
		resume();
		if (mBaseMraidAdView != null) {
			mBaseMraidAdView.destroy();
			mBaseMraidAdView = null;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mCountDownUI != null
							&& mCountDownUI.isShown() == false) {
						mCountDownUI.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		if (mAdType == TYPE_IVB
				|| mAdType == TYPE_CLICK_BUY) {
			if (mAdListener != null) {
				mAdListener.onIvbDestoryed();
			}
			close();
		}
	}

	@Override
	public void removeRichAd() {
		mHandler.post(new Runnable() {
			public void run() {
				removeRichMediaView();
			}
		});
	}

	@Override
	public void setObjectViewable(final int uiNumber,
			final boolean enableViewable) {
		if(mAdType == TYPE_LOADING || mAdType == TYPE_MIDROLL || mAdType == TYPE_POSTROLL) {
			SLog.d("AdView", "mraid uiNumber:" + uiNumber + " viewable:"
					+ enableViewable);
			// uiNumber 1 is the countdown and 2 the detail button; other numbers are ignored.
			if (uiNumber == 1) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCountDownUI != null) {
							if (enableViewable) {
								mCountDownUI.setVisibility(View.VISIBLE);
							} else {
								mCountDownUI.setVisibility(View.GONE);
							}
						}
					}
				});
			} else if (uiNumber == 2) {
				// Hiding the detail button also stops updateCountDownUI from showing it again.
				if (mDetailView != null) {
					if (enableViewable) {
						mDisableDetail = false;
						if (!mDetailView.isShown()) {
							mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
						}
					} else {
						mDisableDetail = true;
						if (mDetailView.isShown()) {
							mHandler.sendEmptyMessage(MESSAGE_HIDE_DETAIL);
						}
					}
				}
			}
		}else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: setObjectViewable");
		}
	}
	/**
	 * Clears the preset 240 error and keeps the rich-media timeout from removing the view.
	 */
	@Override
	public void richMediaViewPing() {
		mErrorCode = null;
		isPinged = true;
		AdPing.handlePing(mAdRequest, 0, 0, true, false);
	}

	@Override
	public void richMediaClickPing() {
		if(mAdResponse != null) {
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			String adClickUrl = getAdClickUrl(mAdResponse, mCurrentAdItemIndex);
			int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
			// The click URL gets "&busi=ping" so the click is recorded without opening anything.
			AdPing.pingUrl(InternetService.createUrl(adClickUrl, AdPing.getClickMap(mAdResponse, lcount),
					true, mAdResponse.getAdRequest().getRequestId()) + "&busi=ping");
			AdPing.doClickPing(item.getReportClickItems());
		}
	}

	/**
	 * The lookup runs on a new thread.
	 */
	@Override
	public void getUrlsForVids(final String[] vids, final String requestId) {
		try {
			new Thread(new GetUrlsForVidsRunnable(vids, mAdRequest, mBaseMraidAdView, requestId)).start();
		}catch(Throwable t) {
		}
	}

	@Override
	public void onH5SkipAd() {
		if(mAdType == TYPE_LOADING || mAdType == TYPE_MIDROLL || mAdType == TYPE_POSTROLL) {
			skipCurAd(false);
		}else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: skipAd");
		}
	}
	
	@Override
	public void cancelSplashAdCountdown() {
		SLog.e("UnsupportedOperationException for excluded loading h5 ad: cancelSplashAdCountdown");
	}

	@Override
	protected void onDetachedFromWindow() {
		SLog.d("AdView", "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	/**
	 * IVB, corner and click-buy ads report a ticker only when the request has both a ZC time and a
	 * ZC index.
	 */
	@Override
	public AdTickerInfo getTickerInfo() {
		if(mAdType == TYPE_IVB
				|| mAdType == TYPE_CORNER_SIGN
				|| mAdType == TYPE_CLICK_BUY) {
			if (mAdRequest != null
					&& mAdRequest.getZCTime() > -1
					&& mAdRequest.getZCIndex() > -1) {
				return new AdTickerInfo(mAdType, -1,
						mAdRequest.getZCTime(), mAdRequest.getZCIndex());
			}
		}
		return null;
	}

	

	public AdListener getAdListener() {
		return mAdListener;
	}

	public void notifyPlayerHasSuperCornerAd() {
		SLog.d("AdView", "notifyPlayerHasSuperCornerAd");
		if (mAdRequest != null && mAdRequest.getAdListener() != null) {
			ArrayList<AdTickerInfo> tickerInfoList = new ArrayList<AdTickerInfo>();
			// Type 9 is TYPE_SUPER_CORNER.
			tickerInfoList.add(new AdTickerInfo(9, 0, 0, 0));
			mAdRequest.getAdListener().onGetTickerInfoList(tickerInfoList);
		}
	}

	/**
	 * Hooks for subclasses, called from CountDownRunnable.
	 */
	protected void onStartAd(int index) {
		SLog.d("AdView", "onStartAd, index:" + index);
	}

	protected void onSwitchAd(int index) {
		SLog.d("AdView", "onSwitchAd, index:" + index);
	}

	/**
	 * Detail button in two styles: an image for VIP-recommend items, or a rounded pill with an
	 * icon and text. In full-screen click mode the pill shows tips that slide away after
	 * tipsDuration and back on tap.
	 */
	class DetailView extends LinearLayout {
		private static final int TYPE_TEXT = 0;
		private static final int TYPE_IMAGE = 1;
		int styleType;

		ImageView detailImg;
		TextView detailText;
		ShapeDrawable sd;
		boolean isTipsShown = true;
		boolean isFullscreenClick;
		String clickTips = "轻触视频，了解更多";
		String downloadClickTips = "轻触视频，下载APP";
		String openAppClickTips = "轻触视频，打开APP";
		/**
		 * Milliseconds the tips stay before sliding out.
		 */
		long tipsDuration = 5000;
		int textWidth;
		int textLeftMargin = (int) (5 * Utils.sDensity);
		int textRightMargin = (int) (10 * Utils.sDensity);
		int imgLeftMargin = (int) (5 * Utils.sDensity);

		private AdItem adItem;

		public DetailView(Context context, AdItem item) {
			super(context);

			adItem = item;

			init(context, item);
		}

		/**
		 * Rebuilds only when asked for null or when the VIP-recommend status changes, since that
		 * changes the style.
		 */
		public void update(AdItem item) {
			if (null == item) {
				removeAllViews();
				init(getContext(), null);
			} else {
				if (adItem != null
						&& (adItem.isVipCommendAd() ^ item.isVipCommendAd())) {
					removeAllViews();
					init(getContext(), item);
				}
			}
		}

		private void init(Context context, AdItem item) {
			adItem = item;
			if (null != item && item.isVipCommendAd()) {
				ImageView imageView = new ImageView(AdView.this.mContext);
				Drawable background = Utils.drawableFromAssets(
						"images/ad_recommendation.png", Utils.sDensity / 3);
				imageView.setImageDrawable(background);
				addView(imageView);
				styleType = TYPE_IMAGE;
			} else {
				LinearLayout layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER);
				layout.setOrientation(HORIZONTAL);

				int round = (int) (30 * Utils.sDensity);
				float[] outerR = new float[] { round, round, round, round, round, round, round,
						round };
				RoundRectShape rr = new RoundRectShape(outerR, null, null);
				sd = new ShapeDrawable(rr);
				sd.getPaint().setColor(0x99000000);
				sd.getPaint().setStyle(Paint.Style.FILL);
				layout.setBackgroundDrawable(sd);

				detailImg = new ImageView(context);
				detailImg.setVisibility(View.GONE);
				setFullScreenImg(false);
				LayoutParams lp = new LayoutParams((int) (30 * Utils.sDensity),
						(int) (30 * Utils.sDensity));
				lp.leftMargin = imgLeftMargin;
				layout.addView(detailImg, lp);

				detailText = new TextView(AdView.this.mContext);
				detailText.setTextColor(0xffffffff);
				detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				detailText.setSingleLine();
				LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = textLeftMargin;
				lp2.rightMargin = textLeftMargin;
				layout.addView(detailText, lp2);
				addView(layout);
				styleType = TYPE_TEXT;
			}
			setGravity(Gravity.CENTER);
			setOrientation(HORIZONTAL);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In full-screen click mode a tap toggles the tips; otherwise it is the ad
					// click.
					if (isFullscreenClick) {
						detailText.removeCallbacks(autoSlideRunnable);
						if (isTipsShown) {
							slideOut();
							isTipsShown = false;
						} else {
							slideIn();
							isTipsShown = true;
						}
					} else {
						doClick();
					}
				}

			});

			if (styleType == TYPE_TEXT) {
				// Press colours apply only outside full-screen click mode; returning false keeps
				// the click listener working.
				setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (!isFullscreenClick) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								sd.getPaint().setColor(0xBFE56300);
								detailText.setTextColor(Integer.MAX_VALUE);
								invalidate();
								break;
							case MotionEvent.ACTION_UP: {
								sd.getPaint().setColor(0xBFFF7000);
								detailText.setTextColor(0xffffffff);
								invalidate();
								break;
							}
							}
						}
						return false;
					}
				});
			}
		}

		/**
		 * Slides the tips out after tipsDuration if the text is still visible.
		 */
		private Runnable autoSlideRunnable = new Runnable() {
			@Override
			public void run() {
				if (detailText.getVisibility() == VISIBLE) {
					slideOut();
					isTipsShown = false;
				}
			}
		};

		private void slideOut() {
			detailText.clearAnimation();
			Animation animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					LayoutParams lp = (LayoutParams) detailText
							.getLayoutParams();
					// The width shrinks linearly: with textWidth 200, a quarter of the way through
					// the 500 ms gives 150.
					lp.width = (int) (textWidth * (1f - interpolatedTime));
					// At the end the margins go too, so only the icon remains.
					if (interpolatedTime == 1f) {
						lp.leftMargin = 0;
						lp.rightMargin = 0;
						LayoutParams ilp = (LayoutParams) detailImg
								.getLayoutParams();
						ilp.leftMargin = 0;
						detailImg.setLayoutParams(ilp);
					}
					detailText.setLayoutParams(lp);
				}
			};
			animation.setDuration(500);
			detailText.startAnimation(animation);
		}

		private void slideIn() {
			detailText.clearAnimation();
			Animation animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					LayoutParams lp = (LayoutParams) detailText
							.getLayoutParams();
					lp.width = (int) (textWidth * interpolatedTime);
					if (interpolatedTime == 0f) {
						lp.leftMargin = textLeftMargin;
						LayoutParams ilp = (LayoutParams) detailImg
								.getLayoutParams();
						ilp.leftMargin = imgLeftMargin;
						detailImg.setLayoutParams(ilp);
					}
					if (interpolatedTime == 1f) {
						lp.rightMargin = textRightMargin;
					}
					detailText.setLayoutParams(lp);
				}
			};
			animation.setDuration(500);
			detailText.startAnimation(animation);
			// Schedules the next automatic slide-out.
			detailText.postDelayed(autoSlideRunnable, tipsDuration);
		}

		/**
		 * Full-screen style: the icon shows and the tip follows the item kind; the download and
		 * open-app tips replace the text only when it still shows the matching label.
		 */
		private void resetFullscreen() {
			sd.getPaint().setColor(0x99000000);
			detailImg.setVisibility(View.VISIBLE);
			detailText.clearAnimation();
			if (adItem.isDownload()) {
				if ("下载应用".equals(detailText.getText())) {
					setText(downloadClickTips);
				}
			} else if (adItem.isOpenAppEnable()) {
				if ("打开APP".equals(detailText.getText())) {
					setText(openAppClickTips);
				}
			} else {
				setText(clickTips);
			}
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = textLeftMargin;
			lp.rightMargin = textRightMargin;
			detailText.setLayoutParams(lp);

			LayoutParams ilp = (LayoutParams) detailImg.getLayoutParams();
			ilp.leftMargin = imgLeftMargin;
			detailImg.setLayoutParams(ilp);
			invalidate();
		}

		/**
		 * Normal style: orange pill, icon hidden, text centred at 30 dp high.
		 */
		private void resetNormal() {
			sd.getPaint().setColor(0xBFFF7000);
			detailImg.setVisibility(View.GONE);
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					(int) (30 * Utils.sDensity));
			lp.leftMargin = textRightMargin;
			lp.rightMargin = textRightMargin;
			detailText.setLayoutParams(lp);
			detailText.setGravity(Gravity.CENTER);
			invalidate();
		}

		public void setFullScreenImg(boolean focus) {
			if (detailImg != null) {
				if (focus) {
					Drawable drawable = Utils.drawableFromAssets(
							"images/ad_click_tips_pressed.png", Utils.sDensity
									/ (float) 3);
					detailImg.setImageDrawable(drawable);
				} else {
					Drawable drawable = Utils.drawableFromAssets(
							"images/ad_click_tips.png",
							Utils.sDensity / (float) 3);
					detailImg.setImageDrawable(drawable);
				}
			}
		}

		/**
		 * Ignored in image style. Full-screen mode swaps the download label for the download tip
		 * and measures the width the slide animations use; a spec of 0 is UNSPECIFIED, giving the
		 * text's natural width.
		 */
		public void setText(String text) {
			if (styleType != TYPE_IMAGE) {
				if (isFullscreenClick && "下载应用".equals(text)) {
					text = downloadClickTips;
				}
				detailText.setText(text);
				if (isFullscreenClick) {
					detailText.measure(0, 0);
					textWidth = detailText.getMeasuredWidth();
				}
				invalidate();
			}
		}

		public void setFullscreen(boolean isFullscreenClick) {
			this.isFullscreenClick = isFullscreenClick;
		}

		public void show() {
			if (styleType == TYPE_IMAGE) {
				Animation anim = new AlphaAnimation(0, 0.9f);
				anim.setDuration(500);
				startAnimation(anim);
				setVisibility(VISIBLE);
			} else {
				detailText.removeCallbacks(autoSlideRunnable);
				detailText.clearAnimation();
				if (isFullscreenClick) {
					isTipsShown = true;
					resetFullscreen();
					detailText.measure(0, 0);
					textWidth = detailText.getMeasuredWidth();
					detailText.postDelayed(autoSlideRunnable, tipsDuration);
				} else {
					resetNormal();
				}
				Animation anim = new AlphaAnimation(0, 0.9f);
				anim.setDuration(500);
				startAnimation(anim);
				setVisibility(VISIBLE);
			}
		}
	}

    /**
     * Counts the selector time only while the app is in foreground, and picks option 0 when it
     * runs out.
     */
    class AdSelectorCountDownRunnable extends BaseTimerRunnable {
        private long timeLimitMillis;

        private long milliSecondsPast;
        private long lastTimeMillis;

        private int lastCountDownValue;

        AdSelectorCountDownRunnable(long timeLimitMillis) {
            this.timeLimitMillis = timeLimitMillis;
            lastCountDownValue = mAdConfig.getAdSelectorDuration();
            milliSecondsPast = 0;
        }

        protected void doPreparation() {
            milliSecondsPast = 0;
            lastTimeMillis = System.currentTimeMillis();
        }

        protected void doRepeatedWork() {
            long now = System.currentTimeMillis();
            if (mIsAppBackground) {
                lastTimeMillis = now;
            } else {
                long interval = now - lastTimeMillis;
                milliSecondsPast += interval;
                lastTimeMillis = now;
                long milliSecondsRemain = timeLimitMillis - milliSecondsPast;
                // Rounds the remaining time up: 10000 ms with 3500 ms gone gives ceil(6.5) = 7;
                // 0.1 is added before the cast.
                int countDownValue = (int) (Math.ceil( (double) milliSecondsRemain / 1000) + 0.1d);
                if (countDownValue < lastCountDownValue) {
                    mAdSelectorCountDownUI.postSetCountDownValue(countDownValue);
                    lastCountDownValue = countDownValue;
                }
                // Selecting also dismisses the UI, which stops this runnable.
                if (milliSecondsRemain <= 0) {
                    adOptionSelected(0, true);
                }
            }
        }
    }

    /**
     * Static, with a weak reference, so the timer thread does not keep a destroyed view alive.
     * Each tick reads the player position and drives item switches, pings, the countdown and
     * monitor stats.
     */
    static class CountDownRunnable extends BaseTimerRunnable {
        private final WeakReference<AdView> adViewWeakReference;
        private boolean isAdStarted = false;
        private int totalDuration;

        CountDownRunnable(AdView adView) {
            adViewWeakReference = new WeakReference<AdView>(adView);
        }

        protected void doPreparation() {
            SLog.v("CountDownRunnable started");
            if (adViewWeakReference == null) {
                SLog.d("AdView", "adViewWeakReference is null");
                return;
            }

            AdView adView = adViewWeakReference.get();
            if (adView == null) {
                SLog.d("AdView", "adView is null");
                return;
            }

            // Total of all items, taken as getPrevAdDuration at the array length.
            totalDuration = (adView.mAdResponse != null && adView.mAdResponse.getAdItemArray() != null) ?
                    adView.getPrevAdDuration(adView.mAdResponse.getAdItemArray().length) : 0;
            SLog.d("AdView", "Total duration:" + totalDuration);
        }

        protected void doRepeatedWork() {
            if (adViewWeakReference == null) {
                SLog.d("AdView", "adViewWeakReference is null");
                return;
            }

            AdView adView = adViewWeakReference.get();
            if (adView == null) {
                SLog.d("AdView", "adView is null");
            } else if (!adView.isAdPrepared || adView.mAdListener == null || adView.mAdResponse == null) {
                // Waits until informAdPrepared has run and a listener and a response are present.
                SLog.d("AdView", adView.isAdPrepared + " " + adView.mAdListener + adView.mAdResponse);
            } else {
                int position = adView.mAdListener.reportPlayPosition();
                adView.mAdPlayedDuration = position;

                if (!adView.isValidPosition(position)) {
                    return;
                }

                // Only the first tick that plays index 0 sends the empty ping and MESSAGE_RESET_DSP_VIEW.
                // isPlayed is set right after, so it never repeats.
                if (!adView.isPlayed && adView.mCurrentAdItemIndex == 0) {
                    adView.doEmptyPing(false);
                    if (adView.mHandler != null) {
                        adView.mHandler.sendEmptyMessage(MESSAGE_RESET_DSP_VIEW);
                    }
                }
                adView.isPlayed = true;
                // Only feed-style pre-rolls are counted, once they have played the configured
                // minimum in seconds; any other ad is marked as recorded at once.
                if (!adView.isFeedsVideoAdBeenRecord && adView.mAdType == TYPE_LOADING
                        && adView.mAdRequest != null && adView.mAdRequest.getSingleRequestInfo ("style").equals("1")) {
                    if (adView.mAdPlayedDuration >= (AdConfig.getInstance().getFeedsMinWLDuration()) * 1000) {
                        adView.isFeedsVideoAdBeenRecord = true;
                        VideoAdInFeedsController.INSTANCE.recordPlay();
                    }
                } else {
                    adView.isFeedsVideoAdBeenRecord = true;
                }

                //当前播放的是第一个广告且需要加载动画时通知界面
                if (adView.mCurrentAdItemIndex == 0 && adView.mNeedLoadingAnim && adView.mHandler != null) {
                    adView.mHandler.sendEmptyMessage(MESSAGE_SHOW_RICHMEDIA_LOADING);
                }
                adView.mNeedLoadingAnim = false;
                int duration = adView.getPrevAdDuration( adView.mCurrentAdItemIndex+1 );
                int nextIndex = adView.mCurrentAdItemIndex + 1;

                // Within 10 ms of the end, the rich-media view is removed before the main video
                // returns.
                if (position + 10 >= totalDuration) {
                    SLog.d("MraidAdView", "Last roll with position:"+position);
                    if(adView.mBaseMraidAdView != null) {
                        adView.mBaseMraidAdView.destroy();
                        adView.mBaseMraidAdView = null;
                    }
                }

                if (!isAdStarted) {
                    isAdStarted = true;
                    adView.onStartAd(adView.mCurrentAdItemIndex);
                }

                // Switches when the position passes the end of the current item: items of 5000 and
                // 10000 ms at position 5200 switch to index 1.
                if ( position <= totalDuration + 10 && position > duration && nextIndex < adView.mAdResponse.getAdItemArray().length) {
                    SLog.d("AdView", "position: " + position + ", duration: " + duration + ", curIndex: " + adView.mCurrentAdItemIndex + ", nextIndex: " + nextIndex );
                    adView.onSwitchAd(nextIndex);
                    adView.informCurrentAdIndex(nextIndex);
                    if (adView.mHandler != null) {
                        adView.mHandler.sendEmptyMessage(MESSAGE_RESET_DSP_VIEW);
                    }
                }

                // Adds each item's oid to the monitor once.
                if (adView.mLastAdItemIndex < adView.mCurrentAdItemIndex) {
                	//切换到新的广告后,把它的oid加入到监控队列
                    adView.mAdMonitor.addOid(String.valueOf(adView.mAdResponse.getAdItemArray()[adView.mCurrentAdItemIndex].getOid()));
                    adView.mLastAdItemIndex = adView.mCurrentAdItemIndex;
                }

                // Position within the item; a negative value skips the stats write.
                int videopt = position - adView.getPrevAdDuration(adView.mCurrentAdItemIndex);
                adView.updateCountDownUI(position);

                AdPing.handlePing(adView.mAdRequest, adView.mCurrentAdItemIndex, videopt, false, false);
                if (videopt >= 0) {
                    adView.mAdResponse.getMediaItemStats()[adView.mCurrentAdItemIndex].setVideopt(videopt);
                }
            }
        }
    }

    /**
     * Commands from the app arrive as a Pair of key and value; bad casts are ignored.
     */
    class UIEventHandler implements ADEventListener {
        public void onEvent(ADEvent evt) {
            SLog.d("AdView", String.valueOf(evt));
            if( evt != null ) {
                int eventID = evt.getID();
                Object eventMsg = evt.getMessage();
                if( eventID == DefinitionUtils.EVENT_DEF.APP_LOGIC ) {
                    try {
                        Pair pair = (Pair)(eventMsg);
                        switch ( ((Integer)pair.first).intValue() ) {
                            case DefinitionUtils.APP_LOGIC.CLICK_DETAIL:
                                doClick();
                                break;
                            case DefinitionUtils.APP_LOGIC.CLICK_RETURN:
                                doClickReturn();
                                break;
                            case DefinitionUtils.APP_LOGIC.CLICK_CLOSE:
                                doClickClose();
                                break;
                            case DefinitionUtils.APP_LOGIC.CLICK_VOLUME:
                                doClickVolume();
                                break;
                            case DefinitionUtils.APP_LOGIC.RESET_ORIENTATION:

                                // An orientation request acts as the full-screen or return click.
                                int supportDirection = ((Integer)pair.second).intValue();
                                if (supportDirection == Configuration.ORIENTATION_LANDSCAPE) {
                                    doClickFullScreen();
                                } else if (supportDirection == Configuration.ORIENTATION_PORTRAIT) {
                                    doClickReturn();
                                }
                                break;
                            case DefinitionUtils.APP_LOGIC.RESET_VISIBILITY: {
                                int visible = ((Integer)pair.second).intValue();
                                if ( visible == View.VISIBLE ) {
                                    mEnableShow = true;
                                    show();
                                } else if (visible == View.INVISIBLE || visible == View.GONE ) {
                                    mEnableShow = false;
                                    hide();
                                }
                                break;
                            }
                            case DefinitionUtils.APP_LOGIC.LANDING_PAGE_OFFSET:
                                int offset = ((Integer)pair.second).intValue();
                                if (offset > 0) {
                                    mLandingPageOffset = offset;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch( Exception e ) {
                        // ignore
                    }
                }
            }
        }
    }

    private static class OfflineManagerUpdateThread extends Thread {

        private AdRequest adRequest;

        public OfflineManagerUpdateThread (AdRequest adRequest) {
            this.adRequest = adRequest;
        }

        @Override
        public void run() {
            OfflineManager.update(adRequest);
            super.run();
        }
    }

    /**
     * Screen-on and unlock re-activate the MRAID and voice views; screen-off deactivates both
     * activity types.
     */
    private class ScreenLockReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            SLog.d("MraidAdView", "screen received:"+action);

            if(Intent.ACTION_SCREEN_ON.equals(action)) {
                if(mBaseMraidAdView != null) {
                    mBaseMraidAdView.onApplicationBecomeActive(BaseMraidAdView.ActiveType.SCREEN_LIGTH);
                }

                if(adDsrView != null) {
                    adDsrView.active();
                }

            } else if(Intent.ACTION_USER_PRESENT.equals(action)) {

                if(mBaseMraidAdView != null) {
                    mBaseMraidAdView.onApplicationBecomeActive(BaseMraidAdView.ActiveType.SCREEN_LOCK);
                }

                if(adDsrView != null) {
                    adDsrView.active();
                }

            } else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
                if(mBaseMraidAdView != null) {
                    mBaseMraidAdView.onApplicationResignActive(BaseMraidAdView.ActiveType.SCREEN_LIGTH);
                    mBaseMraidAdView.onApplicationResignActive(BaseMraidAdView.ActiveType.SCREEN_LOCK);
                }

                if(adDsrView != null) {
                    adDsrView.deactive();
                }
            }
        }
    }

    /**
     * Updates the current item's download path and state from the download manager's broadcasts
     * and relabels the detail button: 1 downloading, 2 install, 3 to 5 download again.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                String action = intent.getAction();
                if("com.tencent.qqlive.tad.download.taddownloadmanager".equals(action)) {
                    String url = intent.getStringExtra("url");
                    String savePath = intent.getStringExtra("savePath");
                    int state = intent.getIntExtra("state", 0);
                    SLog.v("AdView", "DownloadReceiver url: " + url + ", savePath: " + savePath + ", state: " + state);

                    try {
                        // Errors such as a missing response are ignored.
                        AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
                        if(adItem.isDownload() && url != null &&
                            url.equals(adItem.getDownloadItem().appDownloadUrl)) {
                            adItem.getDownloadItem().savaPath = savePath;
                            adItem.getDownloadItem().state = state;

                            if(mDetailView != null) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if(state == 1) {
                                            mDetailView.setText("下载中...");
                                        } else if(state == 2) {
                                            mDetailView.setText("安装应用");
                                        } else if(state == 3 ||
                                            state == 4 ||
                                            state == 5) {
                                            mDetailView.setText("下载应用");
                                        }
                                    }
                                });
                            }
                        }
                    } catch(Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Handles close, quality and closing broadcasts from the landing activity.
     */
    private class AdLandingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "landing_broadcast_action".equalsIgnoreCase(intent.getAction())) {
                int notifyType = intent.getIntExtra("landing_broadcast_notify_type", -1);
                switch (notifyType) {
                    case AdPage.BROADCAST_TYPE_CLOSED:
                        if (mAdListener != null) {
                            mAdListener.onLandingViewClosed();
                        }
                        // The barrage is resumed only from STATUS_PAUSE.
                        if (mAdBarrageManager != null && mAdBarrageManager.getStatus() == AdBarrageManager.STATUS_PAUSE) {
                            mAdBarrageManager.resume();
                        }
                        if (mBaseMraidAdView != null) {
                            mBaseMraidAdView.onApplicationBecomeActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
                        }
                        if (adDsrView != null) {
                            adDsrView.active();
                        }
                        // Restarts the corner timer that the landing-page broadcast paused.
                        resumeCornerAd();
                        break;
                    case AdPage.BROADCAST_TYPE_QUALITY: {
                        // Barrage quality goes to the barrage manager; other quality is added to
                        // the item stat named by its index when the index is in range.
                        Parcelable parcelable = intent.getParcelableExtra("landing_broadcast_quality");
                        if (parcelable instanceof AdQuality) {
                            AdQuality quality = (AdQuality) parcelable;
                            if (mAdType == TYPE_BARRAGE) {
                                AdBarrageManager.addQuality(quality);
                            } else if (!Utils.isEmpty(mAdResponse.getMediaItemStats()) && quality.index >= 0
                                    && quality.index < mAdResponse.getMediaItemStats().length) {
                                mAdResponse.getMediaItemStats()[quality.index].addItem(quality);
                            }
                        }
                        break;
                    }
                    case AdPage.BROADCAST_TYPE_CLOSING:
                        closeAdOnLandingClose();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps each vid to the first URL found for it and passes the JSON to a script callback in the
     * MRAID view.
     */
    private static class GetUrlsForVidsRunnable implements Runnable {
        private String[] vidArray;
        private String callback;
        private AdRequest adRequest;
        private WeakReference<BaseMraidAdView> baseMraidAdViewWeakReference;

        public GetUrlsForVidsRunnable(String[] vidArray, AdRequest adRequest, BaseMraidAdView baseMraidAdView,
                                             String callback) {
            this.vidArray = vidArray;
            this.adRequest = adRequest;
            baseMraidAdViewWeakReference = new WeakReference<BaseMraidAdView>(baseMraidAdView);
            this.callback = callback;
        }
        @Override
        public void run() {
            try {
                // Example: vids ["a","b"] are requested as "a|b" and, when both are found, produce
                // a call like cb("{\"a\":\"u1\",\"b\":\"u2\"}").
                String join = TextUtils.join("|", vidArray);
                VidInfo info = new VidInfo(adRequest, join);
                ArrayList<VidInfo.UrlItem> urlItemList = info.getUrlItemList();
                JSONObject jsonObject = new JSONObject();
                for (String vid : vidArray) {
                    for (VidInfo.UrlItem urlItem : urlItemList) {
                        if (vid.equals(urlItem.getVid())) {
                            jsonObject.put(vid, urlItem.getUrlList().get(0));
                        }
                    }
                }
                BaseMraidAdView baseMraidAdView = baseMraidAdViewWeakReference.get();
                if (baseMraidAdView != null) {
                    // JSONObject.quote turns the JSON into a quoted string literal for the script
                    // call.
                    baseMraidAdView.injectJavaScript(callback + "(" + JSONObject.quote(jsonObject.toString()) + ")");
                }
            } catch (Exception e) {

            }
        }
    }}

