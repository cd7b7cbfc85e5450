package com.meizu.media.video.base.online.data.meizu.entity_mix;

/**
 * One selectable option of a filter row, with a numeric id, a display name and a separate text
 * value in cpOptionValue.
 */
public class MZChannelFilterOptionItemEntity {
    /**
     * Primitive int, so an option never given an id reads as 0.
     */
    private int id;
    private String cpOptionValue;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCpOptionValue() {
        return cpOptionValue;
    }

    public void setCpOptionValue(String cpOptionValue) {
        this.cpOptionValue = cpOptionValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
