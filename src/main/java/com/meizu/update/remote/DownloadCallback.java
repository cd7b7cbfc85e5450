/*
 * Declares progress and result callbacks that may throw RemoteException, plus an empty abstract
 * Stub that implementers can extend.
 */
package com.meizu.update.remote;

import android.os.Bundle;
import android.os.RemoteException;

/** Callback of the update download (progress, then one result: 0 done with "apk_path", 1 deferred/failed, 2 cancelled). */
public interface DownloadCallback {
    void onProgress(int progress, Bundle data) throws RemoteException;

    void onResult(int resultCode, Bundle data) throws RemoteException;

    abstract class Stub implements DownloadCallback {
    }
}
