/*
 * Singleton entry point for QQ and WeChat login. It starts the third-party SDK login, hands the
 * SDK result to LoginServiceClient for the backend step, and turns that client's callbacks into
 * main-thread notifications. A login runs in two stages. The SDK stage reports only onStart,
 * onFail and onCancel to the caller. An SDK success goes to the client instead, and the caller's
 * onSuc or onFail arrives later through onClientLoginFinish. Each account type holds one pending
 * OnLoginListener, cleared once it has heard the outcome. Broader events go to registered
 * ILoginListener and MsgHandleListener instances.
 */
package com.tencent.qqlive.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qqlive.modules.login.qqlogin.QQFastLoginManager;
import com.tencent.qqlive.modules.login.service.LoginServiceClient;
import com.tencent.qqlive.modules.login.service.LoginServiceClientListener;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.modules.login.wxlogin.WXFastLoginManager;
import com.tencent.qqlive.utils.ListenerMgr;

public class LoginMgr {
    private static final String TAG = "LoginMgr";

    /**
     * Every client callback below is posted through this handler, so listeners run on the main
     * thread whichever thread LoginServiceClient reports from.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LoginMgr instance = null;

    private LoginServiceClient loginServiceClient = null;

    /**
     * One pending caller listener per account type. A second doQQLogin before the first finishes
     * replaces it, and the first caller then hears nothing more.
     */
    private OnLoginListener qqOnLoginListener;
    private OnLoginListener wxOnLoginListener;
    /**
     * Created in the constructor. IMsgHandleListenerMgr, by contrast, is null until the first
     * registerMsgHandleListener call.
     */
    ListenerMgr<ILoginListener> ILoginMgrListenerMgr;
    /**
     * 消息处理结果监听器
     * 支持注册/取消注册监听器,在监听器中监听消息处理结果
     */
    public interface MsgHandleListener{
        void onMsgHandleFinish(int msgId, int resultCode, String errMsg);
    }
    ListenerMgr<MsgHandleListener> IMsgHandleListenerMgr;

    private Context appContext = null;

