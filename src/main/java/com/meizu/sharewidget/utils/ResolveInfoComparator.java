/*
 * Orders targets by descending use count from ShareRecorder. Targets with equal counts fall back
 * to their index in a reference list.
 */
package com.meizu.sharewidget.utils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.meizu.sharewidget.core.ShareRecorder;

import java.util.Comparator;
import java.util.List;

/** Most used share targets first (use counts from ShareRecorder); equal counts keep their order. */
public class ResolveInfoComparator implements Comparator<ResolveInfo> {
    private final Context context;
    private final List<ResolveInfo> order;

    public ResolveInfoComparator(Context context, List<ResolveInfo> order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        // Comparing b's count before a's makes the order descending: counts 5 and 2 put the 5
        // first.
        int byCount = Integer.compare(ShareRecorder.count(context, b), ShareRecorder.count(context, a));
        // Ties go by index in order. An entry missing from that list gets index -1 and sorts ahead
        // of the listed ones.
        return byCount != 0 ? byCount : Integer.compare(order.indexOf(a), order.indexOf(b));
    }
}
