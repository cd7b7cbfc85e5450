package com.meizu.media.comment.data;

public class NetSource {
}
