/*
 * Forwards each PlayerControl command and query to the TencentVideoPlayer singleton, fetched anew
 * per call, and returns the player's answer unchanged; no state is held, so instances are
 * interchangeable.
 */
package com.meizu.media.video.tencent.player.bridge;

import com.meizu.media.video.plugin.api.PlayerControl;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

/**
 * 播放内核命令转发。
 */
public class PlayerForwarder implements PlayerControl {

    /**
     * Looked up on every call instead of being cached.
     */
    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    @Override
    public void play() {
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

    @Override
    public void seekTo(int time) {
        // The time is passed through without conversion, so it must already be in the unit the
        // player's seekTo expects.
        getPlayer().seekTo(time);
    }

    @Override
    public int getCurrentPosition() {
        // Getter values are returned as the player reports them, with no range checks here.
        return getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    @Override
    public int getBufferPercent() {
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
    public boolean isCompleted() {
        return getPlayer().isFullScreen();
    }

    @Override
    public boolean isAdPlaying() {
        return getPlayer().canPause();
    }

    @Override
    public boolean isVrEnabled() {
        return getPlayer().isEnabled();
    }

    @Override
    public boolean isLive() {
        return getPlayer().canSeekForward();
    }
}
