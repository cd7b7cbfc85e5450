/*
 * Holds the ad module's runtime settings as one shared instance, backed by a private
 * SharedPreferences file. init() opens the file and loads values into fields: a few at once on the
 * caller's thread, the rest on a background thread. update() later starts a worker that, once the
 * stored config is older than expiredtime, fetches an XML config, writes every node as a raw
 * string through updateSharedPreferences, commits and reloads the fields. Numbers are parsed only
 * when they pass a numeric check, so missing or bad entries leave a field as it was. URL getters
 * pass stored paths through resolve, and the offline rule list is only touched under the instance
 * lock.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.tencent.ads.common.patch.AdPatchHelper;
import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.mma.api.Countly;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.offline.OfflineRule;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdVideoCache;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.utility.XmlParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 广告开关
 */
public class AdConfig {
    private static final String TAG = "AdConfig";

    /**
     * Makes init load only once; it is set before loading starts, so a later call returns at once
     * even if the first load threw.
     */
    private boolean isInit = false;
    /**
     * Null until init runs, and every read, write and update path dereferences it, so init must
     * come before any other call that touches settings.
     */
    private SharedPreferences mPreferences;
    /**
     * Only 0 or 1 after a load, because updateAsync maps any other number to 0.
     */
    private int pvType = 0;
    private int impressionCount = 10;
    /**
     * A reload accepts only 1 to 100 here, and values outside that range are ignored.
     */
    private int impressionRatio = 50;
    private int impressionUnit = 100;
    private int vidPlayInterval = 600;//视频广告间隔
    private int liveVidPlayInterval = 600;//直播广告间隔
    private int crashPlayInterval = 600;//视频中插广告间隔
    private boolean isOpenAd = true;
    private boolean isOpenClick = true;
    private boolean isOpenCache = false;
    private boolean isOpenSkip = true;
    private boolean isUseWebp = true;
    private String skipAdText = "";
    private boolean enableCellularOffline = true;
    private int clickShowTime = 1;//MMA一次上报新增点击上报占比
    private int reportRate = 100;
    private int reportRateNonVideo = 100;
    private int frequency = 0;
    private boolean useLandingActivty = true;
    private int adaptor = 1;

    /**
     * URL fields hold what the preferences store, either a default path or an absolute URL sent by
     * the server; their getters pass them through resolve at call time.
     */
    private String adidUrl = DEFAULT_ADID_URL;
    private String oidUrl = DEFAULT_OID_URL;
    private String mediaUrl = DEFAULT_MEDIA_URL;
    private String monitorUrl = DEFAULT_MONITOR_URL;
    private String configUrl = DEFAULT_CONFIG_URL;
    private String exceptionUrl = DEFAULT_EXCEPTION_URL;
    private String dislikeUrl = AD_SERVER + "/action?act=unlike_close&";

    private String playStreamStartUrl = AD_SERVER + "/action?act=play_start";
    private String playStreamCompleteUrl = AD_SERVER + "/action?act=play_complete";
    private String freqUrl = DEFAULT_FREQ_URL;
    private String dsrAuthUrl = DEFAULT_DSR_AUTH_URL;
    private String dsrUrl = DEFAULT_DSR_URL;
    private String dsrKeys = DEFAULT_DSR_CONFIGS;
    private String dsrConfigs = DEFAULT_DSR_CONFIGS;
    private String shareScript = DEFAULT_SHARE_SCRIPT;
    private String mmaConfig = DEFAULT_MMACONFIG;
    private String adToast = DEFAULT_AD_TOAST;
    
    private boolean isUseMma = true;
    private boolean isUseDownloaderSDK = false;
    private boolean isAllNetworkAd = false;
    private boolean enableVideoCache = true;
    private boolean enableWhyme = false;
    private boolean enableAdjustVolume = true;
    private boolean enableAutoShare = true;
    private boolean enableInteractiveState = true;//广告中间页状态管理
    private int videoCacheExpiredTime = 21;
    private int maxVideoCacheCount = 30;
    private int richMediaCacheExpiredTime = 21;
    private int maxRichMediaCacheCount = 30;

    private String feedback = DEFAULT_FEEDBACK;
    private String updateUrl = DEFAULT_UPDATEURL;
    private int duration = 180;
    private boolean fullscreen = false;
    private String secclick = DEFAULT_SECCLICK;
    private boolean testuser = false;
    private int expiredtime = 7200;

    private String version = "";
    private String soid = PARAM_SOID;

    private float pertimeout = 2.0f;
    private int totaltimeout = 4;
    private int richmediaTimeout = 4;

    // true view相关
    private boolean isTrueViewAllowed = DEFAULT_TRUEVIEW_ALLOWED;
    private int trueViewSkipPos = DEFAULT_TRUEVIEW_SKIP_POS;
    private int trueViewCountLimit = 10;

    //AdSelector相关
    private boolean isAdSelectorEnabled = DEFAULT_ADSELECTOR_ENABLED;
    private int adSelectorDuration = DEFAULT_ADSELECTOR_DURATION;
    private String adSelectorCaption = DEFAULT_ADSELECTOR_CAPTION;

    // 双列插入广告参数
    private int feedsMinWLDuration = 0;//容器最小长度，[0,5]有效
    private int feedsAdInterval = 300;//广告间隔
    private int feedsNoAdLimit = 1;//无广告最大连续次数

    // 开屏相关
    private int splashWait = 1000;
    private boolean useSplashCPM = true;
    private boolean autoplayStreamGif = true;//故事列表动图预览

    private int cacheExpiredTime = 7; //素材过期时间

    private int splashInterval = 600;
    private int channelInterval = 1;

    private int monitorInterval = 180;

    private int wwanTimeout = 30;
    private int deviceLevel = 21; // android 5.0: 21为界，低于该值考虑降级
    private String defn = "shd";

    private String mindUrl = DEFAULT_MIND_URL;
    private String clickUrl = DEFAULT_CLICK_URL;
    private String exposureUrl = DEFAULT_EXPOSURE_URL;

    private String lviewUrl = DEFAULT_LVIEW_URL;
    private String picMonitorUrl = DEFAULT_PIC_MONITOR_URL;

    /**
     * Milliseconds of the last stored config write, reloaded from preferences; update compares it
     * with expiredtime to decide whether to fetch.
     */
    private long lastUpdateTime;
    /**
     * Persisted by updateLastAdPlayTime and read back by updateAsync.
     */
    private long lastAdPlayTime;

    /**
     * Regex-to-URL pairs decoded from the h5_resource preference; loads add to this map, and
     * getH5Resources hands out the map itself.
     */
    private HashMap<String, String> h5_resources = new HashMap<String, String>();
    /**
     * Keyed by feature type from the featurelist string; each load replaces entries with the same
     * key.
     */
    private HashMap<String, AdFeatureInfo> featureList = new HashMap<String, AdFeatureInfo>();

    private String streamAutoPlayChannels = "";//stream自动播放视频频道
    private String streamAutoPlayNextChannels = "";//stream自播完一次后播放下一个频道
    private String streamTableChannels = "100165,110216";//竖版视频频道
    private String completeVideoUIChannels = "100165,110216,100159,100179,100102,100104,100108";//全新视频UI频道
    private boolean enableClose = false;
    private int firstBarrageAdTime;
    private int barrageAdTimeInterval;

    /**
     * Comma-separated; uppercased on load so the uppercase lookups in isValidMac compare in one
     * case.
     */
    private String macBlackList = "02:00:00:00:00:00,14:F6:5A:8E:8E:67,34:80:B3:3C:40:17";
    private String imeiBlackList = "";
    private String androidIdBlackList = "";
    private boolean enablewd = true;
    private boolean enableVideoFocus = true;

    private String nonVideoAdSwitchs = "splash,focus,stream,seed,recmd_stream";
    private String skipAdTextPostVipCommend;
    private int preloadChannelLimit = 3;

    private int emptyPingPercent = 1;
    private boolean enableWSJ = true;

    /**
     * Rebuilt in place by parseOfflineCpdRules under the instance lock; getOfflineRule copies it
     * under the same lock before searching.
     */
    private ArrayList<OfflineRule> offlineRules;
    /**
     * Reloaded with getFloat; a 0 stored for a missing node replaces this 2.0.
     */
    private float offlineUpdateTime = 2.0f;

    private String openAppBlacklist = "";
    /**
     * Kept in memory only and passed with patchMd5 to the patch update in update().
     */
    private String patchId;
    private String patchMd5;

    /** 预置部分域名 */
    private static String QQ_DOMAIN = ".ads.example";
    private static String L_QQ_DOMAIN = ".l.ads.example";
    private static String VIDEO_QQ_DOMAIN = ".video.ads.example";
    private static String T_DOMAIN = "http://t" + L_QQ_DOMAIN;
    private static String P_DOMAIN = "http://p" + L_QQ_DOMAIN;
    private static String C_DOMAIN = "http://c" + L_QQ_DOMAIN;
    private static String NEWS_DOMAIN = "http://news" + L_QQ_DOMAIN;

    static {
        // TV版使用客户端配置的域名
        String clientDomain = AdSetting.CLIENT_DOMAIN;
        // Only on the TV app with a non-empty client domain: a leading dot is added when missing,
        // so a domain x becomes .x, giving QQ_DOMAIN .play.x, L_QQ_DOMAIN .l.x and hosts such as
        // t-l.play.x.
        if (AdSetting.getApp() == AdSetting.APP.TV && !TextUtils.isEmpty(clientDomain)) {
            if (!clientDomain.startsWith(".")) {
                clientDomain = "." + clientDomain;
            }
            QQ_DOMAIN = ".play" + clientDomain;
            L_QQ_DOMAIN = ".l" + clientDomain;
            VIDEO_QQ_DOMAIN = ".play" + clientDomain;
            T_DOMAIN = "http://t-l" + QQ_DOMAIN;
            P_DOMAIN = "http://p-l" + QQ_DOMAIN;
            C_DOMAIN = "http://c-l" + QQ_DOMAIN;
            NEWS_DOMAIN = "http://news-l" + QQ_DOMAIN;
        }
    }

    /**
     * The default ad server URLs are paths; the getters resolve them against the server's base URL,
     * a setting: System property "ads.server.base" (for example http://127.0.0.1:8088), read at
     * each call. Unset, they stay relative and no ad request leaves the app. Absolute URLs that
     * come with the remote config are used as they are.
     */
    private static final String AD_SERVER = "";

    /**
     * Only strings that start with a slash get the base prefixed; null and absolute URLs come back
     * unchanged. Example: with the property set to B, /p? becomes B/p?. The property is read on
     * every call, so a change applies at the next getter call.
     */
    private static String resolve(String url) {
        return url != null && url.startsWith("/") ? System.getProperty("ads.server.base", "") + url : url;
    }

    private static final String LIVES_DOMAIN = AD_SERVER;
    private static final String LIVEP_DOMAIN = AD_SERVER;
    private static final String DP3_DOMAIN = AD_SERVER;
    private static final String VV_DOMAIN = AD_SERVER;
    private static final String AID_DOMAIN = AD_SERVER;

