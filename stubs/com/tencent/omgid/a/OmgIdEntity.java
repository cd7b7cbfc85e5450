// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): the parsed answer of the id server.
package com.tencent.omgid.a;

public class OmgIdEntity {
    public String actionData = "";
}
