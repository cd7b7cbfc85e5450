/*
 * Each colour comes as a day and night pair, plus a general day and night colour. The views can
 * then pick by theme without knowing the host's palette.
 */
package com.meizu.media.comment;

/**
 * Colours (ARGB values) a host can give the comment views instead of the theme colour.
 */
public interface HostBridge {
    int getMoreCommentColor();

    int getMoreCommentColorNight();

    int getMoreTextColor();

    int getMoreTextColorNight();

    int getActionTextColor();

    int getActionTextColorNight();

    int getActionEnabledColorDay();

    int getActionEnabledColorNight();

    int getActionDisabledColorDay();

    int getActionDisabledColorNight();

    int getDayColor();

    int getNightColor();
}
