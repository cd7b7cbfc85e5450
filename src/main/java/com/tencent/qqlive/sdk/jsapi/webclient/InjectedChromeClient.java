/*
 * WebChromeClient that injects the bridge script from JsCallJava into each page once loading
 * passes 25 percent, and answers JavaScript prompt() calls by handing the message to JsCallJava
 * and returning its result to the page.
 */
package com.tencent.qqlive.sdk.jsapi.webclient;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqlive.sdk.jsapi.JSApiLog;
import com.tencent.qqlive.sdk.jsapi.api.JsApiInterface;
import com.tencent.qqlive.sdk.jsapi.api.JsCallJava;

/**
 * 注入js的WebChromeClient，提供给后面的JSAPI注入使用
 */
@SuppressWarnings("unused")
public class InjectedChromeClient extends WebChromeClient {
    private final String TAG = "InjectedChromeClient";

    private JsCallJava mJsCallJava;
    /**
     * True once the script was injected for latestUrl; cleared at progress 25 or below, on a URL
     * change and at 100.
     */
    private boolean mIsInjectedJS;
    private String latestUrl;

    public InjectedChromeClient(Context context,String bridgeName, JsApiInterface javaInterface) {
        mJsCallJava = new JsCallJava(context, bridgeName, javaInterface);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //进度超过25后，每个页面URL注入一次JS接口，加载完成后复位
        if(newProgress <= 25) {
            mIsInjectedJS = false;
        } else {
            // Example: 10 clears the flag, 30 on a new URL injects, 60 on the same URL skips, and
            // 100 clears the flag again so the next load injects anew.
            if (latestUrl == null || !latestUrl.equals(view.getUrl())) {
                mIsInjectedJS = false;
                latestUrl = view.getUrl();
            }
            if (!mIsInjectedJS) {
                view.loadUrl(mJsCallJava.getPreloadInterfaceJS());
                mIsInjectedJS = true;
                JSApiLog.d(TAG, " inject js interface completely on progress " + newProgress);
            }

            if(newProgress == 100) {
                mIsInjectedJS = false;
            }
        }
        super.onProgressChanged(view, newProgress);
    }


    // 覆盖onJsPrompt进行接口回调
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSApiLog.d(TAG, " onJsPrompt url" + url + message);

        // The page's prompt() receives mJsCallJava's answer, and returning true tells WebView the
        // prompt is handled so no dialog is shown.
        result.confirm(mJsCallJava.call(view,message));
        return true;
    }



}
