/*
 * Gives JS API classes two ways to reach a page. The callbackToH5 overloads fold a code, message
 * and result object into one JSON string and hand it to the page's JsCallback. publishMessageToH5
 * pushes an unsolicited H5Message through WebUtils. The WebView is held weakly, so once it is
 * collected, pushes return without doing anything.
 */
package com.tencent.qqlive.sdk.jsapi.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.qqlive.sdk.jsapi.JSApiLog;
import com.tencent.qqlive.sdk.jsapi.utils.WebUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Base of the JS APIs: answers a page's callback as {"errCode":n,"errMsg":"..","result":{..}} (0 = done,
 * 1 = app error, -2 = bad parameters) and pushes messages to the page. A null callback is skipped.
 */
public class BaseJsApi implements JsApiInterface {
    private static final String TAG = "BaseJsApi";
    public static final int CODE_OK = 0;
    public static final int CODE_APP_ERROR = 1;
    public static final int CODE_PARAM_ERROR = -2;

    private final WeakReference<WebView> webViewRef;

    public BaseJsApi(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    protected void callbackSuccessToH5(JsCallback callback) {
        callbackToH5(callback, CODE_OK);
    }

    protected void callbackParamError(JsCallback callback) {
        callbackToH5(callback, CODE_PARAM_ERROR, "param error", "{}");
    }

    protected void callbackAppErro(JsCallback callback) {
        callbackToH5(callback, CODE_APP_ERROR, "app error", "{}");
    }

    protected void callbackToH5(JsCallback callback, int errCode) {
        callbackToH5(callback, errCode, "", "{}");
    }

    /**
     * result must be the text of a JSON object: text such as "[1]" makes new JSONObject throw, and
     * that is only logged, so the page gets no answer.
     */
    protected void callbackToH5(JsCallback callback, int errCode, String errMsg, String result) {
        try {
            JSONObject json = new JSONObject();
            json.put("errCode", errCode);
            json.put("errMsg", errMsg == null ? "" : errMsg);
            json.put("result", new JSONObject(result == null ? "{}" : result));
            callbackToH5(callback, json.toString());
        } catch (Exception e) {
            JSApiLog.e(TAG, e);
        }
    }

    protected void callbackToH5(JsCallback callback, String json) {
        if (callback == null) {
            return;
        }
        try {
            // apply throws once the page's WebView has been collected; this is logged and dropped,
            // since there is no page left to answer.
            callback.apply(json);
        } catch (JsCallback.JsCallbackException e) {
            JSApiLog.e(TAG, e);
        }
    }

    /** Hands the message to the page's bridge (WebUtils.publishEventToH5) on the main thread. */
    protected void publishMessageToH5(H5Message message) {
        final WebView webView = webViewRef.get();
        if (webView == null || message == null) {
            return;
        }
        final String params = message.toJson();
        // A WebView may only be used on the main thread. A call already on it publishes at once.
        // Calls from other threads are posted there and return before the page sees the message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WebUtils.publishEventToH5(webView, params);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WebUtils.publishEventToH5(webView, params);
                }
            });
        }
    }
}
