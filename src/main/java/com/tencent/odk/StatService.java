/*
 * Public entry point that sends app calls to the StatEngine instance obtained for the given
 * Context. init first stores the app key and install channel through StatConfig and then creates
 * that engine. Once StatConfig.setGuidDomain has been called, two extra things happen. Event
 * labels get the GUID appended, and Properties get an "omaid" entry, before the engine sees them.
 * onResume and onPause also start asynchronous GuidClient reports that carry the MTA mid. GUID
 * failures in those paths are logged and not rethrown, so tracking carries on. The public getGuid,
 * registerGuid and initGuidService methods let their GuidSdkException reach the caller.
 */
package com.tencent.odk;

import android.content.Context;

import com.tencent.odk.client.service.engine.StatEngine;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.oma.push.guid.GuidCallBack;
import com.tencent.oma.push.guid.GuidClient;
import com.tencent.oma.push.guid.GuidSdkException;

import java.util.Map;
import java.util.Properties;

/**
 * MTA主入口类
 */
public class StatService {
    /**
     * 当进入某个activity时调用此方法
     *
     * @param context activity对象
     */
    public static void onResume(Context context) {
        // The engine records the resume first. The GUID report runs after that, so a GUID failure
        // cannot stop the resume from being recorded.
        StatEngine.getInstance(context).onResume(context);
        reportOmaPush(context);

    }

    /**
     * Does nothing unless a GUID domain was set. It reports only when getGuid returns something
     * other than "0". A GuidSdkException is logged, and other throwables are not caught here.
     */
    private static void reportOmaPush(Context context) {
        if (StatConfig.isGuidDomainSet()) {
            try {
                if (!"0".equals(getGuid(context))) {
                    GuidClient instance = GuidClient.getInstance();
                    GuidClient.useAppKey();
                    // The report carries the MTA mid from StatConfig and passes null for the last
                    // two arguments.
                    instance.reportAsync(context, StatConfig.getMid(context), null, null);
                }
            } catch (GuidSdkException e) {
                StatLogger.exception("onResume", e);
            }
        }
    }

    /**
     * 当离开某个activity时调用此方法
     *
     * @param context activity对象
     */
    public static void onPause(Context context) {
        // Records the pause with the engine before any GUID work.
        StatEngine.getInstance(context).onPause(context);
        try {
            // Unlike onResume, this path does not check the GUID value first. It reports whenever
            // the domain flag is set, and catching Throwable keeps any failure from reaching the
            // activity.
            if (StatConfig.isGuidDomainSet()) {
                GuidClient instance = GuidClient.getInstance();
                GuidClient.useAppKey();
                instance.reportAsync(context, StatConfig.getMid(context), null, null);
            }
        } catch (Throwable e) {
            StatLogger.exception("onPause", e);
        }
    }

    public static void setCommonKeyValueForKVEvent(String key, Properties value) {
    }

    public static Properties getCommonKeyValueForKVEvent(String key) {
        return new Properties();
    }

    public static void stopSession() {
    }

    public static void setEnvAttributes(Context context, Map attributes) {
    }

    /**
     * 记录界面访问路径
     *
     * @param page 用户访问的界面名字
     */
    public static void trackBeginPage(Context context, String page) {
        // Begin and end page calls are sent separately to the engine. Both must be made with the
        // same page name for a page visit to pair up there.
        StatEngine.getInstance(context).trackBeginPage(context, page);
    }

    /**
     * 记录界面访问结束
     */
    public static void trackEndPage(Context context, String page) {
        StatEngine.getInstance(context).trackEndPage(context, page);
    }

    /**
     * 开启新的session
     *
     * @param context
     */
    public static void startNewSession(Context context) {
        StatEngine.getInstance(context).startNewSession(context);
    }

    /**
     * 直接记录QQ号码
     *
     * @param context
     * @param uid     用户Id
     */
    public static void reportQQ(Context context, String uid) {
        StatEngine.getInstance(context).reportQQ(context, uid);
    }


