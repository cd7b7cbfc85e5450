/*
 * Represents a navigation entry as an MZExtendEntity that redeclares listType, id, name and
 * imageUrl as its own private fields. The overriding accessors use these copies, so the parent's
 * same-named fields are reached only by code inside MZExtendEntity. The icon, channelCategoryId
 * and channelTab fields remain inherited.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZNavEntity extends MZExtendEntity {
    private String listType;
    private String id;
    private String name;
    private String imageUrl;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
