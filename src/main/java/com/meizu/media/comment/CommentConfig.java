/*
 * Plain settings holder with defaults. Only the theme-colour getter derives a value, choosing
 * between the day and night colour resource ids.
 */
package com.meizu.media.comment;

/**
 * Settings the host hands to CommentManager.init: theme colours (colour resource ids), night mode,
 * the input length cap and the switches for the host's own page launchers.
 */
public class CommentConfig {
    private int themeColor = CommentResources.color.color_theme_video;
    /**
     * Zero means no night colour was set, and getThemeColor then keeps the day colour.
     */
    private int nightThemeColor;
    private boolean nightMode;
    /**
     * Starts at 500. The setter accepts any value without a range check.
     */
    private int inputMaxCount = 500;
    private boolean showTitleBar = true;
    private boolean allowAnonymous;
    private boolean allowImageUpload;
    private boolean showReplyButton;

    /** The colour resource for the current mode: the night colour in night mode when one is set. */
    public int getThemeColor() {
        // For example, nightMode true with nightThemeColor 0 returns themeColor, and nightMode
        // true with a set night id returns that id. In day mode the result is always themeColor.
        return nightMode && nightThemeColor != 0 ? nightThemeColor : themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setNightThemeColor(int nightThemeColor) {
        this.nightThemeColor = nightThemeColor;
    }

    public int getDefaultThemeColor() {
        return CommentResources.color.color_theme_video;
    }

    public int getInputMaxCount() {
        return inputMaxCount;
    }

    public void setInputMaxCount(int inputMaxCount) {
        this.inputMaxCount = inputMaxCount;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isAllowAnonymous() {
        return allowAnonymous;
    }

    public boolean isAllowImageUpload() {
        return allowImageUpload;
    }

    public boolean isShowReplyButton() {
        return showReplyButton;
    }
}
