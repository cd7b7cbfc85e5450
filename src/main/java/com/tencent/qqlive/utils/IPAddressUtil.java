/*
 * Checks by syntax alone whether a string is a literal IPv4 or IPv6 address; a host name fails
 * both checks.
 */
package com.tencent.qqlive.utils;

/** Tells literal IPv4 and IPv6 addresses apart from host names, without any lookup. */
public class IPAddressUtil {
    public static boolean isIPv4LiteralAddress(String src) {
        return isValidIPv4Address(src);
    }

    /** Four dotted decimal parts of 0 to 255. */
    public static boolean isValidIPv4Address(String src) {
        if (src == null) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and is
        // refused, instead of passing as four.
        String[] parts = src.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            // Up to three digits are allowed, so "010" passes and parses as 10, while "0010" is
            // refused.
            if (p.isEmpty() || p.length() > 3) {
                return false;
            }
            for (int i = 0; i < p.length(); i++) {
                if (!Character.isDigit(p.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(p) > 255) {
                return false;
            }
        }
        return true;
    }

    /** Hex groups separated by colons (at most one "::"), an optional trailing IPv4 part and zone ("%eth0"). */
    public static boolean isIPv6LiteralAddress(String src) {
        if (src == null || src.indexOf(':') < 0) {
            return false;
        }
        int zone = src.indexOf('%');
        if (zone >= 0) {
            src = src.substring(0, zone);
        }
        if (src.indexOf("::") != src.lastIndexOf("::")) {
            return false;
        }
        String[] groups = src.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String g = groups[i];
            if (g.isEmpty()) {
                continue;
            }
            if (i == groups.length - 1 && g.indexOf('.') >= 0) {
                if (!isValidIPv4Address(g)) {
                    return false;
                }
                count += 2;
                continue;
            }
            if (g.length() > 4) {
                return false;
            }
            for (int k = 0; k < g.length(); k++) {
                if (Character.digit(g.charAt(k), 16) < 0) {
                    return false;
                }
            }
            count++;
        }
        // Without "::", exactly eight groups are needed; with it, fewer than eight. So
        // "1:2:3:4:5:6:7::" (seven groups) passes, but "1::2:3:4:5:6:7:8" (eight) fails.
        return src.contains("::") ? count < 8 : count == 8;
    }
}
