// Stand-in for the GUID client of the OMA push SDK (com.tencent.oma.push.guid, not served). Plain stand-in: no GUID service
// is reached, so there is never a GUID ("0", which callers read as none) and reports are dropped.
package com.tencent.oma.push.guid;

import android.content.Context;

import java.util.Map;

public class GuidClient {
    public static final String NO_GUID = "0";
    private static final GuidClient sInstance = new GuidClient();
    private static volatile String logReportDomain;

    public static GuidClient getInstance() {
        return sInstance;
    }

    /** Makes the next call use the app key given to init (the SDK's default). */
    public static void useAppKey() {
    }

    public static void setLogReportDomain(String domain) {
        logReportDomain = domain;
    }

    public void init(Context context, String appKey) throws GuidSdkException {
    }

    public String getGuid(Context context) throws GuidSdkException {
        return NO_GUID;
    }

    public void getGuid(Context context, GuidCallBack callBack) throws GuidSdkException {
        if (callBack != null) {
            callBack.onGuid(NO_GUID);
        }
    }

    public void registerGuid(Context context, String account, String mid) throws GuidSdkException {
    }

    public void reportAsync(Context context, String mid, Map<String, String> extra, GuidCallBack callBack) {
    }
}
