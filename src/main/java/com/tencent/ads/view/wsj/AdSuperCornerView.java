/*
 * Plays a muted video creative in a non-opaque TextureView whose SurfaceTexture an OpenGL renderer
 * draws into, and reports results to an AdSuperCornerListener. playAd attaches the TextureView;
 * once its surface exists, a SuperCornerAdTextureRenderer is built on it, and that renderer's
 * callbacks set up the MediaPlayer to decode into the renderer's video texture. In whole-course
 * mode with a positive interval, each completion hides the view and a Handler message restarts
 * playback after the interval. pauseAd and resumeAd keep that gap measured without counting the
 * paused time, sharing status, finishTime and pauseTime with onCompletion and repeat.
 */
package com.tencent.ads.view.wsj;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.wsj.gl.SuperCornerAdTextureRenderer;
import com.tencent.ads.view.wsj.gl.TextureSurfaceRenderer;

public class AdSuperCornerView extends FrameLayout implements MediaPlayer.OnCompletionListener, TextureSurfaceRenderer.RendererStatusChangeListener
{
    private static final String TAG = "AdSuperCornerView";
    
    /**
     * Play states kept in status; pause and finish sort above playing, which resumeAd relies on
     * with its status > STATUS_PLAYING test.
     */
    private static final int STATUS_READY = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_FINISH = 3;
    
    /**
     * Only message the handler handles; it triggers repeat() once an interval gap has passed.
     */
    private static final int MESSAGE_REPEAT = 0;
    
