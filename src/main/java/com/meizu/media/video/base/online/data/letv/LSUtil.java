package com.meizu.media.video.base.online.data.letv;

import com.meizu.media.utilslibrary.StringUtils;

/**
 * Helpers that turn the string flags and channel fields of this data source into booleans and type
 * codes. A null input never matches, so every "if" check returns false for null.
 */
public class LSUtil {
    public static boolean ifAlbum(String str) {
        return StringUtils.equals(str,"1");
    }

    /**
     * Album input ("1") gives "2". Any other value, including null, gives "0".
     */
    public static String getFilmTYpe(String str) {
        return !ifAlbum(str) ? "0" : "2";
    }

    public static String getFilmBr(String str) {
        return "1";
    }

    /**
     * Returns true when either the channel name or the cid is in its configured list. A null or
     * empty argument skips that list.
     */
    public static boolean ifChannelVrsVideo(String str, String str2) {
        int i = 0;
        boolean z = false;
        if(!StringUtils.isEmpty(str)){
            for (int i2 = 0; i2 < LSProperties.LSConst.vrsVideoChannelNameList.length; i2++) {
                z = StringUtils.equals(str, LSProperties.LSConst.vrsVideoChannelNameList[i2]);
                if (z) {
                    break;
                }
            }
        }
        // The cid list is checked only when the name did not match, so a matching name always
        // wins.
        if (!z && !StringUtils.isEmpty(str2)) {
            while (i < LSProperties.LSConst.vrsVideoChannelCidList.length) {
                z = StringUtils.equals(str2, LSProperties.LSConst.vrsVideoChannelCidList[i]);
                if (z) {
                    return z;
                }
                i++;
            }
        }
        return z;
    }

    public static String getChannelTypeByChannel(String str, String str2) {
        return ifChannelVrsVideo(str, str2) ? "3" : "1";
    }

    public static boolean ifDramaStyle(String str) {
        return StringUtils.equals(str, "1");
    }

    /**
     * Relies on mzChannelNameList and mzChannelCidList being parallel arrays. The name at index i
     * maps to the cid at the same index, so the cid list must be at least as long as the name
     * list.
     */
    public static String getMZCidByName(String str) {
        if (!StringUtils.isEmpty(str)) {
            for (int i = 0; i < LSProperties.LSConst.mzChannelNameList.length; i++) {
                if (StringUtils.equals(str,LSProperties.LSConst.mzChannelNameList[i])) {
                    return LSProperties.LSConst.mzChannelCidList[i];
                }
            }
        }
        // Null when the name is empty or not listed.
        return null;
    }

    public static boolean ifSiteIn(String str) {
        return StringUtils.equals(str, "1");
    }

    /**
     * True only for a non-empty cid found in the variety-style list. Otherwise false.
     */
    public static boolean ifSearchContentStyleVarity(String str) {
        boolean z = false;
        if (!StringUtils.isEmpty(str)) {
            for (int i = 0; i < LSProperties.LSConst.mzSearchContentAlbumVarityStyleChannelCidList.length; i++) {
                z = StringUtils.equals(str, LSProperties.LSConst.mzSearchContentAlbumVarityStyleChannelCidList[i]);
                if (z) {
                    break;
                }
            }
        }
        return z;
    }

    /**
     * Same lookup as above, but against the TV-style cid list.
     */
    public static boolean ifSearchContentStyleTv(String str) {
        boolean z = false;
        if (!StringUtils.isEmpty(str)) {
            for (int i = 0; i < LSProperties.LSConst.mzSearchContentAlbumTvStyleChannelCidList.length; i++) {
                z = StringUtils.equals(str, LSProperties.LSConst.mzSearchContentAlbumTvStyleChannelCidList[i]);
                if (z) {
                    break;
                }
            }
        }
        return z;
    }

    public static boolean ifDownlad(String str) {
        return StringUtils.equals(str, "1");
    }
}
