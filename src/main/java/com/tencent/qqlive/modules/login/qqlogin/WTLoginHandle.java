/*
 * Performs QQ login and ticket refresh through WtloginHelper. doSSOLogin starts quickLogin, and
 * handleActivityResult passes the result to onQuickLoginActivityResultData. A return other than
 * -1001 fails at once; otherwise the outcome is left to mWtLoginListener.onQuickLogin, which
 * builds a QQUserAccount from signature tickets and basic user info. doRefresh sends
 * GetStWithoutPasswd only when no refresh for that uin is pending, and queues every listener for
 * that uin. OnGetStWithoutPasswd removes the queue and notifies it, with a lock on the handle
 * around both the check-and-add and the notify.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

final class WTLoginHandle extends LoginHandle {
    private static final String TAG = "WTLoginHandle";
    /**
     * Maps a uin to the listeners waiting on its refresh; a key being present means a request for
     * that uin is outstanding. Created on the first addRefreshListener.
     */
    private ConcurrentHashMap<String, HashSet<OnRefreshListener>> refreshListenersMap;
    /**
     * Signature bitmask used as sigMap both in the quick-login parameters and in the refresh
     * request.
     */
    private static final int mMainSigMap = 1315520;
    private Context mAppContext;
    private WtloginHelper mLoginHelper;

    WTLoginHandle(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Built once, with the listener attached, so every helper callback reaches mWtLoginListener.
     */
    private WtloginHelper getLoginHelper() {
        if (mLoginHelper == null) {
            mLoginHelper = new WtloginHelper(mAppContext);
            mLoginHelper.SetImgType(4);
            mLoginHelper.SetListener(mWtLoginListener);
        }
        return mLoginHelper;
    }


    @Override
    boolean doSSOLogin(Activity activity) {
        LoginLog.i(TAG, "doSSOLogin");
        boolean res = false;
        try {
            // A non-numeric app id throws NumberFormatException here; it and any SDK throwable are
            // caught and logged, and false is returned, which per the base contract means no
            // callback follows.
            getLoginHelper().quickLogin(activity, Long.parseLong(LoginConfig.getQQAppID()), LoginConfig.getQQAppSubID(), LoginConfig.getVersionName(), null);
            res = true;
        } catch (Throwable e) {
            LoginLog.e(TAG, e);
        }
        return res;
    }

    /**
     * Built anew for each activity result, with the configured domain added to the signature
     * info's domain list.
     */
    private WtloginHelper.QuickLoginParam getQuickLoginParam() {
        WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
        param.appid = Long.parseLong(LoginConfig.getQQAppID());
        param.subAppid = LoginConfig.getQQAppSubID();
        param.sigMap = mMainSigMap;
        param.userSigInfo._domains.add(LoginConfig.getWtloginDomain());
        return param;
    }

    private WtloginListener mWtLoginListener = new WtloginListener() {

        @Override
        public void OnException(ErrMsg errMsg, int i, WUserSigInfo wUserSigInfo) {
            // Any SDK exception is reported as -101, with an empty message when errMsg is null.
            String message = errMsg != null ? errMsg.getMessage() : "";
            LoginLog.i(TAG, "OnException errMsg:" + errMsg);
            if (onLoginListener != null) {
                onLoginListener.onFail(-101, message);
            }
        }

        @Override
        public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam quickLoginParam, int retCode, ErrMsg errMsg) {
            String message = errMsg != null ? errMsg.getMessage() : "null ";
            LoginLog.i(TAG, "onQuickLogin ret：" + retCode + " message:" + message);
            if (retCode == 0) {
                QQUserAccount userAccount = parserUserSigInfo(uin, quickLoginParam.userSigInfo);
                if (onLoginListener != null) {
                    onLoginListener.onSuc(userAccount);
                }
            } else {
                // For return codes 1 and 15 the stored login data for this uin is cleared before
                // the failure is reported.
                if (retCode == 1 || retCode == 15) {
                    getLoginHelper().ClearUserLoginData(uin, Long.parseLong(LoginConfig.getQQAppID()));
                }
                if (onLoginListener != null) {
                    onLoginListener.onFail(retCode, message);
                }
            }
        }

        @Override
        public void OnGetStWithoutPasswd(String uin, long subAppId, long newSubAppId, int iFlag, long mainSigMap, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
            String message = errMsg != null ? errMsg.getMessage() : "";
            LoginLog.ddf(TAG, "OnGetStWithoutPasswd(ret=%d, message=%s)", ret, message);
            QQUserAccount userAccount = null;
            // Only 0, 1 and 15 are handled specially; any other code passes through unchanged with
            // a null account.
            if (ret == 0) {
                ret = 0;
                userAccount = parserUserSigInfo(uin, userSigInfo);
            } else if (ret == 1 || ret == 15) {
                // -102: the refreshed key has expired
                ret = -102;
                getLoginHelper().ClearUserLoginData(uin, Long.parseLong(LoginConfig.getQQAppID()));
            }
            // Taken on the same lock doRefresh uses, so a caller is either added before the set is
            // removed, and notified, or after it, and starts a new request.
            synchronized (WTLoginHandle.this) {
                notifyRefreshResult(uin, ret, message, userAccount);
            }
        }
    };

    /**
     * Each of the four tickets is set only when the helper returns it, so absent tickets leave
     * those fields unset. Nickname, avatar URL and uin come from the helper's basic info, not from
     * the uin argument; with no helper, simpleInfo keeps its defaults.
     */
    private QQUserAccount parserUserSigInfo(String uin, WUserSigInfo userSigInfo) {

        QQUserAccount userAccount = new QQUserAccount();
        Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 512);
        if (ticket != null) {
            userAccount.setLsKey(new String(ticket._sig));
        }
        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4096);

        if (ticket != null) {
            userAccount.setsKey(new String(ticket._sig));
        }
        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576);
        if (ticket != null) {
            userAccount.setPsKey(new String(ticket._sig));
        }
        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 128);
        if (ticket != null) {
            userAccount.setStKey(new String(ticket._sig));
        }

        WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
        if (mLoginHelper != null) {
            mLoginHelper.GetBasicUserInfo(uin, simpleInfo);
        }
        userAccount.setNickName(new String(simpleInfo._nick));
        userAccount.setHeadImgUrl(new String(simpleInfo._img_url));
        userAccount.setUin(String.valueOf(simpleInfo._uin));
        userAccount.setLastSKeyUpdateTime(System.currentTimeMillis());
        return userAccount;
    }

    @Override
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LoginLog.i(TAG, "handleActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        boolean handLimit = false;

        // Only these two request codes with RESULT_OK reach the helper; anything else, for example
        // 1201 with RESULT_CANCELED, ends in onCancel.
        if ((requestCode == 1201 || requestCode == 1202) && resultCode == Activity.RESULT_OK) {
            int ret = getLoginHelper().onQuickLoginActivityResultData(getQuickLoginParam(), data);
            // A return of -1001 sends nothing here; any other value is reported as a failure with
            // an empty message.
            if (-1001 != ret) {
                if (onLoginListener != null) {
                    onLoginListener.onFail(ret, "");
                }
            }
            handLimit = true;
        }

        if (!handLimit) {
            if (onLoginListener != null) {
                onLoginListener.onCancel();
            }
        }
    }

    @Override
    boolean checkAppIdValid() {
        // The app id must parse as a non-zero long; an empty or non-numeric string throws
        // NumberFormatException out of this method instead of returning false.
        return Long.parseLong(LoginConfig.getQQAppID()) != 0;
    }

    @Override
    boolean isSupportSSOLogin() {
        // Always true: no check is made for an installed app.
        return true;
    }


    @Override
    void doRefresh(QQUserAccount userAccount, OnRefreshListener onRefreshListener) {
        // A null account or an empty uin fails at once with -1, and no request is sent.
        if (userAccount == null || TextUtils.isEmpty(userAccount.getUin())) {
            if (onRefreshListener != null) {
                onRefreshListener.onResult(-1, "uin is null", userAccount);
            }
        } else {
            LoginLog.i(TAG, "doRefresh() uin: " + userAccount.getUin());
            boolean doRequest = false;
            synchronized (this) {
                // The pending check and the add run under one lock, so only the first caller for a
                // uin sends the request and later callers just wait for its result.
                doRequest = !isRefreshing(userAccount.getUin());
                addRefreshListener(userAccount.getUin(), onRefreshListener);
            }
            if (doRequest) {
                WUserSigInfo userSigInfo = new WUserSigInfo();
                userSigInfo._reserveData = new byte[1];
                userSigInfo._reserveData[0] = 1;
                // The result arrives in mWtLoginListener.OnGetStWithoutPasswd, keyed by uin.
                getLoginHelper().GetStWithoutPasswd(userAccount.getUin(),
                        Long.parseLong(LoginConfig.getQQAppID()),
                        Long.parseLong(LoginConfig.getQQAppID()),
                        LoginConfig.getQQAppSubID(),
                        mMainSigMap,
                        userSigInfo);
            }

        }
    }

    private boolean isRefreshing(String uin) {
        return refreshListenersMap != null && refreshListenersMap.containsKey(uin);

    }

    /**
     * A HashSet is used, so the same listener registered twice is called once; a null listener is
     * stored but skipped when notifying.
     */
    private void addRefreshListener(String uin, OnRefreshListener listener) {
        if (refreshListenersMap == null) {
            refreshListenersMap = new ConcurrentHashMap<>();
        }
        HashSet<OnRefreshListener> set = refreshListenersMap.get(uin);
        if (set == null) {
            set = new HashSet<>();
            refreshListenersMap.put(uin, set);
        }
        set.add(listener);
    }


    /**
     * The set is removed before the listeners are called, so a refresh requested from inside a
     * callback finds no pending entry and sends a new request.
     */
    private void notifyRefreshResult(String uin, int resultCode, String errMsg, QQUserAccount userAccount) {
        HashSet<OnRefreshListener> listenerSet;
        if (refreshListenersMap != null) {
            listenerSet = refreshListenersMap.remove(uin);
            if (listenerSet != null) {
                for (OnRefreshListener listener : listenerSet) {
                    if (listener != null) {
                        listener.onResult(resultCode, errMsg, userAccount);
                    }
                }
                listenerSet.clear();
            }
        }
    }
}
