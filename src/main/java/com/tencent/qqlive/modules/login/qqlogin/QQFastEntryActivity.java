/*
 * Host Activity for one login attempt. QQFastLoginManager.doLogin starts it, and onCreate applies
 * the caller's orientation and asks the manager to begin SSO login with this activity.
 * onActivityResult hands the login result back to the manager and then closes the activity. The
 * other lifecycle overrides only log.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.qqlive.modules.login.LoginLog;

public final class QQFastEntryActivity extends Activity {
    private static final String TAG = "QQFastEntryActivity";

    /**
     * Intent extra that carries the caller's requested orientation; when it is absent, for example
     * when doLogin got a non-Activity context, portrait is used.
     */
    public static final String REQUEST_ORIENTATION = "RequestedOrientation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoginLog.i(TAG, "onCreate: " + this);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra(REQUEST_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        QQFastLoginManager.getInstance().doSooLogin(this);
    }

    @Override
    protected void onResume() {
        LoginLog.i(TAG, "onResume: " + this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        LoginLog.i(TAG, "onStart: " + this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LoginLog.i(TAG, "onStop: " + this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LoginLog.i(TAG, "onDestroy: " + this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginLog.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode+"isfinish:"+isFinishing() + this);
        // The result is forwarded only while the activity is not already finishing, and finish()
        // right after ends the attempt.
        if (!isFinishing()) {
            QQFastLoginManager.getInstance().handleActivityResult(this, requestCode, resultCode, data);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // If the default back handling throws, the exception is logged and the activity is still
        // finished so it does not stay on screen.
        try {
            LoginLog.i(TAG, "onBackPressed");
            super.onBackPressed();
        } catch (Exception e) {
            LoginLog.e(TAG, e);
            finish();
        }

    }
}
