/*
 * Static helpers for a WebView bridge that build JavaScript and run it through loadUrl with a
 * javascript: prefix, either dispatching a DOM event, calling the bridge handler with a parameter
 * string, or calling a named page function. Other helpers read an asset as UTF-8 text, write
 * semicolon-separated cookies for the suffixes in PLANT_COOKIE_URLS through CookieManager and
 * CookieSyncManager, test a URL's host against a suffix, and on one API level switch accessibility
 * off by reflection. No state is kept between calls.
 */
package com.tencent.qqlive.sdk.jsapi.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.tencent.qqlive.sdk.jsapi.JSApiLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.apache.http.util.EncodingUtils;

/**
 * Web相关工具
 */
public class WebUtils {
    public static final String TAG = "WebUtils";

    public static final String JS_EVENT_READY = "onTenvideoJSBridgeReady";
    /**
     * $eventName and $element are placeholders swapped by String.replace; the script uses
     * createEvent and dispatchEvent where the page supports them, otherwise createEventObject and
     * fireEvent.
     */
    public static final String JS_PULISH_EVENT_TEMPLATE =
            "var event;"
                + "if (document.createEvent) {"
                + "event = document.createEvent(\"HTMLEvents\");"
                + "event.initEvent(\"$eventName\", true, true);"
                + "} else {event = document.createEventObject();"
                + "event.eventType = \"$eventName\";}"
                + "event.eventName = \"$eventName\";"
                + "if (document.createEvent) {"
                + "$element.dispatchEvent(event);"
                + "} else {$element.fireEvent(event.eventType, event);}";

    /**
     * publishEventToH5 joins these two as root.handler(params).
     */
    public static final String JSAPI_ROOT_NAME = "TenvideoJSBridge";
    public static final String JSAPI_JS_EVENT_HANDLER = "_handleMessageFromQQLive";

    //所有需要加入到cookie的构造的url  JS页面上的请求必须同域
    private static final String[] PLANT_COOKIE_URLS = {".qq.com"};

    //发布document事件
    public static void publishDocumentEventToH5(WebView webView, String eventName) {
        if(webView == null) {
            return;
        }

        StringBuilder js = new StringBuilder(128);
          js.append("if (document.createEvent) {")
            .append(" event = document.createEvent(\"HTMLEvents\");")
            .append("event.initEvent(\"").append(eventName).append("\", true, true);")
            .append("  } else {")
            .append("    event = document.createEventObject();")
            .append("    event.eventType = \"").append(eventName).append("\";")
            .append("  }")
            .append("")
            .append("  event.eventName = \"").append(eventName).append("\";")
            .append("")
            .append("  if (document.createEvent) {")
            .append("    document.dispatchEvent(event);")
            .append("} else {")
            .append("document.fireEvent(event.eventType, event);")
            .append("  }");

        // Every occurrence of each placeholder is replaced, and eventName lands verbatim inside
        // double quotes, so it must not itself contain a double quote.
        String jsEvent = JS_PULISH_EVENT_TEMPLATE.replace("$eventName", eventName)
                                            .replace("$element", "document");
        JSApiLog.d(TAG, jsEvent);
        webView.loadUrl("javascript:" + jsEvent);
    }

    //发布事件
    public static void publishEventToH5(WebView webView, String params) {
        if(webView == null) {
            return;
        }

        StringBuilder js = new StringBuilder(128);
            // params is pasted in as a raw JavaScript argument expression with no escaping, so it
            // must already be valid script, such as the text of a JSON object.
            js.append("javascript:")
                    .append(JSAPI_ROOT_NAME)
                    .append(".")
                    .append(JSAPI_JS_EVENT_HANDLER)
                    .append("(")
                    .append(params)
                    .append(")");
        String jsEvent = js.toString();
        JSApiLog.d(TAG, jsEvent);

        // A failing loadUrl is logged and swallowed so the caller carries on.
        try {
            webView.loadUrl(jsEvent);
        } catch (Exception e) {
            JSApiLog.e(TAG, e);
        }
    }

