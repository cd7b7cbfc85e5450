/*
 * Holds process-wide static routing settings and a single host callback, which the package's
 * request code reads through package-private getters. The host's callback, logger, executor,
 * server addresses and protocol parameters are installed by setters, and until they run the
 * built-in defaults apply. Until a callback is installed, the getters that forward to it return
 * -1, false, 0 or null, and the void ones do nothing. A later setter call replaces earlier values.
 * Setters that reject null or empty input keep the value that was already there.
 */
package com.tencent.qqlive.route;

import android.text.TextUtils;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.jce.RequestHead;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * @brief Special configuration of business processing
 */
public class RouteConfig {

    /**
     * Handed to the host through sendRequest; onRequestBegin passes an Object handle, the same
     * type that cancelRequest accepts.
     */
    public interface OnRequestCallback {
        void onRequestBegin(Object handle);
        void onRequestFinish(int requestId, String url, byte[] postData, int errCode, String contentType, byte[] responseData, Exception exception);
    }

    /**
     * Host-supplied hooks behind every callback-backed static method below; only one instance is
     * held at a time.
     */
    public interface ConfigCallback {
        int getRequestCmdId(JceStruct request);
        boolean checkRequestCmdId(int cmdId);
        long getLoginQQUin();
        RequestHead createRequestHead(int cmdId, int requestId, int isAuto);
        void sendRequest(int requestId, String url, Map<String,String> headers, byte[] postData, OnRequestCallback callback);
        void cancelRequest(Object handle);
        int onNetworkRequestFinish(int requestId, int errCode, Throwable throwable, String serverIp,
                                   long startTime, JceStruct response, ResponseHead responseHead, JceStruct request);
    }

    // 日志接口
    public interface Logger {
        void i(String tag, String msg);
        void d(String tag, String msg);
        void e(String tag, String msg);
        void e(String tag, String msg, Throwable tr);
    }

    //默认服务地址
    private static String sServerDomain = "route-server.example";    //域名（运营请换掉)
    private static String sServerFixedIP = "203.0.113.25";    //灾备用IP
    private static boolean sServerEnableBlackList = true;       //IP是否开启黑名单功能
    private static int sQmfAppId = 10012;
    private static byte sQmfPlatform = 1;
    /**
     * Stays 0 until setQMFParameters runs, and encodeUnifiedRequest writes it into each request
     * header it builds.
     */
    private static int sAppVerCode;

    //测试服务地址
    private static ServerInfo sDebugServerInfo;

    private static ExecutorService sExecutorService;
    /**
     * Null until setConfigCallback receives a non-null callback; after that it can be replaced but
     * never cleared, because null is ignored.
     */
    private static ConfigCallback sConfigCallback;

    public static void setConfigCallback(final ConfigCallback callback) {
        if (callback != null) {
            sConfigCallback = callback;
        }
    }

    /**
     * A null logger is ignored, so Log.sLogger keeps whatever it already held.
     */
    public static void setLogger(final Logger logger) {
        if (logger != null) {
            Log.sLogger = logger;
        }
    }

    /*
     * Method Desc: Set the default OMA service site domain name and IP
     * @param   serverName  域名(运营请换掉)
     * @param   serverIP    灾备用IP
     * @param   enableBlackList    IP是否开启黑名单功能
     */
    public static void setDefaultServerAddress(String serverName, String serverIP,
                                               boolean enableBlackList) {
        if (!TextUtils.isEmpty(serverName)) {
            sServerDomain = serverName;
        }
        if (!TextUtils.isEmpty(serverIP)) {
            sServerFixedIP = serverIP;
        }
        // Unlike the two addresses, the blacklist flag is always overwritten, even when both
        // strings are empty.
        sServerEnableBlackList = enableBlackList;
    }

    /**
     * All three values are stored unconditionally, including zero. decodeUnifiedResponse compares
     * each reply's appId with sQmfAppId, so a mismatch makes it reject replies.
     */
    public static void setQMFParameters(int qmfAppId, int appVerCode, byte qmfPlatform) {
        sQmfAppId = qmfAppId;
        sQmfPlatform = qmfPlatform;
        sAppVerCode = appVerCode;
    }

