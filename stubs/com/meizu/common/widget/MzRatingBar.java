// Stand-in for the Flyme common widget library (com.meizu.common.widget.MzRatingBar): the framework RatingBar.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class MzRatingBar extends RatingBar {
    public MzRatingBar(Context context) {
        this(context, null);
    }

    public MzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
    }

    /**
     * Overrides the framework ProgressBar method, which makes a tiled copy of a bitmap drawable
     * (or of bitmap layers inside it) before setting it; this stub passes the drawable on
     * unchanged, so bitmaps are not repeated.
     */
    public void setProgressDrawableTiled(android.graphics.drawable.Drawable d) {
        setProgressDrawable(d);
    }
}
