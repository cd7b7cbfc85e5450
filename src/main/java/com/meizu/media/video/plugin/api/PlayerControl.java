/*
 * Commands and queries a plug-in host calls on the player: play, pause, stop, seek by time,
 * position, duration, buffer percent, and state and mode flags.
 */
package com.meizu.media.video.plugin.api;

/**
 * Transport side of the player for a plug-in host (implemented by bridge.PlayerForwarder).
 */
public interface PlayerControl {
    void play();

    void pause();

    void stop();

    void seekTo(int time);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercent();

    boolean isPlaying();

    boolean isPrepared();

    boolean isCompleted();

    boolean isAdPlaying();

    boolean isVrEnabled();

    boolean isLive();
}
