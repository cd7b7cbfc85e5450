// Stand-in for the vendor ad SDK host library: the style settings of an ad's icon, read from
// the plug-in's own object.
package com.meizu.advertise.config;

public interface IconConfig {
    /** The plug-in object behind this config (null without a plug-in). */
    Object getTarget();

    class IconConfigWrapper implements IconConfig {
        private final Object target;

        public IconConfigWrapper(Object target) {
            this.target = target;
        }

        @Override
        public Object getTarget() {
            return target;
        }
    }
}
