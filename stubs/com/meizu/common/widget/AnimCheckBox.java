// Stand-in for the Flyme common widget library (com.meizu.common.widget.AnimCheckBox): a framework CheckBox that
// reports a 0..1 transition to its listener when it is checked or unchecked.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AnimCheckBox extends CheckBox {

    public interface UpdateListener {
        void getUpdateTransition(float progress);
    }

    private UpdateListener updateListener;
    private boolean isAnimation;

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The callers' spelling. */
    public void setUpdateListner(UpdateListener listener) {
        updateListener = listener;
    }

    public void setIsAnimation(boolean animation) {
        isAnimation = animation;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (updateListener != null) {
            updateListener.getUpdateTransition(checked ? 1f : 0f);
        }
    }
}
