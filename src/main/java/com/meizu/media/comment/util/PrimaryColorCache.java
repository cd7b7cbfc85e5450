/*
 * Process-wide map from image URL to a computed color int, created on the first getInstance call
 * and shared by all callers.
 */
package com.meizu.media.comment.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PrimaryColorCache {
    private static String TAG = "GlidePrimaryColorMap";

    private static PrimaryColorCache instance;
    public static int DEFAULT_COLOR = 0xededed; // 237,237,237

    private Map<String, Integer> colorMap;

    private PrimaryColorCache() {
        colorMap = new HashMap<>();
    }

    public synchronized static PrimaryColorCache getInstance() {
        if (instance == null) {
            instance = new PrimaryColorCache();
        }
        return instance;
    }

    public void put(String key, int value) {
        Log.d(TAG, "put: " + key + " " + value);
        colorMap.put(key, value);
    }


    public int get(String key) {
        Integer val = colorMap.get(key);
        if (val == null) {
            // A missing key yields DEFAULT_COLOR, so callers cannot tell a miss from a stored
            // value equal to it.
            return DEFAULT_COLOR;
        }
        return val;
    }

    /**
     * Returns key unchanged, so the URL itself serves as the map key.
     */
    public static String normalizeKey(String key) {
        return key;
    }

}
