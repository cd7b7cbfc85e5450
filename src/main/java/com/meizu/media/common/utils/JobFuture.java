/*
 * Marker type with no members of its own; ServiceUtils.FutureTask implements it, so callbacks can
 * take the future under this name.
 */
package com.meizu.media.common.utils;

public interface JobFuture<T> extends Future<T> {
}
