/*
 * Treats null as empty, and compares texts by their toString contents, where two nulls are equal
 * and null never equals a non-null text.
 */
package com.meizu.media.utilslibrary;

/**
 * Null-safe text checks.
 */
public class TextHelper {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }
}
