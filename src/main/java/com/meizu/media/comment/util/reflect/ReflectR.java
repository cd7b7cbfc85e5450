package com.meizu.media.comment.util.reflect;

public class ReflectR {
}
