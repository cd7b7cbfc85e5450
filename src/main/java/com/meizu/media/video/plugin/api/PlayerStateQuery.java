/*
 * Three calls a host uses to ask about activity and loading, and to clear.
 */
package com.meizu.media.video.plugin.api;

/**
 * State side of the player for a plug-in host (implemented by bridge.PlayerStateForwarder).
 */
public interface PlayerStateQuery {
    boolean isActive();

    boolean isLoading();

    void clear();
}
