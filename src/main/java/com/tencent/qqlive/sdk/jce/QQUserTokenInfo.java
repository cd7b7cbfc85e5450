/*
 * Jce struct with a QQ nickname, face-image URL and uin, all strings at optional tags 0 to 2.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class QQUserTokenInfo extends JceStruct {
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
     * Each field is written only when non-null, so any tag may be missing, which is why readFrom
     * reads all three as optional.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.qqNickName != null) {
            _os.writeString(this.qqNickName, 0);
        }
        if (this.qqFaceImageUrl != null) {
            _os.writeString(this.qqFaceImageUrl, 1);
        }
        if (this.qqUin != null) {
            _os.writeString(this.qqUin, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.qqNickName = _is.readString(0, false);
        this.qqFaceImageUrl = _is.readString(1, false);
        this.qqUin = _is.readString(2, false);
    }
}
