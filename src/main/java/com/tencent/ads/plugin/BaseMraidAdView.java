/*
 * Hosts an ad page in a transparent WebView that fills the view, and pushes app and video state
 * into the page as mraid.fireEvent calls. The owning RichMediaAdView is told when a page finishes
 * loading. Callers create the view, load a URL, fire events while it is shown and call destroy at
 * the end.
 */
package com.tencent.ads.plugin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.ads.js.AdJsBridge;
import com.tencent.ads.js.AdJsWebChromeClient;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdWebView;

/**
 * A rich media ad: its page in a WebView over the video, told of app and video state through
 * MRAID events (JavaScript calls into the page).
 */
public class BaseMraidAdView extends FrameLayout {
    public enum ActiveType { LANDING_PAGE, SCREEN_LIGTH, SCREEN_LOCK }

    protected final RichMediaAdView adView;
    protected final AdWebView webView;

    public BaseMraidAdView(Context context, final RichMediaAdView adView, AdServiceHandler handler, boolean safe) {
        super(context);
        this.adView = adView;
        webView = new AdWebView(context, true);
        webView.setWebChromeClient(new AdJsWebChromeClient((AdJsBridge) null));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs each time a page in this WebView finishes loading, not only the first.
                adView.onRichMediaPageLoaded();
            }
        });
        // Colour 0 is fully transparent, so the video below shows wherever the page draws nothing.
        webView.setBackgroundColor(0);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadRichAdUrl(String url) {
        if (url == null) return;
        webView.loadUrl(url.startsWith("/") ? "file://" + url : url);
    }

    public void injectJavaScript(String js) {
        webView.injectJavaScript(js);
    }

    private void fire(String event, String arg) {
        // Builds, for example, mraid && mraid.fireEvent && mraid.fireEvent('durationChange','30').
        // The guards make this a no-op on pages without an mraid object. The argument goes inside
        // single quotes as it is, so it has to be free of quotes and backslashes for the script to
        // stay valid.
        injectJavaScript("mraid && mraid.fireEvent && mraid.fireEvent('" + event + "'" + (arg == null ? "" : ",'" + arg + "'") + ")");
    }

    public void onApplicationBecomeActive(ActiveType type) {
        // The enum name, such as LANDING_PAGE, is the event argument.
        fire("appActive", type.name());
    }

    public void onApplicationResignActive(ActiveType type) {
        fire("appResignActive", type.name());
    }

    public void onLandingPageClosed() {
        fire("landingPageClosed", null);
    }

    public void onNetworkStatusChange(String status) {
        fire("networkChange", status);
    }

    public void onVideoDurationChanged(int seconds) {
        fire("durationChange", String.valueOf(seconds));
    }

    /** Touches the page does not handle fall through to the view below. */
    public boolean onTouchEvent(View v, MotionEvent event) {
        return false;
    }

    public void destroy() {
        // Detaches the WebView from this layout before destroying it.
        removeAllViews();
        webView.destroy();
    }
}
