/*
 * Fades and slides controller views in and out with a 240 ms eased animation. It can also show a
 * queue of registered widgets once the last of a run of counted hide animations ends. Callers call
 * incrementPending once for each hide they expect and register the widgets to show afterwards.
 * Each hideControllerAndNotify call then uses up one count. All state is static, so every caller
 * shares the counter and the queue.
 */
package com.meizu.media.video.base.player.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.player.widget.BaseWidget;

import java.util.ArrayList;

public class ControllerAnimator {
    /**
     * Number of hide animations still expected before the queued widgets are shown. It never goes
     * below zero, because hideControllerAndNotify only decrements a positive value.
     */
    private static int pendingAnimations = 0;
    /**
     * Widgets queued by registerWidget. A notifying hide shows them and then clears the list, so
     * each registration is shown at most once. Duplicates are not filtered, so a widget registered
     * twice gets show called twice.
     */
    private static ArrayList<BaseWidget> widgets = new ArrayList<BaseWidget>();

    public static void registerWidget(BaseWidget baseWidget) {
        if (baseWidget != null) {
            widgets.add(baseWidget);
        }
    }

    public static void reset() {
        pendingAnimations = 0;
        if (widgets != null) {
            widgets.clear();
        }
    }

    public static void incrementPending() {
        pendingAnimations += 1;
    }

    /**
     * isSec picks the slide direction: the view enters from 10 px above its rest position when
     * true, or 10 px below when false, while alpha goes from 0 to 1.
     */
    public static void showController(final View view, boolean isSec) {
        Log.d("VideoAnimaUtils", "video showControllerTranslate");
        try {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorTrans = ObjectAnimator.ofFloat(view, "translationY", isSec ? -10 : 10, 0);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1);
            set.setDuration(240L);
            set.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.33F, 1.0F));
            set.playTogether(animatorTrans, animatorAlpha);
            set.start();
            // The view is made visible right after start so the fade-in is drawn. Any exception is
            // only logged, and the view keeps its previous visibility.
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("VideoAnimaUtils", "video showControllerTranslate e = " + e);
        }

    }

    public static void hideController(final View view, boolean isSec) {
        Log.d("VideoAnimaUtils", "video hideControllerTranslate");
        try {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorTrans = ObjectAnimator.ofFloat(view, "translationY", 0, isSec ? -10 : 10);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0f);
            set.setDuration(240L);
            set.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.33F, 1.0F));
            set.playTogether(animatorTrans, animatorAlpha);
            // GONE is applied only when the animation ends, so the view stays laid out and drawn
            // while it fades out.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
            set.start();
        } catch (Exception e) {
            Log.d("VideoAnimaUtils", "video hideControllerTranslate e = " + e);
        }
    }

    public static void hideControllerAndNotify(final View view, boolean isSec) {
        Log.d("VideoAnimaUtils", "video hideControllerTranslate");
        try {
            if (pendingAnimations > 0) {
                pendingAnimations -= 1;
            }
            // Decided when the hide starts, not when it ends. With two pending counts, the first
            // call leaves 1 and does not notify; the second leaves 0 and does. With no count
            // registered, every call notifies.
            final boolean needNotify = pendingAnimations < 1;
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorTrans = ObjectAnimator.ofFloat(view, "translationY", 0, isSec ? -10 : 10);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0f);
            set.setDuration(240L);
            set.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.33F, 1.0F));
            set.playTogether(animatorTrans, animatorAlpha);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    if (needNotify) {
                        for (BaseWidget baseWidget : widgets) {
                            baseWidget.show();
                        }
                        widgets.clear();
                    }
                }
            });
            set.start();
        } catch (Exception e) {
            Log.d("VideoAnimaUtils", "video hideControllerTranslate e = " + e);
        }
    }
}
