/*
 * Lazily started HandlerThread shared by every caller; the synchronized accessor ensures that
 * concurrent first calls start only one thread.
 */
package com.tencent.ads.common.utils;

import android.os.HandlerThread;
import android.os.Looper;

/** One background looper for the SDK's small jobs (cache writes and trims). */
public class AdDaemon {
    private static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("AdDaemon");
            thread.start();
        }
        // getLooper waits until the started thread has prepared its looper.
        return thread.getLooper();
    }
}
