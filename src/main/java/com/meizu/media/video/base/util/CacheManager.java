package com.meizu.media.video.base.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The episodes picked for caching (download) on the detail and player screens: a selection that
 * screens toggle and read, items asked for download, and listeners told of changes
 * (onItemChanged for one item, onStateChanged(2) when the selection changed).
 */
public class CacheManager {
    public static final int STATE_SELECTION_CHANGED = 2;

    /** Listener of cache/selection changes; override what you need. */
    public abstract static class Callback2 {
        public void onStateChanged(int event) {
        }

        public void onDataChanged(Object data, boolean changed) {
        }

        public void onItemChanged(Object bean, boolean cache) {
        }

        public void onResult(Object obj, boolean fromCache) {
        }

        public void onError(int errorCode) {
        }
    }

    /** One selection for all screens: the album screens reach the same object as DataChangeHelper. */
    private static final CacheManager INSTANCE = new DataChangeHelper();

    private final Set<Object> selected = new LinkedHashSet<>();
    private final List<Object> requested = new ArrayList<>();
    private final List<Callback2> callbacks = new ArrayList<>();
    private boolean selectionEnabled = true;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(Callback2 callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(Callback2 callback) {
        callbacks.remove(callback);
    }

    private List<Callback2> listeners() {
        synchronized (this) {
            return new ArrayList<>(callbacks);
        }
    }

    private void selectionChanged() {
        for (Callback2 c : listeners()) {
            c.onStateChanged(STATE_SELECTION_CHANGED);
        }
    }

    public synchronized boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public synchronized boolean isSelected(Object item) {
        return selected.contains(item);
    }

    public void toggleSelection(Object item) {
        synchronized (this) {
            if (!selected.remove(item)) {
                selected.add(item);
            }
        }
        selectionChanged();
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public synchronized Object[] getSelectedItems() {
        return selected.toArray();
    }

    public void clearSelection() {
        synchronized (this) {
            selected.clear();
        }
        selectionChanged();
    }

    public void clearSelected() {
        clearSelection();
    }

    /** Asks for one item to be cached; listeners get onItemChanged(item, true). */
    public void download(Object item) {
        synchronized (this) {
            requested.add(item);
        }
        for (Callback2 c : listeners()) {
            c.onItemChanged(item, true);
        }
    }

    public synchronized List<Object> getRequestedItems() {
        return new ArrayList<>(requested);
    }

    public void reset() {
        synchronized (this) {
            selected.clear();
            requested.clear();
            selectionEnabled = true;
        }
        selectionChanged();
    }

    public void resetState() {
        reset();
    }

    public void clearCache() {
        synchronized (this) {
            requested.clear();
        }
    }

    public void cleanup() {
        reset();
    }

    public synchronized void release() {
        callbacks.clear();
        selected.clear();
        requested.clear();
    }
}
