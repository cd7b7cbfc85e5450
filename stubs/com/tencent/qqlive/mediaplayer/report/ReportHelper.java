// Stand-in for part of the Tencent video player SDK (com.tencent.qqlive.mediaplayer), which is not available.
// Plain stand-in: the SDK's CGI report; reports are dropped.
package com.tencent.qqlive.mediaplayer.report;

import java.util.Map;

public class ReportHelper {
    public static void reportCgiTime(Map<String, Object> extra, int cgiId, String url, int costMillis, int size,
                                     int retry, int httpCode) {
    }

    public static void reportCgiResult(int cgiId, String url, Throwable error, boolean success, int retry) {
    }
}
