/*
 * Converts between the five short definition names ("fhd", "shd", "hd", "sd", "msd") and the
 * integer codes 1 to 5, in both directions. Anything unrecognised falls back to the "sd" pair
 * (code 4).
 */
package com.meizu.media.video.tencent.player.definition;

import com.meizu.media.utilslibrary.StringUtils;

/**
 * 视频清晰度码流类
 */

public class VideoDefinition {

    private static VideoDefinition instance = null;

    public static final int DEFINITION_FHD = 1; /// 蓝光
    public static final int DEFINITION_SHD = 2; ///超清
    public static final int DEFINITION_HD = 3; ///高清
    public static final int DEFINITION_SD = 4; ///普清
    public static final int DEFINITION_MSD = 5; ///流畅

    /**
     * The code starts at DEFINITION_SD and is only overwritten on an exact match. Input matching
     * none of the five names returns 4, so the result is always in the range 1 to 5.
     */
    public static int getDefinitionCode(String definition) {
        int code = DEFINITION_SD;
        if (StringUtils.equals((CharSequence) definition, (CharSequence) "fhd")) {
            code = DEFINITION_FHD;
        } else if (StringUtils.equals((CharSequence) definition, (CharSequence) "shd")) {
            code = DEFINITION_SHD;
        } else if (StringUtils.equals((CharSequence) definition, (CharSequence) "hd")) {
            code = DEFINITION_HD;
        } else if (StringUtils.equals((CharSequence) definition, (CharSequence) "sd")) {
            code = DEFINITION_SD;
        } else if (StringUtils.equals((CharSequence) definition, (CharSequence) "msd")) {
            code = DEFINITION_MSD;
        }

        return code;
    }

    /**
     * This is the inverse of getDefinitionCode. Codes outside 1 to 5, such as 0 or 6, keep the
     * initial "sd", so getDefinitionCode(getDefinitionName(6)) returns 4.
     */
    public static String getDefinitionName(int code) {
        String name = "sd";
        if (code == DEFINITION_FHD) {
            name = "fhd";
        } else if (code == DEFINITION_SHD) {
            name = "shd";
        } else if (code == DEFINITION_HD) {
            name = "hd";
        } else if (code == DEFINITION_SD) {
            name = "sd";
        } else if (code == DEFINITION_MSD) {
            name = "msd";
        }

        return name;
    }
}
