package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZColumnThemeEntity;

public class ColumnThemeBean {

    public static class Build {

        public String build(MZColumnThemeEntity arg0) {
            return null;
        }
    }
}
