/*
 * Result callback: onSuccess gets the value and status code, onError only the code.
 */
package com.meizu.media.comment.data;

/**
 * 统一回调callback2
 */
public interface Callback2<T> {
    void onSuccess(T t, int statusCode);
    void onError(int statusCode);
}
