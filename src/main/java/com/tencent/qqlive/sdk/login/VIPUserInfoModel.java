/*
 * Keeps one uin's VIP info in memory, backed by a per-uin file cache, and reports load results to
 * a single listener on the main thread. loadCache fills memory from the file on an IO thread, but
 * only while memory is empty. refreshVipUserInfo asks the server and, on success, replaces memory
 * and rewrites the file. logOut empties memory so that the next loadCache reads the file again.
 * setUin must come before loadCache, since the file path and the empty-uin check both use the
 * current uin.
 */
package com.tencent.qqlive.sdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.sdk.jce.VipUserInfo;
import com.tencent.qqlive.sdk.jce.VipUserInfoRequest;
import com.tencent.qqlive.sdk.jce.VipUserInfoResponse;
import com.tencent.qqlive.sdk.utils.FileUtils;
import com.tencent.qqlive.sdk.utils.SyncFileUtil;
import com.tencent.qqlive.utils.ThreadManager;

// VIP用户数据Model
public class VIPUserInfoModel implements IProtocolListener {
    private static final String TAG = "VIPUserInfoModel";

    /**
     * Server code that onProtocolRequestFinish reports to the listener as -895.
     */
    public static final int ERR_TOKEN_EXPIRED = -11;  //登录态过期错误码

    private VipUserInfo mVipUserInfo = null;
    /**
     * Bound to the main looper, so the listener runs on the main thread whichever thread finished
     * the load.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String mUin = null;
    private OnLoadFinishListener onLoadFinishListener = null;

    private Context appContext = null;

    public VIPUserInfoModel(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setUin(String uin) {
        mUin = uin;
    }

    private VipUserInfoResponse getVipInfoFromFile(String uin) {
        String cachePath = FileUtils.getVipInfoCachePath(appContext, uin);
        VipUserInfoResponse response = new VipUserInfoResponse();
        // readCache fills response in place and its result is only logged. A failed read therefore
        // returns a freshly constructed response, which the caller must reject by its fields.
        LoginLog.d(TAG, "load ret: " + SyncFileUtil.readCache(response, cachePath) + " path:" + cachePath);
        return response;
    }

    /**
     * 读取用户VIP信息的本地缓存，内存中没有时从文件中获取
     */
    public void loadCache() {
        // A null or empty uin loads nothing and notifies nobody.
        if (!TextUtils.isEmpty(mUin)) {
            ThreadManager.getInstance().execIo(new Runnable() {
                @Override
                public void run() {
                    if (mVipUserInfo == null) {
                        VipUserInfoResponse response = getVipInfoFromFile(mUin);
                        // The listener hears only about a valid cached entry; a missing or failed
                        // file produces no callback.
                        if (response != null && response.errCode == 0 && response.vipUserInfo != null) {
                            mVipUserInfo = response.vipUserInfo;
                            // 更新Vip信息
                            sendMessageToUI(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发起网络请求，刷新用户VIP信息
     */
    public void refreshVipUserInfo() {
        LoginLog.d(TAG, "refreshVipUserInfo:" + mUin);
        VipUserInfoRequest request = new VipUserInfoRequest();
        // The request carries no uin; the result comes back through onProtocolRequestFinish on
        // this object.
        int requestId = ProtocolManager.createRequestId();
        ProtocolManager.getInstance().sendRequest(requestId, request, this);
    }

    /**
     * 登出清空VIP用户信息
     */
    public void logOut() {
        mVipUserInfo = null;
    }

    public VipUserInfo getVipUserInfo() {
        return mVipUserInfo;
    }

    private void sendMessageToUI(final int errCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onFinish(errCode);
                }
            }
        });
    }

    @Override
    public void onProtocolRequestFinish(int nRequestId, int nErrCode, JceStruct req, JceStruct rsp) {
        LoginLog.i(TAG, "onProtocolRequestFinish:" + nErrCode);
        // Cases in order. A transport failure or null rsp reports 0 if info is cached, else the
        // transport code. Server code -11 reports -895 even when info is cached. Other server
        // errors report 0 if info is cached, else the server code. Success replaces memory,
        // reports 0 and writes the file under the current uin.
        synchronized (this) {
            if (nErrCode == 0 && rsp != null) {
                VipUserInfoResponse response = (VipUserInfoResponse)rsp;
                LoginLog.i(TAG, "onProtocolRequestFinish userInfoResponse code:" + response.errCode);
                if(response.errCode != 0){
                    if(response.errCode == ERR_TOKEN_EXPIRED){
                        // 登录态过期，回调登录态过期错误码
                        sendMessageToUI(-895);
                    }else if (mVipUserInfo != null) {
                        // 返回错误码但有缓存数据，沿用缓存
                        sendMessageToUI(0);
                    } else {
                        // 直接回调返回的错误码
                        sendMessageToUI(response.errCode);
                    }
                }else{
                    // A null vipUserInfo on success still clears memory but skips the file write,
                    // leaving the old cache file in place.
                    mVipUserInfo = response.vipUserInfo;
                    sendMessageToUI(nErrCode);

                    if (mVipUserInfo != null) {
                        String cachePath = FileUtils.getVipInfoCachePath(appContext, mUin);
                        LoginLog.i(TAG, "save ret:" + SyncFileUtil.writeCache(response, cachePath) + " path:" + cachePath);
                    }
                }
            } else if (mVipUserInfo != null) {
                // 请求失败，但有缓存数据
                sendMessageToUI(0);
            } else {
                // 直接回调请求错误码
                sendMessageToUI(nErrCode);
            }
        }
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        this.onLoadFinishListener = listener;
    }

    public interface OnLoadFinishListener {
        void onFinish(int errCode);
    }
}
