/*
 * Keeps a set of listeners held by weak references and lets callers run a callback on each live
 * one. Registration ignores duplicates by identity and drops entries whose listener has been
 * collected. Notification copies the queue under the lock and then calls back outside it. All
 * queue changes synchronize on the queue itself.
 */
package com.tencent.qqlive.sdk.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ListenerMgr<T> {
    
	public interface INotifyCallback <T>{
		public void onNotify (T listener);
	}
    private final ConcurrentLinkedQueue<WeakReference<T>> mListenerQueue = new ConcurrentLinkedQueue();

    
    public void register(T listener) {

        if (listener == null) {
            return;
        }
        synchronized(mListenerQueue) {
            boolean ret = false;
            WeakReference<T> l;
            T tmp;
            Iterator<WeakReference<T>> iter = mListenerQueue.iterator();
            while(iter.hasNext()) {
                l = iter.next();
                tmp = l.get();
                // Entries whose listener was collected are removed while the queue is scanned for
                // a duplicate.
                if (tmp == null) {
                    iter.remove();
                    continue;
                }
                // Identity, not equals, decides whether the listener is already present.
                if(tmp == listener) {
                    ret = true;
                }
            }
            if (!ret) {
                l = new WeakReference(listener);
                mListenerQueue.add(l);
            }
        }
    }

    public void unregister(T listener) {
        if (listener == null) {
            return;
        }
        synchronized(mListenerQueue) {
            T tmp;
            Iterator<WeakReference<T>> iter = mListenerQueue.iterator();
            while(iter.hasNext()) {
                tmp = iter.next().get();
                // Only the first matching entry is removed; register keeps at most one entry per
                // listener, so there is no second one.
                if (tmp == listener) {
                    iter.remove();
                    break;
                }
            }
        }
    }


    /*使用这个方法去遍历listener队列，否则请不要使用*/ 
    public void startNotify(INotifyCallback<T> cb) {
        ConcurrentLinkedQueue<WeakReference<T>> listeners = null;
        synchronized(this.mListenerQueue) {
            if (this.mListenerQueue.size() > 0) {
                // The copy lets callbacks run without holding the lock, so other threads can
                // register or unregister meanwhile, and their changes do not alter this pass.
                listeners = new ConcurrentLinkedQueue(this.mListenerQueue);
            }
        }
        if (listeners != null) {
            T tmp;
            Iterator<WeakReference<T>> iter = listeners.iterator();
            while (iter.hasNext()) {
                tmp = iter.next().get();
                if (tmp != null) {
                    try {
                        cb.onNotify(tmp);
                    }catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized(this.mListenerQueue) {
            this.mListenerQueue.clear();
        }
    }

    public int size() {
        synchronized(this.mListenerQueue) {
            // The count includes entries whose listener has been collected but not yet purged.
            return this.mListenerQueue.size();
        }
    }


   
}
