// Stand-in for the ODK statistics SDK internals (com.tencent.odk.client, not served): limit of the timed events kept at once.
package com.tencent.odk.client.repository;

public class TimingEventRepository {
    private static volatile int maxParallelTimingEvents = 1024;

    public static void setMaxParallelTimingEvents(int max) {
        maxParallelTimingEvents = max;
    }
}
