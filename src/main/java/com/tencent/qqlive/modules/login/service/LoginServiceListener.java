package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.LoginConstants;

/**
 * Unlike LoginServiceClientListener, logout and refresh carry no message, and logout carries no
 * error code.
 */
public interface LoginServiceListener {

    /**
     * 登录完成
     *
     * @param asMain      是作为主登录还是副登陆呢
     */
    void onLoginFinish(boolean asMain, @LoginConstants.AccountType int accountType, int errCode, String msg);

    /**
     * 登出完成
     *
     * @param asMain      是作为主登录还是副登陆呢
     */
    void onLogoutFinish(boolean asMain, @LoginConstants.AccountType int accountType);

    /**
     * 刷新登录态完成
     *
     * @param asMain      是作为主登录还是副登陆呢
     */
    void onRefreshFinish(boolean asMain, @LoginConstants.AccountType int accountType, int errCode);

    /**
     * 服务启动 回调
     */
    void onServiceStart();

}
