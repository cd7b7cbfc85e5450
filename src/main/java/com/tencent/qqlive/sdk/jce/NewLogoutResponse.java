package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Logout reply: errCode is field 0 and always written, and the message is field 1 and skipped when
 * null.
 */
public final class NewLogoutResponse extends e {
    public int errCode = 0;
    public String strErrMsg = "";

    public NewLogoutResponse() {
    }

    public NewLogoutResponse(int errCode, String strErrMsg) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    public void writeTo(d _os) {
        _os.a(this.errCode, 0);
        if (this.strErrMsg != null) {
            _os.a(this.strErrMsg, 1);
        }
    }

    public void readFrom(c _is) {
        this.errCode = _is.a(this.errCode, 0, true);
        this.strErrMsg = _is.a(1, false);
    }
}
