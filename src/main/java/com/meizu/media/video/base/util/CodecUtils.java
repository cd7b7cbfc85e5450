/*
 * Computes MD5 digests of text through one routine, hash, that the other digest names all call. It
 * turns the charset name into a Charset, digests the text's bytes and writes each byte as two
 * lower-case hex digits. The remaining static methods pass straight through to CommonUtil under
 * other names.
 */
package com.meizu.media.video.base.util;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signatures (lower-case hex) for cached beans and request parameters, and a few of
 * CommonUtil's lookups under the names some callers use.
 */
public class CodecUtils {
    private CodecUtils() {
    }

    /** MD5 of the text in the given charset ("UTF_8" is read as UTF-8), as 32 lower-case hex digits. */
    public static String hash(String text, String charset) {
        if (text == null) {
            // Null text gives null rather than the digest of an empty string.
            return null;
        }
        Charset cs;
        try {
            // Underscores become hyphens, so "UTF_8" is read as "UTF-8", and a null name means
            // UTF-8. An unknown or malformed name throws a runtime exception from Charset.forName,
            // and the code then falls back to UTF-8.
            cs = Charset.forName(charset == null ? "UTF-8" : charset.replace('_', '-'));
        } catch (RuntimeException e) {
            cs = Charset.forName("UTF-8");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(cs));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // High nibble first, then low nibble. The masks remove the sign extension of
                // negative bytes, so byte 0x0a gives "0a" and byte -1 gives "ff". The result is
                // always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String text, String charset) {
        return hash(text, charset);
    }

    public static String encode(String text, String charset) {
        return hash(text, charset);
    }

    public static String encodeString(String text, String charset) {
        return hash(text, charset);
    }

    public static String sign(String text) {
        return hash(text, "UTF-8");
    }

    public static String md5(String text) {
        return hash(text, "UTF-8");
    }

    public static boolean isEqualOrBothEmpty(String a, String b) {
        return CommonUtil.isEqualOrBothEmpty(a, b);
    }

    public static String getSearchSourceName(String name) {
        return CommonUtil.getSearchSourceName(name);
    }

    public static int getSupportSdkVersion() {
        return CommonUtil.getSupportSdkVersion();
    }

    public static String getSupportVip() {
        // CommonUtil's value returned as its decimal text.
        return String.valueOf(CommonUtil.getSupportVip());
    }

    public static String getAppVersionName(Context context) {
        return CommonUtil.getAppVersionName(context);
    }

    public static boolean isTablet() {
        return CommonUtil.isTablet();
    }
}
