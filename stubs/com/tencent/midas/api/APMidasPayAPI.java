// Stand-in for the Midas payment SDK (com.tencent.midas.api.APMidasPayAPI). No payment can be made here: the H5
// pay hook handles nothing (returns 1, "left to the page"), so every purchase stays unpaid.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebView;

public class APMidasPayAPI {
    private APMidasPayAPI() {
    }

    /**
     * The body is empty in this stub, so the context and request are ignored, unlike the Midas
     * SDK, whose init sets the SDK up with the request before any payment call.
     */
    public static void init(Context context, Object request) {
    }

    public static int h5PayHook(Activity activity, WebView view, String url, String message, JsResult result) {
        return 1;
    }

    public static void h5PayInit(Activity activity, WebView view) {
    }
}
