/*
 * Describes one route server as a JCE struct, with ip as required tag 0 and port and host as
 * optional. writeTo always writes ip and port, and skips host when it is null. readFrom keeps the
 * current port when tag 1 is absent.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

/** One route server: ip (or "ip:port"), port and the Host header to send. Tags 0 to 2. */
public final class ServerInfo extends JceStruct {
    public String ip = "";
    public int port = 0;
    public String host = "";

    public ServerInfo() {
    }

    public ServerInfo(String ip, int port, String host) {
        this.ip = ip;
        this.port = port;
        this.host = host;
    }

    public void writeTo(JceOutputStream _os) {
        _os.writeString(ip, 0);
        _os.writeInt(port, 1);
        if (host != null) {
            _os.writeString(host, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        ip = _is.readString(0, true);
        port = _is.readInt(port, 1, false);
        host = _is.readString(2, false);
    }
}
