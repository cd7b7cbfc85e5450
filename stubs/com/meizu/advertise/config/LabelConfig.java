// Stand-in for the vendor ad SDK host library: the style settings of an ad's label, read from
// the plug-in's own object.
package com.meizu.advertise.config;

public interface LabelConfig {
    /** The plug-in object behind this config (null without a plug-in). */
    Object getTarget();

    class LabelConfigWrapper implements LabelConfig {
        private final Object target;

        public LabelConfigWrapper(Object target) {
            this.target = target;
        }

        @Override
        public Object getTarget() {
            return target;
        }
    }
}
