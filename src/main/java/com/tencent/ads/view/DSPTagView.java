/*
 * A text label for the ad's DSP name: the constructor fixes a 10dp white text size and colour and
 * a fixed background colour, and build sets the name and returns the same view so the calls can be
 * chained.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The small tag naming the ad's DSP, drawn in a corner of the ad.
 */
public class DSPTagView extends TextView {
    public DSPTagView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
    }

    public DSPTagView build(String dspName) {
        setText(dspName);
        return this;
    }
}
