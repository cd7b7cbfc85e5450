/*
 * Reads a system property by calling android.os.SystemProperties.get(String) through
 * ReflectionCache. An IllegalArgumentException is rethrown; any other failure yields an empty
 * string.
 */
package com.meizu.device.reflect;

import java.lang.reflect.Method;

public class SystemProps {
    public static String get(String key) throws IllegalArgumentException {
        String value = "";

        try {
            Class systemProperties = ReflectionCache.getInstance().forName("android.os.SystemProperties");
            Class[] parameterTypes = (new Class[]{String.class});
            Method getMethod = ReflectionCache.getInstance().getCachedMethod(systemProperties, "get", parameterTypes);
            value = (String)getMethod.invoke(systemProperties, key);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            ;
        }

        return value;
    }
}
