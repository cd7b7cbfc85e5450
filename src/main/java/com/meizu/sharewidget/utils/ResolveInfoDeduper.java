/*
 * Returns a new list that keeps the first entry for each package/activity pair, in input order.
 */
package com.meizu.sharewidget.utils;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Drops later entries that resolve to the same package/activity. */
public class ResolveInfoDeduper {
    public static List<ResolveInfo> dedupe(List<ResolveInfo> list) {
        List<ResolveInfo> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : list) {
            // An entry without activityInfo is keyed by its string form, so it is dropped only
            // when that exact string repeats.
            String key = info.activityInfo == null ? String.valueOf(info) : info.activityInfo.packageName + "/" + info.activityInfo.name;
            // Set.add returns false for a key already seen, which skips every later duplicate.
            if (seen.add(key)) {
                out.add(info);
            }
        }
        return out;
    }
}
