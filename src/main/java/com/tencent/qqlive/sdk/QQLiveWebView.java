/*
 * A JSApiWebView that marks its user agent at construction and supplies an InteractJSApi as its JS
 * API handler, keeping that instance so a callback can be attached later.
 */
package com.tencent.qqlive.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.sdk.jsapi.JSApiWebView;
import com.tencent.qqlive.sdk.jsapi.api.JsApiInterface;

public class QQLiveWebView extends JSApiWebView {
    private InteractJSApi interactJSApi;

    public QQLiveWebView(Context context) {
        super(context);
        init();
    }

    public QQLiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QQLiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QQLiveWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Appends to the existing user-agent string rather than replacing it; the version literal is
     * separate from QQLiveConfig's SDK_VERSION_NAME, so both must change together.
     */
    private void init() {
        String userAgent = getSettings().getUserAgentString() + ";QQLiveSDKBrowser" + "/" + "APHONE_SDK_V1.0";
        getSettings().setUserAgentString(userAgent);
    }

    /**
     * Creates a fresh InteractJSApi on every call and overwrites the field, so a callback set
     * earlier stays on the old instance.
     */
    @Override
    protected JsApiInterface getJsApiInterface() {
        interactJSApi = new InteractJSApi(getContext(), this);
        return interactJSApi;
    }

    /**
     * interactJSApi is null until getJsApiInterface has run, so call this only afterwards.
     */
    public void setJSApiCallBack(InteractJSApi.JSApiCallBack clickCallBack) {
        interactJSApi.setJSApiCallBack(clickCallBack);
    }
}