    private PlayInfo playInfo;
    private AdSuperCornerListener listener;
    private MediaPlayer player;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the view, and repeat() runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_REPEAT:
                    repeat();
                    break;
            }
        };
    };
    private TextureView textureView;
    private SuperCornerAdTextureRenderer renderer;
    
    private int begin;// 投放开始时间
    /**
     * Taken from the creative in setPlayInfo; if it is null, startPlay reports onError instead of
     * building a renderer.
     */
    private CreativeItem.MaterialItem material;
    // 投放类型:1 全程投放 2 定时投放
    private boolean isWhole;
    // 轮询间隔
    private long interval;
    // 播放状态
    private int status = STATUS_READY;
    /**
     * Wall-clock millis of the last completion, cleared to 0 by repeat(); a nonzero value means
     * the view is in the gap between plays.
     */
    private long finishTime;
    /**
     * Wall-clock millis of the last pauseAd, compared with finishTime in resumeAd to tell a pause
     * during the gap from a mid-play pause.
     */
    private long pauseTime;
    
    public AdSuperCornerView(Context context)
    {
        super(context);
    }
    
    public AdSuperCornerView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }
    
    public void setPlayInfo(PlayInfo playInfo)
    {
        this.playInfo = playInfo;
        if (playInfo.getCreative() != null)
        {
            // Without a creative, material keeps its old value (null on a fresh view), and
            // startPlay later reports onError.
            this.material = playInfo.getCreative().getValidMaterialItem();
        }
        this.isWhole = playInfo.isWhole();
        // Read through the anchor, so playInfo must already have one set; the value is used as a
        // Handler delay in milliseconds.
        this.interval = playInfo.getIntervalTime();
    }
    
    public void setBegin(int begin)
    {
        this.begin = begin;
    }
    
    /**
     * Returns a player ready for a surface and prepare: a new one the first time, otherwise the
     * old one reset, and a fresh one if reset throws. A failed setup is logged and reported
     * through onError, but the player is still returned.
     */
    private MediaPlayer player()
    {
        if (player == null)
        {
            player = new MediaPlayer();
        }
        else
        {
            try
            {
                player.reset();
            }
            catch (Throwable t)
            {
                SLog.e(TAG, t);
                player = new MediaPlayer();
            }
        }
        try
        {
            player.setDataSource(material.getFile().getPath());
            // Volume 0 on both channels keeps the ad silent.
            player.setVolume(0, 0);
            // Only whole-course play with no interval loops; with an interval, completion must
            // fire so onCompletion can schedule the next run.
            player.setLooping(isWhole && interval == 0);
            player.setOnCompletionListener(this);
        }
        catch (Throwable e)
        {
            SLog.e(TAG, "initPlayer failed", e);
            if (listener != null)
            {
                listener.onError(AdSuperCornerView.this);
            }
        }
        return player;
    }
    
    public void playAd()
    {
        SLog.d(TAG, "playAd");
        // A new TextureView is created and added as a child on each call; playback setup starts
        // only from onSurfaceTextureAvailable.
        textureView = createSurface();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface)
            {
            }
            
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
            {
                SLog.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
            }
            
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
            {
                SLog.d(TAG, "onSurfaceTextureDestroyed");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onSurfaceTextureDestroyed(AdSuperCornerView.this);
                        }
                    }
                });
                // Returning false tells the TextureView not to release the SurfaceTexture itself.
                return false;
            }
            
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
            {
                SLog.d(TAG, "onSurfaceTextureAvailable");
                // Width and height come from the surface; zero in either makes setupRenderer skip
                // creating a renderer.
                startPlay(textureView, width, height);
            }
        });
        this.addView(textureView);
    }
    
    public void pauseAd()
    {
        SLog.d(TAG, "pauseAd");
        status = STATUS_PAUSE;
        pauseTime = System.currentTimeMillis();
        // 暂停时先清空定时，避免暂停时仍然能够播放
        if (interval > 0 && isWhole)
        {
            handler.removeMessages(MESSAGE_REPEAT);
        }
        try
        {
            if (player != null)
            {
                player.pause();
            }
        }
        catch (Throwable t)
        {
            
        }
    }
    
    public void resumeAd()
    {
        SLog.d(TAG, "resumeAd");
        // True when the pause came during the gap after a completion: status is PAUSE or FINISH, a
        // finish time exists, and the pause followed it. Then the player is not started here; the
        // repeat message starts it.
        if (status > STATUS_PLAYING && finishTime > 0 && pauseTime > finishTime)
        {
            if (interval > 0 && isWhole)
            {
                // The remaining gap excludes the paused time: interval 10000, finish at 1000 and
                // pause at 4000 give 10000 - 3000 = 7000 ms left. A pause that came later than the
                // interval clamps the wait to 0, so repeat() fires at once.
                long wait = interval - (pauseTime - finishTime);
                if (wait < 0)
                {
                    wait = 0;
                }
                // Sets the shared PlayInfo status to 0 while the ad waits for its next run.
                playInfo.setPlayStatus(STATUS_READY);
                handler.removeMessages(MESSAGE_REPEAT);
                handler.sendEmptyMessageDelayed(MESSAGE_REPEAT, wait);
            }
        }
        else
        {
            try
            {
                if (player != null)
                {
                    // Covers a mid-play pause, and also a paused ad whose finishTime was already
                    // cleared by repeat().
                    player.start();
                }
            }
            catch (Throwable e)
            {
                SLog.e(TAG, "resumeAd failed", e);
            }
        }
    }
    
    public void stopAd()
    {
        // Clearing the message first keeps a pending repeat() from touching the player after
        // release.
        handler.removeMessages(MESSAGE_REPEAT);
        if (player != null)
        {
            // The reference is kept after release, so a later player() call goes through reset
            // and, if that throws, a new MediaPlayer.
            player.release();
        }
        if (renderer != null)
        {
            renderer.onPause();
        }
    }
    
    private void repeat()
    {
        SLog.i(TAG, "repeat");
        try
        {
            // The isPlaying check avoids restarting a running player. Clearing finishTime
            // afterwards makes resumeAd fall back to a plain start.
            if (player != null && !player.isPlaying())
            {
                player.start();
                setVisibility(View.VISIBLE);
                playInfo.setShowing(true);
                status = STATUS_PLAYING;
                finishTime = 0L;
            }
        }
        catch (Throwable t)
        {
            SLog.e(TAG, "repeat failed", t);
        }
        
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        SLog.i(TAG, "onSizeChanged w:" + w + " h:" + h);
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null)
        {
            // Forwards the new size to the current renderer; before setupRenderer has run there is
            // none, and the change is only logged.
            renderer.setSurfaceSize(w, h);
        }
    }
    
    private TextureView createSurface()
    {
        TextureView surface = new TextureView(getContext());
        android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surface.setLayoutParams(params);
        // Non-opaque, so transparent pixels let the views beneath show through.
        surface.setOpaque(false);
        return surface;
    }
    
    private void startPlay(TextureView surface, int width, int height)
    {
        SLog.d(TAG, "startPlay: width-" + width + " height-" + height);
        if (material == null)
        {
            if (listener != null)
            {
                listener.onError(AdSuperCornerView.this);
            }
        }
        else
        {
            setupRenderer(surface, width, height);
        }
    }
    
    private void setupRenderer(TextureView surface, int width, int height)
    {
        // Checks the field rather than the argument; startPlay passes the same textureView, so
        // both refer to one view.
        if (textureView == null || width == 0 || height == 0)
        {
            SLog.w(TAG, "setupRenderer failed: surface-" + surface + ", width-" + width + ", height-" + height);
        }
        else
        {
            if (renderer != null)
            {
                // Any earlier renderer is paused before its reference is replaced.
                renderer.onPause();
            }
            renderer = new SuperCornerAdTextureRenderer(getContext(), surface.getSurfaceTexture(), width, height);
            // From here on, the renderer's callbacks, onGLComponentsInited and the failure hooks,
            // carry the startup forward.
            renderer.setRendererStatusChangeListener(this);
        }
    }
    
    public void setListener(AdSuperCornerListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        SLog.d(TAG, "onDetachedFromWindow");
        if (handler != null)
        {
            handler.removeMessages(MESSAGE_REPEAT);
        }
        if (renderer != null)
        {
            renderer.onPause();
        }
        if (player != null)
        {
            player.release();
        }
        // Handler, renderer and player are stopped before the superclass detaches the view.
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onGLInited()
    {
        SLog.i(TAG, "onGLInited");
    }
    
    @Override
    public void onGLInitFailed()
    {
        SLog.w(TAG, "onGLInitFailed");
        // Posting to the main looper delivers onError on the main thread, whatever thread the
        // renderer calls from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onError(AdSuperCornerView.this);
                }
            }
        });
    }
    
    @Override
    public void onGLComponentsInited()
    {
        SLog.i(TAG, "onGLComponentsInited");
        final MediaPlayer adPlayer = this.player();
        if (adPlayer != null)
        {
            try
            {
                // The player decodes into the renderer's video texture through a Surface that
                // wraps it.
                adPlayer.setSurface(new Surface(renderer.getVideoTexture()));
                // Prepares synchronously, so the video size read below is known before playback
                // starts.
                adPlayer.prepare();
                
                SLog.i(TAG, "onGLComponentsInited: videosize(" + adPlayer.getVideoWidth() + ", " + adPlayer.getVideoHeight() + ")");
                this.renderer.setVideoSize(adPlayer.getVideoWidth(), adPlayer.getVideoHeight());
                // Timed placements start begin milliseconds into the clip; offsets of 500 ms or
                // less play from the start.
                if (!isWhole && begin > 500)
                {
                    SLog.i(TAG, "start play, seek to: " + begin);
                    adPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer player)
                        {
                            // Playback waits for the seek to finish, so the first frame played is
                            // at the offset.
                            adPlayer.start();
                        }
                    });
                    adPlayer.seekTo(begin);
                }
                else
                {
                    adPlayer.start();
                }
            }
            catch (Throwable t)
            {
                // Errors from surface, prepare, seek or start are posted to the main thread as
                // onError.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onError(AdSuperCornerView.this);
                        }
                    }
                });
                Log.e(TAG, "start the video failed!", t);
            }
        }
    }
    
    @Override
    public void onGLComponentsInitFailed()
    {
        SLog.w(TAG, "onGLComponentsInitFailed");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onError(AdSuperCornerView.this);
                }
            }
        });
    }
    
    @Override
    public void onGLComponentsDeinited()
    {
        SLog.i(TAG, "onGLComponentsDeinited");
    }
    
    @Override
    public void onGLDeinited()
    {
        SLog.i(TAG, "onGLDeinited");
    }
    
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        SLog.i(TAG, "onCompletion");
        // From here resumeAd and pauseAd treat the ad as being in the gap until repeat() runs.
        status = STATUS_FINISH;
        finishTime = System.currentTimeMillis();
        // Whole-course with an interval: hide the view, schedule repeat() after interval ms, and
        // rewind. In every other case the listener decides what happens next.
        if (interval > 0 && isWhole)
        {
            this.setVisibility(View.INVISIBLE);
            playInfo.setShowing(false);
            handler.removeMessages(MESSAGE_REPEAT);
            handler.sendEmptyMessageDelayed(MESSAGE_REPEAT, interval);
            // Rewinding now means repeat() restarts from the first frame.
            mp.seekTo(0);
        }
        else if (listener != null)
        {
            listener.onCompletion(AdSuperCornerView.this);
        }
    }
}
