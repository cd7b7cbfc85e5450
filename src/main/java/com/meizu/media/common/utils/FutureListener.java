/*
 * Callback handed the finished future once the job it was started with is done.
 */
package com.meizu.media.common.utils;

public interface FutureListener<T> {
    void onFutureDone(Future<T> future);
}
