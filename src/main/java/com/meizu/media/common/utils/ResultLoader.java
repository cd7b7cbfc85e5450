/*
 * Loader base class that keeps the last loaded result and redelivers it on restart. Subclasses get
 * a releaseResult hook for any result that is replaced, cancelled, delivered after reset, or
 * dropped on reset.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.concurrent.RejectedExecutionException;

public abstract class ResultLoader<T> extends AsyncTaskLoader<T> {
    private T result;

    public ResultLoader(Context context) {
        super(context);
    }

    protected void releaseResult(T result) {
    }

    public void onCanceled(T data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    public void deliverResult(T data) {
        // A non-null result arriving after reset has nobody to receive it, so it is released at
        // once instead of stored.
        if (isReset() && data != null) {
            releaseResult(data);
            return;
        }
        T oldResult = result;
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old result is released only after the new one is stored and delivered. It is not
        // released when the same object is delivered again.
        if (oldResult != null && oldResult != result) {
            releaseResult(oldResult);
        }
    }

    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        prepareLoad();
        // takeContentChanged is tested first so it is always called, which also clears the pending
        // change flag. A load is then forced if content changed, no result is held, or
        // shouldReload says so.
        if (takeContentChanged() || result == null || shouldReload()) {
            try {
                forceLoad();
            } catch (RejectedExecutionException e) {
                // the load is skipped when the executor rejects it
            }
        }
    }

    protected void onStopLoading() {
        cancelLoad();
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();
        // The held result is released and cleared after the load is cancelled, so a later start
        // has nothing cached to redeliver.
        if (result != null) {
            releaseResult(result);
            result = null;
        }
        releaseResources();
    }

    protected boolean shouldReload() {
        return false;
    }

    protected void prepareLoad() {
    }

    protected void releaseResources() {
    }
}
