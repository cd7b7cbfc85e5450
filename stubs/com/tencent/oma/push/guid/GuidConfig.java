// Stand-in for the GUID client of the OMA push SDK (com.tencent.oma.push.guid, not served): its settings.
package com.tencent.oma.push.guid;

public class GuidConfig {
    private static volatile boolean debugEnable;
    private static volatile Mode runningMode = Mode.RELEASE;
    private static volatile String guidDomain;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static Mode getRunningMode() {
        return runningMode;
    }

    public static void setRunningMode(Mode mode) {
        runningMode = mode;
    }

    public static String getGuidDomain() {
        return guidDomain;
    }

    public static void setGuidDomain(String domain) {
        guidDomain = domain;
    }
}
