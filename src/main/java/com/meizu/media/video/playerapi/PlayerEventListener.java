package com.meizu.media.video.playerapi;

import org.json.JSONObject;

import java.util.Map;

/**
 * Events the engine adapter (TencentVideoPlayer) sends to the player session (OnlinePlayerMethods'
 * ControllerEventListener). The names are the ones both sides use; the comments say what each event is.
 */
public interface PlayerEventListener {
    /** Buffering started (also sent while the video is being prepared). */
    void onSeekComplete(int value);

    /** The video size is known. */
    void onSizeChanged(int width, int height);

    /** The definitions on offer (codes 1-5) and the current one. */
    void onTrackSelected(Map<Integer, Integer> definitions, int current);

    /** A definition switch finished. */
    void onComplete2();

    /** Buffering ended. */
    void onPause();

    /** Playback error with the local error code (1009, 1010, 1013) and the engine's message. */
    void onMessage(int code, String message);

    /** The video played to its end. */
    void onStop3();

    /** The video started playing (first frame). */
    void onFullScreenChanged();

    /** A definition switch failed. */
    void onRetry();

    /** Ad information as JSON (duration, count, trueview, VIP, ...). */
    void onEventData(JSONObject data);

    /** An ad started (index, trueview flag). */
    void setAlpha(int value, boolean flag);

    /** An ad ended. */
    void onBuffering(int value);
}
