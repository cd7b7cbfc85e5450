/*
 * Gates and runs ad requests for the SDK. doRequest first runs preCheckAd, which covers the
 * test-user bypass, format, network, the on/off switch, frequency and per-video replay limits. It
 * then either reports the resulting ErrorCode to the AdLoad's listener or hands the load to
 * requestAd. requestAd registers an AsyncTask under the request id in runningTasks and runs
 * AdLoad.doRequest off the main thread; for time-limited loads it also posts a delayed main-looper
 * message that reports 205 and cancels the load. The task's completion and cancel callbacks remove
 * both that message and the map entry. preLoadAd and loadOfflineAd wrap requests in listeners that
 * store results in AdStore or forward them to OfflineManager and monitor pings.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告服务类，用于处理广告请求相关操作
 * 
 */
public class AdService {

    private static final String TAG = "AdService";

    /**
     * Created eagerly when the class loads; getInstance only returns this object.
     */
    private static final AdService mAdService = new AdService();

    /**
     * Keyed by AdLoad request id; putIfAbsent in requestAd rejects a second start for an id
     * already present, and entries leave the map on completion, on cancel, or through
     * cancelRequest.
     */
    private final ConcurrentHashMap<String, Task> runningTasks = new ConcurrentHashMap<String, Task>();

