/*
 * Reads Android system properties by reflection on the hidden SystemProperties class. The class is
 * looked up once in the static initializer, and each get method is looked up on first use and
 * cached in a static field, with the lookup retried on every call while the field is still null.
 * Every exception is logged when CommentLog.enabled is set and then swallowed. getProperty then
 * returns "" and getPropertyOrDefault returns the caller's default.
 */
package com.meizu.media.comment.reflect;

import com.meizu.media.comment.util.CommentLog;

import java.lang.reflect.Method;

/**
 * Reflect method of {@link android.os.SystemProperties}
 */
public class SystemPropertiesUtils {
    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static Method getWithDefaultMethod;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            if (CommentLog.enabled) {
                CommentLog.warn("ReflectError SystemProperties_R", "", e);
            }
        }
    }

    public static String getProperty(String key) {
        // If the class lookup failed, getDeclaredMethod throws a NullPointerException here, which
        // is caught. getMethod stays null, so the invoke below fails too and "" is returned.
        if (getMethod == null) {
            try {
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.warn("ReflectError SystemProperties_R", "", e);
                }
            }
        }

        String result = "";
        try {
            result = (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            if (CommentLog.enabled) {
                CommentLog.warn("ReflectError SystemProperties_R", "", e);
            }
        }

        return result;
    }

    public static String getPropertyOrDefault(String key, String defaultValue) {
        if (getWithDefaultMethod == null) {
            try {
                getWithDefaultMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.warn("ReflectError SystemProperties_R", "", e);
                }
            }
        }

        // Starting from defaultValue makes any lookup or invoke failure return the caller's
        // default.
        String result = defaultValue;
        try {
            result = (String) getWithDefaultMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            if (CommentLog.enabled) {
                CommentLog.warn("ReflectError SystemProperties_R", "", e);
            }
        }

        return result;
    }
}
