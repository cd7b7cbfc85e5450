// Stand-in for the GUID client of the OMA push SDK (com.tencent.oma.push.guid, not served): the running mode.
package com.tencent.oma.push.guid;

public enum Mode {
    RELEASE, DEBUG
}
