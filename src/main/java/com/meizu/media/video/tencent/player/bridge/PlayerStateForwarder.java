/*
 * Answers the host's state queries and clear request by delegating to the TencentVideoPlayer
 * singleton, fetched per call, with no state kept here.
 */
package com.meizu.media.video.tencent.player.bridge;

import com.meizu.media.video.plugin.api.PlayerStateQuery;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

/**
 * 播放状态转发。
 */
public class PlayerStateForwarder implements PlayerStateQuery {

    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    @Override
    public boolean isActive() {
        return getPlayer().isReady();
    }

    @Override
    public boolean isLoading() {
        return getPlayer().isLoading();
    }

    @Override
    public void clear() {
        getPlayer().reset();
    }


}
