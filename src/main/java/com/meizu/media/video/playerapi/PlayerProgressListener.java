package com.meizu.media.video.playerapi;

/**
 * Progress events of the player: resume after an ad landing page, end, trial-time end (onProgress with the
 * preview milliseconds) and the mid-ad countdown.
 */
public interface PlayerProgressListener {
    void onStart();

    void onEnd();

    void onProgress(long value);

    void onBufferUpdate(int value);
}
