/*
 * Exposes two navigation icon strings and an isProxyId flag as public fields that callers read and
 * write directly. The c-prefixed setters have empty bodies, and the class declares no fields for
 * their values.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class TemplateExtensionBean {
    public String bottomNavIcon;
    public String bottomNavSelectedIcon;
    public boolean isProxyId;

    public void setcBehavior(String behavior) {
    }

    public void setcVid(String vid) {
    }

    public void setcChannelTabBean(ArrayList<ChannelTabBean> channelTabBean) {
    }

    public void setcCategoryType(String categoryType) {
    }

    public void setcAid(String aid) {
    }

    public void setcTitle(String title) {
    }

    public void setcImageUrl(String imageUrl) {
    }

    public void setcChannelCategoryId(String channelCategoryId) {
    }
}
