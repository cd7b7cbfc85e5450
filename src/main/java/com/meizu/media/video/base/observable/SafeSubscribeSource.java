package com.meizu.media.video.base.observable;

import a.a.d_2;
import a.a.e_2;

import android.util.Log;

/**
 * Calls load() and passes a non-null result to emitter.a. A null result calls g_ instead.
 */
public abstract class SafeSubscribeSource<T> implements e_2<T> {
    private static final String TAG = SafeSubscribeSource.class.getSimpleName();

    @Override
    public void a(d_2<T> emitter) throws Exception {
        try {
            T result = load();
            if (result == null) {
                if (emitter != null) {
                    emitter.g_();
                }
            } else {
                if (emitter != null) {
                    emitter.a(result);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "subscribe error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract T load();
}
