/*
 * Converts between integer definition codes 1 to 5 and their short names in both directions
 * through static methods.
 */
package com.meizu.media.video.tencent.player.definition;

import com.meizu.media.utilslibrary.StringUtils;

public class DefinitionMapper {

    private static DefinitionMapper instance = null;

    /**
     * Unknown codes fall back to sd, so 0 or 6 give sd, the same as 4.
     */
    public static String definitionName(int definition) {
        String name = "sd";
        if (definition == 1) {
            name = "fhd";
        } else if (definition == 2) {
            name = "shd";
        } else if (definition == 3) {
            name = "hd";
        } else if (definition == 4) {
            name = "sd";
        } else if (definition == 5) {
            name = "msd";
        }
        return name;
    }

    /**
     * Inverse of definitionName. Strings matching none of the five names give 4, so
     * definitionCode(definitionName(7)) is 4, while codes 1 to 5 round-trip unchanged.
     */
    public static int definitionCode(String definition) {
        int code = 4;
        if (StringUtils.equals(definition, "fhd")) {
            code = 1;
        } else if (StringUtils.equals(definition, "shd")) {
            code = 2;
        } else if (StringUtils.equals(definition, "hd")) {
            code = 3;
        } else if (StringUtils.equals(definition, "sd")) {
            code = 4;
        } else if (StringUtils.equals(definition, "msd")) {
            code = 5;
        }
        return code;
    }

}
