/*
 * Wraps a login SDK manager in a lazily created singleton. It exposes login state and credentials,
 * taking the QQ values when the major login type is QQ and the WX values otherwise, and keeps a
 * registry of listeners. The logout, refresh-finished and VIP-update notifications each reach
 * every listener and then call syncLoginInfo. syncLoginInfo builds a snapshot bean on a background
 * thread and compares it with the cached one. When it has changed or is stale, it saves the bean,
 * serializes it to JSON and broadcasts it.
 */
package com.example.qqlivesdkdemo.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;
import com.meizu.media.video.base.util.BeanCache;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.player.meizu.TencentApplication;
import com.tencent.qqlive.sdk.LoginManager;
import com.tencent.qqlive.sdk.jce.VipUserInfo;
import com.tencent.qqlive.sdk.utils.ListenerMgr;

public class SLoginHelper {

    private static SLoginHelper instance;

    public static SLoginHelper getInstance(){
        // The second null check inside the lock stops two callers that pass the first check
        // together from each building an instance.
        if (instance == null){
            synchronized (SLoginHelper.class){
                if (instance == null){
                    instance = new SLoginHelper();
                }
            }
        }

        return instance;
    }

    public interface LoginListener{
        void loginSuccess();
        void logout();
        void refreshFinished();
        void updateVipState();
    }

    private LoginManager loginManager;
    private ListenerMgr<LoginListener> listeners;

    private SLoginHelper(){
        loginManager = LoginManager.getInstance(TencentApplication.getContext());
        listeners = new ListenerMgr<>();
    }

    public boolean isVip(){
        return loginManager.isVip();
    }

    public boolean isLogined(){
        return loginManager.isLogined();
    }

    /**
     * Logged out gives an empty string; otherwise the inner cookie is joined with the QQ or WX
     * cookie, then a main_login marker naming the account kind.
     */
    public String getCookie(){
        return !isLogined() ? "" :
                isQqLogin() ? loginManager.getInnerCookie() + loginManager.getQQCookie() + "main_login=vu;":
                        loginManager.getInnerCookie() + loginManager.getWXCookie() + " main_login=wx;";
    }

    /**
     * Any major login type other than QQ falls through to the WX account, so these getters never
     * return QQ values for a third type.
     */
    public String getAccessToken2(){
        return !isLogined() ? "" : isQqLogin() ? loginManager.getQQUserAccount().getAccessToken() :
                loginManager.getWXUserAccount().getAccessToken();
    }

    public String getOpenId2(){
        return !isLogined() ? "": isQqLogin() ? loginManager.getQQUserAccount().getOpenId() : loginManager.getWXUserAccount().getOpenId();
    }

    public String getAppId(){
        return !isLogined() ? "" :
                isQqLogin() ? LoginConfig.getQQAppID() : LoginConfig.getWXAppID() ;
    }

    // Swaps the SDK's login type codes 1 and 2, so that the result uses 1 for QQ
    public int getLoginType(){
        int majorLoginType = loginManager.getMajorLoginType();
        return majorLoginType == LoginConstants.ACCOUNT_TYPE_QQ ? 1 :
                majorLoginType == LoginConstants.ACCOUNT_TYPE_WX ? 2 : majorLoginType;
    }

    public String getUserId(){
        return loginManager.getUserId();
    }

    /**
     * The empty-string and 0L fallbacks here are what buildLoginBean stores when the SDK has no
     * account or VIP info.
     */
    public String getUserAccountValue(){
        InnerUserAccount userAccount = loginManager.getUserAccount();
        return userAccount != null ? userAccount.getValue() : "";
    }

    public long getVipEndTime(){
        VipUserInfo vipUserInfo = loginManager.getVipUserInfo();
        return vipUserInfo != null ? vipUserInfo.endTime : 0L;
    }

    public void logout2(){
        loginManager.doLogout();
    }

    /**
     * syncing is true while a sync task is in flight; syncPending remembers that at least one
     * request arrived meanwhile, so any number of such requests collapse into a single rerun.
     */
    private boolean syncing = false;
    private boolean syncPending = false;

    public void refreshLogin(){
        // The one-shot listener is registered before the refresh starts so its finish callback
        // can't be missed; when logged out, listeners are told at once, which still triggers a
        // sync.
        if (isLogined()){
            loginManager.registerVipInfoRefreshListener(vipRefreshListener);
            loginManager.refreshLogin();
            Log.d("SLoginHelper", "refresh Login State!!");
        }else {
            notifyRefreshFinished();
        }
    }

