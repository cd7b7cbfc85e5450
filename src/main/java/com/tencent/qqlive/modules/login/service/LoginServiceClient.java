/*
 * Gives app code an in-process view of login state that LoginService keeps and serves through
 * ContentResolver.call on LoginProvider's login URI. A lazily built singleton binds the service at
 * construction. While no binder proxy is held, provider writes wait in pendingRunnableList, and
 * onServiceConnected replays them after registering iLoginServiceCallback. The getters cache the
 * QQ, WX, inner-account and major-type values read from the provider. Service messages refresh
 * those caches in reloadUserAccounts before callbackListeners forwards them to the single
 * LoginServiceClientListener. Reads always go to the provider at once, and afterwards they ask for
 * the binding again if it is missing.
 */
package com.tencent.qqlive.modules.login.service;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import java.util.ArrayList;

public final class LoginServiceClient {

    private static final String TAG = "LoginServiceClient";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * client.
     */
    private static volatile LoginServiceClient instance;

    /**
     * Holds the application context taken from whatever context was passed in, so the singleton
     * outlives no shorter-lived context.
     */
    private Context appContext;
    private QQUserAccount qqUserAccount;
    private WXUserAccount wxUserAccount;
    private InnerUserAccount innerUserAccount;
    private volatile LoginServiceClientListener mLoginServiceListener;
    /**
     * Integer.MIN_VALUE means "not read yet". getMajorLoginType reads from the provider only while
     * the field holds it, and readMajorLoginType returns it when the provider gives nothing, so a
     * failed read is tried again on the next call.
     */
    private int majorLoginType = Integer.MIN_VALUE;
    private ContentResolver loginProvider;
    /**
     * Registered on the login URI in the constructor, but onChange takes no action. The cached
     * accounts therefore change only through reloadUserAccounts, the notifyClear methods or the
     * lazy getters.
     */
    private final ContentObserver loginObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
        }
    };
    /**
     * Tracks the binding made in ensureLoginService. On connect it installs the AIDL proxy,
     * registers the callback and drains the queue. On disconnect it drops the proxy, so later
     * writes queue and rebind again.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LoginLog.ddf(TAG, "onServiceConnected(componentName=%s)", componentName);
            loginService = ILoginServiceAidl.Stub.asInterface(iBinder);
            if (loginService == null) {
                // No binder came with the connection: the queued calls wait for a real one.
                return;
            }
            // Registers the callback before replaying queued calls, so messages those calls
            // produce can reach iLoginServiceCallback.
            try {
                loginService.registerCallback(iLoginServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                // Runs the queued calls in the order they were added, then empties the list. If
                // one throws, the rest are skipped and every entry stays, because clear is reached
                // only after the loop.
                if (pendingRunnableList != null && pendingRunnableList.size() > 0) {
                    LoginLog.i(TAG, "onServiceConnected pendingRunnable run");
                    for (int i = 0, len = pendingRunnableList.size(); i < len; i++) {
                        Runnable runnable = pendingRunnableList.get(i);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    pendingRunnableList.clear();
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LoginLog.ddf(TAG, "onServiceDisconnected(componentName=%s)", componentName);
            // With the proxy gone, callProvider and the entry-finish methods go back to queueing
            // and rebinding.
            loginService = null;
        }
    };
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. Every write path checks
     * it to choose between calling at once and queueing.
     */
    private ILoginServiceAidl loginService;
    /**
     * Holds calls that wait for the binding. callProvider appends to it, the entry-finish methods
     * replace its contents with one login call, and onServiceConnected runs it and then clears it.
     */
    private ArrayList<Runnable> pendingRunnableList;

    /**
     * Uses double-checked locking. The outer check skips the lock once the client exists, and the
     * inner check stops two racing threads from each building one. Only the first caller's context
     * is used, and later contexts are ignored.
     */
    public static LoginServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginServiceClient.class) {
                if (instance == null) {
                    instance = new LoginServiceClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * The queue is created before ensureLoginService starts the bind, because onServiceConnected
     * reads that list.
     */
    private LoginServiceClient(Context context) {
        LoginLog.i(TAG, "LoginServiceClient()");
        appContext = context.getApplicationContext();
        loginProvider = appContext.getContentResolver();
        loginProvider.registerContentObserver(LoginProvider.getLoginUri(appContext), false, loginObserver);
        pendingRunnableList = new ArrayList<>();
        //预先绑定登录服务
        ensureLoginService();
    }

    /**
     * Starts a bind only while no proxy is held. Exceptions are logged rather than thrown, so
     * callers carry on with a queued call or a default read result.
     */
    private void ensureLoginService() {
        if (loginService == null) {
            try {
                LoginLog.i(TAG, "ensureLoginService");
                final Intent intent = new Intent(appContext, LoginService.class);
                appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                LoginLog.e(TAG, e);
            }
        }
    }

    /**
     * Receives service messages over the binder. The cache is refreshed before listeners are told,
     * so a listener that calls a getter inside onClientLoginFinish sees the new account.
     */
    private ILoginServiceCallback iLoginServiceCallback = new ILoginServiceCallback.Stub() {
        @Override
        public void onLoginMessage(int msgType, int result, String message) throws RemoteException {
            LoginLog.ddf(TAG, "onLoginMessage(msgId=%d, errCode=%d, errMsg=%s)", msgType, result, message);
            reloadUserAccounts(msgType, result);
            callbackListeners(msgType, result, message);
        }

        @Override
        public void onHandleMessage(int msgType, int retCode, String msg) throws RemoteException {
            LoginLog.ddf(TAG, "onHandleMessage(msgId=%d, resultCode=%d, resultMsg=%s)", msgType, retCode, msg);
            if (mLoginServiceListener != null) {
                mLoginServiceListener.onHandleMsgFinish(msgType, retCode, msg);
            }
        }
    };

    /**
     * Only successful messages (errCode 0) touch the cache, so a failed login keeps the previous
     * account. Main-login ids also rebuild the inner account, and non-main ids reload only the QQ
     * or WX account. Cancel ids fall to default and change nothing. For example, id 30 with
     * errCode 0 reloads QQ, then rebuilds the inner account from that fresh value.
     */
    private void reloadUserAccounts(int msgId, int errCode) {
        switch (msgId) {
            case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_QQ:
            case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_QQ:
            case LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_QQ:
                if (errCode == 0) {
                    qqUserAccount = readQQUserAccount();
                    innerUserAccount = buildInnerUserAccount();
                }
                break;
            case LoginServiceConstants.MSG_ACCOUNT_LOGIN_QQ:
            case LoginServiceConstants.MSG_ACCOUNT_LOGOUT_QQ:
            case LoginServiceConstants.MSG_ACCOUNT_REFRESH_QQ:
                if (errCode == 0) {
                    qqUserAccount = readQQUserAccount();
                }
                break;
            case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_WX:
            case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_WX:
            case LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_WX:
                if (errCode == 0) {
                    wxUserAccount = readWXUserAccount();
                    innerUserAccount = buildInnerUserAccount();
                }
                break;
            case LoginServiceConstants.MSG_ACCOUNT_LOGIN_WX:
            case LoginServiceConstants.MSG_ACCOUNT_LOGOUT_WX:
            case LoginServiceConstants.MSG_ACCOUNT_REFRESH_WX:
                if (errCode == 0) {
                    wxUserAccount = readWXUserAccount();
                }
                break;
            case LoginServiceConstants.MSG_MAJOR_ACCOUNT_TYPE_CHANGED:
                if (errCode == 0) {
                    // Id 70 rereads only the major type; the inner account is not rebuilt here.
                    majorLoginType = readMajorLoginType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The value stays cached after the first read that returns something other than
     * Integer.MIN_VALUE. Id 70 and buildInnerUserAccount overwrite it later.
     */
    public int getMajorLoginType() {
        if (majorLoginType == Integer.MIN_VALUE) {
            majorLoginType = readMajorLoginType();
        }
        return majorLoginType;
    }

    private int readMajorLoginType() {
        return readInteger(LoginProvider.METHOD_GET_MAJOR_LOGIN, Integer.MIN_VALUE);
    }

    /**
     * A null result from the provider is not cached, so each call reads again until an account
     * comes back.
     */
    public WXUserAccount getWXUserAccount() {
        if (wxUserAccount == null) {
            wxUserAccount = readWXUserAccount();
        }
        return wxUserAccount;
    }

    /**
     * Passes the account class's loader so that the bundle can unmarshal the "value" parcelable
     * into WXUserAccount.
     */
    private WXUserAccount readWXUserAccount() {
        return readParcelable(LoginProvider.METHOD_GET_WX, WXUserAccount.class.getClassLoader());
    }

    /**
     * Same lazy rule as getWXUserAccount: while the provider returns null, every call reads again.
     */
    public QQUserAccount getQQUserAccount() {
        if (qqUserAccount == null) {
            qqUserAccount = readQQUserAccount();
        }
        return qqUserAccount;
    }

    private QQUserAccount readQQUserAccount() {
        return readParcelable(LoginProvider.METHOD_GET_QQ, QQUserAccount.class.getClassLoader());
    }

    /**
     * A null build leaves the cache empty, so the next call rebuilds it.
     */
    public InnerUserAccount getUserAccount() {
        if (innerUserAccount == null) {
            innerUserAccount = buildInnerUserAccount();
        }
        return innerUserAccount;
    }

    /**
     * 更新内参数据
     */
    private InnerUserAccount buildInnerUserAccount() {
        InnerUserAccount userAccount = null;
        // Rereads the major type and stores it, rather than trusting the cache, so the inner
        // account follows the provider's current choice.
        majorLoginType = readMajorLoginType();
        // Type 2 builds from the QQ account and type 1 from the WX account. Any other value,
        // including the unread mark Integer.MIN_VALUE, returns null.
        switch (majorLoginType) {
            case 2:
                QQUserAccount qqUserAccount = getQQUserAccount();
                // A QQ account without an inner token id yields no inner account.
                if (qqUserAccount != null && !TextUtils.isEmpty(qqUserAccount.getInnerTokenId())) {
                    String uin = qqUserAccount.getUin();
                    if (TextUtils.isEmpty(uin)) {
                        //如果uin为空，使用openId
                        uin = qqUserAccount.getOpenId();
                    }
                    userAccount = new InnerUserAccount(qqUserAccount.getInnerTokenId(),
                            qqUserAccount.getInnerTokenValue(),
                            uin,
                            qqUserAccount.getNickName(),
                            qqUserAccount.getHeadImgUrl(),
                            qqUserAccount.getInnerCreateTime(),
                            qqUserAccount.getInnerExpireTime());
                }
                break;
            case 1:
                WXUserAccount wxUserAccount = getWXUserAccount();
                if (wxUserAccount != null && !TextUtils.isEmpty(wxUserAccount.getInnerTokenId())) {
                    // Uses openId as the user id and getCreateTime as the creation time, whereas
                    // the QQ branch uses uin and getInnerCreateTime.
                    userAccount = new InnerUserAccount(wxUserAccount.getInnerTokenId(),
                            wxUserAccount.getInnerTokenValue(),
                            wxUserAccount.getOpenId(),
                            wxUserAccount.getNickName(),
                            wxUserAccount.getHeadImgUrl(),
                            wxUserAccount.getCreateTime(),
                            wxUserAccount.getInnerExpireTime());
                }
                break;
        }
        return userAccount;
    }

    private int readLoginState() {
        // Returns 0 when the provider call fails or returns no bundle.
        return readInteger(LoginProvider.METHOD_GET_LOGIN_STATE, 0);
    }

    /**
     * Maps each message id to one listener call. Ids 10–13 and 20–23 report asMain false, and ids
     * 30–33 and 40–43 report true. QQ ids pass account type 2 and WX ids pass type 1. Id 70 and
     * unknown ids notify nothing. For example, id 41 becomes onClientLogoutFinish(true, 1,
     * errCode, errMsg).
     */
    private void callbackListeners(int msgId, int errCode, String errMsg) {
        LoginLog.ddf(TAG, "callbackListeners(msgId=%d, errCode=%d, errMsg=%s)", msgId, errCode, errMsg);
        if (mLoginServiceListener != null) {
            switch (msgId) {
                case LoginServiceConstants.MSG_ACCOUNT_LOGIN_QQ:
                    mLoginServiceListener.onClientLoginFinish(false, 2, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_CANCEL_QQ:
                    mLoginServiceListener.onClientLoginCancel(false, 2);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGOUT_QQ:
                    mLoginServiceListener.onClientLogoutFinish(false, 2, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_REFRESH_QQ:
                    mLoginServiceListener.onClientRefreshFinish(false, 2, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_QQ:
                    mLoginServiceListener.onClientLoginFinish(true, 2, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_CANCEL_QQ:
                    mLoginServiceListener.onClientLoginCancel(true, 2);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_QQ:
                    mLoginServiceListener.onClientLogoutFinish(true, 2, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_QQ:
                    mLoginServiceListener.onClientRefreshFinish(true, 2, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGIN_WX:
                    mLoginServiceListener.onClientLoginFinish(false, 1, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_CANCEL_WX:
                    mLoginServiceListener.onClientLoginCancel(false, 1);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGOUT_WX:
                    mLoginServiceListener.onClientLogoutFinish(false, 1, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_REFRESH_WX:
                    mLoginServiceListener.onClientRefreshFinish(false, 1, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_WX:
                    mLoginServiceListener.onClientLoginFinish(true, 1, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_CANCEL_WX:
                    mLoginServiceListener.onClientLoginCancel(true, 1);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_WX:
                    mLoginServiceListener.onClientLogoutFinish(true, 1, errCode, errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_WX:
                    mLoginServiceListener.onClientRefreshFinish(true, 1, errCode, errMsg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是否QQLogged
     */
    public boolean isQQLogin() {
        QQUserAccount qq = getQQUserAccount();
        return qq != null && qq.isLogin();
    }

    /**
     * 是否wxLogged
     */
    public boolean isWXLogin() {
        WXUserAccount wx = getWXUserAccount();
        return wx != null && wx.isLogin();
    }

    /**
     * 是否账号已登录，以主登录类型为准
     */
    public boolean isLogin() {
        // Login is judged by the major type. If the type is 1 and WX is logged out, the result is
        // false even while a QQ account is logged in.
        @LoginConstants.AccountType int type = getMajorLoginType();
        QQUserAccount qq = getQQUserAccount();
        WXUserAccount wx = getWXUserAccount();
        return LoginServiceUtils.isLogin(type, qq, wx);
    }

    public String getQQUin() {
        QQUserAccount qq = getQQUserAccount();
        // Returns an empty string rather than null when no QQ account is logged in.
        return qq != null && qq.isLogin() ? qq.getUin() : "";
    }

    public String getWXOpenId() {
        WXUserAccount wx = getWXUserAccount();
        return wx != null && wx.isLogin() ? wx.getOpenId() : "";
    }

    /**
     * 登录状态
     */
    @LoginConstants.LoginState
    public int getLoginState(boolean sync) {
        // Reads the state from the provider on every call. With sync true and state 1 it also asks
        // for a refresh, which goes ahead only if isLogin holds. The value returned is the state
        // from before that refresh.
        final int state = readLoginState();
        if (state == 1 && sync) {
            refreshLogin();
        }
        return state;
    }

    /**
     * Accepts one listener for the life of the singleton. A second non-null listener throws and
     * null is ignored, so the listener can be neither cleared nor replaced.
     */
    public void setLoginServiceListener(LoginServiceClientListener loginServiceListener) {
        if (loginServiceListener != null) {
            if (mLoginServiceListener != null) {
                throw new RuntimeException("LoginServiceListener has already been set!");
            }
            mLoginServiceListener = loginServiceListener;
        }
    }

    public void notifyClearQQAccount() {
        LoginLog.ddf(TAG, "notifyClearQQAccount() qq=%s", qqUserAccount);
        // Drops the local cache before telling the provider, so the next getQQUserAccount reads
        // from the provider again.
        qqUserAccount = null;
        callProvider(LoginProvider.METHOD_NOTIFY_CLEAR_QQ);
    }

    public void notifyClearWXAccount() {
        LoginLog.ddf(TAG, "notifyClearWXAccount() wx=%s", wxUserAccount);
        wxUserAccount = null;
        callProvider(LoginProvider.METHOD_NOTIFY_CLEAR_WX);
    }

    public void notifyClearInnerToken() {
        LoginLog.ddf(TAG, "notifyClearInnerToken() inner=%s", innerUserAccount);
        innerUserAccount = null;
        callProvider(LoginProvider.METHOD_NOTIFY_CLEAR_INNER);
    }

    public void refreshLogin() {
        LoginLog.ddf(TAG, "refreshLogin");
        // Refresh is requested only while isLogin holds, so nothing is sent while logged out.
        if(isLogin()){
            callProvider(LoginProvider.METHOD_REFRESH_LOGIN);
        }
    }

    public void refreshLoginIfFailed() {
        LoginLog.ddf(TAG, "refreshLoginIfFailed");
        if (isLogin()) {
            callProvider(LoginProvider.METHOD_REFRESH_LOGIN_IF_FAIL);
        }
    }

    public void checkRefreshLogin() {
        LoginLog.ddf(TAG, "checkRefreshLogin");
        if (isLogin()) {
            callProvider(LoginProvider.METHOD_REFRESH_LOGIN_CHECK);
        }
    }

    /**
     * Passes the SSO result to the provider's QQ login method. An IllegalArgumentException from
     * the provider is reported as a login finish with code -4 on the main or non-main id, so the
     * caller still gets a finish callback.
     */
    public void onQQEntryFinish(final QQUserAccount userAccount, final boolean asMainLogin, final int from) {
        LoginLog.ddf(TAG, "onQQEntryFinish(userAccount=%s,  asMain=%b, ,from=%d)",
                userAccount == null ? " null " : userAccount.toString(), asMainLogin, from);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle args = new Bundle(4);
                    args.putParcelable("qqSSO", userAccount);
                    args.putBoolean("asMain", asMainLogin);
                    args.putInt("source", from);
                    loginProvider.call(LoginProvider.getLoginUri(appContext)
                            , LoginProvider.METHOD_DO_LOGIN_QQ, null, args);
                } catch (IllegalArgumentException e) {
                    LoginLog.e(TAG, e);
                    callbackListeners(asMainLogin ? LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_QQ : LoginServiceConstants.MSG_ACCOUNT_LOGIN_QQ,
                            -4, e.toString());
                }
            }
        };
        // Without a bound service the request is queued. Clearing the list first leaves it as the
        // only pending call, and any earlier queued call is dropped.
        if (loginService == null) {
            ensureLoginService();
            pendingRunnableList.clear();
            pendingRunnableList.add(runnable);
        } else {
            runnable.run();
        }
    }
    
    /**
     * Follows the same flow as onQQEntryFinish, but sends the WX code under "code" instead of an
     * account parcelable.
     */
    public void onWXEntryFinish(final String wxCode, final boolean asMainLogin, final int from) {
        LoginLog.ddf(TAG, "onWXEntryFinish(wxCode=%s, asMain=%b,from=%d)", wxCode, asMainLogin, from);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle args = new Bundle(3);
                    args.putBoolean("asMain", asMainLogin);
                    args.putString("code", wxCode);
                    args.putInt("source", from);
                    loginProvider.call(LoginProvider.getLoginUri(appContext)
                            , LoginProvider.METHOD_DO_LOGIN_WX, null, args);
                } catch (IllegalArgumentException e) {
                    LoginLog.e(TAG, e);
                    callbackListeners(asMainLogin ? LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_WX : LoginServiceConstants.MSG_ACCOUNT_LOGIN_WX,
                            -4, e.toString());
                }
            }
        };
        if (loginService == null) {
            ensureLoginService();
            pendingRunnableList.clear();
            pendingRunnableList.add(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 登录失败回调
     */
    public void onLoginFailed(@LoginConstants.AccountType int accountType, boolean asMain, int error, String errorMessage) {
        // Packs the failure into a bundle for the provider's login-fail method. Like any
        // callProvider write, it waits in the queue while the service is unbound.
        Bundle args = new Bundle();
        args.putInt("account_type", accountType);
        args.putBoolean("asMain", asMain);
        args.putInt("code", error);
        args.putString("value", errorMessage);
        callProvider(LoginProvider.METHOD_DO_LOGIN_FAIL, null, args);
    }


    /**
     * 登录被取消，回调
     */
    public void onLoginCancel(@LoginConstants.AccountType int accountType, boolean asMain) {
        Bundle args = new Bundle();
        args.putInt("account_type", accountType);
        args.putBoolean("asMain", asMain);
        callProvider(LoginProvider.METHOD_DO_LOGIN_CANCEL, null, args);
    }

    private void callProvider(final String method) {
        callProvider(method, null, null);
    }

    /**
     * With a proxy held, calls the provider immediately; otherwise it wraps the call, queues it
     * and binds. Exceptions are logged and swallowed on both paths, so callers never see a
     * failure.
     */
    private void callProvider(final String method, final String arg, final Bundle bundle) {
        if (loginService == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        loginProvider.call(LoginProvider.getLoginUri(appContext),
                                method, arg, bundle);
                    } catch (Exception e) {
                        LoginLog.e(TAG, e);
                    }
                }
            };
            pendingRunnableList.add(runnable);
            ensureLoginService();
        } else {
            try {
                loginProvider.call(LoginProvider.getLoginUri(appContext),
                        method, arg, bundle);
            } catch (Exception e) {
                LoginLog.e(TAG, e);
            }
        }
    }

    /**
     * Reads synchronously whatever the binding state is. It returns null when the call throws, the
     * bundle is null or "value" is missing. Afterwards it requests the binding if none is held.
     */
    private <T extends Parcelable> T readParcelable(String method, ClassLoader classLoader) {
        T result = null;
        try {
            Bundle bundle = loginProvider.call(LoginProvider.getLoginUri(appContext),
                    method, null, null);
            if (bundle != null) {
                if (classLoader != null) {
                    bundle.setClassLoader(classLoader);
                }
                result = bundle.getParcelable("value");
            }
        } catch (Exception e) {
            LoginLog.e(TAG, e);
        }
        ensureLoginService();
        return result;
    }

    /**
     * Falls back to defValue when the call throws, the bundle is null or the key is missing. For
     * example, readMajorLoginType passes Integer.MIN_VALUE, so a failed read keeps the type marked
     * as unread.
     */
    private int readInteger(String method, int defValue) {
        int result = defValue;
        try {
            Bundle bundle = loginProvider.call(LoginProvider.getLoginUri(appContext),
                    method, null, null);
            if (bundle != null) {
                result = bundle.getInt("value", defValue);
            }
        } catch (Exception e) {
            LoginLog.e(TAG, e);
        }
        ensureLoginService();
        return result;
    }

    public void handleMessage(int msgId, Bundle args) {
        // Sends the message id as the string argument, so id 5 becomes "5". The call returns
        // nothing to the caller.
        callProvider(LoginProvider.METHOD_HANDLE_MSG, String.valueOf(msgId), args);
    }

    /**
     * Reads directly with the key as the argument and returns null if the call fails or the
     * provider returns no bundle. It then requests the binding if none is held.
     */
    public Bundle getValue(String value, Bundle args) {
        Bundle bundle = null;
        try {
            bundle = loginProvider.call(LoginProvider.getLoginUri(appContext),
                    LoginProvider.METHOD_GET_VALUE, value, args);
        } catch (Exception e) {
            LoginLog.e(TAG, e);
        }
        ensureLoginService();
        return bundle;
    }
}
