// Stand-in for the MMA (third-party ad measurement) SDK bundled with the ad SDK: it keeps the
// config and records exposure URLs; it sends nothing.
package com.tencent.ads.mma.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Countly {
    private static final Countly INSTANCE = new Countly();
    private String config;
    private final List<String> exposed = new ArrayList<String>();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String config) {
        this.config = config;
    }

    /**
     * In this stub the URL is only added to an in-memory list and no request is made, unlike the
     * MMA SDK, whose onExpose sends the exposure monitoring request for that URL.
     */
    public synchronized void onExpose(String url) {
        exposed.add(url);
    }

    public synchronized List<String> getExposed() {
        return new ArrayList<String>(exposed);
    }
}
