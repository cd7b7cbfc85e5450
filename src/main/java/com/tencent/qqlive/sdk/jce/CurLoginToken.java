package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Login token record. writeTo and readFrom must use the same field numbers, and these jump from 5
 * to 100 for TokenValueString.
 */
public final class CurLoginToken extends e {
    /**
     * Static sample passed to every read of field 2. All instances share it, so leave it
     * unchanged.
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

    /**
     * Fields 4 and 100 are skipped when null. Fields 0 to 3 and 5 are passed unconditionally.
     */
    public void writeTo(d _os) {
        _os.a(this.TokenAppID, 0);
        _os.b(this.TokenKeyType, 1);
        _os.a(this.TokenValue, 2);
        _os.a(this.TokenUin, 3);
        if (this.TokenID != null) {
            _os.a(this.TokenID, 4);
        }
        _os.a(this.bMainLogin, 5);
        if (this.TokenValueString != null) {
            _os.a(this.TokenValueString, 100);
        }
    }

    /**
     * Fields 0, 1 and 2 are read with true and are among those writeTo always emits.
     */
    public void readFrom(c _is) {
        this.TokenAppID = _is.a(0, true);
        this.TokenKeyType = _is.a(this.TokenKeyType, 1, true);
        this.TokenValue = (byte[]) _is.a(cache_TokenValue, 2, true);
        this.TokenUin = _is.a(this.TokenUin, 3, false);
        this.TokenID = _is.a(4, false);
        this.bMainLogin = _is.a(this.bMainLogin, 5, false);
        this.TokenValueString = _is.a(100, false);
    }
}
