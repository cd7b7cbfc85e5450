/*
 * Implemented by StatReporter, which ReporterFactory returns; that implementation logs only a
 * sampled share of events.
 */
package com.tencent.moduleupdate;

/** Receives the update events (event id, kind, step, result, old version, new version, module, extra). */
public interface UpdateReporter {
    void reportEvent(int eventId, int type, int step, int result, String soVersion, String newVersion, String soName, int extra);
}
