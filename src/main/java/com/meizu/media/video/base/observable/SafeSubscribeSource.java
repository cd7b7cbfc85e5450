/*
 * Adapts a synchronous load() into an RxJava source; load() runs inside subscribe on the
 * subscribing thread. A non-null result is emitted with onNext and no onComplete follows it, so
 * the stream stays open after its one item.
 */
package com.meizu.media.video.base.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.util.Log;

/**
 * Calls load() and passes a non-null result to emitter.onNext. A null result calls onComplete instead.
 */
public abstract class SafeSubscribeSource<T> implements ObservableOnSubscribe<T> {
    private static final String TAG = SafeSubscribeSource.class.getSimpleName();

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        try {
            T result = load();
            if (result == null) {
                if (emitter != null) {
                    emitter.onComplete();
                }
            } else {
                if (emitter != null) {
                    emitter.onNext(result);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "subscribe error:" + e.toString());
            e.printStackTrace();
            // The error is passed on only while the subscriber is still attached; after disposal
            // the exception is only logged and printed.
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }

    /**
     * Subclasses do the blocking fetch here, and returning null means there is nothing to emit.
     */
    abstract T load();
}
