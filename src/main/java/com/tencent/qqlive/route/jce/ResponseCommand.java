/*
 * Wraps a route reply: a required ResponseHead at tag 0 and, at tag 1, the command's response
 * still as encoded bytes, which the caller decodes separately.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

/** A route reply: head 0, JCE body of the command's response 1. */
public final class ResponseCommand extends JceStruct {
    static ResponseHead cache_head = new ResponseHead();
    /**
     * Template for readBytes; the one-byte array only marks the field as a byte array.
     */
    static byte[] cache_body = new byte[1];
    public ResponseHead head = null;
    public byte[] body = null;

    public void writeTo(JceOutputStream _os) {
        _os.writeStruct(head, 0);
        if (body != null) {
            _os.writeBytes(body, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        head = (ResponseHead) _is.readStruct(cache_head, 0, true);
        body = _is.readBytes(cache_body, 1, false);
    }
}
