/*
 * Drives one pending WeChat sign-in at a time. doLogin stores the listener and sends the auth
 * request, and handleIntent receives WeChat's answer. Every outcome is posted to the main thread,
 * where the listener is used once and then cleared. One IWXAPI, built lazily, serves both calls.
 */
package com.tencent.qqlive.modules.login.wxlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqlive.modules.login.ErrorCode;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.OnLoginListener;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

/**
 * WeChat sign-in: asks the WeChat app for an auth code (SendAuth) and hands it on as a WXUserAccount
 * holding only the code; the login service exchanges it with the server. WeChat answers through the
 * app's WXEntryActivity, which passes the intent to handleIntent. Results reach the listener on the
 * main thread, once.
 */
public class WXFastLoginManager {
    private static final String TAG = "WXFastLoginManager";
    /**
     * Sent as SendAuth.Req.state with every auth request.
     */
    private static final String AUTH_STATE = "qqlive_wx_login";
    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static WXFastLoginManager _instance;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending login's listener. A second doLogin before an answer replaces it, and the answer
     * then goes to the newer listener.
     */
    private OnLoginListener onLoginListener;
    /**
     * Built once; later calls reuse it, whatever context they pass.
     */
    private IWXAPI wxApi;

    public static synchronized WXFastLoginManager getInstance() {
        if (_instance == null) {
            _instance = new WXFastLoginManager();
        }
        return _instance;
    }

    private IWXAPI getApi(Context context) {
        if (wxApi == null) {
            // Uses the application context so that an activity passed in is not retained; the app
            // is registered once, right after creation.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), LoginConfig.getWXAppID(), true);
            wxApi.registerApp(LoginConfig.getWXAppID());
        }
        return wxApi;
    }

    public void doLogin(Context context, OnLoginListener onLoginListener) {
        LoginLog.d(TAG, "doLogin");
        this.onLoginListener = onLoginListener;
        // Cheapest checks first: a missing app id fails without creating the API, and a missing
        // WeChat app fails before any request is sent.
        if (TextUtils.isEmpty(LoginConfig.getWXAppID())) {
            onLoginFail(ErrorCode.Code_APP_ID_NONE, "app id not set");
        } else if (!getApi(context).isWXAppInstalled()) {
            onLoginFail(ErrorCode.Code_WX_NOT_INSTALL, "wx not install");
        } else {
            if (onLoginListener != null) {
                // onStart runs at once on the caller's thread, while every result below arrives
                // later through the main-thread handler.
                onLoginListener.onStart();
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = LoginConfig.getWXScope();
            req.state = AUTH_STATE;
            if (!getApi(context).sendReq(req)) {
                // A refused send is reported with the not-installed code, the same as a missing
                // app.
                onLoginFail(ErrorCode.Code_WX_NOT_INSTALL, "wx request not sent");
            }
        }
    }

    /** Passes WeChat's intent to the SDK; an auth answer ends the pending login, then eventHandler gets it too. */
    public void handleIntent(Context context, Intent intent, final IWXAPIEventHandler eventHandler) {
        getApi(context).handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (eventHandler != null) {
                    eventHandler.onReq(req);
                }
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only auth responses touch the pending login; other requests and responses go
                // straight to eventHandler.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    handleAuthResp((SendAuth.Resp) resp);
                }
                if (eventHandler != null) {
                    eventHandler.onResp(resp);
                }
            }
        });
    }

    private void handleAuthResp(SendAuth.Resp resp) {
        LoginLog.i(TAG, "auth resp errCode:" + resp.errCode);
        // Success needs ERR_OK and a non-empty code. ERR_OK without a code reaches the failure
        // branch and is reported with code 0.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(resp.code)) {
            final WXUserAccount account = new WXUserAccount();
            account.setWXCode(resp.code);
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs inside post, which has already checked that a listener is pending.
                    onLoginListener.onSuc(LoginConstants.ACCOUNT_TYPE_WX, account);
                }
            });
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            post(new Runnable() {
                @Override
                public void run() {
                    onLoginListener.onCancel();
                }
            });
        } else {
            onLoginFail(resp.errCode, resp.errStr);
        }
    }

    private void onLoginFail(final int errCode, final String errMsg) {
        LoginLog.i(TAG, "onLoginFail,errCode:" + errCode + " errMsg:" + errMsg);
        post(new Runnable() {
            @Override
            public void run() {
                onLoginListener.onFail(errCode, errMsg);
            }
        });
    }

    /** Runs the delivery on the main thread if a login is pending, and then forgets the listener. */
    private void post(final Runnable delivery) {
        // Both the check and the clearing run on the main thread, so when two answers are posted
        // for one login only the first reaches the listener. With no login pending, the delivery
        // is dropped.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoginListener != null) {
                    delivery.run();
                }
                onLoginListener = null;
            }
        });
    }
}
