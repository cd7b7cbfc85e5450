package com.meizu.media.video.base.util.imageutil;

/** BitmapUtils under the name the player's recommend list uses (ImageReflection.ReflectionMode). */
public class ImageReflection extends BitmapUtils {
}
