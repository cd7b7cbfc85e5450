/*
 * One entry of a MZCheckEntity video list: a name, an id and an int sort key.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCheckVideoListItemEntity {
    private String name;
    /**
     * Primitive int reading 0 when unset; nothing here sorts by it, so ordering is up to the
     * caller.
     */
    private int sort;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