    /** 默认数据 */
    private static final String DEFAULT_EXCEPTION_URL = DP3_DOMAIN + "/exception/";
    private static final String DEFAULT_MONITOR_URL = DP3_DOMAIN + "/qqvideo/?";
    private static final String DEFAULT_CONFIG_URL = DP3_DOMAIN + "/dynamic/?get_type=videosdk&platform=android";
    private static final String DEFAULT_FEEDBACK = DP3_DOMAIN + "/confstat/?setconf=videosdk";
    private static final String DEFAULT_UPDATEURL = DP3_DOMAIN + "/dynamic/?";
    private static final String DEFAULT_MMACONFIG = DP3_DOMAIN + "/dynamic/?get_type=videosdk&platform=android_static_mma";
    private static final String DEFAULT_OID_URL = LIVES_DOMAIN + "/livemsg?";
    private static final String DEFAULT_FREQ_URL = LIVEP_DOMAIN + "/livemsg?o=169";
    private static final String DEFAULT_SECCLICK = AD_SERVER + "/?";
    private static final String DEFAULT_MEDIA_URL = VV_DOMAIN + "/getvmind?";
    private static final String DEFAULT_ADID_URL = AID_DOMAIN + "/fcgi-bin/aid?";

    private static final String DEFAULT_EXPOSURE_URL = AD_SERVER + "/p?";
    private static final String DEFAULT_CLICK_URL = AD_SERVER + "/lclick?busi=ping&";
    private static final String DEFAULT_MIND_URL = AD_SERVER + "/ping?t=s";
    private static final String DEFAULT_LVIEW_URL = AD_SERVER + "/app?";

    private static final String DEFAULT_PIC_MONITOR_URL = DP3_DOMAIN + "/qqnews/?";

    private static final String DEFAULT_OPEN_AD = "true";
    private static final String DEFAULT_OPEN_CLICK = "true";
    private static final String DEFAULT_OPEN_CACHE = "false";
    private static final String DEFAULT_OPEN_SKIP = "true";
    private static final String DEFAULT_CLICK_SHOWTIME = "1";
    private static final String DEFAULT_REPORT_RATE = "100";
    private static final String DEFAULT_REPORT_RATE_NON_VIDEO = "100";
    private static final String DEFAULT_FREQUENCY = "0";
    private static final String DEFAULT_IMPRESSION_COUNT = "10";
    private static final String DEFAULT_IMPRESSION_RATIO = "50";
    private static final String DEFAULT_IMPRESSION_UNIT = "100";

    private static final String DEFAULT_FULLSCREEN = "false";
    private static final String DEFAULT_PERTIMEOUT = "2.0";
    private static final String DEFAULT_TOTALTIMEOUT = "4";
    private static final String DEFAULT_RICHMEDIA_TIMEOUT = "4";
    private static final String DEFAULT_DURATION = "180";

    private static final String DEFAULT_TESTUSER = "false";
    private static final String DEFAULT_VERSION = "";
    private static final String DEFAULT_EXPIREDTIME = "7200";
    private static final String DEFAULT_AD_TOAST = "应版权方要求，VIP会员无法免该片广告";

    /**
     * These two defaults carry no scheme, and their getters skip resolve, so they are returned
     * exactly as stored.
     */
    private static final String DEFAULT_DSR_AUTH_URL = "api.weixin.qq.com/cgi-bin/token";
    private static final String DEFAULT_DSR_URL = "api.weixin.qq.com/semantic/voicereco";
    private static final String DEFAULT_DSR_CONFIGS = "";
    private static final String DEFAULT_SHARE_SCRIPT = "";

    private static final boolean DEFAULT_TRUEVIEW_ALLOWED = true;
    private static final int DEFAULT_TRUEVIEW_SKIP_POS = 5;
    private static final boolean DEFAULT_ADSELECTOR_ENABLED = false;
    private static final int DEFAULT_ADSELECTOR_DURATION = 5;
    private static final String DEFAULT_ADSELECTOR_CAPTION = "选择喜欢的广告播放吧";

    private static final String DEFAULT_SPLASH_AD_INTERVAL = "600";
    private static final String DEFAULT_CHANNEL_AD_INTERVAL = "1";
    private static final String DEFAULT_MONITOR_INTERVAL = "180";
    private static final String DEFAULT_WWAN_TIMEOUT = "30";
    private static final String DEFAULT_SKIP_AD_TEXT = "";
    private static final String DEFAULT_SKIP_AD_TEXT_POST_VIP_COMMEND = "";
    private static final String DEFAULT_CACHE_EXPIRED_TIME = "7";
    private static final String DEFAULT_RICH_MEDIA_CACHE_EXPIRED_TIME = "21";
    private static final String DEFAULT_MAX_RICH_MEDIA_CACHE_COUNT = "30";
    private static final String DEFAULT_VIDEO_CACHE_EXPIRED_TIME = "21";
    private static final String DEFAULT_MAX_VIDEO_CACHE_COUNT = "30";
    private static final String DEFAULT_ENABLE_WD = "true";
    private static final String DEFAULT_VID_PLAY_INTERVAL = "600";
    private static final String DEFAULT_ENABLE_CLOSE = "false";
    private static final String DEFAULT_VIDEO_FOCUS_OPEN = "true";

    //静态资源相关字段 prefernece key值
    private static final String PARAM_PV_TYPE = "pv_type";
    private static final String PARAM_IMPRESSION_COUNT = "impressionCount";
    private static final String PARAM_IMPRESSION_RATIO = "impressionRatio";
    private static final String PARAM_IMPRESSION_UNIT = "impressionUnit";
    private static final String PARAM_VID_PLAY_INTERVAL = "vidPlayInterval";
    private static final String PARAM_LIVE_VID_PLAY_INTERVAL = "liveVidPlayInterval";
    private static final String PARAM_CRASH_PLAY_INTERVAL = "crashPlayInterval";
    private static final String PARAM_OPEN_AD = "ad";
    private static final String PARAM_NON_VIDEO_SWITCH = "nonVideoSwitch";
    private static final String PARAM_OPEN_CLICK = "click";
    private static final String PARAM_CHANNEL_AD_INTERVAL = "channelAdInterval";
    private static final String PARAM_OPEN_CACHE = "cache";
    private static final String PARAM_OPEN_SKIP = "skip";
    private static final String PARAM_ENABLE_WSJ = "enableWSJ";
    private static final String PARAM_SKIP_AD_TEXT = "skipAdText";
    private static final String PARAM_CLICK_SHOWTIME = "showtime";
    private static final String PARAM_REPORT_RATE = "report";//注意有些地方的report是表示mma的上报比例
    private static final String PARAM_REPORT_RATE_NON_VIDEO = "reportNonVideo";//注意有些地方的report是表示mma的上报比例
    private static final String PARAM_FREQUENCY = "frequency";
    private static final String PARAM_ADAPTOR = "enableLviewAdaptor";

    private static final String PARAM_FULLSCREEN = "fullsreen";
    private static final String PARAM_PERTIMEOUT = "pertimeout";
    private static final String PARAM_TOTALTIMEOUT = "totaltimeout";
    private static final String PARAM_RICHMEDIA_TIMEOUT = "richmediatimeout";
    private static final String PARAM_DURATION = "duration";

    private static final String PARAM_TESTUSER = "testuser";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_EXPIREDTIME = "expiredtime";

    private static final String PARAM_UPDATEURL = "updateurl";
    private static final String PARAM_UPDATE_TIME = "updateTime";
    private static final String PARAM_FEEDBACK = "feedback";
    private static final String PARAM_MMACONFIG = "mmaconfig";
    private static final String PARAM_USEMMA = "usemma";
    private static final String PARAM_USE_LANDING_ACTIVITY = "useLandingActivity";

    private static final String PARAM_USEDOWNLOADERSDK = "usedownloaderSDK";
    private static final String PARAM_ALL_NETWORK_AD = "allNetworkAd";

    private static final String PARAM_ENABLE_VIDEO_CACHE = "enableVideoCache";
    private static final String PARAM_ENABLE_INTERACTIVE_STATE = "enableInteractiveState";//广告中间页状态管理
    private static final String PARAM_VIDEO_CACHE_EXPIRED_TIME = "videoCacheExpiredTime";
    private static final String PARAM_MAX_VIDEO_CACHE_COUNT = "maxVideoCacheCount";
    private static final String PARAM_RICH_MEDIA_CACHE_EXPIRED_TIME = "richMediaZipExpiredTime";
    private static final String PARAM_MAX_RICH_MEDIA_CACHE_COUNT = "maxRichMediaCacheCount";

    private static final String PARAM_AD_PLAY_TIME = "adplayTime";
    private static final String PARAM_USEWEBP = "usewebp";
    private static final String PARAM_OID_URL = "oid";
    private static final String PARAM_ADID_URL = "adid";
    private static final String PARAM_MEDIA_URL = "mediahls";
    private static final String PARAM_FREQ_URL = "freqUrl";
    private static final String PARAM_HLS = "hls";
    private static final String PARAM_CONFIG_URL = "config";
    private static final String PARAM_MONITOR_URL = "log";
    private static final String PARAM_EXCEPTION_URL = "exceptionurl";
    private static final String PARAM_SECCLICK = "secclick";
    private static final String PARAM_COOKIE = "cookie";
    private static final String PARAM_FEATURE_LIST = "featurelist";
    private static final String PARAM_DSR_AUTH_URL = "voiceAdTokenUrl";
    private static final String PARAM_DSR_URL = "voiceAdRecognizeUrl";
    private static final String PARAM_DSR_KEYS = "voiceAdAppKeys";
    private static final String PARAM_DSR_CONFIG = "voiceConfig";
    private static final String PARAM_SHARE_SCRIPT = "shareScript";

    private static final String PARAM_IMEI_BLACK_LIST = "imeiBlackList";
    private static final String PARAM_ANDROIDID_BLACK_LIST = "androidIdBlackList";
    private static final String PARAM_MAC_BLACK_LIST = "macBlackList";

    private static final String PARAM_SOID = "";

    private static final String PARAM_ENABLE_WHYME = "enableWhyme";
    private static final String PARAM_ENABLE_AUTOSHARE = "enableAutoShare";
    private static final String PARAM_AD_TOAST = "adToast";
    private static final String PARAM_ENABLE_ADJUST_VOLUME = "enableAdjustVolume";


    private static final String PARAM_TRUEVIEW_ALLOWED = "trueViewAllowed";
    private static final String PARAM_TRUEVIEW_SKIP_POS = "trueViewSkipPos";
    private static final String PARAM_TRUEVIEW_COUNT_LIMIT = "trueViewCountLimit";

    private static final String PARAM_ADSELECTOR_ENABLED = "adSelectorEnabled";
    private static final String PARAM_ADSELECTOR_DURATION = "adSelectorDuration";
    private static final String PARAM_ADSELECTOR_CAPTION = "adSelectorCaption";

    // 双列解决方案
    private static final String PARAM_FEEDS_MIN_WL_DURATION = "feedsMinWLDuration";
    private static final String PARAM_FEEDS_AD_INTERVAL = "feedsAdInterval";
    private static final String PARAM_FEEDS_NO_AD_LIMIT = "feedsNoAdLimit";

    // 开屏相关
    private static final String PARAM_SPLASH_WAIT = "splashWait";
    private static final String PARAM_SPLASH_AD_INTERVAL = "splashAdInterval";
    private static final String PARAM_MONITOR_INTERVAL = "monitorInterval";
    private static final String PARAM_WWAN_TIMEOUT = "wwanRequestTimeout";
    private static final String PARAM_CACHE_EXPIRED_TIME = "cacheExpiredTime";
    private static final String PARAM_SPLASH_DEVICE_LEVEL = "splashDeviceLevel";
    private static final String PARAM_SPLASH_DEFN = "splashDefn";
    private static final String PARAM_USE_SPLASH_CPM = "useSplashCPM";
    private static final String PARAM_AUTOPLAY_STREAM_GIF = "autoplayStreamGif";

