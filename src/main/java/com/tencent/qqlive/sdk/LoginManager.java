/*
 * Wraps the LoginMgr singleton in a process-wide singleton of its own. It forwards login, logout
 * and account queries unchanged, and adds cookie strings and a cached VIP record. VIP refresh is a
 * round trip: refreshVipInfo sends message 1 with the user id, and LoginMgr later reports message
 * code 2 to msgHandleListener. notifyVipRefreshFinish then clears the cache before telling the
 * registered IVipInfoRefreshListener objects, so their next getVipUserInfo call reloads the data.
 */
package com.tencent.qqlive.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qqlive.modules.login.ILoginListener;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.LoginMgr;
import com.tencent.qqlive.modules.login.OnLoginListener;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.sdk.jce.VipUserInfo;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 登录管理器
 *
 */
public class LoginManager {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private volatile static LoginManager instance;
    private LoginMgr loginMgr;
    private LoginMgr.MsgHandleListener msgHandleListener = new LoginMgr.MsgHandleListener() {

        @Override
        public void onMsgHandleFinish(int msgCode, int errCode, String errMsg) {
            switch (msgCode) {
                // VIP信息刷新完成
                case 2:
                    notifyVipRefreshFinish(errCode);
                    break;
            }
        }
    };
    /**
     * Filled lazily by getVipUserInfo and reset to null after every VIP refresh. Null also means
     * not loaded yet.
     */
    private VipUserInfo mVipUserInfo = null;

    /**
     * Only the first call's context is used; later calls ignore it. The lock is taken on
     * LoginMgr.class, not on this class.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginMgr.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }
        return instance;
    }

    private LoginManager(Context context) {
        loginMgr = LoginMgr.getInstance(context);
        // The VIP listener manager is created before msgHandleListener is registered, so the
        // handler never sees it unset.
        iVipRefreshListenerMgr = new ListenerMgr<IVipInfoRefreshListener>();
        loginMgr.registerMsgHandleListener(msgHandleListener);
    }

    /**
     * 登录相关api,直接转发到loginMgr
     */
    public void doQQLogin(final Context context, boolean showLoginActivity, final int loginFrom, final OnLoginListener listener) {
        loginMgr.doQQLogin(context, showLoginActivity, loginFrom, listener);
    }

    public void doWXLogin(Context context, boolean showLoginActivity, final int loginFrom, final OnLoginListener listener) {
        loginMgr.doWXLogin(context, showLoginActivity, loginFrom, listener);
    }

    public void doQQLogout() {
        loginMgr.doQQLogout();
    }

    public void doWXLogout() {
        loginMgr.doWXLogout();
    }

    public void doLogout() {
        loginMgr.doLogout();
    }

    public void refreshLogin() {
        loginMgr.refreshLogin();
    }

    public void checkRefreshLogin() {
        loginMgr.checkRefreshLogin();
    }

    public void refreshLoginIfFailed() {
        loginMgr.refreshLoginIfFailed();
    }

    public InnerUserAccount getUserAccount() {
        return loginMgr.getUserAccount();
    }

    public boolean isLogined() {
        return loginMgr.isLogined();
    }

    public boolean isQQLogined() {
        return loginMgr.isQQLogined();
    }

    public boolean isWXLogined() {
        return loginMgr.isWXLogined();
    }

    @LoginConstants.LoginState
    public int getLoginState(boolean allCheck) {
        return loginMgr.getLoginState(allCheck);
    }

    @LoginConstants.AccountType
    public int getMajorLoginType() {
        return loginMgr.getMajorLoginType();
    }

    public QQUserAccount getQQUserAccount() {
        return loginMgr.getQQUserAccount();
    }

    public WXUserAccount getWXUserAccount() {
        return loginMgr.getWXUserAccount();
    }

