/*
 * AdListener2 with an extra callback carrying an integer progress value.
 */
package com.meizu.advertise.api;

public interface ProgressListener extends AdListener2 {

  void onProgress(int progress);
}
