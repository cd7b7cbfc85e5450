/*
 * Holds the app offered by a download ad, as public mutable fields. The logo bitmap is transient
 * and comes back null after deserialization.
 */
package com.tencent.ads.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/** An app an ad offers for download. type 1: download page, 2: app package; state 2: downloaded. */
public class DownloadItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int type;
    public String pname;
    public int versionCode;
    public String appName;
    public String appDownloadUrl;
    public String appLogoUrl;
    /**
     * logoBitmap is not serialized, so a cached item has to reload its logo from appLogoUrl.
     */
    public transient Bitmap logoBitmap;
    public String savaPath;
    public int state;
    public boolean autoInstall;
    public String oid;
}
