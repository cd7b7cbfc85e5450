/*
 * Builds a JSON object with the keys vid and source and sends its text through
 * VideoServiceHelper.sendString. fastjson leaves a null value out of that text by default. The
 * lazily made instance holds no state, so calls need no order.
 */
package com.meizu.media.video.account.sync;

import com.alibaba.fastjson.JSONObject;
import com.meizu.media.video.account.VideoServiceHelper;

/**
 * Passes the play state of the plug-in (the video being played and where it comes from) to the host
 * over the host channel that play history also uses.
 */
public class AccountSyncManager {
    private static AccountSyncManager instance;

    public static synchronized AccountSyncManager getInstance() {
        if (instance == null) {
            instance = new AccountSyncManager();
        }
        return instance;
    }

    public void syncPlayState(String vid, String source) {
        JSONObject state = new JSONObject();
        state.put("vid", vid);
        state.put("source", source);
        VideoServiceHelper.getInstance().sendString(state.toJSONString());
    }
}
