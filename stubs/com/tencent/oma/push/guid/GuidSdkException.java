// Stand-in for the GUID client of the OMA push SDK (com.tencent.oma.push.guid, not served): its error.
package com.tencent.oma.push.guid;

public class GuidSdkException extends Exception {
    public GuidSdkException(String message) {
        super(message);
    }
}
