/*
 * Passes the constructor used from code and the one used by XML inflation straight to ImageView,
 * and overrides no other method.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose image changes don't ask for a new layout (its size is fixed by the layout). */
public class FixedSizeImageView extends ImageView {
    public FixedSizeImageView(Context context) {
        super(context);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
