package com.meizu.media.video.base.online.ui.bean;

public class MyPointBean {
    private String totalPoint;
    private String url;

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Builder {
    }
}
