/*
 * Keeps the persisted login state (which account type is major, plus the serialized QQ and WeChat
 * accounts), read and written through the key-value handler from LoginConfig. The single instance
 * loads everything when it is built. It caches the major type and both accounts in fields, so
 * later getters read memory rather than the store. Updates set the field first and then write the
 * account as JSON under its own key. Clears null the field and overwrite the stored value. The
 * first load also runs a migration that copies logged-in accounts from the store-upgrade handler
 * when the new store lacks them.
 */
package com.tencent.qqlive.modules.login.service;

import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录SP配置，保存相应的登录信息。
 */
class LoginSpConfig {
    private static final String TAG = "LoginSpConfig";

    private static final String ACCOUNT_KEY_QQ = "account_json";
    private static final String ACCOUNT_KEY_WX = "wx_account_json";
    private static final String KEY_MAJOR_LOGIN_TYPE = "major_login_type";
    /**
     * Sentinel meaning the major type has not yet been read; any stored value, including the
     * default 0, replaces it on first read.
     */
    private static final int UN_INIT = Integer.MIN_VALUE;
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile LoginSpConfig instance;
    private int majorLoginType = UN_INIT;
    /**
     * Cached accounts; null means not yet loaded or just cleared, and the getters then restore
     * from the store.
     */
    private QQUserAccount qqUserAccount;
    private WXUserAccount wxUserAccount;

    private LoginSpConfig() {
        // Construction reads the store, so the first getInstance call throws a RuntimeException if
        // no key-value handler has been set by then.
        loadData();
    }

