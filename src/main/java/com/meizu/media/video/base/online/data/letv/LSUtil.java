/*
 * Translates string flags and channel identifiers from this data source into local codes. Flag
 * checks compare against "1", and channel checks do linear scans of the fixed name and cid arrays
 * in LSProperties.LSConst that stop at the first equal entry.
 */
package com.meizu.media.video.base.online.data.letv;

import com.meizu.media.utilslibrary.StringUtils;

public class LSUtil {
    public static boolean ifAlbum(String mediaType) {
        return StringUtils.equals(mediaType,"1");
    }

    /**
     * A media type of "1" counts as an album and maps to "2"; any other value maps to "0".
     */
    public static String getFilmTYpe(String mediaType) {
        return !ifAlbum(mediaType) ? "0" : "2";
    }

    public static String getFilmBr(String str) {
        return "1";
    }

    /**
     * Tries the channel name first and falls back to the cid only when the name gave no match, and
     * an empty name or cid skips its half. For example, a name absent from the name list with a
     * cid equal to one cid-list entry still returns true, while both empty returns false.
     */
    public static boolean ifChannelVrsVideo(String channelName, String cid) {
        int cidIndex = 0;
        boolean matched = false;
        if(!StringUtils.isEmpty(channelName)){
            for (int nameIndex = 0; nameIndex < LSProperties.LSConst.vrsVideoChannelNameList.length; nameIndex++) {
                matched = StringUtils.equals(channelName, LSProperties.LSConst.vrsVideoChannelNameList[nameIndex]);
                if (matched) {
                    break;
                }
            }
        }
        if (!matched && !StringUtils.isEmpty(cid)) {
            while (cidIndex < LSProperties.LSConst.vrsVideoChannelCidList.length) {
                matched = StringUtils.equals(cid, LSProperties.LSConst.vrsVideoChannelCidList[cidIndex]);
                if (matched) {
                    return matched;
                }
                cidIndex++;
            }
        }
        return matched;
    }

    /**
     * Returns "3" when ifChannelVrsVideo matches on name or cid, otherwise "1".
     */
    public static String getChannelTypeByChannel(String channelName, String cid) {
        return ifChannelVrsVideo(channelName, cid) ? "3" : "1";
    }

    public static boolean ifDramaStyle(String style) {
        return StringUtils.equals(style, "1");
    }

    /**
     * Relies on mzChannelCidList lining up index by index with mzChannelNameList. The cid at the
     * position of the first equal name is returned, and null comes back for an empty name or no
     * match.
     */
    public static String getMZCidByName(String channelName) {
        if (!StringUtils.isEmpty(channelName)) {
            for (int i = 0; i < LSProperties.LSConst.mzChannelNameList.length; i++) {
                if (StringUtils.equals(channelName,LSProperties.LSConst.mzChannelNameList[i])) {
                    return LSProperties.LSConst.mzChannelCidList[i];
                }
            }
        }
        return null;
    }

    public static boolean ifSiteIn(String siteIn) {
        return StringUtils.equals(siteIn, "1");
    }

    /**
     * True only when the cid equals an entry of the list scanned below; an empty cid returns false
     * without scanning.
     */
    public static boolean ifSearchContentStyleVarity(String cid) {
        boolean matched = false;
        if (!StringUtils.isEmpty(cid)) {
            for (int i = 0; i < LSProperties.LSConst.mzSearchContentAlbumVarityStyleChannelCidList.length; i++) {
                matched = StringUtils.equals(cid, LSProperties.LSConst.mzSearchContentAlbumVarityStyleChannelCidList[i]);
                if (matched) {
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * Same scan as ifSearchContentStyleVarity, against the Tv-style cid list.
     */
    public static boolean ifSearchContentStyleTv(String cid) {
        boolean matched = false;
        if (!StringUtils.isEmpty(cid)) {
            for (int i = 0; i < LSProperties.LSConst.mzSearchContentAlbumTvStyleChannelCidList.length; i++) {
                matched = StringUtils.equals(cid, LSProperties.LSConst.mzSearchContentAlbumTvStyleChannelCidList[i]);
                if (matched) {
                    break;
                }
            }
        }
        return matched;
    }

    public static boolean ifDownlad(String download) {
        return StringUtils.equals(download, "1");
    }
}
