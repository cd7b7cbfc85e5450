/*
 * Like the click hook, but it also passes the pressed row's View along with the kind and bean.
 */
package com.meizu.media.comment.callback;

import android.view.View;

import com.meizu.media.comment.bean.CommentBean;

/** Long click on a list row; true when handled. */
public interface CommentItemListener {
    boolean onItemLongClick(int type, CommentBean bean, View view);
}
