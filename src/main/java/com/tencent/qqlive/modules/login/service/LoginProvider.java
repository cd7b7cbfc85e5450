/*
 * Exposes the login service to other processes through ContentProvider.call; query, insert,
 * update, delete and getType do nothing. The method name is a decimal action code, which call
 * parses and dispatches to the LoginServiceImpl obtained from getInstance with the provider's
 * context. Actions that trigger work return null. Getters return a Bundle holding their result
 * under the key "value". Request data arrives in the extras Bundle under the COLUMN_ keys.
 */
package com.tencent.qqlive.modules.login.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

public class LoginProvider extends ContentProvider {
    private static final String TAG = "LoginProvider";
    /**
     * Each METHOD_ string is the decimal form of the private code with the same suffix. For
     * example, METHOD_DO_LOGIN_QQ is "23", which call parses to DO_LOGIN_QQ (23); changing only
     * one list makes that action unreachable.
     */
    static final String METHOD_REFRESH_LOGIN = String.valueOf(1);
    static final String METHOD_REFRESH_LOGIN_IF_FAIL = String.valueOf(2);
    static final String METHOD_REFRESH_LOGIN_CHECK = String.valueOf(3);
    static final String METHOD_NOTIFY_CLEAR_INNER = String.valueOf(7);
    static final String METHOD_NOTIFY_CLEAR_QQ = String.valueOf(8);
    static final String METHOD_NOTIFY_CLEAR_WX = String.valueOf(9);
    static final String METHOD_GET_QQ = String.valueOf(11);
    static final String METHOD_GET_WX = String.valueOf(12);
    static final String METHOD_GET_MAJOR_LOGIN = String.valueOf(17);
    static final String METHOD_GET_LOGIN_STATE = String.valueOf(18);
    static final String METHOD_DO_LOGIN_QQ = String.valueOf(23);
    static final String METHOD_DO_LOGIN_WX = String.valueOf(25);
    static final String METHOD_DO_LOGIN_FAIL = String.valueOf(26);
    static final String METHOD_DO_LOGIN_CANCEL = String.valueOf(27);
    static final String METHOD_GET_VALUE = String.valueOf(32);
    static final String METHOD_HANDLE_MSG = String.valueOf(33);
    /**
     * These are extras keys. The DO_LOGIN_QQ and DO_LOGIN_WX cases read the same strings as
     * literals, so renaming a constant does not change what those cases read.
     */
    static final String COLUMN_ACCOUNT_TYPE = "account_type";
    static final String COLUMN_QQ_ACCOUNT = "qqSSO";
    static final String COLUMN_LOGIN_AS_MAIN = "asMain";
    static final String COLUMN_LOGIN_SOURCE = "source";
    static final String COLUMN_CODE = "code";
    static final String COLUMN_VALUE = "value";
    private static final int REFRESH_LOGIN = 1;
    private static final int REFRESH_LOGIN_IF_FAIL = 2;
    private static final int REFRESH_LOGIN_CHECK = 3;
    private static final int NOTIFY_CLEAR_INNER = 7;
    private static final int NOTIFY_CLEAR_QQ = 8;
    private static final int NOTIFY_CLEAR_WX = 9;
    private static final int GET_QQ = 11;
    private static final int GET_WX = 12;
    private static final int GET_MAJOR_LOGIN = 17;
    private static final int GET_LOGIN_STATE = 18;
    private static final int DO_LOGIN_QQ = 23;
    private static final int DO_LOGIN_WX = 25;
    private static final int DO_LOGIN_FAIL = 26;
    private static final int DO_LOGIN_CANCEL = 27;
    private static final int GET_VALUE = 32;
    private static final int HANDLE_MSG = 33;
    /**
     * Built once and cached for the life of the process, from the package name of the first
     * context passed in.
     */
    private static Uri loginUri;

    public LoginProvider() {
    }

    public void shutdown() {
        super.shutdown();
        LoginLog.i("LoginProvider", "shutdown()");
    }

    public static Uri getLoginUri(Context context) {
        if (loginUri == null) {
            loginUri = Uri.parse("content://" + context.getPackageName() + ".login.provider/");
        }

        return loginUri;
    }

