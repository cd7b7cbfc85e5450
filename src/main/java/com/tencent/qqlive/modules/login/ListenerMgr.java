/*
 * Keeps a set of listeners without duplicates, held through weak references, and passes a callback
 * to each live one. register, unregister, clear and size all lock on the queue itself. startNotify
 * copies the queue under that lock and then calls the listeners outside it, so a listener may
 * register or unregister during notification without changing the current round.
 */
package com.tencent.qqlive.modules.login;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

class ListenerMgr<T>{

	/**
	 * Weak references let a listener be garbage-collected without an explicit unregister. register
	 * prunes entries whose referent is gone the next time it walks the queue.
	 */
	private final ConcurrentLinkedQueue<WeakReference<T>> mListenerQueue = new ConcurrentLinkedQueue<>();

	/**
	 * 注册监听
	 * @param listener
	 */
	public void register(T listener) {
		if (listener == null) {
			return ;
		}

		boolean existed = false;
		synchronized (mListenerQueue) {
			for (Iterator<WeakReference<T>> itr = mListenerQueue.iterator(); itr
					.hasNext();) {
				T l = itr.next().get();
				if (l == null) {
					itr.remove();
					continue;
				}

				// Compares by identity, not equals, so two distinct but equal listeners are both
				// kept. The loop goes on after a match so that stale entries later in the queue
				// are still removed.
				if (l == listener) {
					existed = true;
				}
			}

			if (!existed) {
				WeakReference<T> weakRef = new WeakReference<>(listener);
				mListenerQueue.add(weakRef);
			}
		}

	}

	/**
	 * 取消注册监听
	 * @param listener
	 */
	public void unregister(T listener) {
		if (listener == null) {
			return ;
		}

		synchronized (mListenerQueue) {
			for (Iterator<WeakReference<T>> itr = mListenerQueue.iterator(); itr
					.hasNext();) {
				T l = itr.next().get();
				if (l == listener) {
					itr.remove();
					break;
				}
			}
		}
	}

	/**
	 * 通知处理
	 * @param callback
	 */
	public void startNotify(INotifyCallback<T> callback){
		ConcurrentLinkedQueue<WeakReference<T>> currQueue  = null;

		synchronized ( mListenerQueue ) {
			if (mListenerQueue.size() > 0) {
				// The snapshot is taken under the lock. With an empty queue currQueue stays null
				// and no one is notified.
				currQueue = new ConcurrentLinkedQueue<>(mListenerQueue) ;
			}
		}

		if (null != currQueue) {
			for (WeakReference<T> lsnRef : currQueue) {
				T lsn = lsnRef.get() ;
				if (lsn != null) {
					// Each call is isolated so that one listener that throws does not stop the
					// rest from being notified.
					try {
						callback.onNotify(lsn);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void clear(){
		synchronized ( mListenerQueue ) {
			mListenerQueue.clear();
		}
	}

	public int size() {
		synchronized ( mListenerQueue ) {
			return mListenerQueue.size();
		}
	}


    public interface INotifyCallback<T>{
        void onNotify(T t);
    }
}
