/*
 * Keeps a set of listeners through weak references, so being registered does not keep a listener
 * alive. register adds an object at most once, compared by identity, and drops references whose
 * objects were collected. startNotify copies the queue under the lock and runs the callback
 * outside it, so a callback may register or unregister listeners without blocking or disturbing
 * the loop in progress. An exception thrown by one listener is printed and the remaining listeners
 * are still called.
 */
package com.tencent.qqlive.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ListenerMgr<T> {

    /**
     * The queue is also the monitor for every compound step below, since the queue's own thread
     * safety does not cover a check followed by an add.
     */
    private final ConcurrentLinkedQueue<WeakReference<T>> mListenerQueue = new ConcurrentLinkedQueue<WeakReference<T>>();

    public void register(T listener) {
        if (listener == null)
            return;

        synchronized (mListenerQueue) {
            boolean exist = false;
            WeakReference<T> tmpRef;
            T tmp;
            // One full pass both purges cleared references and looks for a duplicate by identity
            // (==), so two equal but distinct objects each get their own entry.
            final Iterator<WeakReference<T>> iterator = mListenerQueue.iterator();
            while (iterator.hasNext()) {
                tmpRef = iterator.next();
                tmp = tmpRef.get();
                if (tmp == null)
                    iterator.remove();
                else if (tmp == listener)
                    exist = true;
            }

            if (!exist) {
                tmpRef = new WeakReference<T>(listener);
                mListenerQueue.add(tmpRef);
            }
        }
    }

    public void unregister(T listener) {
        if (listener == null)
            return;

        synchronized (mListenerQueue) {
            T tmp;
            WeakReference<T> tmpRef;
            final Iterator<WeakReference<T>> iterator = mListenerQueue.iterator();
            while (iterator.hasNext()) {
                tmpRef = iterator.next();
                tmp = tmpRef.get();
                // Matches by identity and stops at the first hit, because register keeps at most
                // one entry per object; cleared references are not purged here.
                if (tmp == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void startNotify(INotifyCallback<T> callback) {
        ConcurrentLinkedQueue<WeakReference<T>> listeners = null;
        // The snapshot means a listener registered during notification is skipped this round,
        // while one unregistered during it may still be called.
        synchronized (mListenerQueue) {
            if (mListenerQueue.size() > 0)
                listeners = new ConcurrentLinkedQueue<WeakReference<T>>(
                        mListenerQueue);

        }
        if (listeners != null) {
            T listener = null;
            for (WeakReference<T> listenerRef : listeners) {
                listener = listenerRef.get();
                // Null means the listener was collected after its reference entered the snapshot.
                if (listener != null) {
                    try {
                        callback.onNotify(listener);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (mListenerQueue) {
            mListenerQueue.clear();
        }
    }

    /**
     * Cleared references still count until the next register purges them, so this can exceed the
     * number of live listeners.
     */
    public int size() {
        synchronized (mListenerQueue) {
            return mListenerQueue.size();
        }
    }

    public interface INotifyCallback<T> {
        void onNotify(T listener);
    }
}
