/*
 * Holds the process-wide SDK settings in static fields. Most values go through a setter that
 * checks them first: a value that is out of range or malformed is logged through StatLogger and
 * dropped, so the earlier value stays in force. Some settings are not kept here at all. The app
 * key, install channel, user id, report strategy and parallel timing limit are passed on to the
 * client repositories, and the running mode, GUID domain and debug flag are passed on to the GUID
 * SDK. setGuidDomain also sets a flag that StatService reads, and while it is set StatService adds
 * GUID data to events and sends GUID reports.
 */
package com.tencent.odk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.odk.client.repository.ParallelTimingLimiter;
import com.tencent.odk.client.repository.TimingEventRepository;
import com.tencent.odk.client.repository.ReportStrategyRepository;
import com.tencent.odk.client.repository.AppInfoRepository;
import com.tencent.odk.client.repository.vo.ReportStrategy;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.oma.push.guid.GuidClient;
import com.tencent.oma.push.guid.GuidConfig;
import com.tencent.oma.push.guid.Mode;

import java.net.MalformedURLException;
import java.net.URL;

public class StatConfig {

    /**
     * 用户上报信息到MTA的URL
     */
    private static String reportUrl = "http://mtrace.report.example/mkvcollect";

    /**
     * 用户上报信息到BOSS的URL
     */
    private static volatile String bossReportUrl = "http://btrace.report.example/kvcollect";

    /**
     * session间隔超时时间，如果客户想修改session间隔时间如Android 利用StatConfig.setSessionTimoutMillis(xxxx)方法
     */
    private static int sessionTimeoutMillis = 30 * 1000;

    /**
     * 是否自动检测发生错误的堆栈信息
     */
    private static boolean autoExceptionCaught = true;

    /**
     * 是否启动传送策略
     */
    private static boolean enableSmartReporting = true;

    /**
     * 最大的存储的调用次数
     */
    private static int maxStoreEventCount = 100000;

    /**
     * 批量发送的记录数目
     */
    private static int maxBatchReportCount = 30;

    /**
     * 最大延时发送时长，单位：分钟
     */
    private static int sendPeriodMinutes = 180;

    /**
     * 放开debug模式，客户可以看到sdk在手机上的输出日志信息
     */
    private static boolean debugEnable = false;

    /**
     * 发送失败时，最大的重试发送次数
     */
    private static int maxSendRetryCount = 10;

    /**
     * 是否可用MTA
     */
    private static boolean enableStatService = true;

    /**
     * 一次发送多少个访问session
     */
    private static int maxSessionStatReportCount = 0;

    /**
     * 一天内session的上限个数
     */
    private static int maxDaySessionNumbers = 20;

    /**
     * 上报事件的最大长度
     */
    private static int maxReportEventLength = 4096;

    /**
     * 是否支持多进程
     */
    private static boolean enableConcurrentProcess = false;

    /**
     * 是否设置过Guid上报域名
     */
    private static volatile boolean guidDomainSet = false;


    /**
     * Hands off to StatService.init(context), which passes a null app key and null channel.
     * Because of that, the key and channel already stored in AppInfoRepository are left as they
     * are.
     */
    public static boolean init(Context context){
        return StatService.init(context);
    }

    public static String getStatReportUrl() {
        return reportUrl;
    }

    /**
     * Rejects null or empty input. It then builds a java.net.URL only as a syntax check. Any
     * exception from that check is caught, so a bad string is logged and the current reportUrl
     * stays unchanged.
     */
    public static void setStatReportUrl(String statReportUrl) {
        if (TextUtils.isEmpty(statReportUrl)) {
            StatLogger.error("statReportUrl cannot be null or empty.");
            return;
        }
        try {
            new URL(statReportUrl);
        } catch (Exception e) {
            StatLogger.error("setStatReportUrl " + statReportUrl + " " + e.toString());
            return;
        }
        reportUrl = statReportUrl;
        StatLogger.info("setStatReportUrl:" + reportUrl);
    }

    /**
     * Takes only a host and adds the fixed "mkvcollect" path through buildUrl. The result then
     * gets the same URL syntax check as setStatReportUrl before it replaces reportUrl.
     */
    public static void setStatReportHost(String host) {
        if (TextUtils.isEmpty(host)) {
            StatLogger.error("setStatReportHost host cannot be null or empty.");
            return;
        }
        String statReportUrl = buildUrl(host, "mkvcollect");
        try {
            new URL(statReportUrl);
        } catch (MalformedURLException e) {
            StatLogger.error("setStatReportHost " + host + " " + e.toString());
            return;
        }

        reportUrl = statReportUrl;
        StatLogger.info("setStatReportHost url:" + reportUrl + ", host:" + host);
    }

