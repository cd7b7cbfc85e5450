/*
 * Acts as a process-wide relay between TencentVideoPlayer and one UI listener. setEventListener
 * stores the listener and registers this dispatcher with the player singleton that exists at that
 * moment. Passing null clears the player's listener instead. Each callback is forwarded only while
 * a listener is set, and events that arrive after it is cleared are dropped.
 */
package com.meizu.media.video.tencent.player.proxy;

import com.meizu.media.video.playerapi.PlayerEventListener;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

import org.json.JSONObject;

import java.util.Map;

/**
 * Holds the UI side's event listener and relays the engine adapter's events to it. It registers itself with
 * the current TencentVideoPlayer whenever a listener is set, so the listener outlives a replaced player.
 */
public class PlayerEventDispatcher implements PlayerEventListener {
    /**
     * Created lazily on first getInstance; the synchronized getter keeps two threads from creating
     * two dispatchers.
     */
    private static PlayerEventDispatcher instance;
    private PlayerEventListener listener;

    public static synchronized PlayerEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PlayerEventDispatcher();
        }
        return instance;
    }

    public void setEventListener(PlayerEventListener l) {
        listener = l;
        // The player is given this dispatcher, not l, so events always pass through the null
        // checks below; a player created after this call is not registered.
        TencentVideoPlayer.getInstance().setEventListener(l == null ? null : this);
    }

    @Override
    public void onSeekComplete(int value) {
        // Every forward checks the listener first, so an event racing a null setEventListener is
        // simply ignored.
        if (listener != null) listener.onSeekComplete(value);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (listener != null) listener.onSizeChanged(width, height);
    }

    @Override
    public void onTrackSelected(Map<Integer, Integer> definitions, int current) {
        if (listener != null) listener.onTrackSelected(definitions, current);
    }

    @Override
    public void onComplete2() {
        if (listener != null) listener.onComplete2();
    }

    @Override
    public void onPause() {
        if (listener != null) listener.onPause();
    }

    @Override
    public void onMessage(int code, String message) {
        if (listener != null) listener.onMessage(code, message);
    }

    @Override
    public void onStop3() {
        if (listener != null) listener.onStop3();
    }

    @Override
    public void onFullScreenChanged() {
        if (listener != null) listener.onFullScreenChanged();
    }

    @Override
    public void onRetry() {
        if (listener != null) listener.onRetry();
    }

    @Override
    public void onEventData(JSONObject data) {
        if (listener != null) listener.onEventData(data);
    }

    @Override
    public void setAlpha(int value, boolean flag) {
        if (listener != null) listener.setAlpha(value, flag);
    }

    @Override
    public void onBuffering(int value) {
        if (listener != null) listener.onBuffering(value);
    }
}
