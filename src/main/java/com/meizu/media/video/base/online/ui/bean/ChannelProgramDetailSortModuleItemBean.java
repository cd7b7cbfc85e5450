/*
 * Mutable record of one module: the public mTitle and mVideoList fields are read and written
 * directly, while an MZModuleItemV3Entity is kept behind the fromEntity accessors.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import java.util.ArrayList;

public class ChannelProgramDetailSortModuleItemBean {
    public String mTitle;
    public ArrayList<ChannelProgramDetailVideoItemBean> mVideoList;
    private MZModuleItemV3Entity fromEntity;

    public MZModuleItemV3Entity getFromEntity() {
        return fromEntity;
    }

    public void setFromEntity(MZModuleItemV3Entity fromEntity) {
        this.fromEntity = fromEntity;
    }
}
