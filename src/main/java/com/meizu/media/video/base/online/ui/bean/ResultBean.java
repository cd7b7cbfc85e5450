package com.meizu.media.video.base.online.ui.bean;

public class ResultBean {
    public String mData;
    public DataStatusBean mStatus;
}
