/*
 * Treats a null collection the same as an empty one.
 */
package com.tencent.qqlive.utils;

import java.util.Collection;

public class BaseUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
