/*
 * Collects one ad request's monitor data and flattens it into a single JSONObject in toJson for
 * the monitor ping. The data lives in public nested records and in private fields that setters
 * fill as the request runs. init resets only the oid, error and report-point lists, the error code
 * and the cache stats, so every other field, voiceOids included, carries over when an instance is
 * reused. The list and error-code methods are synchronized on the instance; the plain setters and
 * the public records are not.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.CacheHit;
import com.tencent.ads.view.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What happened during one ad request, sent as the monitor ping: ids, timings (ms), error codes,
 * cache hits, and the true-view, ad selector, voice and app-download details.
 */
public class AdMonitor {

    /**
     * Of this record, only isExist goes into toJson.
     */
    public static class TrueView {
        public boolean isExist;
        public boolean isUserClose;
        public String oid;
        public int adDuration;
        public long playDuration;
    }

    /**
     * oidList is final and created once, so callers add to it rather than replace it; only isExist
     * goes into toJson.
     */
    public static class AdSelector {
        public boolean isExist;
        public boolean isUserSelect;
        public boolean isWeekSelect;
        public String playOid;
        public final List<String> oidList = new ArrayList<String>();
    }

    public static class Voice {
        public int action;
        public int defaultConf;
    }

    /** Install state of the apps that download ads offer; several merge into one "a|b" record. */
    public static class ApkState {
        public String oid;
        public String pkg;
        public String state;
        public String version;

        /**
         * Joins field by field, so merging {oid a, pkg p} with {oid b, pkg q} gives oid a|b and
         * pkg p|q. A null field becomes the text null, as in null|b.
         */
        public void merge(ApkState o) {
            oid = oid + "|" + o.oid;
            pkg = pkg + "|" + o.pkg;
            state = state + "|" + o.state;
            version = version + "|" + o.version;
        }
    }

    /** One super-corner play: order, error (null when it played), material cost and anchor. */
    public static class ReportPoint {
        public final String oid;
        public final String errorCode;
        public final long cost;
        public final String anchorId;

        public ReportPoint(String oid, String errorCode, long cost, String anchorId) {
            this.oid = oid;
            this.errorCode = errorCode;
            this.cost = cost;
            this.anchorId = anchorId;
        }
    }

    /**
     * Synchronized on itself, so adds and size calls from different threads don't race.
     */
    public static class VideoCacheStat {
        private final List<CacheHit> hits = new ArrayList<CacheHit>();

        public synchronized void addCacheHit(CacheHit hit) {
            hits.add(hit);
        }

        public synchronized int size() {
            return hits.size();
        }
    }

    public final TrueView trueView = new TrueView();
    public final AdSelector adSelector = new AdSelector();
    public Voice curVoice = new Voice();

    private final List<String> voiceOids = new ArrayList<String>();
    private final List<String> oids = new ArrayList<String>();
    private final List<String> errorCodes = new ArrayList<String>();
    private final List<ReportPoint> reportPoints = new ArrayList<ReportPoint>();
    private VideoCacheStat videoCacheStat = new VideoCacheStat();
    private MediaItemStat[] adQualityArray;
    private ApkState apkState;
    private Map<String, String> otherInfo;
    /**
     * Starts empty rather than null, so the errorcode value in toJson is always a string.
     */
    private String errorCode = "";
    private String requestId, tpid, aid, soid, offline, merge, coverid, movieId;
    private int adType, videoDuration, pu, live, currentAdIndex;
    private boolean isLiveAd, preLoad, isskip;
    /**
     * startFbt is a wall-clock time; fbt, aid2oid, oid2url, oid2img and vid2aid are durations in
     * ms.
     */
    private long startReqTime, startFbt, fbt, aid2oid, oid2url, oid2img, vid2aid;

    public synchronized void init() {
        oids.clear();
        errorCodes.clear();
        reportPoints.clear();
        errorCode = "";
        // A new object instead of a cleared one, so a VideoCacheStat handed out earlier by
        // getVideoCacheStat keeps its hits but no longer counts toward this request.
        videoCacheStat = new VideoCacheStat();
    }

    public void setRequestId(String id) { requestId = id; }
    public void setOtherInfo(Map<String, String> info) { otherInfo = info; }
    public void setAdType(int type, boolean live) { adType = type; isLiveAd = live; }
    public void setTpid(String tpid) { this.tpid = tpid; }
    public void setAid(String aid) { this.aid = aid; }
    public void setSoid(String soid) { this.soid = soid; }
    public void setOffline(String offline) { this.offline = offline; }
    public void setMerge(String merge) { this.merge = merge; }
    public void setCoverid(String cid) { coverid = cid; }
    public void setMovieId(String vid) { movieId = vid; }
    public void setPu(int pu) { this.pu = pu; }
    public void setLive(int live) { this.live = live; }
    public void setVideoDuration(int d) { videoDuration = d; }
    /**
     * The cast truncates to int, so a value beyond Integer.MAX_VALUE wraps around.
     */
    public void setVideoDuration(long d) { videoDuration = (int) d; }
    public void setPreLoad(boolean b) { preLoad = b; }
    public void setIsskip(boolean b) { isskip = b; }
    public void setCurrentAdIndex(int i) { currentAdIndex = i; }
    public void setStartReqTime(long t) { startReqTime = t; }
    public void setStartFbt() { startFbt = System.currentTimeMillis(); }

