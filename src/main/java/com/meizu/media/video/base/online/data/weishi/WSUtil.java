package com.meizu.media.video.base.online.data.weishi;

public class WSUtil {

    public static String ifRetSuccess(int arg0) {
        return null;
    }

    public static String ifMaxRedirectNum(int arg0) {
        return null;
    }

    public static String ifUserDelete(int arg0, String arg1) {
        return null;
    }
}
