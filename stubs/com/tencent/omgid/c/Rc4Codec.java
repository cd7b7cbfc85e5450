// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): the RC4 obscuring of the id server's
// traffic. The stand-in keys it with the OMGID app id the SDK was started with (setKey).
package com.tencent.omgid.c;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Rc4Codec {
    private static volatile byte[] key = "omgid".getBytes(StandardCharsets.UTF_8);

    public static void setKey(String k) {
        if (k != null && !k.isEmpty()) {
            key = k.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** RC4 of the data (the same call undoes it). */
    public static byte[] encrypt(byte[] data) {
        byte[] s = new byte[256];
        for (int i = 0; i < 256; i++) {
            s[i] = (byte) i;
        }
        byte[] k = key;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + k[i % k.length]) & 0xFF;
            byte t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            byte t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    public static byte[] decrypt(byte[] data) {
        return encrypt(data);
    }

    /** Base64 (URL-safe, no padding) of the RC4 of the data. */
    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(encrypt(data), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
