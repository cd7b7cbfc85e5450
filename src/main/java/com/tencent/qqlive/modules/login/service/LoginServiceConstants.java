/*
 * Holds the message ids that reloadUserAccounts and callbackListeners switch on. The tens digit
 * picks the account and role: 1 is non-main QQ, 2 non-main WX, 3 main QQ and 4 main WX. The units
 * digit picks the event: 0 login, 1 logout, 2 refresh and 3 cancel. For example, 42 is a main WX
 * refresh.
 */
package com.tencent.qqlive.modules.login.service;

final class LoginServiceConstants {

    public static final int MSG_ACCOUNT_LOGIN_QQ = 10;//被动时，登录后通知
    public static final int MSG_ACCOUNT_LOGOUT_QQ = 11;//被动时，登出后通知
    public static final int MSG_ACCOUNT_REFRESH_QQ = 12;//被动时，刷新后通知
    public static final int MSG_ACCOUNT_CANCEL_QQ = 13;//被动时，取消登录
    public static final int MSG_ACCOUNT_LOGIN_WX = 20;//被动时，登录后通知
    public static final int MSG_ACCOUNT_LOGOUT_WX = 21;//被动时，登出后通知
    public static final int MSG_ACCOUNT_REFRESH_WX = 22;//被动时，刷新后通知
    public static final int MSG_ACCOUNT_CANCEL_WX = 23;//被动时，取消登录
    public static final int MSG_MAIN_ACCOUNT_LOGIN_QQ = 30;//主动时，登录后通知
    public static final int MSG_MAIN_ACCOUNT_LOGOUT_QQ = 31;//主动时，登出后通知
    public static final int MSG_MAIN_ACCOUNT_REFRESH_QQ = 32;//主动时，刷新后通知
    public static final int MSG_MAIN_ACCOUNT_CANCEL_QQ = 33;//主动时，取消登录
    public static final int MSG_MAIN_ACCOUNT_LOGIN_WX = 40;//主动时，登录后通知
    public static final int MSG_MAIN_ACCOUNT_LOGOUT_WX = 41;//主动时，登出后通知
    public static final int MSG_MAIN_ACCOUNT_REFRESH_WX = 42;//主动时，刷新后通知
    public static final int MSG_MAIN_ACCOUNT_CANCEL_WX = 43;//主动时，取消登录
    /**
     * Only reloadUserAccounts handles this id, and it rereads the major login type;
     * callbackListeners ignores it.
     */
    static final int MSG_MAJOR_ACCOUNT_TYPE_CHANGED = 70;//主登录类型变更通知

}
