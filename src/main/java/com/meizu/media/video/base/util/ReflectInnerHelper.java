/*
 * Wraps Java reflection for creating instances, calling methods and reading or writing fields,
 * with classes, constructors and methods obtained through ReflectCache. Parameter types are either
 * derived from the runtime classes of the arguments or supplied by the caller. Constructor and
 * method calls make the member accessible first and catch any exception, logging it and returning
 * null, so a null result can mean failure or a real null return. The field helpers without an
 * explicit class walk up the superclass chain until a class declares the field, and the static
 * variants pass the Class object itself as the target instance.
 */
package com.meizu.media.video.base.util;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射接口统一封装
 */
public class ReflectInnerHelper {

    private static final String TAG = "ReflectInnerHelper";

    /**
     * 反射构造类的实例
     */
    @Nullable
    public static Object invokeConstructor (Class<?> cls, Object[] args){

        // Stays null when args is null and is then passed on as is to the constructor lookup.
        Class[] parameterClsArray = null;
        if (cls != null){
            if (args != null){
                parameterClsArray = getParamsTypes(args);
            }
            final Constructor<?> cobj = ReflectCache.getCachedConstructor(cls, parameterClsArray);
            return invokeConstructorInner(cobj, args);
        }
        // Reached only when cls is null, in which case no lookup is made.
        return null;
    }


    public static Object invokeConstructor(String className, Object [] args){
        final Class<?> cls = ReflectCache.getCachedClass(className);
        return invokeConstructor(cls, args);
    }


