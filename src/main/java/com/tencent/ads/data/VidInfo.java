/*
 * Fetches media information for one video id and turns the XML reply into downloadable URL
 * entries. The constructor takes the definition from the AdRequest and the endpoint from AdConfig,
 * then sends the HTTP request and parses the reply before returning. On success, the format list
 * yields codeFormat and codeRate, and each usable video entry yields a UrlItem. On failure,
 * getUrlItemList stays empty and getErrorCode may hold the reason. Nothing is requested again
 * later; the getters only expose what the constructor stored.
 */
package com.tencent.ads.data;

import com.tencent.ads.network.InternetService;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.utility.XmlParser;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class VidInfo {

    private AdRequest req;
    private Document doc;

    private String adVid;
    private ErrorCode errorCode;
    /**
     * Filled only by parseUrlItem. It stays empty when the request fails or when no video entry
     * has both a URL and a vid.
     */
    private ArrayList<UrlItem> urlItemList = new ArrayList<UrlItem>();

    private String codeFormat;
    private String codeRate;
    private String definition;
    private String vidInfoURL;

    public VidInfo(AdRequest req, String vid) {
        this.req = req;
        this.adVid = vid;

        this.definition = req.getFmt();
        this.vidInfoURL = AdConfig.getInstance().getMediaUrl();

        // Must run last, because requestInfo reads definition and vidInfoURL, which are assigned
        // on the lines above.
        parseData();
    }

    /**
     * 根据清晰度转换成网络速度
     */
    private String getSpeed(String fmt) {
        // Maps "sd" to "100" and "shd" to "400"; "hd" and any other value give "200".
        String speed;
        if (fmt.equals("sd")) {
            speed = "100";
        } else if (fmt.equals("hd")) {
            speed = "200";
        } else if (fmt.equals("shd")) {
            speed = "400";
        } else {
            speed = "200";
        }
        return speed;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    private void parseData() {
        this.doc = requestInfo(adVid);
        if (this.doc != null) {
            parseUrlItem(doc);
        } else {
            SLog.d("VidInfo doc is null");
        }
    }

    private void parseUrlItem(Document document) {
        // 获取格式 sl=1
        ArrayList<Node> flNodeList = XmlParser.getNodeList(document, "/root/fl/fi[*]");
        // Only the first fi whose sl text is exactly "1" is used. If none matches, codeRate and
        // codeFormat remain null.
        for (Node tNode : flNodeList) {
            String sl = XmlParser.getNodeTextValue(tNode, "fi/sl");
            if ("1".equals(sl)) {
                codeRate = XmlParser.getNodeTextValue(tNode, "fi/br");
                codeFormat = XmlParser.getNodeTextValue(tNode, "fi/id");
                break;
            }
        }

        // 获取url
        ArrayList<Node> vlNodeList = XmlParser.getNodeList(document, "/root/vl/vi[*]");
        // Every URL of every video entry gets the same sdtfrom value from the request.
        String sdtfrom = req.getSdtfrom();
        for (Node tNode : vlNodeList) {
            ArrayList<Node> uiNodeList = XmlParser.getNodeList(tNode, "vi/ul/ui[*]");
            ArrayList<String> urlList = new ArrayList<String>();
            for (Node node : uiNodeList) {
                String url = XmlParser.getNodeTextValue(node, "ui/url");
                // 拼接sdtfrom
                if (url != null) {
                    urlList.add(addParam(url, "sdtfrom", sdtfrom));
                }
            }

            String md5 = XmlParser.getNodeTextValue(tNode, "vi/cl/ci/cmd5");
            String vid = XmlParser.getNodeTextValue(tNode, "vi/vid");

            // The size comes from vi/cl/ci/cs, falling back to vi/fs when that is absent. A
            // missing or non-numeric value gives 0.
            String fileSizeStr = XmlParser.getNodeTextValue(tNode, "vi/cl/ci/cs");
            if (fileSizeStr == null) {
                fileSizeStr = XmlParser.getNodeTextValue(tNode, "vi/fs");
            }
            long fileSize = Utils.isNumeric(fileSizeStr) ? Long.parseLong(fileSizeStr) : 0;

            // Entries with no URL or no vid are dropped. A kept entry may still have a null md5.
            if (urlList.size() > 0 && vid != null) {
                UrlItem item = new UrlItem(urlList, vid, fileSize, md5);
                urlItemList.add(item);
            }
        }
    }

    /**
     * 拼接url
     */
    private String addParam(String url, String name, String value) {
        // Appends "&name=value" after making sure a "?" is present. For example, "a.mp4" becomes
        // "a.mp4?&sdtfrom=x", while "a.mp4?k=1" becomes "a.mp4?k=1&sdtfrom=x". A null url is
        // returned unchanged.
        if (url != null) {
            if (!url.contains("?")) {
                url += "?";
            }
            url += ("&" + name + "=" + value);
        }
        return url;
    }

    /**
     * 获取请求结果
     */
    private Document requestInfo(String vid) {

        // Query parameters for the info request; speed is derived from definition through
        // getSpeed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("vids", vid);
        map.put("otype", "xml");
        map.put("appVer", "1.0");
        map.put("encryptVer", "1.0");

        map.put("platform", req.getPlatform());

        map.put("defn", definition);
        map.put("speed", getSpeed(definition));
        map.put("dtype", req.getDtype());
        map.put("device", SystemUtil.getDevice());

        map.put("clip", "1");

        AdHttpRequest adRequest = new AdHttpRequest(vidInfoURL);
        adRequest.setDataMap(map);
        adRequest.setUa(" qqlive/tad1.0 ");// 设置ua

        // 离线下载和预加载请求vidinfo超时时间加到10s
        if (req.isOfflineCPD() || req.isPreload()) {
            // Offline and preload requests wait 10000 ms; other requests keep the default timeout
            // of AdHttpRequest.
            adRequest.setTimeout(10000);
        }
        adRequest.setReqId(req.getRequestId());

        // Only a Document is returned, and only an ErrorCode is recorded. Any other response
        // yields null and leaves errorCode null.
        Object response = InternetService.httpGetXml(adRequest);
        if (response instanceof Document) {
            return (Document) response;
        } else {
            if (response instanceof ErrorCode) {
                errorCode = (ErrorCode) response;
            }
        }

        return null;
    }

    public ArrayList<UrlItem> getUrlItemList() {
        return urlItemList;
    }

    public String getCodeFormat() {
        return codeFormat;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public String getDefinition() {
        return definition;
    }

    public Document getDocument() {
        return this.doc;
    }

    /**
     * Holds one video entry's candidate URLs, its vid, an md5 that may be null, and a file size
     * that is 0 when unknown.
     */
    public static class UrlItem {

        ArrayList<String> urlList;
        String vid;
        String md5;
        long fileSize;

        public UrlItem(ArrayList<String> urlList, String vid, long fileSize, String md5) {
            this.urlList = urlList;
            this.vid = vid;
            this.fileSize = fileSize;
            this.md5 = md5;
        }

        public ArrayList<String> getUrlList() {
            return urlList;
        }

        public String getVid() {
            return vid;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMd5() {
            return md5;
        }

    }

}
