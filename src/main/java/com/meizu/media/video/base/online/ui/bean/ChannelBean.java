/*
 * Mutable record whose categoryId string is stored by setCategoryId and returned by getCategoryId;
 * it is null until set.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ChannelBean {
    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setcImageUrl(String imageUrl) {
    }

    public void setcSourceTypeStr(String sourceTypeStr) {
    }

    public void setcTabs(ArrayList<ChannelTabBean> tabs) {
    }

    public void setcIsUseTab(boolean isUseTab) {
    }

    public String getcId() {
        return null;
    }

    public String getcTitle() {
        return null;
    }

    public void setcId(String id) {
    }

    public void setcTitle(String title) {
    }
}
