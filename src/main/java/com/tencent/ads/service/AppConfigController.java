/*
 * Keeps ad play counters in app-private SharedPreferences so they survive restarts. Each day's
 * play count and each week's selector-off flag live under keys that embed the current day or week.
 * They reset because a new period reads a different key, not because anything is cleared. Last
 * play time and per-order play times are single timestamps overwritten on every play. Every method
 * first checks Utils.CONTEXT; without it, reads return zero or false and writes do nothing.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ads.utility.Utils;

import java.util.Calendar;

/**
 * Counts ad plays for the app-level rules: plays today, the last play time, when each order
 * last played, and whether the viewer turned the ad selector off for this week.
 */
public class AppConfigController {
    private static final String PREFS = "ads.service.AppConfigController";
    private static final AppConfigController INSTANCE = new AppConfigController();

    public static AppConfigController getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.CONTEXT.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Year joined with day of year, e.g. day 45 gives "<year>-45". Keys built from it change at
     * midnight in the device's default time zone.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Week numbering follows Calendar's default locale rules, so where a week starts depends on
     * the device settings.
     */
    private static String thisWeek() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-w" + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Ads played today. */
    public int getAdPlayedAmount() {
        if (Utils.CONTEXT == null) return 0;
        return prefs().getInt("amount_" + today(), 0);
    }

    public void addAdPlayedAmount() {
        if (Utils.CONTEXT == null) return;
        String key = "amount_" + today();
        // Reads the current count and writes count plus one. apply() saves in the background, but
        // later reads see the new value at once.
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }

    public long getAdPlayedLastTime() {
        if (Utils.CONTEXT == null) return 0;
        return prefs().getLong("last_time", 0);
    }

    public void setAdPlayedLastTime() {
        if (Utils.CONTEXT == null) return;
        prefs().edit().putLong("last_time", System.currentTimeMillis()).apply();
    }

    /** When the order last played (ms), 0 if never. */
    public long getAdPlayedTime(long oid) {
        if (Utils.CONTEXT == null) return 0;
        // Keyed per order id, e.g. order 42 is stored under "oid_42".
        return prefs().getLong("oid_" + oid, 0);
    }

    public void setAdPlayedTime(long oid) {
        if (Utils.CONTEXT == null) return;
        prefs().edit().putLong("oid_" + oid, System.currentTimeMillis()).apply();
    }

    public boolean isAdSelectorDisabled() {
        if (Utils.CONTEXT == null) return false;
        return prefs().getBoolean("selector_off_" + thisWeek(), false);
    }

    public void setAdSelectorDisabled() {
        if (Utils.CONTEXT == null) return;
        prefs().edit().putBoolean("selector_off_" + thisWeek(), true).apply();
    }
}
