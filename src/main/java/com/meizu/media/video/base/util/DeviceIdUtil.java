package com.meizu.media.video.base.util;

/** DeviceUtils2 under the name the detail screen uses. */
public class DeviceIdUtil extends DeviceUtils2 {
}
