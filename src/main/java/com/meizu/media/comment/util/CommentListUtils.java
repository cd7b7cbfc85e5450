/*
 * Searches and edits in-memory comment lists: index lookups by entity id or by comment or reply id
 * plus version, filtering of CommentBean lists, and upkeep of the comma-separated string of user
 * ids that praised a comment. Lookups return the first matching index or -1. Praise edits change
 * the entity in place and return that same object. Together, appendPraiseUid and joinExcluding
 * keep the string free of empty entries and of extra copies of the acting user.
 */
package com.meizu.media.comment.util;

import android.text.TextUtils;

import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表相关的工具类,主要包括评论赞相关和列表过滤的操作，以及单条评论的特定查找操作
 * 该类中静态方法都跟具体的评价数据列表相关
 */
public class CommentListUtils {

    /**
     * 根据评论id和flymequery版本号查找评论在当前评论列表中的索引
     */
    public static int findCommentIndexByIdAndVersion(List<CommentItemEntity> list, long id, String flymeVersion) {
        // Returns -1 without scanning for a null or empty list or an id of 0 or less, and skips
        // null elements. A match needs both commentId and an equal version; getFlymeVersion is
        // called on every element whose commentId matches, so it must be non-null there.
        if (list != null && list.size() > 0 && id > 0) {
            for (int i = 0; i < list.size(); i++) {
                CommentItemEntity cmt = list.get(i);
                if (cmt != null && cmt.getCommentId() == id && cmt.getFlymeVersion().equals(flymeVersion)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据评论id查找评论在当前评论列表中的索引
     */
    public static int findCommentIndexById(List<CommentItemEntity> list, long id) {
        // Compares the entity's own id, not its commentId.
        if (list != null && list.size() > 0 && id > 0) {
            for (int i = 0; i < list.size(); i++) {
                CommentItemEntity cmt = list.get(i);
                if (cmt != null && cmt.getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据评论id和flymequery版本号查找评论在当前评论列表中的索引
     */
    public static int findSubCommentIndexByIdAndVersion(List<SubCommentItemEntity> list, long id, String flymeVersion) {
        if (list != null && list.size() > 0 && id > 0) {
            for (int i = 0; i < list.size(); i++) {
                SubCommentItemEntity cmt = list.get(i);
                // Sub-comments are matched on replyId here, but on the entity id in
                // findSubCommentIndexById.
                if (cmt != null && cmt.getReplyId() == id && cmt.getFlymeVersion().equals(flymeVersion)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据评论id查找评论在当前评论列表中的索引
     */
    public static int findSubCommentIndexById(List<SubCommentItemEntity> list, long id) {
        if (list != null && list.size() > 0 && id > 0) {
            for (int i = 0; i < list.size(); i++) {
                SubCommentItemEntity cmt = list.get(i);
                if (cmt != null && cmt.getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据评论id过滤列表
     */
    public static List<CommentBean> filterComments(List<CommentBean> comments, long id, long commentId, String flymeVersion) {
        // Keeps comments whose entity id equals id (tested only when id > 0), or whose
        // commentId/replyId equals commentId with a matching version. Order is preserved. Returns null,
        // not an empty list, for null or empty input.
        if (comments != null && comments.size() > 0) {
            List<CommentBean> filterComments = new ArrayList<>();
            for (int i = 0; i < comments.size(); i++) {
                CommentBean comment = comments.get(i);
                boolean match = false;
                if (id > 0) {
                    match = matchesId(comment, id);
                }

                // The versioned test runs only when the id test failed, so a bean that passes both
                // is added once.
                if (!match) {
                    match = matchesIdAndVersion(comment, commentId, flymeVersion);
                }

                if (match) {
                    filterComments.add(comment);
                }
            }
            return filterComments;
        }
        return null;
    }

    /**
     * Checks the top-level entity first, then the sub-comment entity; either one carrying the id
     * is a match.
     */
    private static boolean matchesId(CommentBean comment, long id) {
        if (comment != null && id > 0) {
            CommentItemEntity comm = comment.getCommentItemEntity();
            if (comm != null && comm.getId() == id) {
                return true;
            }
            SubCommentItemEntity subComm = comment.getSubCommentItemEntity();
            if (subComm != null && subComm.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Top-level entities compare commentId and sub-comment entities compare replyId, each also
     * needing an equal version; an id of 0 or less never matches.
     */
    private static boolean matchesIdAndVersion(CommentBean comment, long id, String flymeVersion) {
        if (comment != null && id > 0) {
            CommentItemEntity comm = comment.getCommentItemEntity();
            if (comm != null && comm.getCommentId() == id && comm.getFlymeVersion().equals(flymeVersion)) {
                return true;
            }
            SubCommentItemEntity subComm = comment.getSubCommentItemEntity();
            if (subComm != null && subComm.getReplyId() == id && subComm.getFlymeVersion().equals(flymeVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断评论是否被赞过
     *
     */
    public static boolean hasPraised(CommentItemEntity entity, long uid) {
        // Compares each comma-separated piece as text with the decimal uid, so 12,345 contains 345
        // but not 34. A uid of 0 or less, or an empty string, gives false.
        if (entity != null && uid > 0) {
            String uidText = uidToString(uid);
            String praiseIds = entity.getPraiseUIds();
            if (!TextUtils.isEmpty(praiseIds)) {
                String[] ids = praiseIds.split(",");
                if (ids != null && ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        String id = ids[i];
                        if (!TextUtils.isEmpty(id) && id.equals(uidText)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 给评论添加赞
     *
     */
    public static CommentItemEntity addPraise(CommentItemEntity entity, long uid) {
        if (entity != null && uid > 0) {
            // The uid ends up first, with any earlier copy of it removed.
            entity.setPraiseUIds(appendPraiseUid(entity.getPraiseUIds(), uid));
        }
        return entity;
    }

    /**
     * 移除评论的赞
     *
     */
    public static CommentItemEntity removePraise(CommentItemEntity entity, long uid) {
        if (entity != null && uid > 0) {
            String praiseIds = entity.getPraiseUIds();
            if (!TextUtils.isEmpty(praiseIds)) {
                // Every copy of the uid is dropped; if no other ids remain, the stored string
                // becomes empty.
                entity.setPraiseUIds(joinExcluding(praiseIds.split(","), uidToString(uid)));
            }
        }
        return entity;
    }

    // 添加当前赞的用户id
    private static String appendPraiseUid(String praiseIds, long uid) {
        // For 5,7,9 and uid 7, joinExcluding gives 5,9 and the uid is prepended, giving 7,5,9.
        // With no stored ids, the result is the uid alone.
        String praiseId = uidToString(uid);
        String appended = "";
        if (!TextUtils.isEmpty(praiseIds) && uid > 0) {
            appended = joinExcluding(praiseIds.split(","), praiseId);
            if(!TextUtils.isEmpty(praiseId)) {
                appended = uid + "," + appended;
            }
        } else {
            if (!TextUtils.isEmpty(praiseId)) {
                appended = praiseId;
            }
        }
        return appended;
    }

    //join 字符串数组ids,不包含excludingId
    private static String joinExcluding(String[] ids,  String excludingId) {
        // Empty pieces, such as those from doubled commas, are dropped as well. The comma after
        // the last kept id is cut off, so 5,,9 excluding 9 gives 5, and nothing kept gives an
        // empty string.
        StringBuilder praiseIdsBuilder = new StringBuilder();
        if(ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                if (!TextUtils.isEmpty(id) && !id.equals(excludingId)) {
                    praiseIdsBuilder.append(id).append(",");
                }
            }
        }
        if(praiseIdsBuilder.length() > 0) {
            return praiseIdsBuilder.substring(0, praiseIdsBuilder.length() - 1).toString();
        }
        return praiseIdsBuilder.toString();
    }

    /**
     * Non-positive uids map to an empty string, which appendPraiseUid treats as no user to add.
     */
    private static String uidToString(long uid) {
        if (uid > 0) {
            return String.valueOf(uid);
        }
        return "";
    }
}
