/*
 * Builds the token list the server expects from a QQUserAccount and drives login, logout and token
 * refresh through one LoginModel. Each public call stores its caller's listener in a per-operation
 * field, builds tokens with getLoginToken and hands them to LoginModel. When LoginModel reports
 * back, the callback folds the response's own error code into the transport code and copies the
 * returned inner token, expiry and profile data into the same account object. It then passes the
 * final code and account to the stored listener. Each listener field holds only the latest caller,
 * so overlapping requests of the same kind all report to the most recent listener.
 */
package com.tencent.qqlive.sdk.login;

import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.RequestHandler;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.route.ProtocolPackage;
import com.tencent.qqlive.sdk.jce.CurLoginToken;
import com.tencent.qqlive.sdk.jce.NewLoginResponse;
import com.tencent.qqlive.sdk.jce.NewRefreshTokenResponse;
import com.tencent.qqlive.sdk.utils.LoginUtil;

import java.util.ArrayList;

/**
 * QQ登录业务逻辑
 */
class QQLoginModel {
    private static final String TAG = "QQLoginModel";
    /**
     * QQ票据无效错误码
     */
    static final int ERROR_INVALID_QQ_TOKEN = 1112;
    /**
     * Each field is overwritten by the matching call, so only the latest caller of that operation
     * is notified.
     */
    private RequestHandler.OnRequestListener onLoginRequestListener;
    private RequestHandler.OnRequestListener onLogoutRequestListener;
    private RequestHandler.OnRequestListener onRefreshRequestListener;
    private LoginModel loginModel;

    QQLoginModel() {
        init();
    }

    private void init() {
        loginModel = new LoginModel();
        // Set once at construction; it routes every LoginModel result back through the three
        // listener fields.
        loginModel.setListener(new LoginModel.ILoginModelListener() {
            @Override
            public void onLoginFinish(int errCode, UserAccount userAccount, NewLoginResponse newLoginResponse) {
                LoginLog.ddf(TAG, "onLoginFinish(errCode=%d)" + onLoginRequestListener, errCode);

                // A transport success (0) is replaced by the response's own errCode, or by -861
                // when no response arrived; a nonzero transport code is kept. For example,
                // transport 0 with response errCode 1112 reports 1112.
                if (errCode == 0) {
                    if (newLoginResponse != null) {
                        errCode = newLoginResponse.errCode;
                    } else {
                        errCode = -861;
                    }
                }

                QQUserAccount qqUserAccount = (QQUserAccount) userAccount;
                if (errCode == 0) {
                    if (qqUserAccount != null) {
                        // On success the response's inner token replaces the stored one, and the
                        // creation time is stamped with the local clock. Multiplying by 1000L
                        // yields a long, so an expire value of 3,000,000 becomes 3,000,000,000
                        // instead of wrapping as int multiplication would.
                        qqUserAccount.setInnerTokenId(String.valueOf(newLoginResponse.innerToken.ddwVuser));
                        qqUserAccount.setInnerTokenValue(newLoginResponse.innerToken.vsessionKey);
                        qqUserAccount.setInnerExpireTime(newLoginResponse.innerToken.dwExpireTime*1000L);
                        qqUserAccount.setInnerCreateTime(System.currentTimeMillis());
                        qqUserAccount.setNeedUpgrade(false);
                        // Profile fields change only when the response carries non-empty values,
                        // so an empty nickname or image URL keeps the account's existing one.
                        if(newLoginResponse.qqUserTokenInfo != null){
                            if (!TextUtils.isEmpty(newLoginResponse.qqUserTokenInfo.qqFaceImageUrl)) {
                                qqUserAccount.setHeadImgUrl(newLoginResponse.qqUserTokenInfo.qqFaceImageUrl);
                            }
                            if (!TextUtils.isEmpty(newLoginResponse.qqUserTokenInfo.qqNickName)) {
                                qqUserAccount.setNickName(newLoginResponse.qqUserTokenInfo.qqNickName);
                            }
                        }

                    } else {
                        // A success with no account to fill in is reported as -801.
                        errCode = -801;
                    }
                }

                if (onLoginRequestListener != null) {
                    onLoginRequestListener.onRequestFinish(errCode, qqUserAccount);
                }
            }

            @Override
            public void onLogoutFinish(int errCode, UserAccount userAccount) {
                LoginLog.ddf(TAG, "onLogoutFinish(errCode=%d) userAccount=%s", errCode, userAccount);

                // Logout results pass through unchanged; no response body is inspected.
                if (onLogoutRequestListener != null) {
                    onLogoutRequestListener.onRequestFinish(errCode, userAccount);
                }
            }

            @Override
            public void onRefreshFinish(int errCode, UserAccount userAccount, NewRefreshTokenResponse newRefreshTokenResponse) {
                LoginLog.ddf(TAG, "onRefreshTokenFinish(errCode=%d) userAccount=%s", errCode, userAccount);

                if (errCode == 0) {
                    if (newRefreshTokenResponse != null) {
                        errCode = (int) newRefreshTokenResponse.errCode;
                    } else {
                        errCode = -861;
                    }
                }

                // On success the refreshed inner token, expiry and profile data are written into
                // the account passed to refreshToken, the same way as after login.
                QQUserAccount qqUserAccount = (QQUserAccount) userAccount;
                if (errCode == 0) {
                    qqUserAccount.setInnerTokenId(String.valueOf(newRefreshTokenResponse.innerToken.ddwVuser));
                    qqUserAccount.setInnerTokenValue(newRefreshTokenResponse.innerToken.vsessionKey);
                    qqUserAccount.setInnerExpireTime(newRefreshTokenResponse.innerToken.dwExpireTime*1000L);
                    qqUserAccount.setInnerCreateTime(System.currentTimeMillis());
                    qqUserAccount.setNeedUpgrade(false);

                    if(newRefreshTokenResponse.qqUserTokenInfo != null){
                        if (!TextUtils.isEmpty(newRefreshTokenResponse.qqUserTokenInfo.qqFaceImageUrl)) {
                            qqUserAccount.setHeadImgUrl(newRefreshTokenResponse.qqUserTokenInfo.qqFaceImageUrl);
                        }
                        if (!TextUtils.isEmpty(newRefreshTokenResponse.qqUserTokenInfo.qqNickName)) {
                            qqUserAccount.setNickName(newRefreshTokenResponse.qqUserTokenInfo.qqNickName);
                        }
                    }
                }

                if (onRefreshRequestListener != null) {
                    // 票据过期或无效时统一回调账号过期错误码
                    if (errCode == -895 || errCode == ERROR_INVALID_QQ_TOKEN) {
                        errCode = -102;
                    }
                    onRefreshRequestListener.onRequestFinish(errCode, qqUserAccount);
                }
            }
        });
    }

