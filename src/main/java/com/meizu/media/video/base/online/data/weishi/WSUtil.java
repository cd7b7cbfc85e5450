package com.meizu.media.video.base.online.data.weishi;

public class WSUtil {

    public static boolean ifRetSuccess(int arg0) {
        return false;
    }

    public static boolean ifMaxRedirectNum(int arg0) {
        return false;
    }

    public static boolean ifUserDelete(int arg0, String arg1) {
        return false;
    }
}
