/*
 * Base for polling loops run on a caller-supplied thread: run() marks itself running, does one
 * preparation step, then alternates work and sleep. stop() may be called from any thread; the
 * flags are volatile so the loop sees the change.
 */
package com.tencent.ads.service;

/**
 * A runnable that, on its own thread, calls doPreparation() once and then doRepeatedWork() every
 * interval ms until stop().
 */
public abstract class BaseTimerRunnable implements Runnable {
    private final long interval;
    private volatile boolean running;
    private volatile boolean stopRequested;

    public BaseTimerRunnable(long interval) {
        this.interval = interval;
    }

    public BaseTimerRunnable() {
        // Default period of 200 ms between work calls.
        this(200);
    }

    protected void doPreparation() {
    }

    protected abstract void doRepeatedWork();

    @Override
    public void run() {
        running = true;
        doPreparation();
        // stop() takes effect only at this check, so a work call and sleep already under way
        // finish first.
        while (running && !stopRequested) {
            doRepeatedWork();
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the loop just as stop() does.
                running = false;
            }
        }
        // Resets both flags so the same object can be run again afterwards.
        running = false;
        stopRequested = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        stopRequested = true;
        running = false;
    }
}
