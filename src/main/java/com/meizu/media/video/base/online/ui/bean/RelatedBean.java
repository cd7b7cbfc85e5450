/*
 * Exposes c- and r-prefixed setters and one getter but declares no fields: every setter ignores
 * its argument and getcCategoryType always returns null, so nothing written through it can be read
 * back.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class RelatedBean {

    public void setcBehavior(String behavior) {
    }

    public void setcVid(String vid) {
    }

    public void setcChannelTabBean(ArrayList<ChannelTabBean> channelTabBean) {
    }

    public String getcCategoryType() {
        return null;
    }

    public void setcCategoryType(String categoryType) {
    }

    public void setcAid(String aid) {
    }

    public void setcTitle(String title) {
    }

    public void setrChannelName(String channelName) {
    }

    public void setrCount(String count) {
    }

    public void setcChannelCategoryId(String channelCategoryId) {
    }
}
