package com.meizu.media.video.playerapi;

import org.json.JSONObject;

import java.util.Map;

/**
 * Events the engine adapter (TencentVideoPlayer) sends to the player UI side.
 */
public interface PlayerEventListener {
    void onSeekComplete(int value);

    void onSizeChanged(int width, int height);

    void onTrackSelected(Map<Integer, Integer> definitions, int current);

    void onComplete2();

    void onPause();

    void onMessage(int code, String message);

    void onStop3();

    void onFullScreenChanged();

    void onRetry();

    void onEventData(JSONObject data);

    void setAlpha(int value, boolean flag);

    void onBuffering(int value);
}
