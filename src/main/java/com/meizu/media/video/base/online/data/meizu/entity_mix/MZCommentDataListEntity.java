/*
 * Holds one batch of comments: a system time, two lists of MZCommentDataEntity for hot and new
 * comments, and a total count.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZCommentDataListEntity {
    private long systemTime;
    private List<MZCommentDataEntity> hotCommentList;
    private List<MZCommentDataEntity> newCommentList;
    /**
     * Set separately from the lists, so it need not equal the sum of their sizes; for example 2
     * hot and 10 new entries can come with a total of 250.
     */
    private int totalCount;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public List<MZCommentDataEntity> getHotCommentList() {
        return hotCommentList;
    }

    public void setHotCommentList(List<MZCommentDataEntity> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public List<MZCommentDataEntity> getNewCommentList() {
        return newCommentList;
    }

    public void setNewCommentList(List<MZCommentDataEntity> newCommentList) {
        this.newCommentList = newCommentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
