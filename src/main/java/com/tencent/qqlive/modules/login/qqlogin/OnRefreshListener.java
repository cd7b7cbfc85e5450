/*
 * Single-method callback, so it can be passed as a lambda; resultMsg accompanies resultCode.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

/** Result of refreshing a QQ account's tickets through the QQ SDK: 0 with the refreshed account, -102 overdue. */
public interface OnRefreshListener {
    void onResult(int resultCode, String resultMsg, QQUserAccount userAccount);
}
