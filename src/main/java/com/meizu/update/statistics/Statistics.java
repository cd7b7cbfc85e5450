/*
 * A process-wide recorder of update-prompt events. Each track call formats the event name with its
 * values, appends the line to an in-memory list and logs it.
 */
package com.meizu.update.statistics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the update prompt's events (kept in memory and logged; the vendor stats upload is not here). */
public class Statistics {
    public enum Event {
        UpdateDisplay_Alert, UpdateAlert_Yes, UpdateAlert_No,
        WifiDisplay_Alert, WifiAlert_Yes, WifiAlert_No,
        Download_Del
    }

    private static Statistics sInstance;
    private final List<String> events = new ArrayList<>();

    public static synchronized Statistics getInstance(Context context) {
        // Created lazily under the class lock, so concurrent first calls still get a single
        // instance.
        if (sInstance == null) {
            sInstance = new Statistics();
        }
        return sInstance;
    }

    public synchronized void track(Event event, Object... values) {
        // track(UpdateAlert_Yes, 1, "x") gives the line "UpdateAlert_Yes [1, x]".
        String line = event + " " + Arrays.toString(values);
        events.add(line);
        Log.d("UpdateStatistics", line);
    }

    public synchronized List<String> getEvents() {
        // Returns a copy, so callers can iterate over it while tracking continues.
        return new ArrayList<>(events);
    }
}
