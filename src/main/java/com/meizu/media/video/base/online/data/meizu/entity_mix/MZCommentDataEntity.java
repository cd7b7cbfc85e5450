/*
 * One comment as listed: post time and comment id as longs, author name and avatar, content text,
 * a praise count and a VIP flag.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCommentDataEntity {
    /**
     * Primitive long, 0 when unset; MZCommentDataListEntity carries a systemTime long beside the
     * lists that hold these entries.
     */
    private long postTime;
    private long commentId;
    private String userName;
    private String content;
    private String avatar;
    private int praiseCount;
    /**
     * The lower-case v yields the accessors isVIP and setVIP; false when unset.
     */
    private boolean vIP;

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isVIP() {
        return vIP;
    }

    public void setVIP(boolean vIP) {
        this.vIP = vIP;
    }

    public int size() {
        return 0;
    }

    public String get(int index) {
        return null;
    }
}
