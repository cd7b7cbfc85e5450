/*
 * Cancellation flag that one thread sets and another reads; volatile makes the set visible without
 * locking.
 */
package com.meizu.media.common.image;

/** A pending thumbnail load; callers only pass it around and may cancel it. */
public class ImageJob {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
