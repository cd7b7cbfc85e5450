package com.meizu.advertise.api;

/**
 * One object implementing both can be passed wherever either is expected.
 */
public interface AdCallbackHost extends AdListener2, Dismissable {
  // combines AdListener2 and Dismissable
}
