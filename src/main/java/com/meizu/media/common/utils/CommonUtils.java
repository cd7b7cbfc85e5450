/*
 * Fixed switch: isRecommendDisabled always answers false.
 */
package com.meizu.media.common.utils;

/**
 * Common switches of the media library: the end-of-play recommendations are on.
 */
public class CommonUtils {
    public static boolean isRecommendDisabled() {
        return false;
    }
}
