package com.meizu.media.comment.util.reflect.internal;

public class StyleableResources {
}
