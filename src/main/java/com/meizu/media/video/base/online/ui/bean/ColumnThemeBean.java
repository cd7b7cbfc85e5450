/*
 * Stateless bean whose nested Build turns an MZColumnThemeEntity into a new ColumnThemeBean. The
 * bean has no fields, so every non-null entity yields an equivalent instance.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZColumnThemeEntity;

public class ColumnThemeBean {

    public static class Build {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public ColumnThemeBean build(MZColumnThemeEntity entity) {
            if (entity == null) {
                return null;
            }
            ColumnThemeBean bean = new ColumnThemeBean();
            return bean;
        }
    }
}