    /**
     * Timeout handler on the main looper; each message has what 0 and the timed-out AdLoad as obj,
     * which lets requestAd's callbacks withdraw it with removeMessages(0, adLoad).
     */
    private Handler cancelHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            AdLoad adLoad = (AdLoad) msg.obj;
            if (adLoad == null) {
                SLog.i(TAG, "ad request cancel failed adLoad is null");
                return;
            }
            // The listener hears about the timeout here, before cancelRequest, because the
            // cancelled task ends in onCancelled, which notifies no listener.
            AdRequestListener requestListener = adLoad.getAdRequestListener();
            if (requestListener != null) {
                ErrorCode errorCode = new ErrorCode(205,
                        "ad request is timeout, e.g. 5 seconds.");
                requestListener.onFailed(errorCode);
                SLog.i(TAG, "ad request canceled, report 205");
            }
            cancelRequest(adLoad);
            SLog.i(TAG, "request ad timeout, cancel request");
        }

    };

    public AdService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取AdService单例。 <br/>
     * 该单例为类级别的内置锁。
     * 
     * @return AdService
     */
    public static synchronized AdService getInstance() {
        return mAdService;
    }

    /**
     * Marks the load canceled, then removes and interrupts its task; cancel(true) makes AsyncTask
     * call onCancelled instead of onPostExecute. A null load is ignored, and a load with no
     * registered task only gets its canceled flag set.
     */
    public void cancelRequest(AdLoad adLoad) {
        if (adLoad != null) {
            SLog.d(TAG, "cancelRequest: " + adLoad.getRequestId());
            adLoad.cancel();
            Task task = runningTasks.remove(adLoad.getRequestId());
            if (task != null) {
                task.cancel(true);
                if (SLog.isDebug()) {
                    SLog.i(TAG, "cancel task#" + task.hashCode());
                }
            }
        }
    }

    /**
     * 执行请求。
     * 
     * @param adLoad
     */
    public void doRequest(AdLoad adLoad) {

        // A non-null code ends the request here; the listener, if set, gets onFailed synchronously
        // on the calling thread and no task is started.
        ErrorCode errorCode = preCheckAd(adLoad);
        if (errorCode != null) {
            AdRequestListener requestListener = adLoad.getAdRequestListener();
            if (requestListener != null) {
                requestListener.onFailed(errorCode);
            }
            return;
        }

        requestAd(adLoad);
        return;
    }

    /**
     * Returns null to allow the request, otherwise the first blocking code. Test users skip every
     * check. For others, format "audio" gives 119. Next the request must be play mode 2 with ad
     * type 1, or on wifi, or allowed on all networks, else 112. Then the ad switch must be open
     * (111), types 1 and 3 must be outside the frequency window (206), and type 1 goes through
     * checkFreeVideo.
     */
    private ErrorCode preCheckAd(AdLoad adLoad) {

        ErrorCode ec = null;
        if (!AdConfig.getInstance().isTestUser()) {
            if ("audio".equalsIgnoreCase(adLoad.getAdRequest().getFmt())) {
                ec = new ErrorCode(119, "no ad due to hot video.");
            } else if (adLoad.getAdRequest().getPlayMode() == 2
                    && adLoad.getAdRequest().getAdType() == 1 || SystemUtil.isWifiConnected()
                    || AdConfig.getInstance().isAllNetworkAd()) {

                if (AdConfig.getInstance().isOpenAd()) {

                    int type = adLoad.getAdRequest().getAdType();
                    if (type == 1 || type == 3) {
                        // Whole seconds since the last ad play; with the last play 30 s ago and a
                        // frequency of 60 this is 30, inside the window, so 206 is returned. A
                        // difference of 0 or less does not block.
                        long time = (System.currentTimeMillis() - AdConfig.getInstance()
                                .getLastAdPlayTime()) / 1000;
                        if (time > 0 && time < AdConfig.getInstance().getFrequency()) {
                            return new ErrorCode(206,
                                    "Frequency control.");
                        }
                    }

                    if (type == 1) {
                        ec = checkFreeVideo(adLoad);
                    }
                } else {
                    ec = new ErrorCode(111,
                            "ad service has been set to false.");
                }

            } else {
                ec = new ErrorCode(112, "net status is not wifi.");
            }
        }

        return ec;
    }

    /**
     * 对style为"1"的请求记录请求数量，并检查数量限制与时间频控。
     */
    private ErrorCode checkFreeVideoInFeeds(AdLoad adLoad) {

        if (adLoad != null && adLoad.getAdRequest() != null) {
            AdRequest adRequest = adLoad.getAdRequest();

            String channelId = adRequest.getSingleRequestInfo("channelId");
            String page = adRequest.getSingleRequestInfo("page");
            String style = adRequest.getSingleRequestInfo("style");

            // Only style "1" is counted, and the request is recorded before the limits are tested,
            // so a request rejected here still adds to the quantity; the quantity limit (141) is
            // tested before the time limit (142).
            if ("1".equals(style)) {
                // 记录请求，并检查是否达到限制
                VideoAdInFeedsController.INSTANCE.recordRequestQuantity(channelId, page, true);
                if (VideoAdInFeedsController.INSTANCE.reachNoAdLimit(channelId, page)) {
                    return new ErrorCode(141,
                            "no ad due to minimum quantity limit of video-ad in feeds");
                } else if (VideoAdInFeedsController.INSTANCE.reachTimeLimit()) {
                    return new ErrorCode(142,
                            "no ad due to time frequency limit of video-ad in feeds");
                }
            }
        }

        return null;
    }

    /**
     * Order of checks: the crash flag (126), then the in-feed limits, then the replay rule for
     * this vid. A vid with no play record passes with null.
     */
    private ErrorCode checkFreeVideo(AdLoad adLoad) {
        ErrorCode ec = null;
        if (AdPlayController.getInstance().isNoAdForCrash()) {
            ec = new ErrorCode(126, "no ad due to app crash.");
        } else {
            boolean isLive = false;
            if ((adLoad.getAdRequest() != null) && (adLoad.getAdRequest().getLive() == 1)) {
                isLive = true;
            }

            ec = checkFreeVideoInFeeds(adLoad);
            if (ec != null) {
                return ec;
            }

            AdPlayController.AdPlayInfo vidInfo = AdPlayController.getInstance()
                    .getLastPlayedInfo(adLoad.getVid());
            if (vidInfo == null) {
                return ec;
            }

            // Live requests (live == 1) use the separate live interval instead of the normal one.
            int interval = AdConfig.getInstance().getVidPlayInterval();
            if (isLive) {
                interval = AdConfig.getInstance().getLiveVidPlayInterval();
            }

            // With an interval of 600 the cutoff is ten minutes ago; a last play later than the
            // cutoff counts as recent.
            Date intervalDate = new Date(System.currentTimeMillis() - interval * 1000);
            Date lastDate = vidInfo.getLastPlayedDate();
            if (lastDate.compareTo(intervalDate) > 0) {
                // A recent play blocks only when the request has a listener and is not an offline
                // CPD request; the listener then receives the cached ticker list filtered for live
                // or non-live before 120 is returned, and in every other case null is returned.
                if (adLoad.getAdRequest().getAdListener() != null
                        && !adLoad.getAdRequest().isOfflineCPD()) {
                    List<AdTickerInfo> allList = vidInfo.getTickerInfoList();
                    if (allList != null) {
                        ArrayList<AdTickerInfo> list = AdResponse
                                .getFilterredTickerInfoList(allList, isLive);
                        adLoad.getAdRequest().getAdListener().onGetTickerInfoList(list);
                        SLog.d("get ticker info from cache: " + list.toString());
                    }
                    ec = new ErrorCode(120, "no ad for continued play.");
                }
            }
        }

        return ec;
    }

    /**
     * 检查播放模式与播放策略的广告请求可行性。
     * 
     * 
     * @return ErrorCode：如果返回null表示继续请求广告；反之，则直接中断请求并上报对应错误码
     */
    public ErrorCode checkPlayModeForAd(AdRequest adRequest) {
        ErrorCode ec = null;
        if (null == adRequest) return ec;
        // Branches are tested in order and the first match decides. A null request passes, and
        // playStrategy is dereferenced, so callers supply a non-null strategy.
        int playMode = adRequest.getPlayMode();
        String playStrategy = adRequest.getAppPlayStrategy();

        SLog.d(TAG, "playMode: " + playMode + ", strategy: " + playStrategy);

        if ((playMode == 1
                && playStrategy.equals("NORMAL"))
                || (adRequest.getAdType() == 7 && adRequest.getLive() == 1)) {
            // 普通播放，或adType为7的直播请求，直接通过
        } else if (playMode == 3) {
            ec = new ErrorCode(116,
                    "no ad due to operating closed.");
        } else if (playStrategy.equals("SHORT_VIDEO")) {
            // SHORT_VIDEO stores a play record for the vid with a null ticker list before
            // rejecting; any failure of that update is swallowed so 119 is still returned.
            try {
                AdPlayController.getInstance().updateLastPlayedInfo(adRequest.getVid(), null);
            } catch (Throwable th) {
            }

            ec = new ErrorCode(119, "no ad due to hot video.");
        } else if (playStrategy.equals("LONG_VIDEO")) {
            ec = new ErrorCode(119, "no ad due to hot video.");
        } else if (playStrategy.equals("WHY_ME_DETAIL_VIDEO")) {
            if (!AdConfig.getInstance().isEnableWhyme()) {
                ec = new ErrorCode(122,
                        "no ad due to WHYME VIDEO.");
            }
        } else if (playStrategy.equals("VERTICAL_VIDEO")) {
            ec = new ErrorCode(125,
                    "no ad due to vertical video.");
        } else if (playStrategy.equals("MULTI_CAMERA_VIDEO")) {
            ec = new ErrorCode(129,
                    "no ad due to multi-camera video");
        } else if (!playStrategy.equals("HOT_SPOT_LIVE") && !playStrategy.equals("HOT_SPOT_NORMAL") || adRequest.getAdType() == 1 ) {
            // 下载播放单独控制
            if (playMode == 2) {
                int enableOfflineStatus = adRequest.getOffline();
                boolean enableAdForCacheVideo = AppAdConfig.getInstance().isEnableAdForCacheVideo();
                // Offline value 1 depends on the cache-video switch (115). Offline ads with value
                // 2 (cellular) depend on the cellular switch (131), and with any other value on
                // the cache-video switch (133).
                if (enableOfflineStatus == 1) {
                    if (!enableAdForCacheVideo) {
                        ec = new ErrorCode(115,
                                "no ad due to cache video.");
                    }
                } else if (adRequest.isOfflineAd()) {
                    if (enableOfflineStatus == 2) {
                        // 网络类型为移动网络
                        if (!AdConfig.getInstance().isEnableCellularOffline()) {
                            ec = new ErrorCode(131,
                                    "network status is cellular, no ad due to closed");
                        }
                    } else {
                        if (!enableAdForCacheVideo) {
                            ec = new ErrorCode(133,
                                    "network status is unavailable, no ad due to closed");
                        }
                    }
                }
            }
        } else {
            ec = new ErrorCode(119, "no ad due to hot video.");
        }
        return ec;
    }

    public ErrorCode checkAdRequest(AdRequest adRequest){
        ErrorCode ec = null;
        // Only style "2" is rejected, with 119; a null request or any other style passes.
        if (adRequest != null) {
            String style = adRequest.getSingleRequestInfo("style");
            if ("2".equals(style)) {
                ec = new ErrorCode(119, "no ad due to hot video.");
            }
        }
        return ec;
    }

    /**
     * Applies the app-level interval and daily-cap limits, in that order; each is skipped when
     * configured as AppAdConfig.NOT_SET.
     */
    public ErrorCode preCheckAppConfig() {

        int intervalSeconds = AppAdConfig.getInstance().getMinAdInterval();
        int maxFrequencyPerDay = AppAdConfig.getInstance().getMaxAdFrequencyPerDay();

        int playedAmount = AppConfigController.getInstance().getAdPlayedAmount();
        long lastPlayedTime = AppConfigController.getInstance().getAdPlayedLastTime();

        SLog.d(TAG, "PlayedAmount: " + playedAmount + " MinAdInterval: " + intervalSeconds
                + " MaxAdFrequencyPerDay: " + maxFrequencyPerDay);

        long timePast = System.currentTimeMillis() - lastPlayedTime;

        // With an interval of 30 and a last play 10000 ms ago, 10000 < 30000 gives 603; a
        // non-positive elapsed time skips the interval test.
        if (intervalSeconds != AppAdConfig.NOT_SET && timePast > 0
                && (timePast < intervalSeconds * 1000)) {
            return new ErrorCode(603,
                    "Minimum ad play interval not reached.");
        } else if (maxFrequencyPerDay != AppAdConfig.NOT_SET
                && playedAmount >= maxFrequencyPerDay) {
            // 启播当天的播放广告次数达到最大值
            return new ErrorCode(601,
                    "Maximum ad play frequency per day reached.");
        }

        return null;
    }

    /**
     * Runs AdLoad.doRequest off the main thread. An AdException becomes its ErrorCode, and any
     * other Throwable leaves the result null, which onPostExecute reports as 502.
     */
    private class Task extends AsyncTask<AdLoad, Void, Object> {

        @Override
        protected Object doInBackground(AdLoad... adLoad) {
            Object result = null;
            try {
                result = adLoad[0].doRequest();
            } catch (AdException e) {
                result = e.getErrorCode();

            } catch (Throwable th) {
            }

            return result;
        }

    }

    private void requestAd(final AdLoad adLoad) {
        SLog.d(TAG, "requestAd:" + adLoad.getRequestId());
        // Monotonic start time, used only for the debug duration logged on completion.
        final long start = SystemClock.elapsedRealtime();
        final Task task = new Task() {
            @Override
            protected void onPostExecute(Object result) {
                // Clears this request's pending timeout message so the handler does not report 205 after the
                // task has already delivered its result.
                cancelHandler.removeMessages(0, adLoad);
                ErrorCode errorCode = null;
                AdRequestListener requestListener = adLoad.getAdRequestListener();

                // An AdResponse goes straight to onResponse and an ErrorCode goes to onFailed
                // below. Without a listener the result is only logged.
                if (result != null) {
                    if (requestListener != null) {
                        if (result instanceof AdResponse) {
                            requestListener.onResponse((AdResponse) result);
                        } else if (result instanceof ErrorCode) {
                            errorCode = (ErrorCode) result;
                        }
                    }

                    if (SLog.isDebug()) {
                        long end = SystemClock.elapsedRealtime();
                        SLog.i(TAG, "adRequest (finish#" + hashCode() + "_" + (end - start)
                                + "ms) " + result);
                    }
                } else {
                    errorCode = new ErrorCode(502,
                            "ad request is successful, but no ad was returned due to problems such as xml parsing.");
                    if (SLog.isDebug()) {
                        SLog.i(TAG, "adRequest (fail#" + hashCode() + ") time out or null response");
                    }
                }
                if (errorCode != null) {
                    if (requestListener != null) {
                        requestListener.onFailed(errorCode);
                    }
                }
                SLog.d(TAG, "requestAd # onPostExecute remove adLoad:" + adLoad.getRequestId());
                // The entry is removed after the listener has run, so a new request with the same
                // id started from inside the listener is rejected as a duplicate.
                runningTasks.remove(adLoad.getRequestId());
            }

            @Override
            protected void onCancelled(Object result) {
                cancelHandler.removeMessages(0, adLoad);
                runningTasks.remove(adLoad.getRequestId());
                SLog.d(TAG, "requestAd # onCancelled remove adLoad:" + adLoad.getRequestId());
            }

        };

        // When the id is already running, this task is never executed and no listener is called;
        // the earlier request continues unaffected.
        if (runningTasks.putIfAbsent(adLoad.getRequestId(), task) != null) {
            SLog.e(TAG, "cannot exec duplicate request (same instance)");
            return;
        }

        if (SLog.isDebug()) {
            SLog.i(TAG, "adRequest (start#" + task.hashCode() + ") "
                    + adLoad.getAdRequest().toJsonString());
        }

        // AsyncTask.execute uses the default executor, which runs tasks one at a time on current
        // Android versions, so a queued request's timeout below can elapse while it still waits.
        task.execute(adLoad);

        // The timeout clock starts after execute; offline CPD requests use 60 s and preload
        // requests 30 s in place of the configured value.
        if (adLoad.isTimeLimit()) {
            int requestTimeOut = getRequestTimeout();

            if (adLoad.getAdRequest().isOfflineCPD()) {
                // CPD缓存广告请求60秒
                requestTimeOut = 60;
            } else if (adLoad.getAdRequest().isPreload()) {
                // 预拉取30秒
                requestTimeOut = 30;
            }

            cancelHandler.sendMessageDelayed(cancelHandler.obtainMessage(0, adLoad),
                    requestTimeOut * 1000);

            SLog.i(TAG, "task.execute, send cancel message delay: " + requestTimeOut + "seconds");
        } else {
            SLog.i(TAG, "task.execute, will not cancel the task if timeout");
        }
    }

    /**
     * Uses the app-level timeout, falling back to AdConfig's total timeout when it is NOT_SET. Any
     * value below 2 becomes 2: a configured 1 yields 2, while 5 stays 5.
     */
    private int getRequestTimeout() {
        // 超时时间最小值为2s
        int timeout = 2;
        int srcconfig = AppAdConfig.getInstance().getAdRequestTimeout();
        if (srcconfig == AppAdConfig.NOT_SET) {
            // 未配置时使用AdConfig的总超时
            srcconfig = AdConfig.getInstance().getTotalTimeout();
        }
        if (srcconfig >= 2) {
            timeout = srcconfig;
        }
        return timeout;
    }

    /**
     * SDK预拉取广告接口。 <br/>
     * 拉取结果保存在{@link AdStore}中。
     * 
     * @param context
     * @param adListener @link AdListener
     * @param request @link AdRequest
     */
    public void preLoadAd(Context context, AdListener adListener, AdRequest request) {
        // Every outcome becomes the single preload item in AdStore, replacing any earlier one.
        // Marking the request as preload selects the 30 s timeout in requestAd. A null request
        // returns after parameter setup and the ping service start.
        SLog.d(TAG, "preLoadAd");
        Utils.initParams(context);
        PingService.getInstance().start();
        if (request == null) {
            SLog.d(TAG, "preLoadAd return for AdRequest is null");
            return;
        }
        request.getAdMonitor().init();
        request.setPreload(true);
        if (adListener != null)
            AdStore.getInstance().setDevice(adListener.getDevice());

        final LoadAdItem loadAdItem = new LoadAdItem();
        loadAdItem.setAdRequest(request);
        loadAdItem.setRequestTime(System.currentTimeMillis());

        // The play-mode and app-config checks run here; doRequest then applies preCheckAd as well.
        ErrorCode ec = checkPlayModeForAd(request);
        if (ec == null) {
            ec = preCheckAppConfig();
        }

        if (ec != null) {
            loadAdItem.setErrorCode(ec);
            AdStore.getInstance().setPreLoadAd(loadAdItem);
            return;
        }

        final AdLoad adLoad = new AdLoad(request);
        adLoad.setRequestListener(new AdRequestListener() {

            @Override
            public void onResponse(AdResponse adResponse) {
                // The timeout handler calls onFailed before cancelRequest marks the load, so a 205
                // result is stored; callbacks arriving after the load is canceled are dropped.
                if (!adLoad.isCanceled()) {
                    adResponse.setPreload(true);
                    loadAdItem.setAdResponse(adResponse);
                    AdStore.getInstance().setPreLoadAd(loadAdItem);
                }
            }

            @Override
            public void onFailed(ErrorCode errorCode) {
                if (!adLoad.isCanceled()) {
                    loadAdItem.setErrorCode(errorCode);
                    AdStore.getInstance().setPreLoadAd(loadAdItem);
                }
            }

        });

        doRequest(adLoad);
    }

    /**
     * Fetches an ad for offline caching. A response goes to OfflineManager, and both outcomes send
     * a monitor ping with ad type 1 and offline value "4". Unlike preLoadAd, a null request
     * returns before the ping service starts.
     */
    public void loadOfflineAd(Context context, AdRequest request) {
        SLog.v("loadOfflineAd:" + request);

        Utils.initParams(context);
        if (request == null)
            return;
        PingService.getInstance().start();
        // Offline value 3 and the cache flag are set before the AdLoad is built from this request.
        request.setOffline(3);
        request.setCache(true);

        final AdLoad adLoad = new AdLoad(request);
        adLoad.setRequestListener(new AdRequestListener() {

            @Override
            public void onResponse(AdResponse adResponse) {
                SLog.v("loadOfflineAd onResponse");

                if (adResponse != null) {
                    if (request != null) {
                        AdMonitor monitor = request.getAdMonitor();
                        monitor.setAdType(1, true);
                        monitor.setOffline(String.valueOf(4));
                        AdPing.doMonitorPing(monitor);
                    }

                    OfflineManager.onGetResponse(adResponse);
                }
            }

            @Override
            public void onFailed(ErrorCode errorCode) {
                SLog.v("loadOfflineAd onFailed: " + errorCode);

                if (request != null) {
                    AdMonitor monitor = request.getAdMonitor();
                    monitor.setAdType(1, true);
                    monitor.setErrorCode(errorCode);
                    monitor.setOffline(String.valueOf(4));
                    AdPing.doMonitorPing(monitor);
                }
            }

        });

        doRequest(adLoad);

    }

}
