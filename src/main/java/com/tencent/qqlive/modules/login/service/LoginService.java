/*
 * A bound Android service whose binder lets clients register and unregister login callbacks.
 * Registration, unregistration and the lifecycle calls are forwarded to the LoginServiceImpl from
 * getInstance, the same entry point LoginProvider uses. Each bind or rebind first asks that object
 * to retry a failed login refresh.
 */
package com.tencent.qqlive.modules.login.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qqlive.modules.login.LoginLog;

public class LoginService extends Service {
    private static final String TAG = "LoginService";
    private LoginServiceImpl mLoginServiceImpl;
    /**
     * The stub's methods dereference mLoginServiceImpl, which is set in onCreate; Android runs
     * onCreate before any onBind, so the field is set by the time a client holds the stub.
     */
    private ILoginServiceAidl.Stub serviceStub = new ILoginServiceAidl.Stub() {
        public void registerCallback(ILoginServiceCallback callback) throws RemoteException {
            LoginService.this.mLoginServiceImpl.registerCallback(callback);
        }

        public void unregisterCallback(ILoginServiceCallback callback) throws RemoteException {
            LoginService.this.mLoginServiceImpl.unregisterCallback(callback);
        }
    };

    public LoginService() {
        LoginLog.i("LoginService", "LoginService()");
    }

    public IBinder onBind(Intent intent) {
        LoginLog.ddf("LoginService", "onBind(intent=%s)", intent);
        // The refresh retry runs before the binder is handed out.
        this.mLoginServiceImpl.refreshLoginIfFailed();
        return this.serviceStub;
    }

    public boolean onUnbind(Intent intent) {
        LoginLog.ddf("LoginService", "onUnbind(intent=%s)", intent);
        // Returning true makes the system call onRebind when clients bind again later, so those
        // binds also trigger the refresh retry.
        return true;
    }

    public void onRebind(Intent intent) {
        LoginLog.ddf("LoginService", "onRebind(intent=%s)", intent);
        this.mLoginServiceImpl.refreshLoginIfFailed();
    }

    public void onCreate() {
        LoginLog.ddf("LoginService", "onCreate()");
        super.onCreate();
        // The application context is passed, so the object obtained does not hold on to this
        // Service instance.
        this.mLoginServiceImpl = LoginServiceImpl.getInstance(this.getApplicationContext());
        this.mLoginServiceImpl.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
        this.mLoginServiceImpl.onDestroy();
        LoginLog.ddf("LoginService", "onDestroy()");
    }
}
