/*
 * Holds the ad lookup result for one video: ids, duration, VIP and ad flags, ticker points, anchor
 * rules and ad items. The request constructor builds the lview URL from the AdRequest and does a
 * blocking HTTP GET. It reads the body as a string, parses it with LivesAdJsonParser into a second
 * VideoInfo, and copies that result into this one. Any failure sets errorCode and leaves the data
 * fields empty, so callers must check getErrorCode() first. The no-argument constructor gives the
 * empty instance that a parser fills through the setters.
 */
package com.tencent.ads.data;

import com.tencent.ads.common.dataservice.lives.impl.LivesAdJsonParser;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The ad lookup result for one video: aid/oaid, the video's duration and VIP flag, ticker points,
 * anchor rules and the ad items. new VideoInfo(request) asks the ad server (lives "oid" URL) and
 * parses its JSON reply; a failure leaves getErrorCode() set.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "VideoInfo";

    /**
     * errorCode is transient, so a deserialized VideoInfo always reports null here, whatever
     * happened on the original request.
     */
    private transient ErrorCode errorCode;
    private String aid;
    private String oaid;
    private String videoDuration;
    private String isVip;
    private String adFlag;
    private String tpid;
    private String vid2aid;
    private String hlsUrl;
    private String oid2url;
    private String id;
    private String br;
    private String hasSceneInfo;
    private int merged;
    private boolean adSlector;
    /**
     * The ticker list is final and created empty, so copyFrom appends to it instead of replacing
     * it.
     */
    private final ArrayList<AdTickerInfo> tickerInfoList = new ArrayList<AdTickerInfo>();
    private AnchorRuleItem[] anchorRuleItems;
    private AdItem[] adItem;

    public VideoInfo() {
    }

    /**
     * This constructor blocks on the network. It does the whole request, parse and copy before it
     * returns.
     */
    public VideoInfo(AdRequest req) {
        // The query comes from AdPing.getLViewMap(req, false), and the request id is passed
        // through so that the call can be traced.
        String url = InternetService.createUrl(AdConfig.getInstance().getOidUrl(),
                AdPing.getLViewMap(req, false), true, req.getRequestId());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getTotalTimeout() is in seconds and is used for connect and read separately. A value
            // of 5 gives 5000 ms for each, so one call can take up to about 10 s.
            conn.setConnectTimeout(AdConfig.getInstance().getTotalTimeout() * 1000);
            conn.setReadTimeout(AdConfig.getInstance().getTotalTimeout() * 1000);
            // Any status other than 200, including a redirect that was not followed, ends with
            // error 111 and no parsing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errorCode = new ErrorCode(111, "lview request failed: http " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            String body = Utils.inputStream2String(in);
            in.close();
            // The body is turned into UTF-8 bytes for the parser. A null body skips parsing and is
            // treated like a reply that could not be parsed.
            VideoInfo parsed = body == null ? null : new LivesAdJsonParser().parse(body.getBytes("UTF-8"));
            if (parsed == null) {
                // A 200 reply that does not parse gets error 502, which keeps it apart from
                // transport failures (111).
                errorCode = new ErrorCode(502, "ad request is successful, but the reply could not be parsed.");
                return;
            }
            // Fields are copied only after a successful parse, so a failed request never leaves
            // partial data behind.
            copyFrom(parsed);
        } catch (Exception e) {
            SLog.e(TAG, "lview request failed", e);
            errorCode = new ErrorCode(111, "lview request failed: " + e);
        } finally {
            // The connection is released on every path, including the early returns after an
            // error.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * The copy is shallow. The anchor rules and ad items arrays are shared with the parsed
     * instance, and errorCode is not copied, so it stays null on success.
     */
    private void copyFrom(VideoInfo o) {
        aid = o.aid;
        oaid = o.oaid;
        videoDuration = o.videoDuration;
        isVip = o.isVip;
        adFlag = o.adFlag;
        tpid = o.tpid;
        vid2aid = o.vid2aid;
        hlsUrl = o.hlsUrl;
        oid2url = o.oid2url;
        id = o.id;
        br = o.br;
        hasSceneInfo = o.hasSceneInfo;
        merged = o.merged;
        adSlector = o.adSlector;
        // Because the list starts empty on this path, appending leaves it equal to the parsed
        // tickers.
        tickerInfoList.addAll(o.tickerInfoList);
        anchorRuleItems = o.anchorRuleItems;
        adItem = o.adItem;
    }

    public ErrorCode getErrorCode() { return errorCode; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getVideoDuration() { return videoDuration; }
    public void setVideoDuration(String d) { this.videoDuration = d; }
    /**
     * isVip returns the raw string from the reply, not a boolean.
     */
    public String isVip() { return isVip; }
    public void setIsVip(String isVip) { this.isVip = isVip; }
    public String getAdFlag() { return adFlag; }
    public void setAdFlag(String adFlag) { this.adFlag = adFlag; }
    public String getTpid() { return tpid; }
    public void setTpid(String tpid) { this.tpid = tpid; }
    public String getVid2aid() { return vid2aid; }
    public void setVid2aid(String vid2aid) { this.vid2aid = vid2aid; }
    public String getHlsUrl() { return hlsUrl; }
    public void setHlsUrl(String hlsUrl) { this.hlsUrl = hlsUrl; }
    public String getOid2url() { return oid2url; }
    public void setOid2url(String oid2url) { this.oid2url = oid2url; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBr() { return br; }
    public void setBr(String br) { this.br = br; }
    public void setHasSceneInfo(String s) { this.hasSceneInfo = s; }
    public int getMerged() { return merged; }
    public void setMerged(int merged) { this.merged = merged; }
    public boolean isAdSlector() { return adSlector; }
    public void setAdSlector(boolean b) { this.adSlector = b; }
    public ArrayList<AdTickerInfo> getTickerInfoList() { return tickerInfoList; }
    public AnchorRuleItem[] getAnchorRuleItems() { return anchorRuleItems; }
    public void setAnchorRuleItems(AnchorRuleItem[] items) { this.anchorRuleItems = items; }
    public AdItem[] getAdItem() { return adItem; }
    public void setAdItemArray(AdItem[] items) { this.adItem = items; }
}
