// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// Plain stand-in for the SDK's player: openMediaPlayer reports preparing, the definitions (sd/hd/shd) and
// prepared on the main looper; on the first start it reports the first frame (info 23); the position then runs
// with the clock while playing, up to a fixed duration, where it reports completion. A video without a vid reports an error.
// Before prepared it asks the ad SDK for a pre-roll (AdView.loadAd, pu 2 for a VIP): with no ad it goes on to prepared;
// with an ad it reports the pre-roll (its length) and then prepared. The ad video itself is not played.
// A video that the engine's server marks VIP-only (setVipOnly: this stand-in has no server) plays, for a user
// who isn't VIP, a preview of PREVIEW ms (its length goes out with the video info) and then stops and calls the
// permission-timeout listener instead of completing.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java.util.ArrayList;

public class TVK_MediaPlayer implements TVK_IMediaPlayer {
    /** Length of every video of the stand-in, in ms. */
    public static final long DURATION = 10 * 60 * 1000L;
    /** Info code sent once the first frame of an opened video is shown. */
    public static final int INFO_FIRST_FRAME = 23;
    /** Length of the preview of a VIP-only video for a user who isn't VIP, in ms. */
    public static final long PREVIEW = 30 * 1000L;
    private static final Set<String> vipOnly = new HashSet<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVideoPreparingListener preparingListener;
    private OnVideoPreparedListener preparedListener;
    private OnNetVideoInfoListener netVideoInfoListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreAdListener preAdListener;
    private OnPermissionTimeoutListener permissionTimeoutListener;
    private AdView preAdView;
    private int openCount;
    private boolean rendered;

    private String vid;
    private String definition;
    private float speedRatio = 1f;
    private boolean opened;
    private boolean playing;
    private boolean paused;
    private long position;
    private long startedAt;
    private long preview;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = end();
            playing = false;
            if (preview > 0) {
                if (permissionTimeoutListener != null) {
                    permissionTimeoutListener.onPermissionTimeout(TVK_MediaPlayer.this);
                }
            } else if (completionListener != null) {
                completionListener.onCompletion(TVK_MediaPlayer.this);
            }
        }
    };

    /** The vids that the engine's server answers as VIP-only (replaces the earlier ones). */
    public static void setVipOnly(String... vids) {
        synchronized (vipOnly) {
            vipOnly.clear();
            vipOnly.addAll(Arrays.asList(vids));
        }
    }

    /** Where the opened video stops: its end, or the end of its preview. */
    private long end() {
        return preview > 0 ? preview : DURATION;
    }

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

    /**
     * The listener is dropped, so this stub never reports a video size, whereas the SDK's player
     * reports the size of the video it decodes.
     */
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
        permissionTimeoutListener = l;
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener l) {
        preAdListener = l;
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
        preAdListener = null;
        permissionTimeoutListener = null;
    }

    @Override
    public void openMediaPlayer(final Context context, final TVK_UserInfo userInfo, final TVK_PlayerVideoInfo videoInfo,
                                final String definition, final long startPosition, long skipEndPosition) {
        final int open = ++openCount;
        handler.removeCallbacks(completion);
        vid = videoInfo == null ? null : videoInfo.getVid();
        this.definition = definition == null ? "sd" : definition;
        playing = false;
        paused = false;
        opened = false;
        rendered = false;
        synchronized (vipOnly) {
            preview = vipOnly.contains(vid) && (userInfo == null || !userInfo.isVip()) ? PREVIEW : 0;
        }
        position = Math.max(0, Math.min(startPosition, end()));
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
                            new TVK_NetVideoInfo(new TVK_NetVideoInfo.DefnInfo(TVK_MediaPlayer.this.definition), list, preview / 1000));
                }
                loadPreAd(context, userInfo, videoInfo, open);
            }
        });
    }

    /** Asks the ad SDK for the pre-roll of the opened video; the answer leads on to prepared. */
    private void loadPreAd(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, final int open) {
        preAdView = new AdView(context);
        preAdView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(final AdVideoItem[] items, int adType) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (open != openCount) {
                            return;
                        }
                        long duration = 0;
                        if (items != null) {
                            for (AdVideoItem item : items) {
                                duration += item.getDuration();
                            }
                        }
                        if (preAdListener != null && duration > 0) {
                            preAdListener.onPreAdPreparing(TVK_MediaPlayer.this);
                            preAdListener.onPreAdPrepared(TVK_MediaPlayer.this, duration);
                        }
                        prepared(open);
                    }
                });
            }

            @Override
            public void onFailed(ErrorCode errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        prepared(open);
                    }
                });
            }

            @Override
            public void onGetTickerInfoList(List<AdTickerInfo> list) {
            }

            @Override
            public void onReceiveAdSelector(int adType) {
            }

            @Override
            public void onSkipAdClicked() {
            }

            @Override
            public void onForceSkipAd(boolean isSkipByVip) {
            }

            @Override
            public void onReturnClicked() {
            }

            @Override
            public void onFullScreenClicked() {
            }

            @Override
            public void onWarnerTipClick() {
            }

            @Override
            public void onLandingViewWillPresent() {
            }

            @Override
            public void onLandingViewPresented() {
            }

            @Override
            public void onLandingViewClosed() {
            }

            @Override
            public void onPauseApplied() {
            }

            @Override
            public void onResumeApplied() {
            }

            @Override
            public void onSeekAd(int position) {
            }

            @Override
            public void onIvbDestoryed() {
            }

            @Override
            public int reportPlayPosition() {
                return 0;
            }

            @Override
            public int getDevice() {
                return AdStore.getInstance().getDevice();
            }
        });
        AdRequest request = new AdRequest(videoInfo.getVid(), videoInfo.getCid(), 1);
        if (userInfo != null && userInfo.isVip()) {
            request.setPu(2);
        }
        preAdView.loadAd(request);
    }

    private void prepared(int open) {
        if (open != openCount || opened) {
            return;
        }
        opened = true;
        if (preparedListener != null) {
            preparedListener.onVideoPrepared(TVK_MediaPlayer.this);
        }
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
    }

    @Override
    public void onSkipAdResult(boolean skip) {
    }

    /**
     * Looping is ignored here: playback always ends with completion, or with the permission
     * timeout for a preview, instead of starting over as the SDK's player does when looping is on.
     */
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
            handler.postDelayed(completion, (long) ((end() - position) / speedRatio));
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
        position = Math.max(0, Math.min(msec, end()));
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
        return Math.min(end(), position + (long) ((SystemClock.uptimeMillis() - startedAt) * speedRatio));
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
        return preAdView;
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
