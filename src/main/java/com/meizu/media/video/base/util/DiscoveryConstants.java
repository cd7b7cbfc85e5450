/*
 * Supplies the fixed tag string returned by getDiscoveryTag.
 */
package com.meizu.media.video.base.util;

public class DiscoveryConstants {

    public static String getDiscoveryTag(){
        return "DICOVERY";
    }
}
