package com.meizu.media.video.base.online.data.youku;

public class YKUtil {

    public static String ifLoginSuccess(int arg0) {
        return null;
    }
}
