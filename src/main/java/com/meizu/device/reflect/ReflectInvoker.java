/*
 * Calls a static method given only its class name and method name, taking both the Class and the
 * Method from the ReflectionCache singleton so repeated calls skip the lookup.
 */
package com.meizu.device.reflect;

import java.lang.reflect.Method;

public class ReflectInvoker {
    private static Object invokeMethod(Class<?> clazz, Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Object result;
        Method method;
        // With null or empty args the parameterTypes are ignored and a no-argument method is
        // looked up. setAccessible runs on every call, including calls that hit the cache.
        if(args != null && args.length != 0) {
            method = ReflectionCache.getInstance().getCachedMethod(clazz, methodName, parameterTypes);
            method.setAccessible(true);
            result = method.invoke(target, args);
        } else {
            method = ReflectionCache.getInstance().getCachedMethod(clazz, methodName);
            method.setAccessible(true);
            result = method.invoke(target);
        }

        return result;
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Class clazz = ReflectionCache.getInstance().forName(className);
        // The Class object is passed as the receiver; Method.invoke ignores the receiver for
        // static methods.
        return invokeMethod(clazz, clazz, methodName, parameterTypes, args);
    }
}
