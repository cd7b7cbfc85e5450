/*
 * Wraps a DownloadCallback so that callers such as MzUpdateComponentService never have to handle
 * its exceptions. Any failure is logged and swallowed.
 */
package com.meizu.update.remote;

import android.os.Bundle;
import android.util.Log;

/** Hands download events on to a callback, dropping the callback's failures. */
public class DownloadCallbackProxy {
    private final DownloadCallback callback;

    public DownloadCallbackProxy(DownloadCallback callback) {
        this.callback = callback;
    }

    public void onProgress(int progress, Bundle data) {
        try {
            callback.onProgress(progress, data);
        } catch (Exception e) {
            Log.w("DownloadCallbackProxy", "onProgress failed", e);
        }
    }

    public void onResult(int resultCode, Bundle data) {
        try {
            callback.onResult(resultCode, data);
        } catch (Exception e) {
            Log.w("DownloadCallbackProxy", "onResult failed", e);
        }
    }
}
