/*
 * Holds a single name string behind a getter and setter; it reads null until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

public class MZSearchAssociationItemEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
