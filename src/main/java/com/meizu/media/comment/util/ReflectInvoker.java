/*
 * Looks up a method through com.meizu.media.video.base.util.ReflectCache.getCachedMethod, makes it
 * accessible and invokes it on instance with values, returning null when the lookup gives null or
 * the invocation throws.
 */
package com.meizu.media.comment.util;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Method;

public class ReflectInvoker {

    @Nullable
    public static Object invokeMethod(Class<?> invokeClass, Object instance, String methodName,
                                      Class<?>[] paramTypes, Object[] values) {

        Object result = null;
        Method method = com.meizu.media.video.base.util.ReflectCache.getCachedMethod(invokeClass, methodName, paramTypes);

        if (method != null) {
            try {
                method.setAccessible(true);
                // A void method also returns null here, just as a failure does.
                result = method.invoke(instance, values);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ReflectInnerHelper","invokeMethod Exception: " + e.getMessage());
            }
        }

        return result;
    }
}
