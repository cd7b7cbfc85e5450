/*
 * Wraps an ad data object created inside the plugin so host code can hold it as AdData. wrap and
 * unwrap convert between the two forms, and getMzid reads the id from the wrapped object by
 * reflection through AdManager's class loader.
 */
package com.meizu.advertise.api;

import java.util.HashMap;
import java.util.Map;
import com.meizu.reflect.ReflectUtils;

/**
 * 广告数据
 */
public interface AdData extends b_2 {

    /**
     * 广告唯一身份标识
     */
    String getMzid();

    class AdDataWrapper implements a_2 {
        private static Map<Object, Object> wrapperCache = new HashMap<>();

        private Object target;

        private AdDataWrapper(Object target) {
            this.target = target;
        }

        public static Class getPluginClass(ClassLoader classLoader) throws Exception {
            return ReflectUtils.from(classLoader, "com.meizu.advertise.plugin.data.AdData").getTargetClass();
        }

        public Object getTarget() {
            return target;
        }

        /**
         * Expects an AdData produced by wrap, because any other implementation fails the cast;
         * null maps to null.
         */
        public static Object unwrap(AdData adData) {
            return adData == null ? null : ((AdDataWrapper) adData).getTarget();
        }

        public static AdDataWrapper wrap(Object target) {
            return target == null ? null : new AdDataWrapper(target);
        }

        @Override
        public String getMzid() {
            // Resolves the plugin class and method again on every call; a null target, or any
            // reflection failure (passed to AdManager.handleException), yields null.
            Object pluginData = target;
            if (pluginData == null) {
                return null;
            }
            try {
                ReflectUtils adDataClass = ReflectUtils.from(AdManager.getClassLoader(), "com.meizu.advertise.plugin.data.AdData");
                ReflectUtils.ReflectMethod method = adDataClass.method("getMzid");
                return (String) method.invoke(pluginData);
            } catch (Exception e) {
                AdManager.handleException(e);
            }
            return null;
        }
    }
}
