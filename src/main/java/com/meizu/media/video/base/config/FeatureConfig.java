package com.meizu.media.video.base.config;

/** Feature switches. */
public class FeatureConfig {
    /** Episodes can be downloaded (cached) from the detail screens. */
    public static boolean downloadEnabled = true;
}
