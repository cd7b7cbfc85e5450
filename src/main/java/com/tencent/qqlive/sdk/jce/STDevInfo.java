package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Device description sent with login, logout and refresh requests. Numbering starts at 1.
 */
public final class STDevInfo extends e {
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
     * wDevPlatType is always written and read with true. Each string is skipped when null.
     */
    public void writeTo(d _os) {
        _os.a(this.wDevPlatType, 1);
        if (this.pushToken != null) {
            _os.a(this.pushToken, 2);
        }
        if (this.guid != null) {
            _os.a(this.guid, 3);
        }
        if (this.devid != null) {
            _os.a(this.devid, 4);
        }
        if (this.strFromInfo != null) {
            _os.a(this.strFromInfo, 5);
        }
    }

    public void readFrom(c _is) {
        this.wDevPlatType = _is.a(this.wDevPlatType, 1, true);
        this.pushToken = _is.a(2, false);
        this.guid = _is.a(3, false);
        this.devid = _is.a(4, false);
        this.strFromInfo = _is.a(5, false);
    }
}
