/*
 * Reads the device product name from Build.PRODUCT for use as a request parameter.
 */
package com.meizu.media.common.utils;

import android.os.Build;

/** Device facts for request parameters. */
public class DeviceUtils {

    /** The product name of the device (Build.PRODUCT). */
    public static String getProduct() {
        return Build.PRODUCT;
    }
}
