/*
 * Holds an int status and a next video id as two independent values; status is 0 and nextVid null
 * until set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class PlayNextVideoBean {
    private int status;
    private String nextVid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNextVid() {
        return nextVid;
    }

    public void setNextVid(String nextVid) {
        this.nextVid = nextVid;
    }
}
