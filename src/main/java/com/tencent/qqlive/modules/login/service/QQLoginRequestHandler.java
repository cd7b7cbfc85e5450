/*
 * Sends QQ login, refresh and logout requests through the request handler from LoginConfig, always
 * with account type 2. Finished login and refresh results go to a single registered callback. Each
 * kind of request remembers the id of its latest send, and a new send cancels that id first. The
 * asMajor value given at login is handed back with the login result. Logout results are only
 * logged, and each send returns UNKNOWN_REQUESTID when no request handler is set.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.RequestHandler;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;

/**
 * QQ登录态管理类，负责管理QQ的登录、刷新、登出请求
 * 请求中的账号类型2为QQ账号
 */
class QQLoginRequestHandler {
    private static final String TAG = "QQLoginRequestHandler";
    /**
     * Sentinel for "nothing sent yet," also returned when no request handler is configured.
     */
    private static final int UNKNOWN_REQUESTID = Integer.MIN_VALUE;
    /**
     * Set by each sendLoginRequest and read by the login listener, which passes it back as
     * isMajor.
     */
    private boolean asMajor;

    public interface QQLoginModelCallback {

        void onQQLoginFinish(int errCode, QQUserAccount userAccount, boolean isMajor);

        void onQQRefreshFinish(int errCode, QQUserAccount userAccount);
    }

    /**
     * These ids are not reset when a result arrives, so the next send of that kind still cancels
     * the already-finished id.
     */
    private int lastLoginRequestId = UNKNOWN_REQUESTID;
    private int lastLogoutRequestId = UNKNOWN_REQUESTID;
    private int lastRefreshRequestId = UNKNOWN_REQUESTID;
    private QQLoginModelCallback callback;

    int sendLoginRequest(QQUserAccount userAccount, boolean asMajorAccount, int from) {
        int requestId = UNKNOWN_REQUESTID;
        LoginLog.i(TAG, "sendLoginRequest");
        if (LoginConfig.getRequestHandler() != null) {
            // An earlier login id, finished or not, is cancelled through the handler before the
            // new send.
            if (lastLoginRequestId != UNKNOWN_REQUESTID) {
                LoginConfig.getRequestHandler()
                        .cancelRequest(2, lastLoginRequestId);
            }
            // Assigned before sending, so the flag is already in place if the handler calls the
            // listener during sendLoginRequest itself.
            this.asMajor = asMajorAccount;
            lastLoginRequestId = LoginConfig.getRequestHandler()
                    .sendLoginRequest(2, userAccount, from, onLoginRequestListener);
            LoginLog.i(TAG, "sendLoginRequest  id :" + lastLoginRequestId);
            requestId = lastLoginRequestId;
        }
        return requestId;
    }

    /**
     * Same cancel-then-send pattern as login, tracked through lastRefreshRequestId; no major flag
     * is involved.
     */
    int sendRefreshRequest(QQUserAccount userAccount) {
        int requestId = UNKNOWN_REQUESTID;
        LoginLog.i(TAG, "sendRefreshRequest");
        if (LoginConfig.getRequestHandler() != null) {
            if (lastRefreshRequestId != UNKNOWN_REQUESTID) {
                LoginConfig.getRequestHandler()
                        .cancelRequest(2, lastRefreshRequestId);
            }
            lastRefreshRequestId = LoginConfig.getRequestHandler()
                    .sendRefreshRequest(2, userAccount, onRefreshRequestListener);
            LoginLog.i(TAG, "sendRefreshRequest  id :" + lastRefreshRequestId);
            requestId = lastRefreshRequestId;
        }
        return requestId;
    }

    /**
     * majorLoginType is passed through unchanged. An earlier logout id is cancelled first.
     */
    public int sendLogoutRequest(int majorLoginType, QQUserAccount userAccount) {
        // Nothing is sent and UNKNOWN_REQUESTID is returned when no request handler is set.
        int requestId = UNKNOWN_REQUESTID;
        LoginLog.i(TAG, "sendLogoutRequest");
        if (LoginConfig.getRequestHandler() != null) {
            if (lastLogoutRequestId != UNKNOWN_REQUESTID) {
                LoginConfig.getRequestHandler()
                        .cancelRequest(2, lastLogoutRequestId);
            }
            lastLogoutRequestId = LoginConfig.getRequestHandler().sendLogoutRequest(majorLoginType,
                    2, userAccount, onLogoutRequestListener);
            LoginLog.i(TAG, "sendLogoutRequest  id :" + lastLogoutRequestId);
            requestId = lastLogoutRequestId;
        }
        return requestId;
    }

    /**
     * One listener object serves every login send. The cast throws if the handler returns a non-QQ
     * account, while null passes through. With no callback set, the result is only logged.
     */
    private RequestHandler.OnRequestListener onLoginRequestListener = new RequestHandler.OnRequestListener() {
        @Override
        public void onRequestFinish(int errCode, UserAccount userAccount) {
            LoginLog.i(TAG, "login onRequestFinish" + "," + "onRequestFinish: " + "errCode:"
                    + errCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
            if (callback != null) {
                callback.onQQLoginFinish(errCode, (QQUserAccount) userAccount, asMajor);
            }
        }
    };

    /**
     * Refresh results reach onQQRefreshFinish with the same cast and null handling as login.
     */
    private RequestHandler.OnRequestListener onRefreshRequestListener = new RequestHandler.OnRequestListener() {
        @Override
        public void onRequestFinish(int errCode, UserAccount userAccount) {
            LoginLog.i(TAG, "refresh onRequestFinish" + "," + "onRequestFinish: " + "errCode:" + errCode
                    + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
            if (callback != null) {
                callback.onQQRefreshFinish(errCode, (QQUserAccount) userAccount);
            }
        }
    };

    /**
     * Logout results stop here; QQLoginModelCallback has no logout method.
     */
    private RequestHandler.OnRequestListener onLogoutRequestListener = new RequestHandler.OnRequestListener() {

        @Override
        public void onRequestFinish(int errCode, UserAccount userAccount) {
            LoginLog.i(TAG, "logout onRequestFinish" + ","
                    + "onRequestFinish: " + "errCode:" + errCode + "  userAccount:" + (userAccount != null ?
                    userAccount.toString() : null));
        }
    };

    /**
     * Only one callback is held: a new one replaces the old, and null stops delivery of login and
     * refresh results.
     */
    void setCallback(QQLoginModelCallback callback) {
        this.callback = callback;
    }

}
