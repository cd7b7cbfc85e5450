/*
 * Closes any number of Closeables, skipping nulls and swallowing IOException so that one failure
 * doesn't stop the rest; close is the one-argument form.
 */
package com.meizu.media.utilslibrary;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
