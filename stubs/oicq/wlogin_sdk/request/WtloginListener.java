// Stand-in for the wtlogin SDK (oicq.wlogin_sdk, QQ sign-in; not served): answers of WtloginHelper.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public abstract class WtloginListener {
    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long appId, long subAppId, int flag, long sigMap,
                                     WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }
}
