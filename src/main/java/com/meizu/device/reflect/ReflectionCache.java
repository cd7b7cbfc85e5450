/*
 * Caches Class and Method lookups behind one lazily created singleton. Classes loaded through the
 * cached forName get a ClassCacheEntry, which then holds their methods. Methods of other classes
 * go into the shared methodCache. The public lookup methods are synchronized on the instance,
 * which guards the shared maps.
 */
package com.meizu.device.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectionCache {
    private final String cacheName = "ReflectionCache";
    /**
     * These static maps are assigned in the private constructor, which runs once because only the
     * holder creates an instance.
     */
    public static HashMap<String, ClassCacheEntry> classCache;
    public static HashMap<String, Method> methodCache;
    public static HashMap<String, Field> fieldCache;

    /**
     * The holder class is initialized on first use of getInstance, and JVM class initialization
     * makes that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final ReflectionCache INSTANCE = new ReflectionCache();

        private InstanceHolder() {
        }
    }

    private ReflectionCache() {
        classCache = new HashMap();
        methodCache = new HashMap();
        fieldCache = new HashMap();
    }

    public static ReflectionCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void putClassEntry(String className, ClassCacheEntry entry) {
        classCache.put(className, entry);
    }

    private ClassCacheEntry getClassEntry(String className) {
        return classCache.get(className);
    }

    public Class<?> forName(String className) throws ClassNotFoundException {
        return this.forName(className, Boolean.valueOf(true));
    }

    /**
     * With useCache false the class is loaded without reading or updating the cache. A
     * ClassNotFoundException from Class.forName propagates before anything is stored, so failed
     * names are never cached.
     */
    public synchronized Class<?> forName(String className, Boolean useCache) throws ClassNotFoundException {
        Class clazz = null;
        if(useCache.booleanValue()) {
            ClassCacheEntry entry = this.getClassEntry(className);
            if(entry != null) {
                clazz = entry.clazz;
            } else {
                clazz = Class.forName(className);
                this.putClassEntry(className, new ClassCacheEntry(clazz, className));
            }
        } else {
            clazz = Class.forName(className);
        }

        return clazz;
    }

    /**
     * Methods of classes loaded through the cached forName go into that class's entry; all others
     * go into the shared methodCache. Example entry key: "getDeviceId" with (Context, int) becomes
     * "getDeviceIdclass android.content.Contextint"; shared keys are prefixed with the class name.
     */
    public synchronized Method getCachedMethod(Class<?> clazz, String methodName, Class... parameterTypes) throws NoSuchMethodException {
        // Lookup is by getName(), so an entry exists only if this class was loaded earlier through
        // the cached forName under the same name.
        ClassCacheEntry entry = this.getClassEntry(clazz.getName());
        boolean hasEntry = false;
        Method method = null;
        // Cache key: method name followed by the parameter types
        String key = methodName;

        for(Class type : parameterTypes) {
            key = key + type.toString();
        }

        if(entry != null) {
            hasEntry = true;
        }

        if(hasEntry) {
            method = entry.getMethod(key);
            if(method == null) {
                // Class.getMethod finds only public methods, inherited ones included.
                // NoSuchMethodException propagates and nothing is stored.
                method = clazz.getMethod(methodName, parameterTypes);
                entry.putMethod(key, method);
            }
        } else {
            String sharedKey = clazz.getName() + key;
            method = methodCache.get(sharedKey);
            if(method == null) {
                method = clazz.getMethod(methodName, parameterTypes);
                methodCache.put(sharedKey, method);
            }
        }

        return method;
    }
}
