/*
 * Jce reply to a token refresh. A long error code and a message sit at required tags 1 and 2, and
 * optional WX and QQ user details and an inner token at tags 3 to 5. Unlike NewLoginResponse,
 * errCode is a long, tags start at 1 and innerToken is optional.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class NewRefreshTokenResponse extends JceStruct {
    static WXUserTokenInfo cache_wxUserTokenInfo = new WXUserTokenInfo();
    static QQUserTokenInfo cache_qqUserTokenInfo = new QQUserTokenInfo();
    static STInnerToken cache_innerToken = new STInnerToken();
    public long errCode = 0;
    public String strErrMsg = "";
    public WXUserTokenInfo wxUserTokenInfo = null;
    public QQUserTokenInfo qqUserTokenInfo = null;
    public STInnerToken innerToken = null;

    public NewRefreshTokenResponse() {
    }

    public NewRefreshTokenResponse(long errCode, String strErrMsg, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, STInnerToken innerToken) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.innerToken = innerToken;
    }

    public void writeTo(JceOutputStream _os) {
        _os.writeLong(this.errCode, 1);
        // strErrMsg is written without a null check because readFrom requires tag 2.
        _os.writeString(this.strErrMsg, 2);
        if (this.wxUserTokenInfo != null) {
            _os.writeStruct(this.wxUserTokenInfo, 3);
        }
        if (this.qqUserTokenInfo != null) {
            _os.writeStruct(this.qqUserTokenInfo, 4);
        }
        if (this.innerToken != null) {
            _os.writeStruct(this.innerToken, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.readLong(this.errCode, 1, true);
        this.strErrMsg = _is.readString(2, true);
        this.wxUserTokenInfo = (WXUserTokenInfo) _is.readStruct(cache_wxUserTokenInfo, 3, false);
        this.qqUserTokenInfo = (QQUserTokenInfo) _is.readStruct(cache_qqUserTokenInfo, 4, false);
        // Tag 5 is optional here, so callers cannot assume a refresh reply carried an inner token.
        this.innerToken = (STInnerToken) _is.readStruct(cache_innerToken, 5, false);
    }
}
