package com.tencent.ads.view;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告展现界面封装<br>
 * 负责封装广告展现的各种形式、广告互动界面以及广告的输出效果控制
 */
public class AdView extends FrameLayout implements RichMediaAdView {

    public AdDsrView adDsrView;
    private AdBarrageManager mAdBarrageManager;
    private AdConfig mAdConfig;
    protected AdListener mAdListener;
    private AdMonitor mAdMonitor;
    private AdRequest mAdRequest;
    protected AdResponse mAdResponse;
    private CountDownView mAdSelectorCountDownUI;
    private int mAdTotalDuration;
    private int mAdWKDuration;
    private AppAdConfig mAppAdConfig;
    private BroadcastReceiver mBarrageAdReceiver;
    private BaseMraidAdView mBaseMraidAdView;
    private CountDownView mCountDownUI;
    protected int mCurrentAdItemIndex;
    private ArrayList<AdItem> mEmptyAdList;
    private boolean mIsAdSelectorReady;
    private boolean mIsCurAdTrueView;
    private BroadcastReceiver mLandingReceiver;
    private boolean mIsTVApp = false;
    private boolean mIsNewsApp = false;
    private boolean mIsVideoApp = false;
    private boolean mIsMiniView = false;
    private ViewGroup mAnchor = null;
    private ViewState mViewState = ViewState.DEFAULT;
    private long mCornerAdResumeTime = -1L;
    private long mCornerAdRemainderTime = 15000L;
    private AdSelectorView mAdSelectorView = null;
    protected int mAdType = -1;
    private AdPage mAdPage = null;
    private boolean mIsMoving = false;
    private boolean mEnableShow = true;
    private int mLandingPageOffset = 0;
    protected Context mContext;

    /**
     * View/host state.
     */
    private enum ViewState {
        DEFAULT,
        RESIZED,
        HIDDEN,
        OPENED,
        REMOVED,
        CLOSED,
        DESTROYED,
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
                // System screen events and the app's own foreground/background actions are treated
                // alike.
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

    protected void openLandingPage(String url, boolean clickPinged) {
        this.openLandingPage(url, clickPinged, mAdResponse, mCurrentAdItemIndex, null);
    }

    private void openLandingPage(String url, boolean clickPinged, AdResponse adResponse, int itemIndex, ReportClickItem[] reportClickItems) {
        SLog.v("AdView", "openLandingPage: " + url);

        if (mAdListener != null) {

            mAdListener.onLandingViewWillPresent();

        }

        if (mAdBarrageManager != null) {
            // The barrage is paused only at status 1. onLandingViewClosed resumes it only at
            // status 2, so a barrage that was not running is left alone.
            if (mAdBarrageManager.getStatus() == 1) {
                mAdBarrageManager.pause();
            }
        }

        // 非小窗口播放进入落地页拉活小窗口的功能
        if (mCornerAdResumeTime != -1 && mCornerAdRemainderTime > 0) {
            Intent intent = new Intent();
            intent.setAction("app_on_enter_landing_page");
            mContext.sendBroadcast(intent);
        }

        // itemIndex must be within the item array; an index out of range throws here.
        AdItem item = adResponse.getAdItemArray()[itemIndex];

        int openLandingPageWay = mAppAdConfig.getOpenLandingPageWay();

        // useWebView is true when the item's open-url type is "1" or the app-level open way is 0.
        // It never selects AdPage below.
        boolean useWebView = ("1".equals(item.getOpenUrlType()) || 0 == openLandingPageWay);

        // The click ping and the interception check run only when the caller has not pinged yet.
        // An intercepted url then falls through to the in-app page. Passed-in reportClickItems
        // take priority over the item's own.
        if (!clickPinged) {
            useWebView &= !Utils.isIntercepted(url);
            AdPing.doClickPing(reportClickItems == null ? item.getReportClickItems() : reportClickItems);
        }

        long duration = 0;
        if (mAdListener != null) {
            // Time spent on this ad is the play position minus all earlier items. For example,
            // position 23000 with earlier items totalling 15000 gives 8000. Without a listener it
            // stays 0.
            duration = mAdListener.reportPlayPosition() - getPrevAdDuration(itemIndex);
        }

        String openUrl = makeNativeUrl(url);
        // Only video-app schemes (txvideo, tenvideo2, qqlive) give a non-null openUrl. Such links
        // always go to the system intent, even when useWebView is false. When useWebView is true
        // the url is not loaded in the in-app page either: it goes out through ACTION_VIEW, and a
        // quality record is added first.
        if (useWebView || openUrl != null) {// openUrl is null unless the url uses a native video scheme
            openUrl = openUrl != null ? openUrl : url;

            AdQuality adQuality = new AdQuality();
            adQuality.setAdDidShownTime(duration);
            adResponse.getMediaItemStats()[itemIndex].addItem(adQuality);

            openUrlBySystem(openUrl);

            return;
        }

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

                // The landing receiver is registered only after startActivity succeeded.
                registerLandingReceiver();

                SLog.d("AdView", "openLandingPage in independent activity");
                return;
            } catch (Throwable t) {
                if (SLog.isDebug() && !"com.tencent.ads".equals(SystemUtil.getPackageName())) {
                    Utils.unignoreableException("OpenLandingPageFailed, try to use single View", t);
                }
            }
        }