    private static final String PARAM_MIND_URL = "mindUrl";
    private static final String PARAM_CLICK_URL = "clickUrl";
    private static final String PARAM_EXPOSURE_URL = "exposureUrl";
    private static final String PARAM_LVIEW_URL = "lviewUrl";
    private static final String PARAM_PIC_MONITOR_URL = "monitorUrl";
    private static final String PARAM_H5_RESOURCE = "h5_resource";

    private static final String PARAM_DISLIKE = "dilike_url";

    //stream
    private static final String PARAM_STREAM_PLAY_START = "stream_play_start";
    private static final String PARAM_STREAM_PLAY_COMPLETE = "stream_play_complete";
    private static final String PARAM_STREAM_AUTO_PLAY_CHANNELS = "streamAutoPlayChannels";
    private static final String PARAM_STREAM_AUTO_PLAY_NEXT_CHANNELS = "streamAutoPlayNextChannels";
    private static final String PARAM_STREAM_TABLE_CHANNELS = "streamTableChannels";
    private static final String PARAM_STREAM_COMPLETE_VIDEO_UI_CHANNELS = "completeVideoUIChannels";
    private static final String PARAM_ENABLE_CLOSE = "enableClose";

    private static final String PARAM_ENABLE_WD = "enablewd";
    private static final String PARAM_FIRST_BARRAGE_AD_TIME = "firstBarrageAdTime";
    private static final String PARAM_BARRAGE_AD_TIME_INTERVAL = "barrageAdTimeInterval";

    private static final String PARAM_SKIP_AD_TEXT_POST_VIP_COMMEND = "skipAdTextPostVipCommend";
    private static final String PARAM_ENABLE_VIDEO_FOCUS = "enableVideoFocus";
    private static final String PARAM_PRELOAD_CHANNEL_LIMIT = "preloadChannelLimit";

    private static final String PARAM_EMPTY_PING_PERCENT = "emptyReportPercent";
    private static final String PARAM_OFFLINE_CPD_RULE = "offline_cpd_rule";
    private static final String PARAM_OFFLINE_ENABLE_CELLULAR = "enableCellularOffline";
    private static final String PARAM_OFFLINE_UPDATE_TIME = "offlineUpdateTime";
    private static final String PARAM_OPEN_APP_BLACK_LIST = "openAppBlacklist";

    /**
     * The JVM initializes this holder, and so builds the instance, on the first getInstance call,
     * and class initialization runs that construction only once.
     */
    private static class AdConfigInstance {
        private static final AdConfig INSTANCE = new AdConfig();
    }

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
     * compile-time reference to Hack inside this class.
     */
    public AdConfig() {
        // 引用Hack类，供补丁机制使用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final synchronized AdConfig getInstance() {
        return AdConfigInstance.INSTANCE;
    }

    /**
     * Must run before any method that reads or writes preferences, and needs Utils.CONTEXT to be
     * set. The settings covered by updateSync are loaded before it returns; the rest load on a new
     * thread, so those fields may still hold their initial values right after init.
     */
    public synchronized void init() {
        if (!isInit) {
            SLog.d(TAG, "init");
            isInit = true;
            Context context = Utils.CONTEXT;
            // TV builds start with all-network ads on; the background load then sets this field
            // from the stored allNetworkAd value, whose default is false.
            if (AdSetting.getApp() == AdSetting.APP.TV) {
                isAllNetworkAd = true;
            }
            final String CONFIG_PREF_FILE = "ads.service.AdConfiguration";
            mPreferences = context.getSharedPreferences(CONFIG_PREF_FILE, Context.MODE_PRIVATE);

            // true sends updateAsync to a new thread while updateSync runs here.
            updateSp(true);
        }
    }

