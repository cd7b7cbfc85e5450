/*
 * Generic holder that pairs a title with a payload of type T; getData and setData work on the
 * private data field.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ChannelColumnBean<T> {
    public T mData;
    private String title;
    private T data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
