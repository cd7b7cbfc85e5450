/*
 * Aggregates the sections of one list page: banners, extension entries and navigation entries each
 * wrapped in an MZMultiResultEntity, a broadcast, any number of content blocks, two flag strings
 * and jump labels. Each wrapper carries its section's title, theme, count and related links, so
 * callers read a section's metadata from the wrapper. Any section may be null if never set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZListViewResultEntity {
    private MZMultiResultEntity<List<MZBannerDataEntity>> banners;
    private MZMultiResultEntity<List<MZExtendEntity>> extension;
    private MZMultiResultEntity<List<MZNavEntity>> nav;
    private MZBroadcastEntity broadcast;
    /**
     * Each element is a separate content block wrapper; an empty list and a null list are distinct
     * states, and the list is stored exactly as given.
     */
    private List<MZMultiResultEntity<List<MZSimpleDataEntity>>> data;
    private String supportMediaActivity;
    private String needChannelIndexTop;
    private List<MZChannelJumpLabelEntity> channelJumpLabelItemList;

    public MZMultiResultEntity<List<MZBannerDataEntity>> getBanners() {
        return banners;
    }

    public void setBanners(MZMultiResultEntity<List<MZBannerDataEntity>> banners) {
        this.banners = banners;
    }

    public MZMultiResultEntity<List<MZExtendEntity>> getExtension() {
        return extension;
    }

    public void setExtension(MZMultiResultEntity<List<MZExtendEntity>> extension) {
        this.extension = extension;
    }

    public MZMultiResultEntity<List<MZNavEntity>> getNav() {
        return nav;
    }

    public void setNav(MZMultiResultEntity<List<MZNavEntity>> nav) {
        this.nav = nav;
    }

    public MZBroadcastEntity getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZBroadcastEntity broadcast) {
        this.broadcast = broadcast;
    }

    public List<MZMultiResultEntity<List<MZSimpleDataEntity>>> getData() {
        return data;
    }

    public void setData(List<MZMultiResultEntity<List<MZSimpleDataEntity>>> data) {
        this.data = data;
    }

    /**
     * Returns the raw string despite the is prefix; no boolean conversion happens here, so callers
     * interpret the text themselves, and null means it was never set.
     */
    public String isSupportMediaActivity() {
        return supportMediaActivity;
    }

    public void setSupportMediaActivity(String supportMediaActivity) {
        this.supportMediaActivity = supportMediaActivity;
    }

    /**
     * Like isSupportMediaActivity, this returns the stored string unchanged, not a boolean.
     */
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
