/*
 * Stateless static helper in which every non-zero status, negatives included, counts as failure.
 */
package com.meizu.media.video.base.online.data.tudou;

/** Status checks of the Tudou open API replies. */
public class TDUtil {

    /** The open-id reply reports success with status 0. */
    public static boolean ifOpenIdSuccess(int status) {
        return status == 0;
    }
}
