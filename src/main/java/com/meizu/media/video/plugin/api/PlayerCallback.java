package com.meizu.media.video.plugin.api;

/**
 * Progress callbacks for a plug-in host: resume, pause, trial-time progress and the ad countdown.
 */
public interface PlayerCallback {
    void onCountdown(int countDownMilsec);

    void onPause();

    void onProgress(long info);

    void onResume();
}
