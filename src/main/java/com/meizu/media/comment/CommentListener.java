/*
 * Callback interface the host implements to hear of comment changes. Top-level comments and
 * replies arrive through separate methods that carry the same business keys.
 */
package com.meizu.media.comment;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

/**
 * Told of comment changes made on a comment page: event 1 add, 2 delete, 3 praise, 4 un-praise.
 * pageType is the page the change came from.
 */
public interface CommentListener {
    void onCommentChanged(int event, int businessType, int businessSubType, String businessId, int source, CommentItemEntity comment, int pageType);

    /**
     * Uses the same event codes as onCommentChanged, but for a reply.
     */
    void onSubCommentChanged(int event, int businessType, int businessSubType, String businessId, int source, SubCommentItemEntity reply, int pageType);
}
