package com.meizu.media.video.base.online.ui.bean;

public class ResultBaseBean {
    public String mData;
    public DataStatusBean mStatus;
}
