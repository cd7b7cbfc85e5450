package com.meizu.media.video.base.callback;

/**
 * Single-method callback that receives one result of type T.
 */
public interface ResultCallback<T> {

    /**
     * Receives a result.
     * @param result data
     */
    void accept(T result);
}
