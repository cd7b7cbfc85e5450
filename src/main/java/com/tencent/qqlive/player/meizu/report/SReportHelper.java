/*
 * Builds and sends the app-launch report and the recommendation show and click reports, adding
 * login and id fields to each. The launch report runs as a small state machine on a main-looper
 * Handler. tryReportAppLaunched returns early to fetch a missing omgid or to refresh a logged-in
 * session. Completion messages then re-enter it with the saved page until both conditions hold.
 * Once the launch report is sent through OmgidHelper, the same properties go to
 * RequestManagerBusiness.getPluginReport on a new thread. Show and click reports merge two JSON
 * strings into Properties before the same fields are added.
 */
package com.tencent.qqlive.player.meizu.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class SReportHelper {


        private static final String TAG = "SReportHelper";
        /**
         * Message codes for mReportHandler. MSG_GET_GUID_SUCCESS has no case there, so an arriving
         * GUID does not re-enter the launch report.
         */
        private static final int MSG_GET_GUID = 3;
        private static final int MSG_GET_GUID_SUCCESS = 4;
        private static final int MSG_GET_OMGID = 5;
        private static final int MSG_GET_OMGID_SUCCESS = 6;
        private static final int MSG_REFRESH_VIP_SUCCESS = 8;

        protected static SReportHelper sInstance;

        protected Context mContext;

        /**
         * Static and never reset, so the login refresh before a launch report happens at most once
         * per process, even across instances.
         */
        private static boolean isRefreshVip = false;

        /**
         * The page passed to the last tryReportAppLaunched call, kept so that retries driven by
         * the handler report the same page.
         */
        private String mPreFromPage;

        public SReportHelper(Context context) {
                mContext = context;
        }

        private synchronized static void createInstance(Context context) {
                if (sInstance == null) {
                        sInstance = new SReportHelper(context);
                }
        }

        /**
         * Enters the synchronized createInstance on every call. The singleton is built with the
         * app context only the first time.
         */
        public static SReportHelper getInstance() {
                createInstance(AppContextHolder.getAppContext());
                return sInstance;
        }

        /**
         * Bound to the main looper, so fetches and retries started from callbacks on any thread
         * run on the main thread, one at a time.
         */
        private Handler mReportHandler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case MSG_GET_GUID:
                                        getGuid();
                                        break;
                                case MSG_GET_OMGID:
                                        getOmgid();
                                        break;
                                // Both success messages re-run the whole launch check. On that
                                // pass the omgid is present or isRefreshVip is set, so the check
                                // moves past that step.
                                case MSG_GET_OMGID_SUCCESS:
                                        tryReportAppLaunched(mPreFromPage);
                                        break;
                                case MSG_REFRESH_VIP_SUCCESS:
                                        tryReportAppLaunched(mPreFromPage);
                                        break;
                                default:
                                        break;
                        }
                }
        };

        private void getGuid() {
                OmgidHelper.getInstance().getGuidFromMZ(new Runnable() {

                        @Override
                        public void run() {
                                mReportHandler.sendEmptyMessage(MSG_GET_GUID_SUCCESS);
                        }
                });
        }

        private void getOmgid() {
                OmgidHelper.getInstance().getOmgidFromSDK(new Runnable() {

                        @Override
                        public void run() {
                                mReportHandler.sendEmptyMessage(MSG_GET_OMGID_SUCCESS);
                        }
                });

        }

        private void tryReportAppLaunched(final String preFromPage) {
                try {
                        // Stored before any early return so that the retry from the handler reuses
                        // this page.
                        mPreFromPage = preFromPage;
                        final OmgidHelper omgidHelper = OmgidHelper.getInstance();
                        final SLoginHelper loginHelper = SLoginHelper.getInstance();
                        // Step one: without an omgid nothing is reported. The fetch is requested
                        // and this call ends; MSG_GET_OMGID_SUCCESS repeats it. If the SDK never
                        // reports success, the launch is never reported.
                        if (omgidHelper.getOmgid() == null) {
                                mReportHandler.sendEmptyMessage(MSG_GET_OMGID);
                                return;
                        }
                        final String omgid = omgidHelper.getOmgid();
                        // Step two: a logged-in user gets one login refresh first, and
                        // loginListener re-enters through MSG_REFRESH_VIP_SUCCESS after
                        // refreshFinished. A logged-out user skips this step.
                        if (loginHelper.isLogined() && !isRefreshVip) {
                                Log.d(TAG, "refresh Tencent login state");
                                loginHelper.addListener(loginListener);
                                loginHelper.refreshLogin();
                                return;
                        }
                        // A missing GUID is requested but not waited for, and the report continues
                        // without it.
                        if (omgidHelper.getGUID() == null) {
                                mReportHandler.sendEmptyMessage(MSG_GET_GUID);
                        }
                        Properties properties = new Properties();
                        properties.setProperty("action_type", "1");
                        properties.setProperty("call_type", "self");
                        properties.setProperty("app_start_time", System.currentTimeMillis() + "");
                        // Login type 1 sends the open id under qq_openid, and any other type sends
                        // it under wx_openid. Both set appid and vuserid. Launches while logged
                        // out carry none of these keys.
                        if (loginHelper.isLogined()) {
                                properties.setProperty("main_login", loginHelper.getLoginType() + "");
                                if (loginHelper.getLoginType() == 1) {
                                        properties.setProperty("appid", loginHelper.getAppId());
                                        properties.setProperty("qq_openid", loginHelper.getOpenId2());
                                } else {
                                        properties.setProperty("appid", loginHelper.getAppId());
                                        properties.setProperty("wx_openid", loginHelper.getOpenId2());
                                }
                                properties.setProperty("vuserid", loginHelper.getUserId());
                        }
                        // omgid cannot be null here because of the first check. This matters
                        // because Properties rejects null values.
                        properties.setProperty("omgid", omgid);
                        properties.setProperty("channel_id", OmgidHelper.ODK_CHANNEL);
                        properties.setProperty("ch", OmgidHelper.ODK_CHANNEL);
                        properties.setProperty("oem_tag", "oemvendor");
                        omgidHelper.reportLaunchApp(properties);
                        // Captured as a final String so the background thread reads a fixed
                        // snapshot of the properties.
                        final String propsJson = properties.toString();

                        // The plugin report runs on a fresh thread. Any exception there, like any
                        // in the outer block, is swallowed, so a failed report is neither retried
                        // nor logged.
                        new Thread(new Runnable() {

                                @Override
                                public void run() {

                                        try {
                                                // Device id, package name and version name are read
                                                // on this thread. They are sent with the properties,
                                                // the source type and the caller's page.
                                                String deviceId = CommonUtil.getDeviceIdByPolicy(AppContextHolder
                                                        .getAppContext());
                                                String packageName = AppContextHolder.getAppContext().getPackageName();
                                                String versionName = CommonUtil.getAppVersionName(AppContextHolder.getAppContext());

                                                RequestManagerBusiness.getInstance().getPluginReport(RequestManagerBusiness.SourceType.MZ_MIX,deviceId,packageName,
                                                        versionName,propsJson,0,null,preFromPage);
                                                return;
                                        } catch (Exception e) {
                                        }
                                }
                        }).start();

                } catch (Exception e) {
                }
        }

        /**
         * Starts from getTenCentNormalMap and copies each key of the JSON object over it, so JSON
         * values replace base fields with the same name. For example, a base omgid plus
         * {"omgid":"x","vid":"y"} gives omgid x and vid y. An empty or unparsable string returns
         * the base map unchanged.
         */
        public Map<String, String> getPlayerTenCentNormalMap(String val) {
                Map<String, String> map = getTenCentNormalMap();

                if (!StringUtils.isEmpty(val)) {
                        try {
                                JSONObject jsonObject = new JSONObject(val);
                                if (jsonObject != null) {
                                        if (map == null) {
                                                map = new HashMap<String, String>();
                                        }
                                        java.util.Iterator<String> iter = jsonObject.keys();
                                        while (iter.hasNext()) {
                                                String key = iter.next();
                                                String value = jsonObject.getString(key);
                                                map.put(key, value);
                                        }
                                }
                        } catch (Exception e) {
                        }
                }
                return map;
        }

        /**
         * Unlike getReportProperties, this stores a missing omgid as a null value, which HashMap
         * accepts.
         */
        private Map<String, String> getTenCentNormalMap() {
                Map<String, String> properties = new HashMap<String, String>();
                SLoginHelper loginHelper = SLoginHelper.getInstance();
                if (loginHelper.isLogined()) {
                        properties.put("main_login", loginHelper.getLoginType() + "");
                        if (loginHelper.getLoginType() == 1) {
                                properties.put("appid", loginHelper.getAppId());
                                properties.put("qq_openid", loginHelper.getOpenId2());
                        } else {
                                properties.put("appid", loginHelper.getAppId());
                                properties.put("wx_openid", loginHelper.getOpenId2());
                        }
                        properties.put("vuserid", loginHelper.getUserId());
                }
                OmgidHelper omgidHelper = OmgidHelper.getInstance();
                properties.put("omgid", omgidHelper.getOmgid());
                properties.put("channel_id", OmgidHelper.ODK_CHANNEL);
                properties.put("ch", OmgidHelper.ODK_CHANNEL);
                properties.put("oem_tag", "oemvendor");
                return properties;
        }

        /**
         * Returns null when neither JSON string yields fields, and then no login or id fields are
         * added. An omgid that has not arrived yet is sent empty.
         */
        private Properties getReportProperties(String propertiesJson, String subSource) {
                // All fields below are added only when at least one JSON string parsed.
                Properties properties = jsonStringToProperties(propertiesJson, subSource);
                if (properties != null) {
                        SLoginHelper loginHelper = SLoginHelper.getInstance();
                        if (loginHelper.isLogined()) {
                                properties.setProperty("main_login", loginHelper.getLoginType() + "");
                                if (loginHelper.getLoginType() == 1) {
                                        properties.setProperty("appid", loginHelper.getAppId());
                                        properties.setProperty("qq_openid", loginHelper.getOpenId2());
                                } else {
                                        properties.setProperty("appid", loginHelper.getAppId());
                                        properties.setProperty("wx_openid", loginHelper.getOpenId2());
                                }
                                properties.setProperty("vuserid", loginHelper.getUserId());
                        }
                        OmgidHelper omgidHelper = OmgidHelper.getInstance();
                        String omgid = omgidHelper.getOmgid();
                        properties.setProperty("omgid", omgid == null ? "" : omgid);
                        properties.setProperty("channel_id", OmgidHelper.ODK_CHANNEL);
                        properties.setProperty("ch", OmgidHelper.ODK_CHANNEL);
                        properties.setProperty("oem_tag", "oemvendor");
                }
                Log.d(TAG," properties="+(properties==null?null: properties.toString()));
                return properties;
        }

        /**
         * Only refreshFinished does anything. It marks the refresh done, resumes the launch report
         * through the handler, and removes itself so later refreshes do not trigger another
         * report.
         */
        SLoginHelper.LoginListener loginListener = new SLoginHelper.LoginListener() {
                @Override
                public void loginSuccess() {

                }

                @Override
                public void logout() {

                }

                @Override
                public void updateVipState() {

                }

                @Override
                public void refreshFinished() {
                        // Set before the message is sent, so the re-entered call skips the refresh
                        // step.
                        isRefreshVip = true;
                        mReportHandler.sendEmptyMessage(MSG_REFRESH_VIP_SUCCESS);
                        SLoginHelper.getInstance().removeListener(loginListener);
                        Log.d(TAG, "refreshVip success");
                }
        };

        /**
         * Starts the launch report for the given page. Any login refresh happens inside
         * tryReportAppLaunched.
         */
        public void login(String preFromPage) {
                tryReportAppLaunched(preFromPage);
        }

        /**
         * The show report combines the merged JSON fields with login and id fields. When neither
         * string gives anything, null properties are passed on to reportRecommendShow.
         */
        public void reportShow(String propertiesJson, String subSource, String pageName) {
                Properties properties = getReportProperties(propertiesJson, subSource);
                OmgidHelper.getInstance().reportRecommendShow(properties, pageName);
        }

        /**
         * Same as reportShow, except the click event names are used.
         */
        public void reportClick(String propertiesJson, String subSource, String pageName) {
                Properties properties = getReportProperties(propertiesJson, subSource);
                OmgidHelper.getInstance().reportRecommendClick(properties, pageName);
        }

        /**
         * Merges two JSON objects, with keys from subSource overriding the same keys from propertiesJson. Each
         * string is parsed on its own, so a bad one is skipped without losing the other. Returns
         * null when both are empty or fail to parse.
         */
        private Properties jsonStringToProperties(String propertiesJson, String subSource) {
                // Stays null until one of the strings parses; that null is how callers tell that
                // neither produced fields.
                Properties properties = null;

                if (!StringUtils.isEmpty(propertiesJson)) {
                        try {
                                JSONObject jsonObject = new JSONObject(propertiesJson);
                                if (jsonObject != null) {
                                        if (properties == null) {
                                                properties = new Properties();
                                        }
                                        java.util.Iterator<String> iter = jsonObject.keys();
                                        while (iter.hasNext()) {
                                                String key = iter.next();
                                                String value = jsonObject.getString(key);
                                                properties.put(key, value);
                                        }
                                }
                        } catch (Exception e) {
                        }
                }

                // subSource is parsed second so its keys overwrite earlier ones. For example,
                // {"a":"1","b":"2"} followed by {"b":"3"} gives a=1 and b=3.
                if (!StringUtils.isEmpty(subSource)) {
                        try {
                                JSONObject jsonObject = new JSONObject(subSource);
                                if (jsonObject != null) {
                                        if (properties == null) {
                                                properties = new Properties();
                                        }
                                        java.util.Iterator<String> iter = jsonObject.keys();
                                        while (iter.hasNext()) {
                                                String key = iter.next();
                                                String value = jsonObject.getString(key);
                                                properties.put(key, value);
                                        }
                                }
                        } catch (Exception e) {
                        }
                }
                return properties;
        }

}
