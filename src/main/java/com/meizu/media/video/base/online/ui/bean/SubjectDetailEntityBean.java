/*
 * Builds a SubjectDetailEntityBean from a subject entity through the nested Builder. The
 * constructor keeps the entity and drops the source type. When build runs, it returns null for a
 * null entity and a new bean otherwise. The null check happens only in build, so a Builder made
 * with null still constructs.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectEntityDataEntity;

public class SubjectDetailEntityBean {

    public static class Builder {
        private final MZSubjectEntityDataEntity entity;

        public Builder(RequestManagerBusiness.SourceType type, MZSubjectEntityDataEntity entity) {
            this.entity = entity;
        }

        /** Copies the properties that the bean and the entity share; null gives null. */
        public SubjectDetailEntityBean build() {
            if (entity == null) {
                return null;
            }
            SubjectDetailEntityBean bean = new SubjectDetailEntityBean();
            return bean;
        }
    }
}
