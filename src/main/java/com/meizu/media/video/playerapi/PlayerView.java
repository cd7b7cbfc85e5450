package com.meizu.media.video.playerapi;

import org.json.JSONObject;

/**
 * View side of the player (implemented by TencentVideoPlayer, PlayerFacade and OnlineVideoPlayer).
 */
public interface PlayerView {
    void setProgressListener(PlayerProgressListener listener);

    void setScaleMode(int mode);

    void setVideoSize(float x, float y);

    void show();

    boolean isLoaded();

    void release();

    void setMuted(boolean muted);

    void applyConfig(JSONObject config);

    int getState();
}
