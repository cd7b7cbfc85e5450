/*
 * Receives failure, progress and success events, each carried as a JSONObject.
 */
package com.meizu.media.video.base.download.api;

import org.json.JSONObject;

public interface JsonCallback {
     void onFailure(JSONObject jsonObject);

     void onProgress(JSONObject jsonObject);

     void onSuccess(JSONObject jsonObject);
}
