/*
 * The contract between a rich media page and its host. The page reads state (params, progress,
 * position, user key, ticker info) and drives playback (seek, pause, resume, skip). It also asks
 * for pings, removal and click-through. BaseMraidAdView calls onRichMediaPageLoaded when its page
 * finishes loading.
 */
package com.tencent.ads.plugin;

import com.tencent.ads.data.AdTickerInfo;

/**
 * What a rich media (MRAID) ad page may ask of the ad view that shows it.
 */
public interface RichMediaAdView {
    String getParams();

    float getVideoPlayedProgress();

    int getPlayedPosition();

    void seekVideo(int seek);

    void pause();

    void resume();

    String getUserKey();

    void onH5StageReady();

    void viewMore(String adClickUrl);

    void removeRichAd();

    void setObjectViewable(int uiNumber, boolean enableViewable);

    void richMediaViewPing();

    void richMediaClickPing();

    void getUrlsForVids(String[] vids, String requestId);

    void onH5SkipAd();

    void cancelSplashAdCountdown();

    AdTickerInfo getTickerInfo();

    void onRichMediaPageLoaded();
}
