/*
 * Creates a progress drawable by calling the plugin drawable class's static newInstance through
 * reflection, passing it a plugin-wrapped context. The class and the method are resolved once and
 * cached.
 */
package com.meizu.advertise.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meizu.advertise.api.AdManager;

import java.lang.reflect.Method;

public class ProgressDrawables {
    private static Class<?> drawableClass;

    static Class<?> getDrawableClass() throws Exception {
        if (drawableClass == null) {
            drawableClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.web.ProgressDrawable");
        }
        return drawableClass;
    }

    private static Method newInstanceMethod;

    private static Method getNewInstanceMethod() throws Exception {
        if (newInstanceMethod == null) {
            Method method = getDrawableClass().getDeclaredMethod("newInstance", Context.class);
            method.setAccessible(true);
            newInstanceMethod = method;
        }
        return newInstanceMethod;
    }

    public static Drawable create(Context context) {
        Drawable drawable;
        try {
            Context wrapper = AdManager.newPluginContext(context);

            // A null receiver is passed, as for a static method. Any failure is reported and
            // create returns null, so callers must handle a missing drawable.
            drawable = (Drawable) getNewInstanceMethod().invoke(null, wrapper);
        } catch (Exception e) {
            AdManager.handleException(e);
            drawable = null;
        }
        return drawable;
    }
}
