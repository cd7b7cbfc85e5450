/*
 * Null-tolerant string helpers: substring replacement with an optional count, emptiness and
 * content checks, case-insensitive equality and dp to pixel conversion.
 */
package com.meizu.media.comment.util;

import android.content.Context;

/**
 * String类、TextUtils 类中常用的接口
 */

public class StringUtils {

    public static String replace(String text, String searchString, String replacement) {
        // A limit of -1 replaces every occurrence.
        return replaceLimit(text, searchString, replacement, -1);
    }

    public static String replaceLimit(String text, String searchString, String replacement, int limit) {
        return replaceImpl(text, searchString, replacement, limit, false);
    }

    private static String replaceImpl(String text, String searchString, String replacement,
                                      int max, boolean doLowerCase) {
        // text comes back unchanged for empty text or search string, null replacement, limit 0, or
        // when no match is found below.
        if (isEmpty(text) || isEmpty(searchString) || replacement == null || max == 0) {
            return text;
        }

        String searchText = text;
        if (doLowerCase) {
            searchText = text.toLowerCase();
            searchString = searchString.toLowerCase();
        }
        int start = 0;
        int end = searchText.indexOf(searchString, start);
        if (end == -1) {
            return text;
        }
        int replLength = searchString.length();
        int increase = replacement.length() - replLength;
        increase = increase < 0 ? 0 : increase;
        // The buffer capacity adds the per-match growth times the limit capped at 64, or times 16
        // when unlimited; replacing "-" with "--" in "a-b-c" unlimited gives capacity 5 + 16 = 21.
        increase *= max < 0 ? 16 : max > 64 ? 64 : max;
        StringBuilder buf = new StringBuilder(text.length() + increase);
        while (end != -1) {
            buf.append(text.substring(start, end)).append(replacement);
            start = end + replLength;
            // A negative limit never reaches zero, so all matches are replaced; limit 1 turns
            // "a-b-c" into "a--b-c".
            if (--max == 0) {
                break;
            }
            end = searchText.indexOf(searchString, start);
        }
        buf.append(text.substring(start));
        return buf.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean contentEquals(CharSequence a, CharSequence b) {
        // Empty or null input always gives false, so contentEquals("", "") is false.
        return !(isEmpty(a) || isEmpty(b))
                && (a == b || (a != null && b != null
                && a.length() == b.length()
                && doContentEquals(a, b)));
    }

    private static boolean doContentEquals(CharSequence a, CharSequence b) {
        int length = a.length();
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            for (int i = 0; i < length; i++) {
                if (a.charAt(i) != b.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean equalsIgnoreCase(String value, String anotherValue) {
        // The same reference, including two nulls, counts as equal; a null anotherValue otherwise
        // gives false.
        return (value == anotherValue) ? true
                : (anotherValue != null)
                && (value.length() == anotherValue.length())
                && value.regionMatches(true, 0, anotherValue, 0, anotherValue.length());
    }

    /**
     * Converting dp to pixel
     */
    public static int dpToPx(Context context, float dps) {
        // Adding 0.5 before truncation rounds to nearest for positive values: density 2.75 and 10
        // dp give 27.5 + 0.5, so 28.
        return (int)(context.getResources().getDisplayMetrics().density * dps + 0.5f);
    }
}
