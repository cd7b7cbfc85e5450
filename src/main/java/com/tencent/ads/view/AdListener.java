/*
 * The contract the ad view uses to drive the player. It covers ad delivery and failure, skip,
 * landing-page, pause, resume and seek events. It also has two queries the player must answer at
 * any time: the current ad position and the device type.
 */
package com.tencent.ads.view;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;

import java.util.List;

/**
 * Callbacks from an AdView to the player that shows it.
 */
public interface AdListener {
    /** The ad videos to play, or null when this ad type has no video (the player goes on). */
    void onReceiveAd(AdVideoItem[] items, int adType);

    /** No ad: the player plays the video. */
    void onFailed(ErrorCode errorCode);

    void onGetTickerInfoList(List<AdTickerInfo> list);

    void onReceiveAdSelector(int adType);

    void onSkipAdClicked();

    void onForceSkipAd(boolean isSkipByVip);

    void onReturnClicked();

    void onFullScreenClicked();

    void onWarnerTipClick();

    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewClosed();

    void onPauseApplied();

    void onResumeApplied();

    void onSeekAd(int position);

    void onIvbDestoryed();

    /** Current play position of the ad in ms. */
    int reportPlayPosition();

    /** Device type the app reports (AdStore.setDevice). */
    int getDevice();
}
