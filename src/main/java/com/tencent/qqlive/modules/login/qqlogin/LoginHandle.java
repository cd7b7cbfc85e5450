package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

/**
 * 登录处理
 */
abstract class LoginHandle {
    /**
     * Receives the login outcome; subclasses null-check it before each callback, so results are
     * dropped while it is unset.
     */
    protected HandleListener onLoginListener;

    void setHandleListener(HandleListener onLoginListener) {
        this.onLoginListener = onLoginListener;

    }

    /**
     * 执行SSO登录
     *
     * @param activity 用于接收结果的Activity，必须
     * @return 是否成功开始登录
     * - true  执行登录流程成功（后续将通过 onLoginListener接收登录结果）。
     * - false 执行登录流程失败（后续将不会通过 onLoginListener接收登录结果）。
     */
    abstract boolean doSSOLogin(Activity activity);

    /**
     * 处理 Activity 的回调结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * appId 是否有效
     */
    abstract boolean checkAppIdValid();

    /**
     * 是否支持SSO（单点登录）
     */
    abstract boolean isSupportSSOLogin();

    /**
     * Refresh results go to the given OnRefreshListener, not to onLoginListener, so a refresh
     * needs no login in progress.
     */
    abstract void doRefresh(QQUserAccount userAccount, OnRefreshListener onRefreshListener);


    interface HandleListener {
        void onSuc(QQUserAccount userAccount);

        void onFail(int ret, String errMsg);

        void onCancel();
    }
}
