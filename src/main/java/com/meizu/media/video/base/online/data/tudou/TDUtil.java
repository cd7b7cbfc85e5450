package com.meizu.media.video.base.online.data.tudou;

public class TDUtil {

    public static boolean ifOpenIdSuccess(int arg0) {
        return false;
    }
}
