/*
 * EditText with no added behavior, offering a code constructor and one with attributes and a
 * default style attribute.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text field base of the comment inputs. */
public class ImeEditText extends EditText {
    public ImeEditText(Context context) {
        super(context);
    }

    public ImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
