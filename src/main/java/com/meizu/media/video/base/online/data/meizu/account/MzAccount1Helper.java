/*
 * Binds to an account service, uses it to check login and keep the base class's stored token in
 * step, and fetches user and balance details over the network. startAccountService starts and
 * binds the service, then blocks on the shared sInstance monitor for up to 30 seconds.
 * onServiceConnected stores the interface, registers the callback and releases that wait. The
 * callback wakes waiters on both sInstance and mWaitObject, and login and logout also report to
 * onAccountChanged. getMemberToken combines login checks, optional login requests and
 * setUserOAuthToken, while getUserInfo follows redirect codes and caches the parsed user in
 * SharedPreferences.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meizu.account.IAccountService;
import com.meizu.account.IAccountServiceCallback;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoOauth1Entity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoOauth1ItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserInfoEntity;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;

/**
 * 账户相关工具类
 */
public class MzAccount1Helper extends MzAccountBaseManagerAbstract {
    private static final String TAG = "MzAccount1Helper";
    /**
     * Null until onServiceConnected runs and again after disconnection, so each caller checks it
     * before use.
     */
    private IAccountService mAccountService = null;
    /**
     * Waited on only by waitForLogin, with no timeout; any of the three account callbacks releases
     * it.
     */
    private Object mWaitObject = new Object();

    public MzAccount1Helper(Context context) {
        super(context);
    }

