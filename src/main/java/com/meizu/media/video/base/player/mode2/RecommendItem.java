/*
 * Holds one card's texts and the flag that marks the "more" entry, readable only through getters
 * after construction.
 */
package com.meizu.media.video.base.player.mode2;

/**
 * One recommendation card (BitrateMenuAdapter): image, title, subtitle, or the "more" entry.
 */
public class RecommendItem {
    /**
     * These empty-string defaults are always replaced by the constructor, which stores whatever it
     * gets, null included.
     */
    private String imageUrl = "";
    private String title = "";
    private String subtitle = "";
    private boolean more;

    public RecommendItem(String imageUrl, String title, String subtitle, boolean more) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.more = more;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isMore() {
        return more;
    }
}
