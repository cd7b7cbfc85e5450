/*
 * Singleton UpdateReporter that turns each update event into one INFO log line, after dropping a
 * sampled share of events.
 */
package com.tencent.moduleupdate;

import android.content.Context;

import java.util.Random;

/**
 * Reporter of the module update events. No statistics service is wired to it here, so an event is
 * written to the log, at the sampling rate set by setMtaReportRate (percent; 0 keeps every event).
 */
public class StatReporter implements UpdateReporter {
    private static final StatReporter sInstance = new StatReporter();
    private final Random random = new Random();
    private Context context;
    /**
     * Percent of events kept; 0 or below keeps all, and so does 100 or above.
     */
    private int mtaReportRate;

    public static StatReporter getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMtaReportRate(int rate) {
        mtaReportRate = rate;
    }

    public void report(int eventId, int type, int step, int result, String soVersion, String newVersion, String soName, int extra) {
        // With rate 30, nextInt(100) gives 0..99 and only draws 0..29 pass, so about 30 in 100
        // events are logged.
        if (mtaReportRate > 0 && random.nextInt(100) >= mtaReportRate) {
            return;
        }
        ModuleLog.log("StatReporter.java", 0, 4, "ModuleUpdate", "event " + eventId + " type=" + type + " step=" + step
                + " result=" + result + " so=" + soName + " " + soVersion + "->" + newVersion + " extra=" + extra);
    }

    /**
     * The interface entry point, which uses the same sampling as report.
     */
    @Override
    public void reportEvent(int eventId, int type, int step, int result, String soVersion, String newVersion, String soName, int extra) {
        report(eventId, type, step, result, soVersion, newVersion, soName, extra);
    }
}
