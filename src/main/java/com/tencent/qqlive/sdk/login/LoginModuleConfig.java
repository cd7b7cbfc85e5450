/*
 * Wires the login library to this app: init installs into LoginConfig a key-value store backed by
 * private SharedPreferences, a request handler that routes login, logout, refresh and cancel calls
 * by account type to lazily created QQLoginModel or WXLoginModel instances, and a service listener
 * and message handler that keep one shared VIPUserInfoModel in step with the logged-in account. It
 * also installs a value lookup that exposes the cached VIP info. The three models live in static
 * fields shared by every callback, and the Context passed to init is the one every installed
 * callback uses.
 */
package com.tencent.qqlive.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginConstants;
import com.tencent.qqlive.modules.login.RequestHandler;
import com.tencent.qqlive.modules.login.service.LoginServiceListener;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.sdk.LoginManager;

/**
 * 登录库配置类
 */
public class LoginModuleConfig {
    private static final String TAG = "LoginModuleConfig";

    /**
     * Name of the private SharedPreferences file that holds every value the login library stores
     * through the handler installed below.
     */
    private static final String ACCOUNT_XML_FILE = "account_xml";

    private static QQLoginModel qqLoginModel;
    private static WXLoginModel wxLoginModel;
    private static VIPUserInfoModel vipUserInfoModel;

