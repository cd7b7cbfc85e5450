/*
 * Routes JavaScript prompt() calls from a web page to the ad bridge, using the prompt text as the
 * request and the bridge's answer as the prompt result.
 */
package com.tencent.ads.js;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.ads.utility.SLog;

public class AdJsWebChromeClient extends WebChromeClient {

	private static final String TAG = "AdJs.AdJsWebChromeClient";
	private AdJsBridge adJsBridge;

	public AdJsWebChromeClient(AdJsBridge adJsBridge) {
		this.adJsBridge = adJsBridge;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		boolean handled = false;
		SLog.i(TAG, "request:" + message);
		// Confirming the result and returning true tells the WebView the prompt is handled, so no
		// dialog is shown; without a bridge the default behaviour applies.
		if (adJsBridge != null) {
			String response = adJsBridge.invokeJavascriptInterface(message);
			SLog.i(TAG, "response:" + response);
			result.confirm(response);
			handled = true;
		} else {
			handled = super.onJsPrompt(view, url, message, defaultValue, result);
		}

		return handled;
	}
}
