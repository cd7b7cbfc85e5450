/*
 * Queues rich media downloads on a single background thread, so zips are fetched and unpacked in
 * the order requested.
 */
package com.tencent.ads.service;

import com.tencent.ads.utility.RichMediaCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Prefetches rich media zips into RichMediaCache, one at a time. */
public class RichMediaLoadService {
    private static final RichMediaLoadService INSTANCE = new RichMediaLoadService();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RichMediaLoadService get() {
        return INSTANCE;
    }

    public synchronized void loadRichMedia(final String zipUrl) {
        // stop() leaves a shut-down executor behind; this replaces it so loading works again after
        // stop. Both methods are synchronized so the swap and the submit cannot interleave with a
        // stop.
        if (executor.isShutdown()) executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RichMediaCache.fetch(zipUrl);
            }
        });
    }

    public synchronized void stop() {
        // Interrupts the running fetch and drops the queued ones.
        executor.shutdownNow();
    }
}
