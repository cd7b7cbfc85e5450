/*
 * Forwards a failed-request report to StatsProxy.reportSix with every argument passed through
 * unchanged and in the same order. The shared instance is created when the class loads.
 */
package com.meizu.media.video.account.stats;

import android.content.Context;

/** Reports failed content requests (HTTP exceptions) through the statistics proxy. */
public class ContentProxy {
    private static final ContentProxy sInstance = new ContentProxy();

    public static ContentProxy getInstance() {
        return sInstance;
    }

    public void reportNoop(Context context, String tip, String url, String code, String message, String body) {
        StatsProxy.getInstance().reportSix(context, tip, url, code, message, body);
    }
}