    /**
     * 记录用户账号
     *
     * @param context
     * @param playerAccount
     */
    public static void reportAccount(Context context, StatAccount playerAccount) {
        StatEngine.getInstance(context).reportAccount(context, playerAccount);
    }

    /**
     * 记录游戏帐号
     *
     * @param context Android程序的上下文对象
     */
    public static void reportGameUser(Context context, StatGameUser gameUser) {
        StatEngine.getInstance(context).reportGameUser(context, gameUser);
    }

    /**
     * 测速接口，当前为空实现
     *
     * @param context
     * @param kv      自定义参数信息
     */
    public static void testSpeed(Context context, Map kv) {
    }

    /**
     * 测速接口，当前为空实现
     *
     * @param context
     */
    public static void testSpeed(Context context) {
    }

    /**
     * 初始化
     */
    public static boolean init(final Context context, String appKey,
                               String installChannel) {
        // setAppKey and setInstallChannel each ignore null or invalid input, so passing nulls
        // keeps the values already stored. Getting the engine instance afterwards creates it with
        // those values already in place.
        StatConfig.setAppKey(appKey);
        StatConfig.setInstallChannel(installChannel);
        StatEngine.getInstance(context);
        // Returns true whenever no exception was thrown. Use initCompleted to learn whether the
        // engine has finished starting.
        return true;
    }

    @Deprecated
    public static boolean startStatService(final Context context, String appKey,
                                           String installChannel) {
        return init(context, appKey, null);
    }

    @Deprecated
    public static boolean startStatService(final Context context, String appKey,
                                           String installChannel, String midVersion) {
        return init(context, appKey, installChannel);
    }


    /**
     * Passes null key and channel, so the engine starts with whatever app key and channel are
     * already stored.
     */
    public static boolean init(final Context context) {
        return init(context, null, null);
    }

    /**
     * 返回初始化是否完成
     */
    public static boolean initCompleted(final Context context) {
        return StatEngine.getInstance(context).isInitCompleted();
    }

    /**
     * 用户上报自定义错误信息
     *
     * @param context Android程序的Context上下文
     * @param error   错误信息
     */
    public static void reportError(Context context, String error) {
        StatEngine.getInstance(context).reportError(context, error);
    }

    /**
     * 用户上报自定义异常信息
     *
     * @param context   Android程序的Context上下文
     * @param exception 异常信息
     */
    public static void reportException(final Context context, Throwable exception) {
        StatEngine.getInstance(context).reportException(context, exception);
    }

    public static void reportCrash(final Context context, Throwable tr, Thread thread) {
        StatEngine.getInstance(context).reportCrash(context, tr, thread);
    }

    /**
     * 记录自定义事件
     *
     * @param context Android程序的Context上下文
     * @param eventId 玩家操作界面的名字
     * @param label   玩家具体操作的描述
     */
    public static void trackCustomEvent(Context context, String eventId, String... label) {
        // The GUID is added before the engine sees the labels. With no GUID domain, or a GUID of
        // "0", the caller's labels pass through unchanged.
        String[] guidLabels = addGuid(context, label);
        StatEngine.getInstance(context).trackEvent(context, eventId, guidLabels, null);
    }

    public static void trackCustomKVEvent(Context context, String event,
                                          Properties props) {
        // The caller's Properties object is changed in place, gaining an "omaid" entry when a GUID
        // is available.
        addGuid(context, props);
        StatEngine.getInstance(context).trackEvent(context, event, null, props);
    }

    public static void trackCustomKVTimeIntervalEvent(Context context, int ms, String event,
                                                      Properties props) {
        addGuid(context, props);
        // The ms duration is passed through unchanged. Only props get GUID data, since this call
        // has no labels.
        StatEngine.getInstance(context).trackTimeIntervalEvent(context, ms, event, props);
    }

    /**
     * event_id的统计事件开始
     */
    public static void trackCustomBeginEvent(Context context, String eventId, String... label) {
        String[] guidLabels = addGuid(context, label);
        StatEngine.getInstance(context).trackBeginEvent(context, eventId, guidLabels, null);
    }

