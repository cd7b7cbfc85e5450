/*
 * Decides login from the major account type. Type 2 needs a logged-in QQ account that holds an
 * inner token, type 1 needs a logged-in WX account, and any other type counts as logged out.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

final class LoginServiceUtils {


    /**
     * 是否账号已登录，以主登录类型为准
     *
     * @param accountType 主登录类型
     * @param qq          qq登录信息
     * @param wx          wx登录信息
     * @return 是否已登录
     */
    static boolean isLogin(@LoginConstants.AccountType int accountType
            , QQUserAccount qq, WXUserAccount wx) {
        boolean result;
        switch (accountType) {
            case 2:
                //主登录为qq时，以qq为准
                result = qq != null && qq.isLogin() && qq.hasInnerToken();
                break;
            case 1:
                //主登录为wx时，以wx为准
                result = wx != null && wx.isLogin();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


}
