/*
 * A plain mutable carrier for an update offer: whether one exists, the version name and
 * description, the size text and the download URL.
 */
package com.meizu.update;

/** A newer version of the app offered for update. */
public class UpdateInfo {
    public boolean mExistsUpdate;
    /** The update is mandatory (no "later"). */
    public boolean mNeedUpdate;
    public String mVersionName;
    public String mVersionDesc;
    /** Package size, as shown to the user (e.g. "12.5M"). */
    public String mSize;
    public String mUpdateUrl;
}
