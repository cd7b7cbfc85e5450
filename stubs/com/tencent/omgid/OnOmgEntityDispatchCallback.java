// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): answer of initOmgId (0 = ids fetched).
package com.tencent.omgid;

public interface OnOmgEntityDispatchCallback {
    void onDispatchCallback(int errorCode, String omgId, String otherId);
}
