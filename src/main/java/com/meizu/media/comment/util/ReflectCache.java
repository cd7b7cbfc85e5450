/*
 * Caches reflective Method lookups keyed by class name, method name and parameter type names, so
 * repeated calls skip getDeclaredMethod. Each key maps to a CacheEntry holding the found Method or
 * a miss count; after enough misses the entry is marked failed and no further lookup is attempted.
 * All reads and writes of methodCache happen under its own lock.
 */
package com.meizu.media.comment.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectCache {

    private static Map<String, CacheEntry<Class<?>>> classCache;

    private static Map<String, CacheEntry<Method>> methodCache;

    private static Map<String, CacheEntry<Constructor<?>>> constructorCache;

    static {
        // android.util.ArrayMap exists only from API 19, so older levels fall back to HashMap.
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
    public static Method getMethod(Class<?> cls, String name, Class<?>[] paramTypes) {
        if (cls == null) return null;

        // Parameter names are appended without separators, so String.foo(int, String) gives the
        // key java.lang.String:foo:intjava.lang.String; null and empty paramTypes give the same
        // key.
        String key = cls.getName() + ":" + name + ":";
        if (paramTypes != null) {
            for (Class param : paramTypes) {
                key += param.getName();
            }
        }
        Log.d("ReflectInner","getMethod name is : " + key);

        synchronized (methodCache) {
            CacheEntry<Method> entry = methodCache.get(key);
            if (entry != null) {
                if (entry.value != null) {
                    Log.d("ReflectInner", "get method from WrapMap.");
                    return entry.value;
                }

                // A failed entry answers null without reflecting again; an entry that is neither
                // found nor failed is retried and updated in place.
                if (entry.failed) {
                    return null;
                }

                Log.d("ReflectInner", "get method from reflect many times."+entry.attempts);
                return fetchMethod(cls, name, paramTypes, entry).value;
            } else {
                CacheEntry<Method> tmp = fetchMethod(cls, name, paramTypes, null);
                Log.d("ReflectInner", "get method from reflect. instance = " + tmp.value);
                // The entry is stored even when the lookup missed, so its first miss counts toward
                // the failure limit.
                methodCache.put(key, tmp);
                return tmp.value;
            }
        }
    }

    @NonNull
    private static CacheEntry<Method> fetchMethod(Class<?> cls,
                                                  String name, Class<?>[] paramTypes, CacheEntry<Method> entry) {
        if (entry == null) {
            entry = new CacheEntry<>();
        }
        entry.value = reflectMethod(cls, name, paramTypes);
        if (entry.value == null) {
            entry.recordFailure();
        }
        return entry;
    }

    /**
     * getDeclaredMethod only finds methods declared on cls itself, not inherited ones; only
     * NoSuchMethodException is caught here.
     */
    private static Method reflectMethod(Class<?> cls, String name, Class<?>[] paramTypes) {
        Method method = null;
        try {
            if (paramTypes == null) {
                method = cls.getDeclaredMethod(name);
            } else {
                method = cls.getDeclaredMethod(name, paramTypes);
            }
        } catch (NoSuchMethodException e) {
            // not found, null is returned
        }
        return method;
    }

    private static class CacheEntry<T> {
        T value;

        boolean failed;

        private int attempts;

        public void recordFailure() {
            attempts ++;
            // failed turns true on the sixth miss: the first call records attempt 1, calls two to
            // six reach 6, and from the seventh call getMethod returns null directly.
            if (attempts > 5) {
                failed = true;
            }
        }
    }

}
