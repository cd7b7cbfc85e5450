/*
 * Jce token-refresh request with optional device info, a token list and a refresh-type mask under
 * tags 1 to 3; tag 0 is unused.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

import java.util.ArrayList;

public final class NewRefreshTokenRequest extends JceStruct {
    static STDevInfo cache_stDevInfo = new STDevInfo();
    /**
     * One empty CurLoginToken gives readList the element type for tag 2.
     */
    static ArrayList<CurLoginToken> cache_vecLoginToken = new ArrayList();
    static {
        CurLoginToken curLoginToken = new CurLoginToken();
        cache_vecLoginToken.add(curLoginToken);
    }

    public STDevInfo stDevInfo = null;
    public ArrayList<CurLoginToken> vecLoginToken = null;
    public int refreshTypeMask = 0;

    public NewRefreshTokenRequest() {
    }

    public NewRefreshTokenRequest(STDevInfo stDevInfo, ArrayList<CurLoginToken> vecLoginToken, int refreshTypeMask) {
        this.stDevInfo = stDevInfo;
        this.vecLoginToken = vecLoginToken;
        this.refreshTypeMask = refreshTypeMask;
    }

    /**
     * refreshTypeMask is always written; the two object fields are dropped when null.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.stDevInfo != null) {
            _os.writeStruct(this.stDevInfo, 1);
        }
        if (this.vecLoginToken != null) {
            _os.writeCollection(this.vecLoginToken, 2);
        }
        _os.writeInt(this.refreshTypeMask, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.stDevInfo = (STDevInfo) _is.readStruct(cache_stDevInfo, 1, false);
        this.vecLoginToken = (ArrayList) _is.readList(cache_vecLoginToken, 2, false);
        // An absent tag 3 keeps the mask at its current value, which is 0 for a new object.
        this.refreshTypeMask = _is.readInt(this.refreshTypeMask, 3, false);
    }
}
