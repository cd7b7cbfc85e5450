/*
 * Collects the animators registered on it so that all of them can be stopped in one call.
 * addAnimator appends each animator, and cancelAnimators cancels them in the order they were added
 * and then empties the list.
 */
package com.meizu.media.video.base.player.customview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Animated hint view of the player guides; the guides cancel its animators when they close.
 */
public class SwitchVideoValueAnimatorView extends View {
    private final List<Animator> animators = new ArrayList<Animator>();

    public SwitchVideoValueAnimatorView(Context context) {
        super(context);
    }

    public SwitchVideoValueAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAnimator(Animator animator) {
        animators.add(animator);
    }

    public void cancelAnimators() {
        for (Animator animator : animators) {
            animator.cancel();
        }
        // Clearing after the cancels makes a second call do nothing and drops the references to
        // the animators.
        animators.clear();
    }
}
