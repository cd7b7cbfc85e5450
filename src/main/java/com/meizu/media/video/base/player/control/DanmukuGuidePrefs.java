/*
 * Declares the calls that player pieces make on the running session. Most calls are queries about
 * the current item, screen, lock and float-window state. The rest come as start and stop pairs
 * (seek-bar ticker, play timer, keep-screen-on) or as one-shot actions such as requesting audio
 * focus, opening the float window or detaching. All of this state lives in the implementation, so
 * callers only read flags or ask for a change.
 */
package com.meizu.media.video.base.player.control;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;

/**
 * The player session as the player pieces see it (implemented by OnlinePlayerMethods): its play item and
 * state, its progress ticker and play timer, the media session state, and the flags that orientation handling
 * reads.
 */
public interface DanmukuGuidePrefs {
    ChannelProgramDetailVideoItemBean.PlayItem getCurrentPlayItem();

    RemotePlayBean getRemotePlayBean();

    boolean isPlaying();

    /** MediaSession state: 3 playing (after start), 2 paused, 1 stopped. */
    void setPlaybackState(int state);

    /** Starts the one-second ticker that moves the controller's seek bar. */
    void startProgressUpdate();

    /**
     * Stops the ticker that startProgressUpdate began.
     */
    void stopProgressUpdate();

    /** Starts timing the span played since the last start (for the real play time in history). */
    void startPlayTimer();

    /**
     * Ends the span that startPlayTimer began.
     */
    void stopPlayTimer();

    /** Playback has started: audio focus, keep-screen-on. */
    void onPlayStarted();

    void requestAudioFocus();

    void setFlagKeepScreenOn();

    void clearFlagKeepScreenOn();

    boolean isPlayStarted();

    boolean isLocalVideo();

    boolean isLastVideo();

    boolean hasMultipleVideos();

    boolean isPlayerActive();

    boolean isFloatWindowPlaying();

    void openFloatWindow();

    /**
     * The flag is true while an ad is playing and false once it stops.
     */
    void onAdStateChanged(boolean playing);

    void setActive(boolean active);

    void detach();

    boolean isVipVideo();

    boolean isFreeTrial();

    boolean isFullScreen();

    boolean isLocked();

    boolean isInteractive();

    boolean isPortraitAllowed();
}