        // 2.使用一个webview代替落地页显示
        initAdPage(useSafeInterface);
        // This uses the view's own mAdRequest, not adResponse.getAdRequest(), and it must be
        // non-null here.
        mAdPage.setRequestId(mAdRequest.getRequestId());

        SLog.d("AdView", "load LandingPage");

        mAdPage.setOid(oid);
        mAdPage.setShareInfo(shareInfo);

        mAdPage.needStatQuality(duration, itemIndex);
        mAdPage.attachToCurrentActivity();
        mAdPage.loadWebView(url);

    }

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
     * The download manager is looked up by reflection, so nothing links to it at compile time.
     * When the class or either method is absent, or a call fails, the error goes to
     * unignoreableException.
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
     * The receiver field is assigned before registering. A failed registration is therefore never
     * retried, and its exception is dropped.
     */
    private void registerLandingReceiver() {
        // 注册广播
        if (mLandingReceiver == null) {
            mLandingReceiver = new AdLandingReceiver();

            try {
                IntentFilter filters = new IntentFilter();
                filters.addAction("landing_broadcast_action");
                // The local manager delivers only in-process broadcasts. The barrage receiver
                // instead uses Context.registerReceiver, since screen on/off come from the system
                // and reach only dynamically registered receivers.
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mLandingReceiver, filters);

                SLog.v("AdView", "registerLandingReceiver");
            } catch (Throwable t) {
            }
        }
    }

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

                        if (mAdBarrageManager.getStatus() == 2) {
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
        // Nothing closes when getScreenOrientation() returns 2. Otherwise type 2 uses close() and
        // type 6 uses closeCornerAd().
        if (getScreenOrientation() != 2) {
            if (mAdType == 2) {
                close();
            } else if (mAdType == 6) {
                closeCornerAd();
            }
        }
    }

    /**
     * A null url is ignored. With no activity to handle the intent, only a toast is shown.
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

    private void createUI() {

        // A TV app gets at most the countdown, and none when the channel id is 100.
        if (mIsTVApp) {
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
        // Margins are in dp scaled by sDensity. At density 3.0 the 36 dp left margin is 108 px and
        // the 4 dp top margin is 12 px.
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
        // -99 means no app-level threshold, so the ad config duration is used.
        int videoDuration = mAppAdConfig.getSkipAdThreshold();
        if (videoDuration == -99) {
            videoDuration = mAdConfig.getDuration();
        }
        boolean warnIsHidden = false;
        if (!mIsTVApp) {
            // The warner tip is hidden when the video is shorter than the skip threshold, unless
            // it is a special video and the config asks for the warner. Offline CPD requests skip
            // this check.
            if (mAdResponse != null && mAdResponse.getVideoDuration() < videoDuration && !mAdRequest.isOfflineCPD()) {
                SLog.d("AdView", "video duration: " + mAdResponse.getVideoDuration() + ", skip threshold: " + videoDuration);
                if (!isSpecialVideo() || !mAppAdConfig.shouldWarnerHaveAd()) {
                    warnIsHidden = true;
                }
            }
        }

        // True-view ads and VIP commend always hide the warner tip, whatever the check above
        // decided.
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

        SLog.d("AdView", "showAd");

        try {
            // Type 6 uses the IVB layout on TV apps and the corner layout elsewhere. Types not
            // listed add nothing.
            if (mAdType == 1 || mAdType == 3 || mAdType == 4) {
                addNormalAd();
            } else if (mAdType == 2) {
                addPauseAd();
            } else if (mAdType == 5 || mAdType == 8) {
                addIvbAd();
            } else if (mAdType == 6) {
                if (mIsTVApp) {
                    addIvbAd();
                } else {
                    addCornerAd();
                }
            } else if (mAdType == 9) {
                addSuperCornerAd();
            }

            // When the selector is ready, visibility is left to showAdSelectorUI. Otherwise the
            // view is shown only if it is not mini and showing is enabled.
            if (mIsAdSelectorReady) {
                showAdSelectorUI();
            } else {
                if (!mIsMiniView && mEnableShow) {
                    this.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Exceptions are reported by ping and not rethrown.
            AdPing.doExcptionPing(e, "AdView showAd");
        }
    }

    private void addNormalAd() {
        SLog.d("AdView", "addNormalAd");
        // The remaining time is rounded to whole seconds. For example, 30000 total minus 12400
        // watched gives 17.6, which is shown as 18.
        int totalToplayDurationSeconds = (int) Math.round((mAdTotalDuration - mAdWKDuration) / 1000.0);
        if (mCountDownUI != null) {
            mCountDownUI.postSetCountDownValue(totalToplayDurationSeconds);
        }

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

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click counts only for types 1, 3 and 4 and never while the view is moving.
                if ((mAdType == 1 || mAdType == 3 || mAdType == 4) && !mIsMoving) {
                    doClick();
                }
            }
        });
        // The listener is always set, but clicks reach it only when the ad is full-screen
        // clickable.
        setClickable(isFullScreenClickableAd());

        // The return button is hidden for the hot-spot strategies or when the single-request style
        // is "1".
        if (mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE") || mAdRequest.getAppPlayStrategy().equals
                ("HOT_SPOT_NORMAL") || mAdRequest.getSingleRequestInfo("style").equals("1")) {
            showReturn(false);
        }
    }

    private void initAdView() {
        // UI work is posted to mHandler, so it runs on that handler's thread rather than the
        // caller's.
        mHandler.sendEmptyMessage(1006);
    }


    private void showUI() {
        mHandler.sendEmptyMessage(1002);
        // The state becomes OPENED as soon as the message is queued, before the handler runs it.
        mViewState = ViewState.OPENED;
    }

    private void show() {
        SLog.d("AdView", "show");
        mHandler.sendEmptyMessage(1003);
    }

    private void hide() {
        SLog.d("AdView", "hide");
        mHandler.sendEmptyMessage(1004);
    }

    public void setAdResponse(AdResponse adResponse) {
        this.mAdResponse = adResponse;
    }

    private void doEmptyPing(boolean isAll) {
        // This does nothing when there is no response or no pending empty items.
        if (mAdResponse == null || mEmptyAdList == null || mEmptyAdList.size() == 0) {
            return;
        }
        // With isAll every pending empty item is pinged and the list is cleared. Otherwise only
        // items of the current type with a lower lcount are pinged.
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
            // An empty item array skips the work, but mCurrentAdItemIndex must still be valid.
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
                        // Removal goes through the iterator so the list can shrink while it is
                        // being walked.
                        iterator.remove();
                    }
                }
            }
        }
    }

}
