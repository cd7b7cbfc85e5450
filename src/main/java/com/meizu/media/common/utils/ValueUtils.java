/*
 * A single check that a String is null or has length zero.
 */
package com.meizu.media.common.utils;

/** Small value checks. */
public class ValueUtils {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
