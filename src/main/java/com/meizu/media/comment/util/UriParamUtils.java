/*
 * Reads typed query parameters from a Uri and falls back to the given default when reading throws.
 */
package com.meizu.media.comment.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class UriParamUtils {
    public static int getIntQueryParam(Uri uri, String name, int defValue) {
        int value = defValue;
        try {
            // A missing parameter gives null, and Integer.valueOf then throws. That case, like a
            // non-numeric value such as "abc", returns the default.
            value = Integer.valueOf(uri.getQueryParameter(name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringQueryParam(Uri uri, String name, String defValue) {
        String value = defValue;
        try {
            // A missing parameter returns null here, not the default; the default is returned only
            // when reading throws.
            value = uri.getQueryParameter(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Bundle getBundleQueryParam(Uri uri, String name) {
        Bundle bundle = new Bundle();
        try {
            String result = uri.getQueryParameter(name);
            // An absent or empty parameter returns an empty Bundle. JSON with no supported values
            // returns null, because that is what jsonToBundle returns.
            if (!TextUtils.isEmpty(result)) {
                bundle = BundleJsonUtils.jsonToBundle(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
