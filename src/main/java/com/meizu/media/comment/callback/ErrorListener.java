package com.meizu.media.comment.callback;

/** Host hook kept by CommentManager; no members are called. */
public interface ErrorListener {
}
