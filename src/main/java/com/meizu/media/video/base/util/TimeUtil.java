package com.meizu.media.video.base.util;

/** Remaining-time text of the download notification; the rule lives in CommonUtil. */
public class TimeUtil {
    public static String formatDuration(String seconds) {
        return CommonUtil.formatDuration(seconds);
    }
}
