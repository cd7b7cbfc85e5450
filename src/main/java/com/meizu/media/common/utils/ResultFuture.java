/*
 * Marker type with no members of its own; ServiceUtils.FutureTask implements it, so the future can
 * be passed under this name.
 */
package com.meizu.media.common.utils;

public interface ResultFuture<T> extends Future<T> {
}
