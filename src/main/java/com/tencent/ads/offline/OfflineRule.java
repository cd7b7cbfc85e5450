/*
 * Holds one video duration band and its ad count, either parsed from comma-separated text or taken
 * from two built-in defaults. toString writes the same three-number form that parseFromString
 * reads, so a rule survives a round trip through text.
 */
package com.tencent.ads.offline;

import java.util.ArrayList;
import java.util.List;

/**
 * How many offline CPD ads a cached video of a given length gets: "min,max,count" (seconds),
 * applying to videos with min <= duration < max.
 */
public class OfflineRule {
    private final int videoMinDura;
    private final int videoMaxDura;
    private final int adCount;

    public OfflineRule(int min, int max, int count) {
        videoMinDura = min;
        videoMaxDura = max;
        adCount = count;
    }

    /** Null when the text is not three integers. */
    public static OfflineRule parseFromString(String text) {
        if (text == null) return null;
        // Each part is trimmed on its own, so " 0, 600 ,1 " parses as 0, 600, 1. A missing or a
        // fourth field gives null.
        String[] p = text.trim().split(",");
        if (p.length != 3) return null;
        try {
            return new OfflineRule(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                    Integer.parseInt(p[2].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Under 600 seconds gets one ad and 600 or more gets two; the bound Integer.MAX_VALUE leaves
     * no video out. Each call builds a new list, so a caller may change it.
     */
    public static List<OfflineRule> defaultRules() {
        List<OfflineRule> rules = new ArrayList<OfflineRule>();
        rules.add(new OfflineRule(0, 600, 1));
        rules.add(new OfflineRule(600, Integer.MAX_VALUE, 2));
        return rules;
    }

    public int getVideoMinDura() { return videoMinDura; }
    public int getVideoMaxDura() { return videoMaxDura; }
    public int getAdCount() { return adCount; }

    @Override
    public String toString() {
        return videoMinDura + "," + videoMaxDura + "," + adCount;
    }
}
