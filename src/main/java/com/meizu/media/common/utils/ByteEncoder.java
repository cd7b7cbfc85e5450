/*
 * Encodes the bytes as single-line Base64 text, with no line breaks (NO_WRAP).
 */
package com.meizu.media.common.utils;

import android.util.Base64;

/** Base64 text of a signature digest. */
public class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
