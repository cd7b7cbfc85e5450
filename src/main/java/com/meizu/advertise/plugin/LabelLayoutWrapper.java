/*
 * Gives the host a label view and a close view made by a plugin controller created through
 * reflection. The constructor creates the controller and registers a close-listener proxy; the
 * host sets that proxy's callback later with setOnCloseListener. init must then run so the
 * controller can build its views inside the given parent, using a plugin context. The controller
 * class and each reflected method are looked up once and cached in static fields. Failures go to
 * AdManager.handleException, and the view getters fall back to empty views built from the
 * constructor's context.
 */
package com.meizu.advertise.plugin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.Dismissable;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LabelLayoutWrapper {
    private static Class<?> controllerClass;

    private static Class<?> getControllerClass() throws Exception {
        if (controllerClass == null) {
            controllerClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.views.controller.LabelLayoutController");
        }
        return controllerClass;
    }

    private static Method setOnCloseListenerMethod;

    /**
     * The method is resolved with the listener class passed on the first call and then cached. The
     * argument is ignored on later calls.
     */
    private static Method getSetOnCloseListenerMethod(Class<?> closeListenerClass) throws Exception {
        if (setOnCloseListenerMethod == null) {
            Method method = getControllerClass().getDeclaredMethod("setOnCloseListener", closeListenerClass);
            method.setAccessible(true);
            setOnCloseListenerMethod = method;
        }
        return setOnCloseListenerMethod;
    }

    private static Method initMethod;

    private static Method getInitMethod() throws Exception {
        if (initMethod == null) {
            Method method = getControllerClass().getDeclaredMethod("init", Context.class, ViewGroup.class);
            method.setAccessible(true);
            initMethod = method;
        }
        return initMethod;
    }
    private static Method getLabelViewMethod;
    private static Method getCloseViewMethod;

    private static Method getLabelViewMethodHandle() throws Exception {
        if (getLabelViewMethod == null) {
            Method method = getControllerClass().getDeclaredMethod("getLabelView");
            method.setAccessible(true);
            getLabelViewMethod = method;
        }
        return getLabelViewMethod;
    }

    private static Method getCloseViewMethod() throws Exception {
        if (getCloseViewMethod == null) {
            Method method = getControllerClass().getDeclaredMethod("getCloseView");
            method.setAccessible(true);
            getCloseViewMethod = method;
        }
        return getCloseViewMethod;
    }

    private Object controller;
    private Context context;
    private CloseListenerProxy closeListenerProxy;

    /**
     * The proxy is created before the try block, so it exists even if loading or creating the
     * controller fails. In that case controller stays null.
     */
    public LabelLayoutWrapper(Context context) {
        this.context = context;
        closeListenerProxy = new CloseListenerProxy();
        try {
            controller = getControllerClass().newInstance();

            Class<?> listenerClass = CloseListenerProxy.getListenerClass();
            Object listener = Proxy.newProxyInstance(AdManager.getClassLoader(),
                    new Class[]{listenerClass}, closeListenerProxy);
            getSetOnCloseListenerMethod(listenerClass).invoke(controller, listener);

        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Skipped when the constructor could not create the controller. The host context is wrapped
     * with AdManager.newPluginContext before it is passed to the controller's init.
     */
    public void init(Context context, ViewGroup parent) {
        try {
            if (controller != null) {
                Context wrapper = AdManager.newPluginContext(context);
                getInitMethod().invoke(controller, wrapper, parent);
            }
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Only swaps the callback inside the proxy already registered, so it can be called before or
     * after init.
     */
    public void setOnCloseListener(Dismissable listener) {
        if (closeListenerProxy != null) {
            closeListenerProxy.setCallback(listener);
        }
    }

    /**
     * If the controller is null, invoking on it throws, and the catch returns a plain TextView
     * built from the stored context. A ClassCastException from an unexpected return type ends up
     * in the same catch.
     */
    public TextView getLabelView() {
        TextView button;
        try {
            if (closeListenerProxy == null) {
                button = new TextView(context);
            } else {
                button = (TextView) getLabelViewMethodHandle().invoke(controller);
            }
        } catch (Exception e) {
            AdManager.handleException(e);
            button = new TextView(context);
        }
        return button;
    }

    /**
     * Same fallback as getLabelView, but with an empty ImageView.
     */
    public ImageView getCloseView() {
        ImageView button;
        try {
            if (closeListenerProxy == null) {
                button = new ImageView(context);
            } else {
                button = (ImageView) getCloseViewMethod().invoke(controller);
            }
        } catch (Exception e) {
            AdManager.handleException(e);
            button = new ImageView(context);
        }
        return button;
    }
}
