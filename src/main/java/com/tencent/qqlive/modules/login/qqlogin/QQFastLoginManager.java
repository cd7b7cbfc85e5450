/*
 * Process-wide entry point for QQ one-tap login. The first call to getLoginHandle picks
 * WTLoginHandle or OpenLoginHandle by LoginConfig.isUseWtLogin, read once when the class loads,
 * and attaches handleListener to it. doLogin stores the caller's listener, checks the app id and
 * SSO support, then launches QQFastEntryActivity, which calls back doSooLogin and
 * handleActivityResult. Handle results are reposted to the main thread, given to the stored
 * listener, and the listener is cleared, so only the first result after doLogin reaches it.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.OnLoginListener;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

/**
 * QQ一键登录处理
 */
public class QQFastLoginManager {
    private static final String TAG = "QQFastLoginManager";
    private static QQFastLoginManager _instance;
    /**
     * Bound to the main looper, so OnLoginListener callbacks run on the UI thread whatever thread
     * the SDK reports from.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by doLogin and cleared after the first result; a second doLogin before that result
     * replaces it, and the earlier caller then gets nothing.
     */
    private OnLoginListener onLoginListener;
    /**
     * Static and final, so the choice of handle type is fixed for the life of the process.
     */
    private static final boolean USE_WT_LOGIN = LoginConfig.isUseWtLogin();
    private LoginHandle loginHandle;


    private QQFastLoginManager() {
    }


    public static QQFastLoginManager getInstance() {
        if (_instance == null) {
            synchronized (QQFastLoginManager.class) {
                if (_instance == null) {
                    _instance = new QQFastLoginManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Only the first caller's context is used to build the handle; both handle types keep just the
     * application context, so later calls with other contexts share it.
     */
    private LoginHandle getLoginHandle(Context context) {
        if (loginHandle == null) {
            if (USE_WT_LOGIN) {
                loginHandle = new WTLoginHandle(context);
            } else {
                loginHandle = new OpenLoginHandle(context);
            }
            loginHandle.setHandleListener(handleListener);
        }
        return loginHandle;
    }

    private LoginHandle.HandleListener handleListener = new LoginHandle.HandleListener() {
        @Override
        public void onSuc(QQUserAccount userAccount) {
            handelLoginSuc(userAccount);
        }

        @Override
        public void onFail(int ret, String errMsg) {
            handelLoginFail(ret, errMsg);
        }

        @Override
        public void onCancel() {
            handelLoginCancel();
        }
    };


    /**
     * 开始登录流程
     *
     * @param context         如果为 Activity 会结合绑定该 Activity 使用，如果为非Activity，则按照 QQ登录处理规则，使用托管 Activity
     *                        来处理回调
     * @param onLoginListener 登录结果回调将通过此参数分发
     */
    public void doLogin(Context context, OnLoginListener onLoginListener) {
        LoginLog.d(TAG, "doLogin");
        // Stored before the checks so that the -1 and -3 failures below still reach this listener.
        this.onLoginListener = onLoginListener;
        if (!getLoginHandle(context).checkAppIdValid()) {
            // Failures here are posted like any other result, and onStart is not called for them.
            handelLoginFail(-1, "app id  not set");
        } else if (!getLoginHandle(context).isSupportSSOLogin()) {
            handelLoginFail(-3, "qq not install");
        } else {
            if (onLoginListener != null) {
                onLoginListener.onStart();
            }
            Intent requestIntent = new Intent(context, QQFastEntryActivity.class);
            // An Activity caller passes its orientation on; any other context needs
            // FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
            // Activity.
            if (context instanceof Activity) {
                requestIntent.putExtra(QQFastEntryActivity.REQUEST_ORIENTATION, ((Activity) context).getRequestedOrientation());
            } else {
                requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(requestIntent);
        }

    }

    /**
     * Goes straight to the handle: the refresh result is neither posted to the main thread nor
     * tied to onLoginListener.
     */
    public void doRefresh(Context context, QQUserAccount userAccount, OnRefreshListener onRefreshListener) {
        getLoginHandle(context).doRefresh(userAccount, onRefreshListener);
    }

    void doSooLogin(Activity activity) {
        LoginLog.d(TAG, "doSooLogin");
        getLoginHandle(activity).doSSOLogin(activity);

    }

    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LoginLog.d(TAG, "handleActivityResult");
        getLoginHandle(activity).handleActivityResult(requestCode, resultCode, data);
    }

    private void handelLoginCancel() {
        LoginLog.i(TAG, "handelLoginCancel");
        onLoginCancel();
    }

    private void handelLoginFail(int ret, String errMsg) {
        LoginLog.i(TAG, "handelLoginFail ret:" + ret + " errMsg:" + errMsg);
        onLoginFail(ret, errMsg);
    }

    private void handelLoginSuc(QQUserAccount userAccount) {
        LoginLog.i(TAG, "handelLoginSuc userAccount:" + userAccount);
        onLoginSuc(userAccount);
    }


    private void onLoginSuc(final QQUserAccount userAccount) {
        LoginLog.i(TAG, "onLoginSuc");
        // The listener is read when the Runnable runs, not when the result arrives, so a listener
        // set by a later doLogin in between receives this result.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoginListener != null) {
                    // 2: QQ account type
                    onLoginListener.onSuc(2, userAccount);
                }
                // Cleared even when it was already null, ending this login attempt.
                onLoginListener = null;
            }
        });

    }

    private void onLoginFail(final int errCode, final String errMsg) {
        LoginLog.i(TAG, "onLoginFail,errCode:" + errCode + " errMsg:" + errMsg);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoginListener != null) {
                    onLoginListener.onFail(errCode, errMsg);
                }
                onLoginListener = null;
            }
        });

    }

    private void onLoginCancel() {
        LoginLog.i(TAG, "onLoginCancel");
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoginListener != null) {
                    onLoginListener.onCancel();
                }
                onLoginListener = null;
            }
        });
    }


}
