package com.meizu.media.video.base.player.control;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;

/**
 * The player session as the player pieces see it (implemented by OnlinePlayerMethods): its play item and
 * state, its progress and play timers, and the flags that orientation handling reads.
 */
public interface DanmukuGuidePrefs {
    ChannelProgramDetailVideoItemBean.PlayItem getCurrentPlayItem();

    boolean isPlaying();

    /** 3 after start, 2 after pause, 1 after stop. */
    void setPlayState(int state);

    void startProgressTimer();

    void stopProgressTimer();

    void startPlayTimer();

    void stopPlayTimer();

    void onPlayStarted();

    void setActive(boolean active);

    void detach();

    boolean isVipVideo();

    boolean isFreeTrial();

    RemotePlayBean getRemotePlayBean();

    boolean isFullScreen();

    boolean isLocked();

    boolean isInteractive();

    boolean isPortraitAllowed();
}
