/*
 * Single setter through which a host installs its player event listener.
 */
package com.meizu.media.video.plugin.api;

/**
 * Where a plug-in host registers its event listener.
 */
public interface PlayerListenerRegistry {
    void setListener(PlayerEventListener listener);
}