    private static Object invokeConstructorInner(final Constructor<?> constructor, Object[] args){
        Object result = null;
        try {
            if (constructor != null){
                // setAccessible allows non-public constructors; any failure, including an
                // exception thrown by the constructor itself, is logged and yields null.
                constructor.setAccessible(true);
                result =  constructor.newInstance(args);
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Log.d(TAG, "invokeConstructorInner Exception: " + ex.getMessage());
        }

        return result;
    }


    /**
     * 反射调用类方法接口，参数类型由args中各参数的类得出
     * @param cls 从中查找方法methodName的类
     * @param instance 对象的实例，若调用的是静态方法，则为null值
     * @param methodName 方法的名字
     * @param args 方法的参数，可以为null
     * @return 反射方法并获取结果, 可以为null
     */
    @Nullable
    public static Object invokeMethod(Class<?> cls, Object instance, String methodName,  Object [] args){
        Object result = null;
        Class[] parameterClsArray = null;
        if (args != null){
            parameterClsArray = getParamsTypes(args);
        }
        // The lookup uses types derived from args; for example, args {"a", 3} looks for parameters
        // (String, Integer).
        Method method = ReflectCache.getCachedMethod(cls, methodName, parameterClsArray);
        try {
            if (method != null){
                method.setAccessible(true);
                // invoke ignores the instance for static methods, which is why the static helpers
                // pass null.
                result = method.invoke(instance, args);
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Log.d(TAG, "invokeMethod Exception: " + ex.getMessage());
        }

        return result;
    }

    /**
     * 反射调用类方法接口，参数类型由调用者指定
     * @param cls 从中查找方法methodName的类
     * @param instance 对象的实例，若调用的是静态方法，则为null值
     * @param methodName 方法的名字
     * @param argsType 方法的参数类型
     * @param args 方法的参数
     * @return 反射方法并获取结果, 可以为null
     */
    @Nullable
    public static Object invokeMethod (Class<?> cls, Object instance, String methodName, Class<?>[] argsType, Object[] args){
        Object result = null;
        // Here the caller supplies argsType instead of having it derived from args, so the
        // declared parameter types are passed to the lookup as given.
        Method method =  ReflectCache.getCachedMethod(cls, methodName, argsType);
        try {
            if (method != null){
                method.setAccessible(true);
                result = method.invoke(instance, args);
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Log.d(TAG, "invokeMethod Exception: " + ex.getMessage());
        }
        return result;
    }


    /**
     * 反射调用类方法接口
     * @param className 类名
     * @param instance 类的实例
     * @param methodName 方法名
     * @param args 参数数组
     * @return 反射方法并获取结果, 可以为null
     */
    @Nullable
    public static Object invokeMethod(String className, Object instance, String methodName,  Object [] args){
        final Class<?> cls = ReflectCache.getCachedClass(className);
        return invokeMethod(cls, instance, methodName, args);
    }


    /**
     * 反射调用静态方法，类找不到时返回null
     */
    public static Object invokeStaticMethod (String className, String methodName, Object [] args){
        Object obj = null;
        final Class<?> cls = ReflectCache.getCachedClass(className);
        // When the class lookup yields null, no call is attempted and null is returned.
        if (cls != null){
            obj =  invokeStaticMethod(cls, methodName, args);
        }
        return obj;
    }


    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object [] args){
        // Passing null as the instance is what makes this a static call.
        return invokeMethod(cls, null, methodName, args);
    }


    /**
     * 设置反射的参数值
     * @param obj 类的对象
     * @param cls 声明该变量的类
     * @param name 参数名字
     * @param value 赋值给参数为obj的具体实体
     * @return 返回true,说明设置成功，否则就不成功
     */
    public static boolean setField(Object obj, Class<?> cls, String name, final Object value) {
        boolean ret = true;
        // A null object, class or name throws instead of returning false; only failures during
        // lookup or assignment return false.
        if (obj == null || cls == null || name == null) throw new IllegalArgumentException("parameter can not be null!");

        try {
            // getDeclaredField sees only fields declared directly in cls, not inherited ones; a
            // missing field or a value of the wrong type lands in the catch.
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * 设置具体某个对象的成员值，value为需要设置的值，这个方法先搜索对象obj的类，
     * 再在类内搜索变量，设置变量名为name的值为value，找不到时继续搜索基类
     * 例如：class A{ private int size = 3; private int length =3}
     *       该方法例如想修改size为10,则 setField(a, "size", 10)，这样a的size为10.
     *@param obj 某个类的对象
     *@param name 需要修改成员变量的名
     *@param value 给obj对应名字为name的成员变量值
     * @return 返回true,说明设置成功，否则就不成功
     * */
    public static boolean setField (Object obj, String name, final Object value){
        if (obj == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        // The search starts at the object's runtime class.
        return setFieldStepwise(obj, obj.getClass(),name, value);
    }



    private static boolean setFieldStepwise(Object obj,Class<?> cls, String name, final Object value){
        boolean ret = false;

        // Tries each class from cls upward and stops at the first one where the assignment
        // succeeds; past Object the superclass is null, the loop ends and false is returned.
        while (cls != null) {
            ret = setField(obj, cls, name, value);
            if (ret){
                break;
            }
            try {
                cls = cls.getSuperclass();
            } catch (Exception ex){
                cls = null;
            }
        }

        return ret;
    }

    /**
     * 通过类名找到类，并将值赋予其中的静态变量
     * @param className 类名
     * @param name 参数名称
     * @param value 参数值
     * @return 如果设置失败则返回false， 成功为true
     */
    public static boolean setStaticField(String className, String name, final Object value){
        if (className == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        Class<?> cls = ReflectCache.getCachedClass(className);
        // The Class object is passed as the instance, which Field.set ignores for static fields;
        // if the lookup yields null, the loop never runs and false is returned.
        return setFieldStepwise(cls, cls, name, value);
    }




    /**
     * 获取参数值
     * @param obj 类的对象
     * @param cls 类
     * @param name 参数名字
     * @return 具体的参数里的成员值，如果没获取到则返回null
     */
    @Nullable
    public static Object getField(Object obj, Class<?> cls, String name){
        // obj may be null here, which works for static fields; for an instance field, a null obj
        // ends in the catch and yields null.
        if (cls == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        Object obj_ret = null;
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            obj_ret = field.get(obj);
        } catch (Exception e) {
            obj_ret = null;
            e.printStackTrace();
        }

        return obj_ret;
    }


    @Nullable
    public static Object getField(String className, Object obj, String name) {
        // If the class lookup yields null, the getField call below throws
        // IllegalArgumentException.
        Class<?> cls = ReflectCache.getCachedClass(className);
        return getField(obj, cls, name);
    }


    /**
     * 获取obj内变量名为name的值,如果成员变量没找到，则搜索基类
     *@param obj 某个类的对象
     *@return 成员变量值，如果没有找到则返回null
     * */
    @Nullable
    public static Object getField(Object obj, String name) {
        if (obj == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        return getFieldStepwise(obj, obj.getClass(), name);
    }


    private static Object getFieldStepwise(Object obj, Class<?> cls, String name){
        Object obj_ret = null;
        while (cls != null) {
            obj_ret = getField(obj, cls, name);
            // A field that exists but holds null is treated like a missing one, so the search
            // continues into the superclasses and the result is null either way.
            if (obj_ret != null)break;
            try {
                cls = cls.getSuperclass();
            } catch (Exception ex){
                cls = null;
            }

        }
        return obj_ret;
    }


    /**
     * 获取静态变量的值
     * @param className 类名
     * @param name 静态变量名
     * @return 成员变量值，若没有找到就返回null
     */
    @Nullable
    public static Object getStaticField(String className, String name){
        if (className == null || name == null) throw new IllegalArgumentException("parameter can not be null!");
        Class<?> cls = ReflectCache.getCachedClass(className);
        // If the class lookup yields null, the loop is skipped and null is returned.
        return getFieldStepwise(cls, cls, name);
    }


    public static String convertToString(Object obj) {
        String ret = null;
        // Anything that is not a String, including null, gives null.
        if ((obj != null) && (obj instanceof String)) {
            ret = (String) obj;
        }
        return ret;
    }

    public static Boolean convertToBoolean(Object obj){
        // Non-Boolean values, including null, give false rather than null, so a failed reflective
        // read cannot be told apart from a real false.
        Boolean ret = false;
        if ((obj != null) && (obj instanceof  Boolean)){
            ret = (Boolean)obj;
        }

        return ret;
    }

    /**
     * 获取所有参数的类
     */
    private static Class<?>[] getParamsTypes(Object[] args){
        final Class<?>[] argsType = new Class<?>[args.length];
        for (int i = 0; i < argsType.length; i++) {
            // Each argument's runtime class is used; for example, {"a", 3} gives {String.class,
            // Integer.class}, and a null element throws NullPointerException here.
            argsType[i] = args[i].getClass();
        }

        return argsType;
    }
}
