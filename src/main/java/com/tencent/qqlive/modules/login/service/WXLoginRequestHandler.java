/*
 * Sends WeChat login, refresh and logout requests through the request handler from LoginConfig,
 * always with account type 1. Finished login and refresh results go to a single registered
 * callback. For each kind of request the id of the latest send is kept, and sending again cancels
 * that id before the new request goes out. The asMajor value recorded at login send time is
 * returned with the login result. Logout results are only logged, and each send returns
 * UNKNOWN_REQUESTID if no request handler is set.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.RequestHandler;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

/**
 * 请求中的账号类型1为微信账号
 */
class WXLoginRequestHandler {
    private static final String TAG = "WXLoginRequestHandler";
    /**
     * Sentinel meaning no request of that kind has been sent; also the return value when the
     * request handler is missing.
     */
    private static final int UNKNOWN_REQUESTID = Integer.MIN_VALUE;

    public interface WXLoginModelCallback {

        void onWXLoginFinish(int errCode, WXUserAccount userAccount, boolean isMajor);

        void onWXRefreshFinish(int errCode, WXUserAccount userAccount);
    }

    /**
     * None of these ids is cleared when a result arrives, so a later send still cancels the
     * finished one.
     */
    private int lastLoginRequestId = UNKNOWN_REQUESTID;
    private int lastLogoutRequestId = UNKNOWN_REQUESTID;
    private int lastRefreshRequestId = UNKNOWN_REQUESTID;
    /**
     * Written by sendLoginRequest and read in the login listener as the isMajor argument.
     */
    private boolean asMajor;

    private WXLoginModelCallback callback;

    public int sendLoginRequest(WXUserAccount userAccount, boolean asMajorAccount, int from) {
        int requestId = UNKNOWN_REQUESTID;
        LoginLog.i(TAG, "sendLoginRequest");
        if (LoginConfig.getRequestHandler() != null) {
            // Any earlier login id is cancelled through the handler before the replacement is
            // sent.
            if (lastLoginRequestId != UNKNOWN_REQUESTID) {
                LoginConfig.getRequestHandler()
                        .cancelRequest(1, lastLoginRequestId);
            }
            // Stored before sending, so it is set even if the handler invokes the listener during
            // this very call.
            this.asMajor = asMajorAccount;
            lastLoginRequestId = LoginConfig.getRequestHandler()
                    .sendLoginRequest(1, userAccount, from, onLoginRequestListener);
            LoginLog.i(TAG, "sendLoginRequest  id :" + lastLoginRequestId);
            requestId = lastLoginRequestId;
        }
        return requestId;
    }

    /**
     * Follows the login pattern with lastRefreshRequestId, without a major flag.
     */
    public int sendRefreshRequest(WXUserAccount userAccount) {
        int requestId = UNKNOWN_REQUESTID;
        LoginLog.i(TAG, "sendRefreshRequest");
        if (LoginConfig.getRequestHandler() != null) {
            if (lastRefreshRequestId != UNKNOWN_REQUESTID) {
                LoginConfig.getRequestHandler()
                        .cancelRequest(1, lastRefreshRequestId);
            }
            lastRefreshRequestId = LoginConfig.getRequestHandler().sendRefreshRequest(1,
                    userAccount, onRefreshRequestListener);
            LoginLog.i(TAG, "sendRefreshRequest  id :" + lastRefreshRequestId);
            requestId = lastRefreshRequestId;
        }
        return requestId;
    }

    /**
     * majorLoginType is passed through unchanged. An earlier logout id is cancelled first.
     */
    public int sendLogoutRequest(int majorLoginType, WXUserAccount userAccount) {
        // With no request handler, nothing is sent and UNKNOWN_REQUESTID comes back.
        int requestId = UNKNOWN_REQUESTID;
        LoginLog.i(TAG, "sendLogoutRequest");
        if (LoginConfig.getRequestHandler() != null) {
            if (lastLogoutRequestId != UNKNOWN_REQUESTID) {
                LoginConfig.getRequestHandler()
                        .cancelRequest(1, lastLogoutRequestId);
            }
            lastLogoutRequestId = LoginConfig.getRequestHandler().sendLogoutRequest(majorLoginType,
                    1, userAccount, onLogoutRequestListener);
            LoginLog.i(TAG, "sendLogoutRequest  id :" + lastLogoutRequestId);
            requestId = lastLogoutRequestId;
        }
        return requestId;

    }

    /**
     * A single listener serves every login send. The cast throws for a non-WeChat account, null
     * passes through, and with no callback the result only reaches the log.
     */
    private RequestHandler.OnRequestListener onLoginRequestListener = new RequestHandler.OnRequestListener() {

        @Override
        public void onRequestFinish(int errCode, UserAccount userAccount) {
            LoginLog.i(TAG, "login onRequestFinish" + "," + "onRequestFinish: " + "errCode:"
                    + errCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
            if (callback != null) {
                callback.onWXLoginFinish(errCode, (WXUserAccount) userAccount, asMajor);
            }
        }
    };

    /**
     * Refresh results go to onWXRefreshFinish with the same cast and null handling as the login
     * listener.
     */
    private RequestHandler.OnRequestListener onRefreshRequestListener = new RequestHandler.OnRequestListener() {

        @Override
        public void onRequestFinish(int errCode, UserAccount userAccount) {
            LoginLog.i(TAG, "refresh onRequestFinish" + "," + "onRequestFinish:" + "errCode:" + errCode
                    + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
            if (callback != null) {
                callback.onWXRefreshFinish(errCode, (WXUserAccount) userAccount);
            }
        }
    };

    /**
     * Logout has no callback method in WXLoginModelCallback, so the result is only logged.
     */
    private RequestHandler.OnRequestListener onLogoutRequestListener = new RequestHandler.OnRequestListener() {

        @Override
        public void onRequestFinish(int errCode, UserAccount userAccount) {
            LoginLog.i(TAG, "logout onRequestFinish" + "," + "onRequestFinish:" + "errCode:" + errCode
                    + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
        }
    };

    /**
     * Holds one callback; a new call replaces it, and null stops delivery of login and refresh
     * results.
     */
    public void setCallback(WXLoginModelCallback callback) {
        this.callback = callback;
    }

}
