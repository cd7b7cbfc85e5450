// Stand-in for the ODK statistics SDK internals (com.tencent.odk.client, not served): limit of the timed events running at once.
package com.tencent.odk.client.repository;

public class ParallelTimingLimiter {
    private static volatile int maxParallelEvents = 1024;

    public static void setMaxParallelEvents(int max) {
        maxParallelEvents = max;
    }
}
