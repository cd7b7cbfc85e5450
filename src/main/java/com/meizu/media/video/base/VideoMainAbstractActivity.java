/*
 * Keeps one static map from each activity to its listeners, and both methods lock on the class, so
 * a register and an unregister never run at the same time. The WeakHashMap keys let an activity's
 * entry disappear once nothing else refers to that activity.
 */
package com.meizu.media.video.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps, per activity, the listeners that fragments register for the activity's events. */
public abstract class VideoMainAbstractActivity {
    /**
     * Declares no methods, so any object that implements it can be registered.
     */
    public interface ActivityListener {
    }

    private static final Map<Activity, List<ActivityListener>> LISTENERS = new WeakHashMap<>();

    public static synchronized void registerListener(Activity activity, ActivityListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        // The list is created on the first registration. A null activity or listener does nothing,
        // and a listener already in the list is not added again.
        List<ActivityListener> list = LISTENERS.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(activity, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void unregisterListener(Activity activity, ActivityListener listener) {
        List<ActivityListener> list = LISTENERS.get(activity);
        if (list != null) {
            list.remove(listener);
            // When the last listener is removed, the activity's entry goes too, so no empty lists
            // remain in the map.
            if (list.isEmpty()) {
                LISTENERS.remove(activity);
            }
        }
    }
}
