/*
 * Implements the host's player API by forwarding each call to the current TencentVideoPlayer
 * singleton and keeps no state of its own. Event listeners go through the shared PlayerEventRelay,
 * and setCallback adapts a PlayerCallback to the player's progress-listener interface.
 */
package com.meizu.media.video.tencent.player.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.media.video.plugin.api.PlayerApi;
import com.meizu.media.video.plugin.api.PlayerCallback;
import com.meizu.media.video.plugin.api.PlayerEventListener;
import com.meizu.media.video.plugin.api.PlayerListenerRegistry;
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

import org.json.JSONObject;

/**
 * 播放内核初始化与设置转发。
 */
public class PlayerFacade implements PlayerApi, PlayerListenerRegistry {

    /**
     * Fetched on every call, so the facade always talks to whatever instance the player class
     * currently returns.
     */
    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    @Override
    public void init(Context context, boolean vrEnabled) {
        getPlayer().initView(context, vrEnabled);
    }

    @Override
    public void attachView(ViewGroup root) {
        getPlayer().attachTo(root);
    }

    @Override
    public void setListener(PlayerEventListener listener) {
        // Routed through the relay so engine events are posted to its handler before they reach
        // the listener.
        PlayerEventRelay.getInstance().setListener(listener);
    }

    @Override
    public void loadVideo(JSONObject obj) {
        getPlayer().bindData(obj);
    }

    @Override
    public void setStartPosition(int position) {
        getPlayer().setOrientation(position);
    }

    @Override
    public void prepare() {
        getPlayer().showLayer();
    }

    @Override
    public void release() {
        getPlayer().hideLayer();
    }

    @Override
    public void setCallback(final PlayerCallback callback) {
        // A null callback passes null to the player. Otherwise an anonymous PlayerProgressListener
        // captures the callback and maps onStart to onResume, onEnd to onPause, onProgress to
        // onProgress and onBufferUpdate to onCountdown, each called directly on whatever thread
        // the player uses.
        getPlayer().setProgressListener(callback == null ? null : new PlayerProgressListener() {
            @Override
            public void onStart() {
                callback.onResume();
            }

            @Override
            public void onEnd() {
                callback.onPause();
            }

            @Override
            public void onProgress(long value) {
                callback.onProgress(value);
            }

            @Override
            public void onBufferUpdate(int value) {
                callback.onCountdown(value);
            }
        });
    }

    @Override
    public void setDisplayMode(int displayMode) {
        getPlayer().setScaleMode(displayMode);
    }

    @Override
    public void setVolume(float left, float right) {
        getPlayer().setVideoSize(left, right);
    }

    @Override
    public void reset() {
        getPlayer().show();
    }

    @Override
    public boolean isReady() {
        return getPlayer().isLoaded();
    }

    @Override
    public void retry() {
        getPlayer().release();
    }

    @Override
    public void setMuted(boolean muted) {
        getPlayer().setMuted(muted);
    }

    @Override
    public void reportAd(JSONObject evt) {
        getPlayer().applyConfig(evt);
    }

}
