package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ChannelColumnBean<T> {
    public T mData;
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

    public void setData(List<ChannelBean> arg0) {
    }

    public void setData(List<TemplateBroadcastBean> arg0) {
    }
}
