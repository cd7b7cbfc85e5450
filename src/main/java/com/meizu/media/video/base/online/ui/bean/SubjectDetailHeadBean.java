/*
 * Holds the header of a subject detail page: a name, a description and an image URL. Each is
 * stored and returned unchanged and is null until its setter runs.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SubjectDetailHeadBean {
    private String name;
    private String description;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
