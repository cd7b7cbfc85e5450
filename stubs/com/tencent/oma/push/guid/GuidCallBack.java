// Stand-in for the GUID client of the OMA push SDK (com.tencent.oma.push.guid, not served): answer of an asynchronous GUID request.
package com.tencent.oma.push.guid;

public interface GuidCallBack {
    void onGuid(String guid);
}
