package com.tencent.ads.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdRequestListener;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.BaseTimerRunnable;
import com.tencent.ads.service.LoadService;
import com.tencent.ads.service.RichMediaLoadService;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.wsj.AdSuperCornerManager;
import java.util.ArrayList;
import java.util.List;

public class AdView extends FrameLayout implements RichMediaAdView {
    protected Context mContext;
    private Handler mInternalMsgHandler = null;
    private HandlerThread mInternHandlerThread = null;
    private boolean mIsTVApp = false;

    volatile private boolean mIsAppBackground = false;
    private AppConfigController mAppConfigController;
    private AdMonitor mAdMonitor;
    protected AdResponse mAdResponse;
    private AdConfig mAdConfig;

    private ViewGroup mAnchor = null;
    boolean isPinged = false;
    private ViewState mViewState = ViewState.DEFAULT;

    public static enum SkipCause {
        USER_SKIP, USER_RETURN, REQUEST_TIMEOUT, APP_CLOSE,
        PLAY_FAILED,
        PLAY_STUCK,
        FORCE_SKIP,
        OTHER_REASON,
    }

    private static enum ViewState {
        DEFAULT, RESIZED, HIDDEN, OPENED, REMOVED, CLOSED, DESTROYED
    }

    public AdDsrView adDsrView;

    private AdRequest mAdRequest;

    protected int mCurrentAdItemIndex;
    private int mAdPlayedDuration;

    private AdItem mFirstAdItem;

    private AdSuperCornerManager superCornerManager;

    private BaseTimerRunnable mCountDownRunnable;

    private AdSelectorCountDownRunnable mAdSelectorCountDownRunnable;

    // A flag to mark that ad load is finished
    private boolean isAdLoadingFinished = false;

    // A flag to mark that user chose to skip current ad
    private boolean mSkipped;
    // cause skipped
    private SkipCause mSkipCause = null;
    protected AdListener mAdListener;

    private List<AdLoad> adLoadList = new ArrayList<AdLoad>();

    private BroadcastReceiver mLandingReceiver;
    private BroadcastReceiver mDownloadReceiver;
    private BroadcastReceiver mInstallReceiver;
    private BroadcastReceiver mCornerAdReceiver;
    private BroadcastReceiver mBarrageAdReceiver;
    private BroadcastReceiver mScreenLockReceiver;
    private BroadcastReceiver mConnectionChangeReceiver;

    private boolean isAdPrepared;
    private long mStartLoadTime = 0;

    protected int mAdType = -1;

    private AdBarrageManager mAdBarrageManager;

    /**
     * router to control ad page.
     **/
    private AdPage mAdPage = null;

    /**
     * last error code.
     **/
    private ErrorCode mErrorCode = null;

    private boolean hasMonitorPinged = false;

    private boolean mIsMoving = false;
    
    private BaseMraidAdView mBaseMraidAdView;
    
    private DetailView mDetailView;

    /**
     * Static, so the thread holds no reference to the view while it runs.
     */
    private static class SaveCookieThread extends Thread {
        @Override
        public void run() {
            AdCookie.getInstance().saveCookie();
        }
    }

    /**
     * Runs on mHandler so that view removal and addition happen on that handler's thread. The
     * previous DSR view is destroyed and removed first, so at most one is attached at a time.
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
                        // The float confidence is scaled to a whole percentage and truncated, e.g.
                        // 0.857f becomes 85.
                        mAdMonitor.curVoice.defaultConf = (int) (adItem.getDsrInfo().confidence * 100.0f);
                        Context context = getContext();
                        adDsrView = new AdDsrView(context, adItem.getDsrInfo(), getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT, mAdMonitor,AdView.this,getVideoAdServieHandler());
                        // Without an anchor the DSR view is still added, but starts deactivated.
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
     * The load timestamp is taken when the ad becomes prepared, not when the request started.
     */
    public void informAdPrepared() {
        SLog.d("AdView", "informAdPrepared");
        isAdPrepared = true;
        mStartLoadTime = System.currentTimeMillis();
        mAdMonitor.setFbt();
    }

    public void informAdSkipped(AdView.SkipCause skipCause) {
        Handler handler = mInternalMsgHandler;
        if (handler != null) {
            // The handler is read into a local once, so a concurrent destroy() that nulls the
            // field cannot cause a null dereference between the check and the send. Once destroy()
            // has run, or before the handler exists, the skip request is silently dropped.
            handler.obtainMessage(2001, skipCause).sendToTarget();
        }
    }

