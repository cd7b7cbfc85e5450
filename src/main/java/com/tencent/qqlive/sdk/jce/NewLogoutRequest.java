/*
 * Jce logout request. The major login type is at required tag 0, followed by optional device info
 * and the token list at tags 1 and 2.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

import java.util.ArrayList;

public final class NewLogoutRequest extends JceStruct {
    static STDevInfo cache_stDevInfo = new STDevInfo();
    /**
     * The single empty token gives readList the element type for tag 2.
     */
    static ArrayList<CurLoginToken> cache_vecLoginToken = new ArrayList();
    static {
        CurLoginToken curLoginToken = new CurLoginToken();
        cache_vecLoginToken.add(curLoginToken);
    }

    public int majorLoginType = 0;
    public STDevInfo stDevInfo = null;
    public ArrayList<CurLoginToken> vecLoginToken = null;

    public NewLogoutRequest() {
    }

    public NewLogoutRequest(int majorLoginType, STDevInfo stDevInfo, ArrayList<CurLoginToken> vecLoginToken) {
        this.majorLoginType = majorLoginType;
        this.stDevInfo = stDevInfo;
        this.vecLoginToken = vecLoginToken;
    }

    /**
     * A null device info or token list is simply omitted; majorLoginType is always written because
     * readFrom requires it.
     */
    public void writeTo(JceOutputStream _os) {
        _os.writeInt(this.majorLoginType, 0);
        if (this.stDevInfo != null) {
            _os.writeStruct(this.stDevInfo, 1);
        }
        if (this.vecLoginToken != null) {
            _os.writeCollection(this.vecLoginToken, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.majorLoginType = _is.readInt(this.majorLoginType, 0, true);
        this.stDevInfo = (STDevInfo) _is.readStruct(cache_stDevInfo, 1, false);
        this.vecLoginToken = (ArrayList) _is.readList(cache_vecLoginToken, 2, false);
    }
}
