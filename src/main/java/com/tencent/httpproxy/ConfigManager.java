/*
 * Process-wide, lazily created map of settings; get and set are synchronized on the one instance,
 * and the typed getters fall back to a default when the key is missing or holds a value of another
 * type.
 */
package com.tencent.httpproxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings of the proxy; ProxyConfig gives the typed view over them.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void set(String key, Object value) {
        values.put(key, value);
    }

    public String getCkey() {
        // A missing key and a non-String value both give "", so callers never receive null.
        Object ckey = get("ckey");
        return ckey instanceof String ? (String) ckey : "";
    }

    public void setCookie(String cookie) {
        set("cookie", cookie);
    }

    /** PCDN mode for downloads (1 turns DRM off); 0 when unset. */
    public int getPcdnMode() {
        Object mode = get("pcdn_mode");
        // Only an Integer passes through; a Long, or the String "1", gives 0.
        return mode instanceof Integer ? (Integer) mode : 0;
    }
}
