package com.meizu.media.video.playerapi;

/**
 * Transport side of the player (implemented by TencentVideoPlayer, PlayerProxy and OnlineVideoPlayer).
 */
public interface PlaybackControl {
    void start();

    void pause();

    void stop();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    boolean isPlaying();

    boolean isPrepared();

    boolean isFullScreen();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();
}
