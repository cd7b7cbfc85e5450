package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Refresh reply. Unlike NewLoginResponse, errCode is a long, numbering starts at 1, and innerToken
 * is optional at field 5.
 */
public final class NewRefreshTokenResponse extends e {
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

    public void writeTo(d _os) {
        // errCode and strErrMsg are written without null checks and read with true.
        _os.a(this.errCode, 1);
        _os.a(this.strErrMsg, 2);
        if (this.wxUserTokenInfo != null) {
            _os.a(this.wxUserTokenInfo, 3);
        }
        if (this.qqUserTokenInfo != null) {
            _os.a(this.qqUserTokenInfo, 4);
        }
        if (this.innerToken != null) {
            _os.a(this.innerToken, 5);
        }
    }

    public void readFrom(c _is) {
        this.errCode = _is.a(this.errCode, 1, true);
        this.strErrMsg = _is.a(2, true);
        this.wxUserTokenInfo = (WXUserTokenInfo) _is.a(cache_wxUserTokenInfo, 3, false);
        this.qqUserTokenInfo = (QQUserTokenInfo) _is.a(cache_qqUserTokenInfo, 4, false);
        this.innerToken = (STInnerToken) _is.a(cache_innerToken, 5, false);
    }
}
