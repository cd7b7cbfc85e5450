// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// A running load; c() cancels it.
package com.a.a.g;

public class Request {
    private volatile boolean cancelled;
    private volatile boolean complete;

    public void c() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void complete() {
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }
}
