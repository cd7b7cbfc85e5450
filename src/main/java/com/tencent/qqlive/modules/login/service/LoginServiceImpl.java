/*
 * Keeps a QQ account and a WX account logged in and refreshed from one process-wide singleton.
 * Login and refresh requests go out through the two request handlers, results are stored through
 * LoginSpConfig, and the next refresh is set as an AlarmManager broadcast that mAlarmReceiver
 * turns back into a refresh call. Each account keeps its own next alarm time, retry counter and
 * overdue flag, which decide whether a refresh goes to the server, is retried a minute later, or
 * is reported straight back with -102. Every outcome is posted to a private HandlerThread, sent to
 * the registered ILoginServiceCallback clients and mirrored to the LoginServiceListener. onCreate
 * must run before alarm broadcasts are received, and onDestroy cancels both alarms and removes the
 * receiver.
 */
package com.tencent.qqlive.modules.login.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.qqlogin.OnRefreshListener;
import com.tencent.qqlive.modules.login.qqlogin.QQFastLoginManager;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import java.util.Date;

/**
 * Only getInstance can build it, so the static alarm times and retry counters below act as
 * per-process state owned by the single instance.
 */
final class LoginServiceImpl {
    private static final String TAG = "LoginServiceImpl";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoginServiceImpl sInstance;

    /**
     * Epoch milliseconds of the pending WX alarm, or 0 when none is set; checkRefreshLogin
     * compares it with the current time, and the scheduler compares it with a new time to skip
     * setting the same alarm twice.
     */
    private static volatile long nextAlarmTimeWX;
    private static volatile long nextAlarmTimeQQ;
    /**
     * Failed-refresh retries since the last successful schedule; the retry branch of the scheduler
     * stops adding alarms once a counter reaches 3.
     */
    private static volatile int retryWXRefreshTimes;  //重试次数
    private static volatile int retryQQRefreshTimes;

    /**
     * Empty until the constructor builds them from the package name, so the receiver filter and
     * the PendingIntents only match after the first getInstance call.
     */
    private static String ALARM_ACTION_QQ = "";
    private static String ALARM_ACTION_WX = "";
    private static String WEAK_LOCK_TAG = "";

    private final AlarmManager mAlarmManager;
    private PendingIntent pendingIntentQQ;
    private PendingIntent pendingIntentWX;
    private Context appContext;
    private Handler mHandler;
    /**
     * Set when a refresh returns -102 or the QQ fast refresh reports -102; while set,
     * doQQRefresh/doWXRefresh send no request and just report -102 again. Only a new login request
     * clears them.
     */
    private boolean isQQAccountOverdue = false;
    private boolean isWXAccountOverdue = false;

    private WXLoginRequestHandler mWXLoginModel;
    private QQLoginRequestHandler mQQLoginModel;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static LoginServiceImpl getInstance(Context context){
        if (sInstance == null) {
            synchronized (LoginServiceImpl.class){
                if(sInstance == null){
                    sInstance = new LoginServiceImpl(context);
                }
            }
        }
        return sInstance;
    }

