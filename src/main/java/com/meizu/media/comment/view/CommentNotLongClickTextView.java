/*
 * TextView whose performLongClick always returns false without running a long-click listener.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that ignores long clicks, so the row under it gets them. */
public class CommentNotLongClickTextView extends TextView {
    public CommentNotLongClickTextView(Context context) {
        super(context);
    }

    public CommentNotLongClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performLongClick() {
        // Returning false reports the long click as unhandled, so this view does not consume it.
        return false;
    }
}
