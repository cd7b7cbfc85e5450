/*
 * Null-tolerant string helpers: emptiness and blankness checks, a content comparison that accepts
 * any CharSequence, and deletion of regex matches.
 */
package com.meizu.media.utilslibrary;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(CharSequence first, CharSequence second) {
        // Any null or zero-length argument gives false, so equals("", "") and equals(null, null)
        // both return false.
        if(isEmpty(first) || isEmpty(second)) {
            return false;
        }else if(first == second) {
            return true;
        }else if(first != null && second != null) {
            int len = first.length();
            if(len != second.length()) {
                return false;
            }else if(first instanceof String && second instanceof String) {
                return first.equals(second);
            }else {
                // Mixed types, such as a String and a StringBuilder of equal length, fall through
                // to this char-by-char comparison.
                for(int i = 0; i < len; ++i) {
                    if(first.charAt(i) != second.charAt(i)) {
                        return false;
                    }
                }

                return true;
            }
        }else {
            return false;
        }
    }

    public static String removeMatches(String str, String regex) {
        // A null or empty input returns "" without compiling the pattern; otherwise every match of
        // regex is deleted.
        return isEmpty(str) ? "" : Pattern.compile(regex).matcher(str).replaceAll("");
    }
}
