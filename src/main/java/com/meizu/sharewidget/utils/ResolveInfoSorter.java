/*
 * Sorts targets by their loaded labels using the default locale's Collator. sort returns a sorted
 * copy and leaves the input list untouched.
 */
package com.meizu.sharewidget.utils;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Orders share targets by label (locale collation). */
public class ResolveInfoSorter implements Comparator<ResolveInfo> {
    private final PackageManager pm;
    /**
     * Collation follows locale rules rather than raw character codes, so accented letters sort
     * near their base letters.
     */
    private final Collator collator = Collator.getInstance();

    public ResolveInfoSorter(PackageManager pm) {
        this.pm = pm;
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        // Both labels are loaded from the package manager again on every comparison.
        return collator.compare(String.valueOf(a.loadLabel(pm)), String.valueOf(b.loadLabel(pm)));
    }

    public List<ResolveInfo> sort(List<ResolveInfo> list) {
        // Sorting a copy keeps the caller's list in its original order.
        List<ResolveInfo> copy = new ArrayList<>(list);
        Collections.sort(copy, this);
        return copy;
    }
}
