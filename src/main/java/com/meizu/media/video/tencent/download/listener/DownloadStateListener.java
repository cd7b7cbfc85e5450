/*
 * Event contract for download JSON updates; DownloadController's adapter implements it and
 * registers it with Download.
 */
package com.meizu.media.video.tencent.download.listener;

import org.json.JSONObject;

public interface DownloadStateListener {
    void onStateChanged(JSONObject jsonObject);

    void onTaskUpdated(JSONObject jsonObject);

    void onTaskFinished(JSONObject jsonObject);
}
