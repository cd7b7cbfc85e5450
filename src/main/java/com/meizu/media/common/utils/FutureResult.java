/*
 * The defaults answer null from getResult and route get to getResult, so an implementor that only
 * handles onFutureDone yields no result.
 */
package com.meizu.media.common.utils;

/**
 * Used two ways by the callers: as a completion callback (onFutureDone) and, as handed to
 * ResultCallback, as the finished result (getResult/get). The futures of ServiceUtils implement both.
 */
public interface FutureResult<T> {
    void onFutureDone(Future<T> future);

    default T getResult() {
        return null;
    }

    default T get() {
        return getResult();
    }
}