    private ServiceConnection mAccountServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Unregisters before the reference is dropped; any exception is swallowed because
                // the remote side may already be gone.
                mAccountService.unregisterCallback(mAccountServiceCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAccountService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Uses the same monitor that startAccountService waits on, so the stored interface is
            // set before that thread wakes.
            synchronized (sInstance) {
                mAccountService = IAccountService.Stub.asInterface(binder);
                if (mAccountService != null) {
                    try {
                        mAccountService.registerCallback(mAccountServiceCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Notifies even when asInterface returned null, so the waiting caller returns at
                // once instead of sitting out the timeout.
                sInstance.notifyAll();
            }
        }
    };

    /**
     * Each event wakes both monitors, so a login(false) wait and a waitForLogin wait both return
     * whichever event arrives.
     */
    private IAccountServiceCallback.Stub mAccountServiceCallback = new IAccountServiceCallback.Stub() {
        @Override
        public void onCancelLogin() throws RemoteException {
            Log.d(TAG, "AccountManager: onCancelLogin");
            synchronized (sInstance) {
                sInstance.notifyAll();
            }
            synchronized (mWaitObject) {
                mWaitObject.notifyAll();
            }
        }

        @Override
        public void onLogin(String token, String tokenSecret, String name) throws RemoteException {
            synchronized (sInstance) {
                sInstance.notifyAll();
            }
            synchronized (mWaitObject) {
                mWaitObject.notifyAll();
            }
            // Only login and logout report a change to the base class; a cancelled login just
            // releases the waiters.
            onAccountChanged(token, true);
        }

        @Override
        public void onLogout(String token) throws RemoteException {
            synchronized (sInstance) {
                sInstance.notifyAll();
            }
            synchronized (mWaitObject) {
                mWaitObject.notifyAll();
            }
            onAccountChanged(token, false);
        }
    };

    /**
     * Returns true without doing anything when already bound, false when no service answers the
     * start intent, otherwise bindService's result.
     */
    private boolean startAccountService() {
        boolean success = true;
        synchronized (sInstance) {
            if (mAccountService == null) {

                // Android 5 and later take only explicit service intents: the service is the account app's.
                ComponentName name = mContext.startService(new Intent(
                        "com.meizu.interfaces.IMeizuAccountService").setPackage("com.meizu.account"));
                // startService returns null when no matching service exists, so binding is
                // skipped.
                if (name == null) {
                    return false;
                }
                Intent server = new Intent().setComponent(name);

                success = mContext.bindService(server,
                        mAccountServiceConnection, Context.BIND_AUTO_CREATE);

                try {
                    // wait releases sInstance so onServiceConnected can enter. If binding succeeds
                    // but no connection arrives within 30,000 ms, mAccountService stays null and
                    // callers read the user as logged out.
                    sInstance.wait(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Binds lazily on first use; a failed bind or a RemoteException yields false.
     */
    private boolean isAccountLogin() {
        boolean isLogin = false;
        try {
            if (mAccountService == null) {
                startAccountService();
            }
            if (mAccountService != null) {
                isLogin = mAccountService.isLogin();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    /**
     * With show true the request asks for visible login UI and returns at once; with show false it
     * blocks on sInstance for up to 30 s until a callback notifies.
     */
    private void login(boolean show) {
        synchronized (sInstance) {
            if (mAccountService == null) {
                return;
            }
            try {
                if (show) {
                    mAccountService.requestLogin(true, true);
                } else {
                    mAccountService.requestLogin(true, false);
                    sInstance.wait(30 * 1000);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for visible login, then blocks with no timeout until onLogin, onLogout or onCancelLogin
     * notifies mWaitObject.
     */
    private void waitForLogin() {
        if (mAccountService == null) {
            return;
        }
        login(true);
        synchronized (mWaitObject) {
            try {
                mWaitObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void confirmLogin() {
        login(false);
    }

    /**
     * If not logged in, playerLogin waits for visible login, while isForce alone makes a silent
     * request; login is then checked again. Example: isForce false, playerLogin false, logged in,
     * base class already holding a token gives needUpdate false, so nothing is fetched.
     */
    private void getMemberToken(boolean isForce, boolean playerLogin) {
        boolean isLogin = isAccountLogin();
        if (!isLogin) {
            if (playerLogin) {
                waitForLogin();
                isLogin = isAccountLogin();
            }else {
                if (isForce) {
                    confirmLogin();
                }
                isLogin = isAccountLogin();
            }
        }

        boolean needUpdate = false;
        if (isLogin) {
            if (isForce) {
                needUpdate = true;
            } else {
                // Without force, the token is read from the service only when the base class
                // reports no stored token.
                needUpdate = !ifUserTokenLogin();
            }
        } else {
            // Empty token and secret with state 2 record that no user is logged in.
            setUserOAuthToken("", "", 2);
        }

        if (needUpdate) {
            String token = "";
            String secrets = "";
            int state = 1;
            try {
                token = mAccountService.getToken();
                secrets = mAccountService.getTokenSecret();
            } catch (RemoteException e1) {
                // A remote failure also stores state 2, whatever token parts were read before it;
                // state 1 is kept only when both reads succeed.
                state = 2;
            }
            Log.d(TAG, "getMemberToken tokenState=" + state);
            setUserOAuthToken(token, secrets, state);
        }
    }

    @Override
    public String getFlymeName() {
        String flymeName = "";
        if (isAccountLogin()) {
            try {
                // Checked again because onServiceDisconnected can clear the field after
                // isAccountLogin returned.
                if (mAccountService != null) {
                    flymeName = mAccountService.getFlymeName();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return flymeName;
    }

    @Override
    public boolean isLogin() {
        return isAccountLogin();
    }

    @Override
    public boolean isLoginForcedCheck(boolean forcedLogin) {
        // Always refreshes the token from the service (isForce true), then reports the base
        // class's resulting token state.
        getMemberToken(true, forcedLogin);
        return ifUserTokenLogin();
    }

    @Override
    protected void getToken(boolean isForce) {
        getMemberToken(isForce, false);
    }

    @Override
    public UserInfoBean getUserInfo(String token, String flyme) {
        // Starts with a redirect count of zero and no cookie id.
        return getUserInfo(token, 0, null);
    }

    @Override
    UserOauth2InfoBean getUserOauth2Info(String key) {
        return null;
    }

    @Override
    public double getMemberInfo(String token, String uid) {
        return getMemberInfo(token, 0, null);
    }

    /**
     * codeCount counts the redirect responses followed so far in this recursion.
     */
    private UserInfoBean getUserInfo(String token, int codeCount, String mzCookieId) {
        UserInfoBean mUserInfoBean = null;
        MZTotalEntity<MZUserInfoEntity> entity = MZRequestManager.getInstance()
                .getUserInfoOauth1FromMZ(token, mzCookieId);
        if (entity != null) {
            int code = entity.getCode();
            if (MZUtil.ifCodeRedirect(code)) {
                String redirect = entity.getRedirect();
                // A non-empty redirect target, or reaching MZUtil.ifMaxRedirectNum, ends with a
                // bean holding only the code; otherwise the request repeats. Example: count 0,
                // empty redirect, limit not reached gives a repeat call with count 1.
                if (!StringUtils.isEmpty(redirect) || MZUtil.ifMaxRedirectNum(codeCount)) {
                    mUserInfoBean = new UserInfoBean();
                    mUserInfoBean.setCode(code);
                }else {
                    mUserInfoBean = getUserInfo(token, ++codeCount, mzCookieId);
                }
            } else if (MZUtil.ifCodeNormal(code)){
                mUserInfoBean = new UserInfoBean();
                mUserInfoBean.setCode(code);
                MZUserInfoEntity mMZUserInfoEntity = entity.getValue();
                if (mMZUserInfoEntity != null) {
                    mUserInfoBean.setUserId(mMZUserInfoEntity.getUserId());
                    mUserInfoBean.setUserIcon(mMZUserInfoEntity.getIcon());
                    mUserInfoBean.setNickName(mMZUserInfoEntity.getNickName());
                    mUserInfoBean.setUserName(mMZUserInfoEntity.getUserName());
                    mUserInfoBean.setFlymeName(mMZUserInfoEntity.getFlyme());
                    mUserInfoBean.setDefaultIcon(mMZUserInfoEntity.getIsDefaultIcon());

                    // Clearing first leaves only the latest user cached, stored with fastjson as
                    // JSON under the display name; getFlymeName makes another remote call for that
                    // key.
                    SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                            "com.meizu.media.video.account.cache", Context.MODE_PRIVATE);
                    mSharedPreferences.edit().clear().commit();
                    mSharedPreferences.edit()
                            .putString(getFlymeName(), JSONObject.toJSONString(mUserInfoBean))
                            .commit();
                }
            } else if (MZUtil.InvailedToken(code)) {
                mUserInfoBean = new UserInfoBean();
                mUserInfoBean.setCode(code);
                // An invalid-token code also makes the base class reset its stored token.
                resetMemberOAuthToken();
            } else {
                mUserInfoBean = new UserInfoBean();
                mUserInfoBean.setCode(code);
            }
        }
        return mUserInfoBean;
    }

    /**
     * Returns the sum of balance and donated balance, or 0 when the response or its reply is null.
     */
    private double getMemberInfo(String token, int codeCount, String mzCookieId) {
        double memberMoney = 0;
        MZMemberInfoOauth1Entity mMZMemberInfoEntity = MZRequestManager.getInstance()
                .getMemberInfoOauth1FromMZ(token, mzCookieId);
        if (mMZMemberInfoEntity != null) {
            MZMemberInfoOauth1ItemEntity mMZMemberInfoItemEntity = mMZMemberInfoEntity.getReply();
            if (mMZMemberInfoItemEntity != null) {
                memberMoney = mMZMemberInfoItemEntity.getBal() + mMZMemberInfoItemEntity.getDonateBal();
            }
        }
        return memberMoney;
    }

}