    /**
     * event_id的统计事件结束
     */
    public static void trackCustomEndEvent(Context context, String eventId, String... label) {
        String[] guidLabels = addGuid(context, label);
        StatEngine.getInstance(context).trackEvent(context, eventId, guidLabels, null);
    }

    /**
     * event_id的统计事件开始
     */
    public static void trackCustomBeginKVEvent(Context context, String event,
                                               Properties props) {
        addGuid(context, props);
        StatEngine.getInstance(context).trackBeginEvent(context, event, null, props);
    }

    /**
     * event_id的统计事件结束
     */
    public static void trackCustomEndKVEvent(Context context, String event,
                                             Properties props) {
        addGuid(context, props);
        StatEngine.getInstance(context).trackEvent(context, event, null, props);
    }


    public static void reportAppMonitorStat(Context context, StatAppMonitor appMonitor) {
        StatEngine.getInstance(context).reportAppMonitorStat(context, appMonitor);
    }

    public static String getSdkVersion() {
        return "5.0.9";
    }


    /**
     * Builds a new array rather than changing the caller's array. For example, ["a","b"] with guid
     * g becomes ["a","b",g], and null or [] becomes [g]. When no GUID is added, the same reference
     * comes back, which may be null.
     */
    private static String[] addGuid(Context context, String[] labelArr) {
        if (StatConfig.isGuidDomainSet()) {
            //加入Guid数据
            try {
                String guid = GuidClient.getInstance().getGuid(context);
                // A null GUID or the string "0" is treated as no GUID, so the labels are left as
                // they are.
                if (null != guid && !guid.equals("0")) {
                    if (null != labelArr && labelArr.length > 0) {
                        String[] labelArrTemp = new String[labelArr.length + 1];
                        System.arraycopy(labelArr, 0, labelArrTemp, 0, labelArr.length);
                        labelArrTemp[labelArrTemp.length - 1] = guid;
                        labelArr = labelArrTemp;
                    } else {
                        labelArr = new String[]{guid};
                    }
                }
            } catch (Throwable e) {
                StatLogger.exception("insertGuid", e);
            }
        }
        return labelArr;
    }

    /**
     * Puts the GUID under the key "omaid" and overwrites any value the caller already stored under
     * that key. A null props is skipped without error.
     */
    private static void addGuid(Context context, Properties props) {
        if (StatConfig.isGuidDomainSet()) {
            //加入Guid数据
            try {
                String guid = GuidClient.getInstance().getGuid(context);
                if (null != guid && !guid.equals("0") && null != props) {
                    props.put("omaid", guid);
                }
            } catch (Throwable e) {
                StatLogger.exception("insertGuid", e);
            }
        }
    }


    /*
     OMA SDK
     */
    public static void initGuidService(Context context, String appKey) throws GuidSdkException {
        // Starts GuidClient with the app key that StatConfig has stored, not with the appKey
        // argument.
        String storedAppKey = StatConfig.getAppKey(context);
        GuidClient instance = GuidClient.getInstance();
        GuidClient.useAppKey();
        instance.init(context, storedAppKey);
    }

    /**
     * GUID
     *
     * @param context
     * @return
     */
    public static String getGuid(Context context) throws GuidSdkException {
        // Like every GuidClient call in this class, it first gets the singleton, then calls the
        // static useAppKey(), then makes the request. A GuidSdkException is passed on to the
        // caller.
        GuidClient instance = GuidClient.getInstance();
        GuidClient.useAppKey();
        return instance.getGuid(context);
    }

    /**
     * GUID
     *
     * @param context
     * @param guidCallBack
     */
    public static void getGuid(Context context, GuidCallBack guidCallBack) throws GuidSdkException {
        GuidClient instance = GuidClient.getInstance();
        GuidClient.useAppKey();
        // This is the asynchronous form: the result is delivered to guidCallBack.
        instance.getGuid(context, guidCallBack);
    }

    public static void registerGuid(Context context, String account) throws GuidSdkException {
        GuidClient instance = GuidClient.getInstance();
        GuidClient.useAppKey();
        // Registers the account together with the MTA mid taken from StatConfig.getMid.
        instance.registerGuid(context, account, StatConfig.getMid(context));
    }
}
