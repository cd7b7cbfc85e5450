package com.tencent.ads.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.ads.ADEvent;
import com.tencent.ads.ADEventListener;
import com.tencent.ads.common.utils.OpenAppUtil;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.offline.OfflineResponse;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdRequestListener;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.wsj.AdSuperCornerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告view
 */
public class AdView extends FrameLayout implements RichMediaAdView {
    protected Context mContext;
    private AdRequest mAdRequest;
    protected AdResponse mAdResponse;

    protected int mCurrentAdItemIndex;

    private long mLastClickTime;

    private BroadcastReceiver mInstallReceiver;
    private BroadcastReceiver mDownloadReceiver;

    /** 广告view的状态 **/
    private enum ViewState {
        DEFAULT, RESIZED, HIDDEN, OPENED, REMOVED, CLOSED, DESTROYED
    }

    public enum SkipCause {
        USER_SKIP, USER_RETURN, REQUEST_TIMEOUT, APP_CLOSE, PLAY_FAILED, PLAY_STUCK, FORCE_SKIP, OTHER_REASON
    }

    /** 广告view状态默认值 **/
    private ViewState mViewState = ViewState.DEFAULT;
    /** true:是TV端的广告view;false:手机端的广告view **/
    private boolean mIsTVApp = false;
    /** true:最小布局;false:非最小布局 **/
    private boolean mIsMiniView = false;

    private WeakReference<ADEventListener> mADEventListener;
    protected AdListener mAdListener;
    /** 播放界面回调的listener **/
    private ADEventListener mUIEventListener;

    private CountDownView mCountDownUI;
    private AdSuperCornerManager superCornerManager;

    /** 广告SDK配置信息 **/
    private AdConfig mAdConfig;
    private AdBarrageManager mAdBarrageManager;
    private AdMonitor mAdMonitor;

    private boolean isAdLoadingFinished = false;
    private List<AdLoad> adLoadList = new ArrayList<>();

    protected int mAdType = -1;
    private ErrorCode mErrorCode = null;
    private Handler mInternalMsgHandler;
    private boolean cIsTestUser;
    private boolean mIsCurAdTrueView;
    private String mClickTextDesc;
    private String mDspTag = "";
    private boolean mIsItemReplace = false;

    public void loadAd(AdRequest adRequest) {
        if (mInternalMsgHandler == null) {
            startInternalMsgHandler();
        }
        // startInternalMsgHandler may still leave the handler null. In that case the load fails at
        // once with 505 rather than being dropped without any callback.
        if (mInternalMsgHandler == null) {
            mErrorCode = new ErrorCode(505, "Something happened wrong internally.");
            fireFailedEvent();
        } else {
            // 交给内部消息线程执行加载
            mInternalMsgHandler.obtainMessage(2000, adRequest).sendToTarget();
        }
    }

