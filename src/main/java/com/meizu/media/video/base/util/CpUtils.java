/*
 * Returns the code unchanged, except that null becomes the empty string, so a null code never
 * reaches a settings key.
 */
package com.meizu.media.video.base.util;

/**
 * Names of the content providers (cp codes of the play items), used as keys of saved settings.
 */
public class CpUtils {
    public static String getCpName(String cp) {
        return cp == null ? "" : cp;
    }
}