    /**
     * Only PLAY_FAILED, PLAY_STUCK, REQUEST_TIMEOUT and an early USER_RETURN set an error code.
     * The other causes leave mErrorCode as it was, but every cause still marks the monitor as
     * skipped and stops the ad.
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
     * Which step ping is sent depends on mErrorCode. Nothing is sent while mErrorCode or
     * mAdRequest is null, and codes not listed here send no step ping.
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
                    // Step 100 is pinged only while the live request has not been made yet.
                    if (mAdRequest != null && !mAdRequest.isLivewRequested()) {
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

                case 204:
                    // For 204, step 200 is pinged only when the failure happened on the first ad
                    // item, index 0.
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
            if (!mAdRequest.isLivewRequested()) {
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

    public void informVideoPlayed() {
        SLog.d("AdView", "informVideoPlayed");
        if (mAdType == 1) {
            doEmptyPing(true);
            destroy();
        }
    }

    public void informVideoResumed() {
        SLog.d("AdView", "informVideoResumed");
        // For type 4, resuming before loading has finished also counts as a request timeout.
        if (mAdType == 4) {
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
        // If the video finishes before the ad has loaded, it is treated as a request timeout. That
        // cancels loading and records code 300 through doSkipAd().
        if (!isAdLoadingFinished) {
            informAdSkipped(SkipCause.REQUEST_TIMEOUT);
        } else if (mAdType == 3 && 
                mErrorCode != null && mErrorCode.getCode() == 101) {
            doEmptyPing(true);
            destroy();
        }

    }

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

        // The bounds check guards every per-item access below. Without a valid item, type 1
        // records the last played info with no ticker list.
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            checkLastFramePing(mCurrentAdItemIndex);
            mAppConfigController.addAdPlayedAmount();
            mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getOid());
            mAppConfigController.setAdPlayedLastTime();
            // The item played to the end, so its full duration is recorded as the played time.
            mAdResponse.getMediaItemStats()[mCurrentAdItemIndex].setVideopt(mAdResponse
                    .getAdItemArray()[mCurrentAdItemIndex].getDuration());
            mAdConfig.updateLastAdPlayTime();
            if (mAdType == 1) {
                AdPlayController.getInstance().updateLastPlayedInfo(mAdRequest.getVid(), mAdResponse.getTickerInfoList());
            }
        } else {
            if (mAdType == 1) {
                AdPlayController.getInstance().updateLastPlayedInfo(mAdRequest.getVid(), null);
            }
        }
        stopAd();
    }

    /**
     * 1 means background and 2 means foreground. The field is volatile, so a write made on one
     * thread is visible to readers on another.
     */
    public void informAppStatus(int status) {
        if (status == 1) {
            mIsAppBackground = true;
        } else if (status == 2) {
            mIsAppBackground = false;
        } else {
            SLog.w("AdView", "informAppStatus called with invalid status code");
        }
    }

