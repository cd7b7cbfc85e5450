/*
 * Holds one process-wide list of weakly referenced UpdateCallbacks, which ProgressState walks to
 * announce state and progress changes.
 */
package com.meizu.update.progress;

import com.meizu.update.common.UpdateCallback;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ProgressListeners {
  private static LinkedList<WeakReference<UpdateCallback>> listeners = new LinkedList<WeakReference<UpdateCallback>>();

  public static synchronized LinkedList<WeakReference<UpdateCallback>> getListeners() {
    return listeners;
  }
}
