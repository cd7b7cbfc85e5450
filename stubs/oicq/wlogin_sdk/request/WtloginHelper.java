// Stand-in for the wtlogin SDK (oicq.wlogin_sdk, QQ sign-in; not served). Sign-in is not rebuilt: the
// QQ app is absent, so a quick login fails with "QQ app not installed"; a ticket refresh answers
// ret 1 (not logged in); there are no stored tickets or profiles.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    /** Return code of quickLogin when the QQ app that signs in is not installed. */
    public static final int E_NO_QQ = -1;
    /** Answer code of a refresh for a user who is not logged in. */
    public static final int E_NOT_LOGGED_IN = 1;

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    private WtloginListener listener;

    public WtloginHelper(Context context) {
    }

    public void SetImgType(int type) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public int quickLogin(Activity activity, long appId, long subAppId, String version, QuickLoginParam param) {
        if (listener != null) {
            listener.onQuickLogin(null, param != null ? param : new QuickLoginParam(), E_NO_QQ, new ErrMsg("QQ app not installed"));
        }
        return E_NO_QQ;
    }

    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        return E_NO_QQ;
    }

    public int GetStWithoutPasswd(String uin, long appId, long dstAppId, long subAppId, long sigMap, WUserSigInfo userSigInfo) {
        if (listener != null) {
            listener.OnGetStWithoutPasswd(uin, dstAppId, subAppId, 0, sigMap, userSigInfo, E_NOT_LOGGED_IN, new ErrMsg("not logged in"));
        }
        return E_NOT_LOGGED_IN;
    }

    public void ClearUserLoginData(String uin, long appId) {
    }

    public boolean GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        return false;
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int type) {
        return null;
    }
}
