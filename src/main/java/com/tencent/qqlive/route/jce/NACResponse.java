/*
 * JCE struct carrying a list of ServerInfo under optional tag 0.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

import java.util.ArrayList;

/** The route server list. Tag: serverList 0. */
public final class NACResponse extends JceStruct {
    /**
     * The one-element prototype list tells readList that the elements are ServerInfo structs.
     */
    static ArrayList<ServerInfo> cache_serverList = new ArrayList<>();
    static {
        cache_serverList.add(new ServerInfo());
    }
    public ArrayList<ServerInfo> serverList = null;

    public void writeTo(JceOutputStream _os) {
        // Left out when null rather than written as an empty list.
        if (serverList != null) {
            _os.writeCollection(serverList, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        serverList = _is.readList(cache_serverList, 0, false);
    }
}
