/*
 * Keeps a thread-safe set of listeners held only through weak references, so registering never
 * keeps a listener alive, and invokes a callback on each live one. register and unregister hold
 * the queue's lock, compare by identity, and drop cleared references as they go. startNotify
 * copies the queue under the lock and walks the copy outside it. Listeners may therefore register
 * or unregister during a notification without affecting the round in progress.
 */
package com.tencent.qqlive.sdk;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 监听对象管理
 */
class ListenerManager<T> {

	public interface INotifyCallback<T> {
		void onNotify(T listener);
	}

	private final ConcurrentLinkedQueue<WeakReference<T>> mListenerQueue = new ConcurrentLinkedQueue<WeakReference<T>>();

	public void register(T o) {
		if (o != null) {
			synchronized (mListenerQueue) {
				// Duplicates are detected by identity (==), so registering the same object twice
				// keeps a single entry.
				boolean exist = false;
				Iterator<WeakReference<T>> iterator = mListenerQueue.iterator();
				while (iterator.hasNext()) {
					T t = iterator.next().get();
					if (t == null) {
						iterator.remove();
					} else if (t == o) {
						exist = true;
					}
				}
				if (!exist) {
					WeakReference<T> ref = new WeakReference<T>(o);
					mListenerQueue.add(ref);
				}
			}
		}
	}

	public void unregister(T o) {
		if (o != null) {
			synchronized (mListenerQueue) {
				Iterator<WeakReference<T>> iterator = mListenerQueue.iterator();
				while (iterator.hasNext()) {
					T t = iterator.next().get();
					if (t == o) {
						iterator.remove();
						return;
					}
				}
			}
		}
	}

	public void startNotify(INotifyCallback<T> callback) {
		ConcurrentLinkedQueue<WeakReference<T>> refCopy = null;
		synchronized (mListenerQueue) {
			int size = mListenerQueue.size();
			if (size > 0) {
				refCopy = new ConcurrentLinkedQueue<WeakReference<T>>(mListenerQueue);
			}
		}
		if (refCopy != null) {
			Iterator<WeakReference<T>> iterator = refCopy.iterator();
			while(iterator.hasNext()) {
	            T t = iterator.next().get();
	            if (t != null) {
					try {
						callback.onNotify(t);
					} catch (Throwable e) {
						e.printStackTrace();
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

	public int size() {
		synchronized (mListenerQueue) {
			return mListenerQueue.size();
		}
	}
}
