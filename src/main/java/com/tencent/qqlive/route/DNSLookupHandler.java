/*
 * Resolves one host name to an IP string, sharing lookup state between concurrent callers. When no
 * lookup has succeeded, one caller starts a background thread and joins it for at most three
 * seconds. Callers arriving meanwhile wait on the same monitor for up to three seconds. Once a
 * lookup has succeeded, later calls resolve the name directly on the calling thread.
 */
package com.tencent.qqlive.route;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 域名查询
 */
class DNSLookupHandler {

    /**
     * Volatile so the unlocked check in getIP sees changes made inside the synchronized blocks; it
     * moves UN_KNOW or PARSE_FAIL → PARSING → PARSE_SUC or PARSE_FAIL.
     */
    private volatile int curParseState = STATE_UN_KNOW; // 当前域名解析状态
    private String hostName;

    private static final int STATE_UN_KNOW = 0, STATE_PARSING = 1,
            STATE_PARSE_SUC = 2, STATE_PARSE_FAIL = 3;
    private static final String TAG = "DNSLookupHandler";
    private static final long DEFAULT_TIME_OUT = 3000;

    DNSLookupHandler(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Returns null when resolution fails or times out. For example, if a lookup takes five
     * seconds, the starting caller gets null after three seconds and the state becomes PARSE_FAIL.
     * The next caller then starts a new thread.
     */
    public String getIP() {
        String ip = null;
        DNSLookupThread t = null;
        if (curParseState != STATE_PARSE_SUC) {
            // 如果解析域名的线程未起,则起一个解析域名的线程
            synchronized (this) {
                if (curParseState != STATE_PARSE_SUC) {
                    if (curParseState == STATE_UN_KNOW
                            || curParseState == STATE_PARSE_FAIL) {
                        // Setting PARSING inside the lock means only one caller starts a thread;
                        // others take the wait branch.
                        curParseState = STATE_PARSING;
                        t = new DNSLookupThread(hostName);
                        t.start();
                    } else if (curParseState == STATE_PARSING) {
                        try {
                            // After waking, the waiter gets no value from the thread. It only gets
                            // an address from the direct lookup below, and only if the state
                            // became PARSE_SUC; otherwise it returns null.
                            wait(DEFAULT_TIME_OUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (t != null) {
                try {
                    // The join runs outside the lock so waiting callers are not blocked on the
                    // monitor. If the thread is still running after the timeout, getIP on it
                    // returns null.
                    t.join(DEFAULT_TIME_OUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ip = t.getIP();
                synchronized (this) {
                    if (ip != null) {
                        curParseState = STATE_PARSE_SUC;
                    } else {
                        curParseState = STATE_PARSE_FAIL;
                    }
                    // Wakes every caller blocked in wait once the outcome is recorded.
                    notifyAll();
                }
            }
        }

        // 解析域名成功了直接使用调用,避免查询字库带来的开销
        if (ip == null && curParseState == STATE_PARSE_SUC) {
            try {
                InetAddress addr = InetAddress.getByName(hostName);
                if (addr != null) {
                    ip = addr.getHostAddress();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

        }

        return ip;
    }

    /**
     * Only wakes waiting callers early; the parse state is left unchanged.
     */
    public void reset() {
        synchronized (this) {
            notifyAll();
        }
    }

    private static class DNSLookupThread extends Thread {
        private InetAddress addr;
        private String hostname;

        public DNSLookupThread(String host) {
            // The null group and null runnable make the overridden run execute, with an 8 KB stack
            // size requested.
            super(null, null, "dns-look-up-thread", 8 * 1024);
            hostname = host;
        }

        @Override
        public void run() {
            try {
                InetAddress addr = InetAddress.getByName(hostname);
                set(addr);
            } catch (Throwable t) {
                // On failure addr stays null, so getIP reports null and the handler records
                // PARSE_FAIL.
                Log.e(TAG, t);
            }
        }

        private synchronized void set(InetAddress address) {
            addr = address;
        }

        public synchronized String getIP() {
            if (addr != null) {
                return addr.getHostAddress();
            }
            return null;
        }
    }

}
