// Stand-in for the Flyme common widget library (com.meizu.common.widget.SubscribeButton): a framework Button whose
// selected state means "subscribed".
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SubscribeButton extends Button {
    private boolean animating;

    public SubscribeButton(Context context) {
        this(context, null);
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a state change animates; the stand-in switches at once either way. */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** The callers' spelling: sets the subscribed (selected) state. */
    public void setSelectedable(boolean selected) {
        setSelected(selected);
    }
}
