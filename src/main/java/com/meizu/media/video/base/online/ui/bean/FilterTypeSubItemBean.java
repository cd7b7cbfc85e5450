/*
 * One choice inside a filter group. Its id is typed as Object so it can hold any value, alongside
 * a key and a display name.
 */
package com.meizu.media.video.base.online.ui.bean;

public class FilterTypeSubItemBean {
    private Object id;
    private String key;
    private String name;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
    }
}
