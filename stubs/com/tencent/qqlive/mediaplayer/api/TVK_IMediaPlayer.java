// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// The SDK's player interface with the listeners the app sets.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.ads.view.AdView;

public interface TVK_IMediaPlayer {
    interface OnVideoPreparingListener {
        void onVideoPreparing(TVK_IMediaPlayer player);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(TVK_IMediaPlayer player, int width, int height);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer player, TVK_NetVideoInfo info);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(TVK_IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer player, int module, int errorType, int extra, String errorMsg, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer player, int what, Object info);
    }

    interface OnAdClickedListener {
        void onAdSkipClick(TVK_IMediaPlayer player, boolean isSkip);

        void onAdReturnClick(TVK_IMediaPlayer player);

        void onAdFullScreenClick(TVK_IMediaPlayer player);

        void onAdExitFullScreenClick(TVK_IMediaPlayer player);

        void onAdWarnerTipClick(TVK_IMediaPlayer player);

        void onLandingViewClosed(TVK_IMediaPlayer player);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(TVK_IMediaPlayer player);
    }

    interface OnPreAdListener {
        void onPreAdPreparing(TVK_IMediaPlayer player);

        void onPreAdPrepared(TVK_IMediaPlayer player, long duration);
    }

    interface OnMidAdListener {
        void onMidAdStartCountdown(TVK_IMediaPlayer player, long countDownMilsec, long endMilsec);

        void onMidAdCountdown(TVK_IMediaPlayer player, long countDownMilsec);

        void onMidAdEndCountdown(TVK_IMediaPlayer player, long duration);

        boolean onMidAdRequest(TVK_IMediaPlayer player);

        void onMidAdPlayCompleted(TVK_IMediaPlayer player);
    }

    interface OnPostrollAdListener {
        void onPostrollAdPreparing(TVK_IMediaPlayer player);

        void onPostrollAdPrepared(TVK_IMediaPlayer player, long duration);
    }

    void setOnVideoPreparingListener(OnVideoPreparingListener l);

    void setOnVideoPreparedListener(OnVideoPreparedListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnAdClickedListener(OnAdClickedListener l);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener l);

    void setOnPreAdListener(OnPreAdListener l);

    void setOnMidAdListener(OnMidAdListener l);

    void setOnPostrollAdListener(OnPostrollAdListener l);

    void removeAllListener();

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
                         long startPosition, long skipEndPosition);

    void updateUserInfo(TVK_UserInfo userInfo);

    void onSkipAdResult(boolean skip);

    void setLoopback(boolean loopback);

    void switchDefinition(String definition);

    void setPlaySpeedRatio(float ratio);

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int msec);

    long getDuration();

    long getCurrentPostion();

    int getBufferPercent();

    boolean isPlaying();

    boolean isPauseing();

    boolean isADRunning();

    boolean isContinuePlaying();

    boolean isAdMidPagePresent();

    void removeAdMidPagePresent();

    AdView getPreAdView();

    AdView getMidAdView();

    AdView getPostrollAdView();
}
