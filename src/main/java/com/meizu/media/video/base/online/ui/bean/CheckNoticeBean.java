package com.meizu.media.video.base.online.ui.bean;

public class CheckNoticeBean {
    private Integer subscribeCount;

    public Integer getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(Integer subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setmUnreadMessageCount(Integer arg0) {
    }
}
