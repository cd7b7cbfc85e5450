/*
 * Groups an image URL, a description and a list of MZNewestObjectEntity items; MZAlbumDataV3Entity
 * holds one of these as its introduction. The list is stored and returned by reference and is null
 * until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import java.util.ArrayList;

public class MZIntroductionV3Entity {
    private String imageUrl;
    private String description;
    private ArrayList<MZNewestObjectEntity> newestList;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<MZNewestObjectEntity> getNewestList() {
        return newestList;
    }

    public void setNewestList(ArrayList<MZNewestObjectEntity> newestList) {
        this.newestList = newestList;
    }
}
