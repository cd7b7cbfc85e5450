/*
 * Relays fullscreen custom-view show/hide requests and received page titles from the
 * WebChromeClient to a WebViewCallback, skipping each relay when no callback was given.
 */
package com.meizu.media.video.base.g;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeForwarder extends WebChromeClient {
	private WebViewCallback callback;

	public WebChromeForwarder(WebViewCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onShowCustomView(View view,CustomViewCallback callback) {
		// The parameter shadows the field, so this.callback names the WebViewCallback.
		if (this.callback != null)						
		this.callback.showCustomView(view, callback);
		
	}
	
	@Override
	public void onHideCustomView() {
		 if(callback != null)
			 callback.hideCustomView();
	}

	@Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null)			
        	callback.setTitle(title);
    }
}
