/*
 * Queues reports and sends them from one background daemon thread. The thread starts on the first
 * report and is started again if it has died. A report whose send returns false or throws goes
 * back to the tail of the queue, so reports queued after it may be sent first.
 */
package com.tencent.ads.service;

import com.tencent.ads.network.InternetService;
import com.tencent.ads.utility.SLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends reports on one worker thread, in order; a failed report is retried up to twice.
 */
public class PingService {
    private static final String TAG = "PingService";
    private static final int MAX_RETRIES = 2;
    private static final PingService INSTANCE = new PingService();

    private final LinkedBlockingQueue<ReportEvent> queue = new LinkedBlockingQueue<ReportEvent>();
    private Thread worker;

    public static PingService getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent callers cannot start two workers.
     */
    public synchronized void start() {
        if (worker != null && worker.isAlive()) return;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    ReportEvent event;
                    try {
                        event = queue.take();
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker; the next doPing starts a fresh one.
                        return;
                    }
                    boolean ok = false;
                    try {
                        ok = InternetService.doPing(event);
                    } catch (Throwable t) {
                        // A thrown error counts the same as a false result and leads to a retry.
                        SLog.e(TAG, "ping failed", t);
                    }
                    // The count starts at 0, so a report is requeued after its first and second
                    // failures and dropped after the third: at most three sends.
                    if (!ok && event.retries++ < MAX_RETRIES) {
                        queue.offer(event);
                    }
                }
            }
        }, "AdPingService");
        // Daemon so a non-empty queue never keeps the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    public void doPing(ReportEvent event) {
        // Reports without a URL are dropped silently.
        if (event == null || event.getUrl() == null) return;
        start();
        queue.offer(event);
    }
}