    /**
     * Removes one trailing slash before the check, so "x/kvcollect/" is stored as "x/kvcollect". A
     * second trailing slash would be kept.
     */
    public static void setBossReportUrl(String qqReportUrl) {
        if (TextUtils.isEmpty(qqReportUrl)) {
            StatLogger.error("setBossReportUrl host cannot be null or empty.");
            return;
        }

        if (qqReportUrl.endsWith("/")) {
            qqReportUrl = qqReportUrl.substring(0, qqReportUrl.length() - 1);
        }

        try {
            new URL(qqReportUrl);
        } catch (MalformedURLException e) {
            StatLogger.error("setBossReportUrl " + qqReportUrl + e);
            return;
        }
        // bossReportUrl is volatile, so a thread that later calls getBossReportUrl sees this
        // write.
        bossReportUrl = qqReportUrl;
        StatLogger.info("setBossReportHost url:" + bossReportUrl);
    }

    public static void setBossReportHost(String host) {
        if (TextUtils.isEmpty(host)) {
            StatLogger.error("setBossReportUrl host cannot be null or empty.");
            return;
        }
        // This local variable hides the static field, so the assignment below has to name
        // StatConfig.bossReportUrl to update the field.
        String bossReportUrl = buildUrl(host, "kvcollect");
        try {
            new URL(bossReportUrl);
        } catch (MalformedURLException e) {
            StatLogger.error("setBossReportUrl setBossReportHost " + e);
            return;
        }
        StatConfig.bossReportUrl = bossReportUrl;
        StatLogger.info("setBossReportUrl url:" + StatConfig.bossReportUrl
                + ", host:" + host);
    }

    public static String getBossReportUrl() {
        return bossReportUrl;
    }

    private static String buildUrl(String host, String path) {
        StringBuilder builder = new StringBuilder(host.length() + path.length()
                + 10);
        if (!host.startsWith("http")) {
            builder.append("http://");
        }
        builder.append(host);
        // A slash is added only when neither side has one. Host "h/" with path "p" gives "h/p",
        // not "h//p". Host "h/" with path "/p" still gives "h//p".
        if (!(host.endsWith("/") || path.startsWith("/"))) {
            builder.append("/");
        }
        builder.append(path);

        return builder.toString();
    }

    /**
     * 获取appkey
     *
     * @param context Android程序的上下文对象
     * @return String 返回所获得的appkey字符串
     */
    public static String getAppKey(Context context) {
        return AppInfoRepository.getAppKey(context);
    }

    /**
     * 设置appkey
     *
     * @param appKey 即网站号
     */
    public static void setAppKey(String appKey) {
        // Null is caught by isEmpty before length() is called. The limit counts chars and not
        // encoded bytes, so a 257-char key is rejected. A rejected key leaves the key that was
        // stored before.
        if (TextUtils.isEmpty(appKey) || appKey.length() > 256) {// exceed 256
            // bytes
            StatLogger.error("appkey in StatConfig.setAppKey() is null or exceed 256 bytes");
            return;
        }

        // The key is not kept in a field here. getAppKey reads it back from AppInfoRepository.
        AppInfoRepository.setAppKey(appKey);
    }

    public static int getSessionTimoutMillis() {
        return sessionTimeoutMillis;
    }

    /**
     * 自定义设置Session的过期时间, 范围[1000ms, 24 * 60 * 60 * 1000ms]
     */
    public static void setSessionTimoutMillis(int sessionTimoutMillis) {
        // The upper bound 24*60*60*1000 is 86,400,000 ms, which is one day and fits in an int.
        // Values outside [1000, 86400000] are logged, and the 30 s default or the last valid value
        // stays.
        if (sessionTimoutMillis < 1000 || sessionTimoutMillis > 24 * 60 * 60
                * 1000) {
            StatLogger.error("setSessionTimoutMillis can not exceed the range of [1000, 24 * 60 * 60 * 1000].");
            return;
        }
        sessionTimeoutMillis = sessionTimoutMillis;
    }

    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    /**
     * 设置Android程序自动捕获Crash信息，默认为开启
     */
    public static void setAutoExceptionCaught(boolean isAutoExceptionCaught) {
        autoExceptionCaught = isAutoExceptionCaught;
    }

