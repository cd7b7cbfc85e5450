/*
 * Exposes three public string fields directly, with no accessors or checks.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZTudouDownloadFlagUrlEntity {
    public String domain;
    public String secretStr;
    public String url;
}
