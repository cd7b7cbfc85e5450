/*
 * Fixed switch: isRestricted always answers false, so nothing is restricted.
 */
package com.meizu.media.common.utils;

/**
 * Device feature switches. Nothing is restricted on a device that is not a Flyme device.
 */
public class FeatureUtils {
    public static boolean isRestricted() {
        return false;
    }
}
