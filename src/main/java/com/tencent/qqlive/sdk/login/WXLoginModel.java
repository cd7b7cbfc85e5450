/*
 * Wraps a LoginModel for WeChat sign-in. login exchanges a WeChat authorization code, while logout
 * and refreshToken send the stored inner token and WeChat token pair. Each public call stores its
 * listener in a per-operation field and hands a token list to LoginModel. The single
 * ILoginModelListener installed in init later merges LoginModel's errCode with the response's own
 * error code, rebuilds a WXUserAccount from the response on success, and forwards both to the
 * stored listener. The values returned by login, logout and refreshToken come straight from
 * LoginModel.
 */
package com.tencent.qqlive.sdk.login;

import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.RequestHandler;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.route.ProtocolPackage;
import com.tencent.qqlive.sdk.jce.CurLoginToken;
import com.tencent.qqlive.sdk.jce.NewLoginResponse;
import com.tencent.qqlive.sdk.jce.NewRefreshTokenResponse;
import com.tencent.qqlive.sdk.jce.STInnerToken;
import com.tencent.qqlive.sdk.jce.WXUserTokenInfo;

import java.util.ArrayList;

class WXLoginModel {
    private final static String TAG = "WXLoginModel";

    //refresh_code无效错误码
    static final int ERROR_INVALID_WX_REFRESH_CODE = 1006;

    private LoginModel loginModel;
    /**
     * There is one listener per operation, and each call to login, logout or refreshToken
     * overwrites its field. A reply to an earlier request that is still pending therefore goes to
     * the most recent listener.
     */
    private RequestHandler.OnRequestListener onLoginRequestListener;
    private RequestHandler.OnRequestListener onLogoutRequestListener;
    private RequestHandler.OnRequestListener onRefreshRequestListener;

    WXLoginModel() {
        init();
    }


    private void init() {
        loginModel = new LoginModel();
        // This is the only listener LoginModel gets from this instance, and it is installed from
        // the constructor before any request can start.
        loginModel.setListener(new LoginModel.ILoginModelListener() {

            @Override
            public void onLoginFinish(int errCode, UserAccount userAccount, NewLoginResponse newLoginResponse) {
                // A nonzero errCode passes through unchanged. When errCode is 0, the server's
                // errCode replaces it, or -99 if no response object came back. For example,
                // errCode 0 with a response errCode of 5 gives 5.
                int rspErrCode = errCode;
                String rspErrMsg = "";
                if (errCode == 0) {
                    if (newLoginResponse != null) {
                        rspErrCode = newLoginResponse.errCode;
                        rspErrMsg = newLoginResponse.strErrMsg;
                    } else {
                        rspErrCode = -99;
                    }
                }

                LoginLog.ddf(TAG, "onLoginFinish(errCode=%d,errMsg=%s)", rspErrCode, rspErrMsg);

                // On failure the account LoginModel passed in is forwarded as is, so the cast
                // needs it to be a WXUserAccount or null.
                WXUserAccount wxUserAccount = (WXUserAccount)userAccount;
                //解析回包
                if (0 == rspErrCode) {
                    // rspErrCode can be 0 here only when errCode was 0 and newLoginResponse was
                    // non-null, because the -99 branch covers the null case. The result is null if
                    // either token part is missing.
                    wxUserAccount = parseWXUserAccount(newLoginResponse.innerToken, newLoginResponse.wxUserTokenInfo);
                }
                if (null != onLoginRequestListener) {
                    onLoginRequestListener.onRequestFinish(rspErrCode, wxUserAccount);
                }
            }

            @Override
            public void onLogoutFinish(int errCode, UserAccount userAccount) {
                LoginLog.ddf(TAG, "onLogoutFinish(errCode=%d) userAccount=%s", errCode, userAccount);
                // Logout has no response body to inspect, so errCode and the account go through
                // unchanged.
                if (null != onLogoutRequestListener) {
                    onLogoutRequestListener.onRequestFinish(errCode, userAccount);
                }
            }

            @Override
            public void onRefreshFinish(int errCode, UserAccount userAccount, NewRefreshTokenResponse newRefreshTokenResponse) {
                int rspErrCode = errCode;
                String rspErrMsg = "";
                if (errCode == 0) {
                    if (newRefreshTokenResponse != null) {
                        // Same merging as onLoginFinish, with the response's errCode narrowed to
                        // int by the cast.
                        rspErrCode = (int) newRefreshTokenResponse.errCode;
                        rspErrMsg = newRefreshTokenResponse.strErrMsg;
                    } else {
                        rspErrCode = -99;
                    }
                }

                LoginLog.ddf(TAG, "onRefreshFinish(errCode=%d,errMsg=%s)", rspErrCode, rspErrMsg);
                WXUserAccount wxUserAccount = (WXUserAccount)userAccount;
                //解析回包
                if (0 == rspErrCode) {
                    wxUserAccount = parseWXUserAccount(newRefreshTokenResponse.innerToken, newRefreshTokenResponse.wxUserTokenInfo);
                }
                if (null != onRefreshRequestListener) {
                    //微信的刷新特殊处理
                    if ((rspErrCode == -895) || (rspErrCode == ERROR_INVALID_WX_REFRESH_CODE))
                    {
                        // Both WeChat refresh failures, -895 and 1006, reach the listener as -102.
                        // The remapping happens after logging, so the log still shows the server's
                        // code.
                        rspErrCode = -102;
                    }
                    onRefreshRequestListener.onRequestFinish(rspErrCode, wxUserAccount);
                }
            }
        });
    }

