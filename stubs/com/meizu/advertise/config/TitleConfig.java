// Stand-in for the vendor ad SDK host library: the style settings of an ad's title, read from
// the plug-in's own object.
package com.meizu.advertise.config;

public interface TitleConfig {
    /** The plug-in object behind this config (null without a plug-in). */
    Object getTarget();

    class TitleConfigWrapper implements TitleConfig {
        private final Object target;

        public TitleConfigWrapper(Object target) {
            this.target = target;
        }

        @Override
        public Object getTarget() {
            return target;
        }
    }
}
