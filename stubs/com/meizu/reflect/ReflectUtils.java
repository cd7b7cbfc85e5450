// Stand-in for the Flyme reflection helper (com.meizu.reflect.ReflectUtils): a class looked up by name in a class
// loader, and its constructors and methods found by parameter types (declared first, then public inherited ones).
package com.meizu.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    private final Class<?> targetClass;

    private ReflectUtils(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public static ReflectUtils from(ClassLoader loader, String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className, true, loader));
    }

    public static ReflectUtils from(Class<?> clazz) {
        return new ReflectUtils(clazz);
    }

    public static ReflectUtils forName(ClassLoader loader, String className) throws ClassNotFoundException {
        return from(loader, className);
    }

    public static ReflectUtils loadClass(ClassLoader loader, String className) throws ClassNotFoundException {
        return from(loader, className);
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Class<?> getClazz() {
        return targetClass;
    }

    public ReflectConstructor constructor(Class<?>... parameterTypes) throws NoSuchMethodException {
        Constructor<?> c = targetClass.getDeclaredConstructor(parameterTypes);
        c.setAccessible(true);
        return new ReflectConstructor(c);
    }

    public ReflectMethod method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method m;
        try {
            m = targetClass.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            m = targetClass.getMethod(name, parameterTypes);
        }
        m.setAccessible(true);
        return new ReflectMethod(m);
    }

    public static class ReflectConstructor {
        private final Constructor<?> constructor;

        ReflectConstructor(Constructor<?> constructor) {
            this.constructor = constructor;
        }

        public Object newInstance(Object... args) throws InstantiationException, IllegalAccessException,
                InvocationTargetException {
            return constructor.newInstance(args);
        }
    }

    public static class ReflectMethod {
        private final Method method;

        ReflectMethod(Method method) {
            this.method = method;
        }

        public Object invoke(Object receiver, Object... args) throws IllegalAccessException, InvocationTargetException {
            return method.invoke(receiver, args);
        }
    }
}
