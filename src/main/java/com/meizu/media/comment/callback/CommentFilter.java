/*
 * A single hook that receives each row click with its kind and its row bean.
 */
package com.meizu.media.comment.callback;

import com.meizu.media.comment.bean.CommentBean;

/** Click on a list row: type is the click kind (see CommentPresenter.onItemClick); true when handled. */
public interface CommentFilter {
    boolean onItemClick(int type, CommentBean bean);
}
