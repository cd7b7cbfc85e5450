// Stand-in for part of the Tencent video player SDK (com.tencent.qqlive.mediaplayer), which is not available.
// Plain stand-in: the SDK's app settings; no app id is configured.
package com.tencent.qqlive.mediaplayer.app;

public class AppConfig {
    public static String getAppId() {
        return "";
    }
}
