package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelJumpLabelEntity;
import java.util.List;

public class MZListViewResultV3Entity {
    private String end;
    private String pageContext;
    private String banners;
    private String nav;
    private MZBroadcastV3Entity broadcast;
    private String data;
    private String supportMediaActivity;
    private String needChannelIndexTop;
    private List<MZChannelJumpLabelEntity> channelJumpLabelItemList;
    private String extension;

    public String isEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public String getBanners() {
        return banners;
    }

    public void setBanners(String banners) {
        this.banners = banners;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public MZBroadcastV3Entity getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZBroadcastV3Entity broadcast) {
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
