/*
 * ImageButton with only the attribute constructor, so it is made by inflating a layout; it adds no
 * behavior.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The close button of the H5 comment title. */
public class CustomeImageButton extends ImageButton {
    public CustomeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
