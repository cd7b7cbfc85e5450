/*
 * Converts between Bundle, Map and JSONObject, and keeps only String, Integer, Boolean, Float and
 * Long values. Each conversion skips null or unsupported values and logs a failing entry only when
 * CommentLog is enabled. When no value survives, it returns null rather than an empty container.
 * bundleToMap and mapToJson can be chained to turn a Bundle into JSON, and jsonToBundle goes the
 * other way.
 */
package com.meizu.media.comment.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BundleJsonUtils {

    /**
     * Fills an ArrayMap from the bundle. For example, {a:"x", b:2.0 as a Double} gives {a:"x"},
     * while a bundle holding only the Double gives null.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = null;
        int validCount = 0;
        if (bundle != null && bundle.size() > 0) {
            map = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                try {
                    Object value = bundle.get(key);
                    // Only String, Integer, Boolean, Float and Long values are kept
                    if (value != null && isSupportedValue(value)) {
                        map.put(key, value);
                        validCount++;
                    }
                } catch (Exception e) {
                    if (CommentLog.enabled) {
                        CommentLog.debugWithThrowable("BundleUtils", "parse bundle to json has exception!", e);
                    }
                }
            }
        }
        // The kept-value counter decides the result, so a map that was created but never filled is
        // still returned as null.
        return validCount > 0 ? map : null;
    }

    /**
     * Works like bundleToMap but writes into a JSONObject with putOpt; a null or empty map, or one
     * with no supported values, yields null.
     */
    public static JSONObject mapToJson(Map<String, Object> map) {
        JSONObject jsonObject = null;
        int validCount = 0;
        if (map != null && map.size() > 0) {
            jsonObject = new JSONObject();
            for (String key : map.keySet()) {
                try {
                    Object value = map.get(key);
                    // Only String, Integer, Boolean, Float and Long values are kept
                    if (value != null && isSupportedValue(value)) {
                        jsonObject.putOpt(key, value);
                        validCount++;
                    }
                } catch (Exception e) {
                    if (CommentLog.enabled) {
                        CommentLog.debugWithThrowable("BundleUtils", "parse map to json has exception!", e);
                    }
                }
            }
        }
        return validCount > 0 ? jsonObject : null;
    }

    /**
     * Android's JSON parser turns integer literals into Integer or Long and decimal literals into
     * Double. For example, {"a":1,"b":1.5,"c":"x"} gives a Bundle with a=1 and c="x", and drops b.
     * Nested objects and arrays are dropped too.
     */
    public static Bundle jsonToBundle(String jsonString) {
        Bundle bundle = null;
        int validCount = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                bundle = new Bundle();
                // Malformed JSON throws here before anything is put, so the counter stays 0 and
                // null is returned.
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    boolean result = putBundleValue(bundle, key, jsonObject.get(key));
                    if (result) {
                        validCount++;
                    }
                }
            } catch (Exception e) {
                if (CommentLog.enabled) {
                    CommentLog.debugWithThrowable("BundleUtils", "parse json to bundle has exception!", e);
                }
            }
        }
        return  validCount <= 0 ? null : bundle;
    }

    /**
     * Returns true only when the value was actually stored. Its type list must match
     * isSupportedValue so that both directions accept the same values.
     */
    private static boolean putBundleValue(Bundle bundle, String key, Object value) {
        boolean result = true;
        if (bundle == null || value == null || TextUtils.isEmpty(key)) {
            result = false;
        } else if (value instanceof String) {
            bundle.putString(key, (String)value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long)value);
        } else {
            result = false;
        }
        return result;
    }

    private static boolean isSupportedValue(Object value) {
        return (value instanceof String)
                || (value instanceof Integer)
                || (value instanceof Boolean)
                || (value instanceof Float)
                || (value instanceof Long);
    }
}
