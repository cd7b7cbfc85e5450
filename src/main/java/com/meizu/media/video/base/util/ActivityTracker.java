/*
 * Maps each small int key to the activity currently registered under it. Activities register with
 * add and unregister with remove, typically from their own lifecycle, and get returns whichever
 * one is live. All three methods lock the same instance.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/** The live activity of each kind (a small int key), so that a new one can find the one before it. */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Weak references let finished activities be collected, so get can return null for a key that
     * is still present.
     */
    private final SparseArray<WeakReference<Activity>> activities = new SparseArray<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any activity that was stored under the same key.
     */
    public synchronized void add(int key, Activity activity) {
        activities.put(key, new WeakReference<>(activity));
    }

    public synchronized void remove(int key, Activity activity) {
        WeakReference<Activity> ref = activities.get(key);
        // Removal happens only when the stored activity is the one passed in. An older activity
        // leaving after a newer one took the key therefore does not drop the newer entry.
        if (ref != null && ref.get() == activity) {
            activities.remove(key);
        }
    }

    public synchronized Activity get(int key) {
        WeakReference<Activity> ref = activities.get(key);
        return ref == null ? null : ref.get();
    }
}
