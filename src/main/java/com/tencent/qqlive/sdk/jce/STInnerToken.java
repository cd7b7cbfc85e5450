package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Session token in login and refresh replies. Fields 1 and 2 are read with true and dwExpireTime
 * (3) with false, while writeTo writes all three unconditionally.
 */
public final class STInnerToken extends e {
    public long ddwVuser = 0;
    public String vsessionKey = "";
    public long dwExpireTime = 0;

    public STInnerToken() {
    }

    public STInnerToken(long ddwVuser, String vsessionKey, long dwExpireTime) {
        this.ddwVuser = ddwVuser;
        this.vsessionKey = vsessionKey;
        this.dwExpireTime = dwExpireTime;
    }

    public void writeTo(d _os) {
        _os.a(this.ddwVuser, 1);
        _os.a(this.vsessionKey, 2);
        _os.a(this.dwExpireTime, 3);
    }

    public void readFrom(c _is) {
        this.ddwVuser = _is.a(this.ddwVuser, 1, true);
        this.vsessionKey = _is.a(2, true);
        this.dwExpireTime = _is.a(this.dwExpireTime, 3, false);
    }
}
