// Stand-in for the Flyme usage statistics SDK under a short name (com.meizu.statsapp.v3.e), as a second build
// names it: a(app, type, key, options) = init, a() = getInstance (throws IllegalStateException before init),
// a(page) / b(page) = page start / stop, a(event, page, properties, package) = event.
package com.meizu.statsapp.v3;

import android.app.Application;

import java.util.Map;

public class e {
    private static e instance;
    private final UsageStatsProxy proxy;

    private e(UsageStatsProxy proxy) {
        this.proxy = proxy;
    }

    public static synchronized void a(Application application, c type, String appKey, b_2 config) {
        instance = new e(UsageStatsProxy.initInstance(appKey));
    }

    public static synchronized e a() {
        if (instance == null) {
            throw new IllegalStateException("stats SDK is not initialised");
        }
        return instance;
    }

    public void a(String pageName) {
        proxy.onPageStart(pageName);
    }

    public void b(String pageName) {
        proxy.onPageStop(pageName);
    }

    public void a(String eventName, String pageName, Map<String, String> properties, String packageName) {
        proxy.onEvent(eventName, pageName, properties);
    }
}
