/*
 * Holds a single status string behind a plain getter and setter.
 */
package com.meizu.media.video.base.online.data.meizu.entity;

public class MZHeaderEntity {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