    /**
     * Unregisters itself after notifying, so each registration yields one notification; errorCode
     * is ignored, so a failed refresh also counts as finished.
     */
    LoginManager.IVipInfoRefreshListener vipRefreshListener = new LoginManager.IVipInfoRefreshListener() {
        @Override
        public void onRefreshFinish(int errorCode) {
            notifyRefreshFinished();
            loginManager.unregisterVipInfoRefreshListener(this);
        }
    };

    private boolean isQqLogin(){
        return loginManager.getMajorLoginType() == LoginConstants.ACCOUNT_TYPE_QQ;
    }

    public void addListener(LoginListener listener){
        listeners.register(listener);
    }

    public void removeListener(LoginListener listener){
        listeners.unregister(listener);
    }

    /**
     * Unlike the other notify methods, this one does not start a sync.
     */
    public void notifyLoginSuccess(){
        listeners.startNotify(new ListenerMgr.INotifyCallback<LoginListener>() {
            @Override
            public void onNotify(LoginListener listener) {
                listener.loginSuccess();
            }
        });
    }

    public void notifyLogout(){
        listeners.startNotify(new ListenerMgr.INotifyCallback<LoginListener>() {
            @Override
            public void onNotify(LoginListener listener) {
                listener.logout();
            }
        });
        syncLoginInfo();
    }

    public void notifyRefreshFinished(){
        listeners.startNotify(new ListenerMgr.INotifyCallback<LoginListener>() {
            @Override
            public void onNotify(LoginListener listener) {
                listener.refreshFinished();
            }
        });
        syncLoginInfo();
    }

    public void notifyVipStateUpdated(){
        listeners.startNotify(new ListenerMgr.INotifyCallback<LoginListener>() {
            @Override
            public void onNotify(LoginListener listener) {
                listener.updateVipState();
            }
        });
        syncLoginInfo();
    }

    private void syncLoginInfo(){
        if (syncing == false){
            syncing = true;
            new AsyncTask<Void, Void, String>(){

                @Override
                protected String doInBackground(Void... params) {
                    // The fresh bean is built here on the worker thread, so every getter it uses
                    // queries the login manager off the main thread.
                    SLoginBean loginBean_cache = BeanCache.getLoginBean();
                    SLoginBean loginBean = buildLoginBean();
                    boolean needsave = false;
                    // Save again when nothing is cached, the sign changed, or the cached bean is three days old
                    if (loginBean_cache == null
                            || !StringUtils.equals(BeanCache.computeLoginSign(loginBean), loginBean_cache.getSign())
                            || System.currentTimeMillis() - loginBean_cache.getLastTime() >= 3 * 24 * 60 * 60 * 1000l){
                        // The age limit works out to 259,200,000 ms, so a cache saved that long
                        // ago is rewritten even when its sign still matches.
                        needsave = true;
                    }
                    String loginjson = null;
                    if (needsave){
                        Log.d("SLoginHelper", "save new LoginBean.");
                        BeanCache.saveLoginBean(loginBean);
                        loginjson = JSON.toJSONString(loginBean);
                    }
                    // Null means nothing was saved, which onPostExecute reads as no broadcast.
                    return loginjson;
                }

                @Override
                protected void onPostExecute(String logininfo) {
                    if (logininfo != null){
                        Intent intent = new Intent("com.tencent.qqlive.player.meizu.S_SYNC_VIP");
                        intent.addCategory("com.meizu.media.video");
                        intent.putExtra("s_login_json_str", logininfo);
                        TencentApplication.getContext().sendBroadcast(intent);
                    }
                    syncing = false;
                    if (syncPending){
                        syncPending = false;
                        syncLoginInfo();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // This runs right after the task is queued, not after it finishes, and only when a
            // sync actually starts; a request folded into syncPending skips it until the rerun.
            if (ConstansBean.sTDVipBean != null){
                ConstansBean.sTDVipBean.setIfVip(SLoginHelper.getInstance().isVip());
            }
        } else {
            syncPending = true;
        }
    }

    /**
     * When logged out, appid, openid and mainLogin are empty, while the user id, session, VIP flag
     * and end time still come from the manager; a logged-in type other than 1 is labelled "wx".
     */
    private SLoginBean buildLoginBean(){
        SLoginBean bean = new SLoginBean();
        bean.setAppid(getAppId());
        bean.setOpenid(getOpenId2());
        bean.setVuserid(getUserId());
        bean.setVusession(getUserAccountValue());
        bean.setVip(isVip());
        bean.setVipEndTime(getVipEndTime());
        if (isLogined()){
            bean.setMainLogin(getLoginType() == 1 ? "qq" : "wx");
        }else {
            bean.setMainLogin("");
        }
        return bean;
    }
}
