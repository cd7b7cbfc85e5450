/*
 * Login token record for the Jce stream format. writeTo emits each field under a fixed numeric
 * tag, and readFrom reads them back from the same tags. Tags 0 to 2 are read as required and the
 * rest as optional.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class CurLoginToken extends JceStruct {
    /**
     * One-element array passed to readBytes only as the sample value for tag 2; decoded bytes go
     * into TokenValue, not here.
     */
    static byte[] cache_TokenValue = new byte[1];
    static {
        cache_TokenValue[0] = 0;
    }
    public String TokenAppID = "";
    public byte TokenKeyType = 0;
    public byte[] TokenValue = null;
    public long TokenUin = 0;
    public String TokenID = "";
    public boolean bMainLogin = false;
    public String TokenValueString = "";

    public CurLoginToken() {
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType, byte[] TokenValue, long TokenUin, String TokenID, boolean bMainLogin, String TokenValueString) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
        this.TokenUin = TokenUin;
        this.TokenID = TokenID;
        this.bMainLogin = bMainLogin;
        this.TokenValueString = TokenValueString;
    }

    public void writeTo(JceOutputStream _os) {
        _os.writeString(this.TokenAppID, 0);
        _os.writeByte(this.TokenKeyType, 1);
        _os.writeBytes(this.TokenValue, 2);
        _os.writeLong(this.TokenUin, 3);
        // TokenID and TokenValueString are skipped when null, whereas the fields at tags 0 to 3
        // are written unconditionally.
        if (this.TokenID != null) {
            _os.writeString(this.TokenID, 4);
        }
        _os.writeBoolean(this.bMainLogin, 5);
        if (this.TokenValueString != null) {
            // Tags need not be contiguous: this field sits at 100, after tag 5.
            _os.writeString(this.TokenValueString, 100);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.TokenAppID = _is.readString(0, true);
        // Each primitive read gets the current field value as its fallback, so an absent optional
        // tag keeps the default; for example, TokenUin stays 0.
        this.TokenKeyType = _is.readByte(this.TokenKeyType, 1, true);
        this.TokenValue = (byte[]) _is.readBytes(cache_TokenValue, 2, true);
        this.TokenUin = _is.readLong(this.TokenUin, 3, false);
        this.TokenID = _is.readString(4, false);
        this.bMainLogin = _is.readBoolean(this.bMainLogin, 5, false);
        this.TokenValueString = _is.readString(100, false);
    }
}
