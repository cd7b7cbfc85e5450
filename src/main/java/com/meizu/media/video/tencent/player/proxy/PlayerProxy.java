/*
 * Adapts the TencentVideoPlayer singleton to the PlaybackControl interface. Each transport command
 * and query is forwarded with unchanged arguments and return values, and the proxy keeps no state
 * between calls.
 */
package com.meizu.media.video.tencent.player.proxy;

import com.meizu.media.video.playerapi.PlaybackControl;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

public class PlayerProxy implements PlaybackControl {

    /**
     * The player is fetched fresh on every call, so the proxy never holds a reference of its own.
     */
    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    @Override
    public void start() {
        getPlayer().start();
    }

    @Override
    public void pause() {
        getPlayer().pause();
    }

    @Override
    public void stop() {
        getPlayer().stop();
    }

    /**
     * The argument is passed through untouched. Its unit is whatever TencentVideoPlayer.seekTo
     * expects.
     */
    @Override
    public void seekTo(int what) {
        getPlayer().seekTo(what);
    }

    @Override
    public int getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return getPlayer().getBufferPercentage();
    }

    @Override
    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return getPlayer().isPrepared();
    }

    @Override
    public boolean isFullScreen() {
        return getPlayer().isFullScreen();
    }

    @Override
    public boolean canPause() {
        return getPlayer().canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return getPlayer().canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return getPlayer().canSeekForward();
    }
}
