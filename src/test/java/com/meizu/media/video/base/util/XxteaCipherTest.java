/*
 * Checks the cipher by decrypting its output with the reference decrypt below and comparing the
 * result with the input text, and checks that empty text encrypts to an empty string. decrypt
 * unpacks the Base64 into little-endian 32-bit words and builds a 128-bit key from at most the
 * first 16 UTF-8 bytes of the key. It then runs the rounds backwards and takes the plaintext byte
 * count from the last word.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class XxteaCipherTest {
    /**
     * The step that the round sum moves by; decrypt starts the sum at rounds times this value and
     * walks it back down by this value each round.
     */
    private static final int DELTA = 0x9e3779b9;

    /** Reference XXTEA decryption (the inverse of the cipher's rounds), for the round trip. */
    static String decrypt(String base64, String key) {
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        int[] v = new int[data.length / 4];
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i/4 at bit 8*(i%4), so byte 5 lands in bits 8 to 15 of v[1]; a
            // tail shorter than four bytes is dropped by the integer division.
            v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        int[] k = new int[4];
        for (int i = 0; i < kb.length && i < 16; i++) {
            // A key shorter than 16 bytes leaves the rest of k zero, and bytes past the sixteenth
            // are ignored.
            k[i >>> 2] |= (kb[i] & 0xff) << ((i & 3) << 3);
        }
        int n = v.length - 1;
        // Fewer words get more rounds: six words (n = 5) give 6 + 52/6 = 14 rounds.
        int rounds = 6 + 52 / (n + 1);
        int sum = rounds * DELTA, y = v[0], z;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            z = v[n];
            y = v[0] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            sum -= DELTA;
        }
        // The round trip passes only if encrypt stored the plaintext length as the last word,
        // because only the first len bytes are read back.
        int len = v[n];
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    @Test
    public void signedParameterDecryptsBackToItsText() {
        String data = "uid42&SER1&token=abc";
        String signed = XxteaCipher.encrypt(data, "YOUR_SIGN_KEY");
        assertEquals(data, decrypt(signed, "YOUR_SIGN_KEY"));
    }

    @Test
    public void emptyTextStaysEmpty() {
        // An empty input must give "" itself, not the Base64 of an encrypted block.
        assertEquals("", XxteaCipher.encrypt("", "YOUR_SIGN_KEY"));
    }
}
