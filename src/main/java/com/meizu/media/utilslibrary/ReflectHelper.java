package com.meizu.media.utilslibrary;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用代理类，封装反射调用代码，方便调用
 */
public class ReflectHelper {

    /**
     * 通过反射调用方法
     * @param object the class declaring the method.
     * @param defaceObject the target object.
     * @param name the method name.
     * @param param the parameter types.
     * @param defaceArg the arguments.
     * @return the result, or null on failure.
     */
    @Nullable
    public static Object invokeMethod(Class<?> object, Object defaceObject, String name, Class<?>[] param, Object[] defaceArg) {
        Object object_r = null;
        Method method = null;
        // A null result means either the method was not found or it stopped being retried. It
        // cannot be told apart from a method that returns null or void.
        method = ReflectCache.getMethod(object, name, param);
        if( method != null) {
            try {
                method.setAccessible(true);
                // Any failure, including an exception thrown by the invoked method itself, is
                // caught, and null is returned.
                object_r = method.invoke(defaceObject, defaceArg);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ReflectInnerHelper","invokeMethod Exception: " + e.getMessage());
            }
        }
        return object_r;
    }

    @Nullable
    public static Object getFieldValue(Object deface, Class<?> object, String name) {
        if (object == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        Object result = null;
        try {
            // Only fields declared by this exact class are found. A missing field yields null.
            Field field = object.getDeclaredField(name);
            
            field.setAccessible(true);
            result =  field.get(deface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static Object getFieldValueInHierarchy(Object deface, Class<?> thisClazz, String name) {
        Object result = null;
        Class<?> clazz = thisClazz;
        // The search moves up to the superclass whenever the value is null, so a field that exists
        // but holds null is also looked for higher up. It stops after Object.
        while (clazz != null) {
            result = getFieldValue(deface, clazz, name);
            if (result != null) break;
            try {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                clazz = null;
            }
        }
        return result;
    }
    /**
     * 通过反射获取类的变量值，找不到时依次查找父类
     * @param objectName the class name.
     * @param name the variable name.
     * @return the value, or null if not found.
     */
    @Nullable
    public static Object getStaticFieldValue(String objectName, String name) {
        if (objectName == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        Class<?> clazz = ReflectCache.getClass(objectName);
        // The Class object is passed as the target, so only static fields give a value. Instance
        // fields fail inside Field.get and yield null. An unknown class gives null.
        return getFieldValueInHierarchy(clazz, clazz, name);
    }
}
