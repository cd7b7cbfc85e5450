/*
 * Lazily created singleton whose only state is a running flag; start sets it, nothing here clears
 * it, and volatile lets other threads see the change at once.
 */
package com.tencent.httpproxy.core;

/**
 * The proxy's background task, started once when the network becomes available.
 */
public class ProxyTask {
    private static ProxyTask instance;
    private volatile boolean running;

    public static synchronized ProxyTask getInstance() {
        if (instance == null) {
            instance = new ProxyTask();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }
}
