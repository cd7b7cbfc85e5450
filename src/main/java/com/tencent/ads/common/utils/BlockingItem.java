package com.tencent.ads.common.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds at most one value; a put replaces any value not yet taken.
 */
public class BlockingItem<T>{

    private volatile T item;

    /** Main lock guarding all access */
    final Lock lock = new ReentrantLock();

    /** Condition for waiting takes */
    final Condition notEmpty = lock.newCondition();

    public void put(T item){
        lock.lock();
        try{
            this.item = item;
            // Putting null clears the slot and wakes no waiter.
            if(item != null){
                notEmpty.signal();
            }
        }finally{
            lock.unlock();
        }
    }

    /**
     * Extracts next element from the queue, waiting if necessary for an
     * element to become available.
     * 
     * @return next element from the queue
     * @throws InterruptedException
     *             if interrupted while waiting
     */
    public T take() throws InterruptedException{
        lock.lock();
        try{
            // Loop rechecks after each wakeup, since a signal does not promise an item is still
            // there.
            while(item == null){
                notEmpty.await();
            }
            T x = item;
            item = null;
            return x;
        }finally{
            lock.unlock();
        }
    }

    /**
     * Extracts next element from the queue, waiting up to the given timeout
     * in milliseconds for an element to become available.
     * 
     * @return next element from the queue,return null if no element became available in time
     * @throws InterruptedException
     *             if interrupted while waiting
     */
    public T tryTake(long timeout) throws InterruptedException{
        T x = null;
        lock.lock();
        try{
            // Checks before the first wait. A wakeup that finds no item waits the full timeout
            // again; null only after a wait times out.
            do {
                if(item != null){
                    x = item;
                    item = null;
                    break;
                }
            } while(notEmpty.await(timeout, TimeUnit.MILLISECONDS));
            return x;
        }finally{
            lock.unlock();
        }
    }
    
    /**
     * Reads without the lock and leaves the value in place.
     */
    public T peek(){
        return item;
    }

}
