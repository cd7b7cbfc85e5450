/*
 * Wraps a single status string that stays null until set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class DataStatusBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
