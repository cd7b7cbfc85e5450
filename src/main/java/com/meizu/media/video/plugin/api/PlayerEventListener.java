/*
 * Callbacks through which the player reports to a plug-in host: buffering, video size,
 * definitions, preparation, progress, completion, start of buffering, errors, ad state and count,
 * generic info as JSON, and VR start and end.
 */
package com.meizu.media.video.plugin.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * Player events for a plug-in host (bridge.PlayerEventRelay reposts them on its handler).
 */
public interface PlayerEventListener {
    void onBufferUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    void onDefinitionsReady(Map<Integer, Integer> map, int realIndex);

    void onPrepared();

    void onPlayProgress(int percent);

    void onComplete();

    void onStartBuffering();

    void onError(int what, String info);

    void onAdStateChanged(int state, boolean isTrueview);

    void onAdCount(int count);

    void onInfo(JSONObject args);

    void onVrStart();

    void onVrEnd();
}