    /**
     *   读取assets内容
     * @param fileName asset路径
     */
    public static String getFromAssets(Context context, String fileName) {
        // Stays "" when the asset can't be opened or read, so callers get an empty string instead
        // of an exception.
        String result = "";
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            int lenght = is.available();
//直接按照asset文件的长度构建btye数组用于存放读取的文件内容
            byte[] buffer = new byte[lenght];
//读取文件内容并存放到btye数组
            is.read(buffer);
//将byte[]转换成字符串
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    //js调用
    public static void callJSFunction(WebView view, String functionName) {
        JSApiLog.i(TAG,"callJSFunction "+functionName);

        StringBuilder js = new StringBuilder(120);
        // The try/catch wrapper makes a missing function or an error thrown in the page harmless;
        // "refresh" becomes javascript:try{refresh();}catch(e){}.
        js.append("javascript:try{")
                .append(functionName)
                .append("();}catch(e){}");
        view.loadUrl(js.toString());
    }

    //js调用
    public static void callJSFunction(WebView view, String functionName, String param) {
        JSApiLog.i(TAG,"callJSFunction "+functionName + " param: "+param);

        StringBuilder js = new StringBuilder(120);
        js.append("javascript:try{")
                .append(functionName)
                .append("('");
        // The parameter is URI-encoded before it goes between single quotes, so a quote in it
        // cannot end the literal; "a b" arrives as 'a%20b' and the page must decode it, while null
        // or empty gives ''.
        js.append(UriUtils.encode(param));

        js.append("');}catch(e){}");
        view.loadUrl(js.toString());
    }


    public static void synCookies(Context context, String cookies) {
        if(context != null) {
            // Only the application context is passed on; a null context makes the call do nothing.
            final Context appContext = context.getApplicationContext();
            synSysWebCookies(appContext, null, cookies);
        }
    }

    public static void synCookies(Context context, final WebView webView, String cookies) {
        if(context != null) {
            final Context appContext = context.getApplicationContext();
            synSysWebCookies(appContext, webView, cookies);
        }
    }

    public static void synSysWebCookies(final Context context, final WebView webView, final String cookes) {

        JSApiLog.i(TAG, "-->synSysWebCookies()");

        final boolean isSdkInt21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            // CookieSyncManager needs createInstance before getInstance can be used for the sync
            // at the end.
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            //API >= 21 时显式允许该 WebView 的第三方 cookie
            if (null != webView && isSdkInt21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            if (!TextUtils.isEmpty(cookes)) {
                // "a=1; b=2" splits into "a=1" and " b=2" with the leading space kept; each piece
                // is set for every suffix in PLANT_COOKIE_URLS, while blank pieces and pieces
                // without '=' are skipped.
                String[] cookArr = cookes.split(";");
                for (String cookie : cookArr) {
                    if (!TextUtils.isEmpty(cookie.trim()) && cookie.contains("=")) {
                        for(String url :PLANT_COOKIE_URLS) {
                            cookieManager.setCookie(url, cookie);
                        }
                    }
                }

            } else {
                // A null or empty cookie string clears every stored cookie, not only those for the
                // listed suffixes.
                cookieManager.removeAllCookie();
            }
            // Flushes the changes above to persistent storage; any exception in these steps is
            // logged and swallowed.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            JSApiLog.e(TAG, e);
        }
    }

    public static void clearCookie(Context context) {
        // Unlike synCookies, context must be non-null here because it is dereferenced directly.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    public static boolean isTrustedUrl(String url) {
        boolean result = false;
        // Only the host is checked: a URL with no host, such as a relative path, gives false, and
        // the suffix includes its leading dot, so a host equal to the bare domain also gives
        // false.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null) {
            result = host.endsWith(".qq.com");
        }
        return result;

    }

    public static void disableAccessibility(Context context) {
        // Acts only on API 17 and only while accessibility is on, then calls the hidden
        // setState(int) with 0 through reflection; any failure is printed and ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
            try {
                AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (am.isEnabled()) {
                    Method setStateMethod = am.getClass().getDeclaredMethod("setState", int.class);
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(am, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
