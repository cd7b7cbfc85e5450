/*
 * Adds an interval, an open flag and an array of positions to the same four stage InnerBeans; all
 * of them are set and read unchanged.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class DiscoveryBean {
    /**
     * Defaults to 0, and open defaults to false, when they are never set.
     */
    private int interval;
    private InnerBean before;
    private InnerBean remind;
    private InnerBean installing;
    private InnerBean installed;
    private boolean open;
    /**
     * The array is stored and returned by reference, not copied, so writing into getPositions()
     * changes this bean. It is null until set, not empty.
     */
    private int[] positions;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int[] getPositions() {
        return positions;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }
}
