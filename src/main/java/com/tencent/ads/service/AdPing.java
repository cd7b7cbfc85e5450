/*
 * Builds the query maps and JSON bodies for each kind of ad report and hands every one to
 * PingService as a ReportEvent; MMA pings alone go to Countly. Step, exposure and empty pings take
 * the request's common fields from getLViewMap or getPingMap and carry the request id. Exposure,
 * empty and mind pings mark their data for encryption. handlePing is the playback entry: it marks
 * each ReportItem pinged before sending, so repeated calls at later positions send each report at
 * most once.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.mma.api.Countly;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad reports: step pings (100 request, 200 response), the monitor ping, exposure, click,
 * mind, empty-order, exception, feedback and MMA pings. All go through PingService.
 */
public class AdPing {
    private static final String TAG = "AdPing";

    /** Common query data of a lives request or ping for this ad request. */
    public static Map<String, String> getLViewMap(AdRequest req, boolean isLive) {
        Map<String, String> map = new HashMap<String, String>();
        // Never returns null: a null request gives an empty map that callers can still add to.
        if (req == null) return map;
        map.put("vid", req.getVid());
        map.put("coverid", req.getCid());
        map.put("adtype", String.valueOf(req.getAdType()));
        map.put("pu", String.valueOf(req.getPu()));
        map.put("live", String.valueOf(req.getLive()));
        map.put("offline", String.valueOf(req.getOffline()));
        map.put("chid", String.valueOf(AdSetting.getChid()));
        map.put("pf", SystemUtil.getPf());
        map.put("requestid", req.getRequestId());
        map.put("ty", "web");
        map.put("v", AdSetting.SDK_VERSION);
        if (isLive) map.put("lview", "1");
        // Added last, so the request's own info map overrides any key above with the same name,
        // such as vid.
        map.putAll(req.getRequestInfoMap());
        return map;
    }

    /** Query data of an exposure ping of one ad item (lcount is its place in the response). */
    public static Map<String, String> getPingMap(AdResponse response, int lcount) {
        Map<String, String> map = new HashMap<String, String>();
        // With no response the map is empty, without even l.
        if (response == null) return map;
        AdRequest req = response.getAdRequest();
        if (req != null) {
            map.put("vid", req.getVid());
            map.put("coverid", req.getCid());
            map.put("pf", SystemUtil.getPf());
            map.put("chid", String.valueOf(AdSetting.getChid()));
        }
        // For exposure and empty pings, l is the item's place in the response, taken from
        // AdItem.getLcount.
        map.put("l", String.valueOf(lcount));
        map.put("aid", response.getAid());
        map.put("oaid", response.getOaid());
        return map;
    }

    public static Map<String, String> getClickMap(AdResponse response, int lcount) {
        // The same fields as an exposure ping, plus busi=ping.
        Map<String, String> map = getPingMap(response, lcount);
        map.put("busi", "ping");
        return map;
    }

    public static void pingUrl(String url) {
        // Null or empty URLs are dropped, so callers need not check them first.
        if (TextUtils.isEmpty(url)) return;
        ReportEvent event = new ReportEvent();
        event.setUrl(url);
        PingService.getInstance().doPing(event);
    }

    public static void doClickPing(ReportClickItem[] items) {
        if (items == null) return;
        for (ReportClickItem item : items) {
            if (item != null) pingUrl(item.getUrl());
        }
    }

    /** Report of an empty order (oid 1): the server counts the exposure that had no ad. */
    public static void doEmptyPing(AdResponse response, AdItem item) {
        // Needs the item's report URL. A null response still sends, with an empty data map and no
        // request id.
        if (item == null || item.getReportItem() == null) return;
        ReportEvent event = new ReportEvent();
        event.setUrl(item.getReportItem().getUrl());
        event.setData(getPingMap(response, item.getLcount()));
        event.setNeedEncryptData(true);
        event.reqId = response == null ? null : response.getRequestId();
        PingService.getInstance().doPing(event);
    }

    public static void doExcptionPing(String msg) {
        doExcptionPing(null, msg);
    }

    public static void doExcptionPing(Throwable t, String msg) {
        // Logged locally as well as sent. When t is null, ex is empty and only the message and pf
        // go out.
        SLog.e(TAG, "exception: " + msg, t);
        JSONObject o = new JSONObject();
        try {
            o.put("msg", msg).put("ex", t == null ? "" : String.valueOf(t)).put("pf", SystemUtil.getPf());
        } catch (Exception ignored) {
            // only non-finite numbers fail
        }
        // post sends nothing when AdConfig has no exception URL.
        post(AdConfig.getInstance().getExceptionUrl(), o);
    }

