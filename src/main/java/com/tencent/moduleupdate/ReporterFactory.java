/*
 * Hands out the shared StatReporter as the UpdateReporter for update events.
 */
package com.tencent.moduleupdate;

public class ReporterFactory {
    public static UpdateReporter getInstance() {
        return StatReporter.getInstance();
    }
}
