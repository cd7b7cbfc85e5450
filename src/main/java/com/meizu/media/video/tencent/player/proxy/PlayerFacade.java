/*
 * Implements PlayerView by forwarding each call to the TencentVideoPlayer singleton with its
 * arguments unchanged. The facade holds no state of its own, so any number of facades all drive
 * whatever instance getInstance returns. setEventListener is the one call that goes elsewhere: it
 * goes to PlayerEventDispatcher rather than to the player.
 */
package com.meizu.media.video.tencent.player.proxy;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

import com.meizu.media.video.playerapi.PlayerEventListener;
import com.meizu.media.video.playerapi.PlayerLayoutListener;
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.meizu.media.video.playerapi.PlayerView;
import com.meizu.media.video.tencent.player.TencentVideoPlayer;

public class PlayerFacade implements PlayerView, PlayerLayoutListener {

    /**
     * The player is looked up on every call instead of being cached in a field. Each call
     * therefore reaches the instance getInstance returns at that moment.
     */
    private TencentVideoPlayer getPlayer() {
        return TencentVideoPlayer.getInstance();
    }

    @Override
    public void initView(Context context, boolean fullScreen) {
        getPlayer().initView(context, fullScreen);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        getPlayer().attachTo(parent);
    }

    @Override
    public void setEventListener(PlayerEventListener listener) {
        // The listener is stored on PlayerEventDispatcher, not on TencentVideoPlayer. Changing how
        // events reach the listener therefore means changing the dispatcher, not the player.
        PlayerEventDispatcher.getInstance().setEventListener(listener);
    }

    @Override
    public void bindData(JSONObject json) {
        getPlayer().bindData(json);
    }

    @Override
    public void setOrientation(int orientation) {
        getPlayer().setOrientation(orientation);
    }

    @Override
    public void showLayer() {
        getPlayer().showLayer();
    }

    @Override
    public void hideLayer() {
        getPlayer().hideLayer();
    }

    @Override
    public void setAlpha(float a) {
        getPlayer().setAlpha(a);
    }

    @Override
    public void setProgressListener(PlayerProgressListener listener) {
        getPlayer().setProgressListener(listener);
    }

    @Override
    public void setScaleMode(int mode) { getPlayer().setScaleMode(mode); }

    @Override
    public void setVideoSize(float x, float y) { getPlayer().setVideoSize(x, y); }

    @Override
    public void show() { getPlayer().show(); }

    @Override
    public boolean isLoaded() { return getPlayer().isLoaded(); }

    @Override
    public void release() { getPlayer().release(); }

    @Override
    public void setMuted(boolean enabled) {
        getPlayer().setMuted(enabled);
    }

    @Override
    public void applyConfig(JSONObject json) { getPlayer().applyConfig(json); }

    @Override
    public int getState() { return getPlayer().getState(); }
}
