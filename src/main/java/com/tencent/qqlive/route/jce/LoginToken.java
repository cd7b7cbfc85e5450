/*
 * JCE struct; writeTo and readFrom must use the same tag for each field, 0 to 4.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

/** A login token in the request head. Tags 0 to 4. */
public final class LoginToken extends JceStruct {
    /**
     * Shared prototype passed to readBytes to give the field's type.
     */
    static byte[] cache_TokenValue = new byte[1];
    public String TokenAppID = "";
    public byte TokenKeyType = 0;
    public String TokenUin = "";
    public byte[] TokenValue = null;
    public boolean IsMainLogin = false;

    public void writeTo(JceOutputStream _os) {
        // Tags 0 and 1 are read as required, so they are always written, with an empty string
        // standing in for null.
        _os.writeString(TokenAppID == null ? "" : TokenAppID, 0);
        _os.writeByte(TokenKeyType, 1);
        _os.writeString(TokenUin == null ? "" : TokenUin, 2);
        // Optional tag 3 is left out when the value is null.
        if (TokenValue != null) {
            _os.writeBytes(TokenValue, 3);
        }
        _os.writeBoolean(IsMainLogin, 4);
    }

    public void readFrom(JceInputStream _is) {
        TokenAppID = _is.readString(0, true);
        TokenKeyType = _is.readByte(TokenKeyType, 1, true);
        // Tags 2 to 4 are optional; the byte and boolean reads pass the current value as their
        // default.
        TokenUin = _is.readString(2, false);
        TokenValue = _is.readBytes(cache_TokenValue, 3, false);
        IsMainLogin = _is.readBoolean(IsMainLogin, 4, false);
    }
}
