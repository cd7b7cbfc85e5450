package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZListViewResultEntity {
    private String banners;
    private String extension;
    private String nav;
    private MZBroadcastEntity broadcast;
    private String data;
    private String supportMediaActivity;
    private String needChannelIndexTop;
    private List<MZChannelJumpLabelEntity> channelJumpLabelItemList;

    public String getBanners() {
        return banners;
    }

    public void setBanners(String banners) {
        this.banners = banners;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public MZBroadcastEntity getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZBroadcastEntity broadcast) {
        this.broadcast = broadcast;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String isSupportMediaActivity() {
        return supportMediaActivity;
    }

    public void setSupportMediaActivity(String supportMediaActivity) {
        this.supportMediaActivity = supportMediaActivity;
    }

    public String isNeedChannelIndexTop() {
        return needChannelIndexTop;
    }

    public void setNeedChannelIndexTop(String needChannelIndexTop) {
        this.needChannelIndexTop = needChannelIndexTop;
    }

    public List<MZChannelJumpLabelEntity> getChannelJumpLabelItemList() {
        return channelJumpLabelItemList;
    }

    public void setChannelJumpLabelItemList(List<MZChannelJumpLabelEntity> channelJumpLabelItemList) {
        this.channelJumpLabelItemList = channelJumpLabelItemList;
    }
}
