/*
 * Keeps one process-wide download state and percentage in static fields behind synchronized
 * accessors. The update methods skip values equal to the stored one. Otherwise they notify every
 * still-reachable listener in ProgressListeners and only then store the value.
 */
package com.meizu.update.progress;

import com.meizu.update.common.UpdateCallback;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ProgressState {
  private static int state = 0;
  private static int progress = 0;
  public static synchronized void setState(int newState) {
    if (state != newState) {
      state = newState;
    }
  }

  public static synchronized int getState() {
    return state;
  }
  
  // 进度限制在 0 到 100 之间
  public static synchronized void setProgress(int newProgress) {
    if (newProgress < 0) {
      progress = 0;
    } else if (newProgress > 100) {
      progress = 100;
    } else if (newProgress != progress) {
      progress = newProgress;
    }
  }

  public static synchronized int getProgress() {
    return progress;
  }
  
  /**
   * Listeners run before the new state is stored, so getState inside a callback still returns the
   * old value. References already cleared are skipped.
   */
  public static void updateState(int newState) {
    if (newState == getState()) {
      return;
    }
    LinkedList<WeakReference<UpdateCallback>> listeners = ProgressListeners.getListeners();
    if (null != listeners) {
      for (int i = 0; i < listeners.size(); i++) {
        UpdateCallback callback = listeners.get(i).get();
        if (null != callback) {
          callback.onStateChanged(newState, false);
        }
      }
    }
    ProgressState.setState(newState);
  }
  
  /**
   * Listeners get the raw value while the stored one is clamped, so 120 is passed on as 120 but
   * stored as 100.
   */
  public static void updateProgress(int newProgress) {
    if (getProgress() == newProgress) {
      return;
    }
    LinkedList<WeakReference<UpdateCallback>> listeners = ProgressListeners.getListeners();
    if (null != listeners) {
      for (int i = 0; i < listeners.size(); i++) {
        UpdateCallback callback = listeners.get(i).get();
        if (null != callback) {
          callback.onProgressChanged(newProgress);
        }
      }
    }
    ProgressState.setProgress(newProgress);
  }

}
