/*
 * Data holder for one comment-list reply: a status code and message, and a Value with the paging
 * numbers and two lists of comments.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/** Reply of api/{path}/comment/list: one page of comments plus the hot ones. */
public class CommentEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long materielId;
        public int total;
        public int offset;
        public List<CommentItemEntity> comments;
        public List<CommentItemEntity> hotComment;
    }
}
