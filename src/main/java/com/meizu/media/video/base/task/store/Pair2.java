/*
 * Holds two lists of independent element types; both fields start null.
 */
package com.meizu.media.video.base.task.store;

import java.util.List;

public class Pair2<T, V> {
    public List<T> first;
    public List<V> second;
}
