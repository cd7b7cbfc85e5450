/*
 * Lets Java answer a function that a page passed into a bridge call. It loads a javascript: URL
 * that calls the bridge's _callback with the stored queue index.
 */
package com.tencent.qqlive.sdk.jsapi.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * A JS function that a page passed to a bridge call; apply runs it once with a JSON result
 * (bridge._callback(index, result) in the page).
 */
public class JsCallback {
    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }

    private final WeakReference<WebView> webViewRef;
    private final String bridgeName;
    private final int index;

    public JsCallback(WebView webView, String bridgeName, int index) {
        this.webViewRef = new WeakReference<>(webView);
        this.bridgeName = bridgeName;
        this.index = index;
    }

    /** @param result JSON text handed to the page's function */
    public void apply(String result) throws JsCallbackException {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView of the callback is gone");
        }
        // result is inserted as raw script, so it must already be a JS literal. JSON text such as
        // {"errCode":0} becomes the function's argument, and null is sent as JS null.
        final String js = "javascript:" + bridgeName + "._callback(" + index + "," + (result == null ? "null" : result) + ");";
        // loadUrl must run on the main thread. From any other thread the call is posted, and apply
        // returns before the page has run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }
}
