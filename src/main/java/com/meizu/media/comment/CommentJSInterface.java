/*
 * Receives every call the comment page's JavaScript makes and forwards it to whichever listener
 * the owning fragment or presenter has set. A call whose listener is unset does nothing, and
 * getBusinessInfo then answers null. It also records state the owner reads back later: whether the
 * page took over Back and under which callback name, and the callback name and refresh flag of the
 * last user-info request. WebView calls the @JavascriptInterface methods on its own background
 * thread, not the UI thread, so listeners must move UI work themselves.
 */
package com.meizu.media.comment;

import android.webkit.JavascriptInterface;

import com.meizu.media.comment.callback.HttpRequest2;
import com.meizu.media.comment.callback.JsBridge;
import com.meizu.media.comment.callback.JsonListener;
import com.meizu.media.comment.model.CommentCallbacks2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a comment page sees as window.CommentJavascriptInterface. Each call from the page is
 * passed to the listener the fragment/presenter set: dialogs to the JsBridge, browser, colour,
 * load, business info and close to the HttpRequest2, user info to the page listener, a page's JSON to the page
 * listener's JsonListener side.
 */
public class CommentJSInterface {
    private HttpRequest2 webListener;
    private JsBridge modalListener;
    private CommentCallbacks2.CommentActionListener pageListener;
    /**
     * Must be set before the page registers its Back callback. jsBound is computed only at
     * registration, so changing this afterwards does not change it.
     */
    private boolean finishOnBack;
    private boolean jsBound;
    private String backCallback;
    private String userInfoCallback;
    private boolean userInfoRefreshed;
    private boolean commentReady;

    public void setWebListener(HttpRequest2 webListener) {
        this.webListener = webListener;
    }

    public void setModalListener(JsBridge modalListener) {
        this.modalListener = modalListener;
    }

    public void setPageListener(CommentCallbacks2.CommentActionListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    /** True once the page has registered a Back handler. */
    public boolean isJsBound() {
        return jsBound;
    }

    public String getBackCallback() {
        return backCallback;
    }

    public String getUserInfoCallback() {
        return userInfoCallback;
    }

    public boolean isUserInfoRefreshed() {
        return userInfoRefreshed;
    }

    public void setUserInfoRefreshed(boolean userInfoRefreshed) {
        this.userInfoRefreshed = userInfoRefreshed;
    }

    public void setCommentReady(boolean commentReady) {
        this.commentReady = commentReady;
    }

    /** The page handles Back itself through window._invokeWeb.&lt;callback&gt;(). */
    @JavascriptInterface
    public void registerBackCallback(String callback) {
        backCallback = callback;
        // A null callback, or finishOnBack being true, leaves jsBound false and Back stays with
        // the host. A second registration replaces the first.
        jsBound = callback != null && !finishOnBack;
    }

    /** The page asks for the signed-in user; the answer goes to window._invokeWeb.&lt;callback&gt;. */
    @JavascriptInterface
    public void getUserInfo(String callback) {
        // Saved even when no answer is sent now, so the owner can answer later through
        // getUserInfoCallback once the host has refreshed the account.
        userInfoCallback = callback;
        AccountInfoListener account = CommentManager.getInstance().getAccountInfoListener();
        String token = account != null ? account.getToken() : null;
        // A missing account listener, a null token or an empty token all count as signed out. The
        // refresh flag is set, CommentManager is told the account changed, and the page gets no
        // reply here.
        if (token == null || token.length() == 0) {
            userInfoRefreshed = true;
            CommentManager.getInstance().notifyAccountChanged(true);
        } else if (pageListener != null) {
            JSONObject info = new JSONObject();
            // JSONObject.put drops a key whose value is null, so a null name or icon is simply
            // absent. If an exception is thrown, the fields already put are kept and the object is
            // still sent.
            try {
                info.put("token", token);
                info.put("uid", account.getUid());
                info.put("name", account.getName());
                info.put("icon", account.getIcon());
            } catch (Exception ignored) {
            }
            pageListener.sendJsCallback(callback, info.toString());
        }
    }

    /** The page hands on a JSON object (commentpage_type, url, id, isShowActionBar) for the page it opens. */
    @JavascriptInterface
    public void openPage(String json) {
        // Needs a page listener that also implements JsonListener. Unparseable JSON is dropped
        // without any reply to the page.
        if (pageListener instanceof JsonListener) {
            try {
                ((JsonListener) pageListener).onJsonResult(new JSONObject(json));
            } catch (JSONException ignored) {
            }
        }
    }

    @JavascriptInterface
    public void showPrompt(String message, String confirmText, String callback) {
        if (modalListener != null) {
            modalListener.showPrompt(message, confirmText, callback);
        }
    }

    @JavascriptInterface
    public void showConfirm(String message, String okText, String cancelText, String callback) {
        if (modalListener != null) {
            modalListener.showConfirm(message, okText, cancelText, callback);
        }
    }

    @JavascriptInterface
    public void showList(String[] items, String title, String callback) {
        if (modalListener != null) {
            modalListener.showList(items, title, callback);
        }
    }

    @JavascriptInterface
    public void showNoNetwork() {
        if (modalListener != null) {
            modalListener.showNoNetwork();
        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        if (webListener != null) {
            webListener.openUrl(url);
        }
    }

    @JavascriptInterface
    public void sendImageColor(String color, String callback) {
        if (webListener != null) {
            webListener.sendImageColor(color, callback);
        }
    }

    @JavascriptInterface
    public void loadFinished() {
        if (webListener != null) {
            webListener.onLoadFinished();
        }
    }

    @JavascriptInterface
    public String getBusinessInfo() {
        return webListener != null ? webListener.getBusinessInfo() : null;
    }

    @JavascriptInterface
    public void finish() {
        if (webListener != null) {
            webListener.finishPage();
        }
    }
}
