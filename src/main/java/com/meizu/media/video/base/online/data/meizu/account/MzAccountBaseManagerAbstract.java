/*
 * Base for the account helpers and owner of their shared state. On first use, createInstance reads
 * the account app's version code, sets the static OAuth flags and builds MzAccount2Helper or
 * MzAccount1Helper as the single instance. getUserOAuthToken(isForce) runs the subclass's getToken
 * and then returns the cached token field, which setUserOAuthToken fills and resetMemberOAuthToken
 * clears. onAccountChanged clears that token, may refresh the VIP bean, broadcasts logins and
 * notifies listeners on the main thread.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MzAccountBaseManagerAbstract {
    private static final String TAG="MzAccountBaseManagerAbstract";
    protected static MzAccountBaseManagerAbstract sInstance;
    private static boolean mIsOauth2 =true;//是不是2.0的账户系统

    private static String oauthVersion1 = "1.0";
    private static String oauthVersion2 = "2.0";
    protected static String mOauthVersion = oauthVersion2;//1.0或2.0的区分

    protected static final int STATE_DONE = 1;
    protected static final int STATE_NOT_LOGIN = 2;

    protected Context mContext;

    public MzAccountBaseManagerAbstract(Context context){
        mContext = context;
    }

    /**
     * A version code of 121 or higher selects 2.0 and anything lower selects 1.0, so 120 gives
     * mIsOauth2 false. If the lookup throws, for instance because the package is not installed,
     * the catch only logs, so the defaults of true and "2.0" remain.
     */
    private static void initOAuthType(Context context){
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo( "com.meizu.account", 0 ).versionCode;
            if(versionCode >= 121){
                mIsOauth2 = true;
                mOauthVersion = oauthVersion2;
            }else {
                mIsOauth2 = false;
                mOauthVersion = oauthVersion1;
            }
            Log.d(TAG,"initOAuthType versionCode=" + versionCode + " mIsOauth2=" + mIsOauth2);
        } catch (Exception e) {
            if(e!=null){
                Log.d(TAG,"initOAuthType e.toString()=" + e.toString());
            }else{
                Log.d(TAG,"initOAuthType e is null");
            }
        }
    }

    /**
     * initOAuthType runs only while sInstance is null, so the OAuth version is read once and is
     * not re-read on later calls.
     */
    private static synchronized void createInstance(Context context){
        if(sInstance == null){
            initOAuthType(context);
            if(mIsOauth2){
                sInstance = new MzAccount2Helper(context);
            }else{
                sInstance = new MzAccount1Helper(context);
            }
        }
    }

    boolean isOauth2(){
        return mIsOauth2;
    }


    String getmOauthVersion(){
        return mOauthVersion;
    }

    static MzAccountBaseManagerAbstract getInstance(){
        createInstance(AppContextHolder.get());
        return sInstance;
    }

    abstract String getFlymeName();
    abstract boolean isLogin();
    abstract boolean isLoginForcedCheck(boolean forcedLogin);
    protected abstract void getToken(boolean isForce);
    abstract UserInfoBean getUserInfo(String key, String type);
    abstract UserOauth2InfoBean getUserOauth2Info(String garauth2);
    abstract double getMemberInfo(String key, String type);


    private OAuthToken mUserOAuthToken;
    private Object mUserOAuthTokenLock = new Object();

    /**
     * False when no token is cached, otherwise the token's own isLoggedIn answer.
     */
    protected boolean ifUserTokenLogin() {
        return mUserOAuthToken == null ? false : mUserOAuthToken.isLoggedIn();
    }

    /**
     * Writes and resets share mUserOAuthTokenLock, so a new token and a reset never interleave.
     */
    protected void setUserOAuthToken(String token, String tokenSecret, int state) {
        synchronized (this.mUserOAuthTokenLock) {
            this.mUserOAuthToken = new OAuthToken(token, tokenSecret, state);
        }
    }

    void resetMemberOAuthToken() {
        synchronized (this.mUserOAuthTokenLock) {
            this.mUserOAuthToken = null;
        }
    }

    protected OAuthToken getUserOAuthToken() {
        return this.mUserOAuthToken;
    }

    /**
     * Lets the subclass refresh through getToken(isForce) first, then returns the cached field,
     * which is null if nothing has been stored since the last reset.
     */
    OAuthToken getUserOAuthToken(boolean isForce) {
        getToken(isForce);
        return getUserOAuthToken();
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper through mainHandler and calls each registered callback in list
     * order, skipping null entries.
     */
    private Runnable notifyLoginChange = new Runnable(){
        public void run() {
            Iterator it = mOnLoginCallBackListener.iterator();
            while(it.hasNext()){
                MzAccountBaseManager.OnLoginCallBack loginCallBack = (MzAccountBaseManager.OnLoginCallBack) it.next();
                if(loginCallBack!=null){
                    loginCallBack.OnLoginChange();
                }
            }
        }
    };

    /**
     * The cached token is dropped first, so it is gone before listeners are notified. On login,
     * the VIP bean is re-requested only when one is cached under a name other than accountName.
     * The broadcast is sent only on login, so its extra is always true, while listeners are
     * notified for both login and logout.
     */
    protected void onAccountChanged(String accountName, boolean login) {
        Log.d("@@@", "onAccountsUpdated accountName=" + accountName + " login=" + login);
        resetMemberOAuthToken();
        if (login){
            if(ConstansBean.sTDVipBean != null && !StringUtils.equals(accountName, ConstansBean.sTDVipBean.getFlymeName())){
                RequestManagerBusiness.getInstance().getInitTDVipBean(true);
            }
            sendBroadcast2Plugin(login);
        }
        mainHandler.post(notifyLoginChange);
    }

    private void sendBroadcast2Plugin(boolean login){
        Log.d("Javine", "sendBroadcast2Plugin");
        Intent intent = new Intent("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        intent.addCategory("com.meizu.media.video");
        intent.putExtra("mz_login_state",login);
        mContext.sendBroadcast(intent);
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per change and needs two
     * removals.
     */
    private ArrayList<MzAccountBaseManager.OnLoginCallBack> mOnLoginCallBackListener = new ArrayList<MzAccountBaseManager.OnLoginCallBack>();
    void addOnLoginCallBackListener(MzAccountBaseManager.OnLoginCallBack onLoginCallBack){
        mOnLoginCallBackListener.add(onLoginCallBack);
    }

    void removeOnLoginCallBackListener(MzAccountBaseManager.OnLoginCallBack onLoginCallBack ){
        mOnLoginCallBackListener.remove(onLoginCallBack);
    }
}
