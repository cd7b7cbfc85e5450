/*
 * encode and decode are the same byte-wise XOR, so applying either twice returns the input. The
 * base64 helpers carry the resulting bytes as text.
 */
package com.tencent.ads.utility;

import android.util.Base64;

/**
 * Encoding of the ad protocol's "data" parameter and patch links: a byte-wise XOR with the SDK's
 * key, carried as base64. decode(encode(x)) == x.
 */
public class EncryptUtil {
    private static final byte[] KEY = AdSetting.SDK_VERSION.getBytes();

    public static byte[] encode(byte[] plain) {
        return xor(plain);
    }

    public static byte[] decode(byte[] cipher) {
        return xor(cipher);
    }

    private static byte[] xor(byte[] in) {
        if (in == null) return null;
        byte[] out = new byte[in.length];
        // The key repeats over the input: with a key of length 3, byte 5 uses key byte 2. Output
        // length always equals input length.
        for (int i = 0; i < in.length; i++) out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        return out;
    }

    public static byte[] base64Decode(byte[] in) {
        // NO_WRAP means the text carries no line breaks.
        return in == null ? null : Base64.decode(in, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] in) {
        return in == null ? null : Base64.encodeToString(in, Base64.NO_WRAP);
    }
}
