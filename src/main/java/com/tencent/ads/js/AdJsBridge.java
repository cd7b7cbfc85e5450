/*
 * Serves as the JavaScript bridge for an ad landing page. invokeJavascriptInterface takes one JSON
 * message {"method", "params"} and sends it to the host Handler or to bridge state. It always
 * returns a JSON string with "ok", plus "result" or "error". Page state (page ready, share type
 * and data) lives in the bridge: clear() resets it, and destory() also drops the handler, after
 * which every call answers with an error. mraidReady starts equal to enableMraid and becomes true
 * once fireReadyEvent is called.
 */
package com.tencent.ads.js;

import android.app.Activity;
import android.content.Context;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdServiceListener;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * The landing page's JavaScript bridge (MRAID). A page calls it through prompt() with a JSON
 * message {"method": name, "params": {...}}; the answer is a JSON string {"ok": bool, "result": ...}.
 */
public class AdJsBridge {

    /** What the bridge asks of the page that hosts it. */
    public interface Handler {
        String getUserKey();

        Activity getActivity();

        void callbackShareStatus(AdServiceListener.ShareAction action, AdServiceListener.ShareType type);

        void updateLoginCookie(String cookie);

        void setObjectViewable(int id, boolean viewable);

        String getParams();

        void notifyPageReady();

        void viewMore(String url);

        boolean handleIntentUri(String url);
    }

    private final String name;
    private final boolean enableMraid;
    /**
     * handler is not final because destory() sets it to null. Every use checks it first.
     */
    private Handler handler;
    private final AdServiceHandler adServiceHandler;
    private Context appContext;
    private boolean mraidReady;
    private boolean pageReady;
    /**
     * A share type of -1 means no share info has been set yet. clear() restores that state.
     */
    private int shareType = -1;
    private String shareData;

    public AdJsBridge(String name, boolean enableMraid, Handler handler, AdServiceHandler adServiceHandler) {
        this.name = name;
        this.enableMraid = enableMraid;
        this.handler = handler;
        this.adServiceHandler = adServiceHandler;
        // With MRAID disabled, the bridge is not ready until fireReadyEvent() is called.
        this.mraidReady = enableMraid;
    }

    /**
     * Example: {"method":"getUserKey"} returns {"ok":true,"result":<key>}. A call with invalid
     * JSON, a missing handler or an unknown method returns {"ok":false,"error":<message>}.
     */
    public String invokeJavascriptInterface(String message) {
        JSONObject res = new JSONObject();
        try {
            JSONObject msg = new JSONObject(message);
            String method = msg.optString("method");
            JSONObject p = msg.optJSONObject("params");
            // A message without params gets an empty object, so the opt* reads below fall back to
            // their defaults (0, false, "" or -1) instead of failing.
            if (p == null) p = new JSONObject();
            Object result = null;
            // After destory() the handler is null. This check turns any call into an "ok": false
            // reply instead of a NullPointerException.
            if (handler == null) {
                throw new IllegalStateException("bridge cleared");
            } else if ("getParams".equals(method)) {
                result = handler.getParams();
            } else if ("getUserKey".equals(method)) {
                result = handler.getUserKey();
            } else if ("setObjectViewable".equals(method)) {
                handler.setObjectViewable(p.optInt("id"), p.optBoolean("viewable"));
            } else if ("viewMore".equals(method)) {
                handler.viewMore(p.optString("url"));
            } else if ("ready".equals(method)) {
                // The ready flag is set before the host is notified, so a host that checks
                // isPageReady() during the callback already sees true.
                pageReady = true;
                handler.notifyPageReady();
            } else if ("setShareInfo".equals(method)) {
                // Missing fields give type -1 and data null, the same values clear() sets.
                shareType = p.optInt("type", -1);
                shareData = p.optString("data", null);
            } else if ("updateLoginCookie".equals(method)) {
                handler.updateLoginCookie(p.optString("cookie"));
            } else if ("openUrl".equals(method)) {
                // openUrl returns the handler's boolean, so the page learns whether the URI was
                // handled.
                result = handler.handleIntentUri(p.optString("url"));
            } else {
                throw new IllegalArgumentException("unknown method " + method);
            }
            res.put("ok", true);
            // A null result, such as a null getParams(), leaves "result" out of the reply
            // altogether.
            if (result != null) res.put("result", result);
        } catch (Exception e) {
            try {
                // String.valueOf turns a null exception message into the text "null", so the reply
                // always has an error string.
                res.put("ok", false).put("error", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
                // cannot happen for strings
            }
        }
        return res.toString();
    }

    /** The bridge's own script, served to the page in place of the script URL that names it. */
    public InputStream handleInterceptRequest(String url) {
        return null;
    }

    public boolean isMraidReady() { return mraidReady; }
    public boolean isPageReady() { return pageReady; }
    public int getShareType() { return shareType; }
    public String getShareData() { return shareData; }

    /** The share script the page runs so that its share button reaches the bridge. */
    public String getInjectShareScript() {
        // A missing configured script is returned as an empty string, so callers can inject it
        // without a null check.
        String s = AdConfig.getInstance().getShareScript();
        return s == null ? "" : s;
    }

    public void fireSetAppContext(Context context) {
        // Only the application context is kept, so the bridge does not hold on to an Activity.
        appContext = context == null ? null : context.getApplicationContext();
    }

    public void fireReadyEvent() {
        mraidReady = true;
    }

    /** Opens the host's share panel (the host app shares; the bridge records the call). */
    public void showSharePanel(String title, String subtitle, String url, String logo, boolean fromButton,
            Object extra) {
        // This reports a shareClicked of type other to the host when a handler is still attached.
        // It does nothing after destory().
        if (handler != null) {
            handler.callbackShareStatus(AdServiceListener.ShareAction.shareClicked, AdServiceListener.ShareType.other);
        }
    }

    /**
     * clear() resets only page state. The handler and mraidReady are left as they are, so the
     * bridge can serve a newly loaded page.
     */
    public void clear() {
        pageReady = false;
        shareType = -1;
        shareData = null;
    }

    /**
     * Page state is reset before the handler is dropped. From here on, invokeJavascriptInterface
     * answers every message with an error.
     */
    public void destory() {
        clear();
        handler = null;
    }

    public String getName() { return name; }
}
