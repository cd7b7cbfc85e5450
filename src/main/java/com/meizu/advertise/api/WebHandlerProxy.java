/*
 * Drives a WebHandler class that lives in the plugin on behalf of a host Activity and its WebView.
 * It uses reflection because the class is reached only through AdManager's class loader. The
 * constructor builds the handler with a plugin context and wrapped download-dialog and title
 * callbacks. Each lifecycle or menu method then forwards to the handler method of the same name.
 * Class, constructor and Method objects sit in static fields, filled on first use and reused by
 * all later instances. Reflective failures go to AdManager.handleException instead of propagating.
 */
package com.meizu.advertise.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.webkit.WebView;

import com.meizu.advertise.plugin.DownloadDialogProxy;
import com.meizu.advertise.plugin.WebTitleListenerProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WebHandlerProxy {

  /**
   * Static caches shared by all instances. Each stays null until its first successful lookup, so a
   * failed lookup is retried on the next call.
   */
  private static Class<?> handlerClass;
  private static Constructor<?> handlerConstructor;
  private static Method onCreateMethod;
  private static Method onRefreshMethod;
  private static Method onCopyUrlMethod;
  private static Method onOpenWithBrowserMethod;
  private static Method onBackPressedMethod;
  private static Method onSaveInstanceStateMethod;
  private static Method onResumeMethod;
  private static Method onStartMethod;
  private static Method onRestartMethod;
  private static Method onPauseMethod;
  private static Method onStopMethod;
  private static Method onDestroyMethod;

  private static Class<?> loadHandlerClass() throws Exception {
    // If loading throws, handlerClass stays null and the next call tries again.
    if (handlerClass == null) {
      final ClassLoader classLoader = AdManager.getClassLoader();
      handlerClass =
          classLoader.loadClass("com.meizu.advertise.plugin.web.WebHandler");
    }
    return handlerClass;
  }

  /**
   * The plugin WebHandler instance; it stays null if construction failed.
   */
  private Object handler;

  public WebHandlerProxy(Activity activity, WebView webView,
      DialogFactory downloadDialogFactory, WebCallback webCallback) {

    try {
      // getConstructor needs a public constructor with exactly these four parameter types. The
      // last two are classes supplied by DownloadDialogProxy and WebTitleListenerProxy.
      if (handlerConstructor == null) {
        final Constructor<?> constructor =
            loadHandlerClass().getConstructor(ContextWrapper.class, WebView.class,
                DownloadDialogProxy.getFactoryClass(),
                WebTitleListenerProxy.getListenerClass());
        constructor.setAccessible(true);
        handlerConstructor = constructor;
      }

      // The plugin context is passed where the constructor declares ContextWrapper, so newInstance
      // fails unless the context is one.
      final Context pluginContext = AdManager.newPluginContext(activity);
      handler = handlerConstructor.newInstance(pluginContext, webView,
          DownloadDialogProxy.create(downloadDialogFactory),
          WebTitleListenerProxy.create(webCallback));
    } catch (Exception e) {
      // A failed construction finishes the Activity. handler stays null, so any forwarded call
      // that still arrives fails inside Method.invoke and goes to handleException.
      AdManager.handleException(e);
      activity.finish();
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    try {
      if (onCreateMethod == null) {
        // getDeclaredMethod finds only methods declared by WebHandler itself, not inherited ones.
        // Every forwarding method below follows this same look-up-once, then invoke pattern.
        final Method method = loadHandlerClass().getDeclaredMethod("onCreate", Bundle.class);
        method.setAccessible(true);
        onCreateMethod = method;
      }
      // Exceptions thrown by the handler method itself arrive wrapped in InvocationTargetException
      // and are caught below like lookup failures.
      onCreateMethod.invoke(handler, savedInstanceState);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onRefresh() {
    try {
      if (onRefreshMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onRefresh");
        method.setAccessible(true);
        onRefreshMethod = method;
      }
      onRefreshMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onCopyUrl() {
    try {
      if (onCopyUrlMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onCopyUrl");
        method.setAccessible(true);
        onCopyUrlMethod = method;
      }
      onCopyUrlMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onOpenWithBrowser() {
    try {
      if (onOpenWithBrowserMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onOpenWithBrowser");
        method.setAccessible(true);
        onOpenWithBrowserMethod = method;
      }
      onOpenWithBrowserMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  /**
   * The reflected method's return value, if any, is discarded, so the Activity cannot tell whether
   * the handler consumed the back press.
   */
  public void onBackPressed() {
    try {
      if (onBackPressedMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onBackPressed");
        method.setAccessible(true);
        onBackPressedMethod = method;
      }
      onBackPressedMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  /**
   * Like onCreate, this is one of two forwarded methods that take a Bundle; all the others take no
   * arguments.
   */
  public void onSaveInstanceState(Bundle outState) {
    try {
      if (onSaveInstanceStateMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onSaveInstanceState", Bundle.class);
        method.setAccessible(true);
        onSaveInstanceStateMethod = method;
      }
      onSaveInstanceStateMethod.invoke(handler, outState);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onResume() {
    try {
      if (onResumeMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onResume");
        method.setAccessible(true);
        onResumeMethod = method;
      }
      onResumeMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onStart() {
    try {
      if (onStartMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onStart");
        method.setAccessible(true);
        onStartMethod = method;
      }
      onStartMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onRestart() {
    try {
      if (onRestartMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onRestart");
        method.setAccessible(true);
        onRestartMethod = method;
      }
      onRestartMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onPause() {
    try {
      if (onPauseMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onPause");
        method.setAccessible(true);
        onPauseMethod = method;
      }
      onPauseMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  public void onStop() {
    try {
      if (onStopMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onStop");
        method.setAccessible(true);
        onStopMethod = method;
      }
      onStopMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }

  /**
   * Forwarding onDestroy clears neither handler nor the static caches, and later instances keep
   * using those caches.
   */
  public void onDestroy() {
    try {
      if (onDestroyMethod == null) {
        final Method method = loadHandlerClass().getDeclaredMethod("onDestroy");
        method.setAccessible(true);
        onDestroyMethod = method;
      }
      onDestroyMethod.invoke(handler);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
  }
}