    /**
     * 初始化 LoginMgr
     *
     * @param context
     */
    private LoginMgr(Context context) {
        // Holding the application context rather than the caller's keeps a short-lived context
        // from being retained for the singleton's lifetime.
        appContext = context.getApplicationContext();

        if (appContext == null) {
            throw new RuntimeException("appContext is null");
        }

        loginServiceClient = LoginServiceClient.getInstance(context);
        // loginServiceClientListener is an instance field initializer, so it is already assigned
        // when the constructor body reaches this line.
        loginServiceClient.setLoginServiceListener(loginServiceClientListener);
        ILoginMgrListenerMgr = new ListenerMgr<>();
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static LoginMgr getInstance(Context context) {
        if (instance == null) {
            synchronized(LoginMgr.class) {
                if (instance == null) {
                    instance = new LoginMgr(context);
                }
            }
        }

        return instance;
    }

    /**
     * Completes the backend stage of a successful login. The caller gets the account read back
     * from the client, then the slot is cleared so that listener fires at most once. Account types
     * other than QQ and WX are ignored.
     */
    private void onLoginSuc(@LoginConstants.AccountType int accountType){
        //目前只有qq和wx
        if (accountType == LoginConstants.ACCOUNT_TYPE_QQ) {
            if (null != qqOnLoginListener) {
                qqOnLoginListener.onSuc(accountType,getQQUserAccount());
            }
            qqOnLoginListener = null;
        }else if(accountType == LoginConstants.ACCOUNT_TYPE_WX) {
            if (null != wxOnLoginListener) {
                wxOnLoginListener.onSuc(accountType,getWXUserAccount());
            }
            wxOnLoginListener = null;
        }
    }

    /**
     * Mirrors onLoginSuc for failures. The slot is cleared even when it was already null, so a
     * stale listener cannot survive a failed login.
     */
    private void onLoginFail(@LoginConstants.AccountType int accountType, int errCode, String errMsg){
        if (accountType == LoginConstants.ACCOUNT_TYPE_QQ) {
            if (null != qqOnLoginListener) {
                qqOnLoginListener.onFail(errCode, errMsg);
            }
            qqOnLoginListener = null;

        }else if(accountType == LoginConstants.ACCOUNT_TYPE_WX){
            if (null != wxOnLoginListener) {
                wxOnLoginListener.onFail(errCode, errMsg);
            }
            wxOnLoginListener = null;
        }
    }

    /**
     * 后台传递过来的 登录接口返回结果通知
     */
    LoginServiceClientListener loginServiceClientListener = new LoginServiceClientListener() {
        @Override
        public void onClientLoginFinish(final boolean isMainAccount ,@LoginConstants.AccountType final int type, final int errCode, final String errMsg) {
            LoginLog.i(TAG, "onClientLoginFinish isMainAccount:" + isMainAccount + " type:" + type + " errCode:" + errCode);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (errCode == ErrorCode.Code_OK) {
                        onLoginSuc(type);
                    }else{
                        onLoginFail(type,errCode,errMsg);
                    }

                    ILoginMgrListenerMgr.startNotify(new ListenerMgr.INotifyCallback<ILoginListener>() {
                        @Override
                        public void onNotify(ILoginListener iLoginListener) {
                            iLoginListener.onLoginFinish(isMainAccount,type,errCode,errMsg);
                        }
                    });
                }
            });
        }

        @Override
        public void onClientLoginCancel(final boolean isMainAccount, @LoginConstants.AccountType final int type) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ILoginMgrListenerMgr.startNotify(new ListenerMgr.INotifyCallback<ILoginListener>() {
                        @Override
                        public void onNotify(ILoginListener iLoginListener) {
                            iLoginListener.onLoginCancel(isMainAccount,type);
                        }
                    });
                }
            });
        }

        @Override
        public void onClientLogoutFinish(final boolean isMainAccount, @LoginConstants.AccountType final int type, final int errCode, final String errMsg) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ILoginMgrListenerMgr.startNotify(new ListenerMgr.INotifyCallback<ILoginListener>() {
                        @Override
                        public void onNotify(ILoginListener iLoginListener) {
                            iLoginListener.onLogoutFinish(isMainAccount,type);
                        }
                    });
                }
            });
        }

        @Override
        public void onClientRefreshFinish(final boolean isMainAccount, @LoginConstants.AccountType final int type, final int errCode, final String errMsg) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An expired token becomes onAccountOverdue. Every other result, success
                    // included, goes to onRefreshFinish with the raw code.
                    if (errCode == ErrorCode.Code_Token_Overdue) {
                        ILoginMgrListenerMgr.startNotify(new ListenerMgr.INotifyCallback<ILoginListener>() {
                            @Override
                            public void onNotify(ILoginListener iLoginListener) {
                                iLoginListener.onAccountOverdue(isMainAccount,type);
                            }
                        });
                    }else{
                        ILoginMgrListenerMgr.startNotify(new ListenerMgr.INotifyCallback<ILoginListener>() {
                            @Override
                            public void onNotify(ILoginListener iLoginListener) {
                                iLoginListener.onRefreshFinish(isMainAccount,type,errCode);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onHandleMsgFinish(final int msgId, final int resultCode, final String errMsg) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stays null until registerMsgHandleListener runs, so results that arrive
                    // before any registration are dropped.
                    if (IMsgHandleListenerMgr != null) {
                        IMsgHandleListenerMgr.startNotify(new ListenerMgr.INotifyCallback<MsgHandleListener>() {
                            @Override
                            public void onNotify(MsgHandleListener msgHandleListener) {
                                msgHandleListener.onMsgHandleFinish(msgId,resultCode,errMsg);
                            }
                        });
                    }
                }
            });
        }
    };

    //登录操作接口定义
    public void doQQLogin(final Context context, final boolean isMainAccount, final int from,final OnLoginListener qqOnLoginListener){
        LoginLog.ddf(TAG, "doQQLogin(asMain=%b,from=%d)", isMainAccount, from);
        // Stored before the SDK call so that the anonymous listener below, and later onLoginSuc
        // and onLoginFail, find it through LoginMgr.this.
        this.qqOnLoginListener = qqOnLoginListener;

        QQFastLoginManager.getInstance().doLogin(context, new OnLoginListener() {

            @Override
            public void onStart() {
                // Reads the field, not the parameter, so if a newer login has replaced it, the
                // newer caller is the one notified.
                if (null != LoginMgr.this.qqOnLoginListener){
                    LoginMgr.this.qqOnLoginListener.onStart();
                }
            }

            @Override
            public void onSuc(int accountType, UserAccount userAccount) {
                LoginLog.ddf(TAG, "qq handleLoginResult(sso=%s) asMain=%b", userAccount.toString(),
                        isMainAccount);
                // Success at the SDK stage is not reported to the caller here. The account goes to
                // the backend, and the caller's onSuc comes from onLoginSuc once
                // onClientLoginFinish reports Code_OK. The cast relies on the QQ SDK delivering a
                // QQUserAccount.
                loginServiceClient.onQQEntryFinish((QQUserAccount) userAccount, isMainAccount, from);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LoginLog.i(TAG,"qq onFail errCode:" + errCode + "  errMsg:" + errMsg);
                if (null != LoginMgr.this.qqOnLoginListener) {
                    LoginMgr.this.qqOnLoginListener.onFail(errCode, errMsg);
                }
                // Cleared before the client is informed. If the client later reports this failure
                // through onClientLoginFinish, onLoginFail finds no listener and the caller is not
                // told twice.
                LoginMgr.this.qqOnLoginListener = null;
                loginServiceClient.onLoginFailed(LoginConstants.ACCOUNT_TYPE_QQ, isMainAccount, errCode, errMsg);
            }

            @Override
            public void onCancel() {
                LoginLog.i(TAG,"qq onCancel");
                if (null != LoginMgr.this.qqOnLoginListener) {
                    LoginMgr.this.qqOnLoginListener.onCancel();
                }
                LoginMgr.this.qqOnLoginListener = null;
                loginServiceClient.onLoginCancel(LoginConstants.ACCOUNT_TYPE_QQ, isMainAccount);
            }
        });
    }

    public void doWXLogin(final Context context, final boolean isMainAccount, final int from,final OnLoginListener wxOnLoginListener) {
        LoginLog.ddf(TAG, "doWXLogin(asMain=%b,from=%d)", isMainAccount, from);
        this.wxOnLoginListener = wxOnLoginListener;

        WXFastLoginManager.getInstance().doLogin(context, new OnLoginListener() {

            @Override
            public void onStart() {
                if (null != LoginMgr.this.wxOnLoginListener){
                    LoginMgr.this.wxOnLoginListener.onStart();
                }
            }

            @Override
            public void onSuc(int accountType, UserAccount userAccount) {
                LoginLog.ddf(TAG, "wx handleLoginResult(sso=%s) asMain=%b", userAccount.toString(),
                        isMainAccount);
                // Only the WeChat authorization code is sent on, not the whole account object.
                loginServiceClient.onWXEntryFinish(((WXUserAccount) userAccount).getWXCode(), isMainAccount, from);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LoginLog.i(TAG,"wx onFail errCode:" + errCode + "  errMsg:" + errMsg);
                if (null != LoginMgr.this.wxOnLoginListener) {
                    LoginMgr.this.wxOnLoginListener.onFail(errCode, errMsg);
                }
                LoginMgr.this.wxOnLoginListener = null;
                // Same order as the QQ path: caller first, then the slot is cleared, then the
                // client is notified.
                loginServiceClient.onLoginFailed(LoginConstants.ACCOUNT_TYPE_WX, isMainAccount, errCode, errMsg);
            }

            @Override
            public void onCancel() {
                LoginLog.i(TAG,"wx onCancel");
                if (null != LoginMgr.this.wxOnLoginListener) {
                    LoginMgr.this.wxOnLoginListener.onCancel();
                }
                LoginMgr.this.wxOnLoginListener = null;
                loginServiceClient.onLoginCancel(LoginConstants.ACCOUNT_TYPE_WX, isMainAccount);
            }
        });
    }

    public void doQQLogout(){
        LoginLog.i(TAG, "doQQLogout");
        loginServiceClient.notifyClearQQAccount();
    }

    public void doWXLogout(){
        LoginLog.i(TAG, "doWXLogout");
        loginServiceClient.notifyClearWXAccount();
    }

    public void doLogout(){
        LoginLog.i(TAG, "doLogout");
        loginServiceClient.notifyClearInnerToken();
    }

    public void refreshLogin(){
        LoginLog.i(TAG, "refreshLogin");
        loginServiceClient.refreshLogin();
    }

    public void checkRefreshLogin(){
        LoginLog.i(TAG, "checkRefreshLogin");
        loginServiceClient.checkRefreshLogin();
    }

    public void refreshLoginIfFailed(){
        LoginLog.i(TAG,"refreshLoginIfFailed");
        loginServiceClient.refreshLoginIfFailed();
    }

    public InnerUserAccount getUserAccount(){
        return loginServiceClient.getUserAccount();
    }

    public boolean isLogined(){
        return loginServiceClient.isLogin();
    }

    public boolean isQQLogined() {
        return loginServiceClient.isQQLogin();
    }

    public boolean isWXLogined() {
        return loginServiceClient.isWXLogin();
    }

    @LoginConstants.LoginState
    public int getLoginState(boolean isVip){
        return loginServiceClient.getLoginState(isVip);
    }

    @LoginConstants.AccountType
    public int getMajorLoginType(){
        // Checks isLogined first so that no major type is reported while logged out; in that case
        // it returns ACCOUNT_TYPE_NONE.
        if (isLogined()) {
            return loginServiceClient.getMajorLoginType();
        }
        return LoginConstants.ACCOUNT_TYPE_NONE;
    }

    public String getUserId(){
        InnerUserAccount acct = getUserAccount();
        // Returns an empty string rather than null when there is no account.
        return acct != null ? acct.getId() : "";
    }

    public QQUserAccount getQQUserAccount(){
        return loginServiceClient.getQQUserAccount();
    }

    public WXUserAccount getWXUserAccount(){
        return loginServiceClient.getWXUserAccount();
    }

    public void handleWXIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler){
        // Passes the application context captured at construction, not a caller's context.
        WXFastLoginManager.getInstance().handleIntent(appContext,intent,iwxapiEventHandler);
    }

    //注册登录相关回调
    public void registerILoginListener(ILoginListener iLoginListener){
        ILoginMgrListenerMgr.register(iLoginListener);
    }

    public void unregisterILoginListener(ILoginListener iLoginListener){
        ILoginMgrListenerMgr.unregister(iLoginListener);
    }

    public void handleMessage(int msgId, Bundle bundle) {
        loginServiceClient.handleMessage(msgId, bundle);
    }

    public Bundle getValue(String params,Bundle bundle) {
        return loginServiceClient.getValue(params,bundle);
    }

    //注册回调 监听消息处理结果
    public void registerMsgHandleListener(MsgHandleListener iMsgHandleListener){
        // Creates the manager on first registration. Until then, unregisterMsgHandleListener does
        // nothing and message results are dropped.
        if (null == IMsgHandleListenerMgr) {
            IMsgHandleListenerMgr = new ListenerMgr<>();
        }
        IMsgHandleListenerMgr.register(iMsgHandleListener);
    }

    public void unregisterMsgHandleListener(MsgHandleListener iMsgHandleListener){
        if (null != IMsgHandleListenerMgr) {
            IMsgHandleListenerMgr.unregister(iMsgHandleListener);
        }
    }
}
