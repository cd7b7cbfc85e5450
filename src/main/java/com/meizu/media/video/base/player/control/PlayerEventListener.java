/*
 * Receives one callback per kind of system event, so a listener can react to each kind on its own.
 * Only three callbacks carry data: the headset intent, the USB-audio and SD-card states, and the
 * path of a volume being unmounted.
 */
package com.meizu.media.video.base.player.control;

import android.content.Intent;

/**
 * System events that PlayerReceiverManager watches for the player (screen, headset, network, audio, alarms,
 * calls, storage).
 */
public interface PlayerEventListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();

    void onFloatWindowStart();

    void onLocaleChanged();

    void onHeadsetPlug(Intent intent);

    void onCameraOpen();

    void onVolumeChanged();

    void onConnectivityChanged();

    void onUsbAudioPlugged(boolean connected);

    /**
     * rootPath names the storage volume that is about to go away.
     */
    void onExternalVolumeUnmounting(String rootPath);

    void onAudioBecomingNoisy();

    void onAlarmAlert();

    void onAlarmDone();

    void onRingerModeChanged();

    void onSdCardStateChanged(boolean mounted);

    void onCallIdle();

    void onCallOffhook();

    void onCallRinging();
}
