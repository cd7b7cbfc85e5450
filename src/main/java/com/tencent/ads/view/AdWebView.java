/*
 * A WebView with DOM storage always on and JavaScript as the constructor says. injectJavaScript
 * runs a script by loading it as a javascript: URL.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.ads.js.AdJsBridge;

/**
 * The landing page's WebView: JavaScript on, with the MRAID bridge reached through its chrome client.
 */
public class AdWebView extends WebView {
    private AdJsBridge jsBridge;

    public AdWebView(Context context, boolean enableJs) {
        super(context);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(enableJs);
        s.setDomStorageEnabled(true);
    }

    public void setJsWebChromeClient(AdJsBridge bridge, WebChromeClient client) {
        this.jsBridge = bridge;
        setWebChromeClient(client);
    }

    public void injectJavaScript(String js) {
        if (js == null) return;
        // Adds the javascript: scheme only when it is missing, so "f()" and "javascript:f()" both
        // run once.
        loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
    }
}
