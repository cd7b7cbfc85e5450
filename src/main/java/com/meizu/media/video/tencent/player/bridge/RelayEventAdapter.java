/*
 * Forwards each player API PlayerEventListener callback to one fixed counterpart on a plug-in API
 * listener and keeps no state beyond it. Several callbacks map to differently named events. Two
 * callbacks are dropped.
 */
package com.meizu.media.video.tencent.player.bridge;

import com.meizu.media.video.playerapi.PlayerEventListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Registers PlayerEventRelay with TencentVideoPlayer: turns the engine adapter's events into the plug-in
 * API's events (buffering start/end, size, definitions, completion, playback start, error, ad start and end).
 */
class RelayEventAdapter implements PlayerEventListener {
    /**
     * Receives every forwarded event; the constructor does not check it, so a null relay throws on
     * the first event.
     */
    private final com.meizu.media.video.plugin.api.PlayerEventListener relay;

    RelayEventAdapter(com.meizu.media.video.plugin.api.PlayerEventListener relay) {
        this.relay = relay;
    }

    @Override
    public void onSeekComplete(int value) {
        // A seek completion is reported as the start of buffering.
        relay.onStartBuffering();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        relay.onVideoSizeChanged(width, height);
    }

    @Override
    public void onTrackSelected(Map<Integer, Integer> definitions, int current) {
        relay.onDefinitionsReady(definitions, current);
    }

    @Override
    public void onComplete2() {
        // definition switch finished: the plug-in API has no event for it
    }

    @Override
    public void onPause() {
        // Pause is reported as a full buffer, value 100.
        relay.onBufferUpdate(100);
    }

    @Override
    public void onMessage(int code, String message) {
        relay.onError(code, message);
    }

    @Override
    public void onStop3() {
        // onStop3 is reported as playback completion and onFullScreenChanged as prepared.
        relay.onComplete();
    }

    @Override
    public void onFullScreenChanged() {
        relay.onPrepared();
    }

    @Override
    public void onRetry() {
        // definition switch failed: the plug-in API has no event for it
    }

    @Override
    public void onEventData(JSONObject data) {
        relay.onInfo(data);
    }

    @Override
    public void setAlpha(int value, boolean flag) {
        relay.onAdStateChanged(value, flag);
    }

    @Override
    public void onBuffering(int value) {
        relay.onAdCount(value);
    }
}
