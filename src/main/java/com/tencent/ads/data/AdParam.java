/*
 * Holds the type strings that are compared against AdItem.getType() to tell ad kinds apart.
 */
package com.tencent.ads.data;

/** Ad item type names used in AdItem.getType(). */
public class AdParam {
    public static final String AD_TYPE_VIDEO_LOADING = "VideoLoading";
    public static final String AD_TYPE_PROGRESS_BAR = "ProgressBar";
    public static final String AD_TYPE_SPONSOR_VALUE = "WK";
}
