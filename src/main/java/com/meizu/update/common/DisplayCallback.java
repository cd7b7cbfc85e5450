/*
 * Receives the result code of an update prompt together with the update it concerns.
 */
package com.meizu.update.common;

import com.meizu.update.UpdateInfo;

/** Outcome of an update prompt: 0 installed/started, 1 deferred, 2 cancelled. */
public interface DisplayCallback {
    void onResult(int result, UpdateInfo info);
}
