/*
 * Holds an id and name pair as strings; MZSearchResult keeps a list of these in its initChannel
 * field.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

public class MZSearchInitChannel {
    private String id;
    private String name;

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
}