    static LoginSpConfig getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists; the
        // inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LoginSpConfig.class) {
                if (instance == null) {
                    instance = new LoginSpConfig();
                }
            }
        }
        return instance;
    }

    private void loadData() {
        if (LoginConfig.getStoreKeyValueHandler() == null) {
            throw new RuntimeException("LoginConfig.StoreKeyValueHandle not set");
        }
        LoginLog.d(TAG, "loadDataFromSP()");

        // These getters are called only to fill the cached fields. They must run before
        // checkStoreUpgrade, which reads these cached accounts and may overwrite them.
        getMajorLoginType();
        getQQUserAccount();
        getWXUserAccount();

        checkStoreUpgrade();
        LoginLog.ddf(TAG, "loadDataFromSP() majorLogin=%d", majorLoginType);
    }

    /**
     * 检测账号安全存储的升级，比如Callback中返回OldQQAccount和OldWXAccount
     */
    private void checkStoreUpgrade() {
        // The flag defaults to 0, so only a stored 1 skips the migration. The flag is written
        // after the block even when nothing was migrated or no upgrade handler exists, so the
        // check runs once per store.
        boolean isChecked = getValue("login_store_upgrade_checked", 0) == 1;
        if (!isChecked) {
            LoginLog.d(TAG, "checkStoreUpgrade");
            QQUserAccount qqUserAccount = getQQUserAccount();
            //获取老的登录信息
            if ((qqUserAccount == null || !qqUserAccount.isLogin()) && LoginConfig.getStoreUpgradeHandler() != null) {
                QQUserAccount oldQQUserAccount = LoginConfig.getStoreUpgradeHandler().getOldQQUserAccount();
                LoginLog.d(TAG, "checkStoreUpgrade oldQQUserAccount:" + oldQQUserAccount);
                //老账号登录态OK，升级到新的安全存储
                if ((oldQQUserAccount != null) && oldQQUserAccount.isLogin()) {
                    updateQQUserAccount(oldQQUserAccount);
                    // The migrated QQ account becomes major only if it has an inner token; a
                    // logged-in old account without one is stored but leaves the major type as it
                    // was.
                    if (oldQQUserAccount.hasInnerToken()) {
                        // 2：QQ账号
                        setMajorLoginAccount(2);
                    }
                }
            }

            WXUserAccount wxUserAccount = getWXUserAccount();
            //获取老的登录信息
            if ((wxUserAccount == null || !wxUserAccount.isLogin()) && LoginConfig.getStoreUpgradeHandler() != null) {
                WXUserAccount oldWXUserAccount = LoginConfig.getStoreUpgradeHandler().getOldWXUserAccount();
                LoginLog.d(TAG, "checkStoreUpgrade oldWXUserAccount:" + oldWXUserAccount);
                //老账号登录态OK，升级到新的安全存储
                if ((oldWXUserAccount != null) && oldWXUserAccount.isLogin()) {
                    updateWXUserAccount(oldWXUserAccount);
                    if (oldWXUserAccount.isLogin()) {
                        // 1：微信账号
                        setMajorLoginAccount(1);
                    }
                }
            }
        }
        //标记为已检测过。
        setValue("login_store_upgrade_checked", 1);
    }

    /**
     * 返回主账号的账号类型
     */
    @LoginConstants.AccountType
    int getMajorLoginType() {
        // Reads the store once; an unset key yields 0, which is cached, so later calls skip the
        // store.
        if (majorLoginType == UN_INIT) {
            majorLoginType = getValue(KEY_MAJOR_LOGIN_TYPE, 0);
        }
        return majorLoginType;
    }

    /**
     * The cache is updated before the write, so getMajorLoginType returns the new type even if
     * persisting fails; the write result is only logged.
     */
    void setMajorLoginAccount(@LoginConstants.AccountType int accountType) {
        LoginLog.ddf(TAG, "setMajorLoginType(majorLogin=%d)", accountType);
        majorLoginType = accountType;
        LoginLog.ddf(TAG, "setMajorLoginType, majorLoginTypeRet =" + setValue(KEY_MAJOR_LOGIN_TYPE, accountType));
    }

    /**
     * Serializes the QQ fields to JSON under ACCOUNT_KEY_QQ. A null account, or a JSONException
     * while building, writes null as the stored string.
     */
    private void saveQQUserAccount(QQUserAccount userAccount) {
        LoginLog.ddf(TAG, "setQQUserAccount(userAccount=%s)", userAccount);
        String str = null;
        if (userAccount != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("openId", userAccount.getOpenId());
                jsonObj.put("accessToken", userAccount.getAccessToken());
                jsonObj.put("expires_in", userAccount.getExpiresIn());
                jsonObj.put("qq", userAccount.getUin());
                jsonObj.put("skey", userAccount.getsKey());
                jsonObj.put("lskey", userAccount.getLsKey());
                jsonObj.put("nickName", userAccount.getNickName());
                jsonObj.put("headImgUrl", userAccount.getHeadImgUrl());
                jsonObj.put("innerId", userAccount.getInnerTokenId());
                jsonObj.put("innerValue", userAccount.getInnerTokenValue());
                jsonObj.put("innerCreateTime", userAccount.getInnerCreateTime());
                jsonObj.put("innerExpireTime", userAccount.getInnerExpireTime());
                jsonObj.put("needUpgrade", userAccount.isNeedUpgrade());
                jsonObj.put("lastSKeyUpdateTime", userAccount.getLastSKeyUpdateTime());
                str = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean saveRet = setValue(ACCOUNT_KEY_QQ, str);
        // 不打印账号json，其中含有token
        LoginLog.d(TAG, "save qq account ret:" + saveRet);
    }

    /**
     * Rebuilds a QQ account from the stored JSON. An empty value or any parse failure yields a new
     * empty QQUserAccount, so this never returns null.
     */
    private QQUserAccount restoreQQUserAccount() {
        String str = "";
        String buffer = "";
        QQUserAccount result = new QQUserAccount();
        try {
            buffer = getValue(ACCOUNT_KEY_QQ, str);
            LoginLog.d(TAG, "restoreQQUserAccount  restore empty:" + TextUtils.isEmpty(buffer));

            if (!TextUtils.isEmpty(buffer)) {
                JSONObject jsonObj = new JSONObject(buffer);
                QQUserAccount userAccount = new QQUserAccount();
                userAccount.setOpenId(jsonObj.optString("openId"));
                userAccount.setAccessToken(jsonObj.optString("accessToken"));
                // Key names must match those written in saveQQUserAccount; a renamed key restores
                // silently as an empty string or 0.
                userAccount.setExpiresIn(jsonObj.optString("expires_in"));
                userAccount.setUin(jsonObj.optString("qq"));
                userAccount.setsKey(jsonObj.optString("skey"));
                userAccount.setLsKey(jsonObj.optString("lskey"));
                userAccount.setNickName(jsonObj.optString("nickName"));
                userAccount.setHeadImgUrl(jsonObj.optString("headImgUrl"));
                userAccount.setInnerTokenId(jsonObj.optString("innerId"));
                userAccount.setInnerTokenValue(jsonObj.optString("innerValue"));
                userAccount.setInnerCreateTime(jsonObj.optLong("innerCreateTime"));
                userAccount.setInnerExpireTime(jsonObj.optLong("innerExpireTime"));
                // Stored JSON without these keys restores needUpgrade as false and
                // lastSKeyUpdateTime as 0.
                userAccount.setNeedUpgrade(jsonObj.optBoolean("needUpgrade", false));
                userAccount.setLastSKeyUpdateTime(jsonObj.optLong("lastSKeyUpdateTime", 0));

                result = userAccount;
            }
        } catch (Exception e) {
            LoginLog.e(TAG, e);
        }
        LoginLog.ddf(TAG, "restoreQQUserAccount() = %s", result);
        return result;
    }

    /**
     * Nulls the cache and overwrites the stored JSON, so the next getQQUserAccount goes back to
     * the store.
     */
    void clearQQUserAccount() {
        LoginLog.i(TAG, "clearQQUserAccount()");
        qqUserAccount = null;
        saveQQUserAccount(null);
    }

    /**
     * Restores lazily on first use or after a clear; since restore never returns null, one call
     * fills the cache.
     */
    QQUserAccount getQQUserAccount() {
        if (qqUserAccount == null) {
            qqUserAccount = restoreQQUserAccount();
        }
        return qqUserAccount;
    }

    /**
     * The caller's object is cached as is, so later edits to it show up in getQQUserAccount but
     * reach the store only on the next update.
     */
    void updateQQUserAccount(QQUserAccount userAccount) {
        LoginLog.ddf(TAG, "updateQQUserAccount() = %s", userAccount);
        qqUserAccount = userAccount;
        saveQQUserAccount(userAccount);
    }

    void clearWXAccount() {
        LoginLog.i(TAG, "clearWXAccount()");
        wxUserAccount = null;
        saveWXUserAccount(null);
    }

    /**
     * Same lazy restore as the QQ getter; the result is never null.
     */
    WXUserAccount getWXUserAccount() {
        if (wxUserAccount == null) {
            wxUserAccount = restoreWXUserAccount();
        }
        return wxUserAccount;
    }

    void updateWXUserAccount(WXUserAccount userAccount) {
        LoginLog.ddf(TAG, "updateWXUserAccount() = %s", userAccount);
        wxUserAccount = userAccount;
        saveWXUserAccount(wxUserAccount);
    }

    /**
     * WeChat form of the save: a null account or a failed build writes an empty string, whereas
     * the QQ save writes null.
     */
    private void saveWXUserAccount(WXUserAccount userAccount) {
        LoginLog.ddf(TAG, "setWXUserAccount(userAccount=%s)", userAccount);
        String str = "";
        if (userAccount != null) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("openId", userAccount.getOpenId());
                jsonObj.put("accessToken", userAccount.getAccessToken());
                jsonObj.put("refreshToken", userAccount.getRefreshToken());
                jsonObj.put("scope", userAccount.getScope());
                jsonObj.put("expiresIn", userAccount.getExpiresIn());
                jsonObj.put("createTime", userAccount.getCreateTime());
                jsonObj.put("nickName", userAccount.getNickName());
                jsonObj.put("headImgUrl", userAccount.getHeadImgUrl());
                jsonObj.put("innerId", userAccount.getInnerTokenId());
                jsonObj.put("innerValue", userAccount.getInnerTokenValue());
                jsonObj.put("innerExpireTime", userAccount.getInnerExpireTime());
                jsonObj.put("needUpgrade", userAccount.isNeedUpgrade());

                str = jsonObj.toString();
            } catch (Exception e) {
                LoginLog.e(TAG, e.toString());
            }
        }

        boolean saveRet = setValue(ACCOUNT_KEY_WX, str);
        // 不打印账号json，其中含有token
        LoginLog.d(TAG, "save wx account ret:" + saveRet);
    }

    /**
     * Mirrors restoreQQUserAccount for the WeChat keys; empty or unreadable data yields a new
     * empty WXUserAccount.
     */
    private WXUserAccount restoreWXUserAccount() {
        String str = "";
        String buffer = "";
        WXUserAccount result = new WXUserAccount();
        try {
            buffer = getValue(ACCOUNT_KEY_WX, str);
            LoginLog.d(TAG, "restoreWXUserAccount  restore empty:" + TextUtils.isEmpty(buffer));

            if (!TextUtils.isEmpty(buffer)) {
                JSONObject jsonObj = new JSONObject(buffer);
                WXUserAccount userAccount = new WXUserAccount();
                userAccount.setOpenId(jsonObj.optString("openId"));
                userAccount.setAccessToken(jsonObj.optString("accessToken"));
                userAccount.setRefreshToken(jsonObj.optString("refreshToken"));
                userAccount.setScope(jsonObj.optString("scope"));
                // expiresIn and createTime are restored as longs; a missing key gives 0.
                userAccount.setExpiresIn(jsonObj.optLong("expiresIn"));
                userAccount.setCreateTime(jsonObj.optLong("createTime"));
                userAccount.setNickName(jsonObj.optString("nickName"));
                userAccount.setHeadImgUrl(jsonObj.optString("headImgUrl"));
                userAccount.setInnerTokenId(jsonObj.optString("innerId"));
                userAccount.setInnerTokenValue(jsonObj.optString("innerValue"));
                userAccount.setInnerExpireTime(jsonObj.optLong("innerExpireTime"));
                userAccount.setNeedUpgrade(jsonObj.optBoolean("needUpgrade", false));

                result = userAccount;
            }
        } catch (Exception e) {
            LoginLog.e(TAG, e.toString());
        }
        LoginLog.ddf(TAG, "restoreWXUserAccount() = %s", result);
        return result;
    }

    /**
     * The accessors fall back quietly: with no handler, reads return the caller's default and
     * writes return false.
     */
    String getValue(String key, String defaultValue) {
        if (LoginConfig.getStoreKeyValueHandler() != null) {
            return LoginConfig.getStoreKeyValueHandler().getValue(key, defaultValue);
        } else {
            LoginLog.e(TAG, "storeKeyValueHandle is null");
        }
        return defaultValue;
    }

    int getValue(String key, int defaultValue) {
        if (LoginConfig.getStoreKeyValueHandler() != null) {
            return LoginConfig.getStoreKeyValueHandler().getValue(key, defaultValue);
        } else {
            LoginLog.e(TAG, "storeKeyValueHandle is null");
        }
        return defaultValue;
    }

    /**
     * Returns the handler's success flag, which callers in this class only log.
     */
    boolean setValue(String key, String value) {
        if (LoginConfig.getStoreKeyValueHandler() != null) {
            return LoginConfig.getStoreKeyValueHandler().setValue(key, value);
        }
        return false;
    }

    boolean setValue(String key, int value) {
        if (LoginConfig.getStoreKeyValueHandler() != null) {
            return LoginConfig.getStoreKeyValueHandler().setValue(key, value);
        }
        return false;
    }
}