    public boolean onCreate() {
        LoginLog.i("LoginProvider", "onCreate()");
        // On creation the provider posts a change on its own URI, so observers registered on
        // getLoginUri learn that it is up.
        this.getContext().getApplicationContext().getContentResolver().notifyChange(getLoginUri(this.getContext()), null);
        return true;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    // Returns -1 when the method name is not a number.
    private int getActionCode(String method) {
        // For example, "17" gives 17; null or "abc" makes parseInt throw NumberFormatException,
        // which is swallowed, so -1 matches no case in call.
        int actionCode = -1;

        try {
            actionCode = Integer.parseInt(method);
        } catch (Throwable ignored) {
        }

        return actionCode;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * A Bundle is created only when there is a value to store; with a null parcelable the bundle
     * is returned unchanged, which is null from every caller in call.
     */
    private Bundle putParcelable(Bundle bundle, Parcelable parcelable) {
        if (parcelable != null) {
            if (bundle == null) {
                bundle = new Bundle(1);
            }

            bundle.putParcelable("value", parcelable);
        }

        return bundle;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = null;
        // Codes that match no case fall through, and call returns null.
        switch (this.getActionCode(method)) {
            case REFRESH_LOGIN:
                LoginServiceImpl.getInstance(getContext()).refreshLogin();
                break;
            case REFRESH_LOGIN_IF_FAIL:
                LoginServiceImpl.getInstance(this.getContext()).refreshLoginIfFailed();
                break;
            case REFRESH_LOGIN_CHECK:
                LoginServiceImpl.getInstance(this.getContext()).checkRefreshLogin();
                break;
            case NOTIFY_CLEAR_INNER:
                LoginServiceImpl.getInstance(this.getContext()).notifyClearInnerToken();
                break;
            case NOTIFY_CLEAR_QQ:
                LoginServiceImpl.getInstance(this.getContext()).notifyClearQQAccount();
                break;
            case NOTIFY_CLEAR_WX:
                LoginServiceImpl.getInstance(this.getContext()).notifyClearWXAccount();
                break;
            case GET_QQ:
                QQUserAccount qqAccount = LoginServiceImpl.getInstance(this.getContext()).getQQUserAccount();
                // When there is no QQ account the result stays null, so the caller receives null
                // rather than an empty Bundle.
                result = this.putParcelable(null, qqAccount);
                break;
            case GET_WX:
                result = this.putParcelable(null, LoginServiceImpl.getInstance(this.getContext()).getWXUserAccount());
                break;
            case GET_MAJOR_LOGIN:
                // Int results always get a Bundle, even when the value is zero.
                result = new Bundle(1);
                result.putInt("value", LoginServiceImpl.getInstance(this.getContext()).getMajorLoginType());
                break;
            case GET_LOGIN_STATE:
                result = new Bundle(1);
                result.putInt("value", LoginServiceImpl.getInstance(this.getContext()).getLoginState());
                break;
            case DO_LOGIN_QQ: {
                // Setting the class loader lets the Bundle unparcel QQUserAccount; without it, the
                // Bundle's default loader may not find the class, and getParcelable fails.
                extras.setClassLoader(QQUserAccount.class.getClassLoader());
                QQUserAccount account = (QQUserAccount) extras.getParcelable("qqSSO");
                boolean asMain = extras.getBoolean("asMain");
                // Missing keys read as defaults: asMain is false and source is 0.
                int source = extras.getInt("source");
                LoginServiceImpl.getInstance(this.getContext()).doQQLoginRequest(account, asMain, source);
                break;
            }
            case DO_LOGIN_WX: {
                String code = extras.getString("code");
                boolean asMain = extras.getBoolean("asMain");
                int source = extras.getInt("source");
                LoginServiceImpl.getInstance(this.getContext()).doWXLoginRequest(code, asMain, source);
                break;
            }
            case DO_LOGIN_FAIL: {
                // Here the keys come from the COLUMN_ constants: account type, asMain flag, error
                // code and error message.
                int accountType = extras.getInt(COLUMN_ACCOUNT_TYPE);
                boolean asMain = extras.getBoolean(COLUMN_LOGIN_AS_MAIN);
                int errorCode = extras.getInt(COLUMN_CODE);
                String errorMessage = extras.getString(COLUMN_VALUE);
                LoginServiceImpl.getInstance(this.getContext()).doLoginFailed(accountType, asMain, errorCode, errorMessage);
                break;
            }
            case DO_LOGIN_CANCEL: {
                int accountType = extras.getInt(COLUMN_ACCOUNT_TYPE);
                boolean asMain = extras.getBoolean(COLUMN_LOGIN_AS_MAIN);
                LoginServiceImpl.getInstance(this.getContext()).doLoginCancel(accountType, asMain);
                break;
            }
            case GET_VALUE:
                // arg and extras pass through unchanged, and the result is whatever getValue
                // returns.
                result = LoginServiceImpl.getInstance(this.getContext()).getValue(arg, extras);
                break;
            case HANDLE_MSG:
                // arg carries the message id in decimal; for example, "5" becomes 5. extras pass
                // through to handleMessage as is.
                int messageId = Integer.parseInt(arg);
                LoginServiceImpl.getInstance(this.getContext()).handleMessage(messageId, extras);
        }

        return result;
    }
}
