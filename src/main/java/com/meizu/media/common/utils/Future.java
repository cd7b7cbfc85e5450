/*
 * Result handle of a background job: get waits until it is done, cancel only marks it, and
 * getResult is a default alias of get.
 */
package com.meizu.media.common.utils;

/** The pending or finished result of a job run by ServiceUtils or DefaultTaskPolicy. */
public interface Future<T> {
    T get();

    default T getResult() {
        return get();
    }

    boolean isCancelled();

    boolean isDone();

    void cancel();

    void waitDone();
}
