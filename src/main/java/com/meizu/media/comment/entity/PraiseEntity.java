/*
 * Data holder for a praise-list reply: status, the praised comment as parentInfo, and one page of
 * praising users with their names, icons and praise times.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/** Reply of api/praise/info: the praised comment and one page of the users who praised it. */
public class PraiseEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public int total;
        public int offset;
        public CommentItemEntity parentInfo;
        public List<PraiseInfo> praiseInfo;
    }

    public static class PraiseInfo {
        public long userId;
        public String userName;
        public long createTime;
        public String xb;
        public String icon;
    }
}
