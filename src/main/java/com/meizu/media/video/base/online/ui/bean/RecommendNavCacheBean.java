/*
 * Holds a navigation list with a long timestamp and an app version string; getNav and setNav pass
 * the same ArrayList instance, so edits made through a returned list change the held one.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class RecommendNavCacheBean {
    private long lastTime;
    private String appVer;
    private ArrayList<TemplateExtensionBean> nav;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public ArrayList<TemplateExtensionBean> getNav() {
        return nav;
    }

    public void setNav(ArrayList<TemplateExtensionBean> nav) {
        this.nav = nav;
    }
}
