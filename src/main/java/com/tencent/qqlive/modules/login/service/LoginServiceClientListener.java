/*
 * Defines the callbacks LoginServiceClient fires as service messages arrive: login finish, logout,
 * refresh, cancel and handled-message events. Each carries the main or non-main flag and an
 * account type, 2 for QQ messages and 1 for WX ones.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.LoginConstants;

public interface LoginServiceClientListener {

    /**
     * 登录完成
     *
     * @param asMain      是作为主登录还是副登陆呢
     */
    void onClientLoginFinish(boolean asMain, @LoginConstants.AccountType int accountType, int errCode, String msg);

    /**
     * 登出完成
     *
     * @param asMain      是作为主登录还是副登陆呢
     */
    void onClientLogoutFinish(boolean asMain, @LoginConstants.AccountType int accountType, int errCode, String msg);

    /**
     * 刷新登录态完成
     *
     * @param asMain      是作为主登录还是副登陆呢
     */
    void onClientRefreshFinish(boolean asMain, @LoginConstants.AccountType int accountType, int errCode, String msg);

    /**
     * 登录被取消
     */
    void onClientLoginCancel(boolean asMain, @LoginConstants.AccountType int accountType);

    /**
     * 处理消息完毕
     */
    void onHandleMsgFinish(int msgId, int retCode, String errMsg);

}
