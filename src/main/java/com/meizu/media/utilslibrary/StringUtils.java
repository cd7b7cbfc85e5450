package com.meizu.media.utilslibrary;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(CharSequence arg1, CharSequence arg2) {
        // A null or empty argument always gives false, so two empty strings are not equal.
        if(isEmpty(arg1) || isEmpty(arg2)) {
            return false;
        }else if(arg1 == arg2) {
            return true;
        }else if(arg1 != null && arg2 != null) {
            int len = arg1.length();
            if(len != arg2.length()) {
                return false;
            }else if(arg1 instanceof String && arg2 instanceof String) {
                return arg1.equals(arg2);
            }else {
                // Other CharSequence types are compared char by char, so a String and a
                // StringBuilder with the same text are equal.
                for(int i = 0; i < len; ++i) {
                    if(arg1.charAt(i) != arg2.charAt(i)) {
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
        // A null or empty input returns "", never null.
        return isEmpty(str) ? "" : Pattern.compile(regex).matcher(str).replaceAll("");
    }
}
