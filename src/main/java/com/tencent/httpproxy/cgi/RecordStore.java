/*
 * Lazily created singleton; the params map is guarded by synchronized methods, and remove, the
 * entry point for a finished record, only delegates to removeParams. The CGI timeout, retry and
 * HTTPS values are written through their setters.
 */
package com.tencent.httpproxy.cgi;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store of the proxy: the extra request params of each download (by "vid.format" key) and the
 * CGI settings read from the server config.
 */
public class RecordStore {
    private static RecordStore instance;
    private final Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
    private int cgiTimeout;
    private int cgiRetryTime;
    private boolean cgiEnableHttps;

    public static synchronized RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    public synchronized void saveParams(String key, Map<String, String> value) {
        // A second save under the same key replaces the earlier map; the map given is stored
        // itself, so later changes to it show through getParams.
        params.put(key, value);
    }

    public synchronized void removeParams(String key) {
        params.remove(key);
    }

    public synchronized Map<String, String> getParams(String key) {
        // Null when nothing was saved under the key or it was removed.
        return params.get(key);
    }

    /** Drops what is kept for a finished record. */
    public void remove(String key) {
        removeParams(key);
    }

    public void setCgiTimeout(int timeout) {
        cgiTimeout = timeout;
    }

    public void setCgiRetryTime(int retryTime) {
        cgiRetryTime = retryTime;
    }

    public void setCgiEnableHttps(boolean enable) {
        cgiEnableHttps = enable;
    }
}
