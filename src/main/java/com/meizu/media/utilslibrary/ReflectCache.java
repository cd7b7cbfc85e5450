package com.meizu.media.utilslibrary;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类缓存通过反射机制获取到的Class，Method等反射对象。
 */
public class ReflectCache {

    /**
     * The cache of loaded class.
     */
    private static Map<String, CacheEntry<Class<?>>> classCache;

    /**
     * The cache of loaded Method.
     */
    private static Map<String, CacheEntry<Method>> methodCache;

    /**
     * The cache of loaded Constructor.
     */
    private static Map<String, CacheEntry<Constructor<?>>> constructorCache;

    static {
        // android.util.ArrayMap only exists from API 19 (KITKAT), so older devices fall back to
        // HashMap. Neither map is thread-safe, so every access below holds the map's own lock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            classCache = new ArrayMap<String, CacheEntry<Class<?>>>();
            methodCache = new ArrayMap<String, CacheEntry<Method>>();
            constructorCache = new ArrayMap<String, CacheEntry<Constructor<?>>>();
        } else {
            classCache = new HashMap<String, CacheEntry<Class<?>>>();
            methodCache = new HashMap<String, CacheEntry<Method>>();
            constructorCache = new HashMap<String, CacheEntry<Constructor<?>>>();
        }
    }

    /**
     * A cached reflection result together with the number of failed lookups.
     * @param <T> is the type of the cached value.
     */
    private static class CacheEntry<T> {
        /**
         * An entry with a null value and failed unset is retried on each lookup. Once failed is
         * set, null is returned without any further reflection. A found value is never cleared.
         */
        boolean failed;
        T value;
        private int misses;

        // After more than 5 failed lookups the entry is no longer retried.
        public void recordMiss() {
            misses++;

            // The first five misses leave the entry retryable; the sixth sets failed.
            if (misses > 5) {
                failed = true;
            }
        }
    }

    /**
     * 通过反射获取method对象，将类名，方法名和参数类型作为key缓存结果，
     *                       如果有相同的key就从cache中获取
     * @param object the class declaring the method.
     * @param name the method name.
     * @param parameters the parameter types.
     * @return the Method object.
     */
    @Nullable
    public static Method getMethod(Class<?> object, String name, Class<?>[] parameters) {
        Method method = null;

        if (object == null) {
            return null;
        }

        // construct the method key
        String key = object.getName() + ":" + name + ":";

        if (parameters != null) {
            for (Class<?> parameter : parameters) {
                // A null element in parameters throws NullPointerException here, before the cache
                // is touched.
                key += parameter.getName();
            }
        }

        Log.d("ReflectInner", "getMethod name is : " + key);

        // get the cached entry, or create one if needed
        synchronized (methodCache) {
            CacheEntry<Method> entry = methodCache.get(key);

            if (entry != null) {
                if (entry.value != null) {
                    Log.d("ReflectInner", "get method from WrapMap.");
                    method = entry.value;
                } else if (entry.failed) {
                    method = null;
                } else {
                    Log.d("ReflectInner", "get method from reflect many times." + entry.misses);
                    // The stored entry is passed back in so that its miss count keeps growing.
                    method = loadMethod(object, name, parameters, entry).value;
                }
            } else {
                // The entry is stored even when the lookup failed, so later calls count their
                // misses against it.
                entry = loadMethod(object, name, parameters, null);
                Log.d("ReflectInner", "get method from reflect. instance = " + entry.value);
                methodCache.put(key, entry);
                method = entry.value;
            }
        }

        return method;
    }

    /**
     * 通过类名获取class对象，以类名作为key缓存结果，如果有相同的key就从cache中获取
     * @param className the class name.
     * @return the class object.
     */
    @Nullable
    public static Class<?> getClass(String className) {
        Class<?> result;
        synchronized (classCache) {
            CacheEntry<Class<?>> entry = classCache.get(className);
            if (entry != null) {
                if (entry.value != null) {
                    Log.d("ReflectInner", "get class from WrapMap.");
                    result = entry.value;
                } else if (entry.failed) {
                    result = null;
                } else {
                    Log.d("ReflectInner", "get class from reflect many times." + entry.misses);
                    // The existing entry is reused so that misses accumulate across calls.
                    entry = loadClass(className, entry);
                    result = entry.value;
                }
            } else {
                entry = loadClass(className, null);
                Log.d("ReflectInner", "get class from reflect. instance = " + entry.value);
                classCache.put(className, entry);
                result = entry.value;
            }
        }

        return result;
    }

    /**
     * Look up a method and store the result in an entry.
     *
     * @param object the class declaring the method.
     * @param name the method name.
     * @param parameters the parameter types.
     * @param backup the entry for use if possible
     * @return the method entry.
     */
    @NonNull
    private static CacheEntry<Method> loadMethod(Class<?> object, String name, Class<?>[] parameters,
                                                 CacheEntry<Method> backup) {
        CacheEntry<Method> entry;
        if (backup != null) {
            entry = backup;
        } else {
            entry = new CacheEntry<Method>();
        }

        // A later success replaces the value but leaves misses as they were.
        entry.value = findMethod(object, name, parameters);

        if (entry.value == null) {
            entry.recordMiss();
        }

        return entry;
    }

    /**
     * Find the method object.
     * @param object the class declaring the method.
     * @param name the method name.
     * @param parameters the parameter types.
     * @return the method object, or null if not found.
     */
    private static Method findMethod(Class<?> object, String name, Class<?>[] parameters) {
        Method method = null;
        try {
            if (parameters == null) {
                // getDeclaredMethod only sees methods declared by this class itself, not inherited
                // ones. A SecurityException is not caught and leaves getMethod.
                method = object.getDeclaredMethod(name);
            } else {
                method = object.getDeclaredMethod(name, parameters);
            }
        } catch(NoSuchMethodException e) {

        }
        return method;
    }

    /**
     * Look up a class and store the result in an entry.
     * @param name the class name.
     * @param backup the entry for use if possible
     * @return the class entry.
     */
    private static CacheEntry<Class<?>> loadClass(String name, CacheEntry<Class<?>> backup) {
        CacheEntry<Class<?>> entry;
        if (backup != null) {
            entry = backup;
        } else {
            entry = new CacheEntry<Class<?>>();
        }
        entry.value = findClass(name);

        if (entry.value == null) {
            entry.recordMiss();
        }

        return entry;
    }

    /**
     * Find the class by name.
     * @param name the class name.
     * @return the class, or null if not found.
     */
    private static Class<?> findClass(String name) {
        Class result = null;
        try {
            // Class.forName also initialises the class. Linkage or initialiser errors are not
            // caught here.
            result = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
