/*
 * Encodes and decodes the header sent with every route request as a JCE struct. writeTo emits the
 * tags in ascending order and leaves out any optional field that is null. readFrom requires tags 0
 * and 1 and reads the rest as optional.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

import java.util.ArrayList;

/** Head of every route request: requestId 0, cmdId 1, appId 2, guid 3, qua 4, token list 5. */
public final class RequestHead extends JceStruct {
    /**
     * Type template for readStruct; it tells the stream which struct class to decode into at tag
     * 4.
     */
    static QUA cache_qua = new QUA();
    static ArrayList<LoginToken> cache_token = new ArrayList<>();
    static {
        // The single LoginToken lets readList know the element type of the token list at tag 5;
        // its contents are never sent.
        cache_token.add(new LoginToken());
    }
    public int requestId = 0;
    public int cmdId = 0;
    public String appId = "";
    public String guid = "";
    public QUA qua = null;
    public ArrayList<LoginToken> token = null;

    public void writeTo(JceOutputStream _os) {
        _os.writeInt(requestId, 0);
        _os.writeInt(cmdId, 1);
        if (appId != null) {
            _os.writeString(appId, 2);
        }
        if (guid != null) {
            _os.writeString(guid, 3);
        }
        if (qua != null) {
            _os.writeStruct(qua, 4);
        }
        if (token != null) {
            _os.writeCollection(token, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        requestId = _is.readInt(requestId, 0, true);
        cmdId = _is.readInt(cmdId, 1, true);
        appId = _is.readString(2, false);
        guid = _is.readString(3, false);
        qua = (QUA) _is.readStruct(cache_qua, 4, false);
        token = _is.readList(cache_token, 5, false);
    }
}
