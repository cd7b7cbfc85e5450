/*
 * Lottie view that plays three asset animations to follow a pull-to-refresh gesture: a pull-down
 * clip scrubbed by distance, a release clip scrubbed back as the header retracts, and a looping
 * clip. All three load asynchronously, and the loop starts once the last of them arrives. The
 * four-argument a() takes a status byte and an indicator. It turns the indicator readings into
 * animation progress for statuses 2 and 3, then reports the possibly rewritten status to
 * OnRefreshStateListener. b() swaps in the paused pull-down clip, and d() resets the peak used for
 * the release clip.
 */
package com.meizu.media.video.base.customview.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.ptrpullrefreshlayout.PtrFrameLayout;
import com.meizu.ptrpullrefreshlayout.a.b_2;
import com.meizu.ptrpullrefreshlayout.c_2;

public class VideoLoadingView extends LottieAnimationView implements c_2 {


    private b_2 offsetListener;

    private LottieComposition pullDownComposition;
    private LottieComposition loopComposition;
    private LottieComposition releaseComposition;

    private OnRefreshStateListener refreshListener;

    private boolean loopStarted = false;

    /**
     * Offset below which pull progress stays 0; nothing here changes it, so progress is measured
     * from 0.
     */
    private int baseOffset = 0;
    /**
     * -1 means no peak has been recorded; the first status 3 call stores the offset, and d()
     * clears it for the next gesture.
     */
    private int peakOffset = -1;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        DimenHelper.getInstance().init();
        loadCompositions();
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * The three loads finish in any order; each callback stores its composition and calls
     * playIfReady, so the loop starts after whichever one arrives last.
     */
    private void loadCompositions() {
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_pulldown1.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition lottieComposition) {
                pullDownComposition = lottieComposition;
                playIfReady();
            }
        });
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_loop.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition lottieComposition) {
                loopComposition = lottieComposition;
                playIfReady();
            }
        });
        LottieComposition.Factory.fromAssetFileName(getContext(), "video_pulldown2.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition lottieComposition) {
                releaseComposition = lottieComposition;
                playIfReady();
            }
        });
    }

    /**
     * Requires all three clips, not just the loop clip, so looping never begins before the pull
     * and release clips are available.
     */
    private void playIfReady() {
        if(releaseComposition != null && loopComposition != null && pullDownComposition != null) {
            startLoopAnimation();
        }
    }

    @Override
    public void a(PtrFrameLayout in) {
        cancelAnimation();
    }

    @Override
    public void b(PtrFrameLayout in) {
        // Before the pull-down clip has loaded this does nothing, and the current composition
        // stays in place.
        if(pullDownComposition != null) {
            setComposition(pullDownComposition);
            loop(false);
            // Paused so that only setProgress from the gesture moves the frame, not playback.
            pauseAnimation();
        }
    }

    @Override
    public void c(PtrFrameLayout in) {

    }

    @Override
    public void d(PtrFrameLayout in) {
        peakOffset = -1;
    }

    @Override
    public void a(PtrFrameLayout in, boolean isUnderTouch, byte status, com.meizu.ptrpullrefreshlayout.c.a_2 ptrIndicator) {
        if (offsetListener != null) {
            offsetListener.a(ptrIndicator.j());
        }

        // When o() is true a status 2 is treated as 5, so the pull-progress branch below is
        // skipped and listeners receive 5.
        if ((status == 2) && ptrIndicator.o()) {
            status = 5;
            invalidate();
        } else {
            loopStarted = false;
        }

        if(status == 2) {
            // Progress is the fraction of the way from baseOffset to g(), clamped to 0 below
            // baseOffset and set to 1 at or past g(); e.g. j()=30, g()=120 and baseOffset 0 give
            // 0.25.
            if(ptrIndicator.j() < ptrIndicator.g()) {
                int offset = ptrIndicator.j() - baseOffset;
                offset = offset < 0 ? 0 : offset;
                setProgress((float)offset / (ptrIndicator.g() - baseOffset));
            } else {
                setProgress(1);
            }
        }

        // The first status 3 reading becomes the peak. Later readings at or below it, other than
        // exactly g(), scrub the release clip from 0 at the peak to 1 at g(); e.g. peak 200, g()
        // 100 and offset 150 give 0.5. A reading equal to g() or above the peak switches to the
        // loop.
        if (status == 3) {
            int offset = ptrIndicator.j();
            if(peakOffset == -1) {
                peakOffset = offset;
            } else if(offset != ptrIndicator.g() && offset <= peakOffset){
                if(releaseComposition != null) {
                    setComposition(releaseComposition);
                    loop(false);
                    pauseAnimation();
                }
                int range = peakOffset - ptrIndicator.g();
                setProgress(((float)(peakOffset - offset)) / range);
            } else {
                startLoopAnimation();
            }
        }

        // Runs for every status, including those none of the branches above handle.
        if (refreshListener != null) {
            refreshListener.onStateChanged(status);
        }

        switch (status) {
            default:
                return;
        }
    }

    /**
     * Turns looping on before swapping the composition and restarts from progress 0; it does
     * nothing until the loop clip has loaded.
     */
    public void startLoopAnimation() {
        if(loopComposition != null) {
            loop(true);
            setComposition(loopComposition);
            setProgress(0);
            playAnimation();
        }
    }

    public void setOnRefreshStateListener(OnRefreshStateListener listener) {
        refreshListener = listener;
    }

    public interface OnRefreshStateListener {

        /**
         * Receives the status after the 2-to-5 rewrite in a().
         */
        void onStateChanged(final byte state);

    }
}
