/*
 * Generic reply wrapper holding an int errno and a payload of type T; errno reads 0 until set, and
 * data reads null.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKBaseEntity<T> {
    private int errno;
    private T data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