    public static boolean isEnableSmartReporting() {
        return enableSmartReporting;
    }

    /**
     * 开启或关闭智能上报策略,默认开启
     */
    public static void setEnableSmartReporting(boolean enableSmartReporting) {
        StatConfig.enableSmartReporting = enableSmartReporting;
    }

    public static int getMaxStoreEventCount() {
        return maxStoreEventCount;
    }

    /**
     * sdk本地最大保存多少条上报记录, 范围[5000, 100000]
     */
    public static void setMaxStoreEventCount(int maxStoreEventCount) {
        // Any value below 5000 is refused, so the stored count can never be set lower than that.
        // Accepted values replace the 100000 default.
        if (maxStoreEventCount < 5000 || maxStoreEventCount > 100000) {
            StatLogger.error("setMaxStoreEventCount can not exceed the range of [5000, 100000].");
            return;
        }
        StatConfig.maxStoreEventCount = maxStoreEventCount;
    }

    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    /**
     * 设置批量回传数目 (范围(2~100))
     */
    public static void setMaxBatchReportCount(int maxBatchReportCount) {
        // Values outside [2, 100] are dropped. Unlike the other range checks, this one logs at
        // warn level.
        if (maxBatchReportCount < 2 || maxBatchReportCount > 100) {
            StatLogger.warn("setMaxBatchReportCount can not exceed the range of [2,100].");
            return;
        }
        StatConfig.maxBatchReportCount = maxBatchReportCount;
    }


    public static int getSendPeriodMinutes() {
        return sendPeriodMinutes;
    }

    /**
     * 设置发送时间间隔(单位分钟)
     */
    public static void setSendPeriodMinutes(int sendPeriodMinutes) {
        // 7*24*60 is 10080 minutes, which is one week. The default is 180 minutes.
        if (sendPeriodMinutes < 1 || sendPeriodMinutes > 7 * 24 * 60) {
            StatLogger.error("setSendPeriodMinutes can not exceed the range of [1, 7*24*60] minutes.");
            return;
        }
        StatConfig.sendPeriodMinutes = sendPeriodMinutes;
    }


    public static boolean isDebugEnable() {
        return debugEnable;
    }

    /**
     * The same flag is pushed into GuidConfig, so the GUID SDK's debug logging is switched on or
     * off together with this SDK's flag.
     */
    public static void setDebugEnable(boolean debugEnable) {
        StatConfig.debugEnable = debugEnable;
        GuidConfig.setDebugEnable(debugEnable);
    }

    /**
     * 发送失败时，最大的重试发送次数
     */

    public static void setMaxSendRetryCount(int maxSendRetryCount) {
        // Accepts 1 to 1000 retries. A value of 0 is rejected, so retrying cannot be switched off
        // through this setter.
        if (maxSendRetryCount < 1 || maxSendRetryCount > 1000) {
            StatLogger.error("setMaxSendRetryCount can not exceed the range of [1,1000].");
            return;
        }
        StatConfig.maxSendRetryCount = maxSendRetryCount;
    }

    /**
     * 获取最大的重试次数
     */
    public static int getMaxSendRetryCount() {
        return maxSendRetryCount;
    }

    /**
     * 设置同时存在的定时事件个数上限, 范围[1, 4096]
     */
    public static void setMaxParallelTimmingEvents(int maxParallelTimmingEvents) {
        // No local field holds this limit. After the range check, the same value goes to both
        // TimingEventRepository and ParallelTimingLimiter, so the two limits stay equal.
        if (maxParallelTimmingEvents < 1 || maxParallelTimmingEvents > 4096) {
            StatLogger.error("setMaxParallelTimmingEvents can not exceed the range of [1, 4096].");
            return;
        }
        TimingEventRepository.setMaxParallelTimingEvents(maxParallelTimmingEvents);
        ParallelTimingLimiter.setMaxParallelEvents(maxParallelTimmingEvents);
    }

    /**
     * 获取下载渠道信息
     */
    public static String getInstallchannel(Context context) {
        return AppInfoRepository.getInstallChannel(context);
    }

    public static void setInstallChannel(String installChannel) {
        // Null or empty input is ignored without a log entry. A channel longer than 128 chars is
        // logged as an error. In both cases the stored channel is not changed.
        if (TextUtils.isEmpty(installChannel)) {
            return;
        }
        if (installChannel.length() > 128) {
            StatLogger.error("the length of installChannel can not exceed the range of 128 bytes.");
            return;
        }
        AppInfoRepository.setInstallChannel(installChannel);
    }

