/*
 * Encrypts a string with XXTEA-style block mixing. The bytes of the text and of the key are packed
 * little-endian into 32-bit words, and the data also gets its byte length appended as an extra
 * word. bteaEncode mixes the words in place, and the result is turned back into bytes and encoded
 * with ByteEncoder. No decryption is present.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.ByteEncoder;

public class XxteaCipher {
    private static final int DELTA = 0x9e3779b9;  //魔数
    private static final int DEFAULT_ROUNDS_LENGTH = 52;   //默认轮数

    private static byte[] encryptBytes(byte[] v, byte[] k) {
        // Empty input is returned unchanged, so encrypting "" encodes an empty array.
        if (v.length == 0) {
            return v;
        }
        return toByteArray(bteaEncode(toIntArray(v, true), toIntArray(k, false)), false);
    }


    private static int[] bteaEncode(int[] v, int[] key) {
        int n = v.length - 1;
        // When called from encryptBytes, the array always has at least two words because the
        // length word is appended, so this guard does not trigger there.
        if (n < 1) {
            return v;
        }

        // Keys shorter than four words are padded with zeros. For longer keys, only the first four
        // words are used, because the index is (p & 3) ^ e.
        if (key.length < 4) {
            int[] key2 = new int[4];
            System.arraycopy(key, 0, key2, 0, key.length);
            key = key2;
        }

        int z = v[n], y = v[0];
        // Example: 8 input bytes give 2 data words plus the length word, so n is 2 and the rounds
        // are 6 + 52 / 3 = 23.
        int rounds = 6 + DEFAULT_ROUNDS_LENGTH / (n + 1);
        int sum = 0, e,mx;
        do {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p+1];
                // int addition wraps modulo 2^32 and >>> is an unsigned shift, which gives
                // unsigned 32-bit word arithmetic.
                mx = ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
                z = v[p] += mx;
            }
            y = v[0];
            // After the loop p equals n, so the last word is mixed with v[0] as its neighbour,
            // wrapping the chain around.
            mx = ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
            z = v[n] += mx;
        } while (--rounds > 0);
        return v;
    }


    private static int[] toIntArray(byte[] byteArray, boolean withLength) {
        // The word count is the byte length divided by four and rounded up. Example: 5 bytes give
        // 2 words, or 3 with the length word, and that last word holds 5.
        int length = (byteArray.length & 3) == 0 ? (byteArray.length >>> 2) : ((byteArray.length >>> 2) + 1);
        int intArray[];
        if (withLength) {
            intArray = new int[length + 1];
            intArray[length] = byteArray.length;
        } else {
            intArray = new int[length];
        }
        int len = byteArray.length;
        int i;
        for (i = 0; i < len; i++) {
            // Byte i goes into word i / 4 at bit offset 8 * (i % 4), which is little-endian. The
            // mask keeps negative bytes from setting the high bits.
            intArray[i >>> 2] |= (byteArray[i] & 0xff) << ((i & 3) << 3);
        }
        return intArray;
    }


    private static byte[] toByteArray(int[] intArray, boolean withLength) {
        // encryptBytes passes false, so the output is four bytes per word including the encrypted
        // length word. Example: 5 input bytes become 12 output bytes.
        int length = withLength ? intArray[intArray.length - 1] : (intArray.length << 2);
        byte byteArray[] = new byte[length];

        for (int i = 0; i < length; i++) {
            byteArray[i] = (byte) (intArray[i >>> 2] >>> ((i & 3) << 3));
        }
        return byteArray;

    }


    // 加密的key以byte数组的形式使用
    public static String encrypt(String str, String key) {
        // getBytes uses the platform default charset for both the text and the key.
        return ByteEncoder.encode(encryptBytes(str.getBytes(), key.getBytes()));
    }
}
