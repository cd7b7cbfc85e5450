/*
 * Collects usage statistics for the video app. Most report methods build a string map of event
 * properties, usually with device id, app version and a cpFrom value read from the shared
 * ConstansBean.sCpBean. They pass that map, an event name and a page name to StatsManager.onEvent.
 * reportPageAction works differently: it encodes its properties as JSON and submits a
 * StatisticTask to the shared static reporter, whose run hands the data to
 * PluginServiceImplHelper.reportInfo. reportDiscovery uses both paths, first sending a
 * StatsManager event and then calling reportPageAction.
 */
package com.meizu.media.video.base.util;

import android.content.ContentValues;
import android.util.Log;

import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.PluginServiceImplHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.stats.StatsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class UsageStatsUtil {
    
    /**
     * Assigned in initInstance and handed out by getInstance; the class holds no per-instance
     * fields, so the report methods rely only on static state and the helpers they call.
     */
    private static UsageStatsUtil instance;

    /**
     * Executor shared by every instance for the StatisticTask submissions made in
     * reportPageAction. It stays null until initInstance first runs and is reused from then on.
     */
    private static TaskExecutor reporter;

    /**
     * Synchronized on the class, so two concurrent first calls cannot both see reporter as null
     * and build two executors. The null check keeps the existing reporter on every later call.
     */
    private static synchronized void initInstance() {
        instance = new UsageStatsUtil();
        if (reporter == null)
            reporter = new TaskExecutor(ServiceUtils.getDefault(), 1, false, 0, false);
    }

    /**
     * Callers should come through here before reportPageAction or reportDiscovery, because those
     * submit to reporter, which is null until initInstance has run.
     */
    public static UsageStatsUtil getInstance() {
        initInstance();
        return instance;
    }

    /**
     * Sends a recommendation event named by action, with mPage as the page argument rather than a
     * map entry. The session id is fetched only for the log line at the end.
     */
    public void reportRecommendShow(String mBhvType, String mPage, String mName, String mRecomType, String mSourceIdType, String mSourceId, String mRecomId,
                                String mRecomVer, String mTime, String mProtoVer, String action) {

        String  mSessionId = StatsProxy.getInstance().getUuid(AppContextHolder.getContext());


        Map<String, String> properties = new HashMap<String, String>();

        properties.put("type", mBhvType);
        properties.put("name", mName);
        properties.put("recom_type", mRecomType);
        properties.put("source_id_type", mSourceIdType);
        properties.put("source_id", mSourceId);
        properties.put("recom_id", mRecomId);
        properties.put("recom_ver", mRecomVer);
        properties.put("time", mTime);
        properties.put("proto_ver", mProtoVer);
        // cpFrom is the r_cp of the current cp bean turned into a string, or "0" when no bean is
        // set; for example, r_cp 5 gives "5". Every other method builds this value the same way.
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent(action, mPage, properties);

        Log.d("UsageStatsUtil", "statistic sShowRecommendStatistic " + "sessionId=" + mSessionId + " properties.toString()=" + properties.toString());
    }

    /**
     * Reports to the plugin service only when two checks pass: the cp display decision below, and
     * an r_cp of exactly 32 on the current cp bean. In every other case the call does nothing and
     * no task is submitted.
     */
    public void reportPageAction(String page, String title, String position, String type , String action, String time, String fromPage) {
        boolean isChina = CommonUtil.isChineseLocale();
        boolean isShowCp = false;
        // On a Flyme device the decision follows hasMeizuVideoFlag alone. On any other device it
        // is true only outside a Chinese locale, so a non-Flyme device in a Chinese locale gets
        // false and returns without reporting.
        if (CommonUtil.isFlymeDevice()) {
            isShowCp = CommonUtil.hasMeizuVideoFlag() ? true : false;
        } else {
            isShowCp = isChina ? false : true;
        }

        if (isShowCp) {
            if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
                Map<String, String> properties = new HashMap<String, String>();
                // The device id here comes from getDeviceIdByPolicy, while reportAd and
                // reportDetailPlay use getUniqueDeviceId.
                properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
                properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
                properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
                properties.put("time", time);
                properties.put("title", title);
                properties.put("page", page);
                // String concatenation turns a null position into the text "null" instead of
                // storing a null value.
                properties.put("position", position + "");
                // The map becomes the first message as JSON and the caller's type string becomes
                // the second. fromPage travels as the payload, and the task type starts at 0 and
                // may be replaced in StatisticTask.run depending on action.
                String msg1 = CommonUtil.mapToJson(properties);
                String msg2 = type;
                // The plugin call happens inside the task's run on the shared reporter, not
                // directly in this method.
                reporter.submit(new StatisticTask(0, action, msg1, msg2, fromPage), null);
            }
        }

    }

    /**
     * Sends one ad event named by action under page mPage, combining the caller's ad fields with
     * device id, version, encoded system info and cpFrom.
     */
    public void reportAd(String mBhvType, String mPage, String mName, String adType, String adId, String adCp, String adColumnId,
                         String adClickType, String time, String position, String action) {

        StatsProxy.getInstance().getUuid(AppContextHolder.getContext());

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("type", mBhvType);
        properties.put("name", mName);
        properties.put("ad_cp", adCp);
        properties.put("ad_type", adType);
        properties.put("ad_id", adId);
        properties.put("ad_column_id", adColumnId);
        // The ad_click_type key is left out entirely when StringUtils.isEmpty is true for
        // adClickType, so such events carry no click-type entry instead of an empty one.
        if (!StringUtils.isEmpty(adClickType)) {
            properties.put("ad_click_type", adClickType);
        }
        properties.put("time", time);
        properties.put("position", position);
        // Uses getUniqueDeviceId for imei, unlike most methods here, which use
        // getDeviceIdByPolicy.
        properties.put("imei", CommonUtil.getUniqueDeviceId(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent(action, mPage, properties);

        Log.d("UsageStatsUtil", "statistic MZAdReportJob " + "action=" + action + " mPage=" + mPage + " properties.toString()=" + properties.toString());
    }

    /**
     * true reports the page as started and false reports it as stopped. The log line is written
     * only when AppConfig.debug is set.
     */
    public void reportPageState(String name, boolean sPageStartOrStop) {
        if (sPageStartOrStop) {
            StatsManager.getInstance().onPageStart(name);
        } else {
            StatsManager.getInstance().onPageStop(name);
        }
        if (AppConfig.debug) {
            Log.d("UsageStatsUtil", "statistic sPageStartOrStop:" + sPageStartOrStop + "  name:" + name);
        }
    }

    /**
     * Gathers network details about a failed HTTP request and sends them as the fixed event
     * VideoGetHttpData under page sPage.
     */
    public void reportHttpException(String sPage, String reqUrl, String retCode, String retMsg, String postParam) {

        String sessionId = StatsProxy.getInstance()
                .getUuid(AppContextHolder.getContext());

        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";


        // The client ip and the first DNS server are both read from this ContentValues, under the
        // keys ip and dns1.
        ContentValues netInfoValues = CommonUtil.getNetInfoValues(AppContextHolder.getContext());

        String CPip = netInfoValues.getAsString("ip");

        String CPserver = CommonUtil.getUrlHost(reqUrl); // 从请求的URL中获取的HOST
        String CPdns = netInfoValues.getAsString("dns1");

        // The serverip field is resolved from the host extracted from reqUrl, not from the full
        // URL.
        String serverIP = CommonUtil.getHostAddress2(CPserver);

        // redirect_url is always sent as an empty string, and msg is retMsg unchanged.
        String redirect_url = "";
        String msg = retMsg;
        String product = StatsProxy.getInstance().getPackageName(AppContextHolder.getContext());

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("clientip", CPip);
        properties.put("serverip", serverIP);
        properties.put("requrl", reqUrl);
        properties.put("rescode", retCode);
        properties.put("redirect_url", redirect_url);
        properties.put("msg", msg);
        properties.put("dns", CPdns);
        properties.put("product", product);
        properties.put("postParam", postParam);
        properties.put("cpFrom", cpFrom);

        StatsManager.getInstance().onEvent("VideoGetHttpData", sPage, properties);

        // The session id is used only here, in the debug-only log line.
        if (AppConfig.debug) {
            Log.d("UsageStatsUtil", "statistic " + "sHttpExceptionStatistic " + "sessionId=" + sessionId + " aciton=VideoGetHttpData" + " properties.toString()="
                    + properties.toString());
        }
    }

    public void reportShortVideo(int type, String action, String pkgName, boolean show, String cpVid, String cpAid) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("show", String.valueOf(show));
        properties.put("cpVid", cpVid);
        properties.put("cpAid", cpAid);
        properties.put("packageName", pkgName);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");
        // This default covers type 1 and any value outside 1 to 3. For example, type 2 gives
        // v_shortvideo_install, type 3 gives v_shortvideo_open, and type 7 stays
        // v_shortvideo_show.
        String statisticAction = "v_shortvideo_show";
        
        if (type == 1) {
            statisticAction = "v_shortvideo_show";
        }else if(type == 2){
            statisticAction = "v_shortvideo_install";
        }else if (type == 3) {
            statisticAction = "v_shortvideo_open";
        }
        // The caller's action string fills the page argument of onEvent, while the event name is
        // the one chosen from type.
        StatsManager.getInstance().onEvent(statisticAction, action, properties);

    }

    /**
     * extraAction is the event name and pageName is the page; only paramName and cpFrom go into
     * the map.
     */
    public void reportParam(String pageName, String extraAction , String paramName) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("paramName", paramName);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");
        StatsManager.getInstance().onEvent(extraAction, pageName, properties);

    }

    /**
     * imei, net and version come from the caller here instead of being looked up, and both the
     * event name and the page label are fixed.
     */
    public void reportDownload(final String cpVid, final String imei,final String net,final String version) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("cpVid", cpVid);
        properties.put("imei", imei);
        properties.put("net", net);
        properties.put("version", version);
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");
        StatsManager.getInstance().onEvent("v_download", "选择下载页", properties);
        Log.d("UsageStatsUtil", "statistic bhvTypeDownloadStatistic " + "action=v_download" + " page=选择下载页" + " properties.toString()="
                + properties.toString());
    }

    /**
     * typeOpen is sent as its decimal string under dangmu_type, so 1 becomes "1". The event name
     * and the page label are fixed.
     */
    public void reportDanmu(int typeOpen) {

        String sessionId = StatsProxy.getInstance()
                .getUuid(AppContextHolder.getContext());

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("dangmu_type", typeOpen + "");
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        String action = "danMuOperate";

        StatsManager.getInstance().onEvent(action, "播放页", properties);
        Log.d("UsageStatsUtil", "statistic DanmuJob " + "sessionId="
                + sessionId + " properties.toString()=" + properties.toString());

    }

    /**
     * mVconPath is sent as shareUrl, and the session id appears only in the log line.
     */
    public void reportShare(String mVconPath, String mPage, String mTime, String action) {

        String sessionId = StatsProxy.getInstance().getUuid(AppContextHolder.getContext());

        Map<String, String> properties = new HashMap<String, String>();

        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("time", mTime);
        properties.put("shareUrl", mVconPath);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent(action, mPage, properties);
        Log.d("UsageStatsUtil", "statistic MZVideoShareJob " + "action=" + action + " sessionId=" + sessionId + " properties.toString()="
                + properties.toString());
    }

    /**
     * Reports one event to StatsManager, then forwards the same item to the plugin path through
     * reportPageAction. That second report is still subject to reportPageAction's device, locale
     * and r_cp checks.
     */
    public void reportDiscovery(String page, String title, int position, String type, String action, String pvAction, String time) {

        String sessionId = StatsProxy.getInstance().getUuid(AppContextHolder.getContext());

        Map<String, String> properties = new HashMap<String, String>();

        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        // The version here comes from getAppVersionNameAuto, whereas the other methods use
        // getHostVersionName.
        properties.put("version", CommonUtil.getAppVersionNameAuto(AppContextHolder.getContext()));
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("time", time);
        properties.put("title", title);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent(action, page, properties);
        Log.d("UsageStatsUtil", "statistic MZDiscoveryReportJob " + "action=" + action + " sessionId=" + sessionId + " properties.toString()="
                + properties.toString());
        // 同时上报给插件服务
        String realFromPage = StringUtils.equals(page, "视频联播页") ? "Feedpage" : "Discovery";
        // fromPage is Feedpage when page equals that one page label and Discovery otherwise.
        // position is converted to its decimal string, and pvAction becomes reportPageAction's
        // action, so a pvAction of v_pv or v_click makes the task type 2 or 3.
        reportPageAction(page,title, String.valueOf(position), type, pvAction, time, realFromPage);
    }
    /**
     * function_type is added only for the v_functionguide_click action, so any other action sends
     * no function_type key at all.
     */
    public void reportFunctionGuide(String page, String type, String time, String action, String functionType) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("time", time);
        properties.put("page_type", type);
        if (StringUtils.equals(action, "v_functionguide_click")) {
            // 按钮点击类型统计
            properties.put("function_type", functionType);
        }
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent(action, page, properties);
        Log.d("UsageStatsUtil", "statistic MZFunctionGuideReportJob " + "action=" + action + " mPage=" + page + " properties.toString()="
                + properties.toString());

    }
    /**
     * Sends the same property set as reportFunctionGuide, except that the caller's type goes under
     * type instead of page_type and there is never a function_type.
     */
    public void reportBrowserGuide(String page, String type, String time, String action){
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("time", time);
        properties.put("type", type);
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("deviceType", CommonUtil.getEncodedSystemInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");


        StatsManager.getInstance().onEvent(action, page, properties);
        Log.d("UsageStatsUtil", "statistic MZBrowserGuideReportJob " + "action=" + action + " mPage=" + page + " properties.toString()="
                + properties.toString());

    }
    //统计详情页点击订阅的行为
    public void reportDetailSubscribe(String mPage) {
        // Sends the fixed event v_detail_subscribe_click with only imei, version and cpFrom; the
        // page comes from the caller.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent("v_detail_subscribe_click", mPage, properties);
        Log.d("UsageStatsUtil", "statistic " + "detailSubscribeClickStatistic: action= v_detail_subscribe_click" + " mPage= " + mPage + " properties.toString()="
                + properties.toString());
    }
    /**
     * Builds the same three properties as reportDetailSubscribe but sends them as
     * v_detail_whole_click.
     */
    public void reportDetailWholeClick(String mPage) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        properties.put("cpFrom", ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0");

        StatsManager.getInstance().onEvent("v_detail_whole_click", mPage, properties);
        Log.d("UsageStatsUtil", "statistic " + "detailSubscribeClickStatistic: action= v_detail_whole_click" + " mPage= " + mPage + " properties.toString()="
                + properties.toString());
    }

    /**
     * open_type is schema when isSchema is true and h5 otherwise. programaId and subId are stored
     * as album_id and video_id.
     */
    public void reportDetailActivityClick(String page, boolean isSchema, String value, String title, String programaId, String subId) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";
        String openType = isSchema ? "schema" : "h5";
        properties.put("open_type", openType);
        properties.put("value", value);
        properties.put("title", title);
        properties.put("cpFrom", cpFrom);
        properties.put("album_id", programaId);
        properties.put("video_id", subId);
        StatsManager.getInstance().onEvent("v_detail_activity_click", page, properties);
        Log.d("UsageStatsUtil", "statistic " + "detailActivityClickStatistic: action= v_detail_activity_click" + " mPage= " + page + " properties.toString()="
                + properties.toString());
    }

    /**
     * Builds exactly the same properties as reportDetailActivityClick and differs only in sending
     * v_detail_activity_show.
     */
    public void reportDetailActivityShow(String page, boolean isSchema, String value, String title, String programaId, String subId) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdByPolicy(AppContextHolder.getContext()));
        properties.put("version", CommonUtil.getHostVersionName(AppContextHolder.getContext()));
        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";
        String openType = isSchema ? "schema" : "h5";
        properties.put("open_type", openType);
        properties.put("value", value);
        properties.put("title", title);
        properties.put("cpFrom", cpFrom);
        properties.put("album_id", programaId);
        properties.put("video_id", subId);
        StatsManager.getInstance().onEvent("v_detail_activity_show", page, properties);
        Log.d("UsageStatsUtil", "statistic " + "showDetailActivityStatistic: action= v_detail_activity_show" + " mPage= " + page + " properties.toString()="
                + properties.toString());
    }

    /**
     * Sends one v_detail_play event per call with device, network, account and playback data.
     * fromPage is both the page argument of onEvent and a property in the map.
     */
    public void reportDetailPlay(String mzVid, String mzAid, String cpVid, String cpAid, int preAdPlayTotal, int preAdPlayError, int midAdPlayTotal, int midAdPlayError, int postAdPlayTotal, int postAdPlayError, boolean is_play_ad, int startPosition, int endPosition, int totalDuration, int totalPlayTime, String channelType, String bitrateType, String preFrompage, String fromPage, int screenType, String cid,String channelName) {
        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";
        String imei = CommonUtil.getUniqueDeviceId(AppContextHolder.getContext());
        String userId = MzUserInfoHelper.getUserInfo(AppContextHolder.getContext()).userId;
        String wl_mode = CommonUtil.getConnectedTypeName(AppContextHolder.getContext());
        String version = CommonUtil.getHostVersionName(AppContextHolder.getContext());
        String deviceType = CommonUtil.getEncodedSystemInfo();
        String operation = CommonUtil.getSimOperatorName2(AppContextHolder.getContext());
        String osVersion = CommonUtil.getBuildDisplayId();
        properties.put("os_version", osVersion);
        properties.put("operator", operation);
        properties.put("device", deviceType);
        properties.put("version", version);
        properties.put("imei", imei);
        // String.valueOf turns a null userId into the text "null".
        properties.put("userId", String.valueOf(userId));
        properties.put("cpFrom", cpFrom);
        properties.put("wl_mode", wl_mode);
        properties.put("mzVid", mzVid);
        properties.put("mzAid", mzAid);
        properties.put("cpVid", cpVid);
        properties.put("cpAid", cpAid);
        // The map keys do not follow the parameter names. Each pre, mid and post PlayTotal value
        // is stored under the matching AdTime key, and each PlayError value under the matching
        // playAdTime key; for example, preAdPlayTotal 3 becomes preAdTime "3".
        properties.put("preAdTime", String.valueOf(preAdPlayTotal));
        properties.put("playPreAdTime", String.valueOf(preAdPlayError));
        properties.put("midAdTime", String.valueOf(midAdPlayTotal));
        properties.put("playMidAdTime", String.valueOf(midAdPlayError));
        properties.put("postAdTime", String.valueOf(postAdPlayTotal));
        properties.put("playPostAdTime", String.valueOf(postAdPlayError));
        properties.put("isPlayAd", String.valueOf(is_play_ad));
        properties.put("startPosition", String.valueOf(startPosition));
        properties.put("endPosition", String.valueOf(endPosition));
        properties.put("duration", String.valueOf(totalDuration));
        properties.put("totalPlayTime", String.valueOf(totalPlayTime));
        properties.put("screenType", String.valueOf(screenType));
        properties.put("channelType", channelType);
        properties.put("bitrateType", bitrateType);
        properties.put("preFrompage", preFrompage);
        properties.put("fromPage", fromPage);
        properties.put("cid", cid);
        properties.put("channelName", channelName);
        StatsManager.getInstance().onEvent("v_detail_play", fromPage, properties);
        Log.d("UsageStatsUtil", "statistic " + "reportDetailPlay: action = v_detail_play "+" fromPage = " + fromPage + " properties.toString() = " + properties.toString());
    }


    //统计点击会员按钮的行为
    public void reportMemberButtonClick(String frompage) {
        // The page label is fixed to the member page, and the caller's frompage appears only as a
        // property.
        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";
        properties.put("frompage", frompage);
        properties.put("cpFrom", cpFrom);
        StatsManager.getInstance().onEvent("v_click_memberbtn", "会员页", properties);
        Log.d("UsageStatsUtil", "statistic " + "memberBtnClickStatistic: action = v_click_memberbtn" + " properties.toString() = " + properties.toString());
    }
     //统计试看结束的行为
    public void reportTryOver(String cpVid, String title) {
        // The page argument passed to onEvent is an empty string; cpVid and title are the only
        // caller data sent.
        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";
        properties.put("cpVid", cpVid);
        properties.put("title", title);
        properties.put("cpFrom", cpFrom);
        StatsManager.getInstance().onEvent("v_tryover", "", properties);

        Log.d("UsageStatsUtil", "statistic " + "tryOverStatistic: action = v_tryover" + " properties.toString() = " + properties.toString());
    }
    //统计详情页的pv
    public void reportDetailPageView(String cpVid, String title, String frompage,String BHVType) {
        // BHVType is passed as the page argument of onEvent, while frompage goes into the map.
        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() + "" : "0";
        properties.put("cpVid", cpVid);
        properties.put("title", title);
        properties.put("frompage", frompage);
        properties.put("cpFrom", cpFrom);
        StatsManager.getInstance().onEvent("v_detailpage_pv", BHVType, properties);
        Log.d("UsageStatsUtil", "statistic " + "detailPagePvStatistic: action = v_detailpage_pv" + " properties.toString() = " + properties.toString());
    }

    /**
     * Carries one plugin report from reportPageAction to the reporter. It is an inner class, so
     * each task keeps a reference to the UsageStatsUtil that created it.
     */
    private class StatisticTask implements ServiceUtils.Task {

        private int type;
        private String action;
        private String message1;
        private String message2;
        /**
         * Holds the fromPage string chosen by the caller, which is passed last to reportInfo.
         */
        private String payload;

        public StatisticTask(int type, String action, String message1, String message2, String payload) {
            this.message1 = message1;
            this.message2 = message2;
            this.type = type;
            this.action = action;
            this.payload = payload;
        }

        /**
         * Replaces the constructor's type with 2 when action is v_pv and with 3 when it is
         * v_click. Any other action keeps the type given at construction, which reportPageAction
         * always sets to 0. The method returns null, so the task hands no result back to the
         * executor.
         */
        @Override
        public Object run(ServiceUtils.TaskContext context) {
            if (StringUtils.equals(action, "v_pv")) {
                type = 2;
            } else if (StringUtils.equals(action, "v_click")) {
                type = 3;
            }
            PluginServiceImplHelper.getInstance().reportInfo(type, message1, message2, payload);
            Log.d("UsageStatsUtil", " type=" + type + " msg1=" + message1 + " msg2=" + message2);
            return null;
        }
    }

}
