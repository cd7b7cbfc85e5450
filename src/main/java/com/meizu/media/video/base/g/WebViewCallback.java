package com.meizu.media.video.base.g;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Receives page title and fullscreen custom view events from a WebChromeClient.
 */
public interface WebViewCallback {
	/** Sets the title of the web page */
	void setTitle(String title);
	
	/** Shows a custom view for playing av, go fullscreen */
	void showCustomView(View view,WebChromeClient.CustomViewCallback callback);
	
	/** hide custom view, exit fullscreen */
	void hideCustomView();

}
