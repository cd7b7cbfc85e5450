package com.meizu.media.video.base.util;

import java.util.Comparator;

/**
 * Orders items by their sort key (their text form), nulls first.
 */
public class SortKeyComparator implements Comparator<Object> {
    private static final SortKeyComparator INSTANCE = new SortKeyComparator();

    public static SortKeyComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
