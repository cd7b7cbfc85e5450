/*
 * Single dismiss() callback; AdCallbackHost maps it to onClose() by default.
 */
package com.meizu.advertise.api;

public interface Dismissable {

  void dismiss();
}
