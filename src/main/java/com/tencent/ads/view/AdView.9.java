package com.tencent.ads.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ads.ADEvent;
import com.tencent.ads.ADEventListener;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.VidInfo;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.BaseTimerRunnable;
import com.tencent.ads.service.VideoAdInFeedsController;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdView extends FrameLayout implements RichMediaAdView {

    protected Context mContext;
    /**
     * Stays -1 until a type is set. Types 1 (feeds) and 7 (barrage) get special handling below.
     */
    protected int mAdType = -1;

    protected int mCurrentAdItemIndex;
    protected AdResponse mAdResponse;

    protected AdListener mAdListener;
    private AdConfig mAdConfig;

    private CountDownView mAdSelectorCountDownUI;

    /**
     * Written from outside and read by the selector count-down on every tick; volatile lets those
     * reads see the latest value.
     */
    private volatile boolean mIsAppBackground = false;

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

        /**
         * Resets the elapsed time so each start counts from zero, not from the constructor.
         */
        protected void doPreparation() {
            milliSecondsPast = 0;
            lastTimeMillis = System.currentTimeMillis();
        }

        protected void doRepeatedWork() {
            long now = System.currentTimeMillis();
            // While the app is in the background the clock reference just moves forward, so that
            // time never counts toward the limit.
            if (mIsAppBackground) {
                lastTimeMillis = now;
            } else {
                long interval = now - lastTimeMillis;
                milliSecondsPast += interval;
                lastTimeMillis = now;
                long milliSecondsRemain = timeLimitMillis - milliSecondsPast;
                // The int cast truncates, so the ceiling is taken first and 0.1 is added to keep
                // an exact whole number from dropping to the one below. With 2500 ms left this
                // gives ceil(2.5) + 0.1 = 3.1, so 3; with 0 or -300 ms left it gives 0.
                int countDownValue = (int) (Math.ceil( (double) milliSecondsRemain / 1000) + 0.1d);
                // The UI is only told when the shown value goes down. Because lastCountDownValue
                // starts at the configured selector duration, the first update comes only once the
                // remaining seconds fall below it.
                if (countDownValue < lastCountDownValue) {
                    mAdSelectorCountDownUI.postSetCountDownValue(countDownValue);
                    lastCountDownValue = countDownValue;
                }
                // Once the limit is used up, option 0 is picked as if it had been chosen
                // automatically.
                if (milliSecondsRemain <= 0) {
                    adOptionSelected(0, true);
                }
            }
        }
    }

    /**
     * Holds the view only weakly, so a running timer does not keep a detached AdView alive. Every
     * tick bails out once the view is gone.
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

            // The total length of all items is computed once at start. It stays 0 when there is no
            // response or item array.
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
                SLog.d("AdView", adView.isAdPrepared + " " + adView.mAdListener + adView.mAdResponse);
            } else {
                int position = adView.mAdListener.reportPlayPosition();
                adView.mAdPlayedDuration = position;

                // mAdPlayedDuration is already updated above, but an invalid position skips every
                // report, switch and ping on this tick.
                if (!adView.isValidPosition(position)) {
                    return;
                }

                // Only the first tick that plays index 0 sends the empty ping and message 1106.
                // isPlayed is set right after, so it never repeats.
                if (!adView.isPlayed && adView.mCurrentAdItemIndex == 0) {
                    adView.doEmptyPing(false);
                    if (adView.mHandler != null) {
                        adView.mHandler.sendEmptyMessage(1106);
                    }
                }
                adView.isPlayed = true;
                // The feeds play is recorded at most once, only for ad type 1 with request style
                // "1", and only after the configured minimum seconds × 1000 of play. Any other ad
                // is flagged as recorded at once, so it never records.
                if (!adView.isFeedsVideoAdBeenRecord && adView.mAdType == 1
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
                    adView.mHandler.sendEmptyMessage(1101);
                }
                adView.mNeedLoadingAnim = false;
                int duration = adView.getPrevAdDuration( adView.mCurrentAdItemIndex+1 );
                int nextIndex = adView.mCurrentAdItemIndex + 1;

                // Within 10 of the total length the last roll is playing, so the MRAID view is
                // destroyed and cleared. Later ticks then skip this because it is null.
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

                // getPrevAdDuration(k) is used as the start offset of item k, so duration is the
                // end of the current item. Take items of 15000 and 30000 ms: the total is 45000,
                // and at position 15001 the view switches to index 1. Positions more than 10 past
                // the total never switch, and nextIndex must stay inside the item array.
                if ( position <= totalDuration + 10 && position > duration && nextIndex < adView.mAdResponse.getAdItemArray().length) {
                    SLog.d("AdView", "position: " + position + ", duration: " + duration + ", curIndex: " + adView.mCurrentAdItemIndex + ", nextIndex: " + nextIndex );
                    adView.onSwitchAd(nextIndex);
                    adView.informCurrentAdIndex(nextIndex);
                    if (adView.mHandler != null) {
                        adView.mHandler.sendEmptyMessage(1106);
                    }
                }

                // mLastAdItemIndex trails the current index, so each item's oid is added to the
                // monitor once, at the first tick after switching to it.
                if (adView.mLastAdItemIndex < adView.mCurrentAdItemIndex) {
                	//切换到新的广告后,把它的oid加入到监控队列
                    adView.mAdMonitor.addOid(String.valueOf(adView.mAdResponse.getAdItemArray()[adView.mCurrentAdItemIndex].getOid()));
                    adView.mLastAdItemIndex = adView.mCurrentAdItemIndex;
                }

                // Position within the current item. It is only stored in the item's stats when not
                // negative.
                int videopt = position - adView.getPrevAdDuration(adView.mCurrentAdItemIndex);
                adView.updateCountDownUI(position);

                AdPing.handlePing(adView.mAdRequest, adView.mCurrentAdItemIndex, videopt, false, false);
                if (videopt >= 0) {
                    adView.mAdResponse.getMediaItemStats()[adView.mCurrentAdItemIndex].setVideopt(videopt);
                }
            }
        }
    }

    private int mAdPlayedDuration;

    private AdMonitor mAdMonitor;

    private BaseMraidAdView mBaseMraidAdView;
    private int mLastAdItemIndex;

    private boolean isAdPrepared;
    private boolean isFeedsVideoAdBeenRecord;
    private boolean mNeedLoadingAnim = false;
    private boolean mEnableShow = true;

    private AdRequest mAdRequest;

    private DetailView mDetailView;

    class UIEventHandler implements ADEventListener {
        public void onEvent(ADEvent evt) {
            SLog.d("AdView", String.valueOf(evt));
            if( evt != null ) {
                int eventID = evt.getID();
                Object eventMsg = evt.getMessage();
                // Event 1 carries a Pair whose first element selects the action. A message of the
                // wrong type throws in the casts and is dropped by the catch below.
                if( eventID == 1 ) {
                    try {
                        Pair makePair = (Pair)(eventMsg);
                        switch ( ((Integer)makePair.first).intValue() ) {
                            case 1:
                                doClick();
                                break;
                            case 2:
                                doClickReturn();
                                break;
                            case 3:
                                doClickClose();
                                break;
                            case 4:
                                doClickVolume();
                                break;
                            case 5:

                                // Here the second element is an orientation: landscape enters full
                                // screen, portrait acts like the return button, and any other
                                // value does nothing.
                                int supportDirection = ((Integer)makePair.second).intValue();
                                if (supportDirection == Configuration.ORIENTATION_LANDSCAPE) {
                                    doClickFullScreen();
                                } else if (supportDirection == Configuration.ORIENTATION_PORTRAIT) {
                                    doClickReturn();
                                }
                                break;
                            case 6: {
                                int visible = ((Integer)makePair.second).intValue();
                                if ( visible == View.VISIBLE ) {
                                    // The flag is set before show() or hide(), so those calls
                                    // already see the new state.
                                    mEnableShow = true;
                                    show();
                                } else if (visible == View.INVISIBLE || visible == View.GONE ) {
                                    mEnableShow = false;
                                    hide();
                                }
                                break;
                            }
                            case 7:
                                int offset = ((Integer)makePair.second).intValue();
                                // Zero or negative offsets are ignored and the previous offset is
                                // kept.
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

    public AdDsrView adDsrView;
    private boolean isPlayed;

    private AdBarrageManager mAdBarrageManager;
    private int mLandingPageOffset = 0;

    public enum VideoType {
        NORMAL,
        WARNER,
        HBO
    }

    public enum SkipCause {
        USER_SKIP,
        USER_RETURN,
        REQUEST_TIMEOUT,
        APP_CLOSE,
        PLAY_FAILED,
        PLAY_STUCK,
        FORCE_SKIP,
        OTHER_REASON
    }

    /**
     * Runs OfflineManager.update with the given request on its own thread.
     */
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

    private class ScreenLockReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            SLog.d("MraidAdView", "screen received:"+action);

            // Screen off resigns both active types, while screen on restores only the light state
            // and user-present restores only the lock state. A view is fully active again only
            // after unlock.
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

    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                        Intent.ACTION_PACKAGE_REPLACED.equals(action) ||
                        Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    SLog.v("InstallReceiver", action);
                    mHandler.sendEmptyMessage(1001);
                }
            }
        }
    }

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
                        // A missing response or an index outside the item array throws here, and
                        // the catch below silently ignores the broadcast.
                        AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
                        // Only a broadcast whose url matches the current item's download URL
                        // updates its path and state.
                        if(adItem.isDownload() && url != null &&
                            url.equals(adItem.getDownloadItem().appDownloadUrl)) {
                            adItem.getDownloadItem().savaPath = savePath;
                            adItem.getDownloadItem().state = state;

                            if(mDetailView != null) {
                                // The label change is posted through mHandler instead of being
                                // done in the receiver. States 3, 4 and 5 share one label, and any
                                // other state leaves the text unchanged.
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

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mBaseMraidAdView != null) {
                //当网络状态变化时，Mraid要告诉JS相关变化
                mBaseMraidAdView.onNetworkStatusChange(SystemUtil.getMraidNetworkStatus(mContext));
            }
        }
    }

    private class AdLandingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case.
            if (intent != null && "landing_broadcast_action".equalsIgnoreCase(intent.getAction())) {
                int notifyType = intent.getIntExtra("landing_broadcast_notify_type", -1);
                switch (notifyType) {
                    case 1:
                        if (mAdListener != null) {
                            mAdListener.onLandingViewClosed();
                        }
                        // The barrage is resumed only from status 2.
                        if (mAdBarrageManager != null && mAdBarrageManager.getStatus() == 2) {
                            mAdBarrageManager.resume();
                        }
                        if (mBaseMraidAdView != null) {
                            mBaseMraidAdView.onApplicationBecomeActive(BaseMraidAdView.ActiveType.LANDING_PAGE);
                        }
                        if (adDsrView != null) {
                            adDsrView.active();
                        }
                        resumeCornerAd();
                        break;
                    case 2: {
                        Parcelable parcelable = intent.getParcelableExtra("landing_broadcast_quality");
                        if (parcelable instanceof AdQuality) {
                            AdQuality quality = (AdQuality) parcelable;
                            // Type 7 ads send quality data to the barrage manager. Other types
                            // store it under quality.index, but only when that index lies inside
                            // the stats array.
                            if (mAdType == 7) {
                                AdBarrageManager.addQuality(quality);
                            } else if (!Utils.isEmpty(mAdResponse.getMediaItemStats()) && quality.index >= 0
                                    && quality.index < mAdResponse.getMediaItemStats().length) {
                                mAdResponse.getMediaItemStats()[quality.index].addItem(quality);
                            }
                        }
                        break;
                    }
                    case 3:
                        closeAdOnLandingClose();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class CornerAdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                SLog.d("AdView", "CornerAdReceiver action: " + intent.getAction());
                String action = intent.getAction();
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

    private class BarrageAdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                SLog.d("AdView", "BarrageAdReceiver action: " + intent.getAction());
                String action = intent.getAction();
                if(Intent.ACTION_SCREEN_ON.equals(action)
                        || "app_on_switch_foreground".equals(action)) {
                    if (mAdBarrageManager != null) {
                        mAdBarrageManager.resume();
                    }
                } else if(Intent.ACTION_SCREEN_OFF.equals(action)
                        || "app_on_switch_background".equals(action)) {
                    if (mAdBarrageManager != null) {
                        mAdBarrageManager.pause();
                    }
                }
            }
        }
    }

    private static class GetUrlsForVidsRunnable implements Runnable {
        private String[] vidArray;
        private String callback;
        private AdRequest adRequest;
        /**
         * Weak, so a pending URL lookup does not keep the MRAID view alive after it is dropped.
         */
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
                // All vids go out in one lookup, joined with "|".
                String join = TextUtils.join("|", vidArray);
                VidInfo info = new VidInfo(adRequest, join);
                ArrayList<VidInfo.UrlItem> urlItemList = info.getUrlItemList();
                JSONObject jsonObject = new JSONObject();
                // Each vid gets the first URL of a matching item, and a later match overwrites an
                // earlier one. Vids with no match are left out of the result.
                for (String vid : vidArray) {
                    for (VidInfo.UrlItem urlItem : urlItemList) {
                        if (vid.equals(urlItem.getVid())) {
                            jsonObject.put(vid, urlItem.getUrlList().get(0));
                        }
                    }
                }
                BaseMraidAdView baseMraidAdView = baseMraidAdViewWeakReference.get();
                if (baseMraidAdView != null) {
                    // The JSON text is passed as a quoted string literal, so the callback receives
                    // a string it must parse. An empty URL list or any other failure is swallowed,
                    // and no callback is made.
                    baseMraidAdView.injectJavaScript(callback + "(" + JSONObject.quote(jsonObject.toString()) + ")");
                }
            } catch (Exception e) {

            }
        }
    }

    private static class SaveCookieThread extends Thread {

        @Override
        public void run() {
            AdCookie.getInstance().saveCookie();
        }

    }

    private class InternEventHandler extends Handler {
        public InternEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 2000 expects an AdRequest and 2001 a SkipCause in msg.obj. A wrong type, or anything
            // thrown while loading or skipping, is caught and dropped.
            switch(msg.what) {
            case 2000:
                try {
                    AdRequest adRequest = (AdRequest) msg.obj;
                    doLoadAd(adRequest);
                } catch(Throwable t) {
                }
                break;

            case 2001:
                try {
                    SkipCause skipCause = (SkipCause) msg.obj;
                    doSkipAd(skipCause);
                } catch(Throwable t) {
                }
                break;
            }
        }
    }



    private enum ViewState {
          DEFAULT,
          RESIZED,
          HIDDEN,
          OPENED,
          REMOVED,
          CLOSED,
          DESTROYED
    }

}
