/*
 * A Future subtype that declares no members of its own.
 */
package com.meizu.media.common.utils;

public interface TaskFuture<T> extends Future<T> {
}
