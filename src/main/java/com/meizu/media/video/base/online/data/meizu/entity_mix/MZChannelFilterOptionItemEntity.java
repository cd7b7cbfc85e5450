package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZChannelFilterOptionItemEntity {
    private String id;
    private String cpOptionValue;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
