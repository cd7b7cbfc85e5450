/*
 * Lets host code receive clicks through the plugin's IOnClickListener interface without linking
 * against it. newProxy loads that interface through AdManager's class loader and returns a dynamic
 * proxy whose handler forwards only onClick to the wrapped ClickCallback.
 */
package com.meizu.advertise.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.meizu.advertise.log.HostLog;
import com.meizu.reflect.ReflectUtils;

public interface ClickCallback {

  void onClick();

  static class ClickListenerProxy implements InvocationHandler {

    /**
     * Not cached: each newProxy call loads the interface again by name.
     */
    public static Class<?> getListenerInterface() throws Exception {
      return ReflectUtils.loadClass(
          AdManager.getClassLoader(),
          "com.meizu.advertise.plugin.views.listener.IOnClickListener")
          .getClazz();
    }

    public static Object newProxy(ClickCallback listener) throws Exception {
      final ClassLoader classLoader = AdManager.getClassLoader();
      final Class<?> listenerInterface = getListenerInterface();
      final ClickListenerProxy proxy = new ClickListenerProxy(listener);
      return Proxy.newProxyInstance(classLoader, new Class[] { listenerInterface },
          proxy);
    }

    private ClickCallback listener;

    private ClickListenerProxy(ClickCallback listener) {
      this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

      // Every method of the proxied interface ends here. Only onClick reaches the callback, other
      // names are just logged, and a null listener makes each call a no-op returning null.
      if (listener != null) {
        final String methodName = method.getName();
        HostLog.debug("com.meizu.advertise.api OnClickListener invoke:" + methodName);
        if ("onClick".equals(methodName)) {
          listener.onClick();
        }
      }

      return null;
    }
  }
}
