// Stand-in for the Flyme common widget library (com.meizu.common.widget.SelectionButton): a framework Button.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SelectionButton extends Button {
    public SelectionButton(Context context) {
        this(context, null);
    }

    public SelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
