package com.meizu.media.video.base.online.data.youku;

public class YKUtil {

    public static boolean ifLoginSuccess(int arg0) {
        return false;
    }
}
