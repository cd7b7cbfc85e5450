/*
 * Reads Android system properties by reflection on android.os.SystemProperties and caches the
 * Class after the first lookup. getBoolean returns its default whenever reflection fails or the
 * result is not a Boolean.
 */
package com.meizu.media.comment.util;

import java.lang.reflect.Method;

public class SystemPropertiesReader {

    private static Class<?> systemPropertiesClass = null;

    public static boolean getBoolean(String key, boolean def) {
        Object result = invokeSystemProperty("getBoolean",
                new Class[] { String.class, boolean.class }, new Object[] {key, def});
        return result instanceof Boolean ? (Boolean)result : def;
    }

    private static Object invokeSystemProperty(String name, Class<?>[] params, Object[] args) {
        Object ret = null;
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            Method method = systemPropertiesClass.getDeclaredMethod(name, params);
            // The methods are static, so the receiver argument is ignored.
            ret = method.invoke(systemPropertiesClass, args);
        } catch(Exception e) {
            // reflection failed, null is returned
        }
        return ret;
    }
}
