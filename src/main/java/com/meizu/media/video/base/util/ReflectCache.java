/*
 * Memoizes reflective lookups of classes, public constructors and declared methods in three static
 * maps keyed by name strings. Each getter locks its map, then either returns a cached hit, retries
 * a cached miss, or performs the first lookup and stores the new entry. A CacheEntry counts misses
 * and is marked failed on the sixth miss, after which the getter returns null without reflecting
 * again. Nothing in this class removes entries, so hits and permanent failures last for the life
 * of the process.
 */
package com.meizu.media.video.base.util;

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
 * 反射结果缓存
 * 查找成功后缓存结果；连续失败超过5次后不再重新反射。
 */

public class ReflectCache {
    /**
     * Keyed by the name passed to getCachedClass; guarded by synchronizing on the map itself.
     */
    private static Map<String, CacheEntry<Class<?>>> classCache;
    private static Map<String, CacheEntry<Method>> methodCache;
    private static Map<String, CacheEntry<Constructor<?>>> constructorCache;

    static {
        // android.util.ArrayMap exists from API 19, so older devices fall back to HashMap; neither
        // is thread-safe, which is why every access is inside a synchronized block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            classCache = new ArrayMap<>();
            methodCache = new ArrayMap<>();
            constructorCache = new ArrayMap<>();
        } else {
            classCache = new HashMap<>();
            methodCache = new HashMap<>();
            constructorCache = new HashMap<>();
        }
    }

    @Nullable
    public static Constructor<?> getCachedConstructor(Class<?> clazz, Class<?>[] parameterTypes) {
        Constructor<?> instance = null;
        // clazz must not be null, since getName is called on it directly; parameter type names are
        // appended with no separator, e.g. a.Foo with (int, java.lang.String) gives
        // "a.Foointjava.lang.String".
        String constructorKey = clazz.getName();
        if (parameterTypes != null) {
            for (Class<?> parameterType : parameterTypes) {
                constructorKey += parameterType.getName();
            }
        }
        Log.d("ReflectInner", "constructor name is : " + constructorKey);
        // The whole lookup, including any reflective call, runs under the lock, so concurrent
        // constructor lookups wait for one another.
        synchronized (constructorCache) {
            CacheEntry<Constructor<?>> entry = constructorCache.get(constructorKey);
            if (entry != null) {
                // hit cache and pick
                if (entry.value != null) {
                    Log.d("ReflectInner", "get instance from WrapMap.");

                    instance = entry.value;
                } else if (!entry.failed) {
                    entry = loadConstructorEntry(clazz, parameterTypes, entry);
                    Log.d("ReflectInner", "get instance from reflect many times." + entry.attempts);
                    instance = entry.value;
                }
            } else {
                entry = loadConstructorEntry(clazz, parameterTypes, null);
                // The entry is stored even on a miss so its failure count carries over to later
                // calls.
                constructorCache.put(constructorKey, entry);
                instance = entry.value;
                Log.d("ReflectInner", "get instance from reflect. instance = " + instance);
            }
        }

        return instance;
    }

    @NonNull
    private static CacheEntry<Constructor<?>> loadConstructorEntry(Class<?> clazz, Class<?>[] parameterTypes, CacheEntry<Constructor<?>> entry) {
        // The passed entry is reused so its attempt count accumulates; a later success overwrites
        // value, and every call after that returns it from the cache.
        if (entry == null) {
            entry = new CacheEntry<>();
        }

        entry.value = findConstructor(clazz, parameterTypes);
        if (entry.value == null) {
            entry.recordFailure();
        }
        return entry;
    }

    @Nullable
    private static Constructor<?> findConstructor(Class<?> clazz, Class<?>[] parameterTypes) {
        Constructor<?> constructor = null;
        try {
            // getConstructor sees public constructors only, and null parameterTypes selects the
            // no-argument one; absence is swallowed and reported as null.
            constructor = parameterTypes == null ? clazz.getConstructor() : clazz.getConstructor(parameterTypes);
        } catch (NoSuchMethodException ignore) {

        }
        return constructor;
    }

    @Nullable
    public static Method getCachedMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        Method method = null;
        // A null class returns null without touching the cache.
        if (clazz == null) {
            return null;
        }

        // The class and method name are separated by ':', but parameter type names are
        // concatenated directly, e.g. "a.Foo:run:int" for run(int).
        String methodKey = clazz.getName() + ":" + methodName + ":";
        if (parameterTypes != null) {
            for (Class<?> parameterType : parameterTypes) {
                methodKey += parameterType.getName();
            }
        }
        Log.d("ReflectInner", "getMethod name is : " + methodKey);
        synchronized (methodCache) {
            CacheEntry<Method> entry = methodCache.get(methodKey);
            if (entry != null) {
                if (entry.value != null) {
                    Log.d("ReflectInner", "get method from WrapMap.");
                    method = entry.value;
                } else if (!entry.failed) {
                    // The logged count is the one from before this retry.
                    Log.d("ReflectInner", "get method from reflect many times." + entry.attempts);
                    method = loadMethodEntry(clazz, methodName, parameterTypes, entry).value;
                }
            } else {
                entry = loadMethodEntry(clazz, methodName, parameterTypes, null);
                Log.d("ReflectInner", "get method from reflect. instance = " + entry.value);
                methodCache.put(methodKey, entry);
                method = entry.value;
            }
        }
        return method;
    }

    @NonNull
    private static CacheEntry<Method> loadMethodEntry(Class<?> clazz, String methodName, Class<?>[] parameterTypes, CacheEntry<Method> entry) {
        if (entry == null) {
            entry = new CacheEntry<>();
        }

        entry.value = findMethod(clazz, methodName, parameterTypes);
        if (entry.value == null) {
            entry.recordFailure();
        }
        return entry;
    }

    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        Method method = null;
        try {
            // getDeclaredMethod finds methods of any visibility declared on clazz itself, not
            // inherited ones, and the returned Method is not made accessible here.
            method = parameterTypes == null ? clazz.getDeclaredMethod(methodName) : clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException ignore) {
        }

        return method;
    }

    @Nullable
    public static Class<?> getCachedClass(String className) {
        Class<?> thisClass = null;
        synchronized (classCache) {
            // Same hit, retry and first-lookup flow as the constructor and method getters, keyed
            // by the given class name.
            CacheEntry<Class<?>> entry = classCache.get(className);
            if (entry != null) {
                if (entry.value != null) {
                    Log.d("ReflectInner", "get class from WrapMap.");
                    thisClass = entry.value;
                } else if (!entry.failed) {
                    Log.d("ReflectInner", "get class from reflect many times." + entry.attempts);
                    thisClass = loadClassEntry(className, entry).value;
                }
            } else {
                entry = loadClassEntry(className, null);
                Log.d("ReflectInner", "get class from reflect. instance = " + entry.value);
                classCache.put(className, entry);
                thisClass = entry.value;
            }
        }

        return thisClass;
    }

    private static CacheEntry<Class<?>> loadClassEntry(String className, CacheEntry<Class<?>> entry) {
        if (entry == null) {
            entry = new CacheEntry<>();
        }

        entry.value = findClass(className);
        if (entry.value == null) {
            entry.recordFailure();
        }
        return entry;
    }

    private static Class<?> findClass(String className) {
        Class<?> clazz = null;
        try {
            // Class.forName uses the loader of this class and initializes the class it finds.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            clazz = null;
            e.printStackTrace();
        }
        return clazz;
    }


    /**
     * value and failed are written only inside the load helpers, which run only while the owning
     * map's lock is held.
     */
    private static class CacheEntry<T> {
        T value;
        boolean failed;
        private int attempts;

        public void recordFailure() {
            // attempts is never reset: misses 1 to 5 leave failed false, and the sixth makes
            // attempts 6, which exceeds 5 and stops further retries.
            attempts++;
            if (attempts > 5) {
                failed = true;
            }
        }
    }


}
