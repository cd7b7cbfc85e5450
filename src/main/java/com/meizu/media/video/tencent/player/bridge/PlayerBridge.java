/*
 * Forwards each PlayerListener callback to the OnlinePlayerMethods or VideoPlayerService singleton
 * and keeps no state of its own. Several callbacks map to a player call of a different name:
 * camera open resumes the player, a volume change pauses it, a connectivity change stops it, and
 * setVisible sets landscape. So the mapping here, not the callback names, decides what happens.
 */
package com.meizu.media.video.tencent.player.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment;
import com.meizu.media.video.base.player.control.PlayerListener;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;

public class PlayerBridge implements PlayerListener {
    private static PlayerBridge instance = null;

    public static synchronized void ensureInstance() {
        if (instance == null)
            instance = new PlayerBridge();
    }

    /**
     * Each call goes through the synchronized ensureInstance, so the instance is created lazily,
     * at most once.
     */
    public static PlayerBridge getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Always reports false.
     */
    @Override
    public boolean onUserPresent() {
        return false;
    }

    /**
     * Answers from the service's playing state, while onScreenOff below answers from the online
     * player.
     */
    @Override
    public boolean onScreenOn() {
        return VideoPlayerService.getInstance().isPlaying();
    }

    @Override
    public boolean onScreenOff() {
        return OnlinePlayerMethods.getInstance().isPlaying();
    }

    @Override
    public boolean onFloatWindowStart() {
        return OnlinePlayerMethods.getInstance().isFloatWindowStarted();
    }

    @Override
    public void onSdCardStateChanged(boolean isAvailable) {
        OnlinePlayerMethods.getInstance().setHighlights(isAvailable);
    }

    @Override
    public void onUsbAudioPlugged(boolean isPlugged) {
        OnlinePlayerMethods.getInstance().setPlayFeature(isPlugged);
    }

    @Override
    public void onCallIdle() {
        OnlinePlayerMethods.getInstance().onCallIdle();
    }

    /**
     * Deliberately does nothing.
     */
    @Override
    public void onCallOffhook() {
    }

    /**
     * Turning screen-on off resets the play state; turning it on keeps the play state.
     */
    @Override
    public void setKeepScreenOn(boolean on) {
        if(!on){
            OnlinePlayerMethods.getInstance().resetPlayState();
        } else {
            OnlinePlayerMethods.getInstance().keepPlayState();
        }
    }

    @Override
    public void setPlayBean(RemotePlayBean playerData) {
        OnlinePlayerMethods.getInstance().play(playerData);
    }

    /**
     * The saved bundle is replayed through playCached.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        OnlinePlayerMethods.getInstance().playCached(savedInstanceState);
    }

    @Override
    public void attachView(Context context, ViewGroup vg, int viewLocationType) {
        OnlinePlayerMethods.getInstance().attachView(context, vg, viewLocationType);
    }

    @Override
    public void onCameraOpen() {
        OnlinePlayerMethods.getInstance().onResume();
    }

    @Override
    public void onVolumeChanged() {
        OnlinePlayerMethods.getInstance().onPause();
    }

    @Override
    public void onConnectivityChanged() {
        OnlinePlayerMethods.getInstance().onStop();
    }

    /**
     * Acts only when the service is not playing. It clears the collapse callback before releasing
     * the online player, so release cannot reach a stale callback.
     */
    @Override
    public void onAudioBecomingNoisy() {
        if(!onScreenOn()) {
            OnlinePlayerMethods.getInstance().setCollapseCallback(null);
            OnlinePlayerMethods.getInstance().release();
        }
    }

    @Override
    public void startRemotePlay(Activity activity, RemotePlayBean remotePlayBean, Intent intent
            , Bundle extras) {
        VideoPlayerService.getInstance().startOnline(activity, remotePlayBean, intent, extras);
    }

    @Override
    public void setLocked(boolean locked) {
        OnlinePlayerMethods.getInstance().setLocked(locked);
    }

    /**
     * The visibility flag is forwarded as the player's landscape flag.
     */
    @Override
    public void setVisible(boolean show) {
        OnlinePlayerMethods.getInstance().setLandscape(show);
    }

    @Override
    public void setStateListener(MiniPlayerFragment.CollapseCallback callback) {
        OnlinePlayerMethods.getInstance().setCollapseCallback(callback);
    }

    @Override
    public RemotePlayBean getPlayBean() {
        return OnlinePlayerMethods.getInstance().getPlayBean();
    }
}
