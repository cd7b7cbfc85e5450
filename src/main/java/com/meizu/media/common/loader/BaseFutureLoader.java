/*
 * Runs one job through a Scheduler and passes its result to onResult through a runnable posted on
 * that scheduler. The state field, guarded by this object's lock, decides what a finished future
 * means: a result is kept, a cancelled run is restarted, or a late result after destroy is
 * recycled.
 */
package com.meizu.media.common.loader;

import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.ThreadPool;

public abstract class BaseFutureLoader<T> implements FutureResult<T> {

    public interface Scheduler<T> {
		public Future<T> submit(ThreadPool.Job<T> job, FutureResult<T> callback);
		public void post(Runnable runnable);
	}

	/**
	 * Lifecycle states: START is set by start, cancel returns to IDLE, and onFutureDone sets END
	 * or ERROR.
	 */
	private static final int IDLE = 0;
	private static final int START = 1;
	private static final int END = 2;
	private static final int ERROR = 3;
	private static final int DESTROY = 4;

	private Future<T> future;
	private T result;
	private int state = IDLE;
	private final Scheduler<T> scheduler;
	
	public BaseFutureLoader(Scheduler<T> scheduler) {
		this.scheduler = scheduler;
	}

	public T getResult() {
		return result;
	}

	@Override
	public void onFutureDone(Future<T> future) {
		synchronized (this) {
			this.future = null;
			result = future.get();
			if (state == DESTROY) {
				if (result != null) {
					recycle(result);
					result = null;
				}
				scheduler.post(deliverRunnable);
				return;
			} else if (future.isCancelled()) {
				// If start was called again after a cancel, the state is START again, so a new
				// task is submitted instead of delivering.
				if (result == null) {
					if (state == START) {
						this.future = scheduler.submit(createTask(), this);
					} else {
						scheduler.post(deliverRunnable);
					}
					return;
				}
			}

			state = result == null ? ERROR : END;
		}

		scheduler.post(deliverRunnable);
	}

	public synchronized void start() {
		if (state == IDLE) {
			state = START;
			// A future left from a cancelled run is not replaced; its onFutureDone submits the new
			// task.
			if (future == null) {
				future = (scheduler.submit(createTask(), this));
			}
		}
	}

	public synchronized void cancel() {
		if (state == START) {
			state = IDLE;
			if (future != null) {
				future.cancel();
			}
		}
	}

	public synchronized void destroy() {
		state = DESTROY;
		if (result != null) {
			recycle(result);
			result = null;
		}
		if (future != null) {
			future.cancel();
		}
	}

	private Runnable deliverRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads the result when the runnable runs, so it delivers null after destroy.
			T result = getResult();
			onResult(result);
		}
	};

	public abstract void onResult(T result);
	protected abstract void recycle(T result);
	public abstract ThreadPool.Job<T> createTask();
}
