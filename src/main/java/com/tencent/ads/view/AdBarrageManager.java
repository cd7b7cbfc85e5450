/*
 * Shows barrage ads on a repeating timer and tracks them for reporting. The handler tick calls
 * makeAd, which turns the next item of the cached response into an AdBarrageView and passes it to
 * the listener. Once the cache is used up, makeAd renews the request and asks the AdView to load
 * it. handlerAdResponse then refills the cache and shows its first item at once. Static maps link
 * each shown item to its response and monitor, and the static attach, detach and click handlers
 * use them with currentAdView. stop clears this shared state for every instance. makeAd reads
 * adRequest when a cached item exists, so setAdRequest comes before any tick can fire.
 */
package com.tencent.ads.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.utility.SLog;

import java.util.HashMap;
import java.util.Map;

public class AdBarrageManager {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_STOP = 3;

    private static final String TAG = "AdBarrageManager";

    /**
     * Moves to RUNNING in start and resume, PAUSE in pause and STOP in stop; nothing here reads it
     * except getStatus, and resume is not refused after stop.
     */
    private int status = STATUS_IDLE;
    private long lastMakeTime;
    /**
     * Counts ticks, including whole intervals skipped while paused; resetRequest copies it into
     * the request.
     */
    private int zcindex = 0;
    /**
     * Time from the last ad to the moment of pause; resume waits only for the rest of the
     * interval.
     */
    private long loopSpendTime;

    private final AdView adView;
    private AdBarrageListener mAdBarrageListener;
    private AdRequest adRequest;
    private AdResponse currentResp;
    private int currentAdIndex;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the manager
     * must be created on a looper thread. Each tick removes pending ticks before rescheduling, so
     * at most one tick is queued.
     */
    private Handler repeatHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                makeAd();
                lastMakeTime = SystemClock.elapsedRealtime();
                zcindex++;