    private LoginServiceImpl(Context context){
        LoginLog.i(TAG  ,"LoginServiceImpl()");
        // All client broadcasts run on this thread, one at a time, so callers never wait on binder
        // calls to clients.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // The application context is kept, so the singleton holds no Activity.
        appContext = context.getApplicationContext();
        ALARM_ACTION_QQ = appContext.getPackageName() + ".module.login.AlarmQQ";
        ALARM_ACTION_WX = appContext.getPackageName() + ".module.login.AlarmWX";
        WEAK_LOCK_TAG = appContext.getPackageName() + ".LoginWakeLock";
        // The request codes differ (1 and 2) and FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent. Each cancel in cancelAlarmQQ/cancelAlarmWX therefore matches the alarm
        // that the scheduler set.
        pendingIntentQQ = PendingIntent.getBroadcast(appContext, 1, new Intent(ALARM_ACTION_QQ), PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntentWX = PendingIntent.getBroadcast(appContext, 2, new Intent(ALARM_ACTION_WX), PendingIntent.FLAG_UPDATE_CURRENT); //定时唤醒
        mAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        mQQLoginModel = new QQLoginRequestHandler();
        // The callback fields are already set here because field initializers run before the
        // constructor body, even though they are declared further down.
        mQQLoginModel.setCallback(mQQLoginModelCallback);
        mWXLoginModel = new WXLoginRequestHandler();
        mWXLoginModel.setCallback(mWXLoginModelCallback);
        remoteCallbackList = new RemoteCallbackList<>();
        // Results from LoginConfig's message handler reach clients through onHandleMessage, not
        // the login message path.
        LoginConfig.setMsgHandleFinishListener(new LoginConfig.MsgHandleFinishListener() {
            @Override
            public void onMsgHandleFinish(int msgId, int retCode, String retMsg) {
                LoginLog.i(TAG ,"onMsgHandleFinish msgId:" + msgId + " resultCode:" + retCode + " resultMsg:" + retMsg);
                sendHandleMsgToClients(msgId,retCode,retMsg);
            }
        });
    }

    /**
     * Called from the alarm receiver so the CPU stays awake while a refresh starts. The lock is
     * not reference counted, so repeated alarms do not stack it, and the 12-second timeout is the
     * only release. Any exception is printed and ignored, so the refresh still runs.
     */
    private void acquireWakeLock(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WEAK_LOCK_TAG);
            wakeLock.setReferenceCounted(false);
            // 12s内如果不释放此锁，系统会自动强制执行释放
            wakeLock.acquire(12000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 0: 未登录 1: 已过期 2: 已登录
    @LoginConstants.LoginState
    int getLoginState() {
        // Only the major account counts; a logged-in secondary account does not change the state.
        // If the major type is set but its stored account is null, the result stays 0.
        int loginState = 0;
        int majorLoginType = getMajorLoginType();
        switch (majorLoginType){
            case 1:
                WXUserAccount wxUserAccount = getWXUserAccount();
                if(wxUserAccount != null){
                    if(wxUserAccount.isWXExpired()){
                        loginState = 1;
                    }else{
                        loginState = 2;
                    }
                }
                break;
            case 2:
                QQUserAccount qqUserAccount = getQQUserAccount();
                if(qqUserAccount != null){
                    // A QQ account counts as expired when either its own ticket or its inner token
                    // has expired. For example, a valid QQ ticket with an expired inner token
                    // gives 1. WX checks only isWXExpired.
                    if(qqUserAccount.isQQExpired() || qqUserAccount.isInnerTokenExpired()){
                        loginState = 1;
                    }else{
                        loginState = 2;
                    }
                }
                break;
            default:
                break;
        }
        LoginLog.ddf(TAG ,"getLoginState()=%d majorLogin=%d",loginState , majorLoginType);
        return loginState;
    }

    private void cancelAlarmWX() {
        // Resetting to 0 makes the `nextAlarmTimeWX < currTime` test in checkRefreshLogin true, so
        // the next check rebuilds the schedule from the stored expiry.
        nextAlarmTimeWX = 0;
        mAlarmManager.cancel(pendingIntentWX);
    }

    private void cancelAlarmQQ() {
        nextAlarmTimeQQ = 0;
        mAlarmManager.cancel(pendingIntentQQ);
    }

    private boolean isQQLogin(){
        QQUserAccount qqUserAccount = getQQUserAccount();
        return qqUserAccount != null && qqUserAccount.isLogin();
    }

    private boolean isWXLogin(){
         WXUserAccount wxUserAccount = getWXUserAccount();
        return wxUserAccount != null && wxUserAccount.isLogin();
    }

    void clearInnerToken(){
        // Changes only the stored major type; setMajorLoginType then tells clients with
        // MSG_MAJOR_ACCOUNT_TYPE_CHANGED. Calling it when the type is already 0 does nothing.
        if (getMajorLoginType() != 0) {
            setMajorLoginType(0);
        }
    }

    WXUserAccount getWXUserAccount(){
        return LoginSpConfig.getInstance().getWXUserAccount();
    }

    QQUserAccount getQQUserAccount(){
        return LoginSpConfig.getInstance().getQQUserAccount();
    }

    //token过期时立即刷新，否则在定时刷新时间已过时重新安排定时刷新
    void checkRefreshLogin(){
        // The two accounts are handled separately. The alarm time is 0 after a cancel, and it is
        // also 0 in a new process because the statics start at 0, so either case also reschedules
        // with isInit true, which resets that account's retry counter.
        QQUserAccount qqUserAccount = getQQUserAccount();
        boolean isQQExpired = qqUserAccount != null && (qqUserAccount.isQQExpired() || qqUserAccount.isInnerTokenExpired());
        WXUserAccount wxUserAccount = getWXUserAccount();
        boolean isWXExpired = wxUserAccount != null && wxUserAccount.isWXExpired();

        LoginLog.ddf(TAG ,"checkRefreshLogin() qqExpired=%b wxExpired=%b",isQQExpired,isWXExpired);

        long currTime = System.currentTimeMillis();

        if(isQQExpired){
            doQQRefresh();
        }else if(nextAlarmTimeQQ < currTime){
            scheduleRefreshTokenQQ(true);
        }

        if(isWXExpired){
            doWXRefresh();
        }else if(nextAlarmTimeWX < currTime){
            scheduleRefreshTokenWX(true);
        }
    }

    /**
     * Forces both refreshes without checking expiry; each still returns early when that account is
     * not logged in, and an overdue flag still skips the request.
     */
    void refreshLogin(){
        LoginLog.ddf(TAG,"refreshLogin() wx=%s qq=%s" , getWXUserAccount() , getQQUserAccount());
        doQQRefresh();
        doWXRefresh();
    }

    //主账号从本地读取和设置
    int getMajorLoginType(){
        return LoginSpConfig.getInstance().getMajorLoginType();
    }

    void setMajorLoginType(@LoginConstants.AccountType int newMajor){
        int currMajorLoginType = LoginSpConfig.getInstance().getMajorLoginType();
        LoginLog.ddf(TAG, "setMajorLoginType(newMajor=%d) currMajorLoginType=%d",newMajor,currMajorLoginType);
        // Storage is written and clients told only on a real change, so setting the same type
        // again sends nothing.
        if(newMajor != currMajorLoginType){
            LoginSpConfig.getInstance().setMajorLoginAccount(newMajor);
            sendLoginMsgToClients(LoginServiceConstants.MSG_MAJOR_ACCOUNT_TYPE_CHANGED
                    , 0 , null);
        }
    }

    void onCreate(){
        //加广播
        IntentFilter filter = new IntentFilter();
        // The receiver is registered here, not in the constructor, so alarm broadcasts delivered
        // before onCreate reach no receiver.
        filter.addAction(ALARM_ACTION_QQ);
        filter.addAction(ALARM_ACTION_WX);
        appContext.registerReceiver(mAlarmReceiver, filter);
        LoginServiceListener loginServiceListener = LoginConfig.getLoginServiceListener();
        if(loginServiceListener != null){
            loginServiceListener.onServiceStart();
        }
    }

    void onDestroy(){
        cancelAlarmQQ();
        cancelAlarmWX();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is ignored here so onDestroy still finishes.
        try{
            appContext.unregisterReceiver(mAlarmReceiver);
        } catch (Exception e){
        }
        LoginLog.ddf(TAG ,"onDestroy()");
    }

    void doWXLoginRequest(String wxCode, boolean isMergeQQInnerToken, int from){
        // 授权码不写入日志
        LoginLog.ddf(TAG,"doWXLoginRequest(wxCode=%s,from=%d)" , wxCode == null ? null : "***" , from);
        // Clearing the flag first lets later refreshes reach the server again. The result comes
        // back in onWXLoginFinish.
        isWXAccountOverdue = false;
        WXUserAccount wxAccount = new WXUserAccount();
        wxAccount.setWXCode(wxCode);
        mWXLoginModel.sendLoginRequest(wxAccount, isMergeQQInnerToken,from);
    }

    void doQQLoginRequest(QQUserAccount qqUserAccount, boolean isMergeWXInnerToken, int from){
        LoginLog.ddf(TAG,"doQQLoginRequest(qqUserAccount=%s,from=%d)" , qqUserAccount, from);
        // Same reset as the WX path; the result comes back in onQQLoginFinish.
        isQQAccountOverdue = false;
        mQQLoginModel.sendLoginRequest(qqUserAccount, isMergeWXInnerToken, from);
    }

    void doLoginFailed(@LoginConstants.AccountType int type,boolean isSetMajor , int errCode, String msg){
        // Maps the account type and the major flag to one of four login message ids. For example,
        // type 2 with isSetMajor false sends MSG_ACCOUNT_LOGIN_QQ with errCode. Any other type
        // sends nothing.
        if(type == 1){
            sendLoginMsgToClients(isSetMajor ? LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_WX : LoginServiceConstants.MSG_ACCOUNT_LOGIN_WX,
                    errCode,msg);
        }else if(type == 2){
            sendLoginMsgToClients(isSetMajor ? LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_QQ : LoginServiceConstants.MSG_ACCOUNT_LOGIN_QQ,
                    errCode,msg);
        }
    }

    void doLoginCancel(@LoginConstants.AccountType int type,boolean isSetMajor){
        // Same mapping as doLoginFailed, but with the cancel ids and a result code of 0.
        if(type == 1){
            sendLoginMsgToClients(isSetMajor ? LoginServiceConstants.MSG_MAIN_ACCOUNT_CANCEL_WX : LoginServiceConstants.MSG_ACCOUNT_CANCEL_WX,
                    0,null);
        }else if(type == 2){
            sendLoginMsgToClients(isSetMajor ? LoginServiceConstants.MSG_MAIN_ACCOUNT_CANCEL_QQ : LoginServiceConstants.MSG_ACCOUNT_CANCEL_QQ,
                    0,null);
        }
    }

    private void doWXRefresh(){
        WXUserAccount wxUserAccount = getWXUserAccount();
        // Does nothing unless the stored WX account is logged in. An overdue account gets -102
        // under the main or the secondary refresh id, chosen by whether WX is the major type.
        // Otherwise the request's answer comes back in onWXRefreshFinish.
        if(wxUserAccount != null && wxUserAccount.isLogin()){
            LoginLog.ddf(TAG,"doWXRefresh(wxUserAccount=%s isWXAccountOverdue= "+isWXAccountOverdue+")" ,wxUserAccount);
            if(isWXAccountOverdue){
                if(getMajorLoginType() == 1){
                    sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_WX
                            ,-102,null);
                }else{
                    sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_REFRESH_WX
                            ,-102,null);
                }
            }else{
                mWXLoginModel.sendRefreshRequest(wxUserAccount);
            }
        }
    }

