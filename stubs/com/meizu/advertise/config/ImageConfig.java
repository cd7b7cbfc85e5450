// Stand-in for the vendor ad SDK host library: the style settings of an ad's image, read from
// the plug-in's own object.
package com.meizu.advertise.config;

public interface ImageConfig {
    /** The plug-in object behind this config (null without a plug-in). */
    Object getTarget();

    class ImageConfigWrapper implements ImageConfig {
        private final Object target;

        public ImageConfigWrapper(Object target) {
            this.target = target;
        }

        @Override
        public Object getTarget() {
            return target;
        }
    }
}
