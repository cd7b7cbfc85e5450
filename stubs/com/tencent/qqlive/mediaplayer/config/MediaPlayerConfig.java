// Stand-in for part of the Tencent video player SDK (com.tencent.qqlive.mediaplayer), which is not available.
// Plain stand-in: the SDK's player switches.
package com.tencent.qqlive.mediaplayer.config;

public class MediaPlayerConfig {
    public static class PlayerConfig {
        public static boolean is_use_neonso_for_arch64 = false;
    }
}
