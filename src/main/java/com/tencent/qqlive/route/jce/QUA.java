/*
 * JCE struct describing the client; every field is optional on read, and string fields are skipped
 * on write when null.
 */
package com.tencent.qqlive.route.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

/** Client description sent in every request head. Tags 0 to 10 in field order. */
public final class QUA extends JceStruct {
    /**
     * Numbers start at 0 and strings empty, so a fresh QUA writes every tag.
     */
    public int platform = 0;
    public int markerId = 0;
    public String platformVersion = "";
    public int screenWidth = 0;
    public int screenHeight = 0;
    public String versionCode = "";
    public String versionName = "";
    public int networkMode = 0;
    public String imei = "";
    public String imsi = "";
    public int densityDpi = 0;

    /**
     * Int tags are always written; a string tag only when it is non-null, so setting a string to
     * null drops its tag.
     */
    public void writeTo(JceOutputStream _os) {
        _os.writeInt(platform, 0);
        _os.writeInt(markerId, 1);
        if (platformVersion != null) {
            _os.writeString(platformVersion, 2);
        }
        _os.writeInt(screenWidth, 3);
        _os.writeInt(screenHeight, 4);
        if (versionCode != null) {
            _os.writeString(versionCode, 5);
        }
        if (versionName != null) {
            _os.writeString(versionName, 6);
        }
        _os.writeInt(networkMode, 7);
        if (imei != null) {
            _os.writeString(imei, 8);
        }
        if (imsi != null) {
            _os.writeString(imsi, 9);
        }
        _os.writeInt(densityDpi, 10);
    }

    /**
     * Each int read passes the field's current value as the default, so a tag missing from the
     * stream leaves the field unchanged: without tag 7, networkMode keeps its value.
     */
    public void readFrom(JceInputStream _is) {
        platform = _is.readInt(platform, 0, false);
        markerId = _is.readInt(markerId, 1, false);
        // String fields are replaced by whatever readString returns for their tag.
        platformVersion = _is.readString(2, false);
        screenWidth = _is.readInt(screenWidth, 3, false);
        screenHeight = _is.readInt(screenHeight, 4, false);
        versionCode = _is.readString(5, false);
        versionName = _is.readString(6, false);
        networkMode = _is.readInt(networkMode, 7, false);
        imei = _is.readString(8, false);
        imsi = _is.readString(9, false);
        densityDpi = _is.readInt(densityDpi, 10, false);
    }
}
