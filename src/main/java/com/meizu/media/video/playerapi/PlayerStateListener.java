package com.meizu.media.video.playerapi;

/**
 * State side of the player (implemented by TencentVideoPlayer, PlayerHelper and OnlineVideoPlayer).
 */
public interface PlayerStateListener {
    boolean isReady();

    boolean isEnabled();

    void reset();
}
