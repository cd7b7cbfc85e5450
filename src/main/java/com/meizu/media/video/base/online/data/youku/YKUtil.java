/*
 * Single stateless check in which any non-zero code, negatives included, counts as a failed login.
 */
package com.meizu.media.video.base.online.data.youku;

/** Status checks of the Youku API replies. */
public class YKUtil {

    /** Login reports success with code 0. */
    public static boolean ifLoginSuccess(int code) {
        return code == 0;
    }
}
