package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class RelatedBean {

    public void setcBehavior(String arg0) {
    }

    public void setcVid(String arg0) {
    }

    public void setcChannelTabBean(ArrayList<ChannelTabBean> arg0) {
    }

    public String getcCategoryType() {
        return null;
    }

    public void setcCategoryType(String arg0) {
    }

    public void setcAid(String arg0) {
    }

    public void setcTitle(String arg0) {
    }

    public void setrChannelName(String arg0) {
    }

    public void setrCount(String arg0) {
    }

    public void setcChannelCategoryId(String arg0) {
    }
}
