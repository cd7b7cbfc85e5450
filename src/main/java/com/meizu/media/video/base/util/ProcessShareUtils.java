/*
 * Reads string preferences held in another process through a content provider. Each getter builds
 * a URI whose path is the preference name followed by "getString", and queries it with the key and
 * the default value as selection arguments. The answer is taken from the returned cursor's extras
 * under "value". The plugin getter targets one of two plugin provider authorities, chosen by
 * CommonUtil.isSpecialCp(), and the master getter targets the video app's own provider.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class ProcessShareUtils {

    public static String getStringFromPlugin(Context context, String sharePreName, String key, String defValue) {
        Uri uri = buildPluginShareUri(sharePreName, "getString");

        String result = null;
        Cursor c = null;
        try {
            c = queryProvider(uri, context, defValue, key);
            if (c != null) {
                Bundle result_bundle = c.getExtras();
                if (result_bundle != null) {
                    result = result_bundle.getString("value", defValue);
                }
            }
        } catch (Exception e) {
            Log.d("ProcessSharePreUtil","getStringFromPluginByMaster: " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // defValue is returned whenever the query gives no cursor, no extras or no value, or
        // throws; the cursor is always closed in finally before returning.
        return result != null ? result : defValue;
    }

    public static String getStringFromMaster(Context context, String sharePreName, String key, String defValue) {
        Uri uri = buildVideoShareUri(sharePreName, "getString");
        String result = null;
        Cursor c = null;
        try {
            c = queryProvider(uri, context, defValue, key );
            if (c != null) {
                Bundle result_bundle = c.getExtras();
                if (result_bundle != null) {
                    result = result_bundle.getString("value", defValue);
                }
            }
        } catch (Exception e) {
            Log.d("ProcessSharePreUtil","getStringFromMasterByPlugin: " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result != null ? result : defValue;
    }

    /**
     * Key and default are passed as selectionArgs in that order, with projection, selection and
     * sort order all null.
     */
    private static Cursor queryProvider(Uri uri, Context context, String defValue, String key) {
        return context.getContentResolver().query(uri, null, null, new String[]{key, defValue}, null);
    }

    private static Uri buildVideoShareUri(String sharePreName, String method) {
        return Uri.parse("content://com.meizu.media.video.VideoShareProvider/" + sharePreName + "/" + method);
    }

    private static Uri buildPluginShareUri(String sharePreName, String method) {
         if (CommonUtil.isSpecialCp()) {
            return Uri.parse("content://com.tencent.qqlive.player.meizu.TencentShareProvider/" + sharePreName + "/" + method);
        } else {
            return Uri.parse("content://com.youku.phone.player.meizu.YouKuShareProvider/" + sharePreName + "/" + method);
        }
    }
}
