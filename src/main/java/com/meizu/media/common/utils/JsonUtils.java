/*
 * Parses JSON with fastjson and turns every runtime parse failure into null. parseObject and
 * fromJson are aliases of parse. extract reads one top-level key without mapping to a type.
 */
package com.meizu.media.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

/** fastjson parsing that answers null instead of throwing on bad input. */
public class JsonUtils {

    public static <T> T parse(String json, TypeReference<T> type) {
        // Null or empty text gives null without calling the parser.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return parse(json, type);
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return parse(json, type);
    }

    /** The value of a top-level key as a string, or null when the text is no JSON object. */
    public static String extract(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing key gives null; other values are turned into text by getString.
            return object == null ? null : object.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
