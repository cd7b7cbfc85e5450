/*
 * Pairs a NewestEnum value from MZConstantEnumEntity with a data string, and MZSimpleDataEntity
 * keeps a list of these. Either field may be null, and nothing checks that the two agree.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZNewestObjectEntity {
    private MZConstantEnumEntity.NewestEnum newestEnum;
    private String data;

    public MZConstantEnumEntity.NewestEnum getNewestEnum() {
        return newestEnum;
    }

    public void setNewestEnum(MZConstantEnumEntity.NewestEnum newestEnum) {
        this.newestEnum = newestEnum;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
