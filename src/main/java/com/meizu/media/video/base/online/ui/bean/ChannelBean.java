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

    public void setcImageUrl(String arg0) {
    }

    public void setcSourceTypeStr(String arg0) {
    }

    public void setcTabs(ArrayList<ChannelTabBean> arg0) {
    }

    public void setcIsUseTab(boolean arg0) {
    }

    public String getcId() {
        return null;
    }

    public String getcTitle() {
        return null;
    }

    public void setcId(String arg0) {
    }

    public void setcTitle(String arg0) {
    }
}
