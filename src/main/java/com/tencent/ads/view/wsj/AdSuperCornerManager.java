/*
 * Shows timed corner ads over a playing video and reports their exposures, errors and clicks.
 * loadAd sends a lives request that carries this manager as both fodder and handler. fetch
 * downloads the creative materials, and onRequestFinish builds an AdResponse and passes it to
 * handlerAdResponse, which turns each anchor binding into a PlayInfo holding a time window, anchor
 * geometry and report items. After start, a background TimerRunnable posts a tick to the main
 * thread every 500 ms, and handlerAdPlay compares the player position with each window to add,
 * play or remove an AdSuperCornerView. The request callbacks and those main-thread ticks share the
 * PlayInfo list, the lookup maps and the hasHandlerResponse flag, and onTouchEvent uses the
 * geometry stored on each PlayInfo to turn a tap into a click.
 */
package com.tencent.ads.view.wsj;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ads.common.ServiceManager;
import com.tencent.ads.common.dataservice.lives.LivesFodderFetcher;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.impl.BasicLivesRequest;
import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AnchorBindingItem;
import com.tencent.ads.data.AnchorRuleItem;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.PingService;
import com.tencent.ads.service.ReportEvent;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to layout changes of the AdView it is built with, so corner views can be resized, and
 * acts as both the material fetcher and the result handler of its own request.
 */
public class AdSuperCornerManager implements View.OnLayoutChangeListener, LivesFodderFetcher, LivesRequestHandler {

    private static final String TAG = "AdSuperCornerManager";

    /**
     * Host view that receives the corner views; destroy sets it to null, after which
     * onRequestFinish and onRequestFailed return early.
     */
    private AdView adView;
    /**
     * Request sent by the latest loadAd; its monitor is written by updateMonitorPoint, fetch and
     * onRequestFailed, so those need loadAd to have run first.
     */
    private BasicLivesRequest request;
    private AdRequest adRequest;
    /**
     * Response last handled by handlerAdResponse; used for empty-ad pings and to find an item's
     * index when it is clicked.
     */
    private AdResponse adResponse;

    /**
     * Creative items keyed by creative id, collected from unexpired ad items; anchor bindings look
     * up their creative here by cid. Entries from earlier responses are not removed, and a
     * repeated id keeps the latest item.
     */
    private Map<String, CreativeItem> creativeItemMap = new HashMap<>();
    /**
     * Anchor rules keyed by rule id, filled before any ad item is read so every binding can find
     * its rule.
     */
    private Map<String, AnchorRuleItem> anchorRuleItemMap = new HashMap<>();
    /**
     * Anchors of all rules keyed by anchor id; a repeated id keeps the anchor seen last.
     */
    private Map<String, AnchorRuleItem.Anchor> anchorMap = new HashMap<>();

    /**
     * One entry per usable anchor binding; read and changed by handlerAdPlay, pause, resume, stop,
     * the size handlers and onTouchEvent.
     */
    private List<PlayInfo> playInfoList = new ArrayList();
    /**
     * Set once the request has finished or failed; until then timer ticks skip handlerAdPlay and
     * resume does not restart paused views.
     */
    private boolean hasHandlerResponse;
    /**
     * Decremented by each player error reported to the listener in addAdSuperCornerView and read
     * from the timer thread, whose loop ends once the count reaches zero.
     */
    private int retryPlayTimes = 5; //播放失败5次后，就停止播放

    /**
     * Registers for layout changes at once so onLayoutChange can track the container size; stop
     * removes the listener.
     */
    public AdSuperCornerManager(AdView adView) {
        this.adView = adView;
        this.adView.addOnLayoutChangeListener(this);
    }

    /**
     * 拉取通板广告
     *
     * @param adRequest
     */
    public void loadAd(final AdRequest adRequest) {
        SLog.i(TAG, "loadAd: " + adRequest);

        // When the config disables this feature nothing is requested and no field changes.
        if (!AdConfig.getInstance().isEnableWSJ()){
            SLog.w(TAG, "cancel loadAd because config 'enableWSJ' is false");
            return ;
        }

        //取消上一次的请求
        if (request != null) {
            // Aborts the earlier request before the field is overwritten, since the manager keeps
            // only the newest one.
            ServiceManager.getLivesLviewService().abort(request, this, true);
        }

        this.adRequest = adRequest;

        // The new request carries the lview parameters, the monitor and id of the AdRequest, this
        // manager as fodder, and the continue-play and offline flags; exec also receives this
        // manager as handler.
        request = new BasicLivesRequest(9);
        request.setParams(AdPing.getLViewMap(adRequest, true));
        request.setMonitor(adRequest.getAdMonitor());
        request.setRequestId(adRequest.getRequestId());
        request.setFodder(this);
        request.setContinuePlay(isContinuePlay(adRequest));
        request.setOffline(adRequest.isOfflineAd());
        ServiceManager.getLivesLviewService().exec(request, this);
    }

