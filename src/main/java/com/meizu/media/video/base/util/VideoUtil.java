package com.meizu.media.video.base.util;

import com.meizu.device.DeviceUtils;
import com.meizu.media.video.base.AppContextHolder;

/** Small helpers of the detail screen, on CommonUtil and DeviceUtils. */
public class VideoUtil {
    public static String formatPraiseCount(int count) {
        return CommonUtil.formatCount(count);
    }

    public static boolean isEqual(String a, String b) {
        return CommonUtil.isEqualOrBothEmpty(a, b);
    }

    public static boolean isPad() {
        return DeviceUtils.isTablet(AppContextHolder.getContext());
    }
}
