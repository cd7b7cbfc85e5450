/*
 * Data holder for a reply-page response: status, and a Value with the paging numbers, the page of
 * replies, the hot replies and the comment they answer.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/** Reply of api/{path}/comment/detail: the parent comment and one page of its replies. */
public class SubCommentEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long materielId;
        public int total;
        public int offset;
        public List<SubCommentItemEntity> replys;
        public List<SubCommentItemEntity> hotReplys;
        public CommentItemEntity parentInfo;
    }
}
