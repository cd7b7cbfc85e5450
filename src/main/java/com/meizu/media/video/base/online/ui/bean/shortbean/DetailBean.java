/*
 * Holds four InnerBean texts for a detail screen, one for each stage: before, remind, installing
 * and installed. Each is stored by reference and stays null until set, so a reader must handle a
 * missing stage.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class DetailBean {
    private InnerBean before;
    private InnerBean remind;
    private InnerBean installing;
    private InnerBean installed;

    public InnerBean getBefore() {
        return before;
    }

    public void setBefore(InnerBean before) {
        this.before = before;
    }

    public InnerBean getRemind() {
        return remind;
    }

    public void setRemind(InnerBean remind) {
        this.remind = remind;
    }

    public InnerBean getInstalling() {
        return installing;
    }

    public void setInstalling(InnerBean installing) {
        this.installing = installing;
    }

    public InnerBean getInstalled() {
        return installed;
    }

    public void setInstalled(InnerBean installed) {
        this.installed = installed;
    }
}
