// Stand-in for the Flyme creator commons library (com.meizu.creator.commons.utils.CheckUpdate): a remote
// key/value config. The config server is not reachable here, so no value ever arrives and callers keep their
// cached values.
package com.meizu.creator.commons.utils;

import android.content.Context;

public class CheckUpdate {
    public interface LoadListener<T> {
        void onValue(T value);
    }

    private static CheckUpdate instance;
    private final String configUrl;

    private CheckUpdate(String configUrl) {
        this.configUrl = configUrl;
    }

    public static synchronized void init(Context context, String configUrl) {
        instance = new CheckUpdate(configUrl);
    }

    public static synchronized CheckUpdate getInstance() {
        if (instance == null) {
            instance = new CheckUpdate(null);
        }
        return instance;
    }

    public void getString(String key, LoadListener<String> listener) {
    }
}
