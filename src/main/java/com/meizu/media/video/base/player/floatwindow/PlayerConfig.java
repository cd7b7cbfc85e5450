/*
 * Keeps the feature switches as static flags that are set and read directly. It also creates one
 * instance lazily, whose methods hold no state of their own. They read the VideoPlayerData and
 * PlayerOutData singletons on every call, so the answers always follow the current player data.
 */
package com.meizu.media.video.base.player.floatwindow;

import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;

/**
 * Player switches read by the session and the detail page: the feature flags, whether the float window is
 * up, and the definition to open a video with.
 */
public class PlayerConfig {
    /** Start positions from the detail list are applied. */
    public static boolean enabled = false;
    /** The float window feature is on. */
    public static boolean floatEnabled = false;
    /** Reset-style VIP checks are handled by the engine (both set: no extra check). */
    public static boolean isSupported = false;
    public static boolean isEnabled = false;

    private static PlayerConfig instance;

    /**
     * Created on the first call. The method is synchronized so that threads racing on the first
     * call all get the same object.
     */
    public static synchronized PlayerConfig getInstance() {
        if (instance == null) {
            instance = new PlayerConfig();
        }
        return instance;
    }

    /** Playback runs in the float window. */
    public static boolean isFloatWindowMode() {
        // Read at call time from the shared player data and never cached here.
        return VideoPlayerData.getInstance().isFloating;
    }

    /** The definition code (1-5) chosen for the player. */
    public int getDefaultBitrate() {
        // Passes on PlayerOutData's screen-mode value as it is.
        return PlayerOutData.getInstance().getScreenMode();
    }

    /** The page under the player is finished once playback moved to the float window. */
    public boolean shouldFinishActivity() {
        // Follows the float-window flag read at call time, so the answer changes as soon as
        // playback leaves or enters the float window.
        return isFloatWindowMode();
    }
}
