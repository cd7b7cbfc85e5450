// Stand-in for the Flyme usage statistics SDK under a short name (com.meizu.statsapp.v3.d): UsageStatsProxy with
// a(...) = init / getInstance / onEvent / onPageStart and b(page) = onPageStop.
package com.meizu.statsapp.v3;

import android.content.Context;

import java.util.Map;

public class d {
    private final UsageStatsProxy proxy;

    private d(UsageStatsProxy proxy) {
        this.proxy = proxy;
    }

    public static void a(Context context, b_2 type, String appKey, a_2 config) {
        UsageStatsProxy.initInstance(appKey);
    }

    public static d a() {
        return new d(UsageStatsProxy.getInstance());
    }

    public void a(String eventName, String pageName, Map<String, String> properties) {
        proxy.onEvent(eventName, pageName, properties);
    }

    public void a(String pageName) {
        proxy.onPageStart(pageName);
    }

    public void b(String pageName) {
        proxy.onPageStop(pageName);
    }
}
