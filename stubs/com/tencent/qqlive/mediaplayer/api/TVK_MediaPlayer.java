// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// Plain stand-in for the SDK's player: openMediaPlayer reports preparing, the definitions (sd/hd/shd) and
// prepared on the main looper; on the first start it reports the first frame (info 23); the position then runs
// with the clock while playing, up to a fixed duration, where it reports completion. A video without a vid reports an error. No ads are played.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.ads.view.AdView;

import java.util.ArrayList;

public class TVK_MediaPlayer implements TVK_IMediaPlayer {
    /** Length of every video of the stand-in, in ms. */
    public static final long DURATION = 10 * 60 * 1000L;
    /** Info code sent once the first frame of an opened video is shown. */
    public static final int INFO_FIRST_FRAME = 23;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVideoPreparingListener preparingListener;
    private OnVideoPreparedListener preparedListener;
    private OnNetVideoInfoListener netVideoInfoListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private boolean rendered;

    private String vid;
    private String definition;
    private float speedRatio = 1f;
    private boolean opened;
    private boolean playing;
    private boolean paused;
    private long position;
    private long startedAt;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(TVK_MediaPlayer.this);
            }
        }
    };

    public String getVid() {
        return vid;
    }

    public String getDefinition() {
        return definition;
    }

    public float getPlaySpeedRatio() {
        return speedRatio;
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener l) {
        preparingListener = l;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener l) {
        netVideoInfoListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener l) {
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener l) {
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener l) {
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener l) {
    }

    @Override
    public void setOnPostrollAdListener(OnPostrollAdListener l) {
    }

    @Override
    public void removeAllListener() {
        preparingListener = null;
        preparedListener = null;
        netVideoInfoListener = null;
        completionListener = null;
        seekCompleteListener = null;
        errorListener = null;
        infoListener = null;
    }

    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
                                final String definition, final long startPosition, long skipEndPosition) {
        handler.removeCallbacks(completion);
        vid = videoInfo == null ? null : videoInfo.getVid();
        this.definition = definition == null ? "sd" : definition;
        playing = false;
        paused = false;
        opened = false;
        rendered = false;
        position = Math.max(0, Math.min(startPosition, DURATION));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (vid == null || vid.length() == 0) {
                    if (errorListener != null) {
                        errorListener.onError(TVK_MediaPlayer.this, 101, 0, 0, "no vid", null);
                    }
                    return;
                }
                if (preparingListener != null) {
                    preparingListener.onVideoPreparing(TVK_MediaPlayer.this);
                }
                ArrayList<TVK_NetVideoInfo.DefnInfo> list = new ArrayList<TVK_NetVideoInfo.DefnInfo>();
                list.add(new TVK_NetVideoInfo.DefnInfo("sd"));
                list.add(new TVK_NetVideoInfo.DefnInfo("hd"));
                list.add(new TVK_NetVideoInfo.DefnInfo("shd"));
                if (netVideoInfoListener != null) {
                    netVideoInfoListener.onNetVideoInfo(TVK_MediaPlayer.this,
                            new TVK_NetVideoInfo(new TVK_NetVideoInfo.DefnInfo(TVK_MediaPlayer.this.definition), list, 0));
                }
                opened = true;
                if (preparedListener != null) {
                    preparedListener.onVideoPrepared(TVK_MediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
    }

    @Override
    public void onSkipAdResult(boolean skip) {
    }

    @Override
    public void setLoopback(boolean loopback) {
    }

    @Override
    public void switchDefinition(String definition) {
        this.definition = definition;
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        position = getCurrentPostion();
        startedAt = SystemClock.uptimeMillis();
        speedRatio = ratio;
        schedule();
    }

    @Override
    public void start() {
        if (!opened || playing) {
            return;
        }
        playing = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        schedule();
        if (!rendered) {
            rendered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (infoListener != null) {
                        infoListener.onInfo(TVK_MediaPlayer.this, INFO_FIRST_FRAME, null);
                    }
                }
            });
        }
    }

    private void schedule() {
        handler.removeCallbacks(completion);
        if (playing) {
            handler.postDelayed(completion, (long) ((DURATION - position) / speedRatio));
        }
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPostion();
        playing = false;
        paused = true;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        paused = false;
        opened = false;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void seekTo(int msec) {
        position = Math.max(0, Math.min(msec, DURATION));
        startedAt = SystemClock.uptimeMillis();
        schedule();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(TVK_MediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getDuration() {
        return opened ? DURATION : 0;
    }

    @Override
    public long getCurrentPostion() {
        if (!playing) {
            return position;
        }
        return Math.min(DURATION, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speedRatio));
    }

    @Override
    public int getBufferPercent() {
        return opened ? 100 : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPauseing() {
        return paused;
    }

    @Override
    public boolean isADRunning() {
        return false;
    }

    @Override
    public boolean isContinuePlaying() {
        return false;
    }

    @Override
    public boolean isAdMidPagePresent() {
        return false;
    }

    @Override
    public void removeAdMidPagePresent() {
    }

    @Override
    public AdView getPreAdView() {
        return null;
    }

    @Override
    public AdView getMidAdView() {
        return null;
    }

    @Override
    public AdView getPostrollAdView() {
        return null;
    }
}
