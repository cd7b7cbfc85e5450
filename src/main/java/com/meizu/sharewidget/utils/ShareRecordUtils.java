/*
 * Forwards one use of a target to ShareRecorder.record, which ignores missing arguments and
 * otherwise increments the stored count.
 */
package com.meizu.sharewidget.utils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.meizu.sharewidget.core.ShareRecorder;

/** Counts a use of a share target (the counts order the panel). */
public class ShareRecordUtils {
    public static void recordResolve(Context context, ResolveInfo resolveInfo) {
        ShareRecorder.record(context, resolveInfo);
    }
}