    /**
     * Login sends no inner token (addInnerToken is false), only the sKey, lsKey and access-token
     * entries. The result is LoginModel's request id, which cancelRequest accepts.
     */
    int login(QQUserAccount qqUserAccount, int from, RequestHandler.OnRequestListener listener) {
        onLoginRequestListener = listener;

        ArrayList<CurLoginToken> curLoginTokens = getLoginToken(qqUserAccount, false);
        return loginModel.login(curLoginTokens, qqUserAccount, from);
    }

    int logout(int currentLoginType, QQUserAccount qqUserAccount, RequestHandler.OnRequestListener listener) {
        onLogoutRequestListener = listener;

        // Logout and refresh also send the inner token when the account holds an inner token id.
        ArrayList<CurLoginToken> curLoginTokens = getLoginToken(qqUserAccount, true);
        return loginModel.logout(currentLoginType, curLoginTokens, qqUserAccount);
    }

    int refreshToken(QQUserAccount qqUserAccount, RequestHandler.OnRequestListener listener) {
        onRefreshRequestListener = listener;

        ArrayList<CurLoginToken> curLoginTokens = getLoginToken(qqUserAccount, true);
        return loginModel.refreshToken(curLoginTokens, qqUserAccount, false);
    }

    void cancelRequest(int requestId) {
        loginModel.cancelRequest(requestId);
    }

    /**
     * Tokens are appended in a fixed order. First the inner token, only when addInnerToken is set
     * and an id exists. Then sKey and lsKey, only when the uin parses to nonzero and the key is
     * non-empty. Last the access token, when an openId exists. For example, a login for uin
     * "12345" with an sKey, an empty lsKey and an openId yields [SKEY, QQ]. A null account gives
     * an empty list.
     */
    private static ArrayList<CurLoginToken> getLoginToken(QQUserAccount qqUserAccount,
                                                          boolean addInnerToken) {
        ArrayList<CurLoginToken> tokenList = new ArrayList<>();
        if (qqUserAccount != null) {
            // innerToken
            if (addInnerToken && !TextUtils.isEmpty(qqUserAccount.getInnerTokenId())) {
                CurLoginToken curLoginToken = new CurLoginToken();
                curLoginToken.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
                curLoginToken.TokenKeyType = ProtocolPackage.TokenKeyType_Circle;
                // The inner token id must be decimal, or Long.parseLong throws
                // NumberFormatException. The inner token value must be non-null for getBytes.
                curLoginToken.TokenUin = Long.parseLong(qqUserAccount.getInnerTokenId());
                curLoginToken.TokenValue = qqUserAccount.getInnerTokenValue().getBytes();
                tokenList.add(curLoginToken);
            }

            // A uin that becomes 0 here, the default passed to parseLong, skips both the sKey and
            // lsKey tokens.
            long uin = LoginUtil.parseLong(qqUserAccount.getUin(), 0L);
            if (uin != 0) {
                // sKey
                String sKey = qqUserAccount.getsKey();
                if (!TextUtils.isEmpty(sKey)) {
                    CurLoginToken curLoginToken = new CurLoginToken();
                    curLoginToken.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
                    curLoginToken.TokenKeyType = ProtocolPackage.TokenKeyType_SKEY;
                    curLoginToken.TokenUin = uin;
                    curLoginToken.TokenValue = sKey.getBytes();
                    tokenList.add(curLoginToken);
                }
                // lsKey
                String lsKey = qqUserAccount.getLsKey();
                if (!TextUtils.isEmpty(lsKey)) {
                    CurLoginToken curLoginToken = new CurLoginToken();
                    curLoginToken.TokenAppID = String.valueOf(LoginConfig.getQQAppID());
                    curLoginToken.TokenKeyType = ProtocolPackage.TokenKeyType_LSKEY;
                    curLoginToken.TokenUin = uin;
                    curLoginToken.TokenValue = lsKey.getBytes();
                    tokenList.add(curLoginToken);
                }

            }

            // accessToken
            if (!TextUtils.isEmpty(qqUserAccount.getOpenId())) {
                // This entry is keyed by openId in TokenID rather than TokenUin and is marked as
                // not the main login. getAccessToken must be non-null whenever an openId is set.
                CurLoginToken curLoginToken = new CurLoginToken();
                curLoginToken.TokenAppID = LoginConfig.getQQAppID();
                curLoginToken.TokenKeyType = ProtocolPackage.TokenKeyType_QQ;
                curLoginToken.TokenID = qqUserAccount.getOpenId();
                curLoginToken.TokenValue = qqUserAccount.getAccessToken().getBytes();
                curLoginToken.bMainLogin = false;
                tokenList.add(curLoginToken);
            }
        }

        return tokenList;
    }
}