    /**
     * Returns true when the crash flag is set, or when the same vid was last played more than one
     * second and less than the configured interval ago. For example, with a 600-second interval
     * the limit is 600000 ms: a play 30000 ms ago gives true, one 500 ms ago gives false, and no
     * earlier play gives false.
     */
    private boolean isContinuePlay(AdRequest adRequest) {
        //避免应用发生崩溃情况下，陷入不停崩溃-加载贴片广告-崩溃的死循环
        if (AdPlayController.getInstance().isNoAdForCrash()) {
            return true;
        }

        boolean continuePlay = false;

        final boolean isLive = adRequest.getLive() == 1;
        AdPlayController.AdPlayInfo adPlayInfo = AdPlayController.getInstance().getLastPlayedInfo(adRequest.getVid());
        if (adPlayInfo != null) {
            int vidPlayIntervalTime;
            if (isLive) { //直播
                vidPlayIntervalTime = AdConfig.getInstance().getLiveVidPlayInterval();
            } else { //点播
                vidPlayIntervalTime = AdConfig.getInstance().getVidPlayInterval();
            }

            // The interval is configured in seconds and is multiplied by 1000 in int arithmetic
            // before it is compared with this millisecond difference.
            long diffTime = System.currentTimeMillis() - adPlayInfo.getLastPlayedDate().getTime();
            SLog.d(TAG, "isContinuePlay - diff: " + diffTime + ", expDuration: " + vidPlayIntervalTime * 1000);
            if (diffTime > 1000 && diffTime < vidPlayIntervalTime * 1000) {
                continuePlay = true;
            }
        }
        return continuePlay;
    }

