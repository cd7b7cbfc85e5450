package com.meizu.media.comment.util;

public class ImmersiveUtils {
}