    private String getClickTextDesc() {

        // Reset on every call so a previous item's text does not stick. Precedence: the item's own
        // text, then "打开APP" if the app can be opened, then the default.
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

    private boolean isOpenAppEnable(AdItem adItem) {
        return adItem.isOpenAppEnable() && OpenAppUtil.checkUrlCanBeOpen(mContext, adItem.getOpenAppScheme(), adItem.getOpenAppPackage());
    }

    public AdRequest getAdRequest() {
        return mAdRequest;
    }

    private boolean isAdClicked() {
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isClicked();
        }

        return false;
    }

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
        // Only accepted clicks move mLastClickTime. With clicks at 0, 300 and 600 ms, the first
        // and third pass and the second is ignored, since 600 - 0 >= 500.
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= 500L) {
            mLastClickTime = now;
            return false;
        }
        return true;
    }

    /**
     * The app listener is held weakly so this view does not keep it alive. The returned
     * UIEventHandler is what the player should call. Passing null clears both.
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
        if (mADEventListener != null) {
            SLog.d("AdView", "callbackApp");
            // If the app listener has been collected, the event is dropped.
            ADEventListener listener = mADEventListener.get();
            if (listener != null) {
                listener.onEvent(evt);
                SLog.d("AdView", evt.toString());
            }
        }
    }

    private void callbackApp(int triggerType, int dspId, boolean hasNext) {
        final int EVENT_AD_DISPLAY = 2;
        ADEvent evt = new ADEvent();
        evt.setID(EVENT_AD_DISPLAY);

        HashMap<Integer, Object> msg = new HashMap<Integer, Object>();
        // Integer keys identify each field of the display message.
        msg.put(2, mIsItemReplace);
        msg.put(7, mAdType);
        msg.put(4, isFullScreenClickableAd());
        msg.put(3, mIsCurAdTrueView);
        msg.put(1, triggerType);
        msg.put(5, "广告");
        msg.put(6, mDspTag);
        msg.put(10, dspId);
        msg.put(9, isVip());
        msg.put(11, hasNext);
        evt.setMessage(msg);

        callbackApp(evt);
        // The replace flag is reported on one display event only.
        mIsItemReplace = false;
    }

    public void triggerInstantUIStrategy(Map<String, Object> msg) {
    }

    private void fireFailedEvent() {
        ErrorCode errorCode = mErrorCode;
        SLog.d("AdView", "fireFailedEvent: " + errorCode);

        // For a VIP user, 101 becomes 200 unless the video is special. Only the code passed to
        // onFailed changes; mErrorCode keeps 101.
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

        if(mAdType == 7){
            handleMonitorPing();
        }else{
          // The view is destroyed in every case except error 101 for ad types 1, 3 and 4. This
          // test reads mErrorCode, not the local copy, so the VIP rewrite above never changes the
          // decision. Type 7 is never destroyed here; it only sends the monitor ping.
          if(mErrorCode == null || mErrorCode.getCode() != 101 ||
                (mAdType != 1 && mAdType != 3 && mAdType != 4))
                destroy();
        
            if (mAdType == 4) {
                informVideoResumed();
            }
        }

    }

    public void fireFailedEvent(ErrorCode errorCode) {
        mErrorCode = errorCode;
        fireFailedEvent();
    }

    private void doLoadAd(AdRequest adRequest) {
        SLog.d("AdView", "loadAd: " + adRequest);
        if (adRequest != null) {
            // Types 2 and 6 load only in landscape. Otherwise this returns before any state is
            // touched, and no failure event is fired.
            if (adRequest.getAdType() == 2
                    || adRequest.getAdType() == 6) {
                    if (getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE){
                        return;
                }
            }
            else if(adRequest.getAdType() == 1){
                // The vid stored here, with corner ads allowed again, is what the type 6 branch
                // later compares against. So each new type 1 request clears an earlier user close.
                AdPlayController.getInstance().setVid(adRequest.getVid());
                AdPlayController.getInstance().setCornerAdAllowed(true);
            }
        }

        initCommonParams(adRequest);
        setClickable(false);

        // Only play mode 2 is marked: 1 on Wi-Fi, 2 on 3G, 3 otherwise. The video duration goes to
        // the monitor only in case 3.
        markOffline(adRequest);

        SLog.d("AdView", "showNetNotice:" + (mCountDownUI != null ? mCountDownUI.isExpanded() : false));

        if (adRequest == null) {
            mErrorCode = new ErrorCode(113, "request is null or vid is null or vid is empty.");
            fireFailedEvent();
            return;
        }

        // mAdType is set only here, and fireFailedEvent branches on it. The 113 failure above
        // therefore runs with the type left over from the previous request, or -1 on the first
        // one.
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

        // Checks run in order and the first error wins: play mode, then the request, then, for
        // types 1, 3 and 4, the app config. The app config check is skipped for test users or when
        // isOS is true.
        mErrorCode = AdService.getInstance().checkPlayModeForAd(adRequest); // 检查播放模式
        if (mErrorCode == null)
            mErrorCode = AdService.getInstance().checkAdRequest(adRequest);

        if (mAdType == 1
                || mAdType == 3
                || mAdType == 4) {
            if (mErrorCode == null && !cIsTestUser && !AdStore.getInstance().isOS()) {
                mErrorCode = AdService.getInstance().preCheckAppConfig();
            }

            if (mErrorCode == null) {
                loadNormalAd(adRequest);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == 2) {
            if (mErrorCode == null) {
                loadOtherAd(adRequest, true);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == 6) {
            if (mErrorCode == null) {
                String vid = AdPlayController.getInstance().getVid();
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
        } else if (mAdType == 7) {
            if (mErrorCode == null) {
                // Only live requests load here. A non-live type 7 request with no error loads
                // nothing and fires no failure.
                if (adRequest.getLive() == 1) {
                    if (mAdBarrageManager == null) {
                        mAdBarrageManager = new AdBarrageManager(this);
                    }

                    // Status 1 loads directly. Any other status hands the request to the barrage
                    // manager and registers its receiver.
                    if (mAdBarrageManager.getStatus() == 1) {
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
        } else if (mAdType == 10 || mAdType == 11) {
            if (mErrorCode == null) {
                loadOtherAd(adRequest, true);
            } else {
                fireFailedEvent();
            }
        } else if (mAdType == 9) {
            if (mErrorCode == null) {
                if (superCornerManager == null) {
                    superCornerManager = new AdSuperCornerManager(this);
                }

                superCornerManager.loadAd(adRequest);
            } else {
                fireFailedEvent();
            }
        }
        else if (mAdType == 5 || mAdType == 8) {
            if(mErrorCode == null) {
                // Without H5 support nothing is loaded and no failure is reported.
                if(Utils.isH5Supported()) {
                    loadOtherAd(adRequest, false);
                }
            } else {
                fireFailedEvent();
            }
        }
        else {
            // Any other ad type is reported as 101, so it follows the no-ad path in
            // fireFailedEvent.
            mErrorCode = new ErrorCode(101, "no ad for this vid.");
            fireFailedEvent();
        }
    }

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
        // The skip of an ad that is still open is reported before remove() clears it.
        if (mViewState == ViewState.OPENED) {
            informAdSkipped(SkipCause.OTHER_REASON);
        }

        remove();

        initLoadingAdParams();

        // Offline CPD never uses preload or the network. Otherwise the network is used only when
        // loadPreloadAd returns false.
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

        notifyPlayerHasSuperCornerAd();

        // When isLastPlayExpired is true for this vid and the configured interval, the load fails
        // with 120 before any offline response is read.
        if (AdPlayController.getInstance().isLastPlayExpired(adRequest.getVid(), mAdConfig.getVidPlayInterval())) {
            mErrorCode = new ErrorCode(120, "no ad for continued play.");
            fireFailedEvent();
            return;
        }

        OfflineResponse adResponse = OfflineManager.getAdResponse(adRequest);
        // Loading counts as finished even if no response came back. A null response is reported as
        // 505.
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
     * Returns true when the preload was used up: either its response was handled, or its error was
     * final and already reported. False tells the caller to load online.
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
                            adRequest.setAdListener(null);
                        }

                        handleAdResponse(preLoadAd.getAdResponse());
                    } catch (Exception e) {
                        if (adRequest.getAdType() == 1) {
                            AdPing.doExcptionPing(e, "loadPreRollAd preLoad");
                        } else {
                            AdPing.doExcptionPing(e, "loadPostRollAd preLoad");
                        }
                    }
                } else if (preLoadAd.getErrorCode() != null) {
                    mErrorCode = preLoadAd.getErrorCode();
                    switch (mErrorCode.getCode()) {
                        case 201:
                        case 202:
                        case 203:
                        case 205:
                            // Codes 201, 202, 203 and 205 reset the monitor and return false,
                            // which falls through to an online load. mErrorCode still holds the
                            // code.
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
                // Callbacks from a canceled load are ignored, so a request canceled by
                // cancelLoading cannot change this view.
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
        adLoadList.add(adLoad);
    }

    private void cancelLoading() {
        SLog.d("AdView", "cancelLoading");
        for (AdLoad adLoad : adLoadList) {
            AdService.getInstance().cancelRequest(adLoad);
        }
    }

    protected void doClick() {
        if (isClickWait()) {
            SLog.d("AdView", "return due to click-wait");
            SLog.d("AdBarrageManager", "return due to click-wait");
        } else {
            doClick(mAdResponse, mCurrentAdItemIndex);
        }
    }

    public void doClick(AdResponse adResponse, int adItemIndex) {
        doClick(getAdClickUrl(adResponse, adItemIndex), adResponse, adItemIndex);
    }

    public void doClick(String url, AdResponse adResponse, int adItemIndex) {
        doClick(url, adResponse, adItemIndex, null);
    }

    public void doClick(String url, AdResponse adResponse, int adItemIndex, ReportClickItem[] reportClickItems) {
        // A click is processed only when the item is marked clicked and a URL exists; otherwise
        // nothing is pinged.
        if (!isAdClicked(adResponse, adItemIndex) || url == null) {
            return;
        }

        String clickUrl = InternetService.createUrl(url,
                AdPing.getClickMap(adResponse, adResponse.getAdItemArray()[adItemIndex].getLcount()), true,
                adResponse.getAdRequest().getRequestId());

        if (isDownloadAd(adResponse, adItemIndex)) {
            // Receivers are registered once per view, on the first download click. If the install
            // registration throws, the field stays set, so registration is not retried.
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
                mContext.registerReceiver(mDownloadReceiver, intentFilter);
            }

            AdItem adItem = adResponse.getAdItemArray()[adItemIndex];
            AdPing.pingUrl(clickUrl);
            AdPing.doClickPing(reportClickItems == null ? adItem.getReportClickItems() : reportClickItems);

            AdQuality adQuality = new AdQuality();
            if (mAdListener != null) {
                // Shown time is the play position minus the durations of earlier items. For
                // example, position 20000 with earlier items totaling 15000 gives 5000.
                adQuality.setAdDidShownTime(mAdListener.reportPlayPosition() - getPrevAdDuration(adItemIndex));
            }
            adResponse.getMediaItemStats()[adItemIndex].addItem(adQuality);

            DownloadItem downloadItem = adItem.getDownloadItem();
            if (downloadItem != null) {
                downloadItem.oid = String.valueOf(adItem.getOid());
                int type = downloadItem.type;
                // Type 1 downloads through Utils unless the Google flag is set. Type 2 launches
                // the app if it is installed at versionCode, installs it if state is 2, and
                // otherwise starts a silent download.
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
                    if (Utils.isAppInstalled(mContext, packageName, versionCode)) {
                        Utils.startApp(mContext, packageName);
                    } else if (downloadItem.state == 2) {
                        installApp(downloadItem.savaPath, downloadItem.appDownloadUrl);
                    } else {
                        downloadApp(downloadItem);
                    }
                    // For ad type 2 the view closes after a type 2 download click.
                    if (mAdType == 2) {
                        close();
                    }
                }
            }
        } else {
            AdItem adItem = adResponse.getAdItemArray()[adItemIndex];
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
                // The click pings are sent whether or not the app opened. Only a successful open
                // skips the landing page.
                AdPing.pingUrl(clickUrl);
                AdPing.doClickPing(reportClickItems == null ? adItem.getReportClickItems() : reportClickItems);
                if (isOpened) {
                    return;
                }
            }
            SLog.d("AdView", "doClick: " + clickUrl);
            openLandingPage(clickUrl, false, adResponse, adItemIndex, reportClickItems);
        }
    }

    /**
     * 通过反射调用下载管理器静默下载
     */
    private void downloadApp(DownloadItem downloadItem) {
        SLog.d("AdView", "downloadApp");
        try {
            // The manager is looked up by name at runtime. A missing class or method ends in the
            // catch and is reported as an exception.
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

    private class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Added, replaced and removed packages all send the same 1001 message.
                if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    SLog.v(InstallReceiver.class.getSimpleName(), action);
                    mHandler.sendEmptyMessage(1001);
                }
            }
        }
    }

}
