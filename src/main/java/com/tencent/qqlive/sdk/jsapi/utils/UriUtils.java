/*
 * Thin null-safe wrappers over Uri.encode and Uri.decode: the plain variants turn null or empty
 * input into "", while the CanNull variants hand such input back unchanged.
 */
package com.tencent.qqlive.sdk.jsapi.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 编码解码参考Uri.encode() Uri.decode() 实现封装
 */
public class UriUtils {
    public static String encode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String result = encodeCanNull(s);
        return result != null ? result : "";
    }

    public static String encodeCanNull(String s) {
        // Null stays null and "" stays "", so callers can still tell the two apart.
        return !TextUtils.isEmpty(s) ? Uri.encode(s): s;
    }

    public static String decode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String result = decodeCanNull(s);
        return result != null ? result : "";
    }

    public static String decodeCanNull(String s) {
        return !TextUtils.isEmpty(s) ? Uri.decode(s): s;
    }
}
