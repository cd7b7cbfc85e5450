// Stand-in for part of the Tencent video player SDK (com.tencent.qqlive.mediaplayer), which is not available.
// Plain stand-in: the native player library is not loaded, so it has no version.
package com.tencent.qqlive.mediaplayer.playernative;

public class PlayerNative {
    public static String getPlayerVersion() {
        return "";
    }

    public static String getPlayerHWDecVersion() {
        return "";
    }
}
