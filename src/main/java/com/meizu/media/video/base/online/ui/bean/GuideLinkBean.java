package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboActivityGiftNoticeEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectEntityDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;

public class GuideLinkBean {

    public static class Builder {
        public Builder() {
        }
        public Builder(SourceType arg0, MZSubjectEntityDataEntity arg1) {
        }
        public Builder(GuideLinkBean.Builder.SourceType arg0, MZSubjectEntityDataEntity arg1) {
        }

        public String build(GuideLinkEntity arg0) {
            return null;
        }

        public String builder(String arg0) {
            return null;
        }

        public String build(MZComboActivityGiftNoticeEntity arg0) {
            return null;
        }

        public String builder(MZMyPointEntity arg0) {
            return null;
        }

        public String build(MZDiscoveryVideoEntity arg0) {
            return null;
        }

        public String build(MZVideoFeedpageEntity arg0) {
            return null;
        }

        public static class SourceType {
        }
    }
}