    /**
     * Fire-and-forget: the result comes back through msgHandleListener, not through a return
     * value.
     */
    public void refreshVipInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("uin", getUserId());
        loginMgr.handleMessage(1, bundle);
    }

    public String getUserId() {
        return loginMgr.getUserId();
    }

    /**
     * Example: id 123 and value abc give "vuserid=123;vusession=abc;". With no inner account the
     * result is empty.
     */
    public String getInnerCookie() {
        String cookie = "";
        InnerUserAccount innerUserAccount = getUserAccount();
        if (innerUserAccount != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("vuserid=").append(innerUserAccount.getId());
            builder.append(";");
            builder.append("vusession=").append(innerUserAccount.getValue());
            builder.append(";");
            cookie = builder.toString();
        }
        return cookie;
    }

    /**
     * Every part is optional, so a logged-in QQ account with neither openId nor uin yields just
     * ";". The trailing semicolon lets callers append another cookie directly.
     */
    public String getQQCookie() {
        String cookie = "";
        QQUserAccount qqUserAccount = getQQUserAccount();
        if (qqUserAccount != null && qqUserAccount.isLogin()) {
            try {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(qqUserAccount.getOpenId())) {
                    builder.append("appid=").append(LoginConfig.getQQAppID());
                    builder.append(";");
                    builder.append("openid=").append(qqUserAccount.getOpenId());
                    builder.append(";");
                    builder.append("access_token=").append(qqUserAccount.getAccessToken());
                }
                if (!TextUtils.isEmpty(qqUserAccount.getUin())) {
                    // The uin is zero-padded to ten digits and prefixed with o, so 12345 becomes
                    // o0000012345. A non-numeric uin throws NumberFormatException. The whole
                    // cookie, including the openid part, then comes back empty, because cookie is
                    // only assigned at the end.
                    long uin = Long.parseLong(qqUserAccount.getUin());
                    String newUin = String.format("%010d", uin);
                    if (builder.length() > 0) {
                        builder.append(";");
                    }
                    builder.append("luin=o").append(newUin);
                    builder.append(";");
                    builder.append("uin=o").append(newUin);
                    if (!TextUtils.isEmpty(qqUserAccount.getLsKey())) {
                        builder.append(";");
                        builder.append("lskey=").append(qqUserAccount.getLsKey());
                    }
                    if (!TextUtils.isEmpty(qqUserAccount.getsKey())) {
                        builder.append(";");
                        builder.append("skey=").append(qqUserAccount.getsKey());
                    }
                }
                cookie = builder.append(";").toString();
            } catch (NumberFormatException e) {
                //NOP
            }
        }
        return cookie;
    }

    /**
     * All four fields are written whenever the wx account reports isLogin, even if a value is
     * empty, and the string ends with a semicolon.
     */
    public String getWXCookie() {
        String cookie = "";
        WXUserAccount wxUserAccount = getWXUserAccount();
        if (wxUserAccount != null && wxUserAccount.isLogin()) {
            StringBuilder builder = new StringBuilder();
            builder.append("appid=").append(LoginConfig.getWXAppID());
            builder.append(";");
            builder.append("openid=").append(wxUserAccount.getOpenId());
            builder.append(";");
            builder.append("access_token=").append(wxUserAccount.getAccessToken());
            builder.append(";");
            builder.append("refresh_token=").append(wxUserAccount.getRefreshToken());
            builder.append(";");
            cookie = builder.toString();
        }
        return cookie;
    }

    public void handleWXIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        loginMgr.handleWXIntent(intent, eventHandler);
    }

    public void registerILoginListener(ILoginListener listener) {
        loginMgr.registerILoginListener(listener);
    }

    public void unregisterILoginListener(ILoginListener listener) {
        loginMgr.unregisterILoginListener(listener);
    }

    /**
     * Returns null while logged out, whatever the cache holds. With an empty cache it asks
     * LoginMgr for get_vip_info; if that bundle is null the cache stays empty and the next call
     * asks again.
     */
    public VipUserInfo getVipUserInfo() {
        VipUserInfo vip = null;
        if (isLogined()) {
            if (mVipUserInfo == null) {
                Bundle b = loginMgr.getValue("get_vip_info", null);
                if (b != null) {
                    mVipUserInfo = (VipUserInfo) b.getSerializable("vip_info");
                }
            }
            vip = mVipUserInfo;
        }
        return vip;
    }

    public boolean isVip() {
        VipUserInfo vip = getVipUserInfo();
        // Reports false both when logged out and when no VIP record could be loaded.
        return vip != null ? vip.isVip : false;
    }

    ListenerMgr<IVipInfoRefreshListener> iVipRefreshListenerMgr;

    private void notifyVipRefreshFinish(final int errCode) {
        // Clearing first means a listener that calls getVipUserInfo from onRefreshFinish reloads
        // the record instead of reading the old one.
        mVipUserInfo = null;
        iVipRefreshListenerMgr.startNotify(new ListenerMgr.INotifyCallback<IVipInfoRefreshListener>() {

            @Override
            public void onNotify(IVipInfoRefreshListener listener) {
                listener.onRefreshFinish(errCode);
            }
        });
    }

    /**
     * 注册VIP信息刷新成功监听
     */
    public void registerVipInfoRefreshListener(IVipInfoRefreshListener listener) {
        iVipRefreshListenerMgr.register(listener);
    }

    /**
     * 注销VIP信息刷新成功监听
     */
    public void unregisterVipInfoRefreshListener(IVipInfoRefreshListener listener) {
        iVipRefreshListenerMgr.unregister(listener);
    }

    /**
     * VIP信息刷新监听
     */
    public static interface IVipInfoRefreshListener {

        public void onRefreshFinish(int vipRefreshRet);
    }
}
