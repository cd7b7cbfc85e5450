/*
 * Jce struct describing the device: a platform-type int at required tag 1 and four optional
 * strings at tags 2 to 5, with tag 0 unused.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class STDevInfo extends JceStruct {
    public int wDevPlatType = 0;
    public String pushToken = "";
    public String guid = "";
    public String devid = "";
    public String strFromInfo = "";

    public STDevInfo() {
    }

    public STDevInfo(int wDevPlatType, String pushToken, String guid, String devid, String strFromInfo) {
        this.wDevPlatType = wDevPlatType;
        this.pushToken = pushToken;
        this.guid = guid;
        this.devid = devid;
        this.strFromInfo = strFromInfo;
    }

    /**
     * The int is always written because readFrom requires tag 1; null strings are left out.
     */
    public void writeTo(JceOutputStream _os) {
        _os.writeInt(this.wDevPlatType, 1);
        if (this.pushToken != null) {
            _os.writeString(this.pushToken, 2);
        }
        if (this.guid != null) {
            _os.writeString(this.guid, 3);
        }
        if (this.devid != null) {
            _os.writeString(this.devid, 4);
        }
        if (this.strFromInfo != null) {
            _os.writeString(this.strFromInfo, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.wDevPlatType = _is.readInt(this.wDevPlatType, 1, true);
        this.pushToken = _is.readString(2, false);
        this.guid = _is.readString(3, false);
        this.devid = _is.readString(4, false);
        this.strFromInfo = _is.readString(5, false);
    }
}
