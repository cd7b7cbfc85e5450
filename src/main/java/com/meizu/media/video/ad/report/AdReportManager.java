/*
 * Builds one debug log line from target id, target type, vid and action, e.g. "reportNoop
 * targetId=7 targetType=3 vid=v1 action=2". Nothing else is sent. The instance is made on first
 * use under the class lock.
 */
package com.meizu.media.video.ad.report;

import android.content.Context;
import android.util.Log;

/**
 * Reports an ad placement for which the player shows nothing (content type "3"). The report server is
 * not part of this app: the report is logged only.
 */
public class AdReportManager {
    private static final String TAG = "AdReportManager";
    private static AdReportManager instance;

    public static synchronized AdReportManager getInstance() {
        if (instance == null) {
            instance = new AdReportManager();
        }
        return instance;
    }

    public void reportNoop(Context context, String targetId, int targetType, String vid, String targetUrl, int action) {
        Log.d(TAG, "reportNoop targetId=" + targetId + " targetType=" + targetType + " vid=" + vid + " action=" + action);
    }
}
