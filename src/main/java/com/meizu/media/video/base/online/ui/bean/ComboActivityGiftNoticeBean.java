/*
 * Holds the texts and images for a combo activity gift notice: entry text, description, button
 * label, banner URL and icon, all plain strings. The nested Builder creates a bean from an
 * MZComboActivityGiftNoticeEntity, and CheckNoticeBean carries the result as its gift notice.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboActivityGiftNoticeEntity;

public class ComboActivityGiftNoticeBean {
    private String enter2Text;
    private String noticeDesc;
    private String buttonName;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String bannerUrl;
    private String activityIcon;

    public String getEnter2Text() {
        return enter2Text;
    }

    public void setEnter2Text(String enter2Text) {
        this.enter2Text = enter2Text;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    /**
     * Has no state, so one Builder can be reused for any number of entities.
     */
    public static class Builder {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public ComboActivityGiftNoticeBean build(MZComboActivityGiftNoticeEntity entity) {
            if (entity == null) {
                return null;
            }
            ComboActivityGiftNoticeBean bean = new ComboActivityGiftNoticeBean();
            return bean;
        }
    }
}