    /*
     * Method Desc: Set the OMA test service site IP
     * @param   serverIP    测试服务站点IP
     */
    public static void setDebugServerAddress(String serverIP) {
        // Whitespace-only input is treated like null and clears the debug server. A non-blank
        // value is stored as passed, without trimming, with 0 and null as the other ServerInfo
        // arguments.
        if (serverIP != null) {
            if (serverIP.trim().length() == 0) {
                serverIP = null;
            }
        }
        if (serverIP == null) {
            sDebugServerInfo = null;
        } else {
            sDebugServerInfo = new ServerInfo(serverIP, 0, null);
        }
    }

    /**
     * @brief set executor service of network request
     */
    public static void setExecutorService(final ExecutorService executorService) {
        if (executorService != null) {
            sExecutorService = executorService;
        }
    }

    /**
     * @brief get  executor service of network request
     */
    static ExecutorService getExecutorService() {
        // Falls back to the shared IO executor on each call instead of caching it, so a later
        // setExecutorService still takes effect.
        if (sExecutorService == null) {
            return ThreadManager.getInstance().getIoExecutor();
        }

        return sExecutorService;
    }

    /**
     * With no callback installed, this returns -1; checkRequestCmdId returns false, getLoginQQUin
     * returns 0 and createRequestHead returns null.
     */
    static int getRequestCmdId(JceStruct request) {
        return sConfigCallback != null ? sConfigCallback.getRequestCmdId(request) : -1;
    }

    static boolean checkRequestCmdId(int cmdId) {
        return sConfigCallback != null ? sConfigCallback.checkRequestCmdId(cmdId) : false;
    }

    static long getLoginQQUin() {
        return sConfigCallback != null ? sConfigCallback.getLoginQQUin() : 0;
    }

    static RequestHead createRequestHead(int cmdId, int requestId, int isAuto) {
        return sConfigCallback != null ? sConfigCallback.createRequestHead(cmdId, requestId, isAuto) : null;
    }

    /**
     * Without a callback the request is dropped silently and the OnRequestCallback is never
     * invoked, so a caller waiting on it gets no finish event.
     */
    static void sendRequest(int requestId, String url, Map<String,String> headers,
                                    byte[] postData, OnRequestCallback callback) {
        if (sConfigCallback != null) {
            sConfigCallback.sendRequest(requestId, url, headers, postData, callback);
        }
    }

    static void cancelRequest(Object handle) {
        if (sConfigCallback != null) {
            sConfigCallback.cancelRequest(handle);
        }
    }

    /**
     * @brief get server domain
     */
    static String getServerDomain() {
        return sServerDomain;
    }

    /**
     * @brief get server fixed IP
     */
    static String getServerFixedIP() {
        return sServerFixedIP;
    }

    /**
     * @brief 是否启用IP黑名单功能
     * @return 返回是否启用IP黑名单功能
     */
    static boolean isServerEnableBlackList() {
        return sServerEnableBlackList;
    }

    static int getQmfAppId() {
        return sQmfAppId;
    }

    static byte getQmfPlatform() {
        return sQmfPlatform;
    }

    static int getAppVerCode() {
        return sAppVerCode;
    }

    /**
     * @brief get debug server address
     */
    static ServerInfo getDebugServerAddress() {
        return sDebugServerInfo;
    }

    /**
     * Returns -1 when no callback is installed.
     */
    static int onNetworkRequestFinish(int requestId, int errCode, Throwable throwable, long startTime, String serverIp,
                                      JceStruct request, ResponseHead responseHead, JceStruct response) {
        // The callback takes serverIp before startTime and response before request, the opposite of
        // this method's order. Keep this mapping if either signature changes.
        return sConfigCallback != null ? sConfigCallback.onNetworkRequestFinish(requestId, errCode, throwable, serverIp,
                startTime, response, responseHead, request) : -1;
    }
}
