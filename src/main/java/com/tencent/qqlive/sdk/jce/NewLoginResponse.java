/*
 * Jce reply to a login. It holds an error code and an inner token, both required on read, plus
 * optional WX and QQ user details and an error message under tags 2 to 4.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class NewLoginResponse extends JceStruct {
    /**
     * These static instances serve only as type templates for readStruct at tags 1 to 3 and are
     * shared by every read.
     */
    static STInnerToken cache_innerToken = new STInnerToken();
    static WXUserTokenInfo cache_wxUserTokenInfo = new WXUserTokenInfo();
    static QQUserTokenInfo cache_qqUserTokenInfo = new QQUserTokenInfo();
    public int errCode = 0;
    public STInnerToken innerToken = null;
    public WXUserTokenInfo wxUserTokenInfo = null;
    public QQUserTokenInfo qqUserTokenInfo = null;
    public String strErrMsg = "";

    public NewLoginResponse() {
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg) {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.writeInt(this.errCode, 0);
        // innerToken is written without a null check, matching readFrom, which requires tag 1.
        _os.writeStruct(this.innerToken, 1);
        if (this.wxUserTokenInfo != null) {
            _os.writeStruct(this.wxUserTokenInfo, 2);
        }
        if (this.qqUserTokenInfo != null) {
            _os.writeStruct(this.qqUserTokenInfo, 3);
        }
        if (this.strErrMsg != null) {
            _os.writeString(this.strErrMsg, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.readInt(this.errCode, 0, true);
        // Tag 1 is read as required even for replies whose errCode reports a failure.
        this.innerToken = (STInnerToken) _is.readStruct(cache_innerToken, 1, true);
        this.wxUserTokenInfo = (WXUserTokenInfo) _is.readStruct(cache_wxUserTokenInfo, 2, false);
        this.qqUserTokenInfo = (QQUserTokenInfo) _is.readStruct(cache_qqUserTokenInfo, 3, false);
        this.strErrMsg = _is.readString(4, false);
    }
}
