package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar of the detail screens' sliding panels: the comment page's title bar, whose drag reports
 * the vertical offset from where the finger went down, so the panel can follow it and close.
 */
public class ScrollCloseTitleLayout extends com.meizu.media.comment.view.ScrollCloseTitleLayout {
    /** The detail screens' name for the drag listener: onDrag is its onDragMove. */
    public interface OnTitleDragListener extends TitleDragListener {
        void onDrag(int offset);

        @Override
        default void onDragMove(int offset) {
            onDrag(offset);
        }
    }

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
