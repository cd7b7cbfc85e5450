package com.meizu.media.video.base.online.data.tudou;

public class TDUtil {

    public static String ifOpenIdSuccess(int arg0) {
        return null;
    }
}
