/*
 * Mutable holder for one album entry in a channel program listing: a date, an album id, a title
 * and an image URL. All four are plain strings, kept exactly as given, with no parsing or checks.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ChannelProgramVideoAlbumBean {
    private String date;
    private String albumId;
    private String title;
    private String imageUrl;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
