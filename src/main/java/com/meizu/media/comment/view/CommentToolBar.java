package com.meizu.media.comment.view;

public class CommentToolBar {
}
