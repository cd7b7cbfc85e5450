/*
 * Keeps the player's shared UI and playback flags in one process-wide instance, so components
 * reach the same state through getInstance(). init creates the instance once and records an
 * application Context. getInstance calls init with AppContextHolder's context when no instance
 * exists yet, so explicit initialization is optional. The rest are plain getters and setters with
 * no checks or side effects: each setter only overwrites one field, and the defaults below are
 * what readers see until something sets them.
 */
package com.meizu.media.video.base.player.data;

import android.content.Context;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

public class PlayerOutData {

    /**
     * Public and static, and replaced on every init call even after the instance exists.
     */
    public static Context appContext;
    /**
     * Created at most once by the synchronized init and never reset here, so values set by one
     * player stay visible to the next.
     */
    private static PlayerOutData instance = null;
    private static String tag = "PlayerOutDataBean";
    private ChannelProgramDetailVideoItemBean.PlayItem playItem = null;
    private boolean playing = false;
    private boolean focus = false;
    private boolean fullScreen = false;
    private boolean autoPlay = true;
    private boolean live = false;
    private boolean adShowing = false;
    private boolean vipFree = false;
    private boolean discover = false;
    private boolean muted = false;
    private boolean controlsVisible = false;
    private boolean lockScreen = true;
    private boolean online = false;
    private boolean dlna = false;
    private boolean wifiDevice = false;
    private boolean usb = false;
    /**
     * Defaults of 3 and 4 are returned by getPlayMode and getScreenMode until setPlayMode or
     * setScreenMode overwrite them.
     */
    private int playMode = 3;
    private int screenMode = 4;
    private boolean sensorEnabled = false;
    private int speed = 0;
    private boolean recommend = false;
    private boolean floating = false;
    private boolean floatToFull = false;


    private PlayerOutData() {
    }

    /**
     * The null check runs outside the lock; init rechecks under synchronized, so two racing first
     * calls still construct only one instance.
     */
    public static PlayerOutData getInstance() {
        if(instance==null){
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Only the first call constructs the instance; later calls keep it and only swap appContext,
     * e.g. init(a) then init(b) leaves one instance with appContext == b.
     */
    public static synchronized void init(Context c) {
        appContext = c;
        if(instance==null){
            instance = new PlayerOutData();
        }
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    /**
     * controlsVisible is written by setControllerShowing further down, not by a setter of the
     * matching name.
     */
    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    public void setDlna(boolean dlna) {
        this.dlna = dlna;
    }

    public boolean isDlna() {
        return dlna;
    }

    public void setVipFree(boolean vipFree) {
        this.vipFree = vipFree;
    }

    public boolean isVipFree() {
        return vipFree;
    }

    public void setDiscover(boolean discover) {
        this.discover = discover;
    }

    public boolean isDiscover() {
        return discover;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setScreenMode(int mode) {
        this.screenMode = mode;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSensorEnabled(boolean enable) {
        this.sensorEnabled = enable;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setPlaying(boolean playing){
        this.playing = playing;
    }

    public boolean isPlaying(){
        return playing;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setWifiDevice(boolean wifiDevice) {
        this.wifiDevice = wifiDevice;
    }

    public boolean isWifiDevice() {
        return wifiDevice;
    }

    public void setUsb(boolean usb) {
        this.usb = usb;
    }

    public boolean isUsb() {
        return usb;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public void setFloatToFull(boolean floatToFull) {
        this.floatToFull = floatToFull;
    }

    /**
     * Bitrate is stored through setBitrate and read back through getCurrentBitrate; both use this
     * one field.
     */
    private int bitrate = 0;
    private boolean sharing = false;
    private boolean useLinkUrl = false;
    private int currentVolume = 0;

    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public int getCurrentBitrate() { return bitrate; }
    public void setSharing(boolean sharing) { this.sharing = sharing; }
    public boolean isUseLinkUrl() { return useLinkUrl; }
    public void setCurrentVolume(int volume) { this.currentVolume = volume; }
    public void setControllerShowing(boolean showing) { this.controlsVisible = showing; }
    public void setFloatMode(boolean floating) { this.floating = floating; }
}
