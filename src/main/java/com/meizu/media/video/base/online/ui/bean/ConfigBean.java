/*
 * Bundles fetched configuration: a list of ConfigAdBean ads, a list of pre-page strings, and
 * lastConfigTime, a long that is 0 until set. ConstansBean.sConfigBean holds the process-wide
 * instance.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ConfigBean {
    private List<ConfigAdBean> ads;
    private List<String> prePages;
    private long lastConfigTime;

    public List<ConfigAdBean> getAds() {
        return ads;
    }

    public void setAds(List<ConfigAdBean> ads) {
        this.ads = ads;
    }

    public List<String> getPrePages() {
        return prePages;
    }

    public void setPrePages(List<String> prePages) {
        this.prePages = prePages;
    }

    public long getLastConfigTime() {
        return lastConfigTime;
    }

    public void setLastConfigTime(long lastConfigTime) {
        this.lastConfigTime = lastConfigTime;
    }
}
