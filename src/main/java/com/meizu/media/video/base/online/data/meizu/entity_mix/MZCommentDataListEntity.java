package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCommentDataListEntity {
    private long systemTime;
    private MZCommentDataEntity hotCommentList;
    private MZCommentDataEntity newCommentList;
    private int totalCount;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public MZCommentDataEntity getHotCommentList() {
        return hotCommentList;
    }

    public void setHotCommentList(MZCommentDataEntity hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public MZCommentDataEntity getNewCommentList() {
        return newCommentList;
    }

    public void setNewCommentList(MZCommentDataEntity newCommentList) {
        this.newCommentList = newCommentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
