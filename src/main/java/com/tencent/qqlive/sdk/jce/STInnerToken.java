/*
 * Jce struct for an inner session token: a user number, a session key and an expiry number at tags
 * 1 to 3, with the first two required on read.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class STInnerToken extends JceStruct {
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

    public void writeTo(JceOutputStream _os) {
        _os.writeLong(this.ddwVuser, 1);
        // vsessionKey is written with no null check, and readFrom requires tag 2, so set it before
        // writing.
        _os.writeString(this.vsessionKey, 2);
        _os.writeLong(this.dwExpireTime, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.ddwVuser = _is.readLong(this.ddwVuser, 1, true);
        this.vsessionKey = _is.readString(2, true);
        this.dwExpireTime = _is.readLong(this.dwExpireTime, 3, false);
    }
}
