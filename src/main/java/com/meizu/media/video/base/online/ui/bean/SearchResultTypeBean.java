package com.meizu.media.video.base.online.ui.bean;

public class SearchResultTypeBean {

    public String getcName() {
        return null;
    }

    public void setcId(String arg0) {
    }

    public void setcName(String arg0) {
    }

    public void setcNum(int arg0) {
    }

    public String getcId() {
        return null;
    }
}
