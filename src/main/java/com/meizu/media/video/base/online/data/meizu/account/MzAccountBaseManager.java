/*
 * Public facade for account queries: a lazily created singleton that logs each call with the
 * current package name and forwards it to the MzAccountBaseManagerAbstract instance. Login checks
 * and token fetches go to that helper only when CommonUtil.isCurrentAppPackage() is true;
 * otherwise VideoServiceHelper answers them. Listener registration is ignored outside the current
 * app package, so OnLoginCallBack is only notified there.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;
import android.util.Log;

import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;
import com.meizu.media.video.base.util.CommonUtil;

public class MzAccountBaseManager {
    private static final String TAG="MzAccountBaseManager";
    protected static MzAccountBaseManager sInstance;

    /**
     * Implemented by callers that want to hear about login and logout; the helper invokes it on
     * the main thread after each account change.
     */
    public interface OnLoginCallBack{
        void OnLoginChange();
    }

    protected Context mContext;

    public MzAccountBaseManager(Context context){
        mContext = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls leave sInstance
     * untouched, so the context from the first call is the one kept.
     */
    private static synchronized void createInstance(Context context){
        if(sInstance == null){
            sInstance = new MzAccountBaseManager(context);
        }
    }

    /**
     * Passes the application context from AppContextHolder rather than a caller's context.
     */
    public static MzAccountBaseManager getInstance(){
        createInstance(AppContextHolder.get());
        return sInstance;
    }

    public boolean isOauth2(){
        Log.d(TAG,"isOauth2 packageName=" + AppContextHolder.get().getPackageName());
        return MzAccountBaseManagerAbstract.getInstance().isOauth2();
    }

    public String getmOauthVersion(){
        Log.d(TAG,"getmOauthVersion packageName=" + AppContextHolder.get().getPackageName());
        return MzAccountBaseManagerAbstract.getInstance().getmOauthVersion();
    }

    public void resetMemberOAuthToken(){
        Log.d(TAG,"resetMemberOAuthToken packageName=" + AppContextHolder.get().getPackageName());
        MzAccountBaseManagerAbstract.getInstance().resetMemberOAuthToken();
    }

    public String getFlymeName(){
        String flymeName = MzAccountBaseManagerAbstract.getInstance().getFlymeName();
        Log.d(TAG, "getFlymeName packageName=" + AppContextHolder.get().getPackageName() + " flymeName=" + flymeName);
        return flymeName;
    }

    public boolean isLogin(){
        boolean isLogin = MzAccountBaseManagerAbstract.getInstance().isLogin();
        Log.d(TAG,"isLogin packageName=" + AppContextHolder.get().getPackageName() + " isLogin=" + isLogin);
        return isLogin;
    }

    /**
     * In the current app package the helper performs the check; in any other package
     * VideoServiceHelper.checkFlag does, with the same forcedLogin argument.
     */
    public boolean isLoginForcedCheck(boolean forcedLogin){
        boolean isLoginForcedCheck;
        if(CommonUtil.isCurrentAppPackage()) {
            isLoginForcedCheck = MzAccountBaseManagerAbstract.getInstance().isLoginForcedCheck(forcedLogin);
        }else{
            isLoginForcedCheck = VideoServiceHelper.getInstance().checkFlag(forcedLogin);
        }
        Log.d(TAG,"isLoginForcedCheck packageName=" + AppContextHolder.get().getPackageName() + " isLoginForcedCheck=" + isLoginForcedCheck);
        return isLoginForcedCheck;
    }

    /**
     * Same split as isLoginForcedCheck. The token is turned into a string only for the log line,
     * so a null token is logged as null and returned as is.
     */
    public OAuthToken getUserOAuthToken(boolean isForce){
        OAuthToken userOAuthToken;
        if(CommonUtil.isCurrentAppPackage()) {
            userOAuthToken = MzAccountBaseManagerAbstract.getInstance().getUserOAuthToken(isForce);
        }else{
            userOAuthToken = VideoServiceHelper.getInstance().getPlayInfo(isForce);
        }
        String toString;
        if(userOAuthToken == null){
            toString = null;
        }else{
            toString = userOAuthToken.toString();
        }
        Log.d(TAG,"getUserOAuthToken packageName=" + AppContextHolder.get().getPackageName() + " userOAuthToken=" + toString);
        return userOAuthToken;
    }

    public UserInfoBean getUserInfo(String key, String token){
        Log.d(TAG, "getUserInfo packageName=" + AppContextHolder.get().getPackageName());
        return  MzAccountBaseManagerAbstract.getInstance().getUserInfo(key,token);
    }

    public UserOauth2InfoBean getUserOauth2Info(String garauth2){
        Log.d(TAG, "getUserInfo packageName=" + AppContextHolder.get().getPackageName());
        return  MzAccountBaseManagerAbstract.getInstance().getUserOauth2Info(garauth2);
    }

    /**
     * Returns the helper's double unchanged, with no fallback to VideoServiceHelper, unlike the
     * token and login checks.
     */
    public double getMemberInfo(String key, String type){
        Log.d(TAG, "getMemberInfo packageName=" + AppContextHolder.get().getPackageName());
        return MzAccountBaseManagerAbstract.getInstance().getMemberInfo(key,type);
    }

    /**
     * Outside the current app package this does nothing, so such a listener is never called.
     */
    public void addOnLoginCallBackListener(OnLoginCallBack onLoginCallBack){
        if(CommonUtil.isCurrentAppPackage()) {
            Log.d(TAG,"addOnLoginCallBackListener packageName=" + AppContextHolder.get().getPackageName());
            MzAccountBaseManagerAbstract.getInstance().addOnLoginCallBackListener(onLoginCallBack);
        }
    }

    public void removeOnLoginCallBackListener(OnLoginCallBack onLoginCallBack){
        if(CommonUtil.isCurrentAppPackage()) {
            Log.d(TAG,"removeOnLoginCallBackListener packageName=" + AppContextHolder.get().getPackageName());
            MzAccountBaseManagerAbstract.getInstance().removeOnLoginCallBackListener(onLoginCallBack);
        }
    }

}
