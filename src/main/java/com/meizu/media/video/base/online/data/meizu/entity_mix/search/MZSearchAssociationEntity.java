/*
 * Wraps a list of MZSearchAssociationItemEntity results; the getter returns the stored list
 * itself, or null until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

import java.util.List;

public class MZSearchAssociationEntity {
    private List<MZSearchAssociationItemEntity> results;

    public List<MZSearchAssociationItemEntity> getResults() {
        return results;
    }

    public void setResults(List<MZSearchAssociationItemEntity> results) {
        this.results = results;
    }
}
