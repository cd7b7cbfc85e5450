package com.meizu.media.video.base.player.absmethod;

import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.player.PlaybackManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Player control contract. Transport and lifecycle calls are abstract, while state callbacks
 * default to no-ops.
 */
public abstract class PlayerControlBase {
    public void bind(){

    }

    public abstract void release();

    public abstract void start();

    public abstract void seekTo(int time);

    public abstract void setPlaying(boolean play);

    public abstract void pause();

    public abstract void reset();

    public abstract void stop();

    public abstract ArrayList<PlaybackManager.StreamInfo> getPlayItems();
    public void setCurrentPosition(int time){

    }
    public void setBufferPercent(int p){

    }

    public void onPlayStart() {
    }

    public void onPlayStop() {
    }

    public void onVideoReady(boolean isLive, boolean canSwitch, String streamName, int streamWidth, int streamHeight, boolean audio) {
    }

    /**
     * Default is null, so callers must cope with no URL.
     */
    public String getVideoUrl() {
        return null;
    }

    public void setFullMode(boolean isFull,boolean seeking) {
    }

    public void onSeekStart() {
    }

    public void onSeekEnd() {
    }

    public void setMuted(boolean state){

    }

    public void setErrorCode(int errorType){

    }

    public void setReplayable(boolean replayable) {
    }

    public void onVideoEnd() {
    }

    /**
     * Default is null rather than an empty map, so callers must null-check it before reading.
     */
    public Map<Integer, Integer> getStateMap() {
        return null;
    }

    public void onBufferEnd() {
    }

    public void onBufferStart() {
    }

    public void onNetworkError() {
    }

    public void setLoading(boolean loadState) {
    }

    public void setSeekable(boolean seekable) {
    }

    public void onTouch(View view,MotionEvent event){

    }

    /**
     * Defaults to false until a subclass overrides it.
     */
    public boolean isPlayable(){
        return false;
    }

}
