/*
 * Stateless bean whose nested Builder makes a new GuideLinkBean for each non-null GuideLinkEntity.
 * Builder also nests a SourceType class with no members.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;

public class GuideLinkBean {

    public static class Builder {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public GuideLinkBean build(GuideLinkEntity entity) {
            if (entity == null) {
                return null;
            }
            GuideLinkBean bean = new GuideLinkBean();
            return bean;
        }

        public static class SourceType {
        }
    }
}
