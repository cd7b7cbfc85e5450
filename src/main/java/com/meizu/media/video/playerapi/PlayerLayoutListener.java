package com.meizu.media.video.playerapi;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Set-up side of the player: view creation, attaching, opening a video as JSON.
 */
public interface PlayerLayoutListener {
    void initView(Context context, boolean vr);

    void attachTo(ViewGroup parent);

    void setEventListener(PlayerEventListener listener);

    void bindData(JSONObject data);

    void setOrientation(int code);

    void showLayer();

    void hideLayer();

    void setAlpha(float ratio);
}
