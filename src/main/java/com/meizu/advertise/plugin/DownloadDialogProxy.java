/*
 * Builds a dynamic proxy of the plugin's dialog-factory interface whose createDialog calls go to a
 * host DialogFactory. create loads the interface class on first use through AdManager's class
 * loader, caches it, and pairs it with a new handler. Because the constructor is private, handlers
 * come only from create.
 */
package com.meizu.advertise.plugin;

import android.app.Dialog;
import android.content.DialogInterface;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.DialogFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

// Lets the plugin's DownloadDialogFactory create dialogs through the host's factory.
public class DownloadDialogProxy implements InvocationHandler {
    private static Class<?> factoryClass;

    public static Class<?> getFactoryClass() throws Exception {
        if (factoryClass == null) {
            factoryClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.download.DownloadDialogFactory");
        }
        return factoryClass;
    }

    public static Object create(DialogFactory factory) throws Exception {
        DownloadDialogProxy proxy = new DownloadDialogProxy(factory);
        return Proxy.newProxyInstance(AdManager.getClassLoader(), new Class[]{getFactoryClass()}, proxy);
    }

    private DialogFactory callback;

    private DownloadDialogProxy(DialogFactory factory) {
        this.callback = factory;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Any method other than createDialog, or a null factory, returns null, so the plugin
        // receives no dialog.
        Dialog dialog = null;
        if (callback != null) {
            String method_name = method.getName();
            if ("createDialog".equals(method_name)) {
                // Arguments are read by position: message, confirm text, cancel text, then the
                // click listener. A signature in a different order would fail these casts.
                String message = (String) args[0];
                String confirmText = (String) args[1];
                String cancelText = (String) args[2];
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) args[3];
                dialog = callback.createDialog(message, confirmText, cancelText, listener);
            }
        }
        return dialog;
    }
}
