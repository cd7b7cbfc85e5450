/*
 * Wraps construction of the rich media view so that any Throwable, for example a WebView that
 * can't be created, is logged and turned into null; callers must check for null.
 */
package com.tencent.ads.plugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;

/** Makes the rich media view for an AdView; null when no WebView can be made. */
public class MraidAdViewFactory {
    public static BaseMraidAdView createMraidAdView(Context context, AdView adView, FrameLayout expandContainer,
            AdServiceHandler handler, boolean safe, boolean isSplash) {
        try {
            return new BaseMraidAdView(context, adView, handler, safe);
        } catch (Throwable t) {
            SLog.e("MraidAdViewFactory", "cannot create rich media view", t);
            return null;
        }
    }
}
