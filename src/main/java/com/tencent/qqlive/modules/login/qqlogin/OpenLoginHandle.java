/*
 * Performs QQ login through the `Tencent` SDK object. doSSOLogin starts a login with the
 * configured scope, and handleActivityResult later feeds the activity result to
 * `Tencent.onActivityResultData` with the same iUiListener. That listener turns the JSON response
 * into a QQUserAccount through parseUserAccount. It then reports success, failure (-100 for null,
 * empty or unparsable data, otherwise the SDK error code) or cancel to the HandleListener held by
 * the base class. The `Tencent` instance is created lazily from the configured app id and the
 * application context, and doRefresh sends no request.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.open.utils.SystemUtils;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class OpenLoginHandle extends LoginHandle {
    private static final String TAG = "OpenLoginHandle";
    /**
     * The application context is kept, not the passed context, so this handle, which
     * QQFastLoginManager caches for the whole process, never holds on to an Activity.
     */
    private Context appContext;
    private Tencent tencent;


    OpenLoginHandle(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Created on first use, so the app id is read only once; a later change in LoginConfig does
     * not reach an existing instance.
     */
    private Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(String.valueOf(LoginConfig.getQQAppID()), appContext);
        }
        return tencent;
    }

    @Override
    boolean doSSOLogin(Activity activity) {
        LoginLog.i(TAG, "doSSOLogin");
        // A session that is still valid from an earlier login is ended before the new login
        // starts.
        if (getTencent().isSessionValid()) {
            getTencent().logout(activity);
        }
        getTencent().login(activity, LoginConfig.getQQScope(), iUiListener);
        // Always returns true; every outcome, including errors, arrives later through iUiListener.
        return true;
    }

    /**
     * Shared by login() and onActivityResultData, so both paths end in the same three callbacks.
     */
    private IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LoginLog.i(TAG, "onComplete response:" + response);
            if (response == null) {
                if (onLoginListener != null) {
                    onLoginListener.onFail(-100, "数据为null");
                }
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;

            // A JSON object with no keys is reported as its own failure, before any parsing is
            // tried.
            if (jsonResponse.length() == 0) {
                if (onLoginListener != null) {
                    onLoginListener.onFail(-100, "数据为空");
                }
                return;
            }
            QQUserAccount userAccount = parseUserAccount(jsonResponse);
            if (userAccount == null) {
                if (onLoginListener != null) {
                    onLoginListener.onFail(-100, "数据解析失败");
                }
                return;
            }
            if (onLoginListener != null) {
                onLoginListener.onSuc(userAccount);
            }
        }

        @Override
        public void onError(UiError uiError) {
            LoginLog.i(TAG, "onError uiError:" + uiError);
            if (onLoginListener != null) {
                onLoginListener.onFail(uiError.errorCode, uiError.errorMessage);
            }

        }

        @Override
        public void onCancel() {
            LoginLog.i(TAG, "onCancel");
            if (onLoginListener != null) {
                onLoginListener.onCancel();
            }
        }
    };

    /**
     * Returns null when any of the three keys is missing, because getString throws and the catch
     * swallows it, or when any value is empty. For example,
     * {"access_token":"a","expires_in":"60","openid":""} gives null because openid is empty, and
     * the caller then reports -100.
     */
    private QQUserAccount parseUserAccount(JSONObject jsonObject) {
        try {
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openid = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                QQUserAccount userAccount = new QQUserAccount();
                userAccount.setAccessToken(access_token);
                userAccount.setOpenId(openid);
                userAccount.setExpiresIn(expires_in);
                // The token is fresh now; without this time isQQExpired reads the account as expired.
                userAccount.setLastSKeyUpdateTime(System.currentTimeMillis());
                return userAccount;
            }

        } catch (Exception e) {

        }
        return null;
    }


    @Override
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to the SDK; for any other code no listener
        // callback fires.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
    }

    @Override
    boolean checkAppIdValid() {
        // Only checks that the configured app id string is non-empty; its content is not
        // validated.
        return !TextUtils.isEmpty(LoginConfig.getQQAppID());
    }

    @Override
    boolean isSupportSSOLogin() {
        // A null version name for the com.tencent.mobileqq package gives false without calling
        // checkMobileQQ; otherwise that check decides.
        String str = SystemUtils.getAppVersionName(appContext, "com.tencent.mobileqq");

        return str == null ? false : SystemUtils.checkMobileQQ(appContext);
    }

    @Override
    void doRefresh(QQUserAccount userAccount, OnRefreshListener onRefreshListener) {
        // No ticket is refreshed: the same account object is returned with code 0 and a null
        // message, so callers see success.
        if (onRefreshListener != null) {
            onRefreshListener.onResult(0, null, userAccount);
        }
    }
}
