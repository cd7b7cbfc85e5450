package com.meizu.media.video.plugin.api;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Set-up and view side of the player for a plug-in host (implemented by bridge.PlayerFacade).
 */
public interface PlayerApi {
    void init(Context context, boolean vrEnabled);

    void attachView(ViewGroup root);

    void loadVideo(JSONObject obj);

    void setStartPosition(int position);

    void prepare();

    void release();

    void setCallback(PlayerCallback callback);

    void setDisplayMode(int displayMode);

    void setVolume(float left, float right);

    void reset();

    boolean isReady();

    void retry();

    void setMuted(boolean muted);

    void reportAd(JSONObject evt);
}
