// Stand-in for the Flyme usage statistics SDK (com.meizu.statsapp.v3.UsageStatsProxy). Nothing is uploaded:
// events and page starts/stops are kept in memory (the newest 500) and written to the Android log.
package com.meizu.statsapp.v3;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsageStatsProxy {
    private static final int MAX_RECORDS = 500;
    private static UsageStatsProxy instance;

    private final String appKey;
    private final List<String> records = new ArrayList<String>();

    UsageStatsProxy(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized void init(Context context, PkgType type, String appKey, InitConfig config) {
        if (instance == null) {
            instance = new UsageStatsProxy(appKey);
        }
    }

    static synchronized UsageStatsProxy initInstance(String appKey) {
        if (instance == null) {
            instance = new UsageStatsProxy(appKey);
        }
        return instance;
    }

    /** The SDK throws until it has been initialised. */
    public static synchronized UsageStatsProxy getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UsageStatsProxy is not initialised");
        }
        return instance;
    }

    public void onEvent(String eventName, String pageName, Map<String, String> properties) {
        record("event " + eventName + " page=" + pageName + " " + properties);
    }

    public void onEventNeartime(String eventName, String pageName, Map<String, String> properties) {
        record("event " + eventName + " page=" + pageName + " " + properties);
    }

    public void onPageStart(String pageName) {
        record("pageStart " + pageName);
    }

    public void onPageStop(String pageName) {
        record("pageStop " + pageName);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<String>(records);
    }

    private synchronized void record(String line) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(line);
        Log.d("UsageStats", appKey + ": " + line);
    }
}
