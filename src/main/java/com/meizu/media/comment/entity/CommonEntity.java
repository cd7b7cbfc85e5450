/*
 * Gson-decoded server reply: a status code, a user-facing message, a redirect string and a payload
 * whose id is read from whichever of commentId, replyId or praiseId the JSON carries.
 */
package com.meizu.media.comment.entity;

import com.google.gson.annotations.SerializedName;

public class CommonEntity {

    public int code; // 成功代码：200

    /**
     * 部分错误直接提示给用户的文案
     */
    public String message;

    public String redirect;

    /**
     * 返回具体数据
     */
    public Value value;


    public static class Value {

        // 评论、回复或点赞的id
        @SerializedName(value = "commentId", alternate = {"replyId","praiseId"})
        public long id;

        public long materialId;

        public long time;

        public int total;

    }

}
