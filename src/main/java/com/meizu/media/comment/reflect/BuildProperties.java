/*
 * Reads device build facts for the comment SDK: the carrier customization property, the product
 * model property, and two values exposed by the platform class android.os.BuildExt through
 * reflection. The three carrier booleans and the product model are computed once during class
 * initialization and stay fixed for the process, while isM98 and isProductInternational are
 * evaluated on each call. Each reader first loads BuildExt into the shared buildExtClass if it is
 * still null, and each failure is caught, optionally logged, and turned into false or the initial
 * default.
 */
package com.meizu.media.comment.reflect;

import com.meizu.media.comment.util.CommentLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BuildProperties {
    private static Class<?> buildExtClass;
    private static Field m98Field;
    private static Method productInternationalMethod;
    /**
     * Static initializers run in declaration order, so these four are filled while the class
     * loads; chinaUnicom also calls isM98 at that point.
     */
    public static final boolean chinaMobile = isChinaMobile();
    public static final boolean chinaUnicom = isChinaUnicom();
    public static final boolean chinaTelecom = isChinaTelecom();
    public static final String productModel  = readProductModel();

    /**
     * Returns null when the class cannot be found, so buildExtClass stays null and each later
     * reader tries to load it again.
     */
    private static final Class<?> loadBuildExtClass() {
        Class<?> result = null;
        try {
            result = Class.forName("android.os.BuildExt");
        } catch (Exception e) {
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return result;
    }

    private static final boolean isChinaMobile() {
        if (buildExtClass == null) buildExtClass = loadBuildExtClass();
        boolean result = false;
        try {
            String operator = SystemPropertiesUtils.getProperty("ro.customize.isp");
            // A null property value throws here and is caught, leaving the result false.
            result = operator.equals("chinamobile");
        } catch (Exception e) {
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return result;
    }

    private static final boolean isChinaUnicom() {
        if (buildExtClass == null) buildExtClass = loadBuildExtClass();
        boolean result = false;
        try {
            String operator = SystemPropertiesUtils.getProperty("ro.customize.isp");
            // The expected value depends on the device: on an M98 build the property must be
            // exactly chinaunicom, otherwise chinaunicom_a.
            if (isM98()) {
                result = operator.equals("chinaunicom");
            } else {
                result = operator.equals("chinaunicom_a");
            }
        } catch (Exception e) {
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return result;
    }

    public static final boolean isM98() {
        if (buildExtClass == null) buildExtClass = loadBuildExtClass();
        boolean result = false;
        try {
            // The field is looked up again on every call rather than reused from m98Field; if
            // buildExtClass is null this throws NullPointerException, which the catch turns into
            // false.
            m98Field = buildExtClass.getDeclaredField("IS_M98");
            m98Field.setAccessible(true);
            result = (Boolean)m98Field.get(Boolean.class);
        } catch (Exception e) {
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return result;
    }

    private static final String readProductModel(){
        if (buildExtClass == null) buildExtClass = loadBuildExtClass();
        String productModel = "";
        try{
            productModel  = SystemPropertiesUtils.getProperty("ro.meizu.product.model");
        }catch(Exception e){
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return productModel;
    }

    private static final boolean isChinaTelecom() {
        if (buildExtClass == null) buildExtClass = loadBuildExtClass();
        boolean result = false;
        try {
            String operator = SystemPropertiesUtils.getProperty("ro.customize.isp");
            result = operator.equals("chinatelecom");
        } catch (Exception e) {
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return result;
    }

    public static final boolean isProductInternational() {
        if (buildExtClass == null) buildExtClass = loadBuildExtClass();
        boolean result = false;
        // The Method is kept after the first successful lookup; if the lookup fails it stays null,
        // the invoke below throws and is caught, and the lookup is retried on the next call.
        if( productInternationalMethod == null) {
            try {
                productInternationalMethod = buildExtClass.getDeclaredMethod("isProductInternational");
            } catch (Exception e) {
                if (CommentLog.enabled)
                    CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
            }
        }
        try {
            // Passing null as the receiver invokes the method as static.
            result = (Boolean) productInternationalMethod.invoke(null);
        } catch (Exception e) {
            if (CommentLog.enabled)
                CommentLog.debugWithThrowable("ReflectError BuildExt_R", "", e);
        }
        return result;
    }

}
