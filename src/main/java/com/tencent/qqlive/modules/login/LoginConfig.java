/*
 * Process-wide static configuration for the login module: app identifiers and scopes for QQ and
 * WeChat login, plus host-supplied handlers for storage, requests, messaging and logging. Hosts
 * set these before logging in. The getters return whatever was stored last without validation, so
 * an appId that was never set stays null. initQQAppId and initWtloginId both write QQ_APP_ID and
 * set USE_WT_LOGIN, so whichever runs last decides the QQ login mode.
 */
package com.tencent.qqlive.modules.login;

import android.os.Bundle;

import com.tencent.qqlive.modules.login.service.LoginServiceListener;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

public class LoginConfig {

    /**
     * Host-supplied key/value storage with string and int overloads, each getter taking a default
     * value. It stays null until setStoreKeyValueHandler is called.
     */
    public interface StoreKeyValueHandler{

        boolean setValue(String k, String v);

        boolean setValue(String k, int v);

        String getValue(String k, String default_value);

        int getValue(String k, int default_value);

    }

    /**
     * Returns previously stored QQ and WeChat accounts through its two getters. It stays null
     * until setStoreUpgradeHandler is called.
     */
    public interface StoreUpgradeHandler{

        QQUserAccount getOldQQUserAccount();

        WXUserAccount getOldWXUserAccount();

    }

    /**
     * Reached through onMsgHandleFinish, which does nothing while no listener is set.
     */
    public interface MsgHandleFinishListener{
        void onMsgHandleFinish(int msgId, int resultCode, String errMsg);
    }

    public interface MessageHandler {
        void handleMessage(int msgId, Bundle bundle);
    }

    public interface GetValueHandler {
        Bundle getValue(String params,Bundle bundle);
    }

    /**
     * After initQQAppId this holds the given appId string. After initWtloginId it holds the
     * decimal text of the long id: initWtloginId(123, 1, "1.0") stores "123".
     */
    private static String QQ_APP_ID = null;
    private static long QQ_SUB_APP_ID;
    private static String WX_APP_ID = null;

    private static String VERSION_NAME = "";

    /**
     * There is no setter for QQ_QUICK_DOMAIN in this class; it is only read through
     * getWtloginDomain.
     */
    private static String QQ_QUICK_DOMAIN = "v.qq.com";
    private static String QQ_SCOPE = "get_user_info";
    private static boolean USE_WT_LOGIN = false;

    /**
     * The default asks for three scopes in one comma-separated string. setWXScope replaces the
     * whole string rather than adding to it.
     */
    private static String WX_SCOPE = "snsapi_userinfo,snsapi_friend,snsapi_timeline";

    private static RequestHandler requestHandler = null;

    private static StoreKeyValueHandler storeKeyValueHandler = null;

    private static StoreUpgradeHandler storeUpgradeHandler = null;

    private static LoginServiceListener loginServiceListener = null;

    private static boolean isDebug = false;

    private static MessageHandler messageHandler = null;

    private static MsgHandleFinishListener msgHandleFinishListener = null;

    private static GetValueHandler getValueHandler = null;

    /**
     * 设置QQ AppId
     * @param appId
     */
    public static void initQQAppId(String appId) {
        // Moves QQ login off the wtlogin path even if initWtloginId ran earlier. QQ_SUB_APP_ID and
        // VERSION_NAME keep whatever values they already had.
        USE_WT_LOGIN = false;
        QQ_APP_ID = appId;
    }

    /**
     * 设置QQ Scope
     * @param scope
     */
    public static void setQQScope(String scope) {
        QQ_SCOPE = scope;
    }

    /**
     * 设置 Wtlogin AppId
     *
     * @param appId
     */
    public static void initWtloginId(long appId, long subAppId, String version) {
        // Sets the mode flag together with the id, sub id and version, so one call fully
        // configures the wtlogin path.
        USE_WT_LOGIN = true;
        QQ_APP_ID = String.valueOf(appId);
        QQ_SUB_APP_ID = subAppId;
        VERSION_NAME = version;
    }

    /**
     * 设置WX AppId
     * @param appId
     */
    public static void initWXAppID(String appId) {
        WX_APP_ID = appId;
    }

    /**
     * 设置WX Scope
     * @param scope
     */
    public static void setWXScope(String scope) {
        WX_SCOPE = scope;
    }

    public static String getWtloginDomain() {
        return QQ_QUICK_DOMAIN;
    }

    public static boolean isUseWtLogin() {
        return USE_WT_LOGIN;
    }

    public static String getQQAppID() {
        return QQ_APP_ID;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static long getQQAppSubID() {
        return QQ_SUB_APP_ID;
    }

    public static String getWXAppID() {
        return WX_APP_ID;
    }

    public static String getWXScope() {
        return WX_SCOPE;
    }

    public static String getQQScope() {
        return QQ_SCOPE;
    }

    public static RequestHandler getRequestHandler() {
        return requestHandler;
    }

    public static void setRequestHandle(RequestHandler requestHandler) {
        LoginConfig.requestHandler = requestHandler;
    }

    public static StoreKeyValueHandler getStoreKeyValueHandler() {
        return storeKeyValueHandler;
    }

    public static void setStoreKeyValueHandler(StoreKeyValueHandler storeKeyValueHandler) {
        LoginConfig.storeKeyValueHandler = storeKeyValueHandler;
    }

    public static StoreUpgradeHandler getStoreUpgradeHandler() {
        return storeUpgradeHandler;
    }

    public static void setStoreUpgradeHandler(StoreUpgradeHandler storeUpgradeHandler) {
        LoginConfig.storeUpgradeHandler = storeUpgradeHandler;
    }

    /**
     * Keeps its own flag and also forwards it to LoginLog, where false suppresses only debug-level
     * output.
     */
    public static void setDebug(boolean isDebug) {
        LoginConfig.isDebug = isDebug;
        LoginLog.setDebug(isDebug);
    }

    /**
     * LoginLog ignores a null printer and keeps the current one.
     */
    public static void setLogPrinter(LoginLog.LogPrinter logPrinter){
        LoginLog.setLogPrinter(logPrinter);
    }

    public static MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static void setMsgHandler(MessageHandler messageHandler) {
        LoginConfig.messageHandler = messageHandler;
    }

    /**
     * Passes the result to the registered listener and drops it when none is set.
     */
    public static void onMsgHandleFinish(int msgId, int resultCode, String errMsg) {
        if (msgHandleFinishListener != null) {
            msgHandleFinishListener.onMsgHandleFinish(msgId, resultCode, errMsg);
        }
    }

    public static void setMsgHandleFinishListener(MsgHandleFinishListener msgHandleFinishListener) {
        LoginConfig.msgHandleFinishListener = msgHandleFinishListener;
    }

    public static GetValueHandler getGetValueHandler() {
        return getValueHandler;
    }

    public static void setGetValueHandler(GetValueHandler getValueHandler) {
        LoginConfig.getValueHandler = getValueHandler;
    }

    public static LoginServiceListener getLoginServiceListener() {
        return loginServiceListener;
    }

    public static void setLoginServiceListener(LoginServiceListener loginServiceListener) {
        LoginConfig.loginServiceListener = loginServiceListener;
    }
}
