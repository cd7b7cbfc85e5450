/*
 * Callbacks that a login client implements for login, logout, cancel, overdue and refresh
 * outcomes. Each one says whether the main account is meant and gives an account type limited to
 * the LoginConstants.AccountType values.
 */
package com.tencent.qqlive.modules.login;

/** Login events, delivered on the main thread by LoginMgr to every registered listener. */
public interface ILoginListener {
    void onLoginFinish(boolean isMainAccount, @LoginConstants.AccountType int accountType, int errCode, String errMsg);

    void onLogoutFinish(boolean isMainAccount, @LoginConstants.AccountType int accountType);

    void onLoginCancel(boolean isMainAccount, @LoginConstants.AccountType int accountType);

    /** The server no longer takes the account's token (error -102): the user has to log in again. */
    void onAccountOverdue(boolean isMainAccount, @LoginConstants.AccountType int accountType);

    void onRefreshFinish(boolean isMainAccount, @LoginConstants.AccountType int accountType, int errCode);
}
