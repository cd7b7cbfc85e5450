/*
 * Gzips or gunzips whole in-memory buffers, returning null for null input or for an IOException
 * such as corrupt gzip data.
 */
package com.tencent.qqlive.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** gzip of whole buffers; null when the data cannot be (de)compressed. */
public class CompressUtils {
    public static byte[] compressGZIP(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // close must come before toByteArray, because it finishes deflating and writes the
            // gzip trailer; without it the output is cut short.
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] decompressGZIP(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies up to 4096 bytes per round until read reports the end, so output of any size
            // is collected.
            while ((n = gzip.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
