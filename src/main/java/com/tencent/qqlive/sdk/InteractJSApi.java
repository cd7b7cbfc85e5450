/*
 * Exposes app login, account, cookie, clipboard, toast, logging and navigation actions to
 * JavaScript in a WebView through BaseJsApi. Each @JsApiMethod answers the page through its
 * JsCallback, usually with a success, parameter-error or app-error reply. Page-started logins are
 * tracked by parking the page's callback in callbackMap and registering iLoginListener with the
 * LoginManager singleton. That listener later answers the callback and also broadcasts an
 * onActionLoginFinish event. Actions that need the host screen (tv login, close, openUrl) go
 * through the JSApiCallBack given to setJSApiCallBack.
 */
package com.tencent.qqlive.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.qqlive.modules.login.ILoginListener;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.OnLoginListener;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.sdk.jsapi.JSApiLog;
import com.tencent.qqlive.sdk.jsapi.api.BaseJsApi;
import com.tencent.qqlive.sdk.jsapi.api.H5Message;
import com.tencent.qqlive.sdk.jsapi.api.JsApiMethod;
import com.tencent.qqlive.sdk.jsapi.api.JsCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加支持和webview交互的接口
 */
public class InteractJSApi extends BaseJsApi {

    private static final String TAG = "InteractJSApi";

    /**
     * Passed as the loginFrom argument of every QQ and wx login this class starts.
     */
    private static final int LOGIN_FROM = 1;

    /**
     * Host-screen hooks. While this is null, tv login and close report failure and openUrl opens
     * nothing.
     */
    private JSApiCallBack jSApiCallBack;
    private Context context;
    /**
     * Holds at most one pending login callback, under CALLBACK_TYPE_LOGIN. A second actionLogin
     * replaces the earlier callback, which then never gets an answer.
     */
    protected HashMap<String, JsCallback> callbackMap = new HashMap<String, JsCallback>();
    private static final String CALLBACK_TYPE_LOGIN = "login";

    /**
     * Registered with LoginManager on each accepted actionLogin. Only finish and cancel events
     * reach the page; the other events are ignored.
     */
    private ILoginListener iLoginListener = new ILoginListener() {
        public void onLoginFinish(boolean isMainAccount, @LoginConstants.AccountType int accounType, int errorCode, String errorMsg) {
            onLoginFinishInCurrentScene(isMainAccount, accounType, errorCode, errorMsg);
        }
        public void onLogoutFinish(boolean isMainAccount, @LoginConstants.AccountType int accounType){
            //NOP
        };
        public void onLoginCancel(boolean isMainAccount, @LoginConstants.AccountType int accounType){
            // Removing the entry makes the cancel reply one-shot, so a later event finds no
            // pending callback.
            JsCallback jsCallback = callbackMap.remove(CALLBACK_TYPE_LOGIN);
            if (jsCallback != null) {
                // -1 is the same failure code that actionLogin sends when it cannot start a login.
                callbackToH5(jsCallback, -1);
            }
        };
        public void onAccountOverdue(boolean isMainAccount, @LoginConstants.AccountType int accounType){
            //NOP
        };
        public void onRefreshFinish(boolean isMainAccount, @LoginConstants.AccountType int accounType, int errorCode){
            //NOP
        };
    };
    private Handler handler = new Handler();

    /**
     * Package-private constructor. The context is needed by every LoginManager call and by toast
     * and clipboard access.
     */
    InteractJSApi(Context context, WebView jsWebView) {
        super(jsWebView);
        this.context = context;
    }

    /**
     * Requires a non-null context and a params object with a content key. An empty content string
     * still passes the check and shows an empty toast.
     */
    @JsApiMethod
    public void toast(JSONObject params, JsCallback callback) {
        if (context != null && params != null && params.has("content")) {
            String content = params.optString("content");
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            callbackSuccessToH5(callback);
        } else {
            callbackParamError(callback);
        }
    }