    /**
     * Copies the fetched XML into preferences as raw strings, then reloads the fields. All puts go
     * into one editor, and commit only runs after every node is read, so a missing required node
     * throws before commit and no key changes. An absent optional node yields null, and putString
     * with null removes the key, so the next reload falls back to that key's default.
     */
    public void updateSharedPreferences(Document doc) {
        SharedPreferences.Editor editor = mPreferences.edit();
        try {
            String expiredtime = getNodeTextValue(doc, "/root/config/expiredtime");
            editor.putString(PARAM_EXPIREDTIME, expiredtime);

            // Only this value is checked; an invalid or missing URL leaves the stored one in place
            // instead of clearing it.
            String updateUrl = getNodeTextValue(doc, "/root/config/updateurl");
            if (URLUtil.isValidUrl(updateUrl)) {
                editor.putString(PARAM_UPDATEURL, updateUrl);
            }

            String feedback = getNodeTextValue(doc, "/root/config/feedback");
            editor.putString(PARAM_FEEDBACK, feedback);

            String mmaConfig = getNodeTextValue(doc, "/root/config/mmaconfig");
            editor.putString(PARAM_MMACONFIG, mmaConfig);

            String impressionCount = getNodeTextValue(doc, "/root/controller/impressionCount");
            editor.putString(PARAM_IMPRESSION_COUNT, impressionCount);

            String pvType = getNodeTextValue(doc, "/root/controller/pvType");
            editor.putString(PARAM_PV_TYPE, pvType);

            String impressionRatio = getNodeTextValue(doc, "/root/controller/impressionRatio");
            editor.putString(PARAM_IMPRESSION_RATIO, impressionRatio);

            String impressionUnit = getNodeTextValue(doc, "/root/controller/impressionUnit");
            editor.putString(PARAM_IMPRESSION_UNIT, impressionUnit);

            String vidPlayInterval = getNodeTextValue(doc, "/root/controller/vidPlayInterval");
            editor.putString(PARAM_VID_PLAY_INTERVAL, vidPlayInterval);

            String liveVidPlayInterval = getNodeTextValue(doc, "/root/controller/liveVidPlayInterval");
            editor.putString(PARAM_LIVE_VID_PLAY_INTERVAL, liveVidPlayInterval);

            String crashPlayInterval = getNodeTextValue(doc, "/root/controller/crashPlayInterval");
            editor.putString(PARAM_CRASH_PLAY_INTERVAL, crashPlayInterval);

            String openAd = getNodeTextValue(doc, "/root/controller/ad");
            editor.putString(PARAM_OPEN_AD, openAd);

            String useLandingActivity = getNodeTextValue(doc, "/root/controller/useLandingActivity");
            editor.putString(PARAM_USE_LANDING_ACTIVITY, useLandingActivity);

            String openClick = getNodeTextValue(doc, "/root/controller/click");
            editor.putString(PARAM_OPEN_CLICK, openClick);

            String openSkip = getNodeTextValue(doc, "/root/controller/skip");
            editor.putString(PARAM_OPEN_SKIP, openSkip);

            String skipAdText = getNodeTextValue(doc, "/root/controller/skipAdText");
            editor.putString(PARAM_SKIP_AD_TEXT, skipAdText);

            String openCache = getNodeTextValue(doc, "/root/controller/cache");
            editor.putString(PARAM_OPEN_CACHE, openCache);

            String reportRate = getNodeTextValue(doc, "/root/controller/report");
            editor.putString(PARAM_REPORT_RATE, reportRate);

            String reportRateNonVideo = getNodeTextValue(doc, "/root/controller/reportNonVideo");
            editor.putString(PARAM_REPORT_RATE_NON_VIDEO, reportRateNonVideo);

            String clickShowTime = getNodeTextValue(doc, "/root/controller/showtime");
            editor.putString(PARAM_CLICK_SHOWTIME, clickShowTime);

            String frequency = getNodeTextValue(doc, "/root/controller/frequency");
            editor.putString(PARAM_FREQUENCY, frequency);

            String enableLviewAdaptor = getNodeTextValue(doc, "/root/controller/enableLviewAdaptor");
            editor.putString(PARAM_ADAPTOR, enableLviewAdaptor);

            String fullscreen = getNodeTextValue(doc, "/root/controller/fullsreen");
            editor.putString(PARAM_FULLSCREEN, fullscreen);

            String testuser = getNodeTextValue(doc, "/root/controller/testuser");
            editor.putString(PARAM_TESTUSER, testuser);

            String pertimeout = getNodeTextValue(doc, "/root/controller/pertimeout");
            editor.putString(PARAM_PERTIMEOUT, pertimeout);

            String totaltimeout = getNodeTextValue(doc, "/root/controller/totaltimeout");
            editor.putString(PARAM_TOTALTIMEOUT, totaltimeout);

            String richMediaTime = getNodeTextValue(doc, "/root/controller/richmediatimeout");
            editor.putString(PARAM_RICHMEDIA_TIMEOUT, richMediaTime);

            String duration = getNodeTextValue(doc, "/root/controller/duration");
            editor.putString(PARAM_DURATION, duration);

            String useMma = getNodeTextValue(doc, "/root/controller/usemma");
            editor.putString(PARAM_USEMMA, useMma);

            String useWebP = getNodeTextValue(doc, "/root/controller/usewebp");
            editor.putString(PARAM_USEWEBP, useWebP);

            String featureList = getNodeTextValue(doc, "/root/controller/featurelist");
            editor.putString(PARAM_FEATURE_LIST, featureList);

            String useDownloaderSDK = getNodeTextValue(doc, "/root/controller/usedownloderSDK");
            editor.putString(PARAM_USEDOWNLOADERSDK, useDownloaderSDK);

            String allNetworkAd = getNodeTextValue(doc, "/root/controller/allNetworkAd");
            editor.putString(PARAM_ALL_NETWORK_AD, allNetworkAd);

            String mediaUrl = getNodeTextValue(doc, "/root/server/mediahls");
            editor.putString(PARAM_MEDIA_URL, mediaUrl);

            String adidUrl = getNodeTextValue(doc, "/root/server/adid");
            editor.putString(PARAM_ADID_URL, adidUrl);

            String oidUrl = getNodeTextValue(doc, "/root/server/oid");
            editor.putString(PARAM_OID_URL, oidUrl);

            String exceptionUrl = getNodeTextValue(doc, "/root/server/exceptionurl");
            editor.putString(PARAM_EXCEPTION_URL, exceptionUrl);

            String monitorUrl = getNodeTextValue(doc, "/root/server/log");
            editor.putString(PARAM_MONITOR_URL, monitorUrl);

            String freqUrl = getNodeTextValue(doc, "/root/server/frequency");
            editor.putString(PARAM_FREQ_URL, freqUrl);

            String hls = getNodeTextValue(doc, "/root/server/hls");
            editor.putString(PARAM_HLS, hls);

            String secClick = getNodeTextValue(doc, "/root/server/secclick");
            editor.putString(PARAM_SECCLICK, secClick);

            String dsrAuthUrl = getNodeTextValue(doc, "/root/server/voiceAdTokenUrl");
            editor.putString(PARAM_DSR_AUTH_URL, dsrAuthUrl);

            String dsrUrl = getNodeTextValue(doc, "/root/server/voiceAdRecognizeUrl");
            editor.putString(PARAM_DSR_URL, dsrUrl);

            // The app keys and voice configs are read from the controller section, while the two
            // voice URLs above come from server.
            String dsrKeys = getNodeTextValue(doc, "/root/controller/voiceAdAppKeys");
            editor.putString(PARAM_DSR_KEYS, dsrKeys);

            String dsrConfigs = getNodeTextValue(doc, "/root/controller/voiceAdConfigs");
            editor.putString(PARAM_DSR_CONFIG, dsrConfigs);

            String shareScripts = getNodeTextValue(doc, "/root/controller/shareScript");
            editor.putString(PARAM_SHARE_SCRIPT, shareScripts);

            String enableVideoCache = getNodeTextValue(doc, "/root/controller/enableVideoCache");
            editor.putString(PARAM_ENABLE_VIDEO_CACHE, enableVideoCache);

            String videoCacheExpiredTime = getNodeTextValue(doc, "/root/controller/videoCacheExpiredTime");
            editor.putString(PARAM_VIDEO_CACHE_EXPIRED_TIME, videoCacheExpiredTime);

            String maxVideoCacheCount = getNodeTextValue(doc, "/root/controller/maxVideoCacheCount");
            editor.putString(PARAM_MAX_VIDEO_CACHE_COUNT, maxVideoCacheCount);

            String richMediaCacheExpiredTime = getNodeTextValue(doc, "/root/controller/richMediaZipExpiredTime");
            editor.putString(PARAM_RICH_MEDIA_CACHE_EXPIRED_TIME, richMediaCacheExpiredTime);

            String maxRichMediaCacheCount = getNodeTextValue(doc, "/root/controller/maxRichMediaCacheCount");
            editor.putString(PARAM_MAX_RICH_MEDIA_CACHE_COUNT, maxRichMediaCacheCount);

            String enableCellularOffline = getNodeTextValue(doc, "/root/controller/enableCellularOffline");
            editor.putString(PARAM_OFFLINE_ENABLE_CELLULAR, enableCellularOffline);

            String whyme = getNodeTextValue(doc, "/root/controller/enableWhyme");
            editor.putString(PARAM_ENABLE_WHYME, whyme);

            String autoshare = getNodeTextValue(doc, "/root/controller/enableAutoShare");
            editor.putString(PARAM_ENABLE_AUTOSHARE, autoshare);

            String interactiveState = getNodeTextValue(doc, "/root/controller/enableInteractiveState");//广告中间页状态管理
            editor.putString(PARAM_ENABLE_INTERACTIVE_STATE, interactiveState);

            String adToast = getNodeTextValue(doc, "/root/controller/adToast");
            editor.putString(PARAM_AD_TOAST, adToast);

            String enableAdjustVolume = getNodeTextValue(doc, "/root/controller/enableAdjustVolume");
            editor.putString(PARAM_ENABLE_ADJUST_VOLUME, enableAdjustVolume);

            // 记录每次请求静态资源的时间
            long time = System.currentTimeMillis();
            editor.putLong(PARAM_UPDATE_TIME, time);

            String trueViewAllowed = getNodeTextValue(doc, "/root/controller/trueViewAllowed");
            editor.putString(PARAM_TRUEVIEW_ALLOWED, trueViewAllowed);

            String trueViewSkipPos = getNodeTextValue(doc, "/root/controller/trueViewSkipPos");
            editor.putString(PARAM_TRUEVIEW_SKIP_POS, trueViewSkipPos);

            String trueViewCountLimit = getNodeTextValue(doc, "/root/controller/trueViewCountLimit");
            editor.putString(PARAM_TRUEVIEW_COUNT_LIMIT, trueViewCountLimit);

            String adSelectorEnabled = getNodeTextValue(doc, "/root/controller/adSelectorEnabled");
            editor.putString(PARAM_ADSELECTOR_ENABLED, adSelectorEnabled);

            String adSelectorDuration = getNodeTextValue(doc, "/root/controller/adSelectorDuration");
            editor.putString(PARAM_ADSELECTOR_DURATION, adSelectorDuration);

            String adSelectorCaption = getNodeTextValue(doc, "/root/controller/adSelectorCaption");
            editor.putString(PARAM_ADSELECTOR_CAPTION, adSelectorCaption);

            /**
             * 双列解决方案
             */
            String feedsMinWLDuration = getNodeTextValue(doc, "/root/controller/minWLDurationInFeeds");
            editor.putString(PARAM_FEEDS_MIN_WL_DURATION, feedsMinWLDuration);
            String feedsAdInterval = getNodeTextValue(doc, "/root/controller/adIntervalInFeeds");
            editor.putString(PARAM_FEEDS_AD_INTERVAL, feedsAdInterval);
            String feedsNoAdLimit = getNodeTextValue(doc, "/root/controller/adCountInFeeds");
            editor.putString(PARAM_FEEDS_NO_AD_LIMIT, feedsNoAdLimit);

            String exposureUrl = getNodeTextValue(doc, "/root/server/exposureUrl");
            editor.putString(PARAM_EXPOSURE_URL, exposureUrl);

            String dislike = getNodeTextValue(doc, "/root/server/dislikeUrl");
            editor.putString(PARAM_DISLIKE, dislike);

            String clickUrl = getNodeTextValue(doc, "/root/server/clickUrl");
            editor.putString(PARAM_CLICK_URL, clickUrl);

            String mindUrl = getNodeTextValue(doc, "/root/server/mindUrl");
            editor.putString(PARAM_MIND_URL, mindUrl);

            String lviewUrl = getNodeTextValue(doc, "/root/server/lviewUrl");
            editor.putString(PARAM_LVIEW_URL, lviewUrl);

            String picMonitorUrl = getNodeTextValue(doc, "/root/server/monitorUrl");
            editor.putString(PARAM_PIC_MONITOR_URL, picMonitorUrl);

            String splashWait = getNodeTextValue(doc, "/root/controller/splashWait");
            editor.putString(PARAM_SPLASH_WAIT, splashWait);

            String useSplashCpm = getNodeTextValue(doc, "/root/controller/useSplashCPM");
            editor.putString(PARAM_USE_SPLASH_CPM, useSplashCpm);

            String autoplayStreamGif = getNodeTextValue(doc, "/root/controller/autoplayStreamGif");
            editor.putString(PARAM_AUTOPLAY_STREAM_GIF, autoplayStreamGif);

            String streamStart = getNodeTextValue(doc, "/root/server/streamPlayStart");
            editor.putString(PARAM_STREAM_PLAY_START, streamStart);

            String streamComplete = getNodeTextValue(doc, "/root/server/streamPlayComplete");
            editor.putString(PARAM_STREAM_PLAY_COMPLETE, streamComplete);

            String streamAutoPlayChannels = getNodeTextValue(doc, "/root/controller/streamAutoPlayChannels");
            editor.putString(PARAM_STREAM_AUTO_PLAY_CHANNELS, streamAutoPlayChannels);

            String streamAutoPlayNextChannels = getNodeTextValue(doc, "/root/controller/streamAutoPlayNextChannels");
            editor.putString(PARAM_STREAM_AUTO_PLAY_NEXT_CHANNELS, streamAutoPlayNextChannels);

            String streamTableChannels = getNodeTextValue(doc, "/root/controller/streamTableChannels");
            editor.putString(PARAM_STREAM_TABLE_CHANNELS, streamTableChannels);

            String completeVideoUIChannels = getNodeTextValue(doc, "/root/controller/completeVideoUIChannels");
            editor.putString(PARAM_STREAM_COMPLETE_VIDEO_UI_CHANNELS, completeVideoUIChannels);

            String enableClose = getNodeTextValue(doc, "/root/controller/enableClose");
            editor.putString(PARAM_ENABLE_CLOSE, enableClose);

            String splashAdInterval = getNodeTextValue(doc, "/root/controller/splashAdInterval");
            editor.putString(PARAM_SPLASH_AD_INTERVAL, splashAdInterval);

            String channelAdInterval = getNodeTextValue(doc, "/root/controller/channelAdInterval");
            editor.putString(PARAM_CHANNEL_AD_INTERVAL, channelAdInterval);

            String monitorInterval = getNodeTextValue(doc, "/root/controller/monitorInterval");
            editor.putString(PARAM_MONITOR_INTERVAL, monitorInterval);

            String wwanTimeout = getNodeTextValue(doc, "/root/controller/wwanRequestTimeout");
            editor.putString(PARAM_WWAN_TIMEOUT, wwanTimeout);

            String cacheExpiredTime = getNodeTextValue(doc, "/root/controller/cacheExpiredTime");
            editor.putString(PARAM_CACHE_EXPIRED_TIME, cacheExpiredTime);

            String splashDeviceLevel = getNodeTextValue(doc, "/root/controller/deviceLevel");
            editor.putString(PARAM_SPLASH_DEVICE_LEVEL, splashDeviceLevel);

            String splashDefn = getNodeTextValue(doc, "/root/controller/defn");
            editor.putString(PARAM_SPLASH_DEFN, splashDefn);

            String h5Resources = getNodeTextValue(doc, "/root/controller/h5_resource");
            editor.putString(PARAM_H5_RESOURCE, h5Resources);

            // These three lists sit directly under root, not under controller or server.
            String macBlackList = getNodeTextValue(doc, "/root/macBlackList");
            editor.putString(PARAM_MAC_BLACK_LIST, macBlackList);

            String imeiBlackList = getNodeTextValue(doc, "/root/imeiBlackList");
            editor.putString(PARAM_IMEI_BLACK_LIST, imeiBlackList);

            String androidIdBlackList = getNodeTextValue(doc, "/root/androidIdBlackList");
            editor.putString(PARAM_ANDROIDID_BLACK_LIST, androidIdBlackList);

            String enableWD = getNodeTextValue(doc, "/root/controller/enablewd");
            editor.putString(PARAM_ENABLE_WD, enableWD);

            // Stored as ints: a missing or non-numeric node stores 0, which getFirstBarrageAdTime
            // and getBarrageAdTimeInterval turn into 60 and 600.
            int firstBarrageAdTime = getNodeIntValue(doc, "/root/controller/firstBarrageAdTime");
            editor.putInt(PARAM_FIRST_BARRAGE_AD_TIME, firstBarrageAdTime);

            int barrageAdTimeInterval = getNodeIntValue(doc, "/root/controller/barrageAdTimeInterval");
            editor.putInt(PARAM_BARRAGE_AD_TIME_INTERVAL, barrageAdTimeInterval);

            String skipAdTextPostVip = getNodeTextValue(doc, "/root/controller/skipAdTextPostVipCommend");
            editor.putString(PARAM_SKIP_AD_TEXT_POST_VIP_COMMEND, skipAdTextPostVip);

            String enableVideoFocus = getNodeTextValue(doc, "/root/controller/enableVideoFocus");
            editor.putString(PARAM_ENABLE_VIDEO_FOCUS, enableVideoFocus);

            String nonVideoSwitchs = getNodeTextValue(doc, "/root/controller/nonVideoSwitch");
            editor.putString(PARAM_NON_VIDEO_SWITCH, nonVideoSwitchs);

            String preloadCount = getNodeTextValue(doc, "/root/controller/preloadChannelLimit");
            editor.putString(PARAM_PRELOAD_CHANNEL_LIMIT, preloadCount);

            // A missing node stores 0 here, and getEmptyPingPercent keeps 0 since it only replaces
            // values outside 0 to 100.
            int emptyPingPercent = getNodeIntValue(doc, "/root/controller/emptyReportPercent");
            editor.putInt(PARAM_EMPTY_PING_PERCENT, emptyPingPercent);

            String enableWSJ = getNodeTextValue(doc, "/root/controller/enableWSJ");
            editor.putString(PARAM_ENABLE_WSJ, enableWSJ);

            //CPD离线策略更新频率
            int offlineCpdUpdateHours = getNodeIntValue(doc, "/root/controller/offlineUpdateTime");
            editor.putFloat(PARAM_OFFLINE_UPDATE_TIME, offlineCpdUpdateHours);

            //禁止打开app的地址黑名单
            String openAppBlayListUrls = getNodeTextValue(doc, "/root/openAppBlackList");
            editor.putString(PARAM_OPEN_APP_BLACK_LIST, openAppBlayListUrls);

            //CPD离线策略
            ArrayList<String> cpdRuleTexts = XmlParser.getNodeTextValueList(doc, "/root/controller/offlineCpdStrategy/item[*]");
            StringBuilder builder = new StringBuilder();
            if (!Utils.isEmpty(cpdRuleTexts)) {
                for (String ruleText : cpdRuleTexts) {
                    builder.append(ruleText).append(";");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            editor.putString(PARAM_OFFLINE_CPD_RULE, builder.toString());


        } catch (Exception e) {
            SLog.d(TAG, "updateSharedPreferences throws Exception: "
                    + e.getMessage());
            AdPing.doFeedbackPing(soid, 402);
            return;
        }
        editor.commit();
        // false keeps the whole reload on the calling thread, so every field holds the new values
        // when this method returns.
        updateSp(false);
    }

    /**
     * Returns the node text, or null when absent, except for three required paths (expiredtime,
     * controller/ad and server/config), which throw so that updateSharedPreferences abandons the
     * whole write.
     */
    private String getNodeTextValue(Document doc, String nodePath) {
        String value = XmlParser.getNodeTextValue(doc, nodePath);
        if (("/root/config/expiredtime".equals(nodePath)
                || "/root/controller/ad".equals(nodePath) || "/root/server/config"
                .equals(nodePath)) && value == null)
            throw new NullPointerException(nodePath + " is null");
        return value;
    }

    /**
     * Gives 0 when the text is missing or fails Utils.isNumeric; it still throws for the required
     * paths through getNodeTextValue.
     */
    private int getNodeIntValue(Document doc, String nodePath) {
        int value = 0;
        String valueString = getNodeTextValue(doc, nodePath);
        if (Utils.isNumeric(valueString)) {
            value = Integer.parseInt(valueString);
        }
        return value;
    }

    /**
     * Loads the switches and timeouts needed right after init, always on the caller's thread. Each
     * number is parsed only after the numeric check, so a missing or malformed value leaves the
     * field at its previous value.
     */
    private void updateSync() {
        // Any stored text other than false, ignoring case, keeps CPM on, and so does an absent
        // key.
        useSplashCPM = !"false".equalsIgnoreCase(mPreferences.getString(PARAM_USE_SPLASH_CPM,
                "true")) ? true : false;
        lviewUrl = mPreferences
                .getString(PARAM_LVIEW_URL, DEFAULT_LVIEW_URL);
        // Unlike useSplashCPM, only the word true, in any case, turns MMA on; any other text turns
        // it off.
        isUseMma = "true"
                .equalsIgnoreCase(mPreferences.getString(PARAM_USEMMA, "true"))
                ? true : false;
        String openAd = mPreferences
                .getString(PARAM_OPEN_AD, DEFAULT_OPEN_AD);
        nonVideoAdSwitchs = mPreferences.getString(PARAM_NON_VIDEO_SWITCH, "splash,focus,stream,seed,recmd_stream");
        // The null default fails the numeric check, so with nothing stored splashWait keeps 1000.
        String splashWait = mPreferences.getString(PARAM_SPLASH_WAIT, null);
        String wwanTimeout = mPreferences.getString(PARAM_WWAN_TIMEOUT, DEFAULT_WWAN_TIMEOUT);
        String totaltimeout = mPreferences.getString(PARAM_TOTALTIMEOUT, DEFAULT_TOTALTIMEOUT);
        String splashDeviceLevel = mPreferences.getString(PARAM_SPLASH_DEVICE_LEVEL, "21");
        String preloadChannelLimit = mPreferences.getString(PARAM_PRELOAD_CHANNEL_LIMIT, "3");

        // Case-sensitive: only the exact string false turns ads off, while FALSE or an empty
        // string leaves them on.
        isOpenAd = !"false".equals(openAd) ? true : false;
        if (Utils.isNumeric(splashWait)) {
            this.splashWait = Integer.parseInt(splashWait);
        }
        if (Utils.isNumeric(wwanTimeout)) {
            this.wwanTimeout = Integer.parseInt(wwanTimeout);
        }
        if (Utils.isNumeric(totaltimeout)) {
            this.totaltimeout = Integer.parseInt(totaltimeout);
        }
        if (Utils.isNumeric(splashDeviceLevel)) {
            deviceLevel = Integer.parseInt(splashDeviceLevel);
        }
        if (Utils.isNumeric(preloadChannelLimit)) {
            int limit = Integer.parseInt(preloadChannelLimit);
            // Zero and negative limits are ignored, keeping the previous limit.
            if (limit > 0) {
                this.preloadChannelLimit = limit;
            }
        }
    }

    /**
     * Loads every remaining setting from preferences; init runs it on its own thread and
     * updateSharedPreferences on the calling one. Fields are set without a lock; only the final
     * rebuild of offline rules takes the instance lock.
     */
    private void updateAsync() {
        updateUrl = mPreferences
                .getString(PARAM_UPDATEURL, DEFAULT_UPDATEURL);

        lastUpdateTime = mPreferences.getLong(PARAM_UPDATE_TIME, 0);
        mmaConfig = mPreferences.getString(PARAM_MMACONFIG, DEFAULT_MMACONFIG);
        isUseWebp = "true".equalsIgnoreCase(mPreferences.getString(PARAM_USEWEBP, "true")) ? true
                : false;
        feedback = mPreferences.getString(PARAM_FEEDBACK, DEFAULT_FEEDBACK);
        secclick = mPreferences.getString(PARAM_SECCLICK, DEFAULT_SECCLICK);
        version = mPreferences.getString(PARAM_VERSION, DEFAULT_VERSION);

        // The stored value is URL-encoded JSON, an array of objects with regex and url, decoded as
        // UTF-8. Items with an empty regex or url are skipped, and a parse error stops at that
        // item, keeping entries already added and printing the trace.
        try {
            String h5Resources = mPreferences.getString(PARAM_H5_RESOURCE, "");
            if (!TextUtils.isEmpty(h5Resources)) {
                JSONArray array = new JSONArray(URLDecoder.decode(h5Resources, "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String regex = item.getString("regex");
                    String url = item.getString("url");
                    if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(url)) {
                        h5_resources.put(regex, url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The null default leaves pvType unchanged when nothing is stored.
        String pvType = mPreferences.getString(PARAM_PV_TYPE, null);
        String channelAdInterval = mPreferences.getString(PARAM_CHANNEL_AD_INTERVAL, DEFAULT_CHANNEL_AD_INTERVAL);
        String pertimeout = mPreferences.getString(PARAM_PERTIMEOUT, DEFAULT_PERTIMEOUT);
        String splashAdInterval = mPreferences.getString(PARAM_SPLASH_AD_INTERVAL, DEFAULT_SPLASH_AD_INTERVAL);
        String monitorInterval = mPreferences.getString(PARAM_MONITOR_INTERVAL, DEFAULT_MONITOR_INTERVAL);
        String expiredtime = mPreferences.getString(PARAM_EXPIREDTIME, DEFAULT_EXPIREDTIME);
        String cacheExpiredTime = mPreferences.getString(PARAM_CACHE_EXPIRED_TIME, DEFAULT_CACHE_EXPIRED_TIME);

        if (Utils.isNumeric(pvType)) {
            this.pvType = Integer.parseInt(pvType);
            // Reduces the value to two states: 1 stays 1, and any other number, such as 2, becomes
            // 0.
            this.pvType = (this.pvType == 1) ? 1 : 0;
        }
        if (Utils.isNumeric(channelAdInterval)) {
            channelInterval = Integer.parseInt(channelAdInterval);
        }
        // A float parse replaces the numeric check because this timeout may be fractional; text
        // that does not parse falls back to 2.0.
        try {
            this.pertimeout = Float.parseFloat(pertimeout);
        } catch (NumberFormatException e) {
            this.pertimeout = Float.parseFloat(DEFAULT_PERTIMEOUT);
        }
        if (Utils.isNumeric(splashAdInterval)) {
            splashInterval = Integer.parseInt(splashAdInterval);
        }
        if (Utils.isNumeric(monitorInterval)) {
            this.monitorInterval = Integer.parseInt(monitorInterval);
        }
        if (Utils.isNumeric(expiredtime)) {
            this.expiredtime = Integer.parseInt(expiredtime);
        }
        if (Utils.isNumeric(cacheExpiredTime)) {
            this.cacheExpiredTime = Integer.parseInt(cacheExpiredTime);
        }

        exposureUrl = mPreferences.getString(PARAM_EXPOSURE_URL, DEFAULT_EXPOSURE_URL);
        clickUrl = mPreferences.getString(PARAM_CLICK_URL, DEFAULT_CLICK_URL);
        mindUrl = mPreferences.getString(PARAM_MIND_URL, DEFAULT_MIND_URL);
        picMonitorUrl = mPreferences.getString(PARAM_PIC_MONITOR_URL, DEFAULT_PIC_MONITOR_URL);
        exceptionUrl = mPreferences.getString(PARAM_EXCEPTION_URL, DEFAULT_EXCEPTION_URL);
        defn = mPreferences.getString(PARAM_SPLASH_DEFN, "shd");

        // These fallbacks use each field's current value, so with no stored key the initial URL or
        // channel list stays.
        dislikeUrl = mPreferences.getString(PARAM_DISLIKE, dislikeUrl);

        //stream
        playStreamCompleteUrl = mPreferences.getString(PARAM_STREAM_PLAY_COMPLETE, playStreamCompleteUrl);
        playStreamStartUrl = mPreferences.getString(PARAM_STREAM_PLAY_START, playStreamStartUrl);
        streamAutoPlayChannels = mPreferences.getString(PARAM_STREAM_AUTO_PLAY_CHANNELS, streamAutoPlayChannels);
        streamAutoPlayNextChannels = mPreferences.getString(PARAM_STREAM_AUTO_PLAY_NEXT_CHANNELS, streamAutoPlayNextChannels);
        completeVideoUIChannels = mPreferences.getString(PARAM_STREAM_COMPLETE_VIDEO_UI_CHANNELS, completeVideoUIChannels);
        streamTableChannels = mPreferences.getString(PARAM_STREAM_TABLE_CHANNELS, streamTableChannels);

        adidUrl = mPreferences.getString(PARAM_ADID_URL, DEFAULT_ADID_URL);
        oidUrl = mPreferences.getString(PARAM_OID_URL, DEFAULT_OID_URL);
        mediaUrl = mPreferences.getString(PARAM_MEDIA_URL, DEFAULT_MEDIA_URL);
        monitorUrl = mPreferences.getString(PARAM_MONITOR_URL, DEFAULT_MONITOR_URL);
        configUrl = mPreferences.getString(PARAM_CONFIG_URL, DEFAULT_CONFIG_URL);
        freqUrl = mPreferences.getString(PARAM_FREQ_URL, DEFAULT_FREQ_URL);
        dsrAuthUrl = mPreferences.getString(PARAM_DSR_AUTH_URL, DEFAULT_DSR_AUTH_URL);
        dsrUrl = mPreferences.getString(PARAM_DSR_URL, DEFAULT_DSR_URL);
        dsrKeys = mPreferences.getString(PARAM_DSR_KEYS, DEFAULT_DSR_CONFIGS);
        dsrConfigs = mPreferences.getString(PARAM_DSR_CONFIG, DEFAULT_DSR_CONFIGS);
        shareScript = mPreferences.getString(PARAM_SHARE_SCRIPT, DEFAULT_SHARE_SCRIPT);

        String vidPlayInterval = mPreferences.getString(PARAM_VID_PLAY_INTERVAL, DEFAULT_VID_PLAY_INTERVAL);
        String liveVidPlayInterval = mPreferences.getString(PARAM_LIVE_VID_PLAY_INTERVAL, DEFAULT_VID_PLAY_INTERVAL);
        String crashPlayInterval = mPreferences.getString(PARAM_CRASH_PLAY_INTERVAL, DEFAULT_VID_PLAY_INTERVAL);
        String impressionCount = mPreferences.getString(PARAM_IMPRESSION_COUNT, DEFAULT_IMPRESSION_COUNT);
        String impressionRatio = mPreferences.getString(PARAM_IMPRESSION_RATIO, DEFAULT_IMPRESSION_RATIO);
        String impressionUnit = mPreferences.getString(PARAM_IMPRESSION_UNIT, DEFAULT_IMPRESSION_UNIT);
        String clickShowTime = mPreferences.getString(PARAM_CLICK_SHOWTIME, DEFAULT_CLICK_SHOWTIME);
        String reportRate = mPreferences.getString(PARAM_REPORT_RATE, DEFAULT_REPORT_RATE);
        String reportRateNonVideo = mPreferences.getString(PARAM_REPORT_RATE_NON_VIDEO, DEFAULT_REPORT_RATE_NON_VIDEO);
        String frequency = mPreferences.getString(PARAM_FREQUENCY, DEFAULT_FREQUENCY);
        String duration = mPreferences.getString(PARAM_DURATION, DEFAULT_DURATION);
        String click = mPreferences.getString(PARAM_OPEN_CLICK, DEFAULT_OPEN_CLICK);
        String cache = mPreferences.getString(PARAM_OPEN_CACHE, DEFAULT_OPEN_CACHE);
        String skip = mPreferences.getString(PARAM_OPEN_SKIP, DEFAULT_OPEN_SKIP);
        String richmediatimeout = mPreferences.getString(PARAM_RICHMEDIA_TIMEOUT, DEFAULT_RICHMEDIA_TIMEOUT);
        String videoCacheExpiredTime = mPreferences.getString(PARAM_VIDEO_CACHE_EXPIRED_TIME, DEFAULT_VIDEO_CACHE_EXPIRED_TIME);
        String maxVideoCacheCount = mPreferences.getString(PARAM_MAX_VIDEO_CACHE_COUNT, DEFAULT_MAX_VIDEO_CACHE_COUNT);
        String richMediaCacheExpiredTime = mPreferences.getString(PARAM_RICH_MEDIA_CACHE_EXPIRED_TIME, DEFAULT_RICH_MEDIA_CACHE_EXPIRED_TIME);
        String maxRichMediaCacheCount = mPreferences.getString(PARAM_MAX_RICH_MEDIA_CACHE_COUNT, DEFAULT_MAX_RICH_MEDIA_CACHE_COUNT);

        // True for anything except false, ignoring case, so an unexpected value turns close on.
        enableClose = !DEFAULT_ENABLE_CLOSE.equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_CLOSE, DEFAULT_ENABLE_CLOSE))
                ? true : false;
        skipAdText = mPreferences.getString(PARAM_SKIP_AD_TEXT, DEFAULT_SKIP_AD_TEXT);
        autoplayStreamGif = !"false".equalsIgnoreCase(mPreferences.getString(PARAM_AUTOPLAY_STREAM_GIF, "true"))
                ? true : false;

        // Only true, in any case, turns video focus on; enableWSJ below follows the same rule.
        enableVideoFocus = DEFAULT_VIDEO_FOCUS_OPEN.equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_VIDEO_FOCUS, DEFAULT_VIDEO_FOCUS_OPEN))
                ? true : false;
        enableWSJ = "true".equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_WSJ, "true"))
                ? true : false;

        offlineUpdateTime = mPreferences.getFloat(PARAM_OFFLINE_UPDATE_TIME, 2.0f);
        openAppBlacklist = mPreferences.getString(PARAM_OPEN_APP_BLACK_LIST, "");

        // The inner catch covers values that pass the numeric check yet Integer.parseInt still
        // rejects; the field then keeps its value.
        if (Utils.isNumeric(vidPlayInterval)) {
            try {
                this.vidPlayInterval = Integer.parseInt(vidPlayInterval);
            } catch (Exception e) {
            }
        }
        if (Utils.isNumeric(liveVidPlayInterval)) {
            try {
                this.liveVidPlayInterval = Integer.parseInt(liveVidPlayInterval);
            } catch (Exception e) {
            }
        }
        if (Utils.isNumeric(crashPlayInterval)) {
            try {
                this.crashPlayInterval = Integer.parseInt(crashPlayInterval);
            } catch (Exception e) {
            }
        }
        // One try covers all three, so a parse failure on count skips ratio and unit. Accepted
        // ranges: count 0 or more, ratio 1 to 100, unit above 0; for example a stored ratio of 150
        // is ignored and 50 stays.
        try {
            if (Utils.isNumeric(impressionCount)) {
                int impressionCountValue = Integer.parseInt(impressionCount);
                if (impressionCountValue >= 0) {
                    this.impressionCount = impressionCountValue;
                }
            }
            if (Utils.isNumeric(impressionRatio)) {
                int impressionRatioValue = Integer.parseInt(impressionRatio);
                if (impressionRatioValue > 0 && impressionRatioValue <= 100) {
                    this.impressionRatio = impressionRatioValue;
                }
            }
            if (Utils.isNumeric(impressionUnit)) {
                int impressionUnitValue = Integer.parseInt(impressionUnit);
                if (impressionUnitValue > 0) {
                    this.impressionUnit = impressionUnitValue;
                }
            }
        } catch (Exception e) {
            SLog.v(TAG, Log.getStackTraceString(e));
        }
        if (Utils.isNumeric(clickShowTime)) {
            this.clickShowTime = Integer.parseInt(clickShowTime);
        }
        if (Utils.isNumeric(reportRate)) {
            this.reportRate = Integer.parseInt(reportRate);
        }
        if (Utils.isNumeric(reportRateNonVideo)) {
            this.reportRateNonVideo = Integer.parseInt(reportRateNonVideo);
        }
        if (Utils.isNumeric(frequency)) {
            this.frequency = Integer.parseInt(frequency);
        }
        if (Utils.isNumeric(duration)) {
            this.duration = Integer.parseInt(duration);
        }
        // Exact, case-sensitive match: only false turns each switch off. cache defaults to the
        // string false, so caching stays off unless the server sends another value.
        this.isOpenClick = !click.equals("false");
        this.isOpenCache = !cache.equals("false");
        this.isOpenSkip = !skip.equals("false");
        if (Utils.isNumeric(richmediatimeout)) {
            this.richmediaTimeout = Integer.parseInt(richmediatimeout);
        }
        if (Utils.isNumeric(videoCacheExpiredTime)) {
            this.videoCacheExpiredTime = Integer.parseInt(videoCacheExpiredTime);
        }
        if (Utils.isNumeric(maxVideoCacheCount)) {
            this.maxVideoCacheCount = Integer.parseInt(maxVideoCacheCount);
        }
        if (Utils.isNumeric(richMediaCacheExpiredTime)) {
            this.richMediaCacheExpiredTime = Integer.parseInt(richMediaCacheExpiredTime);
        }
        if (Utils.isNumeric(maxRichMediaCacheCount)) {
            this.maxRichMediaCacheCount = Integer.parseInt(maxRichMediaCacheCount);
        }

        String adaptor = mPreferences.getString(PARAM_ADAPTOR, "1");
        if (Utils.isNumeric(adaptor)) {
            this.adaptor = Integer.parseInt(adaptor);
        }
        lastAdPlayTime = mPreferences.getLong(PARAM_AD_PLAY_TIME, 0);

        // Case-sensitive: only the exact text true turns the downloader SDK on.
        isUseDownloaderSDK = "true".equals(mPreferences.getString(PARAM_USEDOWNLOADERSDK, "false"));

        // Default entries are type, enabled flag, head and tail durations, separated by
        // semicolons; WI,true,10000,15000 gives feature WI enabled with head 10000 and tail 15000.
        // The trailing semicolon adds no entry, since split drops trailing empty strings.
        String defalutStr = "WC,true,10000,0;WI,true,10000,15000;WJ,true,10000,15000;LWJ,true,15,1800;WBS,true,10000,15000;";
        initFeatureList(mPreferences.getString(PARAM_FEATURE_LIST, defalutStr));

        // Overwrites the TV default set in init, and only the exact text true turns it on.
        isAllNetworkAd = ("true").equals(mPreferences.getString(PARAM_ALL_NETWORK_AD, "false"));

        enableVideoCache = "true".equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_VIDEO_CACHE,
                "true")) ? true : false;
        enableCellularOffline = "true".equalsIgnoreCase(
                mPreferences.getString(PARAM_OFFLINE_ENABLE_CELLULAR, "true")) ? true : false;
        useLandingActivty = "true".equalsIgnoreCase(
                mPreferences.getString(PARAM_USE_LANDING_ACTIVITY, "true")) ? true : false;
        enableWhyme = "true".equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_WHYME, "false")) ? true : false;
        enableAutoShare = "true".equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_AUTOSHARE, "true")) ? true : false;
        //渲染状态管理开关
        enableInteractiveState = "true".equalsIgnoreCase(
                mPreferences.getString(PARAM_ENABLE_INTERACTIVE_STATE, "true")) ? true : false;
        enableAdjustVolume = "true".equalsIgnoreCase(
                mPreferences.getString(PARAM_ENABLE_ADJUST_VOLUME, "true")) ? true : false;
        // fullscreen and testuser are on for any stored text except the exact string false.
        fullscreen = !DEFAULT_FULLSCREEN.equals(mPreferences.getString(PARAM_FULLSCREEN, DEFAULT_FULLSCREEN)) ? true
                : false;
        testuser = !DEFAULT_TESTUSER.equals(mPreferences.getString(PARAM_TESTUSER, DEFAULT_TESTUSER)) ? true : false;
        adToast = mPreferences.getString(PARAM_AD_TOAST, DEFAULT_AD_TOAST);
        String trueViewAllowed = mPreferences.getString(PARAM_TRUEVIEW_ALLOWED, String.valueOf(DEFAULT_TRUEVIEW_ALLOWED));
        String trueViewSkipPos = mPreferences.getString(PARAM_TRUEVIEW_SKIP_POS, String.valueOf(DEFAULT_TRUEVIEW_SKIP_POS));
        // The null default keeps trueViewCountLimit at 10 when nothing is stored.
        String trueViewCountLimit = mPreferences.getString(PARAM_TRUEVIEW_COUNT_LIMIT, null);
        // Any stored text other than true, ignoring case, turns TrueView off.
        this.isTrueViewAllowed = "true".equalsIgnoreCase(trueViewAllowed) ? true : false;
        if (Utils.isNumeric(trueViewSkipPos)) {
            this.trueViewSkipPos = Integer.parseInt(trueViewSkipPos);
        }
        if (Utils.isNumeric(trueViewCountLimit)) {
            this.trueViewCountLimit = Integer.parseInt(trueViewCountLimit);
        }

        // AdSelector
        String adSelectorEnabled = mPreferences.getString(PARAM_ADSELECTOR_ENABLED,
                String.valueOf(DEFAULT_ADSELECTOR_ENABLED));
        this.isAdSelectorEnabled = "true".equalsIgnoreCase(adSelectorEnabled) ? true : false;

        String adSelectorDuration = mPreferences.getString(PARAM_ADSELECTOR_DURATION,
                String.valueOf(DEFAULT_ADSELECTOR_DURATION));
        if (Utils.isNumeric(adSelectorDuration)) {
            this.adSelectorDuration = Integer.parseInt(adSelectorDuration);
        }

        this.adSelectorCaption = mPreferences.getString(PARAM_ADSELECTOR_CAPTION,
                DEFAULT_ADSELECTOR_CAPTION);

        // 双列解决方案
        String feedsMinWLDuration = mPreferences.getString(PARAM_FEEDS_MIN_WL_DURATION, "0");
        if (Utils.isNumeric(feedsMinWLDuration)) {
            int feedsMinWLDurationInt = Integer.parseInt(feedsMinWLDuration);
            if (feedsMinWLDurationInt > 5) {
                feedsMinWLDurationInt = 5;
            }
            if (feedsMinWLDurationInt >= 0 && feedsMinWLDurationInt <= 5) {
                this.feedsMinWLDuration = feedsMinWLDurationInt;
            }
        }
        String feedsAdInterval = mPreferences.getString(PARAM_FEEDS_AD_INTERVAL, "300");
        if (Utils.isNumeric(feedsAdInterval)) {
            this.feedsAdInterval = Integer.parseInt(feedsAdInterval);
        }
        String feedsNoAdLimit = mPreferences.getString(PARAM_FEEDS_NO_AD_LIMIT, "1");
        if (Utils.isNumeric(feedsNoAdLimit)) {
            int limit = Integer.parseInt(feedsNoAdLimit);
            // Negative limits are ignored; 0 is accepted.
            if (limit >= 0) {
                this.feedsNoAdLimit = limit;
            }
        }

        // Uppercased so that the validity checks, which uppercase their input with Locale.US,
        // compare in one case; this call uses the default locale.
        macBlackList = mPreferences.getString(PARAM_MAC_BLACK_LIST, macBlackList);
        if (macBlackList != null) {
            macBlackList = macBlackList.toUpperCase();
        }

        androidIdBlackList = mPreferences.getString(PARAM_ANDROIDID_BLACK_LIST, androidIdBlackList);
        if (androidIdBlackList != null) {
            androidIdBlackList = androidIdBlackList.toUpperCase();
        }

        imeiBlackList = mPreferences.getString(PARAM_IMEI_BLACK_LIST, imeiBlackList);
        if (imeiBlackList != null) {
            imeiBlackList = imeiBlackList.toUpperCase();
        }

        // Only true, in any case, turns this switch on.
        enablewd = DEFAULT_ENABLE_WD.equalsIgnoreCase(mPreferences.getString(PARAM_ENABLE_WD, DEFAULT_ENABLE_WD)) ? true : false;

        // These were stored as ints by updateSharedPreferences; a 0 from a missing node is turned
        // back into 60 and 600 by the getters.
        this.firstBarrageAdTime = mPreferences.getInt(PARAM_FIRST_BARRAGE_AD_TIME, 60);
        this.barrageAdTimeInterval = mPreferences.getInt(PARAM_BARRAGE_AD_TIME_INTERVAL, 600);

        this.skipAdTextPostVipCommend = mPreferences.getString(PARAM_SKIP_AD_TEXT_POST_VIP_COMMEND, DEFAULT_SKIP_AD_TEXT_POST_VIP_COMMEND);

        // Read as an int; getEmptyPingPercent resets values outside 0 to 100.
        this.emptyPingPercent = mPreferences.getInt(PARAM_EMPTY_PING_PERCENT, 1);

        // Rebuilds the rules from the stored offline_cpd_rule text under the instance lock.
        parseOfflineCpdRules();
    }

    /**
     * updateSync always runs on the caller, so its switches are ready when this returns; async
     * only decides which thread runs updateAsync.
     */
    private void updateSp(boolean async) {
        updateSync();
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateAsync();
                }
            }).start();
        } else {
            updateAsync();
        }
    }

    /**
     * Rebuilds offlineRules from the stored semicolon-joined text under the instance lock, the
     * same lock getOfflineRule takes to copy the list. The list object is reused and cleared, not
     * replaced. Entries that OfflineRule.parseFromString rejects are dropped, and when none
     * survive or nothing is stored, OfflineRule.defaultRules fills the list; the early return for
     * a split with no pieces skips that fill.
     */
    private synchronized void parseOfflineCpdRules() {
        if (offlineRules != null) {
            offlineRules.clear();
        }

        if (offlineRules == null) {
            offlineRules = new ArrayList<OfflineRule>();
        }

        String ruleText = mPreferences.getString(PARAM_OFFLINE_CPD_RULE, null);
        if (ruleText != null) {
            // For example a;b yields the pieces a and b, and each is parsed on its own.
            String[] rulesText = ruleText.split(";");
            if (Utils.isEmpty(rulesText)) {
                return;
            }

            for (String rtext : rulesText) {
                if (rtext != null) {
                    OfflineRule rule = OfflineRule.parseFromString(rtext);
                    if (rule != null) {
                        offlineRules.add(rule);
                    }
                }
            }

            SLog.d(TAG, "offlineRules: " + offlineRules);
        }

        if (Utils.isEmpty(offlineRules)) {
            offlineRules.addAll(OfflineRule.defaultRules());
        }
    }

    /**
     * Each semicolon-separated entry becomes an AdFeatureInfo keyed by its type; a later entry
     * with the same type replaces an earlier one, and keys missing from the new string stay in the
     * map.
     */
    private void initFeatureList(String features) {
        for (String feature : features.split(";")) {
            AdFeatureInfo info = new AdFeatureInfo();
            info.fromString(feature);
            featureList.put(info.adType, info);
        }
    }


    /**
     * Returns the raw constant without resolve, unlike the URL getters.
     */
    public String getLivepDomain() {
        return LIVEP_DOMAIN;
    }

    public int getPvType() {
        return pvType;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public int getImpressionRatio() {
        return impressionRatio;
    }

    public int getImpressionUnit() {
        return impressionUnit;
    }

    public int getVidPlayInterval() {
        return vidPlayInterval;
    }

    public int getLiveVidPlayInterval() {
        return liveVidPlayInterval;
    }

    public int getCrashPlayInterval() {
        return crashPlayInterval;
    }

    public boolean isOpenAd() {
        return isOpenAd;
    }

    public String getNonVideoSwitchs() {
        return nonVideoAdSwitchs;
    }

    public int getPreloadChannelLimit() {
        return preloadChannelLimit;
    }

    public boolean isOpenClick() {
        return isOpenClick;
    }

    public boolean isOpenCache() {
        return isOpenCache;
    }

    public boolean isOpenSkip() {
        return isOpenSkip;
    }

    public String getSkipAdText() {
        return skipAdText;
    }

    public boolean isFullScreen() {
        return fullscreen;
    }

    public boolean isTestUser() {
        return testuser;
    }

    public int getClickShowTime() {
        return clickShowTime;
    }

    public int getReportRate() {
        return reportRate;
    }

    public int getReportRateNonVideo() {
        return reportRateNonVideo;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getAdaptor() {
        return adaptor;
    }

    /**
     * Like the other URL getters, this prefixes a stored path with the configured base at call
     * time; absolute URLs from the server come back unchanged.
     */
    public String getAdidUrl() {
        return resolve(adidUrl);
    }

    public String getOidUrl() {
        return resolve(oidUrl);
    }

    public String getMediaUrl() {
        return resolve(mediaUrl);
    }

    public String getMonitorUrl() {
        return resolve(monitorUrl);
    }

    public String getConfigUrl() {
        return resolve(configUrl);
    }

    public String getFreqUrl() {
        return resolve(freqUrl);
    }

    /**
     * Returned as stored, without resolve.
     */
    public String getDsrAuthUrl() {
        return dsrAuthUrl;
    }

    public String getDsrUrl() {
        return dsrUrl;
    }

    public String getDsrKeys() {
        return dsrKeys;
    }

    public String getDsrConfigs() {
        return dsrConfigs;
    }

    public String getShareScript() {
        return shareScript;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLastAdPlayTime() {
        return lastAdPlayTime;
    }

    public String getFeedBack() {
        return resolve(feedback);
    }

    public String getUpdateUrl() {
        return resolve(updateUrl);
    }

    public int getDuration() {
        return duration;
    }

    public int getExpiredTime() {
        return expiredtime;
    }

    public String getVersion() {
        return version;
    }

    public String getSecClick() {
        return resolve(secclick);
    }

    public float getPerTimeout() {
        return pertimeout;
    }

    public int getTotalTimeout() {
        return totaltimeout;
    }

    public int getRichMediaTimeout() {
        return richmediaTimeout;
    }

    /**
     * Sets the field and persists it with commit, which writes to storage before returning;
     * updateAsync reads it back on the next load.
     */
    public void updateLastAdPlayTime() {
        lastAdPlayTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(PARAM_AD_PLAY_TIME, lastAdPlayTime);
        editor.commit();
    }

    /**
     * Read from preferences on every call and never held in a field, so init must have run.
     */
    public String getCookie() {
        return mPreferences.getString(PARAM_COOKIE, "");
    }

    public void setCookie(String cookie) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(PARAM_COOKIE, cookie);
        editor.commit();
    }

    public String getMmaConfig() {
        return resolve(mmaConfig);
    }

    public boolean isUseMma() {
        return isUseMma;
    }

    public boolean isUseWebp() {
        return isUseWebp;
    }

    public boolean useLandingActivity() {
        return useLandingActivty;
    }

    /**
     * Returns the map's live key view, so entries added by a later load show through it.
     */
    public Set<String> getFeatureTypeList() {
        return featureList != null ? featureList.keySet() : null;
    }

    /**
     * An unknown type gives false here, and the duration getters below give 0 for it.
     */
    public boolean isFeatureEnable(String featureType) {
        return featureList.get(featureType) != null ? featureList.get(featureType).enable : false;
    }

    public int getAdHeadDuration(String featureType) {
        return featureList.get(featureType) != null ? featureList.get(featureType).headDuration : 0;
    }

    public int getAdTailDuration(String featureType) {
        return featureList.get(featureType) != null ? featureList.get(featureType).tailDuration : 0;
    }

    public boolean isUseDownloaderSDK() {
        return isUseDownloaderSDK;
    }

    public boolean isAllNetworkAd() {
        return isAllNetworkAd;
    }

    /**
     * Persists at once, and the next updateAsync reads it back into the field.
     */
    public void setVersion(String version) {
        this.version = version;
        updateSingleRecord(PARAM_VERSION, version);
    }

    /**
     * This value is also sent with the 402 feedback ping when updateSharedPreferences fails.
     */
    public String getSoid() {
        return soid;
    }

    public void setSoid(String soid) {
        this.soid = soid;
        updateSingleRecord(PARAM_SOID, soid);
    }

    /**
     * Each call commits its own editor, so the value is written before the method returns.
     */
    private void updateSingleRecord(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean isTrueViewAllowed() {
        return isTrueViewAllowed;
    }

    public int getTrueViewSkipPos() {
        return trueViewSkipPos;
    }

    public int getTrueViewCountLimit() {
        return trueViewCountLimit;
    }

    public boolean isAdSelectorEnabled() {
        return isAdSelectorEnabled;
    }

    public int getAdSelectorDuration() {
        return adSelectorDuration;
    }

    public String getAdSelectorCaption() {
        return adSelectorCaption;
    }

    // 双列解决方案
    public int getFeedsMinWLDuration() {
        return feedsMinWLDuration;
    } // 容器最小长度，[0, 5]有效

    public int getFeedsAdInterVal() {
        return feedsAdInterval;
    } // 广告间隔

    public int getFeedsNoAdLimit() {
        return feedsNoAdLimit;
    } // 无广告最大连续次数

    /**
     * A null MAC or one shorter than 12 characters is invalid; otherwise the uppercased MAC must
     * not appear as a substring of the comma-separated blacklist, and an empty list accepts any
     * MAC long enough.
     */
    public boolean isValidMac(String mac) {
        if (mac == null || mac.length() < 12) {
            return false;
        }
        if (!TextUtils.isEmpty(macBlackList) && macBlackList.contains(mac.toUpperCase(Locale.US))) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as isValidMac, checked against the IMEI blacklist, which starts empty.
     */
    public boolean isValidImei(String imei) {
        if (imei == null || imei.length() < 12) {
            return false;
        }
        if (!TextUtils.isEmpty(imeiBlackList) &&
                imeiBlackList.contains(imei.toUpperCase(Locale.US))) {
            return false;
        }
        return true;
    }

    /**
     * Needs at least 14 characters and must not equal one fixed ID, compared ignoring case, before
     * the blacklist substring check.
     */
    public boolean isValidAndroidId(String androidId) {
        if (androidId == null || androidId.length() < 14
                || androidId.equalsIgnoreCase("9774d56d682e549c")) {
            return false;
        }
        if (!TextUtils.isEmpty(androidIdBlackList)
                && androidIdBlackList.contains(androidId.toUpperCase(Locale.US))) {
            return false;
        }
        return true;
    }

    public int getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public int getSplashInterval() {
        return splashInterval;
    }

    public int getChannelInterval() {
        return channelInterval;
    }

    public int getMonitorInterval() {
        return monitorInterval;
    }

    public int getWwanTimeout() {
        return wwanTimeout;
    }

    public String getExceptionUrl() {
        return resolve(exceptionUrl);
    }

    public String getDislikeUrl() {
        return resolve(dislikeUrl);
    }

    public String getPlayStreamStartUrl() {
        return resolve(playStreamStartUrl);
    }

    /**
     * A substring test on the whole comma-separated channel string; an empty channel or an empty
     * list gives false.
     */
    public boolean isStreamVideoAutoPlay(String channel) {
        //云控配置
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(streamAutoPlayChannels)) {
            return streamAutoPlayChannels.contains(channel);
        }
        return false;
    }

    public boolean isStreamVideoAutoPlayNext(String channel) {
        //云控配置
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(streamAutoPlayNextChannels)) {
            return streamAutoPlayNextChannels.contains(channel);
        }
        return false;
    }

    public String getTableChannels() {
        return streamTableChannels;
    }

    public String getCompleteVideoUIChannels() {
        return completeVideoUIChannels;
    }

    public boolean isEnableClose() {
        return enableClose;
    }

    public String getPlayStreamCompleteUrl() {
        return resolve(playStreamCompleteUrl);
    }

    public String getMindUrl() {
        return resolve(mindUrl);
    }

    public String getClickUrl() {
        return resolve(clickUrl);
    }

    public boolean isEnableCellularOffline() {
        return enableCellularOffline;
    }


    public String getExposureUrl() {
        return resolve(exposureUrl);
    }

    public String getLviewUrl() {
        return resolve(lviewUrl);
    }

    public String getPicMonitorUrl() {
        return resolve(picMonitorUrl);
    }

    public boolean isEnableVideoCache() {
        return enableVideoCache;
    }

    public boolean isEnableWhyme() {
        return enableWhyme;
    }

    public boolean isEnableAutoshare() {
        return enableAutoShare;
    }

    public boolean isEnableInteractiveState() {
        return enableInteractiveState;
    }

    public int getVideoCacheExpiredTime() {
        return videoCacheExpiredTime;
    }

    public int getMaxVideoCacheCount() {
        return maxVideoCacheCount;
    }

    public int getRichMediaCacheExpiredTime() {
        return richMediaCacheExpiredTime;
    }

    public int getMaxRichMediaCacheCount() {
        return maxRichMediaCacheCount;
    }

    public String getDefn() {
        return defn;
    }

    public int getSplashWait() {
        return splashWait;
    }

    public boolean useSplashCPM() {
        return useSplashCPM;
    }

    public boolean autoplayStreamGif() {
        return autoplayStreamGif;
    }

    /**
     * Returns the map itself, not a copy, so callers see entries added by later loads.
     */
    public HashMap<String, String> getH5Resources() {
        return h5_resources;
    }

    public int getDeviceLevel() {
        return deviceLevel;
    }

    public String getAdToast() {
        return adToast;
    }

    public boolean isEnableAdjustVolume() {
        return enableAdjustVolume;
    }

    public boolean isEnableWD() {
        return enablewd;
    }

    /**
     * Zero or negative, as stored for a missing node, gives 60.
     */
    public int getFirstBarrageAdTime() {
        return firstBarrageAdTime > 0 ? firstBarrageAdTime : 60;
    }

    public int getBarrageAdTimeInterval() {
        return barrageAdTimeInterval > 0 ? barrageAdTimeInterval : 600;
    }

    /**
     * An out-of-range value is reset to 1 in the field itself; for example 150 becomes 1, while 0
     * and 100 pass unchanged.
     */
    public int getEmptyPingPercent() {
        if (emptyPingPercent < 0 || emptyPingPercent > 100) {
            emptyPingPercent = 1;
        }
        return emptyPingPercent;
    }

    public boolean isEnableVideoFocus() {
        return enableVideoFocus;
    }

    public boolean isEnableWSJ() {
        return enableWSJ;
    }
    public float getOfflineUpdateTime() {
        return offlineUpdateTime;
    }

    public String getOpenAppBlackList() {
        return openAppBlacklist;
    }

    public String getSkipAdTextPostVipCommend() {
        return skipAdTextPostVipCommend;
    }

    public String getPatchId() {
        return patchId;
    }

    /**
     * Kept in memory only, never stored in preferences.
     */
    public void setPatchId(String id) {
        patchId = id;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String md5) {
        patchMd5 = md5;
    }

    /**
     * Fetches only when the stored config has expired, and asks for no MMA refresh.
     */
    public void update() {
        update(false);
    }

    public void update(boolean force) {
        update(force, false);
    }

    /**
     * Starts a worker thread. The fetch decision is fixed on the calling thread: expiredtime is in
     * seconds, so 7200 means a fetch once 7,200,000 ms have passed since the last stored update,
     * or always when force is set. Without a fetch the worker only reinitializes MMA, and only
     * when useMma is true. With a fetch it posts device and app parameters as JSON, stores the
     * returned XML, updates the patch, refreshes MMA, then trims the file caches.
     */
    public void update(boolean force, final boolean useMma) {
        // True when either the caller or the app-level config asks for MMA.
        final boolean condition = useMma || AppAdConfig.getInstance().isUseMma();
        final boolean updateConfig = (System.currentTimeMillis() - getLastUpdateTime()) >= getExpiredTime() * 1000 || force;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!updateConfig) {
                    updateMma(condition && useMma);
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("data", Utils.getUserData());
                params.put("openudid", SystemUtil.getOpenUdid());
                params.put("appversion", SystemUtil.getAppVersionCode());
                params.put("pf", SystemUtil.getPf());
                params.put("chid", AdSetting.getChid());
                params.put("sdktype", "1");
                params.put("get_type", "sdkconfig");
                JSONObject json = null;
                try {
                    json = new JSONObject(params);
                    if (json != null) {
                        // Uses the update URL as loaded when the worker runs; a null document
                        // skips the write, but the patch, MMA and cache steps still run.
                        Document doc = InternetService.getXmlConfig(resolve(updateUrl), json.toString());
                        if (doc != null) {
                            updateSharedPreferences(doc);
                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure here, network or JSON, is reported, and the later steps still
                    // run.
                    AdPing.doExcptionPing(throwable, "update config");
                }

                try {
                    AdPatchHelper.updatePatch(resolve(updateUrl), patchId, patchMd5);
                } catch (Throwable throwable) {
                    SLog.w("AdPatch", "update patch failed");
                }

                // isUseMma is read after the new config was loaded, so a freshly fetched usemma
                // value applies here.
                updateMma(condition && isUseMma());

                FileCache.updateCacheFiles();
                // Video cache trimming uses the count and expiry just loaded, and is skipped when
                // video caching is off.
                if (enableVideoCache) {
                    AdVideoCache.updateCacheFiles(maxVideoCacheCount, videoCacheExpiredTime);
                }
            }
        };

        // A failure to start the thread is reported instead of thrown to the caller.
        try {
            new Thread(task).start();
        } catch (Throwable throwable) {
            AdPing.doExcptionPing(throwable, "update AdConfig");
        }
    }

    /**
     * Reinitializes the MMA library with the resolved MMA config URL; it is skipped when not
     * requested or when the stored mmaConfig is empty, and errors are reported, not thrown.
     */
    private void updateMma(final boolean useOnline) {
        if (useOnline && !TextUtils.isEmpty(mmaConfig)) {
            try {
                Countly.sharedInstance().init(Utils.CONTEXT, getMmaConfig());
            } catch (Throwable throwable) {
                AdPing.doExcptionPing(throwable, "update mma");
            }
        }
    }

    /**
     * One feature entry parsed from text such as LWJ,true,15,1800: type, enabled flag (only the
     * exact lowercase true), then head and tail durations. Missing or non-numeric fields keep
     * false and 0.
     */
    static class AdFeatureInfo {
        private String adType;
        private boolean enable = false;
        private int headDuration = 0;
        private int tailDuration = 0;

        public void fromString(String info) {
            String[] infos = info.split(",");
            if (infos.length > 0) {
                adType = infos[0];
            }

            if (infos.length > 1) {
                enable = "true".equals(infos[1]);
            }

            if (infos.length > 2 && Utils.isNumeric(infos[2])) {
                headDuration = Integer.parseInt(infos[2]);
            }

            if (infos.length > 3 && Utils.isNumeric(infos[3])) {
                tailDuration = Integer.parseInt(infos[3]);
            }
        }
    }


    /**
     * Returns the first rule whose range holds dura divided by 60: dura 600 gives 10.0, which
     * matches a rule with minimum 5 and maximum 15, since min <= 10 < max. The list is copied
     * under the lock so the search runs without it while a reload may rebuild the list. Returns
     * null when the list is empty or no rule matches.
     */
    public OfflineRule getOfflineRule(int dura) {
        ArrayList<OfflineRule> trules;
        synchronized (this) {
            trules = offlineRules != null ? new ArrayList<OfflineRule>(offlineRules) : new ArrayList<OfflineRule>();
        }
        if (!Utils.isEmpty(trules)) {
            float vdura = dura / 60f;
            for (OfflineRule rule : trules) {
                if (rule != null && rule.getVideoMaxDura() > vdura && rule.getVideoMinDura() <= vdura) {
                    return rule;
                }
            }
        }

        return null;
    }
}