    public static void init(final Context context) {
        // Each call reopens the preferences file by name. setValue uses commit, which writes
        // synchronously and returns whether the write succeeded, and that boolean is what the
        // library receives.
        LoginConfig.setStoreKeyValueHandler(new LoginConfig.StoreKeyValueHandler() {

            @Override
            public String getValue(String key, String defaultValue) {
                return context.getSharedPreferences(ACCOUNT_XML_FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
            }

            @Override
            public int getValue(String key, int defaultValue) {
                return context.getSharedPreferences(ACCOUNT_XML_FILE, Context.MODE_PRIVATE).getInt(key, defaultValue);
            }

            @Override
            public boolean setValue(String key, String value) {
                return context.getSharedPreferences(ACCOUNT_XML_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
            }

            @Override
            public boolean setValue(String key, int value) {
                return context.getSharedPreferences(ACCOUNT_XML_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
            }
        });

        // All four methods share one dispatch rule: account type 2 goes to QQLoginModel and type 1
        // to WXLoginModel, and the UserAccount is cast to the matching subclass, so a mismatched
        // account throws ClassCastException. For any other type nothing is sent: the send methods
        // return 0 and cancelRequest does nothing.
        LoginConfig.setRequestHandle(new RequestHandler() {
            @Override
            public int sendLoginRequest(@LoginConstants.AccountType int loginType,
                                        UserAccount userAccount,
                                        int from,
                                        RequestHandler.OnRequestListener onRequestListener) {
                int requestId = 0;
                if (loginType == 2) {
                    requestId = getQQLoginModel().login((QQUserAccount) userAccount, from, onRequestListener);
                } else if (loginType == 1) {
                    requestId = getWXLoginModel().login((WXUserAccount) userAccount, from, onRequestListener);
                }
                return requestId;
            }

            @Override
            public int sendLogoutRequest(@LoginConstants.AccountType int currentLoginType,
                                        @LoginConstants.AccountType int logoutType,
                                        UserAccount userAccount,
                                        RequestHandler.OnRequestListener onRequestListener) {
                int requestId = 0;
                // Routing follows logoutType, not currentLoginType, which is only passed through
                // to the model. For example, current type 1 with logoutType 2 still calls
                // QQLoginModel.logout(1, ...).
                if (logoutType == 2) {
                    requestId = getQQLoginModel().logout(currentLoginType, (QQUserAccount) userAccount, onRequestListener);
                } else if (logoutType == 1) {
                    requestId = getWXLoginModel().logout(currentLoginType, (WXUserAccount) userAccount, onRequestListener);
                }
                return requestId;
            }

            @Override
            public int sendRefreshRequest(@LoginConstants.AccountType int loginType,
                                          UserAccount userAccount,
                                          RequestHandler.OnRequestListener onRequestListener) {
                int requestId = 0;
                if (loginType == 2) {
                    requestId = getQQLoginModel().refreshToken((QQUserAccount) userAccount, onRequestListener);
                } else if (loginType == 1) {
                    requestId = getWXLoginModel().refreshToken((WXUserAccount) userAccount, onRequestListener);
                }
                return requestId;
            }

            @Override
            public void cancelRequest(@LoginConstants.AccountType int loginType, int requestId) {
                if (loginType == 2) {
                    getQQLoginModel().cancelRequest(requestId);
                } else if (loginType == 1) {
                    getWXLoginModel().cancelRequest(requestId);
                }
            }
        });

        LoginConfig.setLoginServiceListener(new LoginServiceListener() {

            @Override
            public void onServiceStart() {
                // 延时1500ms加载VIP信息缓存
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVpUserInfoModel(context).setUin(LoginManager.getInstance(context).getUserId());
                        getVpUserInfoModel(context).loadCache();
                    }
                }, 1500L);
            }

            @Override
            public void onLoginFinish(boolean isSwitchAccount,
                                      @LoginConstants.AccountType int loginType,
                                      int errCode, String errMsg) {
                // Only a successful switch resets VIP state. logOut clears memory first, because
                // loadCache skips the file while info is already in memory; the new uin's cache is
                // then read and a network refresh follows. loadCache runs on an IO thread, so the
                // cache read and the refresh can finish in either order.
                if (isSwitchAccount && errCode == 0) {
                    // 清除旧的VIP信息，重新获取VIP信息
                    getVpUserInfoModel(context).logOut();
                    getVpUserInfoModel(context).setUin(LoginManager.getInstance(context).getUserId());
                    getVpUserInfoModel(context).loadCache();
                    getVpUserInfoModel(context).refreshVipUserInfo();
                }
            }

            @Override
            public void onLogoutFinish(boolean isSwitchAccount,
                                       @LoginConstants.AccountType int loginType) {
                // A logout that switches accounts only drops the in-memory VIP info; the uin and
                // the file cache stay as they are.
                if (isSwitchAccount) {
                    // 清除VIP信息
                    getVpUserInfoModel(context).logOut();
                }
            }

            @Override
            public void onRefreshFinish(boolean isSwitchAccount,
                                        @LoginConstants.AccountType int loginType, int errCode) {
                // errCode is not checked here, so any refresh that comes with an account switch
                // triggers a VIP request.
                if (isSwitchAccount) {
                    // 刷新VIP信息
                    getVpUserInfoModel(context).refreshVipUserInfo();
                }
            }
        });

        LoginConfig.setMsgHandler(new LoginConfig.MessageHandler() {
            @Override
            public void handleMessage(int msgType, Bundle dataBundle) {
                // Only message type 1 is handled and other types are ignored. For type 1 the
                // bundle must be non-null, and its "uin" string becomes the VIP model's uin before
                // the refresh.
                switch (msgType) {
                    case 1:
                    {
                        // 账号信息更新，刷新VIP信息
                        String uin  = dataBundle.getString("uin");
                        getVpUserInfoModel(context).setUin(uin);
                        getVpUserInfoModel(context).refreshVipUserInfo();
                    }
                    break;
                }
            }
        });

        LoginConfig.setGetValueHandler(new LoginConfig.GetValueHandler() {
            @Override
            public Bundle getValue(String key, Bundle params) {
                // Always returns a new, non-null Bundle. It is empty for any key other than
                // "get_vip_info"; for that key, "vip_info" may hold null when no VIP info is
                // loaded.
                Bundle bundle = new Bundle();
                if ("get_vip_info".equals(key)) {
                    bundle.putSerializable("vip_info", getVpUserInfoModel(context).getVipUserInfo());
                }

                return bundle;
            }
        });
    }

    /**
     * Created on first use and then reused for every request, so the model's per-operation
     * listener fields are shared across calls.
     */
    private static QQLoginModel getQQLoginModel() {
        if (qqLoginModel == null) {
            qqLoginModel = new QQLoginModel();
        }
        return qqLoginModel;
    }

    private static WXLoginModel getWXLoginModel() {
        if (wxLoginModel == null) {
            wxLoginModel = new WXLoginModel();
        }
        return wxLoginModel;
    }

    /**
     * The model is created once, with the Context of the first call, and later Context arguments
     * are ignored. The finish listener is attached only at creation, and every VIP load result,
     * from cache or network, is reported to LoginConfig as message 2 with its error code.
     */
    public static VIPUserInfoModel getVpUserInfoModel(Context context) {
        if (vipUserInfoModel == null) {
            vipUserInfoModel = new VIPUserInfoModel(context);
            vipUserInfoModel.setOnLoadFinishListener(new VIPUserInfoModel.OnLoadFinishListener() {
                @Override
                public void onFinish(int errCode) {
                    // VIP信息加载完成后通知登录模块
                    LoginConfig.onMsgHandleFinish(2, errCode, null);
                }
            });
        }
        return vipUserInfoModel;
    }
}
