package com.meizu.media.video.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A piece of background work that runs on one shared worker thread, after the serial tasks queued before it.
 */
public abstract class SerialTask implements Runnable {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SerialTask");
        thread.setDaemon(true);
        return thread;
    });

    protected abstract void doInBackground();

    @Override
    public final void run() {
        doInBackground();
    }

    public void executeInSerial() {
        SERIAL.execute(this);
    }
}