    /**
     * Status 1 and any value outside 2 to 7 are ignored.
     */
    public void informPlayerStatus(int status) {
        SLog.i("AdView", "informPlayerStatus: " + status);
        if (status == 1) {
            // nothing to do for this status
        } else if (status == 2) {
            if (superCornerManager != null) {
                superCornerManager.start();
            }
        } else if (status == 3) {
            if (superCornerManager != null) {
                superCornerManager.pause();
            }
        } else if (status == 4) {
            if (superCornerManager != null) {
                superCornerManager.resume();
            }
        } else if (status == 5) {
            if (superCornerManager != null) {
                superCornerManager.stop();
            }
        } else if (status == 6) {
            if (superCornerManager != null) {
                superCornerManager.seek();
            }
        } else if (status == 7) {
            if (superCornerManager != null) {
                superCornerManager.sizeChange();
            }
        }
    }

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
        mHandler.sendEmptyMessage(1010);
    }

    private void handlePortrait() {
        SLog.d("AdView", "handlePortrait");
        mHandler.sendEmptyMessage(1011);
    }

    /**
     * Orientation is taken from the default display rather than from w and h. A square display, or
     * an undetermined orientation (0), posts no message. TV apps skip this entirely.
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
     * Only types 5 and 8 get a 15000 ms timer. If nothing has pinged by then, the rich media view
     * is removed. Other types never time out here.
     */
    private void checkRichMediaTimeout() {
        int timeout = 0;
        switch (mAdType) {
            case 5:
                timeout = 15000;
                break;
            case 8:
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These ad types require mAdRequest and its play strategy to be non-null, because both are
        // dereferenced here. The two HOT_SPOT strategies fall through to default handling.
        if ((mAdType == 1 || mAdType == 3 || mAdType == 4) &&
                !mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE") &&
                !mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_NORMAL")) {
            // The whole gesture is consumed in landscape, and also in portrait unless the request
            // style is "1".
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
                super.onTouchEvent(event);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Routes touches by ad type. Unhandled types report the event as not consumed.
     */
    public boolean onTouchEvent(View v, MotionEvent paramMotionEvent) {
        if (mBaseMraidAdView != null && (mAdType == 5 || mAdType == 8)) {
            return mBaseMraidAdView.onTouchEvent(v, paramMotionEvent);
        } else if (mAdType == 2) {
            return onTouchEvent(paramMotionEvent);
        } else if (mAdType == 9 && superCornerManager != null) {
            return superCornerManager.onTouchEvent(paramMotionEvent);
        } else {
            return false;
        }
    }

    /**
     * For the rich media types this view and its children receive no dispatched touches. Those
     * events reach mBaseMraidAdView only through onTouchEvent(View, MotionEvent).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBaseMraidAdView != null && (mAdType == 5 || mAdType == 8)) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public boolean onKeyEvent(KeyEvent paramKeyEvent) {
        return false;
    }

    /**
     * Returns 0, the same value as Configuration.ORIENTATION_UNDEFINED, when no window manager or
     * display is available.
     */
    private int getScreenOrientation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            if (d != null) {
                if (d.getWidth() == d.getHeight()) {
                    return Configuration.ORIENTATION_SQUARE;
                }
                return d.getWidth() < d.getHeight() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return 0;
    }

    /**
     * destroy this whole view, release resources.
     */
    private synchronized void destroy() {
        SLog.d("AdView", "ad is destroyed");
        if (mViewState == ViewState.DESTROYED) {
            SLog.d("AdView", "mViewState is destroyed");
            return;
        }
        // Pending loads are cancelled first, so their listeners see isCanceled() and drop any late
        // response or failure.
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

        // After this the field is null, and informAdSkipped() drops further skip requests.
        if (mInternalMsgHandler != null) {
            mInternalMsgHandler.getLooper().quit();
            mInternalMsgHandler.removeCallbacksAndMessages(null);
            mInternalMsgHandler = null;
        }

        if (mInternHandlerThread != null) {
            mInternHandlerThread.quit();
            mInternHandlerThread = null;
        }

        // Unregistering a receiver that is not registered throws, so each unregister is wrapped. A
        // field is nulled only when its unregister succeeds.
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

        // Sends the monitor ping at most once, shared with handlrMonitorPing() through
        // hasMonitorPinged. It runs after timers and receivers are released.
        handleMonitorPing();

        LoadService.getInstance().stop();

        /**save cookies on a separate thread**/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            try {
                // The cookie save runs on its own thread so destroy() does not wait on it. The SDK
                // gate matches the one used for cookie initialisation in initGlobalParams().
                new SaveCookieThread().start();
            } catch (Throwable t) {
                SLog.e("AdView", t.getMessage());
            }
        }

        removeAdListener();
        mAnchor = null;
        mViewState = ViewState.DESTROYED;
    }

    /**
     * Setting hasMonitorPinged here keeps a later destroy() from pinging the monitor a second
     * time. The monitor ping is sent even when code or monitor is null.
     */
    protected void handlrMonitorPing(AdMonitor monitor, ErrorCode code) {
        if (code != null && monitor != null) {
            monitor.setErrorCode(code);
            doStepPing(code);
        }

        AdPing.doMonitorPing(monitor);
        hasMonitorPinged = true;
        if (mAdType == 1) {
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

            if (mAdType == 1) {
                if (mAdListener != null && mErrorCode == null) {
                    // The position is relative to the current item: total played time minus the
                    // durations of the earlier items. For example, 25 played with 15 in earlier
                    // items gives 10. This ping is sent only with a listener attached and no error
                    // recorded.
                    int position = mAdPlayedDuration - getPrevAdDuration(mCurrentAdItemIndex);
                    AdPing.handlePing(mAdRequest, mCurrentAdItemIndex, position, true, false);
                    SLog.d("AdView", "handleMonitorPing - handlePing, index=" + mCurrentAdItemIndex + " position=" + position);
                }
            }
            hasMonitorPinged = true;
            if (mAdType == 1) {
            }
        }
    }

    /** set global parameters. **/
    private void initGlobalParams(Context context) {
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
                // Callbacks that arrive after cancellation change nothing. Both success and
                // failure mark loading as finished.
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    mAdResponse = adResponse;

                    if (mAdListener != null) {
                        try {
                            int adType = mAdType;
                            if (mAdResponse != null) {

                                // A response that carries items for a user who fails the VIP check
                                // is turned into failure 230. The early return skips the quality
                                // and barrage handling below.
                                if (isTencentVideoVip() && !isVip() && mAdResponse.getAdItemArray().length > 0) {
                                    SLog.d("AdView", "User is vip with Ad.");
                                    mErrorCode = new ErrorCode(230, "User is vip with Ad.");
                                    fireFailedEvent();
                                    return;
                                }

                                // A blur background first item is reported to the listener with
                                // type -1 instead of mAdType.
                                if (mAdResponse.getAdItemArray().length > 0 && mAdResponse.getAdItemArray()[0].isBlurBgAd()) {
                                    adType = -1;
                                }
                            }
                            // Exceptions thrown by the listener are swallowed, so the quality and
                            // barrage handling still run.
                            mAdListener.onReceiveAd(null, adType); // deliver
                                                                   // response
                                                                   // to
                                                                   // publisher
                        } catch (Exception e) {
                        }
                    }

                    /**set video quality info**/
                    if (mAdType == 7) {
                        mAdMonitor.setAdQualityArray(adResponse.getMediaItemStats());
                    }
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
        // The load is tracked so that destroy() can cancel it.
        adLoadList.add(adLoad);
    }

}
