/*
 * Turns each key into its decimal text as the JSON name and each value into its String.valueOf
 * text.
 */
package com.tencent.omgid.b;

import android.util.SparseArray;

import org.json.JSONObject;

/** A parameter array as JSON text: {"key":"value",...}. */
public class SparseArrayEncoder {
    public static String encode(SparseArray<?> array) {
        JSONObject json = new JSONObject();
        // A null array gives {}, and a null value becomes the text null.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                try {
                    // Key 11 with value 1080*1920 becomes "11":"1080*1920".
                    json.put(String.valueOf(array.keyAt(i)), String.valueOf(array.valueAt(i)));
                } catch (Exception e) {
                    // a key of a SparseArray is always a valid name
                }
            }
        }
        return json.toString();
    }
}
