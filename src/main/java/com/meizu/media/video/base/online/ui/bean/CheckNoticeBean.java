/*
 * Carries a subscribe count and a gift notice. The count is a boxed Integer, so it is null when
 * unset, and ConstansBean.sCheckNoticeBean holds one shared instance.
 */
package com.meizu.media.video.base.online.ui.bean;

public class CheckNoticeBean {
    private Integer subscribeCount;
    private ComboActivityGiftNoticeBean giftNoticeBean;

    public Integer getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(Integer subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public ComboActivityGiftNoticeBean getGiftNoticeBean() {
        return giftNoticeBean;
    }

    public void setGiftNoticeBean(ComboActivityGiftNoticeBean giftNoticeBean) {
        this.giftNoticeBean = giftNoticeBean;
    }

    public void setmUnreadMessageCount(Integer unreadMessageCount) {
    }
}