    public static void doFeedbackPing(String soid, int code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("soid", soid);
        map.put("code", String.valueOf(code));
        ReportEvent event = new ReportEvent();
        event.setUrl(AdConfig.getInstance().getFeedBack());
        event.setData(map);
        PingService.getInstance().doPing(event);
    }

    public static void doMindPing(String oid, String actid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oid", oid);
        map.put("actid", actid);
        ReportEvent event = new ReportEvent();
        event.setUrl(AdConfig.getInstance().getMindUrl());
        event.setData(map);
        event.setNeedEncryptData(true);
        PingService.getInstance().doPing(event);
    }

    public static void doMmaPing(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Sent through Countly rather than PingService.
        Countly.sharedInstance().onExpose(url);
    }

    public static void doMonitorPing(AdMonitor monitor) {
        if (monitor == null) return;
        // The whole monitor goes out as one JSON object from AdMonitor.toJson.
        post(AdConfig.getInstance().getMonitorUrl(), monitor.toJson());
    }

    /** Step 100: the request ended before a response (errorCode tells why). */
    public static void doStepPing100(AdRequest req, int errorCode) {
        doStepPing(req, null, 100, errorCode);
    }

    /** Step 200: a response came, with its first item and the outcome. */
    public static void doStepPing200(AdItem firstItem, AdRequest req, int errorCode) {
        doStepPing(req, firstItem, 200, errorCode);
    }

    private static void doStepPing(AdRequest req, AdItem item, int step, int errorCode) {
        // isLive is false, so step pings never carry lview.
        Map<String, String> map = getLViewMap(req, false);
        map.put("step", String.valueOf(step));
        map.put("errorcode", String.valueOf(errorCode));
        // Only step 200 passes an item, so only it carries the oid.
        if (item != null) map.put("oid", String.valueOf(item.getOid()));
        ReportEvent event = new ReportEvent();
        event.setUrl(AdConfig.getInstance().getLviewUrl());
        event.setData(map);
        event.reqId = req == null ? null : req.getRequestId();
        PingService.getInstance().doPing(event);
    }

    /**
     * The reports of ad item index at play position (ms): the exposure once (exposure true), then
     * each third-party report whose time has come; on completion all that are left.
     */
    public static void handlePing(AdRequest req, int index, int position, boolean exposure, boolean completed) {
        // Works on the response attached to the request. An index outside its item array, or one
        // pointing at a null item, does nothing.
        if (req == null || req.getAdResponse() == null) return;
        AdResponse response = req.getAdResponse();
        AdItem[] items = response.getAdItemArray();
        if (items == null || index < 0 || index >= items.length || items[index] == null) return;
        AdItem item = items[index];
        ReportItem exposureItem = item.getReportItem();
        // Marked before the send, so a second call with exposure true for the same item is
        // ignored, whatever becomes of the first send.
        if (exposure && exposureItem != null && !exposureItem.isPinged()) {
            exposureItem.setPinged(true);
            ReportEvent event = new ReportEvent();
            event.setUrl(exposureItem.getUrl());
            event.setData(getPingMap(response, item.getLcount()));
            event.setLivep(true);
            event.setNeedEncryptData(true);
            event.reqId = response.getRequestId();
            PingService.getInstance().doPing(event);
        }
        // Third-party and SDK reports are checked on every call, whether or not exposure is set.
        pingDue(item.getReportUrlOther(), position, completed);
        pingDue(item.getReportSdkItem(), position, completed);
    }

    private static void pingDue(ReportItem[] reports, int position, boolean completed) {
        if (reports == null) return;
        for (ReportItem r : reports) {
            // Report times are in seconds and position is in ms, so a report at 5 s is sent once
            // position reaches 5000. completed sends every report not yet sent. The long multiply
            // keeps large times from overflowing int.
            if (r != null && !r.isPinged() && (completed || r.getReportTime() * 1000L <= position)) {
                r.setPinged(true);
                pingUrl(r.getUrl());
            }
        }
    }

    private static void post(String url, JSONObject json) {
        // An empty URL, such as a monitor or exception URL that AdConfig lacks, sends nothing.
        if (TextUtils.isEmpty(url) || json == null) return;
        PingService.getInstance().doPing(new ReportEvent(url, json.toString()));
    }

    /**
     * The numeric code as text, or empty for null; this is the same text AdMonitor stores for an
     * ErrorCode.
     */
    static String errorString(ErrorCode e) {
        return e == null ? "" : String.valueOf(e.getCode());
    }
}
