package com.meizu.advertise.api;

/**
 * One object implementing both can be passed wherever either is expected.
 */
public interface AdCallbackHost extends AdListener2, Dismissable {
  // combines AdListener2 and Dismissable

  /** Other name of dismiss() that some callers implement; each defaults to the other. */
  default void onClose() {
    dismiss();
  }

  @Override
  default void dismiss() {
    onClose();
  }
}
