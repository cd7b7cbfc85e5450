/*
 * Forwards the PlayerStateListener calls to TencentVideoPlayer's singleton. It looks the singleton
 * up on every call, so it always reaches the current instance and keeps no state.
 */
package com.meizu.media.video.tencent.player.proxy;

import com.meizu.media.video.playerapi.PlayerStateListener;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

/**
 * Exposes the TencentVideoPlayer singleton as a PlayerStateListener (the state side next to PlayerFacade and
 * PlayerProxy).
 */
public class PlayerHelper implements PlayerStateListener {

    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    @Override
    public boolean isReady() {
        return getPlayer().isReady();
    }

    @Override
    public boolean isEnabled() {
        return getPlayer().isEnabled();
    }

    @Override
    public void reset() {
        getPlayer().reset();
    }
}
