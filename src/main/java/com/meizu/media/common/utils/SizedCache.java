/*
 * An LruCache keyed by strings; since sizeOf is not overridden, each entry counts one toward
 * maxSize.
 */
package com.meizu.media.common.utils;

import android.util.LruCache;

/** A cache that keeps at most the given number of entries. */
public class SizedCache<T> extends LruCache<String, T> {
    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
