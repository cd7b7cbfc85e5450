/*
 * Holds config: whether caching is needed, the time of the last config, a list of MZConfigAdEntity
 * ads, and two string lists, prePages and adWhiteList.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZConfigEntity {
    /**
     * Primitive boolean, false when never set.
     */
    private boolean needCached;
    /**
     * Primitive long, 0 when never set, so an unset value compares below any positive time.
     */
    private long lastConfigTime;
    private List<MZConfigAdEntity> ads;
    private List<String> prePages;
    /**
     * Kept by reference and null when never set; calling contains() on a null list throws
     * NullPointerException, so null and empty behave differently here.
     */
    private List<String> adWhiteList;

    public boolean isNeedCached() {
        return needCached;
    }

    public void setNeedCached(boolean needCached) {
        this.needCached = needCached;
    }

    public long getLastConfigTime() {
        return lastConfigTime;
    }

    public void setLastConfigTime(long lastConfigTime) {
        this.lastConfigTime = lastConfigTime;
    }

    public List<MZConfigAdEntity> getAds() {
        return ads;
    }

    public void setAds(List<MZConfigAdEntity> ads) {
        this.ads = ads;
    }

    public List<String> getPrePages() {
        return prePages;
    }

    public void setPrePages(List<String> prePages) {
        this.prePages = prePages;
    }

    public List<String> getAdWhiteList() {
        return adWhiteList;
    }

    public void setAdWhiteList(List<String> adWhiteList) {
        this.adWhiteList = adWhiteList;
    }
}
