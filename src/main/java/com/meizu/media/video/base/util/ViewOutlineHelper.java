/*
 * Sets a RoundOutlineProvider built from radius as the view's outline and clips drawing to it;
 * does nothing for a null view or below Lollipop.
 */
package com.meizu.media.video.base.util;

import android.os.Build;
import android.view.View;

public class ViewOutlineHelper {
    public static void applyRoundedOutline(View view, int radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        view.setOutlineProvider(new RoundOutlineProvider(radius));
        view.setClipToOutline(true);
    }
}
