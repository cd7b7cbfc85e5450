/*
 * Only passes the constructor used from code and the one used by XML inflation straight through to
 * LinearLayout.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A list row (horizontal LinearLayout) that rows with drag/edit behaviour extend. */
public class DragItemLayout extends LinearLayout {
    public DragItemLayout(Context context) {
        super(context);
    }

    public DragItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