    private void notifyQQOverdue(){
        if(getMajorLoginType() == 2){
            sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_QQ
                    ,-102,null);
        }else{
            sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_REFRESH_QQ
                    ,-102,null);
        }
        // The flag is set after the message is queued, so later doQQRefresh calls report -102
        // again without any request.
        isQQAccountOverdue = true;
    }

    private void doQQRefresh(){
        QQUserAccount qqUserAccount = getQQUserAccount();
        if(qqUserAccount != null && qqUserAccount.isLogin()){
            LoginLog.ddf(TAG,"doRefresh(qqUserAccount=%s isQQAccountOverdue="+isQQAccountOverdue+")",qqUserAccount);
            if(isQQAccountOverdue){
                notifyQQOverdue();
            }else{
                // QQ refresh has two stages: QQFastLoginManager refreshes first, and only code 0
                // passes the updated account on to mQQLoginModel. Code -102 marks the account
                // overdue. Other codes are only logged here, with no reschedule and no client
                // message.
                QQFastLoginManager.getInstance().doRefresh(appContext, qqUserAccount, new OnRefreshListener() {
                    @Override
                    public void onResult(int resultCode, String resultMsg, QQUserAccount userAccount) {
                        LoginLog.ddf(TAG,"doRefresh result(errCode=%d, errMsg=%s, userAccount=%s)",
                                resultCode,resultMsg,userAccount);
                        if (resultCode == 0) {
                            mQQLoginModel.sendRefreshRequest(userAccount);
                        }else if (resultCode == -102) {
                            notifyQQOverdue();
                        }
                    }
                });
            }
        }
    }

    void notifyClearWXAccount(){
        LoginLog.i(TAG,"notifyClearWXAccount");
        // The account is read before storage is cleared, so the logout request still gets the old
        // account.
        WXUserAccount current = getWXUserAccount();
        LoginSpConfig.getInstance().clearWXAccount();
        // Nothing is cancelled or sent when the cleared account was not logged in.
        if(current != null && current.isLogin()){
            cancelAlarmWX();
            // The major type is passed to the logout request before clearInnerToken resets it.
            // When WX was major, clients get MSG_MAJOR_ACCOUNT_TYPE_CHANGED before
            // MSG_MAIN_ACCOUNT_LOGOUT_WX, because both go through the same handler in order.
            mWXLoginModel.sendLogoutRequest(getMajorLoginType() , current);
            if(getMajorLoginType() == 1){
                clearInnerToken();
                sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_WX,
                        0,null);
            }else{
                sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_LOGOUT_WX,
                        0,null);
            }
        }
    }

    void notifyClearQQAccount(){
        LoginLog.i(TAG,"notifyClearQQAccount");
        QQUserAccount current = getQQUserAccount();
        // Mirrors notifyClearWXAccount with QQ as major type 2: the account is read before
        // clearing, and the logout request gets the major type before it is reset.
        LoginSpConfig.getInstance().clearQQUserAccount();
        if(current != null && current.isLogin()){
            cancelAlarmQQ();
            mQQLoginModel.sendLogoutRequest(getMajorLoginType(), current);
            if(getMajorLoginType() == 2){
                clearInnerToken();
                sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_QQ,
                        0,null);
            }else{
                sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_LOGOUT_QQ,
                        0,null);
            }
        }
    }

    void notifyClearInnerToken(){
        LoginLog.i(TAG,"notifyClearInnerToken");
        // Clears whichever account is major. The clear methods reset the major type only when that
        // account was logged in, so the clearInnerToken call below makes sure the type ends at 0
        // in every case.
        switch (getMajorLoginType()){
            case 1:
                notifyClearWXAccount();
                break;
            case 2:
                notifyClearQQAccount();
                break;
            default:
                break;
        }
        clearInnerToken();
    }

    void refreshLoginIfFailed(){
        LoginLog.ddf(TAG,"refreshLoginIfFailed() retryWXRefreshTimes=%d, retryQQRefreshTimes=%d isQQAccountOverdue:" + isQQAccountOverdue + " isWXAccountOverdue:" + isWXAccountOverdue, retryWXRefreshTimes , retryQQRefreshTimes );
        // Overdue accounts come first: they re-report -102 through doQQRefresh/doWXRefresh, and
        // the retry counters are not checked.
        if(isQQAccountOverdue || isWXAccountOverdue){
            if(isQQAccountOverdue){
                doQQRefresh();
            }
            if(isWXAccountOverdue){
                doWXRefresh();
            }
        }else{
            // A counter above 0 means a failed refresh has set a retry since the last successful
            // schedule, so a refresh is tried now. If the account is logged out, the counter is
            // reset so later calls skip it.
            if(retryWXRefreshTimes > 0){
                if(isWXLogin()){
                    doWXRefresh();
                }else{
                    retryWXRefreshTimes = 0;
                }
            }
            if(retryQQRefreshTimes > 0){
                if(isQQLogin()){
                    doQQRefresh();
                }else{
                    retryQQRefreshTimes = 0;
                }
            }
        }
    }

    /**
     * Handles both alarm actions. Each branch takes the wake lock first and resets its alarm time
     * to 0 before refreshing, so the refresh result is scheduled as a new alarm rather than
     * matched as the same one.
     */
    private final BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (ALARM_ACTION_WX.equals(intent.getAction())) {
                    acquireWakeLock(context);
                    cancelAlarmWX();
                    LoginLog.i(TAG,"AUTO_REFRESH_TOKEN_WX");
                    //自刷token
                    doWXRefresh();
                } else if (ALARM_ACTION_QQ.equals(intent.getAction())) {
                    acquireWakeLock(context);
                    cancelAlarmQQ();
                    LoginLog.i(TAG,"AUTO_REFRESH_TOKEN_QQ");
                    //自刷token
                    doQQRefresh();
                }
            }
        }
    };

    private QQLoginRequestHandler.QQLoginModelCallback mQQLoginModelCallback = new QQLoginRequestHandler.QQLoginModelCallback() {
        @Override
        public void onQQLoginFinish(int resultCode, QQUserAccount userAccount, boolean isMajor) {
            LoginLog.i(TAG , "onQQLoginFinish errCode:" + resultCode + " userAccount:" + userAccount);
            // A success code with a null account is reported as -100, so clients never see success
            // without a stored account. On success the steps run in order: store, set the major
            // type, schedule from the new expiry with retries reset, then report the login.
            if(resultCode == 0){
                if(userAccount != null){
                    LoginSpConfig.getInstance().updateQQUserAccount(userAccount);
                    if(isMajor){
                        setMajorLoginType(2);
                    }
                    scheduleRefreshToken(2,true);
                }else{
                    resultCode = -100;
                }
            }
            if(isMajor){
                sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_QQ, resultCode , null);
            }else{
                sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_LOGIN_QQ, resultCode , null);
            }
        }

        @Override
        public void onQQRefreshFinish(int resultCode, QQUserAccount userAccount) {
            LoginLog.i(TAG , "onQQRefreshFinish errCode:" + resultCode + " userAccount" + userAccount);
            // The account is stored only on success. The refresh counts as major only when QQ is
            // the major type and the returned account has an inner token.
            boolean isSuccess = resultCode == 0;
            boolean isMajor = false;
            if(userAccount != null){
                if(isSuccess){
                    LoginSpConfig.getInstance().updateQQUserAccount(userAccount);
                }
                isMajor = getMajorLoginType() == 2 && userAccount.hasInnerToken();
            }else{
                resultCode = -100;
            }
            // Scheduling uses the original success flag: success sets the alarm from the stored
            // expiry, and failure asks for a retry a minute later, up to 3. For example, code 0
            // with a null account still reschedules as a success, but clients receive -100.
            scheduleRefreshToken(2 , isSuccess);
            if(isMajor){
                sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_QQ, resultCode , null);
            }else{
                sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_REFRESH_QQ, resultCode , null);
            }
            // The flag is set after the message is queued, so this refresh's -102 goes out once
            // before later refreshes are skipped.
            if(resultCode == -102){
                isQQAccountOverdue = true;
            }
        }
    };

    private WXLoginRequestHandler.WXLoginModelCallback mWXLoginModelCallback = new WXLoginRequestHandler.WXLoginModelCallback() {
        @Override
        public void onWXLoginFinish(int resultCode, WXUserAccount userAccount, boolean isMajor) {
            LoginLog.i(TAG , "onWXLoginFinish errCode:" + resultCode + " userAccount:" + userAccount);
            // Same handling as onQQLoginFinish with major type 1: a null account on success
            // becomes -100, and the account is stored and scheduled before the result is reported.
            if(resultCode == 0){
                if(userAccount!= null){
                    LoginSpConfig.getInstance().updateWXUserAccount(userAccount);
                    if(isMajor){
                        setMajorLoginType(1);
                    }
                    scheduleRefreshToken(1 ,true);
                }else{
                    resultCode = -100;
                }
            }
            if(isMajor){
                sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_WX, resultCode , null);
            }else{
                sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_LOGIN_WX, resultCode , null);
            }
        }

        @Override
        public void onWXRefreshFinish(int resultCode, WXUserAccount userAccount) {
            LoginLog.i(TAG , "onWXRefreshFinish errCode:" + resultCode + " userAccount:" + userAccount);
            boolean isSuccess = resultCode == 0;
            boolean isMajor = false;
            if(userAccount != null){
                if(isSuccess){
                    LoginSpConfig.getInstance().updateWXUserAccount(userAccount);
                }
                // Unlike QQ, WX counts as major when WX is the major type and the returned account
                // is logged in.
                isMajor = getMajorLoginType() == 1 && userAccount.isLogin();
            }else{
                resultCode = -100;
            }
            // Same rule as QQ: success schedules from the stored expiry, and failure schedules a
            // one-minute retry while fewer than 3 have been used.
            scheduleRefreshToken(1 , isSuccess);
            if(isMajor){
                sendLoginMsgToClients(LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_WX, resultCode , null);
            }else{
                sendLoginMsgToClients(LoginServiceConstants.MSG_ACCOUNT_REFRESH_WX, resultCode , null);
            }
            if(resultCode == -102){
                isWXAccountOverdue = true;
            }
        }
    };

    private void scheduleRefreshTokenQQ(boolean isInit){
        LoginLog.ddf(TAG,"scheduleRefreshTokenQQ(restart=%b) retryQQRefreshTimes=%d, nextAlarmTimeQQ=%s",
                isInit , retryQQRefreshTimes, nextAlarmTimeQQ > 0 ? new Date(nextAlarmTimeQQ) : "0");
        // A result of 0 means no alarm is set. That happens when isInit is true but no account is
        // stored, when the retry limit is reached, or when a later alarm already exists.
        long nextAlarmTime = 0;
        if(isInit){
            retryQQRefreshTimes = 0;
            QQUserAccount qqUserAccount = getQQUserAccount();
            if(qqUserAccount != null){
                long sKeyExpire = 0;
                long lastSKeyUpdateTime = qqUserAccount.getLastSKeyUpdateTime(); // 2 hours
                if(lastSKeyUpdateTime > 0){
                    // The ticket is taken to expire 7,200,000 ms after its last update. If there
                    // was no update time (0), this term is left out.
                    sKeyExpire = lastSKeyUpdateTime + 2*60*60*1000;
                }
                if(!TextUtils.isEmpty(qqUserAccount.getInnerTokenId())){
                    long createTime = qqUserAccount.getInnerCreateTime();
                    long innerTokenExpire = 0;
                    long expireTime = qqUserAccount.getInnerExpireTime();
                    innerTokenExpire = createTime + expireTime;
                    // Picks the earlier of the two expiries and ignores any that is not positive.
                    // For example, with the last update at T and an inner token created at T-1h
                    // that lasts 90 min, the inner expiry T+30min is earlier than T+2h, so the
                    // alarm is set for T+30min.
                    if(innerTokenExpire > 0 && (sKeyExpire <= 0 || innerTokenExpire < sKeyExpire)){
                        sKeyExpire = innerTokenExpire;
                    }
                }
                nextAlarmTime = sKeyExpire;
            }
        }else if(retryQQRefreshTimes < 3){
            // A retry goes one minute from now. If an alarm is already set for that time or later,
            // it is kept and no retry is counted.
            nextAlarmTime = System.currentTimeMillis() + 60*1000;
            if(nextAlarmTime <= nextAlarmTimeQQ){
                nextAlarmTime = 0;
            }else{
                retryQQRefreshTimes++;
            }
        }
        if(nextAlarmTime > 0){
            // An equal time means the same alarm is already pending, so it is not set again. When
            // that time is already past, the call counts as a retry instead. Alarms use RTC, so a
            // sleeping device gets them only at its next wake-up, and a time already past fires at
            // once.
            boolean isSameAlarm = nextAlarmTimeQQ == nextAlarmTime;
            LoginLog.ddf(TAG , "scheduleRefreshTokenQQ at %s; sameAlarmTime=%b", new Date(nextAlarmTime), isSameAlarm);
            if(!isSameAlarm){
                nextAlarmTimeQQ = nextAlarmTime;
                mAlarmManager.cancel(pendingIntentQQ);
                // The cancel before set makes sure only one QQ alarm is ever pending.
                mAlarmManager.set(AlarmManager.RTC, nextAlarmTimeQQ, pendingIntentQQ);
            }else if (nextAlarmTimeQQ < System.currentTimeMillis()){
                retryQQRefreshTimes++;
            }
        }
    }

    private void scheduleRefreshTokenWX(boolean isInit){
        LoginLog.ddf(TAG,"scheduleRefreshTokenWX(restart=%b) retryWXRefreshTimes=%d nextAlarmTimeWX=%s",
                isInit , retryWXRefreshTimes, nextAlarmTimeWX > 0 ? new Date(nextAlarmTimeWX) : "0");
        long nextAlarmTime = 0;
        if(isInit){
            retryWXRefreshTimes = 0;
            WXUserAccount wxUserAccount = getWXUserAccount();
            if(wxUserAccount != null){
                long wxCreateTime = wxUserAccount.getCreateTime();
                // The WX alarm is set for its create time plus its inner expire time, with no
                // second expiry to compare. The retry and same-alarm steps below mirror the QQ
                // scheduler.
                nextAlarmTime = wxCreateTime + wxUserAccount.getInnerExpireTime();
            }
        }else if(retryWXRefreshTimes < 3){
            nextAlarmTime = System.currentTimeMillis() + 60*1000;
            if(nextAlarmTime <= nextAlarmTimeWX){
                nextAlarmTime = 0;
            }else{
                retryWXRefreshTimes++;
            }
        }
        if(nextAlarmTime > 0){
            boolean isSameAlarm = nextAlarmTimeWX == nextAlarmTime;
            LoginLog.ddf(TAG, "scheduleRefreshTokenWX at %s; sameAlarmTime=%b", new Date(nextAlarmTime), isSameAlarm);
            if(!isSameAlarm){
                nextAlarmTimeWX = nextAlarmTime;
                mAlarmManager.cancel(pendingIntentWX);
                mAlarmManager.set(AlarmManager.RTC, nextAlarmTimeWX, pendingIntentWX);
            }else if (nextAlarmTimeWX < System.currentTimeMillis()){
                retryWXRefreshTimes++;
            }
        }
    }

    // type 1: WX 2: QQ
    private void scheduleRefreshToken(@LoginConstants.AccountType int type , boolean isInit){
        // Other types are logged and then ignored.
        LoginLog.ddf(TAG, "scheduleRefreshToken(type=%d, restart=%b)",type,isInit);
        switch (type){
            case 1:
                scheduleRefreshTokenWX(isInit);
                break;
            case 2:
                scheduleRefreshTokenQQ(isInit);
                break;
            default:
                break;
        }
    }

    //发消息到ui
    private void sendLoginMsgToClients(int msgId, int errCode, String errMsg) {
        // Runs later on the handler thread, holding the same lock as register/unregister.
        // beginBroadcast takes a snapshot of the live clients, and finishBroadcast must run before
        // the next broadcast. A RemoteException from one client is logged so the rest still
        // receive the message. The in-process listener is called last.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (remoteCallbackList) {
                    int n = remoteCallbackList.beginBroadcast();
                    LoginLog.ddf(TAG,"sendLoginMsgToClients(msgId=%d, errCode=%d, errMsg=%s callBack size:"+n+")  [err only]", msgId , errCode , errMsg);
                    for (int i = n - 1; i >= 0; i--) {
                        try {
                            remoteCallbackList.getBroadcastItem(i).onLoginMessage(msgId, errCode, errMsg);
                        } catch (RemoteException e) {
                            LoginLog.e(TAG,e);
                        }
                    }
                    remoteCallbackList.finishBroadcast();
                    callListenerInService(msgId, errCode, errMsg);
                }
            }
        });
    }

    public void handleMessage(final int msgId, final Bundle args){
        // Runs at once on the caller's thread; the result reaches clients later through the
        // MsgHandleFinishListener set in the constructor.
        LoginConfig.getMessageHandler().handleMessage(msgId,args);
    }

    public Bundle getValue(String msgId, Bundle args){
        // Returns whatever the configured handler gives back, synchronously on the caller's
        // thread.
        return LoginConfig.getGetValueHandler().getValue(msgId,args);
    }

    private void sendHandleMsgToClients(int msgId, int retCode, String retMsg) {
        // Uses the same handler thread and lock as sendLoginMsgToClients, but calls
        // onHandleMessage and does not notify the service listener.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (remoteCallbackList) {
                    int n = remoteCallbackList.beginBroadcast();
                    LoginLog.ddf(TAG,"sendHandleMsgToClients(msgId=%d, errCode=%d, errMsg=%s callBack size:"+n+")  [err only]", msgId , retCode , retMsg);
                    for (int i = n - 1; i >= 0; i--) {
                        try {
                            remoteCallbackList.getBroadcastItem(i).onHandleMessage(msgId, retCode, retMsg);
                        } catch (RemoteException e) {
                            LoginLog.e(TAG,e);
                        }
                    }
                    remoteCallbackList.finishBroadcast();
                }
            }
        });
    }

    /**
     * Created in the constructor. It also serves as the lock for every register, unregister and
     * broadcast.
     */
    private RemoteCallbackList<ILoginServiceCallback> remoteCallbackList;

    void registerCallback(ILoginServiceCallback callback) throws RemoteException {
        LoginLog.ddf(TAG,"registerCallback(callback=%s)",callback);
        // A null callback is ignored. RemoteCallbackList drops clients whose process has died, so
        // no cleanup is needed for them here.
        if(callback != null){
             synchronized (remoteCallbackList){
                 remoteCallbackList.register(callback);
             }
        }
    }

    void unregisterCallback(ILoginServiceCallback callback) throws RemoteException {
        LoginLog.ddf(TAG,"unregisterCallback(callback=%s)",callback);
        if(callback != null){
            synchronized (remoteCallbackList){
                remoteCallbackList.unregister(callback);
            }
        }
    }

    private void callListenerInService(int msgId ,int errCode , String errMsg){
        // Turns 12 login, logout and refresh message ids into the listener's three callbacks as
        // (isMajor, type 1 WX or 2 QQ). Other ids, such as MSG_MAJOR_ACCOUNT_TYPE_CHANGED, are not
        // passed on. It runs on the handler thread while the callback lock is held.
        LoginServiceListener loginServiceListener = LoginConfig.getLoginServiceListener();
        if(loginServiceListener != null){
            switch (msgId){
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_WX:
                    loginServiceListener.onLogoutFinish(true , 1);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGOUT_QQ:
                    loginServiceListener.onLogoutFinish(true , 2);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGOUT_WX:
                    loginServiceListener.onLogoutFinish(false , 1);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGOUT_QQ:
                    loginServiceListener.onLogoutFinish(false , 2);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGIN_WX:
                    loginServiceListener.onLoginFinish(false , 1, errCode , errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_WX:
                    loginServiceListener.onLoginFinish(true , 1, errCode , errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_LOGIN_QQ:
                    loginServiceListener.onLoginFinish(false , 2, errCode , errMsg);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_LOGIN_QQ:
                    loginServiceListener.onLoginFinish(true , 2, errCode , errMsg);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_REFRESH_WX:
                    loginServiceListener.onRefreshFinish(false , 1, errCode);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_WX:
                    loginServiceListener.onRefreshFinish(true , 1, errCode);
                    break;
                case LoginServiceConstants.MSG_ACCOUNT_REFRESH_QQ:
                    loginServiceListener.onRefreshFinish(false , 2, errCode);
                    break;
                case LoginServiceConstants.MSG_MAIN_ACCOUNT_REFRESH_QQ:
                    loginServiceListener.onRefreshFinish(true , 2, errCode);
                    break;
                default:
                    break;
            }
        }
    }
}
