/*
 * Holds the immutable share data for a landing page: logo, title, subtitle and link.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/** What a landing page shares: logo image, title, subtitle and link. */
public class AdShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All fields are final and set only by the constructor, so one instance can be shared freely
     * after it is built.
     */
    private final String logo;
    private final String title;
    private final String subtitle;
    private final String url;

    public AdShareInfo(String logo, String title, String subtitle, String url) {
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    public String getLogo() { return logo; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getUrl() { return url; }
}
