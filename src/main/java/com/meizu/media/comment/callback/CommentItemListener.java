package com.meizu.media.comment.callback;

public interface CommentItemListener {
}