    /**
     * Keeps the response, fills the rule, anchor and creative maps, and appends one PlayInfo for
     * each anchor binding that passes the checks. A response with no ad items only replaces the
     * stored response and leaves the list unchanged.
     */
    public void handlerAdResponse(AdResponse adResponse) {
        SLog.i(TAG, "handlerAdResponse start");
        this.adResponse = adResponse;
        AdItem[] items = adResponse.getAdItemArray();
        if (items == null || items.length == 0) {
            SLog.i(TAG, "handlerAdResponse with no adItem");
            return;
        }

        // One try block covers the whole loop, so an exception stops the remaining bindings while
        // the PlayInfos already added stay in the list.
        try {
            if (adResponse.getAnchorRuleItems() != null) {
                for (AnchorRuleItem anchorRuleItem : adResponse.getAnchorRuleItems()) {
                    anchorRuleItemMap.put(anchorRuleItem.getId(), anchorRuleItem);
                    if (anchorRuleItem.getAnchors() != null) {
                        for (AnchorRuleItem.Anchor anchor : anchorRuleItem.getAnchors()) {
                            anchorMap.put(anchor.getId(), anchor);
                        }
                    }
                }
            }
            if (adResponse.getAdItemArray() != null) {
                for (AdItem adItem : adResponse.getAdItemArray()) {

                    // Expired items are skipped before their creatives are indexed, so their
                    // bindings never produce a PlayInfo.
                    if (!isAdValid(adItem)) {
                        SLog.w(TAG, "handlerAdResponse adItem is not valid, continue");
                        continue;
                    }

                    //图片物料
                    if (adItem.getCreativeItems() != null) {
                        for (CreativeItem creativeItem : adItem.getCreativeItems()) {
                            creativeItemMap.put(creativeItem.getId(), creativeItem);
                        }
                    }

                    if (adItem.getAnchorBindingItems() != null) {
                        for (AnchorBindingItem anchorBindingItem : adItem.getAnchorBindingItems()) {
                            PlayInfo playInfo = new PlayInfo();
                            playInfo.setAdItem(adItem);

                            // A binding that lacks any of the three ids is dropped with only an
                            // exception ping and no monitor point.
                            if (anchorBindingItem.getRuleId() == null || anchorBindingItem.getAnchorId() == null
                                    || anchorBindingItem.getCid() == null) {
                                SLog.w(TAG, "Create playinfo failed because ruleId(anchorId, cid) is null!");
                                AdPing.doExcptionPing("Create playinfo failed because ruleId(anchorId, cid) is null!");
                                continue;
                            }

                            AnchorRuleItem anchorRule = anchorRuleItemMap.get(anchorBindingItem.getRuleId());
                            if (anchorRule == null) {
                                SLog.w(TAG, "Create playinfo failed because ruleItem is null!");
                                AdPing.doExcptionPing("Create playinfo failed because ruleItem is null!");
                                continue;
                            }
                            playInfo.setAnchorRuleType(anchorRule.getType());
                            AnchorRuleItem.Anchor anchor = anchorMap.get(anchorBindingItem.getAnchorId());
                            playInfo.setAnchor(anchor);
                            // A binding whose anchor is missing is dropped without a monitor
                            // point, since updateMonitorPoint reads the anchor id.
                            if (anchor == null) {
                                SLog.w(TAG, "continue, Create playinfo failed because anchor is null!");
                                continue;
                            }

                            ErrorCode error = null;
                            CreativeItem creativeItem = null;
                            // For rule type "1" the anchor end is an offset back from the end of
                            // the video. With a 120-second video and an end of 10000 ms, the
                            // window ends at 110000 ms; a begin of 115000 ms would leave the
                            // window empty and give error 252.
                            if ("1".equals(anchorRule.getType())) {
                                //校验锚点的结束时间
                                long endTime = adResponse.getVideoDuration() * 1000 - anchor.getEnd();
                                if (endTime < 0 || endTime < anchor.getBegin()) {
                                    SLog.w(TAG, "Create playinfo failed because anchor end time is error! start("
                                            + anchor.getBegin() + ") end(" + endTime + ")");
                                    error = new ErrorCode(252, "super corner ad has no achor item.");
                                } else {
                                    playInfo.setEndTime(endTime);
                                }
                            } else {
                                // Other rule types only check that the begin lies within the
                                // video, and no end time is set for them here.
                                if (anchor.getBegin() > adResponse.getVideoDuration() * 1000L) {
                                    SLog.w(TAG, "Create playinfo failed because anchor begin time is error! start("
                                            + anchor.getBegin() + ") videoDuration(" + adResponse.getVideoDuration() * 1000L + ")");
                                    error = new ErrorCode(252, "super corner ad has no achor item.");
                                }
                            }

                            // The creative is checked only when the anchor times passed: it must
                            // exist under the binding's cid, have a non-zero duration and be
                            // ready, and the first failing check sets the error.
                            if (error == null) {
                                creativeItem = creativeItemMap.get(anchorBindingItem.getCid());
                                if (creativeItem == null) {
                                    SLog.w(TAG, "Create playinfo failed because creative item is null! cid: " + anchorBindingItem.getCid());
                                    error = new ErrorCode(253, "super corner ad has no creative item.");
                                } else if (creativeItem.getDuration() == 0) {
                                    SLog.w(TAG, "Create playinfo failed because creative item's duration is 0!");
                                    error = new ErrorCode(254, "super corner ad with error creative item.");
                                } else {
                                    playInfo.setCreative(creativeItem);
                                    if (!creativeItem.isReady()) {
                                        SLog.w(TAG, "Create playinfo failed because creative item is not ready!");
                                        error = new ErrorCode(220, "Failed loading ad image or video failed.");
                                    }
                                }
                            }

                            // Report items from the creative are added before the ad item's own
                            // report items.
                            if (creativeItem != null) {
                                playInfo.addReportOtherItems(creativeItem.getReportOtherItems());
                                playInfo.addReportSdkItems(creativeItem.getReportSdkItems());
                                playInfo.addReportClickItems(creativeItem.getReportClickItems());
                            }
                            playInfo.setLink(anchorBindingItem.getLink());
                            playInfo.setReportUrl(anchorBindingItem.getReportUrl());
                            playInfo.setReportItem(new ReportItem(anchorBindingItem.getReportUrl(), 0));
                            playInfo.addReportOtherItems(adItem.getReportUrlOther());
                            playInfo.addReportSdkItems(adItem.getReportSdkItem());
                            playInfo.addReportClickItems(adItem.getReportClickItems());

                            // An empty ad (oid 1) is listed even when an anchor or creative error
                            // was found. It gets a fixed 2000 ms creative duration, and its report
                            // item is shared with the AdItem.
                            if (adItem.getOid() == 1) {
                                //空广告
                                updateMonitorPoint(playInfo, new ErrorCode(101, "no ad for this vid."));
                                adItem.setReportItem(playInfo.getReportItem());
                                playInfo.setCreativeDuration(2000);
                            } else if (error != null) {
                                // Any other failing binding records its error code and is not
                                // listed.
                                updateMonitorPoint(playInfo, error);
                                continue;
                            } else {
                                //占位的error-code，播放成功后会更新
                                updateMonitorPoint(playInfo, new ErrorCode(301, "ad not played."));
                            }
                            playInfoList.add(playInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, e);
        }
        SLog.i(TAG, "handlerAdResponse end playInfoList size is " + playInfoList.size());
    }

    /**
     * Expiry time is in seconds, and zero or less means the item never expires. An item whose
     * expiry equals the current time counts as expired.
     */
    private boolean isAdValid(AdItem adItem) {
        if(adItem.getExpiredTime() <= 0){
            return true;
        }

        Date ed = new Date(adItem.getExpiredTime() * 1000);
        Date now = new Date();
        return ed.compareTo(now) > 0;
    }

    /**
     * Recomputes geometry only for PlayInfos that currently have a view; the others get theirs
     * when addAdSuperCornerView creates the view. A zero width or height produces no layout
     * params, so each view keeps its old layout.
     */
    public void notifyPlayerSizeChanged(int width, int height) {
        SLog.i(TAG, "notifyPlayerSizeChanged w:" + width + " h:" + height);
        for (PlayInfo playInfo : playInfoList) {

            if (playInfo.getSuperCornerView() != null) {
                FrameLayout.LayoutParams layoutParams = computeAdLayoutParams(width, height, playInfo);

                if (layoutParams != null) {
                    playInfo.getSuperCornerView().setLayoutParams(layoutParams);
                    playInfo.getSuperCornerView().invalidate();
                    SLog.i(TAG, "notifyPlayerSizeChanged lp - leftMargin:" + layoutParams.leftMargin
                            + ", h:" + layoutParams.topMargin
                            + ", width:" + layoutParams.width
                            + ", height:" + layoutParams.height
                    );
                }
            }
        }
    }

    /**
     * Player position seen on the previous tick, or -1 before the first tick.
     */
    private long lastMoviePos = -1;

    /**
     * Runs on the main thread for each timer tick and moves every PlayInfo between idle, playing
     * and out-of-window states. Play status 0 means no view is playing, 1 playing, 2 paused by
     * pause and 3 completed. Only status 0 starts a new view, so a completed ad is not shown again
     * within the same window.
     */
    private void handlerAdPlay(AdView adView, long moviePos) {

        // The first tick and any tick with an unchanged position only record the position, so a
        // stalled or paused player changes no PlayInfo.
        if (lastMoviePos == -1 || moviePos == lastMoviePos) {
            lastMoviePos = moviePos;
            return;
        }

        lastMoviePos = moviePos;

        for (PlayInfo playInfo : playInfoList) {
            // Whole PlayInfos use the exclusive window from begin time to end time and always
            // start the creative at offset 0.
            if (playInfo.isWhole()) {
                if (moviePos > playInfo.getBeginTime() && moviePos < playInfo.getEndTime()) {
                    // Empty ads never get a view; the empty ping is sent once per entry into the
                    // window.
                    if (playInfo.getAdItem().getOid() == 1) {
                        //空广告上报
                        if (!playInfo.isInTimeSection()) {
                            AdPing.doEmptyPing(adResponse, playInfo.getAdItem());
                        }
                        playInfo.setInTimeSection(true);
                        continue;
                    }


                    if (playInfo.getPlayStatus() == 0) {
                        if (addAdSuperCornerView(adView, playInfo, 0)) {
                            updateMonitorPoint(playInfo, null);

                            playInfo.setPlayStatus(1);
                            playInfo.setShowing(true);

                            // The exposure ping is sent only on entering the window, so a view
                            // re-added in the same window after a player error or a destroyed
                            // surface does not ping again.
                            if (!playInfo.isInTimeSection()) {
                                doExposurePing(playInfo);
                            }
                            SLog.i(TAG, "handlerAdPlay: addAdSuperCornerView success, anchor("
                                    + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                        } else {
                            // A failed add leaves status 0, so the next tick with a new position
                            // tries again.
                            updateMonitorPoint(playInfo, new ErrorCode(204, "player played ad failed."));
                            SLog.w(TAG, "handlerAdPlay: addAdSuperCornerView failed, anchor(" + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                        }
                    }
                    playInfo.setInTimeSection(true);
                } else {
                    if (playInfo.isPlaying() && playInfo.getSuperCornerView() != null) {
                        playInfo.getSuperCornerView().stopAd();
                        playInfo.setPlayStatus(0);
                        playInfo.setShowing(false);
                        adView.removeView(playInfo.getSuperCornerView());
                        playInfo.setSuperCornerView(null);

                        SLog.i(TAG, "handlerAdPlay: out of time section, stop ad, anchor(" + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                    }
                    //这里需要设置，moviePos为0的这一帧不设置
                    if (moviePos > 0) {
                        playInfo.setInTimeSection(false);
                    }
                }
            } else {
                // Other PlayInfos are shown for the creative duration starting at the begin time,
                // with the begin inclusive. With begin 30000 and duration 5000, position 32000
                // starts the creative at offset 2000, and position 35000 stops it.
                long endTime = playInfo.getCreativeDuration();
                if (moviePos < playInfo.getBeginTime() || moviePos >= endTime + playInfo.getBeginTime()) {
                    if (playInfo.isPlaying()) {
                        playInfo.getSuperCornerView().stopAd();
                        playInfo.setPlayStatus(0);
                        playInfo.setShowing(false);
                        adView.removeView(playInfo.getSuperCornerView());
                        playInfo.setSuperCornerView(null);

                        SLog.i(TAG, "handlerAdPlay: out of time section, stop ad, anchor(" + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                    }
                    //这里需要设置，moviePos为0的这一帧不设置
                    if (moviePos > 0) {
                        playInfo.setInTimeSection(false);
                    }
                } else {
                    SLog.i(TAG, "handlerAdPlay: " + moviePos);

                    if (playInfo.getAdItem().getOid() == 1) {
                        //空广告上报
                        if (!playInfo.isInTimeSection()) {
                            AdPing.doEmptyPing(adResponse, playInfo.getAdItem());
                        }
                        playInfo.setInTimeSection(true);
                        continue;
                    }

                    if (playInfo.getPlayStatus() == 0) {
                        if (addAdSuperCornerView(adView, playInfo, (int) (moviePos - playInfo.getBeginTime()))) {
                            updateMonitorPoint(playInfo, null);

                            playInfo.setPlayStatus(1);
                            playInfo.setShowing(true);

                            if (!playInfo.isInTimeSection()) {
                                doExposurePing(playInfo);
                            }
                            SLog.i(TAG, "handlerAdPlay: addAdSuperCornerView success, anchor("
                                    + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                        } else {
                            updateMonitorPoint(playInfo, new ErrorCode(204, "player played ad failed."));
                            SLog.w(TAG, "handlerAdPlay: addAdSuperCornerView failed, anchor(" + playInfo.getAnchor().getId() + ") moviwPos: " + moviePos);
                        }
                    }
                    playInfo.setInTimeSection(true);
                }
            }
        }

    }

    /**
     * Builds a view for the PlayInfo sized from the host's current size, links view and PlayInfo
     * both ways, and starts playback at the given offset in milliseconds. Returns false when no
     * layout params can be computed (zero host size or no anchor) or when playAd or addView
     * throws.
     */
    private boolean addAdSuperCornerView(final AdView adView, final PlayInfo playInfo, int begin) {
        SLog.i(TAG, "addAdSuperCornerView(anchor: " + playInfo.getAnchor().getId() + ") begin: " + begin);

        boolean add = false;
        final AdSuperCornerView superCornerView = new AdSuperCornerView(adView.getContext());
        FrameLayout.LayoutParams layoutParams = computeAdLayoutParams(adView.getWidth(), adView.getHeight(), playInfo);
        if (layoutParams != null) {
            superCornerView.setLayoutParams(layoutParams);
            playInfo.setSuperCornerView(superCornerView);
            superCornerView.setPlayInfo(playInfo);
            superCornerView.setBegin(begin);

            // Completion sets status 3 so the ad is not restarted in this window; a destroyed
            // surface or an error resets status to 0 so a later tick in the window adds a new
            // view. Only errors count against retryPlayTimes and add a 204 monitor point.
            superCornerView.setListener(new AdSuperCornerListener() {
                @Override
                public void onCompletion(AdSuperCornerView scv) {
                    SLog.d(TAG, "superCornerView(anchor: " + playInfo.getAnchor().getId() + ") play - onCompletion");
                    adView.removeView(superCornerView);
                    playInfo.setPlayStatus(3);
                    playInfo.setShowing(false);
                }

                @Override
                public void onSurfaceTextureDestroyed(AdSuperCornerView scv) {
                    SLog.w(TAG,"superCornerView(anchor: " + playInfo.getAnchor().getId() + ") play - onSurfaceTextureDestroyed");
                    adView.removeView(superCornerView);
                    playInfo.setPlayStatus(0);
                    playInfo.setShowing(false);
                }

                @Override
                public void onError(AdSuperCornerView scv) {
                    SLog.w(TAG, "superCornerView(anchor: " + playInfo.getAnchor().getId() + ") play - onError");
                    adView.removeView(superCornerView);
                    playInfo.setPlayStatus(0);
                    playInfo.setShowing(false);

                    retryPlayTimes--;

                    updateMonitorPoint(playInfo, new ErrorCode(204, "player played ad failed."));
                }
            });

            try {
                // Playback starts before the view is attached; if either call throws, the add is
                // reported as failed.
                superCornerView.playAd();
                adView.addView(superCornerView);
                add = true;
            } catch (Throwable t) {
                SLog.e(TAG, "addAdSuperCornerView - playAd failed", t);
            }
        }


        return add;
    }

    /**
     * Returns the index in the current response of the first item with the same oid, compared as
     * strings, or -1 when there is no response, no item list or no match. Items that share an oid
     * all map to the first one.
     */
    private int getOrderIndexInList(AdItem adItem) {
        int re = -1;
        if (adItem == null || adResponse == null || adResponse.getAdItemArray() == null) {
            return re;
        }
        for (int i = 0; i < adResponse.getAdItemArray().length; i++) {
            if (String.valueOf(adItem.getOid()).equals(String.valueOf(adResponse.getAdItemArray()[i].getOid()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fits a box of the anchor's aspect ratio centred in the player, then places the corner view
     * inside it from the anchor's fractional position and size. Returns null for a null anchor or
     * a zero dimension, which also keeps the ratio division away from zero. The result is also
     * saved on the PlayInfo, where onTouchEvent reads it for hit testing.
     */
    private FrameLayout.LayoutParams computeAdLayoutParams(int playerWidth, int playerHeight, PlayInfo playInfo) {
        SLog.i(TAG, "computeAdLayoutParams - playerW: " + playerWidth + ", playerH: " + playerHeight);

        FrameLayout.LayoutParams layoutParams = null;
        AnchorRuleItem.Anchor anchor = playInfo.getAnchor();
        if (anchor != null && playerWidth != 0 && playerHeight != 0) {
            int viewW, viewH, viewX, viewY;

            int viewWPadding = 0, viewHPadding = 0;
            double targetRatio = (double) playerWidth / playerHeight;
            // A 1920x1080 player (ratio 1.78) with an anchor ratio of 1.33 gives a box 1440 wide
            // with 240 px on each side; a posX of 0.5 then puts the view at 240 + 720 = 960.
            if (targetRatio > anchor.getRatio()) {
                viewW = (int) (playerHeight * anchor.getRatio());
                viewWPadding = (playerWidth - viewW) / 2;
                playerWidth = viewW;
            } else {
                // A taller player is padded above and below instead: 1080x1920 with a 16/9 ratio
                // gives a box 607 high and a top padding of (1920 - 607) / 2 = 656.
                viewH = (int) (playerWidth / anchor.getRatio());
                viewHPadding = (playerHeight - viewH) / 2;
                playerHeight = viewH;
            }

            viewW = (int) (playerWidth * anchor.getPosW());
            viewH = (int) (playerHeight * anchor.getPosH());
            viewX = viewWPadding + (int) (playerWidth * anchor.getPosX());
            viewY = viewHPadding + (int) (playerHeight * anchor.getPosY());


            playInfo.setWidth(viewW);
            playInfo.setHeight(viewH);
            playInfo.setX(viewX);
            playInfo.setY(viewY);

            layoutParams = new FrameLayout.LayoutParams(viewW, viewH);
            // Only the left and top margins are set, so the position is measured from the host's
            // top-left corner.
            layoutParams.setMargins(viewX, viewY, 0, 0);
        }
        return layoutParams;
    }

    private void doClickPing(PlayInfo playInfo) {
    }

    /**
     * Sends the exposure reports for a PlayInfo that has just started: an encrypted inner ping to
     * its report URL, a plain ping for each other report item, and monitoring pings for SDK items
     * when both configs allow them.
     */
    private void doExposurePing(PlayInfo playInfo) {

        AdItem adItem = playInfo.getAdItem();

        if (adItem == null) {
            SLog.w(TAG, "doExposurePing fail because adItem is null");
            return;
        }

        ReportItem reportItem = playInfo.getReportItem();

        // For offline CPD requests a play round is counted before the response check, so it is
        // counted even when no ping follows.
        if (adView.getAdRequest().isOfflineCPD()) {
            OfflineManager.addPlayRound(adItem.getLcount());
        }

        // Uses the response that onRequestFinish stored on the view's request, not the field of
        // the same name.
        AdResponse adResponse = adView.getAdRequest().getAdResponse();
        if (adResponse == null) {
            SLog.w(TAG, "doExposurePing(inner ping) fail because response is null");
            return;
        }

        // inner ping
        reportItem.setPinged(true);
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setLivep(true);
        Map<String, String> map = AdPing.getPingMap(adResponse, adItem.getLcount());
        map.put("t", "0");
        reportEvent.setUrl(reportItem.getUrl());
        reportEvent.setData(map);
        reportEvent.setNeedEncryptData(true);
        reportEvent.reqId = adResponse.getRequestId();
        PingService.getInstance().doPing(reportEvent);

        // other ping
        List<ReportItem> list = playInfo.getReportOtherItems();
        if (list != null) {
            for (ReportItem item : list) {
                doUrlPing(item);
            }
        }

        // mma ping
        if (AdConfig.getInstance().isUseMma() && AppAdConfig.getInstance().isUseMma()) {
            List<ReportItem> sdkList = playInfo.getReportSdkItems();
            if (sdkList != null) {
                for (ReportItem item : sdkList) {
                    if (item != null) {
                        item.setPinged(true);
                        // SDK items with an empty URL are only marked as pinged.
                        if (TextUtils.isEmpty(item.getUrl())) {
                            item.setPinged(true);
                        } else {
                            AdPing.doMmaPing(item.getUrl());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a plain ping to the item's URL with an empty data map and marks the item as pinged; a
     * null item is ignored.
     */
    private void doUrlPing(ReportItem reportSdkItem) {
        if (reportSdkItem != null) {
            Map<String, String> map = new HashMap<String, String>();
            String url = reportSdkItem.getUrl();
            reportSdkItem.setPinged(true);
            ReportEvent reportEvent = new ReportEvent();
            reportEvent.setUrl(url);
            reportEvent.setData(map);
            PingService.getInstance().doPing(reportEvent);
        }
    }

    /**
     * Sends the monitor data collected for the current request; destroy calls it before aborting
     * the request.
     */
    private void doMonitorPing() {
        if (adRequest != null) {
            AdPing.doMonitorPing(adRequest.getAdMonitor());
        }
    }

    /**
     * Appends a report point with the ad's oid, the error code (null for a successful show), the
     * material download cost and the anchor id. It needs loadAd to have set the request and needs
     * the PlayInfo to have an anchor, which handlerAdResponse ensures before every call it makes.
     */
    private void updateMonitorPoint(PlayInfo playInfo, ErrorCode error) {
        long cost = -1; //没有有效物料时为-1
        if (playInfo.getCreative() != null && playInfo.getCreative().getValidMaterialItem() != null) {
            cost = playInfo.getCreative().getValidMaterialItem().getCost();
        }
        request.monitor().addReportPoint(new AdMonitor.ReportPoint(String.valueOf(playInfo.getAdItem().getOid()),
                (error == null ? null : String.valueOf(error.getCode())),
                cost,
                playInfo.getAnchor().getId()));
    }

    /**
     * Created by the first start and kept across pause and resume; stop ends its loop.
     */
    private TimerRunnable timerRunnable;

    /**
     * The first call starts a timer thread, and later calls only resume it. Returns without
     * starting when there is no view or context.
     */
    public void start() {
        SLog.d(TAG, "start");
        if (adView == null || adView.getContext() == null) {
            return;
        }
        if (timerRunnable != null) {
            resume();
        } else {
            timerRunnable = new TimerRunnable(adView, this);
            new Thread(timerRunnable).start();
        }
    }

    /**
     * Stops ticks from being posted and pauses the playing views, marking them status 2 so resume
     * knows which ones to restart.
     */
    public void pause() {
        SLog.d(TAG, "pause");
        if (timerRunnable != null) {
            timerRunnable.pause();
        }
        //暂停播放超级角标
        for (PlayInfo playInfo : playInfoList) {
            if (playInfo.isPlaying() && playInfo.getSuperCornerView() != null) {
                playInfo.getSuperCornerView().pauseAd();
                playInfo.setPlayStatus(2);
            }
        }
    }

    /**
     * Resumes the ticks, or starts the timer if it was never created. Paused views restart only
     * after the request has finished or failed.
     */
    public void resume() {
        SLog.d(TAG, "resume");
        if (timerRunnable == null) {
            start();
        } else {
            timerRunnable.resume();
        }
        if (hasHandlerResponse) {
            for (PlayInfo playInfo : playInfoList) {
                if (playInfo.getPlayStatus() == 2 && playInfo.getSuperCornerView() != null) {
                    playInfo.getSuperCornerView().resumeAd();
                    playInfo.setPlayStatus(1);
                }
            }
        } else {
            SLog.w(TAG, "resume fail");
        }
    }

    /**
     * After a seek the same resume applies, and the next tick's new position then decides which
     * views fall within their window.
     */
    public void seek() {
        if (hasHandlerResponse) {
            resume();
        } else {
            SLog.w(TAG, "resume fail");
        }
    }

    /**
     * Ends the timer loop and stops listening for layout changes. Views are stopped and removed in
     * a task posted to the main thread, because Android views may only be changed there.
     */
    public void stop() {
        SLog.d(TAG, "stop");
        if (timerRunnable != null) {
            timerRunnable.stop();
        }
        if (adView != null) {
            adView.removeOnLayoutChangeListener(this);

            // destroy() clears the field right after stop(), so keep the current view
            final AdView currentAdView = adView;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //释放各种播放器
                    for (PlayInfo playInfo : playInfoList) {
                        if (playInfo.isPlaying() && playInfo.getSuperCornerView() != null) {
                            playInfo.getSuperCornerView().stopAd();
                            playInfo.setPlayStatus(0);
                            currentAdView.removeView(playInfo.getSuperCornerView());
                        }
                    }
                }
            });
        }
    }

    public void sizeChange() {

    }

    /**
     * Last known host size, compared in onLayoutChange so geometry is recomputed only when it
     * really changes.
     */
    private int containerWidth, containerHeight;

    /**
     * Down point, last local point and last raw point of the touch, compared in onTouchEvent to
     * tell a tap from a drag.
     */
    float downX, downY, upX, upY, rawX, rawY;

    /**
     * Turns a tap on a visible corner view into a click. Returns false with no network, for a
     * drag, or when the tapped ad is not clickable or has no link. Returns true once a clickable
     * view is tapped, even if its item is not found in the response.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!SystemUtil.isNetworkAvailable()) {
            return false;
        }
        // upY is refreshed only when the raw x, the raw y or the local x has changed.
        if ((rawX != event.getRawX()) || (rawY != event.getRawY()) || upX != event.getX()) {
            upX = event.getX();
            upY = event.getY();
            rawX = event.getRawX();
            rawY = event.getRawY();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        SLog.i(TAG, "onTouchEvent event x:" + upX + ", y:" + upY + ", rawX:" + rawX
                + ", rawY:" + rawY
                + ", downX:" + downX
                + ", downY:" + downY);
        for (PlayInfo playInfo : playInfoList) {

            // A tap counts only when the up and down points are equal and lie strictly inside the
            // bounds saved by computeAdLayoutParams.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && playInfo.isShowing()
                    && upX > playInfo.getX()
                    && upX < playInfo.getX() + playInfo.getWidth()
                    && upY > playInfo.getY()
                    && upY < playInfo.getY() + playInfo.getHeight()
                    && downX == upX
                    && downY == upY) {
                // The first tapped view decides the result, and later PlayInfos are not checked.
                if (!playInfo.getAdItem().isClicked() || TextUtils.isEmpty(playInfo.getLink())) {
                    SLog.i(TAG, "onTouchEvent isCkicked:" + playInfo.getAdItem().isClicked()
                            + ", link:" + playInfo.getLink());
                    return false;
                } else {
                    int indexOfAdItem = getOrderIndexInList(playInfo.getAdItem());
                    if (indexOfAdItem >= 0) {
                        adView.doClick(playInfo.getLink(), adResponse, indexOfAdItem, playInfo.getReportClickItems().toArray(new ReportClickItem[0]));
                        // pause also stops the timer ticks, so the corner ads stay frozen until
                        // resume.
                        pause();
                    }
                    return true;
                }
            } else {
                SLog.i(TAG, "onTouchEvent playInfo x:" + playInfo.getX()
                        + ", y:" + playInfo.getY()
                        + ", width:" + playInfo.getWidth()
                        + ", height:" + playInfo.getHeight()
                        + ", isShowing:" + playInfo.isShowing());
            }
        }
        return false;

    }


    /**
     * Sends the monitor data, aborts the request, stops playback and then drops the view, so
     * onRequestFinish and onRequestFailed return early afterwards.
     */
    public void destroy() {
        SLog.d(TAG, "destroy");

        doMonitorPing();

        if (request != null) {
            ServiceManager.getLivesLviewService().abort(request, this, true);
        }

        stop();
        adView = null;
    }

    /**
     * Called on every layout pass, but only a real size change is passed on to
     * notifyPlayerSizeChanged.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SLog.i(TAG, "onLayoutChange: left(" + left + ") top(" + top + ") right(" + right
                + ") bottom(" + bottom + ") oldLeft(" + oldLeft + ") oldTop(" + oldTop
                + ") oldRight(" + oldRight + ") + oldBottom(" + oldBottom + ")");
        SLog.w(TAG, "onLayoutChange: view width(" + v.getWidth() + ") height(" + v.getHeight() + ")");

        if (containerWidth != v.getWidth() || containerHeight != v.getHeight()) {
            containerWidth = v.getWidth();
            containerHeight = v.getHeight();
            notifyPlayerSizeChanged(containerWidth, containerHeight);
        }
    }

    @Override
    public void onRequestStart(LivesRequest cancle) {

    }

    @Override
    public void onRequestFinish(LivesRequest request, LivesResponse liveRespnse) {
        SLog.d(TAG, "onRequestFinish");
        if (liveRespnse.result() == null) {
            SLog.w(TAG, "onRequestFinish: resp.result() is null");
            hasHandlerResponse = true;
            return;
        }

        if (adView == null) {
            SLog.w(TAG, "onRequestFinish: adView is null");
            hasHandlerResponse = true;
            return;
        }

        VideoInfo videoInfo = liveRespnse.result();

        AdResponse adResponse = new AdResponse(adRequest, null, null, adRequest.getAdType());
        adRequest.setAdResponse(adResponse);
        adRequest.setAid(videoInfo.getAid());
        adResponse.setTpid(adRequest.getSingleRequestInfo("tpid"));
        adResponse.setAid(videoInfo.getAid());
        adResponse.setOaid(videoInfo.getOaid());
        adResponse.setAnchorRuleItems(videoInfo.getAnchorRuleItems());
        adResponse.setIsVip(videoInfo.isVip());
        adResponse.setAdFlag(videoInfo.getAdFlag());
        // A non-numeric duration is not stored on the response, and the anchor checks in
        // handlerAdResponse then use whatever duration the response already holds.
        if (Utils.isNumeric(videoInfo.getVideoDuration())) {
            adResponse.setVideoDuration(Integer.valueOf(videoInfo.getVideoDuration()));
        }
        adResponse.setAdItemArray(videoInfo.getAdItem());

        adResponse.setAdSelector(videoInfo.isAdSlector());

        if (adRequest.getAdMonitor() != null) {
            adRequest.getAdMonitor().setAdQualityArray(adResponse.getMediaItemStats());

            // The soid for the monitor is read from the report URL of the first item's first
            // anchor binding.
            if (videoInfo.getAdItem() != null && videoInfo.getAdItem().length > 0
                    && videoInfo.getAdItem()[0].getAnchorBindingItems() != null
                    && videoInfo.getAdItem()[0].getAnchorBindingItems().length > 0) {

                String rpUrl = videoInfo.getAdItem()[0].getAnchorBindingItems()[0].getReportUrl();
                adRequest.getAdMonitor().setSoid(Utils.getValueFromLink(rpUrl, "soid"));
            }
        }

        handlerAdResponse(adResponse);

        if (adView != null) {
            adView.setAdResponse(adResponse);
            if (adView.getAdListener() != null) {
                adView.getAdListener().onReceiveAd(null, 9);
            }
        }

        updateOffline();

        hasHandlerResponse = true;
    }

    @Override
    public void onRequestFailed(LivesRequest qequest, LivesResponse liveRespnse) {
        SLog.w(TAG, "onRequestFailed");

        if (adView == null) {
            SLog.w(TAG, "onRequestFailed: adView is null");
            hasHandlerResponse = true;
            return;
        }

        if (request.monitor() != null) {
            request.monitor().setErrorCode(liveRespnse.error());
        }
        adView.fireFailedEvent(liveRespnse.error());

        updateOffline();

        hasHandlerResponse = true;
    }

    /**
     * Passes the stored offline video list, when there is one, to the offline service; both
     * request callbacks call it.
     */
    private void updateOffline() {
        // 更新离线视频信息
        List<OfflineVideoInfo> offlineVideoList = AdStore.getInstance().getOfflineVideoList();
        if (offlineVideoList != null) {
            ServiceManager.getOfflineService().update(offlineVideoList);
        }
    }

    @Override
    public ErrorCode fetch(VideoInfo tgtInfo) {
        if (tgtInfo.getAdItem() == null || tgtInfo.getAdItem().length == 0) {
            return null;
        }
        AdItem firstItem = tgtInfo.getAdItem()[0];
        request.monitor().setOid2img(-1);
        AdItem[] sources = tgtInfo.getAdItem();
        if (sources.length > 0) {
            for (AdItem newAd : sources) {
                //空广告不拉取
                if (newAd.getOid() == 1) {
                    continue;
                }
                CreativeItem[] creativeItems = newAd.getCreativeItems();
                if (creativeItems == null || creativeItems.length == 0) {
                    continue;
                }
                for (CreativeItem creativeItem : creativeItems) {
                    CreativeItem.MaterialItem material = creativeItem.getValidMaterialItem();
                    if (material == null) {
                        continue;
                    }
                    material.setCost(-1);
                    String url = material.getUrl();
                    String md5 = material.getMd5();
                    // elapsedRealtime is a monotonic clock, so the measured cost does not change
                    // when the wall clock is adjusted.
                    long startTime = SystemClock.elapsedRealtime();
                    File file = null;
                    file = FileCache.loadVideo(url, md5);
                    if (file != null) {
                        material.setFile(file);
                        material.setCost(SystemClock.elapsedRealtime() - startTime);
                    }
                }
            }//for
            return null;

        } else {
            return new ErrorCode(101, "no ad for this vid.");
        }
    }


    /**
     * Drives the corner ads from its own thread. It holds only weak references, so it does not
     * keep the manager or the view alive, and its loop ends when either is collected, when stop is
     * called, or when the manager's retryPlayTimes reaches zero.
     */
    static class TimerRunnable implements Runnable {

        private static final int period = 500;
        private final WeakReference<AdView> adViewWeakReference;
        private final WeakReference<AdSuperCornerManager> adSuperCornerMgrWeakRef;
        /**
         * Both flags are written from the main thread and read by the loop thread, hence volatile.
         */
        private volatile boolean keepRunning;
        private volatile boolean isPause;

        TimerRunnable(AdView adView, AdSuperCornerManager adSuperCornerMgr) {
            adViewWeakReference = new WeakReference<AdView>(adView);
            adSuperCornerMgrWeakRef = new WeakReference<>(adSuperCornerMgr);
        }

        @Override
        public void run() {
            this.keepRunning = true;

            try {
                while (this.keepRunning) {
                    AdSuperCornerManager adSuperCornerMgr = adSuperCornerMgrWeakRef.get();
                    if (adSuperCornerMgr == null || adSuperCornerMgr.retryPlayTimes <= 0) {
                        SLog.w(TAG, "TimerRunnable cancel because superCornerMgr is null" +
                                " or reach retry-play-times");
                        break;
                    }

                    AdView adView = adViewWeakReference.get();
                    if (adView == null) {
                        this.keepRunning = false;
                        SLog.w(TAG, "TimerRunnable cancel because adView is null");
                        break;
                    }

                    doRepeatedWork(adView);
                    // This sleep sets the 500 ms tick; an exception such as an interrupt ends the
                    // loop and is reported through an exception ping.
                    Thread.sleep(period);
                }
                SLog.d("CountDownRunnable FINISH");
            } catch (Exception e) {
                AdPing.doExcptionPing(e, "CountDownRunnable");
                e.printStackTrace();
            }
        }

        /**
         * While paused the loop keeps running but posts nothing. The posted task reads the
         * position from the listener on the main thread and calls handlerAdPlay only after the
         * response is handled; anything handlerAdPlay throws is logged, so later ticks still run.
         */
        protected void doRepeatedWork(final AdView adView) {
            // must run in main thread
            if (!isPause) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null && adView.getAdListener() != null) {
                            long moviePos = adView.getAdListener().reportPlayPosition();
                            AdSuperCornerManager adSuperCornerMgr = adSuperCornerMgrWeakRef.get();
                            if (adSuperCornerMgr == null) {
                                SLog.w(TAG, "superCornerMgr is null");
                                return;
                            }

                            if(adSuperCornerMgr.hasHandlerResponse) {
                                try {
                                    adSuperCornerMgr.handlerAdPlay(adView, moviePos);
                                }catch (Throwable e) {
                                    SLog.e(TAG, "handlerAdPlay failed", e);
                                }
                            }else{
                                SLog.w(TAG, "super corner request not ok");
                            }
                        } else {
                            SLog.w(TAG, "moviwPos: adlistener not set");
                        }
                    }
                });
            }
        }

        public synchronized void pause() {
            this.isPause = true;
        }

        public synchronized void resume() {
            this.isPause = false;
        }

        public synchronized void stop() {
            this.keepRunning = false;
        }

        public synchronized boolean isRunning() {
            return this.keepRunning;
        }
    }
}
