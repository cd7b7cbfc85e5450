/*
 * Both methods hand their argument to VideoUtils unchanged and return its text, so output formats
 * are changed there and not here.
 */
package com.meizu.media.video.base.player.util;

import com.meizu.media.video.base.player.floatwindow.VideoUtils;

/** Size and speed texts of the download notification; the rules live in VideoUtils. */
public class SizeFormatter {
    public static String formatSize(long sizeBytes) {
        return VideoUtils.formatSize(sizeBytes);
    }

    public static String formatSpeed(long speed) {
        return VideoUtils.formatSpeed(speed);
    }
}
