package com.meizu.media.video.base.player.absmethod;

import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.player.PlaybackManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * User actions of the player controls, as ControllerManager and the controllers hand them to the session
 * (OnlinePlayerMethods.ControllerCallbacks). The main actions are abstract; the others
 * default to no-ops.
 */
public abstract class PlayerControlBase {
    public void bind(){

    }

    public abstract void playNextItem();

    public abstract void jumpToPendingPage();

    public abstract void upDateWindowSize(int sizeType);

    public abstract void replay(boolean flag);

    public abstract void switchToFullScreen();

    public abstract void seekEndUp();

    public abstract void switchToFloatWindow();

    public abstract ArrayList<PlaybackManager.StreamInfo> getStreamList();
    public void switchDecodeMode(int value){

    }
    public void switchPlayBitrate(int data){

    }

    public void onPlayStart() {
    }

    public void onPlayStop() {
    }

    public void selectPlayPage(boolean isFloatFirst, boolean isPlayNext, String preFromPage, int page, int index, boolean isPortraitFirst) {
    }

    /**
     * Default is null, so callers must cope with no URL.
     */
    public String getCopyrightInfo() {
        return null;
    }

    public void loadUserToken(boolean hasLogin, boolean backIsPlayer) {
    }

    public void resume() {
    }

    public void share() {
    }

    public void openMemberPage(boolean hasNetwork){

    }

    public void setCountdownMode(int mode){

    }

    public void setControllerVisible(boolean flag) {
    }

    public void openSystemSettings() {
    }

    /**
     * Default is null rather than an empty map, so callers must null-check it before reading.
     */
    public Map<Integer, Integer> getBitrateMap() {
        return null;
    }

    public void toggleFavorite() {
    }

    public void pausePlayback() {
    }

    public void onNetworkError() {
    }

    public void setLoading(boolean loadState) {
    }

    public void setAdVolumeState(boolean flag) {
    }

    public void onTouch(View view,MotionEvent event){

    }

    /**
     * Defaults to false until a subclass overrides it.
     */
    public boolean isPausedState(){
        return false;
    }

    /** Closes the player (the float window's close button). */
    public void closePlayer() {
    }

    /** The rest reminder's countdown is cancelled. */
    public void stopCountdown() {
    }

    /** The rest reminder was dismissed. */
    public void resetFinishing() {
    }
}
