// Stand-in for Lottie (com.airbnb.lottie.LottieAnimationView): an ImageView that keeps the composition, progress,
// loop flag and playing state that callers set; the animation itself is not drawn.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private LottieComposition composition;
    private float progress;
    private boolean loop;
    private boolean playing;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        invalidate();
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Only raises the flag: no animator runs, so progress never moves and loop has no effect,
     * unlike Lottie, which plays the composition frame by frame.
     */
    public void playAnimation() {
        playing = true;
    }

    public void pauseAnimation() {
        playing = false;
    }

    public void cancelAnimation() {
        playing = false;
    }

    public boolean isAnimating() {
        return playing;
    }
}