    public static boolean isEnableStatService() {
        return enableStatService;
    }

    /**
     * 开启或关闭MTA收集信息的功能
     */
    public static void setEnableStatService(boolean enable) {
        // Setting false only stores the flag and logs a warning. Setting true again restores the
        // flag with no log.
        enableStatService = enable;
        if (!enable) {
            StatLogger.warn("!!!!!!MTA StatService has been disabled!!!!!!");
        }
    }

    public static int getMaxSessionStatReportCount() {
        return maxSessionStatReportCount;
    }

    public static void setMaxSessionStatReportCount(
            int maxSessionStatReportCount) {
        // Zero is allowed and is also the default. Only negative values are refused.
        if (maxSessionStatReportCount < 0) {
            StatLogger.error("maxSessionStatReportCount cannot be less than 0.");
            return;
        }
        StatConfig.maxSessionStatReportCount = maxSessionStatReportCount;
    }

    public static int getMaxDaySessionNumbers() {
        return maxDaySessionNumbers;
    }

    public static void setMaxDaySessionNumbers(int maxDaySessionNumbers) {
        // Zero and negative values are refused, so the daily session cap is always at least 1.
        if (maxDaySessionNumbers <= 0) {
            StatLogger.error("maxDaySessionNumbers must be greater than 0.");
            return;
        }
        StatConfig.maxDaySessionNumbers = maxDaySessionNumbers;
    }

    public static int getMaxReportEventLength() {
        return maxReportEventLength;
    }

    public static void setMaxReportEventLength(int maxReportEventLength) {
        // Only values of 1 or more are stored. The default is 4096.
        if (maxReportEventLength <= 0) {
            StatLogger.error("maxReportEventLength on setMaxReportEventLength() must greater than 0.");
            return;
        }
        StatConfig.maxReportEventLength = maxReportEventLength;
    }

    public static boolean isEnableConcurrentProcess() {
        return enableConcurrentProcess;
    }

    public static void setEnableConcurrentProcess(boolean enableConcurrentProcess) {
        StatConfig.enableConcurrentProcess = enableConcurrentProcess;
    }

    public static String getCustomUserId(Context context) {
        return AppInfoRepository.getCustomUserId(context);
    }

    public static void setCustomUserId(Context context, String uid) {
        AppInfoRepository.setCustomUserId(uid);
    }

    public static String getMid(Context context) {
        return AppInfoRepository.getMid(context);
    }

    public static ReportStrategy getReportStrategy(Context context) {
        return ReportStrategyRepository.getReportStrategy(context);
    }

    public static void setReportStrategy(Context context, int strategyType) {
        // The int is turned into a ReportStrategy with ReportStrategy.fromValue before it is
        // stored per context by ReportStrategyRepository.
        ReportStrategyRepository.setReportStrategy(context, ReportStrategy.fromValue(strategyType));
    }



    public static String getCustomProperty(String key) {
        return null;
    }

    public static String getCustomProperty(String key, String defaultString) {
        return defaultString;
    }



    /**
     * The running mode is kept only in GuidConfig. Getter and setter both read and write it there.
     */
    public static Mode getRunningMode() {
        return GuidConfig.getRunningMode();
    }

    public static void setRunningMode(Mode runMode) {
        GuidConfig.setRunningMode(runMode);
    }

    /**
     * 设置Guid上报域名
     */
    public static void setGuidDomain(String guidUrl) {
        // The domain is handed to GuidConfig first and the flag is set after that, so a reader who
        // sees the flag also finds the domain already stored. Nothing here ever clears the flag,
        // so once any call has been made, GUID handling stays on for the rest of the process.
        GuidConfig.setGuidDomain(guidUrl);
        guidDomainSet = true;


    }

    /**
     * This is package-private. StatService uses it to decide whether to touch GuidClient at all.
     */
    static boolean isGuidDomainSet() {
        return guidDomainSet;
    }

    public static String getGuidDomain() {
        return GuidConfig.getGuidDomain();

    }

    /**
     * 设置Guid上报Boss域名
     *
     * @param bossLogReportDomain
     */
    public static void setLogReportDomain(String bossLogReportDomain) {
        // Passes the domain straight to GuidClient. Unlike setGuidDomain, this does not set
        // guidDomainSet.
        GuidClient.setLogReportDomain(bossLogReportDomain);
    }
}
