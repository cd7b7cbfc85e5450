/*
 * Robolectric tests of QQLiveWebView's JavaScript bridge, driven by calling the view's
 * WebChromeClient by hand. onProgressChanged makes the view inject the bridge script, and
 * onJsPrompt delivers a JSON call from the page. The answer comes back both as the prompt result
 * and as a javascript: URL calling TenvideoJSBridge._callback with the call's callback id.
 */
package com.tencent.qqlive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;
import com.tencent.qqlive.modules.login.ErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQLiveWebViewTest {

    @Test
    public void pageLoadsAndItsBridgeCallReachesInteractJSApi() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQLiveWebView webView = new QQLiveWebView(activity);
        final String[] opened = new String[1];
        webView.setJSApiCallBack(new InteractJSApi.JSApiCallBack() {
            // The callback's return values are fixed (openLoginPage false, close true); only
            // openUrl records anything.
            public boolean openLoginPage() {
                return false;
            }

            public boolean close() {
                return true;
            }

            public void openUrl(String url, boolean isNeedClose) {
                opened[0] = url + " close=" + isNeedClose;
            }
        });
        webView.loadUrl("http://127.0.0.1:8080/pay.html");
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        // Progress 50 is enough for the view to load its bridge script, which the next line
        // checks.
        client.onProgressChanged(webView, 50);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:(function(){if(window.TenvideoJSBridge)"));

        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        // The call names openUrl, types its two arguments as object and function, and passes 0 in
        // the function slot. That 0 comes back as the first argument of _callback, and close "1"
        // arrives as true.
        client.onJsPrompt(webView, "http://127.0.0.1:8080/pay.html",
                "{\"method\":\"openUrl\",\"types\":[\"object\",\"function\"],\"args\":[{\"url\":\"http://127.0.0.1:8080/next.html\",\"close\":\"1\"},0]}",
                "", result);
        // The prompt answer is a JSON object, and code 200 is expected for a handled call.
        assertEquals(200, new JSONObject(answer[0]).getInt("code"));
        assertEquals("http://127.0.0.1:8080/next.html close=true", opened[0]);
        assertEquals("javascript:TenvideoJSBridge._callback(0,{\"errCode\":0,\"errMsg\":\"\",\"result\":{}});",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void failedLoginFromThePageAnswersThePageCallback() throws Exception {
        QQLiveConfig.init(RuntimeEnvironment.getApplication(), "qqlive-test");
        QQLiveConfig.initQQAppId("qq-test-app");
        // A login from the page goes through the login service, so config, the QQ app id and the
        // bound services are set up as in LoginManagerTest.
        ScreenTexts.bindServices();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> loaded = new ArrayList<>();
        // Overrides loadUrl to keep every URL, because the shadow keeps only the last one and
        // other loads may follow the callback.
        QQLiveWebView webView = new QQLiveWebView(activity) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
                super.loadUrl(url);
            }
        };
        webView.loadUrl("http://127.0.0.1:8080/login.html");
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        client.onProgressChanged(webView, 50);

        // no QQ app on this device: the login fails with "qq not install"
        client.onJsPrompt(webView, "http://127.0.0.1:8080/login.html",
                "{\"method\":\"actionLogin\",\"types\":[\"object\",\"function\"],\"args\":[{\"type\":\"qq\"},0]}",
                "", new JsPromptResult(r -> { }));
        String prefix = "javascript:TenvideoJSBridge._callback(0,{\"errCode\":" + ErrorCode.Code_QQ_NOT_INSTALL;
        // Same polling as LoginManagerTest.waitFor: up to 200 passes of idling the main looper and
        // sleeping 50 ms, until some load starts with the QQ-not-installed callback.
        for (int i = 0; i < 200 && loaded.stream().noneMatch(u -> u.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(loaded.toString(), loaded.stream().anyMatch(u -> u.startsWith(prefix)));
    }
}
