/*
 * Host callback taking one string message; WebHandlerProxy hands it over wrapped by
 * WebTitleListenerProxy.
 */
package com.meizu.advertise.api;

public interface WebCallback {

  void onMessage(String message);
}
