/*
 * Reports download state changes, whether the user caused them, and progress in percent.
 */
package com.meizu.update.common;

/** Listener of the update download's state and progress (0..100). */
public interface UpdateCallback {
    void onStateChanged(int state, boolean fromUser);

    void onProgressChanged(int progress);
}
