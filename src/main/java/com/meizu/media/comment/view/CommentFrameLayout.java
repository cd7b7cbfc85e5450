/*
 * Adds no behavior; it offers a code constructor and one that takes attributes with a default
 * style attribute.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout base of the comment views. */
public class CommentFrameLayout extends FrameLayout {
    public CommentFrameLayout(Context context) {
        super(context);
    }

    public CommentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
