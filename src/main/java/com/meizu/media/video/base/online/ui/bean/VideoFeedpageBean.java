/*
 * Represents one entry of a video feed page. It holds content fields copied from an
 * MZVideoFeedpageEntity, together with display state flags, an ad bean, and ad SDK and ad config
 * objects. The nested Builder performs the copy: it maps the id, cp vid, cp source, title, image,
 * url, key, request JSON and cp flag, and leaves every other field at its default. Callers set
 * flags such as seenFlag, adview and needPlay, and the ad objects, afterwards. The public position
 * field is written directly.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;

public class VideoFeedpageBean {
    /**
     * Public and never set by the Builder, so it stays 0 until a caller assigns it.
     */
    public int position;
    /**
     * Starts false for every bean the Builder makes, since build never touches it.
     */
    private boolean seenFlag;
    private boolean adview;
    private boolean needPlay;
    private boolean upReport;
    private MzAdBean adBean;
    private boolean isUpReport;
    private String title;
    private String imageUrl;
    private String rsqJson;
    private boolean cp;
    private String id;
    private String cpSource;
    private String url;
    private String cpVid;
    private String key;
    /**
     * Both ad objects are held by reference. Build never fills them, so a feed bean made from an
     * entity carries none until setmAdData or setmAdEntity is called.
     */
    private AdData mAdData;
    private MZConfigAdEntity mAdEntity;

    public boolean isSeenFlag() {
        return seenFlag;
    }

    public void setSeenFlag(boolean seenFlag) {
        this.seenFlag = seenFlag;
    }

    public boolean isAdview() {
        return adview;
    }

    public void setAdview(boolean adview) {
        this.adview = adview;
    }

    public boolean isNeedPlay() {
        return needPlay;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setUpReport(boolean upReport) {
        this.upReport = upReport;
    }

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    public boolean isIsUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRsqJson() {
        return rsqJson;
    }

    public void setRsqJson(String rsqJson) {
        this.rsqJson = rsqJson;
    }

    public boolean isCp() {
        return cp;
    }

    public void setCp(boolean cp) {
        this.cp = cp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpSource() {
        return cpSource;
    }

    public void setCpSource(String cpSource) {
        this.cpSource = cpSource;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public AdData getmAdData() {
        return mAdData;
    }

    public MZConfigAdEntity getmAdEntity() {
        return mAdEntity;
    }

    public void setmAdData(AdData adData) {
        mAdData = adData;
    }

    public void setmAdEntity(MZConfigAdEntity adEntity) {
        mAdEntity = adEntity;
    }

    /**
     * Holds no state, so one Builder can convert many entities in turn.
     */
    public static class Builder {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public VideoFeedpageBean build(MZVideoFeedpageEntity entity) {
            // A null entity gives null rather than an empty bean, so a list mapped through build
            // can contain nulls wherever the entities were null.
            if (entity == null) {
                return null;
            }
            VideoFeedpageBean bean = new VideoFeedpageBean();
            bean.setId(entity.getId());
            bean.setCpVid(entity.getCpVid());
            bean.setCpSource(entity.getCpSource());
            bean.setTitle(entity.getTitle());
            bean.setImageUrl(entity.getImageUrl());
            bean.setUrl(entity.getUrl());
            bean.setKey(entity.getKey());
            bean.setRsqJson(entity.getRsqJson());
            bean.setCp(entity.isCp());
            return bean;
        }
    }
}
