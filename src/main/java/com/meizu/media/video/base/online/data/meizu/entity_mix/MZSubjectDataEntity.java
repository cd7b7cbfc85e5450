/*
 * Holds a name, a description, an image URL and a list of MZSubjectEntityDataEntity items. Each is
 * stored and returned as given through a getter and setter pair.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZSubjectDataEntity {
    private String name;
    private String description;
    private String imageUrl;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only that class. The getter
     * returns the same list, so changes made through it alter this object.
     */
    private ArrayList<MZSubjectEntityDataEntity> subjectEntityData;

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

    public ArrayList<MZSubjectEntityDataEntity> getSubjectEntityData() {
        return subjectEntityData;
    }

    public void setSubjectEntityData(ArrayList<MZSubjectEntityDataEntity> subjectEntityData) {
        this.subjectEntityData = subjectEntityData;
    }
}
