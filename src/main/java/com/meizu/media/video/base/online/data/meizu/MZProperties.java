/*
 * Static, stateless helpers that turn arguments into request URL strings; nothing is sent here.
 * Each public method names a path and passes name/value pairs to url(), which puts the trimmed
 * base in front, encodes the values and joins the pairs with ? and &. seg() encodes ids placed
 * inside the path, and withMap() appends extra pairs from a map. getTokenByWebview is the only
 * helper that reads state, asking MzAccountBaseManager.
 */
package com.meizu.media.video.base.online.data.meizu;

import com.meizu.media.common.utils.RequestParam;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.account.OAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * URL builder for the catalogue / account API. Every URL is built on a base URL read from the System property
 * {@value #BASE_URL_PROPERTY} (for example http://127.0.0.1:8080); the code names no host of its own, so with
 * the property unset the URLs are relative and no request reaches any server.
 */
public class MZProperties {
    public static final String BASE_URL_PROPERTY = "video.server.base";

    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static String enc(Object value) {
        // Uses form encoding in UTF-8: a space becomes +, & becomes %26, and null is sent as an
        // empty value. Numbers and booleans go through String.valueOf, so 20 becomes "20" and true
        // becomes "true".
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /** A path segment; an empty value becomes "-" so that the path keeps its shape. */
    private static String seg(Object value) {
        // Null or "" gives "-", so getMZRankListUrl("", 0, 20) yields base +
        // "/mz/rank/-/list?start=0&count=20" and avoids a double slash. "a/b" is encoded as
        // "a%2Fb" and stays a single segment.
        String s = value == null ? "" : String.valueOf(value);
        return s.length() == 0 ? "-" : enc(s);
    }

    /** base + path + "?name=value&..." from name/value pairs. */
    private static String url(String path, Object... nameValues) {
        // Names are appended as written and only values are encoded, so names must already be
        // URL-safe. The first pair gets ? and the rest get &. A trailing name without a value
        // fails the i + 1 < length test and is dropped, and with no pairs the URL has no ? at all.
        StringBuilder sb = new StringBuilder(getBaseUrl()).append(path);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(nameValues[i]).append('=').append(enc(nameValues[i + 1]));
        }
        return sb.toString();
    }

    private static String withMap(String url, Map<String, String> params) {
        // A null map leaves the URL unchanged.
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Unlike url(), this encodes the keys too. The separator is ? only while the URL has
            // none yet. Entries follow the map's own iteration order, so a HashMap gives no fixed
            // order.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        return sb.toString();
    }

    /** The signed-in member's access token, handed to pages of the in-app WebView; null when signed out. */
    public static String getTokenByWebview() {
        // Reads the account state at the time of the call. No token is cached here.
        OAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
        return token == null ? null : token.getToken();
    }

    public static String getMZHomeUrl(int dirPlat) {
        // dirPlat is written in decimal, so 3 gives "/mz/home?dirPlat=3".
        return url("/mz/home", "dirPlat", dirPlat);
    }

    public static String getProxyHomeUrl(int dirPlat, String jsonStr) {
        // reqJson carries a JSON string as a single query value, and enc() escapes it: {"a":1}
        // becomes %7B%22a%22%3A1%7D.
        return url("/proxy/home", "dirPlat", dirPlat, "reqJson", jsonStr);
    }

    public static String getAssistantCardUrl(String jsonStr) {
        return url("/proxy/assistant-card", "reqJson", jsonStr);
    }

    public static String getMZRankUrl(String params) {
        // params is one value, so an already-joined "a=1&b=2" arrives as a%3D1%26b%3D2, a single
        // params pair. The hot, subject, movie and filter URLs work the same way.
        return url("/mz/rank", "params", params);
    }

    public static String getMZHotUrl(String params) {
        return url("/mz/hot", "params", params);
    }

    public static String getMZSubjectUrl(String params) {
        return url("/mz/subject", "params", params);
    }

    public static String getMZMovieUrl(String params) {
        return url("/mz/movie", "params", params);
    }

    public static String getMZRankListUrl(String id, int start, int count) {
        // The id becomes one path segment through seg(). start and count follow as decimal query
        // values. The hot, subject, movie and new-update list URLs below have the same shape.
        return url("/mz/rank/" + seg(id) + "/list", "start", start, "count", count);
    }

    public static String getMZHotListUrl(String id, int start, int count) {
        return url("/mz/hot/" + seg(id) + "/list", "start", start, "count", count);
    }

    public static String getMZSubjectListUrl(String id, int start, int count) {
        return url("/mz/subject/" + seg(id) + "/list", "start", start, "count", count);
    }

    public static String getMZMovieListUrl(String id, int start, int count) {
        return url("/mz/movie/" + seg(id) + "/list", "start", start, "count", count);
    }

    public static String getMZSubjectDetailUrl(String id) {
        // Has no query pairs, so the result ends at the id with no ?.
        return url("/mz/subject/" + seg(id));
    }

    public static String getMZNewUpdateListUrl(String id, int start, int count) {
        return url("/mz/new-update/" + seg(id) + "/list", "start", start, "count", count);
    }

    public static String getMZVideoDetailUrl(String id, String videoId) {
        // id goes in the path and videoId in the query. A null videoId is still sent, as
        // "videoId=" with an empty value.
        return url("/mz/video/" + seg(id), "videoId", videoId);
    }

    public static String getMZAlbumDetailProxyUrl(String id, String extParams, String tabId) {
        // The path order differs from the parameter order: id, then tabId, then extParams. For
        // example, ("7", "x", "2") gives "/proxy/album/7/detail/2/x". Empty values become "-", so
        // all the segments stay.
        return url("/proxy/album/" + seg(id) + "/detail/" + seg(tabId) + "/" + seg(extParams));
    }

    public static String getConvertProxyIdUrl(int type, String aid, String vid, String cpAid, String cpVid, long startTime, long endTime, String rsqJson, String cp) {
        // Nine pairs in parameter order. startTime and endTime are longs written as decimal
        // digits.
        return url("/proxy/convert-id", "type", type, "aid", aid, "vid", vid, "cpAid", cpAid, "cpVid", cpVid, "startTime", startTime, "endTime", endTime, "rsqJson", rsqJson, "cp", cp);
    }

    public static String getMZAlbumDetailUrl(String id, String extParams, String tabId) {
        // Uses the same album path as the proxy form, but here ext and tabId travel in the query.
        return url("/mz/album/" + seg(id) + "/detail", "ext", extParams, "tabId", tabId);
    }

    public static String getMZAlbumHistoryUrl(String id, String extParams, String albumId) {
        return url("/mz/album/" + seg(id) + "/history", "ext", extParams, "albumId", albumId);
    }

    public static String getMZAlbumHistoryProxyUrl(String id, String extParams) {
        return url("/proxy/album/" + seg(id) + "/history", "ext", extParams);
    }

    public static String getVideoPlayListUrl(String id, String extParams, String albumId, int index, int size, String updateSorting, int order) {
        // index, size and order are ints written in decimal. updateSorting is an encoded string
        // value.
        return url("/mz/album/" + seg(id) + "/videos", "ext", extParams, "albumId", albumId, "index", index, "size", size, "updateSorting", updateSorting, "order", order);
    }

    public static String getVideoListProxyUrl(String id, String extParams, String albumId) {
        return url("/proxy/album/" + seg(id) + "/videos", "ext", extParams, "albumId", albumId);
    }

    public static String getDetailRecommendUrl(String id, String extParams, String vid, int size, String channelId, String jsonStr) {
        // reqJson comes last, after the int size and the channel id.
        return url("/mz/album/" + seg(id) + "/recommend", "ext", extParams, "vid", vid, "size", size, "channelId", channelId, "reqJson", jsonStr);
    }

    /** Called (through RequestManagerBusiness) with the column id, the album id and the video id, in that order. */
    public static String getDetailRecommendProxyUrl(String channelId, String albumId, String vid) {
        // The path puts albumId before channelId, although the parameters start with channelId.
        // For example, ("c1", "a9", "v2") gives "/proxy/album/a9/recommend/c1/v2".
        return url("/proxy/album/" + seg(albumId) + "/recommend/" + seg(channelId) + "/" + seg(vid));
    }

    public static String getDetailRecommendListProxyUrl(String id, String extParams, String cpId, String vid, String pageSize, String page) {
        // Segments run id, cpId, vid, page, pageSize, extParams. page comes before pageSize even
        // though the parameter list names pageSize first, so pageSize "20" with page "1" gives
        // ".../1/20/...".
        return url("/proxy/album/" + seg(id) + "/recommend-list/" + seg(cpId) + "/" + seg(vid) + "/" + seg(page) + "/" + seg(pageSize) + "/" + seg(extParams));
    }

    public static String getMZChannelFilterUrl(String params) {
        return url("/mz/channel/filter", "params", params);
    }

    public static String getMZChannelListUrl(String id, String cate, String cateSub, Map<String, String> parmas, int start, int count) {
        // Map pairs follow the fixed four. url() has already added ?, so each entry joins with &:
        // {"area": "x y"} appends "&area=x+y". A key equal to a fixed name, such as start, adds a
        // second pair with that name.
        return withMap(url("/mz/channel/" + seg(id) + "/list", "cate", cate, "cateSub", cateSub, "start", start, "count", count), parmas);
    }

    public static String getShortVideoGuideUrl(boolean isRecommend, String recommendNum, String allNum, String cateType) {
        // isRecommend is written as "true" or "false". The other three are encoded strings.
        return url("/mz/short-video/guide", "isRecommend", isRecommend, "recommendNum", recommendNum, "allNum", allNum, "cateType", cateType);
    }

    public static String getOpenScreenAdPageUrl() {
        // Path only, like the search, config and guid URLs: the result is the base plus the path.
        return url("/mz/ad/open-screen");
    }

    public static String getMZSearchUrl() {
        return url("/mz/search");
    }

    public static String getMZSearchAssociationUrl(String keyWords) {
        // keyWords is sent under the name keyword, with spaces encoded as +.
        return url("/mz/search/association", "keyword", keyWords);
    }

    public static String getMZFavoriteListSyncUrl(int start, int count, boolean v3, String method) {
        // v3 is sent as v3=true or v3=false, and method as an encoded string.
        return url("/mz/user/favorites", "start", start, "count", count, "v3", v3, "method", method);
    }

    public static String getMZUserDataReportSyncUrl(String id, String platform, String uaString, String model, String channel, String infoId, String cp, int l, int m, int n, int f, String vid, String title, String definition, int time, int category, int videotype, int age, String imsi, String location, String user_id, String time_id, String sub_title, int sex, long duration, String appId, int linkType, int bizType, int sub_url, String linkLoc, String linkOther, String extend) {
        // Thirty-two pairs in parameter order. Each Java name is also the query name, so user_id,
        // time_id and sub_title keep their underscores. duration is a long.
        return url("/mz/user/report", "id", id, "platform", platform, "uaString", uaString, "model", model, "channel", channel, "infoId", infoId, "cp", cp, "l", l, "m", m, "n", n, "f", f, "vid", vid, "title", title, "definition", definition, "time", time, "category", category, "videotype", videotype, "age", age, "imsi", imsi, "location", location, "user_id", user_id, "time_id", time_id, "sub_title", sub_title, "sex", sex, "duration", duration, "appId", appId, "linkType", linkType, "bizType", bizType, "sub_url", sub_url, "linkLoc", linkLoc, "linkOther", linkOther, "extend", extend);
    }

    public static String getMZUserDataPlayListProxyUrl(String packageName, String did, String uaString, int cp, int category, String cpVid, String imsi, String sdkVer, int duration, int sex, int nt, int age, String education, String installedApps, String deviceType, int subType, long resLen, int playSubType, int timeType, int bizType, String ifa, String location, String juid, long timeEnd) {
        // Twenty-four pairs in declared order. cp is an int here, unlike the string cp that most
        // other methods take.
        return url("/proxy/user/report", "packageName", packageName, "did", did, "uaString", uaString, "cp", cp, "category", category, "cpVid", cpVid, "imsi", imsi, "sdkVer", sdkVer, "duration", duration, "sex", sex, "nt", nt, "age", age, "education", education, "installedApps", installedApps, "deviceType", deviceType, "subType", subType, "resLen", resLen, "playSubType", playSubType, "timeType", timeType, "bizType", bizType, "ifa", ifa, "location", location, "juid", juid, "timeEnd", timeEnd);
    }

    public static String getMZUserDataLoginUrl(String id, String platform, String uaString, String model, String channel) {
        // uaString is sent under the name ua here, while the report URL above sends it as
        // uaString.
        return url("/mz/user/login", "id", id, "platform", platform, "ua", uaString, "model", model, "channel", channel);
    }

    public static String getMZUserAdverReportUrl(String advertId, int model, String advertOrder, String linkUrl, String network, String clickInfo, String responseAd, String responseClick, String time, int url) {
        // The int parameter named url does not hide the url method, because Java keeps method and
        // variable names apart. Its value goes out as url=<number>.
        return url("/mz/user/ad-report", "advertId", advertId, "model", model, "advertOrder", advertOrder, "linkUrl", linkUrl, "network", network, "clickInfo", clickInfo, "responseAd", responseAd, "responseClick", responseClick, "time", time, "url", url);
    }

    public static String getMZUserInfoUrl(String timeStamp) {
        // The caller's timeStamp is sent as ts after encoding. The two OAuth variants below differ
        // only in their path.
        return url("/mz/user/info", "ts", timeStamp);
    }

    public static String getMZUserInfoOauth21Url(String timeStamp) {
        return url("/mz/user/info-oauth2", "ts", timeStamp);
    }

    public static String getMZUserInfoOauth1Url(String timeStamp) {
        return url("/mz/user/info-oauth1", "ts", timeStamp);
    }

    public static String getMZPlayHistoryListSyncUrl(int start, int count, String cp) {
        // The same paging fields as the proxy history URL below, which adds retry as true or
        // false.
        return url("/mz/user/history", "start", start, "count", count, "cp", cp);
    }

    public static String getProxyPlayHistoryListSyncUrl(int start, int count, boolean retry, String cp) {
        return url("/proxy/user/history", "start", start, "count", count, "retry", retry, "cp", cp);
    }

    public static String getUserDataDeleteProxyUrl(String cp) {
        // cp is the only pair.
        return url("/proxy/user/history/delete", "cp", cp);
    }

    public static String getUserDataCollectV3Url(String id, String platform, String uaString, int type, String model, String cp, int i) {
        // The int i is sent under the name action, placed after cp.
        return url("/mz/user/collect", "id", id, "platform", platform, "ua", uaString, "type", type, "model", model, "cp", cp, "action", i);
    }

    public static String getTuDouRegisterUrl(List<RequestParam> tudouRegisterParam) {
        return url("/mz/tudou/register");
    }

    public static String getSystemTimeUrl() {
        return url("/mz/system-time");
    }

    public static String getMZIsColletedUrl(String id, String platform, String uaString, String type) {
        // Here type is a string, while the collect URL above takes an int type.
        return url("/mz/user/is-collected", "id", id, "platform", platform, "ua", uaString, "type", type);
    }

    public static String getMZUserPlayListUrl(String id, String platform) {
        return url("/mz/user/playlist", "id", id, "platform", platform);
    }

    public static String getMZSelfChannelFilterUrl() {
        return url("/mz/self-channel/filter");
    }

    public static String getMZSelfChannelListUrl(String mediaId, int start, int count) {
        // mediaId is a path segment in all four self-channel URLs. Only the videos URL adds
        // referId.
        return url("/mz/self-channel/" + seg(mediaId) + "/list", "start", start, "count", count);
    }

    public static String getMZSelfChannelDetailUrl(String mediaId) {
        return url("/mz/self-channel/" + seg(mediaId));
    }

    public static String getMZSelfChannelVideosUrl(String mediaId, String referId, int start, int count) {
        return url("/mz/self-channel/" + seg(mediaId) + "/videos", "referId", referId, "start", start, "count", count);
    }

    public static String getMZSelfChannelCategorysUrl(String mediaId, int start, int count) {
        return url("/mz/self-channel/" + seg(mediaId) + "/categories", "start", start, "count", count);
    }

    public static String getMZBehaviorInforUrl(String timeStampString, String binds, String sn, String uid, String platform, int is_custom_frequencier, String product_mst, String network_mode, String sip) {
        // Snake-case parameters are renamed to camelCase: is_custom_frequencier becomes
        // isCustomFrequency, product_mst becomes productMst and network_mode becomes networkMode.
        // The timestamp goes out as ts.
        return url("/mz/user/behavior", "ts", timeStampString, "binds", binds, "sn", sn, "uid", uid, "platform", platform, "isCustomFrequency", is_custom_frequencier, "productMst", product_mst, "networkMode", network_mode, "sip", sip);
    }

    public static String getBehaviorInfoProxyUrl(String productMst, String networkMode, int bindCp, String cp, String bindCpTypes, String version) {
        // bindCp is an int and cp a string. Both names are sent as written.
        return url("/proxy/user/behavior", "productMst", productMst, "networkMode", networkMode, "bindCp", bindCp, "cp", cp, "bindCpTypes", bindCpTypes, "version", version);
    }

    public static String getAlbumPlayListProxyUrl(int cpInt, String channelId, String type) {
        // cpInt goes out under the name cp.
        return url("/proxy/album-playlist", "cp", cpInt, "channelId", channelId, "type", type);
    }

    public static String getMZSubcribeUrl(String cp, String videoId, int isMrMzTV, String msg_id, String device_id, String uid, String action, String method) {
        // msg_id becomes msgId and device_id becomes deviceId. isMrMzTV is an int here, but the
        // proxy like URL sends a boolean under the same name.
        return url("/mz/subscribe", "cp", cp, "videoId", videoId, "isMrMzTV", isMrMzTV, "msgId", msg_id, "deviceId", device_id, "uid", uid, "action", action, "method", method);
    }

    public static String getSubscribeProxyUrl(String type, String infoId, String aid, int cpId, int method, String uid) {
        // The int cpId goes out as cp, and the int method as method.
        return url("/proxy/subscribe", "type", type, "infoId", infoId, "aid", aid, "cp", cpId, "method", method, "uid", uid);
    }

    public static String getMZSubscribeIdsUrl(String mz_access_did, String uid) {
        // mz_access_did goes out under the name did.
        return url("/mz/subscribe/ids", "did", mz_access_did, "uid", uid);
    }

    public static String getMZSubscribeListUrl(String uid) {
        return url("/mz/subscribe/list", "uid", uid);
    }

    public static String getMZSubscribeListProxyUrl(String uid) {
        return url("/proxy/subscribe/list", "uid", uid);
    }

    public static String getMZSubscribeManageListUrl(String uid, String mz_access_did) {
        // uid comes before did, and the proxy variant below uses the same order.
        return url("/mz/subscribe/manage", "uid", uid, "did", mz_access_did);
    }

    public static String getMZSubscribeManageListProxyUrl(String uid, String mz_access_did) {
        return url("/proxy/subscribe/manage", "uid", uid, "did", mz_access_did);
    }

    public static String getMZSubscribeTabsUrl() {
        return url("/mz/subscribe/tabs");
    }

    public static String getProxySubscribeCheckUrl(String mz_access_did) {
        // The access did is the only pair, sent as did.
        return url("/proxy/subscribe/check", "did", mz_access_did);
    }

    public static String getCommentUnreadMessageUrl() {
        return url("/mz/comment/unread");
    }

    public static String getMZMemberInfoUrl(String uid) {
        return url("/mz/member/info", "uid", uid);
    }

    public static String getMZMemberInfoOauth1Url(String uid) {
        return url("/mz/member/info-oauth1", "uid", uid);
    }

    public static String getMZVipInfoUrl(String uid) {
        return url("/mz/member/vip", "uid", uid);
    }

    public static String getMZComboUrl(String uid) {
        return url("/mz/member/combos", "uid", uid);
    }

    public static String getMZOrderUrl(String uid, String aid, int cpId, String vids, String channelId, String type) {
        // cpId goes out as cp. vids is a single value, so a list such as "1,2" is sent encoded as
        // 1%2C2.
        return url("/mz/member/order", "uid", uid, "aid", aid, "cp", cpId, "vids", vids, "channelId", channelId, "type", type);
    }

    public static String getRecommendByUserUrl() {
        return url("/mz/recommend/user");
    }

    public static String getRecommendAllByUserUrl() {
        return url("/mz/recommend/user-all");
    }

    public static String getMZCommentListUrl(String uid, int aid, long cp, int pageNum, int pageSize, String sort, String version, int cid) {
        // aid is an int and cp a long, both written as decimal digits. sort and version are
        // encoded strings.
        return url("/mz/comment/list", "uid", uid, "aid", aid, "cp", cp, "pageNum", pageNum, "pageSize", pageSize, "sort", sort, "version", version, "cid", cid);
    }

    public static String getMZCommentAddUrl(String id, String token) {
        return url("/mz/comment/add", "id", id, "token", token);
    }

    public static String getMZGetTokenUrl(int accessToken, String imei, String uid) {
        // accessToken is an int here and is written in decimal.
        return url("/mz/comment/token", "accessToken", accessToken, "imei", imei, "uid", uid);
    }

    public static String getMZLikeUrl(String did, int contentType, String cp, int action, String extend, String abtest, String contentId, String fromPage, String uid, String ch) {
        // Ten pairs in parameter order. cp and contentId are encoded strings.
        return url("/mz/like", "did", did, "contentType", contentType, "cp", cp, "action", action, "extend", extend, "abtest", abtest, "contentId", contentId, "fromPage", fromPage, "uid", uid, "ch", ch);
    }

    public static String getMZLikeProxyUrl(String mz_access_did, int action, int type, String cp, boolean is_mrmztv) {
        // is_mrmztv goes out as isMrMzTV=true or false, and mz_access_did as did.
        return url("/proxy/like", "did", mz_access_did, "action", action, "type", type, "cp", cp, "isMrMzTV", is_mrmztv);
    }

    public static String getMZSearchReportUrl() {
        return url("/mz/search/report");
    }

    public static String getMZChannelIndexUrl(String currentCp) {
        return url("/mz/channel/index", "cp", currentCp);
    }

    public static String getProxyChannelIndexUrl(int dirPlat, int start, int count, String reqParamStr) {
        // reqParamStr is sent under the name reqJson, after the three int values.
        return url("/proxy/channel/index", "dirPlat", dirPlat, "start", start, "count", count, "reqJson", reqParamStr);
    }

    public static String getMZChannelVideoUrl(String mediaId, int start, int count) {
        // mediaId is a path segment. start and count are in the query.
        return url("/mz/channel/" + seg(mediaId) + "/videos", "start", start, "count", count);
    }

    public static String getRecommendByPlayerUrl(String id, String type, String title, long duration, String cp, String netType) {
        // duration is a long. The other values are encoded strings in parameter order.
        return url("/mz/recommend/player", "id", id, "type", type, "title", title, "duration", duration, "cp", cp, "netType", netType);
    }

    public static String getRecommendByPlayerV3Url(String ifa) {
        return url("/proxy/recommend/player", "ifa", ifa);
    }

    public static String getMZYoukuLogin(String id, String platform, String uaString, String model) {
        return url("/mz/youku/login", "id", id, "platform", platform, "ua", uaString, "model", model);
    }

    public static String getMZMyPoint(String uid) {
        return url("/mz/member/points", "uid", uid);
    }

    public static String getMZVoterListURL(String id, String uid) {
        return url("/mz/vote/" + seg(id) + "/list", "uid", uid);
    }

    public static String getMZVoterListProxyURL(String id) {
        // Has no query, so the URL ends at /list with no ?.
        return url("/proxy/vote/" + seg(id) + "/list");
    }

    public static String getMZVoteURL(int type, int count, String id, String uid, String did, String cp, String extend, String abtest) {
        // id goes in the path. The other seven values go in the query in the order type, count,
        // uid, did, cp, extend, abtest.
        return url("/mz/vote/" + seg(id), "type", type, "count", count, "uid", uid, "did", did, "cp", cp, "extend", extend, "abtest", abtest);
    }

    public static String getMZVoteProxyURL(int type, String id, int count, String uid) {
        // The parameters run type, id, count, but id goes in the path and the query runs type,
        // count, uid.
        return url("/proxy/vote/" + seg(id), "type", type, "count", count, "uid", uid);
    }

    public static String getMZConfigUrl() {
        return url("/mz/config");
    }

    public static String getMZHotWordURL() {
        return url("/mz/search/hot-words");
    }

    public static String getMZChannelIndexTopURL(String id, String platform, String uaString, String model) {
        return url("/mz/channel/index-top", "id", id, "platform", platform, "ua", uaString, "model", model);
    }

    public static String getChannelCateoryNewUrl() {
        return url("/mz/channel/categories");
    }

    public static String getChannelCateoryProxyUrl() {
        return url("/proxy/channel/categories");
    }

    public static String getVideoFeedpageUrl(int changeType, int count, int count2, String fromPage, String jsonStr) {
        // changeType, count and count2 are ints. jsonStr is sent last, as reqJson.
        return url("/proxy/feed", "changeType", changeType, "count", count, "count2", count2, "fromPage", fromPage, "reqJson", jsonStr);
    }

    public static String getChannelDiscoveryUrl(int limit, int page, int pageSize, String cp, String jsonStr) {
        // limit, page and pageSize are ints. jsonStr is sent as reqJson.
        return url("/mz/discovery", "limit", limit, "page", page, "pageSize", pageSize, "cp", cp, "reqJson", jsonStr);
    }

    public static String getChannelDiscoveryProxyUrl(int page, String jsonStr, int offset, int size) {
        // The query order page, offset, size, reqJson differs from the parameter order page,
        // jsonStr, offset, size.
        return url("/proxy/discovery", "page", page, "offset", offset, "size", size, "reqJson", jsonStr);
    }

    public static String getPlayNextVideoUrl(String id) {
        return url("/mz/play-next", "id", id);
    }

    public static String getPlayNextVideoProxyUrl(String id, String ifa, int offset, boolean retry) {
        // offset is an int and retry goes out as true or false.
        return url("/proxy/play-next", "id", id, "ifa", ifa, "offset", offset, "retry", retry);
    }

    public static String getCpUrl(String uid) {
        return url("/mz/cp", "uid", uid);
    }

    public static String getVipReportUrl(int commandId, String status, String desc, long ts) {
        // ts is a long written in decimal digits. status and desc are encoded strings.
        return url("/mz/member/vip-report", "commandId", commandId, "status", status, "desc", desc, "ts", ts);
    }

    public static String getGUIDUrl() {
        return url("/mz/guid");
    }

    public static String getErrorPlayUrl(String params) {
        // params is one encoded value, the same pattern as the rank and hot URLs.
        return url("/mz/report/error-play", "params", params);
    }

    public static String getPluginReportUrl(List<RequestParam> pluginParam) {
        return url("/mz/report/plugin");
    }

}
