/*
 * Static settings for the JS bridge: the root object name, a trusted host suffix, and debug and
 * log-output switches.
 */
package com.tencent.qqlive.sdk.jsapi;

public class JSApiConfig {

    /**
     * jsapi根对象的名字
     */
    public final static String JSAPI_ROOT_NAME = "TenvideoJSBridge";
    /**
     * 信任的host名字
     */
    public final static String TRUST_HOST = ".qq.com";
    /**
     * 是否开启日志
     */
    static boolean isDebug = true;

    /**
     * Also pushes the flag into JSApiLog, which copies it only once at load. A later change to
     * this field alone would not reach it.
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
        JSApiLog.setDebug(debug);
    }

    /**
     * 接收输出的日志
     */
    public static void setLogPrinter(JSApiLog.LogPrinter logPrinter) {
        JSApiLog.setLogPrinter(logPrinter);
    }
}
