/*
 * Jce request carrying the current login tokens, a from value, device info and an app-type number
 * under tags 0 to 3. Every field is read as optional.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

import java.util.ArrayList;

public final class NewLoginRequest extends JceStruct {
    /**
     * Holds one empty CurLoginToken so that readList at tag 0 has a sample of the element type to
     * decode.
     */
    static ArrayList<CurLoginToken> cache_curLoginTokenList = new ArrayList();
    static {
        CurLoginToken curLoginToken = new CurLoginToken();
        cache_curLoginTokenList.add(curLoginToken);
    }

    /**
     * Template instance for the struct read at tag 2, shared by every read.
     */
    static STDevInfo cache_stDevInfo = new STDevInfo();
    public ArrayList<CurLoginToken> curLoginTokenList = null;
    public int from = 0;
    public STDevInfo stDevInfo = null;
    public long dwAppType = 0;

    public NewLoginRequest() {
    }

    public NewLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from, STDevInfo stDevInfo, long dwAppType) {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.stDevInfo = stDevInfo;
        this.dwAppType = dwAppType;
    }

    public void writeTo(JceOutputStream _os) {
        // A null list or null device info is left out of the stream; the int and long fields are
        // always written.
        if (this.curLoginTokenList != null) {
            _os.writeCollection(this.curLoginTokenList, 0);
        }
        _os.writeInt(this.from, 1);
        if (this.stDevInfo != null) {
            _os.writeStruct(this.stDevInfo, 2);
        }
        _os.writeLong(this.dwAppType, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.curLoginTokenList = (ArrayList) _is.readList(cache_curLoginTokenList, 0, false);
        this.from = _is.readInt(this.from, 1, false);
        this.stDevInfo = (STDevInfo) _is.readStruct(cache_stDevInfo, 2, false);
        this.dwAppType = _is.readLong(this.dwAppType, 3, false);
    }
}
