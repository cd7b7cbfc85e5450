/*
 * Holds the image URL and md5 of a linkage ad's companion image, set through plain setters.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/** The linked image shown with a linkage ad. */
public class LinkageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String imageMd5;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageMd5() { return imageMd5; }
    public void setImageMd5(String imageMd5) { this.imageMd5 = imageMd5; }
}
