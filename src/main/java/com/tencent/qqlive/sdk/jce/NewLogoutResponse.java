/*
 * Jce logout reply with a required error code at tag 0 and an optional message at tag 1, which
 * writeTo omits when null.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class NewLogoutResponse extends JceStruct {
    public int errCode = 0;
    public String strErrMsg = "";

    public NewLogoutResponse() {
    }

    public NewLogoutResponse(int errCode, String strErrMsg) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.writeInt(this.errCode, 0);
        if (this.strErrMsg != null) {
            _os.writeString(this.strErrMsg, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.readInt(this.errCode, 0, true);
        this.strErrMsg = _is.readString(1, false);
    }
}
