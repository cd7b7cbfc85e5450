/*
 * ServiceUtils.deliver calls all four overloads in turn on the main thread with the same future,
 * so a callback that overrides more than one of them sees the result more than once.
 */
package com.meizu.media.common.utils;

/**
 * Completion callback of ServiceUtils.submit. Callers receive the finished future under one of
 * several names; ServiceUtils calls each form, a callback overrides the one it uses.
 */
public interface ResultCallback<T> {
    default void onFutureDone(FutureResult<T> future) {
    }

    default void onFutureDone(TaskFuture<T> future) {
    }

    default void onFutureDone(ResultFuture<T> future) {
    }

    default void onFutureDone(JobFuture<T> future) {
    }
}
