/*
 * Command body with no tags: writeTo writes nothing and readFrom reads nothing, so it serialises
 * to empty bytes.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

/** Asks the route server for its server list; it has no fields. */
public final class NACRequest extends JceStruct {
    public void writeTo(JceOutputStream _os) {
    }

    public void readFrom(JceInputStream _is) {
    }
}
