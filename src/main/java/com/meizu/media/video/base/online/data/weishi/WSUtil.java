/*
 * Stateless static checks on reply codes and on a retry counter.
 */
package com.meizu.media.video.base.online.data.weishi;

/** Checks of the Weishi API replies, in the manner of MZUtil. */
public class WSUtil {

    /** ret 0 is success. */
    public static boolean ifRetSuccess(int ret) {
        return ret == 0;
    }

    /** At most 3 retries, as MZUtil.ifMaxRedirectNum. */
    public static boolean ifMaxRedirectNum(int num) {
        // num 2 gives false and 3 gives true, so counting from 0 and checking before each call
        // allows three calls.
        return num >= 3;
    }

    /** The error that says the user (or the video) was deleted: a non-zero code with a message. */
    public static boolean ifUserDelete(int errcode, String errmsg) {
        // A non-zero errcode whose errmsg is null or empty returns false.
        return errcode != 0 && errmsg != null && errmsg.length() > 0;
    }
}
