/*
 * Start, complete and cancel notifications, with no arguments or results.
 */
package com.meizu.media.comment.callback;

/** Host hook for one half-screen comment session. */
public interface LifecycleListener {
    void onStart();

    void onComplete();

    void onCancel();
}
