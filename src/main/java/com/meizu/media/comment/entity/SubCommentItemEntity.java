/*
 * Reply model: ids and reference fields are set through setters, and only replyId, refFlyme and
 * refUserId can be read back through the methods shown.
 */
package com.meizu.media.comment.entity;

/**
 * A reply to a comment (parentId); refReplyId/refFlyme/refUserId name the reply it answers.
 */
public class SubCommentItemEntity extends CommentBaseEntity {
    private long replyId;
    private long parentId;
    private long materielId;
    private long refReplyId;
    private String refFlyme;
    private long refUserId;

    public long getReplyId() { return replyId; }
    public void setReplyId(long replyId) { this.replyId = replyId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
    public void setMaterielId(long materielId) { this.materielId = materielId; }
    public void setRefReplyId(long refReplyId) { this.refReplyId = refReplyId; }
    public String getRefFlyme() { return refFlyme; }
    public void setRefFlyme(String refFlyme) { this.refFlyme = refFlyme; }
    public long getRefUserId() { return refUserId; }
    public void setRefUserId(long refUserId) { this.refUserId = refUserId; }

    @Override
    public SubCommentItemEntity clone() {
        return (SubCommentItemEntity) super.clone();
    }
}
