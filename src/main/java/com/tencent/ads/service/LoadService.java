/*
 * A shared instance feeds one worker thread, so images load one at a time in submission order.
 * pending holds requests queued but not yet started, which lets stop() cancel them. A load that
 * has already started runs to the end and still calls its listener.
 */
package com.tencent.ads.service;

import android.graphics.Bitmap;

import com.tencent.ads.utility.FileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches ad images off the UI thread; stop() cancels the loads still pending. */
public class LoadService {
    private static final LoadService INSTANCE = new LoadService();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<ImageLoad> pending = new ArrayList<ImageLoad>();

    public static LoadService getInstance() {
        return INSTANCE;
    }

    public void loadImage(final ImageLoad load) {
        synchronized (pending) {
            pending.add(load);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    // Removed before the cancel check, so from this point stop() can no longer
                    // reach the load.
                    pending.remove(load);
                }
                if (load.isCanceled()) return;
                // No md5 is passed, so any cached file for the URL is reused without a checksum.
                Bitmap b = FileCache.loadImage(load.getUrl(), null);
                // The listener runs on the worker thread, not the UI thread, and receives null
                // when loading failed.
                if (load.getLoadListener() != null) load.getLoadListener().onReceived(b);
            }
        });
    }

    public void stop() {
        synchronized (pending) {
            for (ImageLoad l : pending) l.cancel();
            pending.clear();
        }
    }
}
