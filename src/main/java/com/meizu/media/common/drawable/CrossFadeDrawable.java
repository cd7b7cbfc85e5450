/*
 * Draws two stacked child drawables of a container and fades the top one in over time. draw()
 * works as a small state machine. A pending start records the clock on the first frame. A running
 * fade sets alpha by linear interpolation from fromAlpha to toAlpha over duration milliseconds.
 * Any other state draws the final frame. While fading, it paints the bottom child at the inverse
 * alpha when crossFade is on, paints the top child at alpha, and invalidates itself so the next
 * frame follows. CrossFadeState is the shared constant state from which copies of the drawable are
 * made.
 */
package com.meizu.media.common.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class CrossFadeDrawable extends DrawableContainer implements Drawable.Callback {
    private long startTime;
    private int duration;
    // 0: start on next draw, 1: fading, anything else: finished
    private int state;
    private int alpha;
    private boolean crossFade;
    private boolean bottomOpaque;
    private int fromAlpha;
    private int toAlpha;

    private CrossFadeDrawable(CrossFadeState orig, Resources res) {
        super(orig, res);
        // Begins finished with alpha 0, so with crossFade on, draw paints only the bottom child
        // until a fade is started.
        this.state = 2;
        this.alpha = 0;
        this.crossFade = true;
        this.bottomOpaque = true;
    }

    CrossFadeDrawable() {
        this(new CrossFadeState(null, null, null), null);
    }

    @Override
    DrawableContainerState newConstantState(DrawableContainerState state, Resources res) {
        return new CrossFadeState((CrossFadeState)state, this, res);
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done;
        switch(this.state) {
            case 0:
                // The clock is read on the first frame rather than when the fade is requested, so
                // time before the first draw does not count toward the fade.
                this.startTime = SystemClock.uptimeMillis();
                this.state = 1;
                done = false;
                break;
            case 1:
                if(this.startTime >= 0L) {
                    // Progress is elapsed time over duration. For example, 150 ms into a 300 ms
                    // fade from 0 to 255 gives 0.5, and alpha becomes (int)127.5 = 127.
                    float normalized = (float)(SystemClock.uptimeMillis() - this.startTime) / this.duration;
                    done = (normalized >= 1.0F);
                    // Clamping keeps a late frame from pushing alpha past toAlpha.
                    normalized = Math.min(normalized, 1.0F);
                    this.alpha = (int)(normalized * (this.toAlpha - this.fromAlpha) + this.fromAlpha);
                    break;
                }
            // Reached for any finished state, and by fall-through when the fade is running but no
            // start time was recorded.
            default:
                done = true;
        }

        int alpha = this.alpha;
        boolean crossFade = this.crossFade;
        DrawableChild[] array = this.containerState.children;
        if(done) {
            // Once done, the bottom child is skipped while the state is still fading with an
            // opaque bottom. Otherwise it is drawn only when crossFade is off or the top is fully
            // transparent. The top is drawn only at full opacity.
            if(this.state != 1 || !this.bottomOpaque) {
                if(!crossFade || alpha == 0) {
                    array[0].drawable.draw(canvas);
                }
            }

            if(alpha == 255) {
                array[1].drawable.draw(canvas);
            }
        } else {
            // When both slots hold the same drawable, it is drawn once without any alpha change.
            if(array[0].drawable == array[1].drawable) {
                array[0].drawable.draw(canvas);
            } else {
                Drawable top;
                if(crossFade) {
                    top = array[0].drawable;
                    int cross = 255 - alpha;
                    if(cross > 0) {
                        // Alpha is put back to 255 after each temporary draw so the child is left
                        // opaque for any later draw.
                        top.setAlpha(cross);
                        top.draw(canvas);
                        top.setAlpha(255);
                    }
                } else {
                    array[0].drawable.draw(canvas);
                }

                if(alpha > 0) {
                    top = array[1].drawable;
                    top.setAlpha(alpha);
                    top.draw(canvas);
                    top.setAlpha(255);
                }
            }

            if(!done) {
                this.invalidateSelf();
            }

        }
    }

    static class CrossFadeState extends DrawableContainerState {
        CrossFadeState(CrossFadeState orig, CrossFadeDrawable owner, Resources res) {
            super(orig, owner, res);
        }

        @Override
        public Drawable newDrawable() {
            return new CrossFadeDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new CrossFadeDrawable(this, res);
        }

        @Override
        public int getChangingConfigurations() {
            return this.changingConfigurations;
        }
    }
}
