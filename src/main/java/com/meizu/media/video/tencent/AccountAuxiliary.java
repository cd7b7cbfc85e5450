/*
 * Tracks whether the user is logged in and attaches one shared LoginListener to SLoginHelper,
 * whose callbacks resume all downloads in DownloadManager. init creates the singleton and the
 * listener lazily, and getInstance calls init each time. registerLoginListener attaches the
 * listener at most once. unregisterLoginListener detaches it only while it is attached and neither
 * the download flag nor the player flag is set, so a caller leaving those modules must clear its
 * flag before unregistering.
 */
package com.meizu.media.video.tencent;

import android.util.Log;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.video.base.download.DownloadManager;

/**
 * 登录注册账户辅助
 *
 */
public class AccountAuxiliary {
    private static AccountAuxiliary instance = null;
    /**
     * Static, so removeListener receives the same object that addListener was given.
     */
    private static LoginListener loginListener = null;

    //是否登录
    private static boolean mIsLoggedIn = false;

    /**
     * True from a successful register until a successful unregister, which keeps the listener from
     * being added twice.
     */
    private boolean mIsRegister = false;
    private boolean mIsGotoDownloadModel = false;
    private boolean mIsGotoPlayerModel = false;
    /**
     * Synchronized, so concurrent first calls still create only one instance and one listener.
     */
    public synchronized static void init(){
        if(instance == null){
            instance = new AccountAuxiliary();
        }
        if(loginListener == null){
            loginListener = new LoginListener();
        }
    }

    public static AccountAuxiliary getInstance(){
        init();
        return instance;
    }

    /**
     * 是否为下载模块，用于判断是否unregister
     * @param isGoto
     */
    public void setGotoDownloadModel(boolean isGoto){
        mIsGotoDownloadModel = isGoto;
    }

    /**
     * 是否为播放器模块，用于判断是否unregister
     * @param isGoto
     */
    public void setGotoPlayerModel(boolean isGoto){
        mIsGotoPlayerModel = isGoto;
    }

    /**
     * Writes the static flag, so the change is seen through every reference and by the listener
     * callbacks.
     */
    public void setLoggedIn(boolean isLoggedIn){
        this.mIsLoggedIn = isLoggedIn;
    }
    public boolean getLoggedIn(){
        return mIsLoggedIn;
    }

    /**
     * 注册登录监听
     */
    public void registerLoginListener(){
        Log.d("AccountAuxiliary","video registerSLoginListener mIsRegister = "+mIsRegister);
        if(!mIsRegister){
            mIsRegister = true;
            SLoginHelper.getInstance().addListener(loginListener);
        }
    }

    /**
     * 退出登录监听
     */
    public void unregisterLoginListener(){
        Log.d("AccountAuxiliary","video unRegisterSLoginListener mIsRegister = "+mIsRegister+
                " mIsGotoDownloadModel = "+mIsGotoDownloadModel+" mIsGotoPlayerModel = "+mIsGotoPlayerModel);
        // Returns early when nothing is attached, so an unregister without a matching register
        // does nothing.
        if(!mIsRegister){
            return;
        }
        if(mIsGotoDownloadModel){ //在下载模块，不unregister
            return;
        }
        if(mIsGotoPlayerModel){ //在播放器模块，不unregister
            return;
        }
        mIsRegister = false;
        SLoginHelper.getInstance().removeListener(loginListener);
    }

    /**
     * A static nested class, so its callbacks write the static login flag directly rather than
     * through an instance.
     */
    private static class LoginListener implements SLoginHelper.LoginListener {

        @Override
        public void loginSuccess() {
            mIsLoggedIn = true;
            DownloadManager.getInstance().resumeAll();
        }
        @Override
        public void logout() {
            mIsLoggedIn = true;
            DownloadManager.getInstance().resumeAll();
        }

        @Override
        public void updateVipState() {
            DownloadManager.getInstance().resumeAll();
        }

        @Override
        public void refreshFinished() {
            DownloadManager.getInstance().resumeAll();
        }
    }

}
