package com.meizu.media.video.base.player.absmethod;

/**
 * Common base of the player's helpers (OnlinePlayerMethods, PlayerReceiverManager), which follow the
 * player's lifecycle.
 */
public abstract class AbstractPlayerHelper {
}
