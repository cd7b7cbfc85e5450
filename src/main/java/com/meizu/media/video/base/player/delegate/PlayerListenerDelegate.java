/*
 * Forwards every PlayerListener call to a single replaceable listener held by a lazily created
 * singleton, so callers can signal the player whether or not one is attached. When no listener is
 * set, void calls do nothing, boolean callbacks return false and getPlayBean returns null.
 * setListener can swap or clear the target at any time, and later calls then go to the new target.
 */
package com.meizu.media.video.base.player.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.control.PlayerListener;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment.CollapseCallback;

public class PlayerListenerDelegate implements PlayerListener {

    private static PlayerListenerDelegate instance;

    /**
     * Synchronized so two threads hitting an empty instance cannot create two delegates.
     */
    public static synchronized void ensureInstance(){
        if(instance == null){
            instance = new PlayerListenerDelegate();
        }
    }

    /**
     * Not synchronized itself, but it always goes through the synchronized ensureInstance before
     * returning.
     */
    public static PlayerListenerDelegate getInstance(){
        ensureInstance();
        return instance;
    }

    /**
     * The current target of every forwarded call, and null when no player has registered.
     */
    private PlayerListener listener;

    /**
     * Passing null detaches the current listener and turns every later call into a no-op or a
     * default result.
     */
    public void setListener(PlayerListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onUserPresent() {
        // The && short-circuits, so with no listener the call returns false without touching
        // anything.
        return listener != null && listener.onUserPresent();
    }

    @Override
    public boolean onScreenOn() {
        return listener != null && listener.onScreenOn();
    }

    @Override
    public boolean onScreenOff() {
        return listener != null && listener.onScreenOff();
    }

    @Override
    public boolean onFloatWindowStart() {
        return listener != null && listener.onFloatWindowStart();
    }

    @Override
    public void onSdCardStateChanged(boolean mounted) {
        if(listener != null){
            listener.onSdCardStateChanged(mounted);
        }
    }

    @Override
    public void onUsbAudioPlugged(boolean connected) {
        if(listener != null){
            listener.onUsbAudioPlugged(connected);
        }
    }

    @Override
    public void setKeepScreenOn(boolean flag) {
        if(listener != null){
            listener.setKeepScreenOn(flag);
        }
    }

    @Override
    public void setPlayBean(RemotePlayBean playBean) {
        // With no listener the bean is dropped, and a later getPlayBean returns null rather than
        // this value.
        if(listener != null){
            listener.setPlayBean(playBean);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if(listener != null){
            // If no listener is set yet, the saved state is not kept for one set later.
            listener.restoreState(savedInstanceState);
        }
    }

    @Override
    public void attachView(Context activity, ViewGroup parent, int oritation) {
        if(listener != null){
            // The view is attached only when a listener is present, and with none the parent is
            // left untouched.
            listener.attachView(activity, parent, oritation);
        }
    }

    @Override
    public void onCameraOpen() {
        if(listener != null){
            listener.onCameraOpen();
        }
    }

    @Override
    public void onVolumeChanged() {
        if(listener != null){
            listener.onVolumeChanged();
        }
    }

    @Override
    public void onConnectivityChanged() {
        if(listener != null) {
            listener.onConnectivityChanged();
        }
    }

    @Override
    public void onAudioBecomingNoisy() {
        if(listener != null) {
            listener.onAudioBecomingNoisy();
        }
    }

    @Override
    public void startRemotePlay(Activity activity, RemotePlayBean playBean, Intent intent, Bundle fromPage) {
        if(listener != null) {
            listener.startRemotePlay(activity, playBean, intent, fromPage);
        }
    }

    @Override
    public void setLocked(boolean locked) {
        if(listener != null){
            listener.setLocked(locked);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(listener != null){
            listener.setVisible(visible);
        }
    }

    @Override
    public void setStateListener(CollapseCallback mCollapseCallback) {
        if(listener != null){
            listener.setStateListener(mCollapseCallback);
        }
    }

    @Override
    public RemotePlayBean getPlayBean() {
        // Null stands for both "no listener" and "listener has no bean".
        return listener != null ? listener.getPlayBean() : null;
    }

    @Override
    public void onCallIdle() {
        if(listener != null){
            // Call-state changes, like the other event callbacks, are ignored while no listener is
            // set.
            listener.onCallIdle();
        }
    }

    @Override
    public void onCallOffhook() {
        if(listener != null){
            listener.onCallOffhook();
        }
    }
}
