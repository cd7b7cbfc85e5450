package com.meizu.media.video.base.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Outline of a rounded rectangle the size of the view. */
public class RoundOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
