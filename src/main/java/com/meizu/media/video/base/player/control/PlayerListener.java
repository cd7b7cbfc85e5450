/*
 * Declares the callbacks a player gets for system events (screen, user presence, float window,
 * calls, SD card, USB audio, camera, volume, connectivity, noisy audio) and the player actions it
 * takes (remote play, keep-screen-on, lock, play bean, state restore, view attachment, visibility,
 * collapse callback). PlayerListenerDelegate implements it and forwards each call to whichever
 * implementation is currently set on it.
 */
package com.meizu.media.video.base.player.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment.CollapseCallback;

public interface PlayerListener {

    /**
     * The delegate returns false for this and the other three boolean callbacks when no listener
     * is set, so false can mean either "not handled" or "no player present".
     */
    public boolean onUserPresent();

    public boolean onScreenOn();

    public boolean onScreenOff();

    public boolean onFloatWindowStart();

    public void onCallIdle();

    public void onCallOffhook();

    public void onSdCardStateChanged(boolean mounted);

    public void onUsbAudioPlugged(boolean connected);

    public void onCameraOpen();

    public void onVolumeChanged();

    public void onConnectivityChanged();

    public void onAudioBecomingNoisy();

    public void startRemotePlay(Activity activity, RemotePlayBean playBean, Intent intent, Bundle fromPage);

    public void setKeepScreenOn(boolean flag);

    public void setLocked(boolean b);

    public void setPlayBean(RemotePlayBean playBean);

    public RemotePlayBean getPlayBean();

    public void restoreState(Bundle savedInstanceState);

    public void attachView(Context activity, ViewGroup parent, int oritation);

    public void setVisible(boolean visible);

    public void setStateListener(CollapseCallback mCollapseCallback);

}
