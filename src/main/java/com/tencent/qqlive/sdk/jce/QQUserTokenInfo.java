package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * QQ profile data carried in login and refresh replies. qqUin is a String here, unlike the long
 * TokenUin in CurLoginToken.
 */
public final class QQUserTokenInfo extends e {
    public String qqNickName = "";
    public String qqFaceImageUrl = "";
    public String qqUin = "";

    public QQUserTokenInfo() {
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl, String qqUin) {
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.qqUin = qqUin;
    }

    /**
     * Each field is skipped when null, and all three are read with false.
     */
    public void writeTo(d _os) {
        if (this.qqNickName != null) {
            _os.a(this.qqNickName, 0);
        }
        if (this.qqFaceImageUrl != null) {
            _os.a(this.qqFaceImageUrl, 1);
        }
        if (this.qqUin != null) {
            _os.a(this.qqUin, 2);
        }
    }

    public void readFrom(c _is) {
        this.qqNickName = _is.a(0, false);
        this.qqFaceImageUrl = _is.a(1, false);
        this.qqUin = _is.a(2, false);
    }
}
