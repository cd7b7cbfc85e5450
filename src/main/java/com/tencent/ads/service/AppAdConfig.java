/*
 * One process-wide instance holds what the host app chose for ad timing, frequency, size limits
 * and which player controls appear. The host sets values before ads play, and SDK code reads them
 * through the getters. Numeric limits start at NOT_SET, so every reader must compare with NOT_SET
 * before treating a value as a real limit. Flags start at fixed defaults and need no such check.
 * The service handler is a hook the host supplies and stays null until set.
 */
package com.tencent.ads.service;

import com.tencent.ads.view.AdServiceHandler;

/**
 * Settings the host app gives the ad SDK. Numbers left at -99 are "not set": the SDK then uses its
 * remote config (AdConfig) or skips the check.
 */
public class AppAdConfig {
    /**
     * The sentinel every numeric limit starts with; passing it to a setter puts that limit back to
     * not set.
     */
    public static final int NOT_SET = -99;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one set of values.
     */
    private static final AppAdConfig INSTANCE = new AppAdConfig();

    /**
     * The eight fields from here stay NOT_SET until the host calls their setter. No setter checks
     * range, so zero or negative values other than -99 are stored as given and read back as real
     * limits.
     */
    private int adRequestTimeout = NOT_SET;
    private int minAdInterval = NOT_SET;
    private int maxAdFrequencyPerDay = NOT_SET;
    private int minVideoDurationForAd = NOT_SET;
    private int maxSameAdInterval = NOT_SET;
    private int maxAdAmount = NOT_SET;
    private int skipAdThreshold = NOT_SET;
    private int adDetailShowTime = NOT_SET;
    /**
     * Defaults to 1 rather than NOT_SET, so this value is always a concrete choice even when the
     * host sets nothing.
     */
    private int openLandingPageWay = 1;
    /**
     * Flags default to true except useMma, forGoogle and supportFullscreenClick, which stay false
     * until enabled; each setter simply overwrites its flag.
     */
    private boolean enableAdForCacheVideo = true;
    private boolean useMma = false;
    private boolean forGoogle = false;
    private boolean warnerHaveAd = true;
    private boolean showCountDown = true;
    private boolean showReturn = true;
    private boolean showSkip = true;
    private boolean showDetail = true;
    private boolean showFullScrn = true;
    private boolean showAdDetailButton = true;
    private boolean showVolume = true;
    private boolean supportFullscreenClick = false;
    /**
     * Null until setAdServiceHandler is called, so callers of the getter have to handle null.
     */
    private AdServiceHandler adServiceHandler;

    public static AppAdConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Getters and setters are plain reads and writes with no validation, so whatever the host
     * passes is what readers get back.
     */
    public int getAdRequestTimeout() { return adRequestTimeout; }
    public void setAdRequestTimeout(int s) { this.adRequestTimeout = s; }
    public int getMinAdInterval() { return minAdInterval; }
    public void setMinAdInterval(int s) { this.minAdInterval = s; }
    public int getMaxAdFrequencyPerDay() { return maxAdFrequencyPerDay; }
    public void setMaxAdFrequencyPerDay(int n) { this.maxAdFrequencyPerDay = n; }
    public int getMinVideoDurationForAd() { return minVideoDurationForAd; }
    public void setMinVideoDurationForAd(int s) { this.minVideoDurationForAd = s; }
    public int getMaxSameAdInterval() { return maxSameAdInterval; }
    public void setMaxSameAdInterval(int s) { this.maxSameAdInterval = s; }
    public int getMaxAdAmount() { return maxAdAmount; }
    public void setMaxAdAmount(int n) { this.maxAdAmount = n; }
    public int getSkipAdThreshold() { return skipAdThreshold; }
    public void setSkipAdThreshold(int s) { this.skipAdThreshold = s; }
    public int getAdDetailShowTime() { return adDetailShowTime; }
    public void setAdDetailShowTime(int s) { this.adDetailShowTime = s; }
    public int getOpenLandingPageWay() { return openLandingPageWay; }
    public void setOpenLandingPageWay(int way) { this.openLandingPageWay = way; }
    public boolean isEnableAdForCacheVideo() { return enableAdForCacheVideo; }
    public void setEnableAdForCacheVideo(boolean b) { this.enableAdForCacheVideo = b; }
    public boolean isUseMma() { return useMma; }
    public void setUseMma(boolean b) { this.useMma = b; }
    public boolean isForGoogle() { return forGoogle; }
    public void setForGoogle(boolean b) { this.forGoogle = b; }
    public boolean shouldWarnerHaveAd() { return warnerHaveAd; }
    public void setWarnerHaveAd(boolean b) { this.warnerHaveAd = b; }
    public boolean isShowCountDown() { return showCountDown; }
    public void setShowCountDown(boolean b) { this.showCountDown = b; }
    public boolean isShowReturn() { return showReturn; }
    public void setShowReturn(boolean b) { this.showReturn = b; }
    public boolean isShowSkip() { return showSkip; }
    public void setShowSkip(boolean b) { this.showSkip = b; }
    public boolean isShowDetail() { return showDetail; }
    public void setShowDetail(boolean b) { this.showDetail = b; }
    public boolean isShowFullScrn() { return showFullScrn; }
    public void setShowFullScrn(boolean b) { this.showFullScrn = b; }
    public boolean isShowAdDetailButton() { return showAdDetailButton; }
    public void setShowAdDetailButton(boolean b) { this.showAdDetailButton = b; }
    public boolean isShowVolume() { return showVolume; }
    public void setShowVolume(boolean b) { this.showVolume = b; }
    public boolean isSupportFullscreenClick() { return supportFullscreenClick; }
    public void setSupportFullscreenClick(boolean b) { this.supportFullscreenClick = b; }
    public AdServiceHandler getAdServiceHandler() { return adServiceHandler; }
    public void setAdServiceHandler(AdServiceHandler h) { this.adServiceHandler = h; }
}
