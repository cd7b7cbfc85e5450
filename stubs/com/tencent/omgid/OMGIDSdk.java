// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served). initOmgId runs the
// project's ServerRequestTask against the id server set with setServerUrl (or the System property
// "omgid.server.url"); with none set it answers error -1 at once, so no address in the code is called.
// The ids the task saved (type 0 OMGID, type 1 the other id) are handed to the callback.
package com.tencent.omgid;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.omgid.a.IdEntry;
import com.tencent.omgid.b.ResultCallback;
import com.tencent.omgid.b.ServerRequestTask;
import com.tencent.omgid.c.Rc4Codec;
import com.tencent.omgid.e.EntityStore;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.f.OmgLogger;

public class OMGIDSdk {
    public static final String SERVER_URL_PROPERTY = "omgid.server.url";
    private static OMGIDSdk sInstance;
    private static Context sContext;
    private static volatile String sServerUrl;
    private volatile OnOmgEntityDispatchCallback callback;
    private volatile IllegalParamException lastError;

    private OMGIDSdk() {
    }

    public static synchronized OMGIDSdk getInstance(Context context, String appId, String a, String b, String c, String d) {
        if (sInstance == null) {
            sInstance = new OMGIDSdk();
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            Rc4Codec.setKey(appId);
        }
        return sInstance;
    }

    public static synchronized OMGIDSdk getInstance() {
        if (sInstance == null) {
            sInstance = new OMGIDSdk();
        }
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public void initOmgId(OnOmgEntityDispatchCallback cb) {
        callback = cb;
        String url = sServerUrl != null ? sServerUrl : System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(url) || sContext == null) {
            dispatch(-1);
            return;
        }
        Thread thread = new Thread(new ServerRequestTask(sContext, 1, url, new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                dispatch(success ? 0 : (lastError != null ? lastError.getCode() : -1));
            }
        }), "omgid");
        thread.setDaemon(true);
        thread.start();
    }

    private void dispatch(int errorCode) {
        OnOmgEntityDispatchCallback cb = callback;
        if (cb == null) {
            return;
        }
        IdEntry omgId = sContext == null ? null : EntityStore.getInstance(sContext).get(0);
        IdEntry otherId = sContext == null ? null : EntityStore.getInstance(sContext).get(1);
        cb.onDispatchCallback(errorCode, omgId == null ? null : omgId.getId(), otherId == null ? null : otherId.getId());
    }

    public void unregisterIdDispatchCallBack() {
        callback = null;
    }

    public void notifyError(IllegalParamException e) {
        lastError = e;
        OmgLogger.warn("error " + e.getCode() + ": " + e.getMessage());
    }
}
