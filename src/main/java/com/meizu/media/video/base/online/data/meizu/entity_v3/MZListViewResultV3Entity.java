/*
 * Carries one list-view page: end and pageContext strings; banners, nav and extension sections,
 * each wrapped in MZMultiResultV3Entity; a single broadcast; a list of data sections; two more
 * flag-like strings; and a list of channel jump labels. Every accessor only reads or writes its
 * field, and all fields start null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelJumpLabelEntity;
import java.util.List;

public class MZListViewResultV3Entity {
    private String end;
    private String pageContext;
    private MZMultiResultV3Entity<List<MZBannerDataV3Entity>> banners;
    private MZMultiResultV3Entity<List<MZExtendV3Entity>> nav;
    private MZBroadcastV3Entity broadcast;
    /**
     * Each element is its own MZMultiResultV3Entity section holding a list of MZSimpleDataV3Entity
     * items, so the page body is a list of sections rather than one flat list of items.
     */
    private List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> data;
    private String supportMediaActivity;
    private String needChannelIndexTop;
    private List<MZChannelJumpLabelEntity> channelJumpLabelItemList;
    private MZMultiResultV3Entity<List<MZExtendV3Entity>> extension;

    /**
     * Named like a boolean getter but returns the end String unchanged. Callers compare its text,
     * and a value that was never set is null, not false.
     */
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

    public MZMultiResultV3Entity<List<MZBannerDataV3Entity>> getBanners() {
        return banners;
    }

    public void setBanners(MZMultiResultV3Entity<List<MZBannerDataV3Entity>> banners) {
        this.banners = banners;
    }

    public MZMultiResultV3Entity<List<MZExtendV3Entity>> getNav() {
        return nav;
    }

    public void setNav(MZMultiResultV3Entity<List<MZExtendV3Entity>> nav) {
        this.nav = nav;
    }

    public MZBroadcastV3Entity getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZBroadcastV3Entity broadcast) {
        this.broadcast = broadcast;
    }

    public List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> getData() {
        return data;
    }

    public void setData(List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> data) {
        this.data = data;
    }

    /**
     * Follows the same pattern as isEnd: it returns the raw String with no parsing.
     * isNeedChannelIndexTop below behaves the same way.
     */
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

    public MZMultiResultV3Entity<List<MZExtendV3Entity>> getExtension() {
        return extension;
    }

    public void setExtension(MZMultiResultV3Entity<List<MZExtendV3Entity>> extension) {
        this.extension = extension;
    }
}
