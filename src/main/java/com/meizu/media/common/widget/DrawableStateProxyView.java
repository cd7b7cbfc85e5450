/*
 * LinearLayout that copies its pressed and hovered state onto another view. That view is found by
 * the id in the sourceViewId attribute and searched within this view's parent. It declines hover
 * events and is not focusable, so only its pressed state and the platform's own hover tracking
 * reach the other view.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.meizu.media.common.CommonResources;

public class DrawableStateProxyView extends LinearLayout {
    private View sourceView;
    private int sourceViewId;

    public DrawableStateProxyView(Context context) {
        this(context, null);
    }

    public DrawableStateProxyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableStateProxyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, CommonResources.styleable.DrawableStateProxyView, defStyle, 0);
        // The id is -1 when the attribute is absent.
        sourceViewId = a.getResourceId(CommonResources.styleable.DrawableStateProxyView_sourceViewId, -1);
        a.recycle();
        setFocusable(false);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Returning false declines every hover event.
        return false;
    }

    // Mirrors the pressed/hovered state onto the sibling view given by sourceViewId
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Once the lookup succeeds the view is cached; while it returns null, the search is
        // repeated on each state change.
        if (sourceView == null) {
            sourceView = ((View)getParent()).findViewById(sourceViewId);
        }
        if (sourceView != null) {
            sourceView.setPressed(this.isPressed());
            sourceView.setHovered(this.isHovered());
        }
    }
}
