/*
 * Computes MD5 digests of strings and returns them as lowercase hex. Each thread gets its own
 * MessageDigest from a ThreadLocal, because one digest object cannot be shared across threads.
 * toHexString turns the 16 digest bytes into 32 hex chars, high nibble first.
 */
package com.meizu.media.comment.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            return createDigest();
        }

        protected MessageDigest createDigest() {
            try {
                return MessageDigest
                        .getInstance("MD5");
            } catch (NoSuchAlgorithmException neverHappens) {
                throw new IllegalStateException(
                        "no md5 algorythm found");
            }
        }
    };

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String toHexString(byte[] b) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            result.append(byteToHex(b[i], true));
        }
        return result.toString();
    }

    private static String byteToHex(byte byt, boolean force) {
        int value;
        String result;

        // Adds 256 to a negative byte to get its unsigned value: byte -1 becomes 255 and yields
        // "ff", while byte 10 yields "0a".
        value = byt;
        if (value < 0) {
            value = value + 256;
        }
        // force: high nibble first; otherwise low nibble first
        result = force ? HEX_DIGITS[value / 16] + HEX_DIGITS[value % 16]
                : HEX_DIGITS[value % 16] + HEX_DIGITS[value / 16];
        return result;
    }

    public static String md5(String s) {
        // With no charset, getBytes uses the platform default, so the same text can hash
        // differently under different defaults.
        return md5WithCharset(s, null);
    }

    public static String md5WithCharset(String s, String encodingCharset) {
        try {
            // Create MD5 Hash
            s = new String(s);
            MessageDigest digest = digestHolder.get();

            if (encodingCharset == null)
                return toHexString(digest.digest(s.getBytes()));

            return toHexString(digest.digest(s.getBytes(encodingCharset)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
