package com.tencent.qqlive.modules.login;

import com.tencent.qqlive.modules.login.userinfo.UserAccount;

/**
 * 登录回调监听器
 */
public interface OnLoginListener {
    /**
     * 开始登录
     */
    void onStart();

    /**
     * 登录成功
     *
     * @param loginType 登录类型(微信还是qq)
     * @param account  accountInfo 登录数据
     */
    void onSuc(@LoginConstants.AccountType int loginType,UserAccount account);

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFail(int errorCode, String message);

    /**
     * 登录被取消
     */
    void onCancel();
}
