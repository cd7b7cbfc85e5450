/*
 * Comment model filled through setters and read by the views; all fields are private, and
 * replyDetailVOs can be read but not set through the methods shown.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/**
 * A comment. praiseUIds lists the uids of signed-in users who praised it, comma separated;
 * replyDetailVOs holds the first replies shown under it.
 */
public class CommentItemEntity extends CommentBaseEntity {
    private long commentId;
    private int businessType;
    private long materielId;
    private int replyCount;
    private String star;
    /**
     * Starts true, so a comment is clickable unless a caller turns it off.
     */
    private boolean contentClickable = true;
    /**
     * One string, not a list: split it on commas to test whether a given uid praised the comment;
     * it is null until set.
     */
    private String praiseUIds;
    private List<SubCommentItemEntity> replyDetailVOs;

    public long getCommentId() { return commentId; }
    public void setCommentId(long commentId) { this.commentId = commentId; }
    public void setBusinessType(int businessType) { this.businessType = businessType; }
    public long getMaterielId() { return materielId; }
    public void setMaterielId(long materielId) { this.materielId = materielId; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public String getStar() { return star; }
    public void setStar(String star) { this.star = star; }
    public boolean isContentClickable() { return contentClickable; }
    public void setContentClickable(boolean contentClickable) { this.contentClickable = contentClickable; }
    public String getPraiseUIds() { return praiseUIds; }
    public void setPraiseUIds(String praiseUIds) { this.praiseUIds = praiseUIds; }
    public List<SubCommentItemEntity> getReplyDetailVOs() { return replyDetailVOs; }

    @Override
    public CommentItemEntity clone() {
        return (CommentItemEntity) super.clone();
    }
}
