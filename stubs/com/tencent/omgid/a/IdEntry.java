// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): an id the server gave (type 0 OMGID, 1 the other id), with its ra and time.
package com.tencent.omgid.a;

public class IdEntry {
    private final String id;
    private final int ra;
    private final long ts;
    private final int type;

    public IdEntry(String id, int ra, long ts, int type) {
        this.id = id;
        this.ra = ra;
        this.ts = ts;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getRa() {
        return ra;
    }

    public long getTs() {
        return ts;
    }

    public int getType() {
        return type;
    }
}