    /** First-frame time: from setStartFbt to now. */
    public void setFbt() {
        // If setStartFbt was never called, startFbt is 0 and fbt keeps its old value. With a start
        // at 1000 and now at 1350, fbt is 350.
        if (startFbt > 0) fbt = System.currentTimeMillis() - startFbt;
    }

    public void setAid2oid(long ms) { aid2oid = ms; }
    public void setOid2url(long ms) { oid2url = ms; }
    public void setOid2img(long ms) { oid2img = ms; }
    /**
     * Adds to the stored total, so 120 followed by 80 gives 200.
     */
    public void addOid2img(long ms) { oid2img += ms; }
    public void setVid2aid(long ms) { vid2aid = ms; }
    public void setApkState(ApkState s) { apkState = s; }
    public void setAdQualityArray(MediaItemStat[] a) { adQualityArray = a; }
    public VideoCacheStat getVideoCacheStat() { return videoCacheStat; }

    public synchronized void addOid(String oid) { oids.add(oid); }
    public synchronized void addVoiceItem(long oid) { voiceOids.add(String.valueOf(oid)); }
    public synchronized void addReportPoint(ReportPoint p) { reportPoints.add(p); }

    public synchronized void setErrorCode(ErrorCode e) {
        errorCode = e == null ? "" : String.valueOf(e.getCode());
    }

    /** A response's error: an ErrorCode, or any other object (its text). */
    public synchronized void setErrorCode(Object error) {
        // An ErrorCode gives its numeric code and null gives empty text. Anything else gives its
        // String.valueOf, so an Integer 502 becomes "502".
        errorCode = error instanceof ErrorCode ? String.valueOf(((ErrorCode) error).getCode())
                : error == null ? "" : String.valueOf(error);
    }

    public synchronized void setErrorCode(String codes) {
        errorCode = codes == null ? "" : codes;
    }

    /** The error of one order, collected into the error code by updateErrorCode(). */
    public synchronized void addErrorCode(String oid, ErrorCode e) {
        // A null code still records the order, as the oid followed by a colon and nothing after
        // it.
        errorCodes.add(oid + ":" + (e == null ? "" : e.getCode()));
    }

    /**
     * With no per-order entries, the last code set stays. Otherwise the entries replace it:
     * 123:101 and 456:202 give 123:101,456:202.
     */
    public synchronized void updateErrorCode() {
        if (errorCodes.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        for (String s : errorCodes) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        errorCode = sb.toString();
    }

    public synchronized String getErrorCode() {
        return errorCode;
    }

    public synchronized JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // live is 1 for an ad marked live through setAdType, and otherwise the value from
            // setLive. cachehit and points send counts, not the entries. In org.json, putting a
            // null value removes the key, so an unset field such as tpid is left out.
            o.put("requestid", requestId).put("adtype", adType).put("live", isLiveAd ? 1 : live)
                    .put("vid", movieId).put("coverid", coverid).put("tpid", tpid).put("aid", aid)
                    .put("soid", soid).put("offline", offline).put("merge", merge).put("pu", pu)
                    .put("preload", preLoad).put("isskip", isskip).put("index", currentAdIndex)
                    .put("duration", videoDuration).put("errorcode", errorCode)
                    .put("oid", new JSONArray(oids)).put("starttime", startReqTime).put("fbt", fbt)
                    .put("aid2oid", aid2oid).put("oid2url", oid2url).put("oid2img", oid2img)
                    .put("vid2aid", vid2aid).put("cachehit", videoCacheStat.size())
                    .put("trueview", trueView.isExist).put("adselector", adSelector.isExist)
                    .put("voice", new JSONArray(voiceOids)).put("points", reportPoints.size());
            // Only pkg and state are sent, joined by a comma, for example p|q,1|0 after a merge.
            if (apkState != null) o.put("apk", apkState.pkg + "," + apkState.state);
            // The map's entries become a nested object under the key other.
            if (otherInfo != null) o.put("other", new JSONObject(otherInfo));
        } catch (Exception ignored) {
            // only non-finite numbers fail
        }
        return o;
    }
}
