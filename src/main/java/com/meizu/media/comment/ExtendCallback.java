package com.meizu.media.comment;

/** Extension hook kept by CommentManager; no members are called. */
public interface ExtendCallback {
}
