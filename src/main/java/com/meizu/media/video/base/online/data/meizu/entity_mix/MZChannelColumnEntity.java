/*
 * Generic wrapper pairing a title with one payload of type T; MZChannelResultEntity uses it with
 * lists of categories and broadcasts.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZChannelColumnEntity<T> {
    private T data;
    private String title;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
