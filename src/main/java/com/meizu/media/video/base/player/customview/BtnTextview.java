/*
 * Adds nothing to TextView, and keeps the two constructors that creation from code and from a
 * layout file need.
 */
package com.meizu.media.video.base.player.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the player controller (episode list, definition, next episode).
 */
public class BtnTextview extends TextView {
    public BtnTextview(Context context) {
        super(context);
    }

    public BtnTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