    /**
     * Echoes params.content straight back through the callback. With a null callback or null
     * params nothing is sent, and a failed apply is only printed.
     */
    @JsApiMethod
    public void testCallback(JSONObject params, final JsCallback callback) {
        if (callback != null && params != null) {
            try {
                callback.apply(params.optString("content"));
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {type, userInfo} for the major login type: 2 is labelled qq, 1 is labelled wx, and
     * any other value leaves the result as {}. The result is wrapped in the errCode/errMsg/result
     * envelope, with errCode 0 when logged in and 1 otherwise, so a logged-out page still receives
     * a result object. Any exception, including one from apply, is answered with a fixed app-error
     * envelope.
     */
    @JsApiMethod
    public void getMainUserInfo(final JsCallback callBack) {
        if (callBack == null) return;
        try {
            int majorLoginType = LoginManager.getInstance(context).getMajorLoginType();
            JSONObject jsonObject = new JSONObject();
            if (2 == majorLoginType) {
                jsonObject.put("type", "qq");
                jsonObject.put("userInfo", getQQUserInfo());
            } else if (1 == majorLoginType) {
                jsonObject.put("type", "wx");
                jsonObject.put("userInfo", getWXUserInfo());
            }
            callBack.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", LoginManager.getInstance(context).isLogined() ? 0 : 1, "", jsonObject.toString()));
        } catch (Exception e) {
            callbackToH5(callBack, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * Returns the account cookie followed by the inner vuserid/vusession cookie. The plain
     * concatenation works because a non-empty account cookie from LoginManager ends with a
     * semicolon. Unlike getMainUserInfo, errCode is always 0 here, even when no account type
     * matches and the result is {}.
     */
    @JsApiMethod
    public void getMainCookie(final JsCallback callBack) {
        if (callBack == null) return;
        try {
            int majorLoginType = LoginManager.getInstance(context).getMajorLoginType();
            JSONObject jsonObject = new JSONObject();
            if (2 == majorLoginType) {
                jsonObject.put("type", "qq");
                jsonObject.put("cookie", LoginManager.getInstance(context).getQQCookie() + LoginManager.getInstance(context).getInnerCookie());
            } else if (1 == majorLoginType) {
                jsonObject.put("type", "wx");
                jsonObject.put("cookie", LoginManager.getInstance(context).getWXCookie() + LoginManager.getInstance(context).getInnerCookie());
            }
            callBack.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", jsonObject.toString()));
        } catch (Exception e) {
            callbackToH5(callBack, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * Overload without a callback. The login still starts, but the page learns the outcome only
     * from the onActionLoginFinish event.
     */
    @JsApiMethod
    public void actionLogin(JSONObject params) {
        actionLogin(params, null);
    }

    /**
     * Accepts only the exact strings qq, wx and tv; anything else, including null params or a
     * missing type, is a parameter error. The callback is parked and the listener registered
     * before the login starts, so the finish or cancel event can find them.
     */
    @JsApiMethod
    public void actionLogin(JSONObject params, JsCallback callback) {
        String type = null;
        if (params != null) type = params.optString("type");
        boolean ret = false;
        if (!TextUtils.isEmpty(type)) {
            if ("qq".equals(type) || "wx".equals(type) || "tv".equals(type)) {
                if (callback != null) {
                    callbackMap.put(CALLBACK_TYPE_LOGIN, callback);
                }
                LoginManager.getInstance(context).registerILoginListener(iLoginListener);
                // tv hands off to the host's login page. ret stays false when no JSApiCallBack is
                // set or openLoginPage returns false.
                if ("tv".equals(type.toLowerCase())) {
                    if (jSApiCallBack != null) {
                        ret = jSApiCallBack.openLoginPage();
                    }
                } else if ("qq".equals(type.toLowerCase())) {
                    boolean blogin = LoginManager.getInstance(context).isLogined();
                    // showLoginActivity is true only when isLogined reports false.
                    LoginManager.getInstance(context).doQQLogin(context, !blogin, LOGIN_FROM, null);
                    ret = true;
                } else if ("wx".equals(type.toLowerCase())) {
                    boolean blogin = LoginManager.getInstance(context).isLogined();
                    LoginManager.getInstance(context).doWXLogin(context, !blogin, LOGIN_FROM, null);
                    ret = true;
                }
                // Only the tv branch can reach this with ret false. The parked callback is dropped
                // so the listener cannot answer it later, and the page gets -1 at once.
                if (!ret) {
                    callbackMap.remove(CALLBACK_TYPE_LOGIN);
                    callbackToH5(callback, -1);
                }
                JSApiLog.d(TAG, "actionLogin done:" + ret);
                return;
            }
        }

        callbackParamError(callback);
    }

    /**
     * Replies success whether or not anyone was logged in. The logout itself is not awaited.
     */
    @JsApiMethod
    public void logout(JsCallback callback) {
        if (LoginManager.getInstance(context).isLogined())
            LoginManager.getInstance(context).doLogout();
        callbackSuccessToH5(callback);
    }

    /**
     * Always passes showLoginActivity true for the requested account. The callback only confirms
     * that the switch was started. The outcome arrives later as an onSwitchLoginStateResponse
     * event: failure carries its error code, and cancel sends switchResult false with errCode 0.
     * Unlike actionLogin, tv is not accepted here.
     */
    @JsApiMethod
    public void switchLoginState(JSONObject params, final JsCallback callback) {
        String type = null;
        if (params != null) type = params.optString("userType");

        OnLoginListener onLoginListener = new OnLoginListener() {

            @Override
            public void onSuc(@LoginConstants.AccountType int type, UserAccount userAccount) {
                onSwitchLoginStateResponse(true, 0);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onSwitchLoginStateResponse(false, errorCode);
            }

            @Override
            public void onStart() {
                //NOP
            }

            @Override
            public void onCancel() {
                onSwitchLoginStateResponse(false, 0);
            }
        };

        if ("qq".equals(type)) {
            LoginManager.getInstance(context).doQQLogin(context, true, LOGIN_FROM, onLoginListener);
            callbackSuccessToH5(callback);
        } else if ("wx".equals(type)) {
            LoginManager.getInstance(context).doWXLogin(context, true, LOGIN_FROM, onLoginListener);
            callbackSuccessToH5(callback);
        } else {
            callbackParamError(callback);
        }
    }

    /**
     * Reports success only when a JSApiCallBack is set and its close returns true. Every other
     * case is an app error.
     */
    @JsApiMethod
    public void close(JsCallback callback) {
        if (jSApiCallBack != null) {
            if (jSApiCallBack.close()) {
                callbackSuccessToH5(callback);
            } else {
                callbackAppErro(callback);
            }
        } else {
            callbackAppErro(callback);
        }
    }

    /**
     * close equal to "1" asks the host to close the current page after opening; any other value,
     * or none, keeps it. A non-empty url implies params is non-null, which is why close is read
     * without a null check. The reply is 0 as soon as the request is handed off, even when no
     * JSApiCallBack is set and nothing opens.
     */
    @JsApiMethod
    public void openUrl(JSONObject params, final JsCallback callback) {
        String url = null;
        if (params != null && params.has("url")) url = params.optString("url");

        if (TextUtils.isEmpty(url)) {
            callbackParamError(callback);
            return;
        }

        String close = params.optString("close", "0");
        boolean isNeedClose = "1".equals(close) ? true : false;

        if (jSApiCallBack != null) {
            jSApiCallBack.openUrl(url, isNeedClose);
        }
        // 打开链接后直接返回成功
        callbackToH5(callback, 0);
    }

    /**
     * Requires a content key; an empty string is still copied. The clipboard service is reached
     * through the context stored at construction.
     */
    @JsApiMethod
    public void copyToClipBoard(JSONObject params, final JsCallback callback) {
        if (params == null || !params.has("content")) {
            callbackParamError(callback);
            return;
        }

        String content = params.optString("content");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content);
        callbackSuccessToH5(callback);
    }

    /**
     * Logs non-empty content under the H5WebView tag. With null params the call returns without
     * any reply, whereas empty content gets a parameter error.
     */
    @JsApiMethod
    public void writeLog(JSONObject params, final JsCallback callback) {
        if (params == null) return;
        String content = params.optString("content");
        if (!TextUtils.isEmpty(content)) {
            JSApiLog.i("H5WebView", content);
            callbackSuccessToH5(callback);
        } else {
            callbackParamError(callback);
        }
    }

    /**
     * Only starts the refresh and replies success immediately. Completion goes to the
     * IVipInfoRefreshListener registrations in LoginManager, not to this callback.
     */
    @JsApiMethod
    public void refreshVipInfo(final JsCallback callback) {
        LoginManager.getInstance(context).refreshVipInfo();
        callbackSuccessToH5(callback);
    }

    /**
     * 发送登陆完成消息给H5
     */
    private void publishLoginFinishMessage(int errorCode, String errorMsg, @LoginConstants.AccountType int accountType, boolean isMainAccount) {
        // userInfo is put as the string form of the user JSONObject, so in this event it arrives
        // as a JSON string rather than a nested object as in getMainUserInfo. Account types other
        // than 2 and 1 carry only isMainAccount. A JSONException drops the event after printing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isMainAccount", isMainAccount);
            if (accountType == 2) {
                jsonObject.put("type", "qq");
                jsonObject.put("userInfo", getQQUserInfo().toString());
            } else if (accountType == 1) {
                jsonObject.put("type", "wx");
                jsonObject.put("userInfo", getWXUserInfo().toString());
            }
            String msg = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", errorCode, errorMsg, jsonObject.toString());
            publishMessageToH5(new H5Message("event", "onActionLoginFinish", msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {} unless a QQ account is logged in. openId and uin are added only when non-empty,
     * while nickname and headImgUrl are always put. A JSONException discards the partial object
     * and returns {} instead.
     */
    protected JSONObject getQQUserInfo() {
        JSONObject jsonObject = new JSONObject();
        if (LoginManager.getInstance(context).isQQLogined()) {
            try {
                QQUserAccount qqUserAccount = LoginManager.getInstance(context).getQQUserAccount();
                if (qqUserAccount != null) {
                    if (!TextUtils.isEmpty(qqUserAccount.getOpenId())) {
                        jsonObject.put("openId", qqUserAccount.getOpenId());
                    }
                    if (!TextUtils.isEmpty(qqUserAccount.getUin())) {
                        jsonObject.put("uin", qqUserAccount.getUin());
                    }
                    jsonObject.put("nickname", qqUserAccount.getNickName());
                    jsonObject.put("headImgUrl", qqUserAccount.getHeadImgUrl());
                }
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }
        }
        return jsonObject;
    }

    /**
     * Same approach as getQQUserInfo but for the wx account: there is no uin, and openId is put
     * without an emptiness check.
     */
    private JSONObject getWXUserInfo() {
        JSONObject jsonObject = new JSONObject();
        if (LoginManager.getInstance(context).isWXLogined()) {
            try {
                WXUserAccount wxUserAccount = LoginManager.getInstance(context).getWXUserAccount();
                if (wxUserAccount != null) {
                    jsonObject.put("nickname", wxUserAccount.getNickName());
                    jsonObject.put("headImgUrl", wxUserAccount.getHeadImgUrl());
                    jsonObject.put("openId", wxUserAccount.getOpenId());
                }
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }
        }
        return jsonObject;
    }

    /**
     * 仅在当前页面登录时向H5反馈
     */
    private void onLoginFinishInCurrentScene(boolean isMainAccount, int loginType, int errorCode, String errorMsg) {
        LoginLog.d(TAG, "onLoginFinishInCurrentScene isMainAccount:" + isMainAccount + " type:" + loginType + " errCode:" + errorCode);
        // The pending callback is looked up without being removed. Only onLoginCancel and a failed
        // actionLogin take it out of callbackMap.
        JsCallback jsCallback = callbackMap.get(CALLBACK_TYPE_LOGIN);
        try {
            // The callback reply carries the account's user info plus actionType, type and
            // isMainAccount. The broadcast event is sent for every wx or qq finish, whether or not
            // a callback is pending. Other login types get neither.
            if (loginType == 1) {
                if (jsCallback != null) {
                    JSONObject jsonObject = getWXUserInfo();
                    jsonObject.put("actionType", "login");
                    jsonObject.put("type", "wx");
                    jsonObject.put("isMainAccount", isMainAccount);
                    callbackToH5(jsCallback, errorCode, errorMsg, jsonObject.toString());
                }
                publishLoginFinishMessage(errorCode, errorMsg, loginType, isMainAccount);
            } else if (loginType == 2) {
                if (jsCallback != null) {
                    JSONObject jsonObject = getQQUserInfo();
                    jsonObject.put("actionType", "login");
                    jsonObject.put("type", "qq");
                    jsonObject.put("isMainAccount", isMainAccount);
                    callbackToH5(jsCallback, errorCode, errorMsg, jsonObject.toString());
                }
                publishLoginFinishMessage(errorCode, errorMsg, loginType, isMainAccount);
            }
        } catch (Exception e) {
            LoginLog.e(TAG, e);
            // Any failure while building the reply, such as a JSONException, becomes an app error
            // on the pending callback.
            callbackAppErro(jsCallback);
        }
    }

    /**
     * For example, result false with errorCode 0 publishes data {"errCode":0, "errMsg":"",
     * "result":{"switchResult":false}}.
     */
    private void onSwitchLoginStateResponse(boolean result, int errorCode) {
        String msg = "{\"switchResult\":" + result + "}";
        String data = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", errorCode, "", msg);
        H5Message h5Message = new H5Message("event", "onSwitchLoginStateResponse", data);
        publishMessageToH5(h5Message);
    }

    /**
     * Must be set before the page calls tv login, close or openUrl, or those actions cannot reach
     * the host.
     */
    void setJSApiCallBack(JSApiCallBack jSApiCallBack) {
        this.jSApiCallBack = jSApiCallBack;
    }

    /**
     * openLoginPage and close return whether the host handled the request, and that decides the
     * reply sent to the page.
     */
    public interface JSApiCallBack {
        boolean openLoginPage();

        boolean close();

        void openUrl(String url, boolean isNeedClose);
    }
}
