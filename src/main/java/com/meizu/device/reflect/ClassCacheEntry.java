/*
 * Holds a class loaded through ReflectionCache.forName, together with the Method objects resolved
 * for it, keyed by the string that getCachedMethod builds.
 */
package com.meizu.device.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ClassCacheEntry {
    final Class<?> clazz;
    final HashMap<String, Method> methods = new HashMap();
    final HashMap<String, Field> fields = new HashMap();

    public ClassCacheEntry(Class<?> clazz, String className) {
        this.clazz = clazz;
    }

    public void putMethod(String key, Method method) {
        this.methods.put(key, method);
    }

    public Method getMethod(String key) {
        return this.methods.get(key);
    }
}
