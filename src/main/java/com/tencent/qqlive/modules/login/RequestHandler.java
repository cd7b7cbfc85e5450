package com.tencent.qqlive.modules.login;

import com.tencent.qqlive.modules.login.userinfo.UserAccount;

/**
 * 用来做登录请求
 */
public interface RequestHandler {
    /**
     * 发送登录请求
     * @return 请求id
     */
    int sendLoginRequest(@LoginConstants.AccountType int accountType,UserAccount oldAccount, int from, OnRequestListener onRequestListener);

    /**
     * 取消登录请求
     */
    void cancelRequest(@LoginConstants.AccountType int accountType, int requestId);

    /**
     * 发送登出请求
     * @param majorLoginType  当前主登录账号类型
     * @param accountType     登出的账号类型
     * @param mUserAccount    登出的账号信息
     */
    int sendLogoutRequest(@LoginConstants.AccountType int majorLoginType, @LoginConstants.AccountType int accountType, UserAccount mUserAccount, OnRequestListener onRequestListener);

    /**
     * 发送票据刷新请求
     * @param accountType       刷新的账号类型
     * @param mUserAccount      刷新的账号信息
     */
    int sendRefreshRequest(@LoginConstants.AccountType int accountType,UserAccount mUserAccount,OnRequestListener onRequestListener);

    /**
     * 请求回调
     */
    interface OnRequestListener {
        /**
         * 结果回调
         *
         * @param retCode     请求结果,0代表成功，其它代表失败
         * @param userAccount 请求后返回的信息，该信息包含了登录态
         */
        void onRequestFinish(int retCode, UserAccount userAccount);
    }
}