    int login(WXUserAccount userAccount, int from, RequestHandler.OnRequestListener onRequestListener) {
        this.onLoginRequestListener = onRequestListener;

        // userAccount must be non-null because getWXCode is called on it. A null or empty code
        // yields an empty token list, which LoginModel still receives.
        return loginModel.login(getWXCodeLoginToken(userAccount), userAccount, from);
    }

    int logout(int majorLoginType, WXUserAccount userAccount, RequestHandler.OnRequestListener onRequestListener) {
        this.onLogoutRequestListener = onRequestListener;
        // getLoginToken gives an empty list for a null account, so logout and refresh can still be
        // issued without one.
        return loginModel.logout(majorLoginType, getLoginToken(userAccount), userAccount);
    }

    int refreshToken(WXUserAccount userAccount, RequestHandler.OnRequestListener onRequestListener) {
        this.onRefreshRequestListener = onRequestListener;
        return loginModel.refreshToken(getLoginToken(userAccount), userAccount, true);
    }

    void cancelRequest(int requestId){
        loginModel.cancelRequest(requestId);
    }

    /**
     * Builds two tokens in a fixed order, the inner token and then the WeChat token, and marks
     * neither as main. The inner token id must parse as a long ("12345" gives 12345), or
     * Long.parseLong throws NumberFormatException. The inner token value and the access token must
     * be non-null for getBytes, which uses the default charset.
     */
    private ArrayList<CurLoginToken> getLoginToken(WXUserAccount userAccount) {
        ArrayList<CurLoginToken> loginToken = new ArrayList<>();
        if ((userAccount != null)) {
            CurLoginToken curInnerToken = new CurLoginToken();
            curInnerToken.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
            curInnerToken.TokenKeyType = ProtocolPackage.TokenKeyType_Circle;
            curInnerToken.TokenUin = Long.parseLong(userAccount.getInnerTokenId());
            curInnerToken.TokenValue = userAccount.getInnerTokenValue().getBytes();
            curInnerToken.bMainLogin = false;
            loginToken.add(curInnerToken);

            CurLoginToken curWeChatToken = new CurLoginToken();
            curWeChatToken.TokenAppID = LoginConfig.getWXAppID();
            curWeChatToken.TokenKeyType = ProtocolPackage.TokenKeyType_WX;
            curWeChatToken.TokenID = userAccount.getOpenId();
            curWeChatToken.TokenValue = userAccount.getAccessToken().getBytes();
            curWeChatToken.TokenValueString = userAccount.getRefreshToken();
            curWeChatToken.bMainLogin = false;
            loginToken.add(curWeChatToken);
        }
        return loginToken;
    }

    /**
     * Returns null unless both parts are present. Both expiry fields are multiplied by 1000L, so
     * the product is computed as a long: 7200 becomes 7200000 with no int overflow. createTime is
     * stamped from the millisecond clock at parse time.
     */
    private WXUserAccount parseWXUserAccount(STInnerToken innerToken, WXUserTokenInfo wxInfo) {
        WXUserAccount wxUserAccount = null;
        if (null != innerToken && null != wxInfo) {
            wxUserAccount = new WXUserAccount();
            wxUserAccount.setCreateTime(System.currentTimeMillis());
            wxUserAccount.setOpenId(wxInfo.wxOpenId);
            wxUserAccount.setAccessToken(wxInfo.accessToken);
            wxUserAccount.setRefreshToken(wxInfo.refreshToken);
            wxUserAccount.setExpiresIn(wxInfo.accessTokenExpireTime * 1000L);
            wxUserAccount.setHeadImgUrl(wxInfo.wxFaceImageUrl);
            wxUserAccount.setNickName(wxInfo.wxNickName);
            wxUserAccount.setInnerTokenId(String.valueOf(innerToken.ddwVuser));
            wxUserAccount.setInnerTokenValue(innerToken.vsessionKey);
            wxUserAccount.setInnerExpireTime(innerToken.dwExpireTime * 1000L);
        }
        return wxUserAccount;
    }

    //获取微信code登录
    private ArrayList<CurLoginToken> getWXCodeLoginToken(WXUserAccount userAccount) {
        ArrayList<CurLoginToken> loginToken = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, so either one gives an empty list. Only a
        // non-empty code produces a token.
        if (!TextUtils.isEmpty(userAccount.getWXCode())) {
            CurLoginToken curWxToken = new CurLoginToken();
            curWxToken.TokenAppID = LoginConfig.getWXAppID();
            curWxToken.TokenKeyType = ProtocolPackage.TokenKeyType_WX_CODE;
            curWxToken.TokenValue = userAccount.getWXCode().getBytes();

            loginToken.add(curWxToken);
        }
        return loginToken;
    }

}
