/*
 * Stateless bean whose nested Builder makes a new DiscoveryVideoBean from each non-null
 * MZDiscoveryVideoEntity. With no fields, all such results are equivalent.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;

public class DiscoveryVideoBean {

    public static class Builder {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public DiscoveryVideoBean build(MZDiscoveryVideoEntity entity) {
            if (entity == null) {
                return null;
            }
            DiscoveryVideoBean bean = new DiscoveryVideoBean();
            return bean;
        }
    }
}
