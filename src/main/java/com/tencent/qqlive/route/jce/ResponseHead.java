/*
 * Carries only the reply's error code, written and read as required JCE tag 0.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

/** Head of every route reply: errCode 0 (0 = fine; 102 refresh the login, 103 log out). */
public final class ResponseHead extends JceStruct {
    public int errCode = 0;

    public void writeTo(JceOutputStream _os) {
        _os.writeInt(errCode, 0);
    }

    public void readFrom(JceInputStream _is) {
        errCode = _is.readInt(errCode, 0, true);
    }
}