                removeMessages(0);
                sendEmptyMessageDelayed(0, intervalTime());
            }
        };
    };

    /**
     * These maps are static and shared by every manager; only stop clears them, and entries are
     * keyed by AdItem as AdItem defines equality.
     */
    private static Map<String, AdResponse> reqRespMap = new HashMap<String, AdResponse>();
    private static Map<AdItem, AdResponse> respMap = new HashMap<AdItem, AdResponse>();
    private static Map<AdItem, AdMonitor> monitorMap = new HashMap<AdItem, AdMonitor>();
    /**
     * Set by start to this manager's AdView; the static view handlers report through it.
     */
    private static AdView currentAdView;

    public void setAdRequest(AdRequest request) {
        adRequest = request;
    }

    public AdBarrageManager(AdView adView) {
        this.adView = adView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setListener(AdBarrageListener listener) {
        this.mAdBarrageListener = listener;

        // Clearing the listener also stops the manager, which wipes the shared maps.
        if (listener == null) {
            stop();
        }
    }

    public int getStatus() {
        return status;
    }

    public void start() {
        // With the config off, the timer and status are left untouched.
        if(!AdConfig.getInstance().isEnableWD()){
            SLog.w(TAG, "cancel start, config 'enablewd' is false");
            return;
        }

        repeatHandler.removeMessages(0);
        repeatHandler.sendEmptyMessageDelayed(0, startDelayTime());
        // The first tick is due startDelayTime() after start: start counts as if the last ad was
        // made one interval before that tick, so pause() and resume() keep the first delay.
        lastMakeTime = SystemClock.elapsedRealtime() + startDelayTime() - intervalTime();
        status = STATUS_RUNNING;
        currentAdView = this.adView;
        SLog.d(TAG, "start");
    }

    public void resume() {
        if(!AdConfig.getInstance().isEnableWD()){
            SLog.w(TAG, "cancel resume, config 'enablewd' is false");
            return;
        }

        // Before the first tick lastMakeTime can lie in the future, and the guard skips it;
        // otherwise whole intervals are added, e.g. 95 s since the last ad with a 30 s interval
        // adds 3.
        if (SystemClock.elapsedRealtime() > lastMakeTime) {
            zcindex += (SystemClock.elapsedRealtime() - lastMakeTime)/intervalTime();
        }

        // 到点了不会立即makeAd
        repeatHandler.removeMessages(0);
        // With a 30000 ms interval and 12000 ms spent, the next tick is in 18000 ms; a negative
        // delay is treated as zero by Handler, so the tick fires at once.
        repeatHandler.sendEmptyMessageDelayed(0, intervalTime() - loopSpendTime);
        status = STATUS_RUNNING;
        SLog.d(TAG, "resume");

    }

    public void pause() {
        // Before the first tick, lastMakeTime is set by start(), so the rest of the first delay
        // is kept.
        loopSpendTime = SystemClock.elapsedRealtime() - lastMakeTime;
        repeatHandler.removeMessages(0);
        status = STATUS_PAUSE;
        SLog.d(TAG, "pause");
    }

    public void stop() {
        repeatHandler.removeMessages(0);
        this.mAdBarrageListener = null;
        reqRespMap.clear();
        respMap.clear();
        monitorMap.clear();
        currentAdView = null;
        status = STATUS_STOP;
        SLog.d(TAG, "stop");
    }

    private void makeAd() {
        SLog.d(TAG, "makeAd");
        if (currentResp != null && currentAdIndex < currentResp.getAdItemArray().length) {
            AdItem data = currentResp.getAdItemArray()[currentAdIndex];

            // This local shadows the adView field, which is why the context comes from
            // this.adView.
            AdBarrageView adView = new AdBarrageView(this.adView.getContext());
            adView.setData(data);
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // Same wiring as AdBarrageView.create: the static handlers find the item's
                    // response and monitor through the maps.
                    AdBarrageManager.handlerAttach(adView);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    AdBarrageManager.handlerDetach(adView);
                }
            });
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBarrageManager.handlerAdClick(adView);
                }
            });

            if (mAdBarrageListener != null) {
                mAdBarrageListener.onAdBarrageReceive(adView);
            }

            // 将req和resp对应关系记录下来，用于木块统计
            reqRespMap.put(adRequest.getRequestId(), currentResp);
            // 将广告和resp对应关系记录下来，用于点击事件回掉
            respMap.put(data, currentResp);
            // 将广告和监测对应关系记录下来，用于监测上报
            monitorMap.put(data, adRequest.getAdMonitor());

            // With three items the index runs 0, 1, 2; at 3 the next tick takes the else branch
            // and requests again.
            currentAdIndex ++;

        } else { // 缓存的广告用完，进行新的请求
            resetRequest();
            adView.loadAd(adRequest);
        }
    }

    /**
     * A null request is skipped here, yet loadAd is still called with it. Otherwise each load gets
     * a fresh request id, the tick count and a new monitor, so reports from earlier batches keep
     * their own monitors in monitorMap.
     */
    private void resetRequest() {
        if (adRequest != null) {
            adRequest.initRequestId();
            adRequest.setZCIndex(zcindex);
            AdMonitor monitor = new AdMonitor();
            monitor.setRequestId(adRequest.getRequestId());
            monitor.setMovieId(adRequest.getVid());
            monitor.setPu(adRequest.getPu());
            monitor.setLive(adRequest.getLive());
            monitor.setOffline(String.valueOf(adRequest.getOffline()));
            adRequest.setAdMonitor(monitor);
        }
    }

    private static AdResponse getAdResponseForItem(AdItem adItem) {
        return respMap.get(adItem);
    }

    /**
     * Compares by reference, not equals; returns -1 when the array is null or the item is not in
     * it.
     */
    private static int getItemIndexInResponse(AdItem adItem, AdResponse adRs) {
        if (adRs.getAdItemArray() != null) {
            for (int i = 0; i < adRs.getAdItemArray().length; i++) {
                if (adRs.getAdItemArray()[i] == adItem) return i;
            }
        }

        return -1;
    }

    public static void handlerAttach(AdBarrageView v) {
        // Uses the request of the last started AdView, not the one the item came from, for both
        // the ping and the oid.
        if (currentAdView != null && currentAdView.getAdRequest() != null) {
            AdPing.handlePing(currentAdView.getAdRequest(), 0,
                    0, true, false);
            AdMonitor monitor = currentAdView.getAdRequest().getAdMonitor();
            if (monitor != null) {
                if (v.getData() != null) {
                    monitor.addOid(String.valueOf(v.getData().getOid()));
                }
            }
        }
    }

    public static void handlerDetach(AdBarrageView v) {
        if (currentAdView != null && currentAdView.getAdRequest() != null) {
            AdItem data = v.getData();

            // 把mid弹幕和回调监测上报后移除记录
            AdMonitor adMonitor = monitorMap.remove(data);
            if (adMonitor != null) {
                AdPing.doMonitorPing(adMonitor);
            }
        }
    }

    public static void handlerAdClick(AdBarrageView v) {
        Log.e(TAG, "handlerAdClick");
        // Items never shown by makeAd have no response entry, so their clicks are ignored.
        AdResponse adRs = getAdResponseForItem(v.getData());
        if (adRs != null) {
            int index = getItemIndexInResponse(v.getData(), adRs);
            if (index >= 0) {
                if (currentAdView != null) {
                    currentAdView.doClick(adRs, index);
                }
            }
        }
    }

    /**
     * Shows the first item at once, outside the timer, and sets the index to 1. An empty response
     * makes the next tick request again.
     */
    public void handlerAdResponse(AdResponse response) {
        this.currentResp = response;
        currentAdIndex = 0;
        if (response.getAdItemArray().length != 0) {
            makeAd();
        }
    }

    public static void addQuality(AdQuality quality){
        AdResponse adResp = reqRespMap.get(quality.reqId);
        if(adResp != null){
            // quality.index must lie within the response's media stats array.
            adResp.getMediaItemStats()[quality.index].addItem(quality);
        }
    }

    private long startDelayTime() {
        // The config value is in seconds; 5 becomes 5000 ms.
        return AdConfig.getInstance().getFirstBarrageAdTime() * 1000L;
    }

    private long intervalTime() {
        return AdConfig.getInstance().getBarrageAdTimeInterval() * 1000L;
    }

}
