package com.meizu.media.comment;

public class CommentConfig {
}
